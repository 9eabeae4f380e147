/*
 * Exposes the donation screen's card payment view model together with its form input processors.
 */
package ru.pribelix.donation.di

import ru.pribelix.donation.state.PaymentInputProcessors
import ru.pribelix.donation.card.payment.CardPaymentViewModel

interface DonationDependencies {

    val viewModel: CardPaymentViewModel

    val formProcessors: PaymentInputProcessors
}
