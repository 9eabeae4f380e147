/*
 * Receives Firebase Cloud Messaging callbacks: each incoming message goes through the parser and,
 * when it parses, to the presenter for display, while a refreshed token is handed to the
 * scheduler. The three dependencies are injected in onCreate, so they must not be read before it
 * has run.
 */
package ru.pribelix.common.notifications.fcm

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import javax.inject.Inject
import ru.pribelix.App
import ru.pribelix.common.push.worker.scheduling.UpdatePushTokenScheduler
import ru.pribelix.notification.display.NotificationPresenter
import ru.pribelix.notification.parser.PushMessageParser

class AppFcmService : FirebaseMessagingService() {

    @Inject
    lateinit var pushMessageParser: PushMessageParser

    @Inject
    lateinit var notificationRenderer: NotificationPresenter

    @Inject
    lateinit var updatePushTokenWorkStarter: UpdatePushTokenScheduler

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        if (timber.log.Timber.treeCount() > 0) {
            timber.log.Timber.d("New message: ${remoteMessage.data}")
        }

        val pushMessage = pushMessageParser.parse(remoteMessage)

        // A null parse result drops the message; it is only logged, and only when a Timber tree is
        // planted.
        if (pushMessage != null) {
            notificationRenderer.showPushMessage(pushMessage)
        } else if (timber.log.Timber.treeCount() > 0) {
            timber.log.Timber.d("Unable to parse push message: ${remoteMessage.data}")
        }
    }

    override fun onNewToken(token: String) {
        if (timber.log.Timber.treeCount() > 0) {
            timber.log.Timber.d("New token received.")
        }
        updatePushTokenWorkStarter.enqueueUpdate(token)

    }

    override fun onCreate() {
        super.onCreate()
        App.getInstance(applicationContext).appComponent.inject(this)
    }
}
