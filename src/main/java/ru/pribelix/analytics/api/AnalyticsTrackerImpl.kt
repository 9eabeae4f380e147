/*
 * Sends push-event calls to the PushEventTracker and all other calls to the imported
 * AnalyticsTracker, whose simple name clashes with the implemented interface, so the supertype is
 * written in full. Each IfChanged method keeps its own last-sent state and drops only back-to-back
 * repeats.
 */
package ru.pribelix.analytics.api

import android.app.Application
import kotlin.reflect.KClass
import ru.pribelix.analytics.event.AnalyticsEvent
import ru.pribelix.analytics.event.type.EventType
import ru.pribelix.analytics.property.UserProperty
import ru.pribelix.analytics.amplitude.AnalyticsTracker
import ru.pribelix.analytics.amplitude.PushEventTracker

/**
 * Tracker that delegates to the push event tracker and the analytics event tracker.
 */
class AnalyticsTrackerImpl(
    private val pushEventTracker: PushEventTracker,
    private val analyticsEventTracker: AnalyticsTracker
) : ru.pribelix.analytics.api.AnalyticsTracker {

    private var lastEvent: AnalyticsEvent? = null
    private var lastPushEventType: KClass<out EventType>? = null


    override fun setUserProperty(userProperty: UserProperty<*>) = analyticsEventTracker.setUserProperty(userProperty)

    override fun trackEvent(event: AnalyticsEvent) = analyticsEventTracker.trackEvent(event)

    override fun init(app: Application) = analyticsEventTracker.initialize(app)

    override fun sendPushEvent(event: EventType) = pushEventTracker.trackEvent(event)

    /**
     * An event is dropped only when it equals the previous one by name and params: A, A, B, A
     * sends A, B, A.
     */
    override fun trackEventIfChanged(event: AnalyticsEvent) {
        if (lastEvent != event) {
            lastEvent = event
            trackEvent(event)
        }
    }
    /**
     * Compares by runtime class, not content, so a second MessageEvent with different text still
     * counts as unchanged and is not sent.
     */
    override fun sendPushEventIfChanged(event: EventType) {
        val currentEventType = event::class
        if (lastPushEventType != currentEventType) {
            lastPushEventType = currentEventType
            sendPushEvent(event)
        }
    }
}
