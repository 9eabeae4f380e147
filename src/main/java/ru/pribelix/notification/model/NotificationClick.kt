/*
 * Parcelable that records which message was clicked, plus which button (null for the body), and
 * travels as an intent extra from NotificationPresenter to NotificationClickHandler.
 */
package ru.pribelix.notification.model

import android.os.Parcel
import android.os.Parcelable

class NotificationClick(
    val buttonKey: String?,
    val messageKey: String
): Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(buttonKey)
        dest.writeString(messageKey)
    }

    override fun describeContents(): Int = 0

    class NotificationClickCreator: Parcelable.Creator<NotificationClick> {
        override fun createFromParcel(parcel: Parcel): NotificationClick {
            // Fields are read in the order writeToParcel wrote them. The !! holds because
            // messageKey is non-null when written.
            return NotificationClick(
                buttonKey = parcel.readString(),
                messageKey = parcel.readString()!!
            )
        }
        override fun newArray(size: Int): Array<out NotificationClick?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR = NotificationClickCreator()
    }
}
