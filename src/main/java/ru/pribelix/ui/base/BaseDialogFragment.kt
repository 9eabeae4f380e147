/*
 * Base for dialog fragments whose content is the subclass's layoutResId, inflated without
 * attaching to the container, shown in a plain Dialog styled with DialogTheme. After the view is
 * destroyed, the clearViewCache hook runs so subclasses can drop cached view references; by
 * default it does nothing.
 */
package ru.pribelix.ui.base

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.fragment.app.DialogFragment
import ru.pribelix.R

abstract class BaseDialogFragment : DialogFragment() {

    @get:LayoutRes
    protected abstract val layoutResId: Int
    open fun clearViewCache() {}

    @Suppress("DEPRECATION")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(layoutResId, container, false)

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = Dialog(requireContext(), R.style.DialogTheme)

    override fun onDestroyView() {
        super.onDestroyView()

        clearViewCache()
    }
}
