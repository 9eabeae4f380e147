/*
 * Converts ClickRequest and OrderRequest objects to and from JSON text with Gson. This lets events
 * store their requests as strings and lets the request builder rebuild them later.
 */
package ru.pribelix.analytics.mapper

import com.google.gson.Gson
import ru.pribelix.data.remote.analytics.network.model.ClickRequest
import ru.pribelix.data.remote.analytics.network.model.OrderRequest

class MindBoxRequestMapper(
    private val gson: Gson,
) {
    /**
     * runCatching catches any exception Gson throws, for example on malformed JSON, and turns it
     * into null; both parse methods work this way.
     */
    fun parseRequestDto(requestJsonString: String): ClickRequest? {
        return runCatching {
            gson.fromJson(requestJsonString, ClickRequest::class.java)
        }
            .getOrNull()
    }

    fun parseOrderDto(requestJsonString: String): OrderRequest? {
        return runCatching {
            gson.fromJson(requestJsonString, OrderRequest::class.java)
        }
            .getOrNull()
    }

    fun serializeRequestDto(requestDto: ClickRequest): String {
        return gson.toJson(requestDto)
    }

    fun serializeOrderDto(requestDto: OrderRequest): String {
        return gson.toJson(requestDto)
    }
}
