/*
 * Names the dialog a whole drawing was shown from. Its label becomes the From value of a
 * WholeDrawingShare share event. Parceling writes the constant name, which createFromParcel turns
 * back into a constant with valueOf.
 */
package ru.pribelix.c.a.b.source

import android.os.Parcel
import android.os.Parcelable

enum class DrawingDialogSource(val label: String): Parcelable {

    PROFILE("Profile"),
    /**
     * This label differs from the constant name, so a share from here reports From=Thanks for
     * Donation.
     */
    DRAWING_CHOICE("Thanks for Donation");

    class DrawingDialogSourceCreator : Parcelable.Creator<DrawingDialogSource> {
        override fun createFromParcel(parcel: Parcel): DrawingDialogSource {
            return valueOf(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<DrawingDialogSource?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
    }

    companion object {
        @JvmField
        val CREATOR = DrawingDialogSourceCreator()
    }
}
