/*
 * Declares Retrofit endpoints for card donations and for share images. Both donate calls post form
 * fields to the same path and differ only in sending a cryptogram or a token, each answering with
 * a ThreeDsResponse.
 */
package ru.pribelix.app.data.remote.api

import io.reactivex.Single
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import ru.pribelix.data.network.model.threeds.ThreeDsResponse
import ru.pribelix.data.network.model.drawing.PostActionImages

interface GiveLifeDonationApi {

	@FormUrlEncoded
	@POST("donate/crypto")
	fun donateWithCryptogram(
		@Field("sum") sum: String,
		@Field("email") email: String,
		@Field("cryptogram") cryptogram: String,
		@Field("accountId") accountId: String,
	): Single<ThreeDsResponse>

	@FormUrlEncoded
	@POST("donate/crypto")
	fun donateWithToken(
		@Field("sum") sum: String,
		@Field("email") email: String,
		@Field("token") token: String,
		@Field("accountId") accountId: String,
	): Single<ThreeDsResponse>

	@GET("public/app_share")
	fun getAppShare(): Single<PostActionImages>
}
