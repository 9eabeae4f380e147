/*
 * Turns a stored MindboxEvent into an Operation ready to send, picking the operation name and
 * shape from the event's type. App installs become a registration operation carrying the
 * installation id. Screen and painting events become async operations with no body, named per
 * screen. Orders and notification clicks parse the JSON key written by MindBoxEventMapper and wrap
 * the result. The endpoint id, and for orders the secret key, are read from AppSecrets.instance on
 * each build, while the device id is fetched once and cached.
 */
package ru.pribelix.analytics.model

import ru.pribelix.common.device.DeviceIdProvider
import ru.pribelix.analytics.mindbox.model.MindboxEvent
import ru.pribelix.analytics.mindbox.model.MindboxEventType
import ru.pribelix.analytics.mapper.MindBoxRequestMapper
import ru.pribelix.data.remote.analytics.network.model.InstallationRequest
import ru.pribelix.data.remote.analytics.network.model.Operation
import ru.pribelix.data.config.analytics.keys.AppSecrets

class MindBoxRequestBuilder(
    private val deviceIdDataSource: DeviceIdProvider,
    private val mindBoxRequestMapper: MindBoxRequestMapper,
) {
    /**
     * The device id is computed on first access and reused for the lifetime of this builder, so
     * getDeviceId is called at most once.
     */
    private val deviceId: String by lazy {
        deviceIdDataSource.getDeviceId()
    }

    /**
     * Returns null when the entity has no type, or when an order or click entity has a null key or
     * JSON that fails to parse. The when is exhaustive, so any new MindboxEventType must be
     * handled here before the code compiles.
     */
    fun buildRequest(installationId: String, entity: MindboxEvent): Operation? {
        return entity.type?.let {
            when (it) {
                MindboxEventType.APP_INSTALL -> {
                    buildRegistrationRequest(
                        "RegistrationMobileApp",
                        installationId,
                    )
                }
                MindboxEventType.MAIN_SCREEN -> {
                    buildViewRequest("ViewMainApplication")
                }
                MindboxEventType.PROFILE_SCREEN -> {
                    buildViewRequest("ViewProfileApplication")
                }
                MindboxEventType.DONOR_SCREEN -> {
                    buildViewRequest("ViewDonationApplication")
                }
                MindboxEventType.ABOUT_FUND_SCREEN -> {
                    buildViewRequest("ViewAboutApplication")
                }
                MindboxEventType.VOLUNTEERING_SCREEN -> {
                    buildViewRequest("ViewVolunteerApplication")
                }
                MindboxEventType.ALL_PICTURE_IS_PAINTED -> {
                    buildViewRequest("PaintedAll")
                }
                MindboxEventType.PART_OF_PICTURE_IS_PAINTED -> {
                    buildViewRequest("PaintedPart")
                }
                // MAKE_DONATION sends "UnregisteredUserOrder" with isNewUser true, while
                // DONATION_COMPLETED sends "UpdateOrder" with false, so only the first carries the
                // device id.
                MindboxEventType.MAKE_DONATION -> {
                    buildOrderRequest(entity.key, "UnregisteredUserOrder", true)
                }
                MindboxEventType.DONATION_COMPLETED -> {
                    buildOrderRequest(entity.key, "UpdateOrder", false)
                }
                MindboxEventType.NOTIFICATION_CLICK -> {
                    buildNotificationRequest(entity.key)
                }
            }
        }
    }

    /**
     * The registration body is built from the installation id passed to buildRequest, not from the
     * entity key; unlike orders, no authorization is attached.
     */
    private fun buildRegistrationRequest(
        operationName: String,
        installationId: String,
    ): Operation.AsyncOperation {
        val registrationRequest = InstallationRequest.create(installationId)
        val endpointId = AppSecrets.instance.getEndpointId()
        return Operation.AsyncOperation(
            body = registrationRequest,
            operationNameQueryParam = operationName,
            deviceUUID = deviceId,
            endpointIdQueryParam = endpointId,
        )
    }

    /**
     * View operations carry no body and no authorization, only the operation name, device id and
     * endpoint id.
     */
    private fun buildViewRequest(
        operationName: String,
    ): Operation.AsyncOperation {
        val endpointId = AppSecrets.instance.getEndpointId()
        return Operation.AsyncOperation(
            operationNameQueryParam = operationName,
            deviceUUID = deviceId,
            endpointIdQueryParam = endpointId,
        )
    }

    /**
     * A null key or a parse failure yields null, so the click produces no operation.
     */
    private fun buildNotificationRequest(
        jsonString: String?,
    ): Operation.ClickOperation? {
        return jsonString?.let {
            val request = mindBoxRequestMapper.parseRequestDto(it)
            request?.let { data ->
                val endpointId = AppSecrets.instance.getEndpointId()
                Operation.ClickOperation(data, endpointId)
            }
        }
    }

    private fun buildOrderRequest(
        jsonString: String?,
        operationName: String,
        isNewUser: Boolean,
    ): Operation.AsyncOperation? {
        return jsonString?.let {
            val orderRequest = mindBoxRequestMapper.parseOrderDto(jsonString)
            orderRequest?.let { order ->
                val endpointId = AppSecrets.instance.getEndpointId()
                // The secret key is sent as authorization only on order operations.
                val secret = AppSecrets.instance.getSecretKey()
                // The device id is attached only when the order is created
                val uuid = if (isNewUser) {
                    deviceId
                } else {
                    null
                }
                // For example, a MAKE_DONATION entity produces "UnregisteredUserOrder" with the
                // cached device id as deviceUUID, and a DONATION_COMPLETED entity produces
                // "UpdateOrder" with deviceUUID null.
                Operation.AsyncOperation(
                    body = order,
                    deviceUUID = uuid,
                    operationNameQueryParam = operationName,
                    endpointIdQueryParam = endpointId,
                    authorization = secret,
                )
            }
        }
    }
}
