/*
 * Base for full-screen dialogs: the subclass's layoutResId is inflated as content, without
 * attaching it to the container, inside a plain Dialog styled with FullScreenDialogTheme. The
 * clearViewCache hook runs after the view is destroyed so subclasses can release cached views.
 */
package ru.pribelix.ui.dialogs

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.fragment.app.DialogFragment
import ru.pribelix.R

abstract class FullScreenDialogFragment : DialogFragment() {

    @get:LayoutRes
    protected abstract val layoutResId: Int
    open fun clearViewCache() {}

    @Suppress("DEPRECATION")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(layoutResId, container, false)

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return Dialog(requireContext(), R.style.FullScreenDialogTheme)
    }

    override fun onDestroyView() {
        super.onDestroyView()

        clearViewCache()
    }
}
