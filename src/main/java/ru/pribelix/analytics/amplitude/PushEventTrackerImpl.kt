/*
 * Forwards each EventType unchanged to the ResultCallback it was built with; in AnalyticsModule
 * that callback is the MindBox tracker.
 */
package ru.pribelix.analytics.amplitude

import ru.pribelix.analytics.event.type.EventType
import ru.pribelix.domain.callback.ResultCallback

class PushEventTrackerImpl(private val pushAnalyticsGateway: ResultCallback) : PushEventTracker {
    override fun trackEvent(event: EventType) {
        pushAnalyticsGateway.onResult(event)
    }
}
