/*
 * Contract for handing an EventType to the push-analytics pipeline.
 */
package ru.pribelix.analytics.amplitude

import ru.pribelix.analytics.event.type.EventType

interface PushEventTracker {
    fun trackEvent(event: EventType)
}
