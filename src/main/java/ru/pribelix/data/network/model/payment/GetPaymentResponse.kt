package ru.pribelix.data.network.model.payment

import com.google.gson.annotations.SerializedName

/**
 * Ответ от сервера на запрос статуса платежа.
 */
class GetPaymentResponse {

    /**
     * Every field stays null when absent. Status is read only when result is "ok".
     */
    @SerializedName(value = "result")
    val result: String? = null

    @SerializedName(value = "status")
    val status: String? = null

    /**
     * The detailed status, e.g. "failure_no_money", that tells why a payment failed.
     */
    @SerializedName(value = "status_extended")
    val failureReason: String? = null
}
