/*
 * Gson envelope carrying a ThreeDsAuthResponse under Model, plus Success, Message and token.
 */
package ru.pribelix.data.network.model.threeds

import com.google.gson.annotations.SerializedName

/**
 * Ответ от сервера.
 */
class ThreeDsResponse {

    @SerializedName(value = "Model")
    val model: ThreeDsAuthResponse? = null

    /**
     * A nullable Boolean, so an absent flag reads as null rather than false.
     */
    @SerializedName(value = "Success")
    val success: Boolean? = null

    @SerializedName(value = "Message")
    val message: String? = null

    @SerializedName(value = "token")
    val token: String? = null
}
