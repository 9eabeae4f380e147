/*
 * Context helpers for unit conversion, permission checks, toasts and opening outside screens.
 * openAppSettings and openUrl first ask canResolveIntent whether any activity can handle their
 * intent, and show a long toast from a string resource instead of starting it when none can.
 */
package ru.pribelix.f.b.visibility

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.core.content.ContextCompat
import ru.pribelix.R

fun Context.dpToPx(dp: Int): Int {
    // Multiplies by the screen density and truncates toward zero, so 3 dp at density 2.75 gives
    // 8.25, which becomes 8 px.
    return (dp * resources.displayMetrics.density).toInt()
}

fun Context.getInputMethodManager(): InputMethodManager {
    return getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
}

fun Context.hasPermissions(vararg permissions: String): Boolean {
    for (permission in permissions) {
        // Stops at the first missing permission; with no arguments the loop is skipped and the
        // result is true.
        if (!hasPermission(permission)) return false
    }
    return true
}

fun Context.hasPermission(permission: String): Boolean {
    return ContextCompat.checkSelfPermission(
            this,
            permission
    ) == PackageManager.PERMISSION_GRANTED
}

fun Context.canResolveIntent(intent: Intent): Boolean {
    // A null package manager and an empty match list both give false.
    return packageManager?.queryIntentActivities(intent, 0)?.size.let { it != null && it > 0 }
}

fun Context.showToast(textResId: Int) {
    showToastText(getString(textResId))
}

fun Context.showToastText(str: String) {
    Toast.makeText(this, str, Toast.LENGTH_LONG).show()
}

fun Context.openAppSettings() {
    with(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)) {
        data = Uri.fromParts("package", packageName, null)
        if (!canResolveIntent(this)) {
            showToast(R.string.error_no_activity)
        } else {
            startActivity(this)
        }
    }
}

fun Context.openUrl(url: String) {
    with(Intent(Intent.ACTION_VIEW)) {
        data = Uri.parse(url)
        if (!canResolveIntent(this)) {
            showToast(R.string.error_no_activity)
        } else {
            startActivity(Intent.createChooser(this, null))
        }
    }
}
