/*
 * Turns a stored connection string, hub name, installation id and push token into a request that
 * registers an installation with an Azure Notification Hub. build first derives the installation
 * URL from the namespace in the connection string, then extracts the shared access key and its
 * name, then asks SasAuthHeaderBuilder to sign the URL. Any step that yields blank or missing data
 * ends with null, so no partial request is returned.
 */
package ru.pribelix.push.azure

import timber.log.Timber
import ru.pribelix.push.model.HubRegistrationRequest
import ru.pribelix.push.model.PushRegistrationDto

/**
 * Builds azure requests params for push registration.
 */
class AzureRequestParamsBuilder(private val authHeaderBuilder: SasAuthHeaderBuilder) {

    /**
     * Returns null when the URL, the credentials or the header cannot be produced; otherwise it
     * returns a request carrying the URL, the SAS header and a DTO with the installation id and
     * token.
     */
    fun build(
        installationId: String,
        notificationHub: String,
        connectionString: String,
        firebasePushToken: String
    ): HubRegistrationRequest? {
        val requestUrl = buildInstallationUrl(installationId, notificationHub, connectionString)

        // buildInstallationUrl signals failure with an empty string, so a blank URL stops here
        // before the credentials are parsed.
        if (requestUrl.isBlank()) return null

        val accessCredentials = parseCredentials(connectionString)

        return if (accessCredentials == null) {
            // Logs only when at least one Timber tree is planted.
            if (Timber.treeCount() > 0) {
                Timber.w("Unable to get access key or key name from connection string.")
            }

            null
        } else {
            val authorizationHeader = authHeaderBuilder.createAuthorizationHeader(
                requestUrl,
                accessCredentials.key,
                accessCredentials.name
            )

            // SasAuthHeaderBuilder returns an empty string when it cannot encode, and a request
            // without a header is not built.
            if (authorizationHeader.isBlank()) {
                if (Timber.treeCount() > 0) {
                    Timber.w("Unable to build authorization header for Azure.")
                }

                null
            } else {
                HubRegistrationRequest(
                    requestUrl,
                    authorizationHeader,
                    PushRegistrationDto(installationId, firebasePushToken = firebasePushToken)
                )
            }
        }
    }

    private fun buildInstallationUrl(
        installationId: String,
        notificationHub: String,
        connectionString: String
    ): String {
        val namespace = connectionString
            .substringBefore('.', "")
            .substringAfter("//", "")

        if (namespace.isBlank()) {
            if (Timber.treeCount() > 0) {
                Timber.w("Unable to parse namespace from connection string.")
            }

            return ""
        }

        val resultWithoutApiVersion =
            "https://$namespace.servicebus.windows.net/$notificationHub/installations/$installationId"
        val apiVersion = "2015-01"
        return "$resultWithoutApiVersion?api-version=$apiVersion"
    }

    private fun parseCredentials(connectionString: String): SharedAccessCredentials? {
        // Returns the text after the first part that starts with "name="; it returns null when no
        // part matches or when the value is empty.
        fun List<String>.findValue(partName: String): String? {
            val beginWith = "$partName="

            return this
                .firstOrNull { it.startsWith(beginWith) }
                ?.substringAfter(beginWith, "")
                ?.takeIf { it.isNotEmpty() }
        }

        // Example: "SharedAccessKeyName=listen;SharedAccessKey=k1" splits into two parts.
        // "SharedAccessKey=" cannot match "SharedAccessKeyName=listen" because the prefix includes
        // '=', so the key is "k1" and the name is "listen".
        val pairs = connectionString.split(';')
        val key = pairs.findValue("SharedAccessKey") ?: return null
        val name = pairs.findValue("SharedAccessKeyName") ?: return null

        return SharedAccessCredentials(key, name)
    }

    private class SharedAccessCredentials(
        val key: String,
        val name: String,
    )
}
