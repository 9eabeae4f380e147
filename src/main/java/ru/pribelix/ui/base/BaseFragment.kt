/*
 * Base fragment that inflates the subclass's layoutResId without attaching it to the container.
 * After the view is destroyed it calls the clearViewCache hook, which by default does nothing, so
 * subclasses can release stored view references.
 */
package ru.pribelix.ui.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment

abstract class BaseFragment : Fragment() {

    @get:LayoutRes
    protected abstract val layoutResId: Int
    open fun clearViewCache() {}

    @Suppress("DEPRECATION")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? =
        inflater.inflate(layoutResId, container, false)

    override fun onDestroyView() {
        super.onDestroyView()

        clearViewCache()
    }
}
