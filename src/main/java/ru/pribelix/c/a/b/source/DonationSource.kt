/*
 * Lists where the donation screen was opened from. label is the text sent as the From value of
 * donateFirstStepScreen. The enum is written to a Parcel as its constant name and read back with
 * valueOf.
 */
package ru.pribelix.c.a.b.source

import android.os.Parcel
import android.os.Parcelable

enum class DonationSource(val label: String) : Parcelable {

    GENERAL("general"),
    ACTUAL_NEWS("actual news"),
    NEWS("news"),
    WEB_VIEW_LINK("webview link"),
    ABOUT_FUND("about fund");

    class DonationSourceCreator : Parcelable.Creator<DonationSource> {
        override fun createFromParcel(parcel: Parcel): DonationSource {
            // A null string makes !! throw, and an unknown name makes valueOf throw, so a Parcel
            // from another enum layout fails here.
            return valueOf(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<DonationSource?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
    }

    companion object {
        @JvmField
        val CREATOR = DonationSourceCreator()
    }
}
