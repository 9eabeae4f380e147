package ru.pribelix.domain.result.usecase

import e.b.f_2
import e.b.q
import e.b.x.g_2
import e.b.x.h_2
import j.a.a_2
import java.util.concurrent.TimeUnit
import ru.pribelix.domain.payment.repository.PaymentRepository
import ru.pribelix.donation.payment2.DonationResult
import ru.pribelix.donation.payment2.PaymentCreationModel
import ru.pribelix.donation.payment2.PaymentCreationResult
import ru.pribelix.donation.payment2.PaymentStatus

class DonationPaymentUseCase(private val donationGateway: PaymentRepository) {

  private companion object {
    const val RETRY_DELAY_SECONDS = 5L

    /**
     * For every resubscribe signal, h gets RETRY_DELAY_SECONDS, so status fetches are five seconds
     * apart.
     */
    private object RetryDelayHandler : g_2<f_2<Any>, a_2<*>> {
      override fun a(resubscribeFlowable: f_2<Any>) = resubscribeFlowable
          .h(RETRY_DELAY_SECONDS, TimeUnit.SECONDS)
    }

    /**
     * Only Success and Failure statuses pass this filter.
     */
    private object NotPendingFilter : h_2<PaymentStatus> {
      override fun a(paymentStatus: PaymentStatus) = paymentStatus !is PaymentStatus.Pending
    }

    private object StatusToResultMapper {
      /**
       * NotPendingFilter removes Pending earlier in pollStatus, so the else branch throws only if
       * that order changes.
       */
      fun toDonationResult(paymentStatus: PaymentStatus) = when (paymentStatus) {
        is PaymentStatus.Success -> DonationResult.Success
        is PaymentStatus.Failure -> DonationResult.Failure(paymentStatus.message)
        else -> throw IllegalStateException("Unreachable branch")
      }
    }
  }

  /**
   * A failed creation gives Failure(null), because its message is not forwarded, and no polling
   * starts.
   */
  fun createPayment(paymentCreationModel: PaymentCreationModel): q<DonationResult> {
    return donationGateway.processPayment(paymentCreationModel)
        .l { creationResult ->
          when (creationResult) {
            is PaymentCreationResult.Success -> pollStatus(creationResult.paymentId)
            is PaymentCreationResult.Failure -> q.q<DonationResult>(DonationResult.Failure(null))
          }
        }
  }

  // re-requests the payment status until it is no longer pending
  private fun pollStatus(paymentId: String) = donationGateway.fetchCard(paymentId)
      .v(RetryDelayHandler)
      .l(NotPendingFilter)
      .m()
      .r(StatusToResultMapper::toDonationResult)
}
