/*
 * Turns a notification tap into a push analytics event by reading the NotificationClick extra that
 * NotificationPresenter puts on MainActivity intents. Intents without that extra are ignored.
 */
package ru.pribelix.core.navigation

import android.content.Intent
import timber.log.Timber
import ru.pribelix.analytics.api.AnalyticsTracker
import ru.pribelix.analytics.event.type.MessageEvent
import ru.pribelix.notification.model.NotificationClick

class NotificationClickHandler(private val analyticsTracker: AnalyticsTracker) {

    fun handleIntent(intent: Intent) {
        intent.getParcelableExtra<NotificationClick>("bundle_key_notification_click")?.let {
            // log only when a logger is installed
            if (Timber.treeCount() > 0) {
                Timber.d("Received notification click. ButtonKey: ${it.buttonKey}, MessageKey: ${it.messageKey}")
            }
            // buttonKey is null when the notification body was tapped rather than a button.
            val messageEvent = MessageEvent(text = it.buttonKey, messageKey = it.messageKey)
            analyticsTracker.sendPushEvent(messageEvent)
        }
    }
}
