// Stand-in for play-services-wallet's PaymentMethodToken (the Google Pay client library is not served here).
package com.google.android.gms.wallet

class PaymentMethodToken internal constructor(val token: String)
