/*
 * Exposes an SmsPaymentPresenter and InputProcessors as read-only properties of the donation
 * component.
 */
package ru.pribelix.donation.di4

import ru.pribelix.donation.sms.form.InputProcessors
import ru.pribelix.donation.sms.payment.SmsPaymentPresenter

interface DonationComponent {

    val smsPresenter: SmsPaymentPresenter

    val inputProcessors: InputProcessors
}
