package ru.pribelix.data.network.model.payment

import com.google.gson.annotations.SerializedName

/**
 * Запрос на подтверждение платежа.
 */
class ConfirmPaymentRequest(

    @SerializedName(value = "service_id")
    private val serviceId: String,

    @SerializedName(value = "id")
    private val paymentId: String,

    @SerializedName(value = "signature")
    private val signature: String
)
