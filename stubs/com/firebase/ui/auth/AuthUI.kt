// Stand-in for FirebaseUI Auth's AuthUI (firebase-ui-auth is not served here): only the phone
// provider config and the sign-in intent builder the app calls. The built Intent names no screen
// (nothing is there to sign in with); it carries the chosen options as extras, so a test sees what
// was asked, signs a user in through FirebaseAuth's stand-in and answers the activity result.
package com.firebase.ui.auth

import android.content.Intent

class AuthUI private constructor() {

    fun createSignInIntentBuilder(): SignInIntentBuilder = SignInIntentBuilder()

    /** One sign-in provider and its options. */
    class IdpConfig internal constructor(
        internal val providerId: String,
        internal val allowedCountries: List<String>
    ) {

        class PhoneBuilder {
            private val allowedCountries = ArrayList<String>()

            fun setAllowedCountries(countries: List<String>): PhoneBuilder {
                allowedCountries.clear()
                allowedCountries.addAll(countries)
                return this
            }

            fun build(): IdpConfig = IdpConfig("phone", ArrayList(allowedCountries))
        }
    }

    class SignInIntentBuilder internal constructor() {
        private var theme = 0
        private var smartLockEnabled = true
        private val providers = ArrayList<IdpConfig>()

        fun setTheme(theme: Int): SignInIntentBuilder {
            this.theme = theme
            return this
        }

        fun setIsSmartLockEnabled(enabled: Boolean): SignInIntentBuilder {
            smartLockEnabled = enabled
            return this
        }

        fun setAvailableProviders(idpConfigs: List<IdpConfig>): SignInIntentBuilder {
            providers.clear()
            providers.addAll(idpConfigs)
            return this
        }

        fun build(): Intent = Intent(ACTION_SIGN_IN)
            .putExtra(EXTRA_THEME, theme)
            .putExtra(EXTRA_SMART_LOCK_ENABLED, smartLockEnabled)
            .putStringArrayListExtra(EXTRA_PROVIDERS, ArrayList(providers.map { it.providerId }))
            .putStringArrayListExtra(EXTRA_ALLOWED_COUNTRIES, ArrayList(providers.flatMap { it.allowedCountries }))
    }

    companion object {
        const val ACTION_SIGN_IN = "com.firebase.ui.auth.SIGN_IN"
        const val EXTRA_THEME = "com.firebase.ui.auth.THEME"
        const val EXTRA_SMART_LOCK_ENABLED = "com.firebase.ui.auth.SMART_LOCK_ENABLED"
        const val EXTRA_PROVIDERS = "com.firebase.ui.auth.PROVIDERS"
        const val EXTRA_ALLOWED_COUNTRIES = "com.firebase.ui.auth.ALLOWED_COUNTRIES"

        private val INSTANCE = AuthUI()

        @JvmStatic
        fun getInstance(): AuthUI = INSTANCE
    }
}
