/*
 * Extension helpers for an activity: toggling the secure window flag that blocks screenshots,
 * hiding the soft keyboard, reading the orientation and forwarding navigation requests to a shared
 * view model. Each helper acts only on the activity it is called on and keeps no state of its own.
 */
package ru.pribelix.f.b.visibility

import android.app.Activity
import android.content.res.Configuration
import android.view.WindowManager
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders
import ru.pribelix.f.b.screen.destination.Destination
import ru.pribelix.navigation.options.NavOptions
import ru.pribelix.navigation.state.NavigationViewModel

/**
 * Allows taking screenshots of this activity's window.
 */
fun Activity.allowScreenshots() {
    window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
}

/**
 * Disables taking screenshots of this activity's window.
 */
fun Activity.disallowScreenshots() {
    window.setFlags(
            WindowManager.LayoutParams.FLAG_SECURE,
            WindowManager.LayoutParams.FLAG_SECURE
    )
}

fun FragmentActivity.hideKeyboard() {
    // Does nothing when no view has focus, because the keyboard is hidden through the focused
    // view's window token.
    currentFocus?.also { view ->
        getInputMethodManager().hideSoftInputFromWindow(view.windowToken, 0)
    }
}

fun Activity.isLandscape(): Boolean {
    return resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
}

fun FragmentActivity.navigateTo(destination: Destination, navOptions: NavOptions) {
    ViewModelProviders
            .of(this)
            .get(NavigationViewModel::class.java)
            .navigate(destination, navOptions)
}
