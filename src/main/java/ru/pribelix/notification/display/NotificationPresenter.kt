/*
 * Posts app notifications, either plain title-and-body alerts or push messages with an optional
 * picture and action buttons. The constructor reads shared resources and, from Oreo on, registers
 * the one channel that every notification uses. Each tap target of a push message gets a
 * PendingIntent to MainActivity carrying a NotificationClick, which NotificationClickHandler later
 * reports. Ids come from hash codes, so posting equal content again replaces the notification
 * already shown.
 */
package ru.pribelix.notification.display

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.media.RingtoneManager
import android.os.Parcelable
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.squareup.picasso.Picasso
import ru.pribelix.R
import ru.pribelix.notification.model.NotificationClick
import ru.pribelix.notification.model.PushMessage
import ru.pribelix.presentation.main.view.MainActivity
import ru.pribelix.util.VersionChecks

class NotificationPresenter(private val context: Context) {

    private val channelId = context.getString(R.string.default_notification_channel_id)
    /**
     * Group key for push messages only; showNotification does not set a group.
     */
    private val channelGroup = "ru.pribelix.PUSH_NOTIFICATION_GROUP"
    private val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    private val accentColor = ContextCompat.getColor(context, R.color.accent)
    private val soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
    private val iconResId = R.mipmap.ic_notification

    init {
        // Channels exist only from Oreo on. Creating a channel that already exists with the same
        // values leaves it unchanged, so every new instance can run this.
        if (VersionChecks.isAtLeastOreo) {
            val channel = NotificationChannel(
                channelId,
                context.getString(R.string.default_notification_channel_name),
                NotificationManager.IMPORTANCE_DEFAULT
            )
            notificationManager.createNotificationChannel(channel)
        }
    }

    /**
     * Extras are not compared when PendingIntents are matched, so the request code keeps different
     * notifications apart. FLAG_ONE_SHOT lets each intent fire once; FLAG_IMMUTABLE is required
     * when targeting API 31+. SINGLE_TOP routes the intent to an existing top MainActivity.
     */
    private fun buildClickIntent(requestCode: Int, parcelable: Parcelable? = null): PendingIntent {
        val intent = Intent(context, MainActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
        parcelable?.let { intent.putExtra("bundle_key_notification_click", it) }
        return PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE)
    }

    private fun buildButtons(requestCode: Int, message: PushMessage): List<NotificationCompat.Action> {
        // Each button needs its own request code, or it gets the content intent and its extras.
        return message.buttons.mapIndexed { index, button ->
            val pendingIntent = buildClickIntent(requestCode + index + 1, NotificationClick(button.uniqueKey, message.messageKey))
            NotificationCompat.Action(0, button.text, pendingIntent)
        }
    }

    private fun buildStyle(message: PushMessage): NotificationCompat.Style {
        // When no picture could be loaded, big text is used instead, so the full message still
        // shows when expanded.
        val bitmap = loadBitmap(message.imageUrl)
        return if (bitmap != null) {
            NotificationCompat
                .BigPictureStyle()
                .bigPicture(bitmap)
                .setSummaryText(message.message)
        } else {
            NotificationCompat
                .BigTextStyle()
                .bigText(message.message)
        }
    }

    private fun loadBitmap(url: String?): Bitmap? {
        // An empty URL returns before Picasso is called, and any error thrown by get() is caught
        // and also gives null.
        if (url != null && url.isEmpty()) return null
        val requestCreator = Picasso.get()
            .load(url)
            .resizeDimen(R.dimen.notification_image_width, R.dimen.notification_image_height)
        requestCreator.fetch()
        // Picasso's get() loads synchronously and blocks the calling thread until the image
        // arrives or fails.
        return runCatching { requestCreator.get() }.getOrNull()
    }

    fun showNotification(title: String, body: String) {
        // The same body gives the same id, so a repeat replaces the shown notification rather than
        // adding another.
        val notificationId = body.hashCode()
        val builder = NotificationCompat
            .Builder(context, channelId)
            .setAutoCancel(true)
            .setContentText(body)
            .setColor(accentColor)
            .setSound(soundUri)
            .setContentTitle(title)
            .setSmallIcon(iconResId)
            .setVisibility(NotificationCompat.VISIBILITY_PRIVATE)
            .setPriority(NotificationCompat.PRIORITY_MAX)
            .setContentIntent(buildClickIntent(notificationId))
        val notification = builder.build()
        notificationManager.notify(notificationId, notification)
    }

    fun showPushMessage(message: PushMessage) {
        // PushMessage is a data class, so this hash covers all its fields, buttons included.
        val notificationId = message.hashCode()
        val intent = buildClickIntent(notificationId, NotificationClick(null, message.messageKey))
        val style = buildStyle(message)
        val buttons = buildButtons(notificationId, message)
        val builder = NotificationCompat
            .Builder(context, channelId)
            .setStyle(style)
            .setAutoCancel(true)
            .setColor(accentColor)
            .setSound(soundUri)
            .setGroup(channelGroup)
            .apply {
                // Only before Nougat is the app name set as the title; later versions get no title
                // from this code.
                if (!VersionChecks.isAtLeastNougat) {
                    setContentTitle(context.getString(R.string.app_name))
                }
            }
            .setSmallIcon(iconResId)
            .setContentText(message.message)
            .setContentIntent(intent)
            .setGroupAlertBehavior(NotificationCompat.GROUP_ALERT_CHILDREN)
        buttons.forEach { builder.addAction(it) }
        val notification = builder.build()
        notificationManager.notify(notificationId, notification)
    }
}
