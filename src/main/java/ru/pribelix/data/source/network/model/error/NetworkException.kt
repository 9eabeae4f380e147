/*
 * Network failures as RuntimeException subtypes; only Unknown passes a cause, and the other three
 * carry none.
 */
package ru.pribelix.data.source.network.model.error

sealed class NetworkException(cause: Throwable? = null) : RuntimeException(cause) {
    class Server(code: Int, serverErrorDetails: String) : NetworkException()
    class Timeout : NetworkException()
    class Offline : NetworkException()
    class Unknown(cause: Throwable) : NetworkException(cause)
}
