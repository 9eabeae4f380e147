package ru.pribelix.data.network.model.payment

import com.google.gson.annotations.SerializedName

/**
 * Запрос на создание платежа.
 */
class CreatePaymentRequest(

    @SerializedName(value = "service_id")
    private val serviceId: String,

    @SerializedName(value = "phone")
    private val phoneNumber: String,

    @SerializedName(value = "amount")
    private val amount: Int,

    @SerializedName(value = "currency")
    private val currency: String,

    @SerializedName(value = "description")
    private val description: String,

    @SerializedName(value = "success_message")
    private val successMessage: String,

    @SerializedName(value = "signature")
    private val signature: String
)
