/*
 * Builds the networking graph for dependency injection: one OkHttpClient with timeouts, two
 * interceptors and, on old devices, TLS settings, then several Retrofit instances and a Picasso
 * loader that all reuse that client. Each service interface gets its own Retrofit with its own
 * base URL, except the two push interfaces, which share the general Retrofit from provideRetrofit.
 * Every Retrofit here uses RxJava2 call adapters, and all but the files one decode bodies with the
 * injected Gson.
 */
package ru.pribelix.app.data.remote.client

import android.content.Context
import com.google.gson.Gson
import com.squareup.picasso.OkHttp3Downloader
import com.squareup.picasso.Picasso
import dagger.Provides
import dagger.Reusable
import okhttp3.ConnectionSpec
import okhttp3.OkHttpClient
import okhttp3.TlsVersion
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import ru.pribelix.push.api.PushApi as MindBoxAnalyticsApi
import ru.pribelix.app.data.remote.api.GiveLifeApi
import ru.pribelix.app.data.remote.api.GiveLifeDonationApi
import ru.pribelix.app.data.remote.api.GiveLifeFilesApi
import ru.pribelix.app.data.remote.api.MixPlatApi
import ru.pribelix.app.data.remote.interceptor.ErrorMappingInterceptor
import ru.pribelix.app.data.remote.interceptor.ServerOverrideInterceptor
import ru.pribelix.app.data.remote.tls.TlsInterceptor
import ru.pribelix.push.api2.PushApi
import ru.pribelix.util.VersionChecks
import java.util.concurrent.TimeUnit

object NetworkModule {

	@Provides
	@Reusable
	@JvmStatic
	fun provideOkHttpClient(): OkHttpClient = OkHttpClient.Builder()
		.readTimeout(60, TimeUnit.SECONDS)
		.connectTimeout(30, TimeUnit.SECONDS)
		.addInterceptor(ServerOverrideInterceptor())
		.addInterceptor(ErrorMappingInterceptor())
		.applyTls()
		.build()

	@Provides
	@Reusable
	@JvmStatic
	fun provideRetrofit(
		okHttpClient: OkHttpClient,
		gson: Gson,
	): Retrofit = Retrofit.Builder()
		.client(okHttpClient)
		.baseUrl("https://api.mindbox.ru/v3/")
		.addCallAdapterFactory(RxJava2CallAdapterFactory.create())
		.addConverterFactory(GsonConverterFactory.create(gson))
		.build()

	@Provides
	@Reusable
	@JvmStatic
	fun providePicasso(context: Context, okHttpClient: OkHttpClient): Picasso =
		Picasso.Builder(context)
			.downloader(OkHttp3Downloader(okHttpClient))
			.build()

	@Provides
	@Reusable
	@JvmStatic
	fun provideGiveLifeApi(okHttpClient: OkHttpClient, gson: Gson): GiveLifeApi =
		Retrofit.Builder()
			.client(okHttpClient)
			.baseUrl("https://charity.example/")
			.addCallAdapterFactory(RxJava2CallAdapterFactory.create())
			.addConverterFactory(GsonConverterFactory.create(gson))
			.build()
			.create(GiveLifeApi::class.java)

	@Provides
	@Reusable
	@JvmStatic
	fun provideMixPlatApi(okHttpClient: OkHttpClient, gson: Gson): MixPlatApi =
		Retrofit.Builder()
			.client(okHttpClient)
			.baseUrl("https://api.mixplat.com/mc/")
			.addCallAdapterFactory(RxJava2CallAdapterFactory.create())
			.addConverterFactory(GsonConverterFactory.create(gson))
			.build()
			.create(MixPlatApi::class.java)

	@Provides
	@Reusable
	@JvmStatic
	fun provideDonationApi(okHttpClient: OkHttpClient, gson: Gson): GiveLifeDonationApi =
		Retrofit.Builder()
			.client(okHttpClient)
			.baseUrl("https://donate.charity.example/api/")
			.addCallAdapterFactory(RxJava2CallAdapterFactory.create())
			.addConverterFactory(GsonConverterFactory.create(gson))
			.build()
			.create(GiveLifeDonationApi::class.java)

	@Provides
	@Reusable
	@JvmStatic
	fun provideFilesApi(okHttpClient: OkHttpClient): GiveLifeFilesApi =
		Retrofit.Builder()
			.baseUrl("https://charity.example/")
			.addCallAdapterFactory(RxJava2CallAdapterFactory.create())
			.client(okHttpClient)
			.build()
			.create(GiveLifeFilesApi::class.java)

	@Provides
	@Reusable
	@JvmStatic
	fun providePushApi(retrofit: Retrofit): PushApi = retrofit.create(PushApi::class.java)

	@Provides
	@Reusable
	@JvmStatic
	fun provideMindBoxAnalyticsApi(retrofit: Retrofit): MindBoxAnalyticsApi =
		retrofit.create(MindBoxAnalyticsApi::class.java)

	// Below the version check, adds the TLS helper and restricts the connection specs to a TLS 1.2 one plus two fallbacks
	private fun OkHttpClient.Builder.applyTls(): OkHttpClient.Builder {
		// On Lollipop and newer the builder is returned untouched, so the socket factory and
		// connection specs below apply only to older devices.
		if (VersionChecks.isAtLeastLollipop) {
			return this
		}
		sslSocketFactory(TlsInterceptor())
		val tls12Spec = ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS)
			.tlsVersions(TlsVersion.TLS_1_2)
			.build()
		val compatibleTlsSpec = ConnectionSpec.COMPATIBLE_TLS
		val cleartextSpec = ConnectionSpec.CLEARTEXT
		// This list replaces OkHttp's default specs; its first entry is MODERN_TLS narrowed to TLS
		// 1.2 alone.
		connectionSpecs(listOf(tls12Spec, compatibleTlsSpec, cleartextSpec))
		return this
	}
}
