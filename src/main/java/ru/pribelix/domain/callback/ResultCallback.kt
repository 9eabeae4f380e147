/*
 * Callback that reports a result as an analytics EventType.
 */
package ru.pribelix.domain.callback

import ru.pribelix.analytics.event.type.EventType

interface ResultCallback {
    fun onResult(eventType: EventType)
}
