/*
 * Turns OkHttp transport failures and unsuccessful HTTP responses into NetworkException subtypes,
 * so callers handle one error family; intercept runs the rest of the chain, passes any IOException
 * through mapException, and checks the status of responses that did arrive.
 */
package ru.pribelix.app.data.remote.interceptor

import okhttp3.Interceptor
import okhttp3.Response
import ru.pribelix.data.source.network.model.error.NetworkException
import java.io.IOException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

/**
 * Интерцептор для маппинга ошибок.
 */
class ErrorMappingInterceptor : Interceptor {

    /**
     * @param chain цепочка запроса
     */
    override fun intercept(chain: Interceptor.Chain): Response {
        val response: Response = try {
            chain.proceed(chain.request())
        } catch (ex: IOException) {
            throw mapException(ex)
        }
        // isSuccessful covers codes 200 to 299, so a 404, for example, is thrown as Server(404,
        // body text); a missing body gives empty details.
        if (!response.isSuccessful) {
            throw NetworkException.Server(
                code = response.code(),
                serverErrorDetails = response.body()?.string().orEmpty(),
            )
        }
        return response
    }

    /**
     * Преобразовать исключение ввода-вывода в сетевую ошибку
     *
     * @param exception исключение
     */
    private fun mapException(exception: IOException): NetworkException {
        // Only two IOException types get a specific mapping; any other, such as a refused
        // connection, becomes Unknown wrapping the original.
        return when (exception) {
            is UnknownHostException -> NetworkException.Offline()
            is SocketTimeoutException -> NetworkException.Timeout()
            else -> NetworkException.Unknown(exception)
        }
    }
}
