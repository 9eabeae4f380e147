package ru.pribelix.data.network.model.payment

import com.google.gson.annotations.SerializedName

/**
 * Ответ от сервера при запросе на создание или верификацию платежа.
 */
class PaymentResultResponse {

    /**
     * Both fields stay null when absent. Result is an unparsed string.
     */
    @SerializedName(value = "id")
    val id: String? = null

    @SerializedName(value = "result")
    val result: String? = null
}
