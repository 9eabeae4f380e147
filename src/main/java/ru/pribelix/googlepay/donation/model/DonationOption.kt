/*
 * These are the donation methods, and this declared order is the order used when Google Pay is
 * ready.
 */
package ru.pribelix.googlepay.donation.model

enum class DonationOption {
   GOOGLE_PAY,
   SMS,
   CARD
}
