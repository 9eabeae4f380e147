/*
 * Outcome of a 3-D Secure check: success with an optional token, or failure.
 */
package ru.pribelix.threeds.model

import ru.pribelix.donation.flow.DonationParams

sealed class ThreeDsResult {
  class Success(val token: String?, val params: DonationParams) : ThreeDsResult()
  object Failure : ThreeDsResult()
}
