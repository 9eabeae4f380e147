/*
 * Downloads a file by absolute URL and streams the body as it arrives instead of buffering it
 * whole.
 */
package ru.pribelix.app.data.remote.api

import io.reactivex.Single
import okhttp3.ResponseBody
import retrofit2.http.GET
import retrofit2.http.Streaming
import retrofit2.http.Url

interface GiveLifeFilesApi {

	@Streaming
	@GET
	fun downloadFile(@Url fileUrl: String): Single<ResponseBody>
}
