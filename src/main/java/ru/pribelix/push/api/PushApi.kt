/*
 * Retrofit interface whose calls each return a Completable that reports only whether the POST
 * succeeded or failed. The operation calls carry endpointId, the operation name, an optional
 * deviceUUID and an optional Authorization header, and Retrofit leaves out whichever of these is
 * null.
 */
package ru.pribelix.push.api

import io.reactivex.Completable
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query
import ru.pribelix.data.remote.analytics.network.model.ClickRequest

interface PushApi {
	@Headers(
		"X-Customer-IP: 127.0.0.1"
	)
	@POST("operations/async")
	fun sendOperation(@Body receipt: Any,
	                  @Query("endpointId") endpointId: String,
	                  @Query("deviceUUID") deviceUUID: String?,
	                  @Query("operation") operation: String,
	                  @Header("Authorization") authorization: String?): Completable
	
	/**
	 * Unlike the operation calls, this sends no fixed X-Customer-IP header.
	 */
	@POST("mobile-push/click")
	fun sendClick(@Body click: ClickRequest,
	              @Query("endpointId") endpointId: String): Completable
	
	
	@Headers(
		"X-Customer-IP: 127.0.0.1"
	)
	/**
	 * Same request as sendOperation, but with no body.
	 */
	@POST("operations/async")
	fun sendOperationQuery(@Query("endpointId") endpointId: String,
	                       @Query("deviceUUID") deviceUUID: String?,
	                       @Query("operation") operation: String,
	                       @Header("Authorization") authorization: String?): Completable
	
}
