package ru.pribelix.analytics.api

import android.app.Application
import ru.pribelix.analytics.event.AnalyticsEvent
import ru.pribelix.analytics.event.type.EventType
import ru.pribelix.analytics.property.UserProperty

/**
 * Describes what the analytics tracker can do.
 * @see [AnalyticsTrackerImpl]
 */
interface AnalyticsTracker {

    fun setUserProperty(userProperty: UserProperty<*>)

    /**
     * Sends an analytics event
     */
    fun trackEvent(event: AnalyticsEvent)

    /**
     * Intialise analytics tools
     */
    fun init(app: Application)

    /**
     * In AnalyticsTrackerImpl this sends only when the event's class differs from the last one
     * sent.
     */
    fun sendPushEventIfChanged(event: EventType)

    /**
     * In AnalyticsTrackerImpl this sends only when the event is not equal to the last one tracked.
     */
    fun trackEventIfChanged(event: AnalyticsEvent)


    fun sendPushEvent(event: EventType)
}
