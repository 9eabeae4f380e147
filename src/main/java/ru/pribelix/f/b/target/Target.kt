/*
 * Result type of input parsing, made Parcelable so it can be written to a Parcel and rebuilt. The
 * payloads carry no case tag, so restoring depends on using the CREATOR of the class that wrote
 * it. Parcel.writeParcelable and readParcelable arrange this by recording the class name first.
 */
package ru.pribelix.f.b.target

import android.os.Parcel
import android.os.Parcelable

/**
 * Parcelable input states. Valid carries its string; Nothing and Invalid are singletons
 * restored from a marker int.
 */
sealed class Target : Parcelable {

    class Valid(val value: String) : Target() {

        override fun describeContents() = 0

        /**
         * Only the string is written, and Valid is recognised by which CREATOR reads it rather
         * than by a marker.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.writeString(value)

        companion object CREATOR : Parcelable.Creator<Valid> {

            override fun createFromParcel(parcel: Parcel): Valid {
                return Valid(parcel.readString())
            }

            override fun newArray(size: Int): Array<Valid?> {
                return arrayOfNulls(size)
            }
        }
    }

    object Nothing : Target() {

        override fun describeContents() = 0

        /**
         * Writes the marker 1; the creator turns any non-zero int back into this same object, and
         * a zero into null.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.writeInt(1)

        @JvmField
        val CREATOR: Parcelable.Creator<Nothing> = object : Parcelable.Creator<Nothing> {

            override fun createFromParcel(parcel: Parcel): Nothing? {
                return if (parcel.readInt() != 0) Nothing else null
            }

            override fun newArray(size: Int): Array<Nothing?> {
                return arrayOfNulls(size)
            }
        }
    }

    object Invalid : Target() {

        override fun describeContents() = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.writeInt(1)

        @JvmField
        val CREATOR: Parcelable.Creator<Invalid> = object : Parcelable.Creator<Invalid> {

            override fun createFromParcel(parcel: Parcel): Invalid? {
                // As with Nothing, the marker gets no identity of its own: reading returns the
                // shared Invalid object, or null if the int is zero.
                return if (parcel.readInt() != 0) Invalid else null
            }

            override fun newArray(size: Int): Array<Invalid?> {
                return arrayOfNulls(size)
            }
        }
    }
}
