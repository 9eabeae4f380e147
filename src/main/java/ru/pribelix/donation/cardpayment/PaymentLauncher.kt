/*
 * Starts external activities for result from a fragment, so each result comes back to that
 * fragment's onActivityResult under the request code the caller passes. One call opens FirebaseUI
 * Auth phone sign-in and the other opens the card.io scanner.
 */
package ru.pribelix.donation.cardpayment

import android.content.Intent
import androidx.fragment.app.Fragment
import com.firebase.ui.auth.AuthUI
import io.card.payment.CardIOActivity
import ru.pribelix.R

/**
 * Contains calls which start activities for result from a fragment
 */
object PaymentLauncher {
    fun launchPhoneSignIn(requestCode: Int, fragment: Fragment) {
        // Phone sign-in is the only provider, and it is limited to numbers from the RU country
        // code.
        val providers = listOf(
                AuthUI.IdpConfig.PhoneBuilder().setAllowedCountries(
                        listOf("RU")).build())
        val intent = AuthUI.getInstance()
                .createSignInIntentBuilder()
                .setTheme(R.style.FirebaseAuthTheme)
                .setIsSmartLockEnabled(false)
                .setAvailableProviders(providers)
                .build()
        fragment.startActivityForResult(intent, requestCode)
    }

    fun launchCardScanner(requestCode: Int, fragment: Fragment) {
        val intent = Intent(fragment.requireContext(), CardIOActivity::class.java).apply {
            // Hides the card.io logo and keeps the app's theme on the scanner screen.
            putExtra(CardIOActivity.EXTRA_HIDE_CARDIO_LOGO, true)
            putExtra(CardIOActivity.EXTRA_KEEP_APPLICATION_THEME, true)
            putExtra("io.card.payment.intentSenderIsPayPal", false)
            // With manual entry and the confirmation screen turned off, the scanner returns as
            // soon as a card is captured.
            putExtra(CardIOActivity.EXTRA_SUPPRESS_MANUAL_ENTRY, true)
            putExtra(CardIOActivity.EXTRA_SUPPRESS_CONFIRMATION, true)
        }
        fragment.startActivityForResult(intent, requestCode)
    }
}
