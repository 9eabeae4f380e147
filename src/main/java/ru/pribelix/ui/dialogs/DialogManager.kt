/*
 * Shows and dismisses dialog fragments by tag within a given fragment manager. showDialog reuses
 * any fragment already found under the tag and calls the creator only when none is found. It adds
 * the fragment only when that fragment is a DialogFragment that is not yet added.
 */
package ru.pribelix.ui.dialogs

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

object DialogManager {

    private fun findFragment(fm: FragmentManager, tag: String?): Fragment? = fm.findFragmentByTag(tag)

    /**
     * Returns true only when a DialogFragment was found under the tag and dismissed; a missing
     * fragment, or one of another type, gives false.
     */
    fun dismissDialog(fm: FragmentManager, tag: String): Boolean {
        val dialog = findFragment(fm, tag)
        return if (dialog is DialogFragment) {
            dialog.dismiss()
            true
        } else
            false
    }

    fun <D> showDialog(
        fragmentManager: FragmentManager,
        tag: String,
        instanceCreator: () -> D
    ) where D : DialogFragment {
        val fragment = findFragment(fragmentManager, tag) ?: instanceCreator()

        if (fragment is DialogFragment && !fragment.isAdded) {
            fragmentManager
                .beginTransaction()
                .apply {
                    add(fragment, tag)
                    commit()
                }
        }
    }

}
