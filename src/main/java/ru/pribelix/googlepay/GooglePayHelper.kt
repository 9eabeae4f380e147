package ru.pribelix.googlepay

import android.content.Context
import com.google.android.gms.tasks.Task
import com.google.android.gms.wallet.CardRequirements
import com.google.android.gms.wallet.IsReadyToPayRequest
import com.google.android.gms.wallet.PaymentData
import com.google.android.gms.wallet.PaymentDataRequest
import com.google.android.gms.wallet.PaymentMethodTokenizationParameters
import com.google.android.gms.wallet.PaymentsClient
import com.google.android.gms.wallet.TransactionInfo
import com.google.android.gms.wallet.Wallet

class GooglePayHelper(applicationContext: Context) {
    /**
     * Shared by isReadyToPay and loadPaymentData so that the readiness check and the real request
     * allow the same payment methods and card networks.
     */
    private val allowedPaymentMethods =
        listOf(
            1,
            2
        )
    private val allowedCardNetworks =
        listOf(
            5,
            4
        )

    /**
     * Created once at construction and reused for every request, so the context it gets is held
     * for this helper's lifetime.
     */
    private val paymentsClient: PaymentsClient = Wallet.getPaymentsClient(
        applicationContext,
        Wallet.WalletOptions
            .Builder()
            .setEnvironment(1)
            .build()
    )

    /**
     * Checks whether the user is able to pay with Google Pay.
     *
     * @return a [Task] with a `true` or `false` value indicating whether the user is able to pay
     * with the allowed payment methods.
     */
    fun isReadyToPay(): Task<Boolean> {
        val request =
            IsReadyToPayRequest.newBuilder()
                .addAllowedPaymentMethods(allowedPaymentMethods)
                .addAllowedCardNetworks(allowedCardNetworks)
                .build()

        return paymentsClient.isReadyToPay(request)
    }

    /**
     * Creates a [Task] object with payment data from Google Pay
     *
     * @param amount Total price, in roubles.
     * @return Google Pay payment data.
     */
    fun loadPaymentData(amount: String): Task<PaymentData> {
        // amount goes in as given, so the caller must already format the total, e.g. "150.00" for
        // 150 roubles.
        val transactionInfo =
            TransactionInfo.newBuilder()
                .setTotalPriceStatus(3)
                .setTotalPrice(amount)
                .setCurrencyCode("RUB")
                .build()

        // The payment token is issued for the cloudpayments gateway under the merchant id given
        // here, so the backend charging it must use the same gateway.
        val tokenizationSpecification =
            PaymentMethodTokenizationParameters.newBuilder()
                .setPaymentMethodTokenizationType(1)
                .addParameter("gateway", "cloudpayments")
                .addParameter("gatewayMerchantId", "GATEWAY_MERCHANT_ID")
                .build()

        val cardRequirements =
            CardRequirements.newBuilder()
                .addAllowedCardNetworks(allowedCardNetworks)
                .setAllowPrepaidCards(true)
                .setBillingAddressRequired(true)
                .build()

        val paymentDataRequest =
            PaymentDataRequest.newBuilder()
                .setEmailRequired(false)
                .setPhoneNumberRequired(false)
                .setShippingAddressRequired(false)
                .setTransactionInfo(transactionInfo)
                .addAllowedPaymentMethods(allowedPaymentMethods)
                .setCardRequirements(cardRequirements)
                .setPaymentMethodTokenizationParameters(tokenizationSpecification)
                .setUiRequired(true)
                .build()

        // Returns at once; the Task completes when the user finishes or cancels the Google Pay
        // sheet.
        return paymentsClient.loadPaymentData(paymentDataRequest)
    }
}
