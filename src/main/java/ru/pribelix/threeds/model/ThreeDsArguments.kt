/*
 * Carries the data needed to start a 3-D Secure check (md, paReq, the ACS URL and the donation
 * parameters) across a Bundle with hand-written Parcelable code. The write order in writeToParcel
 * must match the read order in createFromParcel exactly.
 */
package ru.pribelix.threeds.model

import android.os.Parcel
import android.os.Parcelable
import ru.pribelix.donation.flow.DonationParams

class ThreeDsArguments(
  val md: String,
  val paReq: String,
  val acsUrl: String,
  val params: DonationParams
) : Parcelable {

  override fun describeContents(): Int = 0

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeString(md)
    parcel.writeString(paReq)
    parcel.writeString(acsUrl)
    // DonationParams is written inline, so it is read back directly with its own CREATOR right
    // after the three strings.
    params.writeToParcel(parcel, 0)
  }

  companion object CREATOR : Parcelable.Creator<ThreeDsArguments> {
    override fun createFromParcel(parcel: Parcel): ThreeDsArguments {
      // The !! make a missing string throw instead of producing an object with null fields.
      return ThreeDsArguments(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        DonationParams.CREATOR.createFromParcel(parcel)
      )
    }

    override fun newArray(size: Int): Array<ThreeDsArguments?> {
      return arrayOfNulls(size)
    }
  }
}
