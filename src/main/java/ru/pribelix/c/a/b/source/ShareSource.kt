/*
 * Describes where a share was started, as a sealed class with two cases: the RulesShare singleton
 * and WholeDrawingShare, which also holds its DrawingDialogSource. The label becomes the event
 * name in AnalyticsEvents.share, and being sealed keeps that when exhaustive. Each case has its
 * own creator and its own Parcel format.
 */
package ru.pribelix.c.a.b.source

import android.os.Parcel
import android.os.Parcelable

sealed class ShareSource(val label: String) : Parcelable {

    object RulesShare : ShareSource("Share from Rules") {

        class RulesShareCreator : Parcelable.Creator<RulesShare> {
            // A zero presence flag reads back as null
            override fun createFromParcel(parcel: Parcel): RulesShare? {
                return if (parcel.readInt() != 0) {
                    RulesShare
                } else {
                    null
                }
            }

            override fun newArray(size: Int): Array<RulesShare?> {
                return arrayOfNulls(size)
            }
        }

        override fun describeContents(): Int = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // Only a presence flag of 1 is written, which RulesShareCreator reads back as the same
            // RulesShare object.
            parcel.writeInt(1)
        }

        @JvmField
        val CREATOR = RulesShareCreator()
    }

    class WholeDrawingShare(val dialogSource: DrawingDialogSource) : ShareSource("Share from Whole Drawing") {

        class WholeDrawingShareCreator : Parcelable.Creator<WholeDrawingShare> {
            override fun createFromParcel(parcel: Parcel): WholeDrawingShare {
                return WholeDrawingShare(DrawingDialogSource.valueOf(parcel.readString()!!))
            }

            override fun newArray(size: Int): Array<WholeDrawingShare?> {
                return arrayOfNulls(size)
            }
        }

        override fun describeContents(): Int = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // Only the dialog source name is written. The creator builds a new WholeDrawingShare
            // from it through valueOf, which throws on an unknown or null name.
            parcel.writeString(dialogSource.name)
        }

        companion object {
            @JvmField
            val CREATOR = WholeDrawingShareCreator()
        }
    }
}
