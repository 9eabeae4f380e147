package ru.pribelix.app.data.remote.api

import e.b.q
import h.d0
import retrofit2.http.GET
import retrofit2.http.Streaming
import retrofit2.http.Url

interface GiveLifeFilesApi {

	@Streaming
	@GET
	fun downloadFile(@Url fileUrl: String): q<d0>
}
