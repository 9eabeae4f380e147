/*
 * Pairs a drawing with the user's stage in it, derives the current image and stage facts from that
 * pair, and writes itself to a Parcel as the enum's name followed by the stage.
 */
package ru.pribelix.drawing.model

import android.os.Parcel
import android.os.Parcelable
import ru.pribelix.R

data class DrawingModel(
    val drawing: Drawing,
    val currentStage: Int
): Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes the name and then the stage, and createFromParcel must read them back in this same
     * order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(drawing.name)
        parcel.writeInt(currentStage)
    }

    // Falls back to the placeholder when the stage is out of range
    val currentImage: Int
        get() {
            val stages = drawing.stageRes
            return if (currentStage < 0 || currentStage > stages.lastIndex) {
                R.mipmap.img_logo_placeholder
            } else {
                stages[currentStage]
            }
        }

    val stageCount: Int
        get() = drawing.stageRes.size

    /**
     * With six stages this is true only at stage 5, and a stage out of range is never the last.
     */
    val isLastStage: Boolean
        get() = currentStage == stageCount - 1

    companion object CREATOR : Parcelable.Creator<DrawingModel> {
        override fun createFromParcel(parcel: Parcel): DrawingModel {
            // enumValueOf throws if the stored name matches no constant, so renaming a constant
            // breaks restoring parcels written before the rename.
            return DrawingModel(enumValueOf<Drawing>(parcel.readString()!!), parcel.readInt())
        }

        override fun newArray(size: Int): Array<DrawingModel?> {
            return arrayOfNulls(size)
        }
    }
}
