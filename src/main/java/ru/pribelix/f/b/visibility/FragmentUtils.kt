/*
 * Fragment and fragment-manager helpers for the back stack, the toolbar, the progress loader,
 * dialogs and keyboard-dependent button visibility. Every dialog goes through
 * InfoDialogFragment.show with an InfoArgs carrying the caller's request code. The loader is shown
 * and hidden through ProgressDialogFragment. The keyboard binding observes a KeyboardViewModel
 * taken from the activity, so it sees the same state as other users of that activity.
 */
package ru.pribelix.f.b.visibility

import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import ru.pribelix.R
import ru.pribelix.di.AppComponent
import ru.pribelix.f.b.keyboard.KeyboardState
import ru.pribelix.f.b.keyboard.KeyboardViewModel
import ru.pribelix.f.b.screen.BackHandler
import ru.pribelix.ui.dialogs.InfoDialogFragment
import ru.pribelix.ui.dialogs.ProgressDialogFragment

fun FragmentManager.popBackStackIfNotEmpty() {
    if (isBackStackEmpty()) return
    // A null name with POP_BACK_STACK_INCLUSIVE pops every entry at once, synchronously.
    popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
}

/** Provides current [AppComponent] for [Fragment]. */
fun Fragment.getAppComponent(): AppComponent = requireContext().getAppComponent()

fun Fragment.showLoader(cancelable: Boolean = false) {
    ProgressDialogFragment.showCancelable(this, cancelable = cancelable)
}

/**
 * Returns `true` if there are no items in back stack.
 */
fun FragmentManager.isBackStackEmpty(): Boolean {
    return backStackEntryCount == 0
}

/**
 * Binds keyboard button behavior to default and [overKeyboardButton].
 */
fun Fragment.bindKeyboardButtonVisibility(
        regularButton: View,
        overKeyboardButton: View
) {
    // Scoped to the activity, not the fragment; observing with viewLifecycleOwner requires the
    // fragment's view to exist and ends the observation when that view is destroyed.
    val viewModel: KeyboardViewModel = ViewModelProviders.of(requireActivity()).get(KeyboardViewModel::class.java)
    viewModel.getState().observe(viewLifecycleOwner, Observer { keyboardState ->
        when (keyboardState) {
            KeyboardState.SHOWN -> {
                regularButton.visibility = View.GONE
                overKeyboardButton.visibility = View.VISIBLE
            }
            KeyboardState.HIDDEN -> {
                regularButton.visibility = View.VISIBLE
                overKeyboardButton.visibility = View.GONE
            }
            else -> {/* ignore unknown state */}
        }
    })
}

/**
 * Returns `true` if top fragment supports back navigation.
 */
fun FragmentManager.hasBackNavigation(): Boolean {
    // Only the last fragment in the list is asked; none, or one that is not a BackHandler, gives
    // false, otherwise its handleBackPress result is returned.
    return (fragments.lastOrNull() as? BackHandler)?.handleBackPress() ?: false
}

fun Fragment.setupToolbar(
        toolbarView: Toolbar,
        hasBackButton: Boolean,
        configure: (Toolbar.() -> Unit)? = null
) {
    // Back clicks go to the host activity; without a back button only the optional configure block
    // runs.
    if (hasBackButton) {
        toolbarView.setNavigationIcon(R.drawable.ic_arrow_back)
        toolbarView.setNavigationOnClickListener { activity?.onBackPressed() }
    }
    configure?.invoke(toolbarView)
}

/**
 * Shows confirmation dialog with specified title and message.
 */
fun Fragment.showConfirmationDialog(
        requestCode: Int = -1,
        title: String,
        message: String,
        positiveButtonTitle: String = getString(R.string.ok),
        negativeButtonTitle: String = getString(R.string.cancel)
) {
    // Shown with the tag Confirmation and both button titles; the request code, -1 by default, is
    // passed on unchanged.
    InfoDialogFragment.show(
            this,
            "Confirmation",
            InfoDialogFragment.InfoArgs(
                    title,
                    message,
                    positiveButtonTitle,
                    negativeButtonTitle,
                    requestCode,
                    false,
                    true
            )
    )
}

/**
 * Shows information dialog with single button and title text.
 */
fun Fragment.showInfoDialog(
        requestCode: Int = -1,
        title: String,
        message: String,
        positiveButtonTitle: String = getString(R.string.close)
) {
    // A null negative title leaves only the positive button, and the tag is left to show's
    // default.
    InfoDialogFragment.show(
            this,
            args = InfoDialogFragment.InfoArgs(
                    title,
                    message,
                    positiveButtonTitle,
                    null,
                    requestCode,
                    false,
                    true
            )
    )
}

fun Fragment.showPermissionRationale(
        requestCode: Int,
        rationaleMessage: String,
        positiveButton: String
) {
    // Title and negative label come from fixed string resources, and the last flag is false where
    // the other dialogs pass true.
    InfoDialogFragment.show(
            this,
            args = InfoDialogFragment.InfoArgs(
                    getString(R.string.permission_dialog_access_denied_title),
                    rationaleMessage,
                    positiveButton,
                    getString(R.string.cancel),
                    requestCode,
                    false,
                    false
            )
    )
}

/**
 * Sets progress loader visible.
 */
fun Fragment.setLoaderVisible(visible: Boolean = false) {
    // Calling with no argument hides the loader; showing always uses the non-cancelable default.
    if (visible) showLoader() else ProgressDialogFragment.hide(this)
}
