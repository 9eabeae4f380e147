/*
 * Exposes the donation component taken from the app component, so it lives as long as this
 * AndroidViewModel.
 */
package ru.pribelix.donation.analytics

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import ru.pribelix.f.b.visibility.getAppComponent

class PaymentViewModel(application: Application) : AndroidViewModel(application) {

    val donationComponent = application.getAppComponent()
            .getDonationComponent()

}
