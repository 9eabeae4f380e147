/*
 * Turns any Throwable into a localized user message by choosing a string resource from the error's
 * type and resolving it.
 */
package ru.pribelix.util.error

import ru.pribelix.R
import ru.pribelix.resources.ResourceProvider
import ru.pribelix.data.source.network.model.error.NetworkException

class ErrorMessageMapper(
    private val resourcesProvider: ResourceProvider
) : ErrorMessageResolver {

    override fun toUserMessage(error: Throwable): String {
        // Offline and Timeout must precede the general NetworkException branch, which would
        // otherwise match them first.
        val resourceId = when (error) {
            is NetworkException.Offline -> R.string.error_network_no_connection
            is NetworkException.Timeout -> R.string.error_network_timeout
            is NetworkException -> R.string.error_network_unknown
            else -> R.string.error_common_message
        }
        return resourcesProvider.getString(resourceId)
    }
}
