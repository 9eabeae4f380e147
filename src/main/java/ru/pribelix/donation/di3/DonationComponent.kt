package ru.pribelix.donation.di3

import ru.pribelix.donation.form.InputProcessors
import ru.pribelix.donation.gpay.GooglePayViewModel

/**
 * Предоставляет зависимости экрана оплаты через Google Pay.
 */

interface DonationComponent {

    /**
     * Processors for the amount and email fields of the payment form.
     */
    val inputProcessors: InputProcessors

    /**
     * The returned view model starts loading the user email from its init block.
     */
    fun build(): GooglePayViewModel
}
