package ru.pribelix.app.data.remote.interceptor

import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.Response

/**
 * The setting that points the app at another server: when the system property "pribelix.server" holds
 * a URL (the local stand-in server in tests and runs on this machine), each request goes there as
 * <server>/<original host>/<original path>; without it requests keep their own URLs.
 */
class ServerOverrideInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val server = System.getProperty("pribelix.server")?.let { HttpUrl.parse(it) }
            ?: return chain.proceed(request)
        val url = request.url()
        val target = server.newBuilder()
            .encodedPath("/" + url.host() + url.encodedPath())
            .encodedQuery(url.encodedQuery())
            .build()
        return chain.proceed(request.newBuilder().url(target).build())
    }
}
