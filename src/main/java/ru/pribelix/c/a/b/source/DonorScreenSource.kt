/*
 * Names where the donor screen was opened from, and its label becomes donorScreen's From value.
 * Parceling writes the constant name, and createFromParcel turns it back with valueOf.
 */
package ru.pribelix.c.a.b.source

import android.os.Parcel
import android.os.Parcelable

enum class DonorScreenSource(val label: String): Parcelable {

    MAIN("Main"),
    BOTTOM_BAR("Bottom Bar");

    class DonorScreenSourceCreator : Parcelable.Creator<DonorScreenSource> {
        override fun createFromParcel(parcel: Parcel): DonorScreenSource {
            return valueOf(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<DonorScreenSource?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The name is written rather than the label because valueOf matches constant names, so the
        // label text can change freely.
        parcel.writeString(name)
    }

    companion object {
        @JvmField
        val CREATOR = DonorScreenSourceCreator()
    }
}
