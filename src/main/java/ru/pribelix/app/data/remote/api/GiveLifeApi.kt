/*
 * Declares the Retrofit endpoints for fetching current news and for posting a donors form as
 * URL-encoded fields; the form call completes without reading any response body.
 */
package ru.pribelix.app.data.remote.api

import io.reactivex.Completable
import io.reactivex.Single
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import ru.pribelix.data.network.model.news.NewsResponse

interface GiveLifeApi {

	@GET("main/news/actual")
	fun getActualNews(): Single<NewsResponse>

	@FormUrlEncoded
	@POST("api/donorsform")
	fun submitDonorsForm(
		@FieldMap fields: Map<String, String>,
	): Completable
}
