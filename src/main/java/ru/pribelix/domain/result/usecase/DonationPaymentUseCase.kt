/*
 * Turns a payment request into a single donation outcome: processPayment creates the payment, and
 * on success the returned payment id drives a polling loop over fetchPaymentStatus. The companion
 * objects make up that loop: RetryDelayHandler spaces out the resubscriptions, NotPendingFilter
 * drops Pending statuses, and StatusToResultMapper maps the first settled status to a
 * DonationResult. A creation failure skips polling entirely and yields a Failure with a null
 * message.
 */
package ru.pribelix.domain.result.usecase

import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate
import org.reactivestreams.Publisher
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
     * For every resubscribe signal, delay gets RETRY_DELAY_SECONDS, so status fetches are five seconds
     * apart.
     */
    private object RetryDelayHandler : Function<Flowable<Any>, Publisher<*>> {
      override fun apply(resubscribeFlowable: Flowable<Any>) = resubscribeFlowable
          .delay(RETRY_DELAY_SECONDS, TimeUnit.SECONDS)
    }

    private object NotPendingFilter : Predicate<PaymentStatus> {
      override fun test(paymentStatus: PaymentStatus) = paymentStatus !is PaymentStatus.Pending
    }

    private object StatusToResultMapper {
      /**
       * Only settled statuses get here, because NotPendingFilter runs first in pollStatus; a
       * Pending status would fall to the else branch and throw.
       */
      fun toDonationResult(paymentStatus: PaymentStatus) = when (paymentStatus) {
        is PaymentStatus.Success -> DonationResult.Success
        is PaymentStatus.Failure -> DonationResult.Failure(paymentStatus.message)
        else -> throw IllegalStateException("Unreachable branch")
      }
    }
  }

  /**
   * The creation Failure carries no readable message, so callers always get
   * DonationResult.Failure(null) for that case.
   */
  fun createPayment(paymentCreationModel: PaymentCreationModel): Single<DonationResult> {
    return donationGateway.processPayment(paymentCreationModel)
        .flatMap { creationResult ->
          when (creationResult) {
            is PaymentCreationResult.Success -> pollStatus(creationResult.paymentId)
            is PaymentCreationResult.Failure -> Single.just<DonationResult>(DonationResult.Failure(null))
          }
        }
  }

  // re-requests the payment status until it is no longer pending
  private fun pollStatus(paymentId: String) = donationGateway.fetchPaymentStatus(paymentId)
      .repeatWhen(RetryDelayHandler)
      .filter(NotPendingFilter)
      .firstOrError()
      .map(StatusToResultMapper::toDonationResult)
}
