/*
 * Gson model of the ThreeDs authentication data; the PascalCase JSON keys TransactionId, PaReq,
 * AcsUrl, CardHolderMessage and ReasonCode map to nullable strings left null when missing.
 */
package ru.pribelix.data.network.model.threeds

import com.google.gson.annotations.SerializedName

/**
 * Ответ от сервера по ЗДС.
 */
class ThreeDsAuthResponse {

    @SerializedName(value = "TransactionId")
    val transactionId: String? = null

    @SerializedName(value = "PaReq")
    val paReq: String? = null

    @SerializedName(value = "AcsUrl")
    val acsUrl: String? = null

    @SerializedName(value = "CardHolderMessage")
    val cardHolderMessage: String? = null

    @SerializedName(value = "ReasonCode")
    val reasonCode: String? = null
}
