/*
 * Converts app analytics events into MindboxEvent records and returns null when an event is not
 * the kind a given map method handles. Screen and painting events become records with only a type
 * and an empty key. Payment events are built into an OrderRequest, and notification clicks into a
 * ClickRequest. Each of those is serialized to JSON through MindBoxRequestMapper and stored in the
 * key field. Every record built here has id 0L, and MindBoxRequestBuilder later parses the stored
 * JSON back when it creates the network operation.
 */
package ru.pribelix.analytics.mapper

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import ru.pribelix.analytics.event.type.EventType
import ru.pribelix.analytics.event.type.PartOfPictureIsPaintedEvent
import ru.pribelix.analytics.event.type.MessageEvent
import ru.pribelix.analytics.event.type.AllPictureIsPaintedEvent
import ru.pribelix.analytics.event.type.AppInstallEvent
import ru.pribelix.c.a.b.b.markers.AboutFundScreenEvent
import ru.pribelix.c.a.b.b.markers.DonorScreenEvent
import ru.pribelix.c.a.b.b.markers.MainScreenEvent
import ru.pribelix.c.a.b.b.markers.ProfileScreenEvent
import ru.pribelix.c.a.b.b.markers.VolunteeringScreenEvent
import ru.pribelix.analytics.event.type.payment.PaymentEvent
import ru.pribelix.analytics.event.type.payment.PaymentInfo
import ru.pribelix.analytics.event.type.payment.PaymentInfoWithUser
import ru.pribelix.analytics.mindbox.model.MindboxEvent
import ru.pribelix.analytics.mindbox.model.MindboxEventType
import ru.pribelix.data.remote.analytics.network.model.ClickRequest
import ru.pribelix.data.remote.analytics.network.model.OrderRequest
import ru.pribelix.domain.payment.model.PaymentMethod
import ru.pribelix.domain.payment.model.PaymentStatus
import ru.pribelix.f.b.visibility.nullIfEmpty

/**
 * Each public map method checks the event's runtime type itself, so any EventType can be passed to
 * any of them; a mismatch yields null rather than an exception.
 */
class MindBoxEventMapper(
    private val mindBoxRequestMapper: MindBoxRequestMapper,
) {
    /**
     * Any AppInstallEvent counts as an app install; only the runtime type is checked.
     */
    fun mapAppInstall(analyticEvent: EventType): MindboxEvent? =
        mapAnalyticEventEntity(analyticEvent, MindboxEventType.APP_INSTALL) { it is AppInstallEvent }

    fun mapMainScreen(analyticEvent: EventType): MindboxEvent? =
        mapAnalyticEventEntity(analyticEvent, MindboxEventType.MAIN_SCREEN) { it is MainScreenEvent }

    fun mapProfileScreen(analyticEvent: EventType): MindboxEvent? =
        mapAnalyticEventEntity(analyticEvent, MindboxEventType.PROFILE_SCREEN) { it is ProfileScreenEvent }

    fun mapDonorScreen(analyticEvent: EventType): MindboxEvent? =
        mapAnalyticEventEntity(analyticEvent, MindboxEventType.DONOR_SCREEN) { it is DonorScreenEvent }

    fun mapAboutFundScreen(analyticEvent: EventType): MindboxEvent? =
        mapAnalyticEventEntity(analyticEvent, MindboxEventType.ABOUT_FUND_SCREEN) { it is AboutFundScreenEvent }

    fun mapVolunteeringScreen(analyticEvent: EventType): MindboxEvent? =
        mapAnalyticEventEntity(analyticEvent, MindboxEventType.VOLUNTEERING_SCREEN) { it is VolunteeringScreenEvent }

    /**
     * Painting-progress events map the same way as screen views: the record carries the type
     * alone, with no payload.
     */
    fun mapAllPicturePainted(analyticEvent: EventType): MindboxEvent? =
        mapAnalyticEventEntity(analyticEvent, MindboxEventType.ALL_PICTURE_IS_PAINTED) { it is AllPictureIsPaintedEvent }

    fun mapPartOfPicturePainted(analyticEvent: EventType): MindboxEvent? =
        mapAnalyticEventEntity(analyticEvent, MindboxEventType.PART_OF_PICTURE_IS_PAINTED) { it is PartOfPictureIsPaintedEvent }

    /**
     * The two order methods build the same JSON payload and differ only in MindboxEventType, which
     * MindBoxRequestBuilder uses to choose the operation name and whether the device id is sent.
     */
    fun mapMakeDonation(analyticEvent: EventType): MindboxEvent? =
        mapOrder(analyticEvent, MindboxEventType.MAKE_DONATION)

    fun mapDonationCompleted(analyticEvent: EventType): MindboxEvent? =
        mapOrder(analyticEvent, MindboxEventType.DONATION_COMPLETED)

    /**
     * The message's text becomes buttonUniqueKey in the click payload, and its messageKey is
     * copied unchanged.
     */
    fun mapNotificationClick(analyticEvent: EventType): MindboxEvent? {
        return if (analyticEvent is MessageEvent) {
            val clickDto = ClickRequest.ClickInfo(
                buttonUniqueKey = analyticEvent.text,
                messageKey = analyticEvent.messageKey,
            )
            val requestDTO = ClickRequest(clickDto)
            // The click is stored as JSON in key; MindBoxRequestBuilder.buildNotificationRequest
            // parses it back, so both sides must agree on the ClickRequest shape.
            val request = mindBoxRequestMapper.serializeRequestDto(requestDTO)
            MindboxEvent(
                id = 0L,
                type = MindboxEventType.NOTIFICATION_CLICK,
                key = request,
            )
        } else {
            null
        }
    }

    /**
     * The filter alone decides the result; the key is left as an empty string because these event
     * types send no payload.
     */
    private fun mapAnalyticEventEntity(
        analyticEvent: EventType,
        type: MindboxEventType,
        filter: (EventType) -> Boolean,
    ): MindboxEvent? {
        return if (filter(analyticEvent)) {
            MindboxEvent(
                id = 0L,
                type = type,
                key = "",
            )
        } else {
            null
        }
    }

    /**
     * The same event is passed as both arguments, so one object supplies the PaymentInfo fields
     * and, if it also implements PaymentInfoWithUser, the user name.
     */
    private fun mapOrder(analyticEvent: EventType, type: MindboxEventType): MindboxEvent? {
        return buildEntity(analyticEvent, analyticEvent, type)
    }

    private fun buildEntity(
        analyticEvent: EventType,
        paymentEvent: EventType,
        entityType: MindboxEventType,
    ): MindboxEvent? {
        // Only PaymentInfo events produce an order; any other event returns null.
        return if (analyticEvent is PaymentInfo) {
            // When the event is not a PaymentInfoWithUser, firstName stays null, while email and
            // phone still come from PaymentInfo.
            val userInfo = paymentEvent as? PaymentInfoWithUser
            val email = analyticEvent.userEmail.nullIfEmpty()
            val firstName = userInfo?.userName?.nullIfEmpty()
            val phoneNumber = analyticEvent.userPhone.nullIfEmpty()
            val customer = OrderRequest.CustomerDetails(
                mobilePhone = phoneNumber,
                firstName = firstName,
                email = email,
            )
            // The when is used as an expression with no else branch, so every PaymentMethod value
            // needs a branch here or the code stops compiling; each value maps to one fixed
            // payment-type label.
            val paymentMethod = when (analyticEvent.paymentType) {
                PaymentMethod.SMS -> "sms_app"
                PaymentMethod.CARD -> "CloudPayments"
                PaymentMethod.GOOGLE_PAY -> "CloudPayments_GooglePay"
            }
            // The status is set only for PaymentEvent instances; for other PaymentInfo events the
            // order is built with a null status. A failed payment becomes "NotPaid", and a
            // successful one becomes the other fixed label.
            val paymentStatus = (analyticEvent as? PaymentEvent)?.paymentStatus
                ?.let { status ->
                    when (status) {
                        PaymentStatus.FAILED -> "NotPaid"
                        PaymentStatus.SUCCEEDED -> "APP_Оплачено"
                    }
                }
            // The event date is written as text in UTC by formatDate, not as a Date object.
            val orderDto = OrderRequest.create(
                customer = customer,
                paymentId = analyticEvent.paymentId,
                price = analyticEvent.price,
                paymentType = paymentMethod,
                eventDate = analyticEvent.eventDate.formatDate(),
                status = paymentStatus,
            )
            val orderString = mindBoxRequestMapper.serializeOrderDto(orderDto)
            MindboxEvent(
                id = 0L,
                type = entityType,
                key = orderString,
            )
        } else {
            null
        }
    }

    /**
     * A new formatter is created on each call because SimpleDateFormat instances are mutable and
     * not thread-safe. With the zone forced to UTC, an instant at 03:00 local time in a UTC+3 zone
     * is written as 00:00:00.
     */
    private fun Date.formatDate(): String {
        val dateFormatter = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
        dateFormatter.timeZone = TimeZone.getTimeZone("UTC")
        return dateFormatter.format(this)
    }
}
