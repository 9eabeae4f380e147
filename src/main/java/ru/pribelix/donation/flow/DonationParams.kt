/*
 * Carries the donation amount, optional card number and save-card flag as a hand-written
 * Parcelable, so it can travel inside Android bundles such as the 3-D Secure arguments.
 */
package ru.pribelix.donation.flow

import android.os.Parcel
import android.os.Parcelable

class DonationParams(
	val amount: String,
	val cardNumber: String? = null,
	val saveCard: Boolean = false,
) : Parcelable {
	override fun describeContents(): Int {
		return 0
	}

	/**
	 * The read order in createFromParcel must match this write order: amount, cardNumber, saveCard.
	 */
	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeString(amount)
		parcel.writeString(cardNumber)
		// The Boolean is stored as an int, 1 or 0; reading treats any non-zero value as true.
		parcel.writeInt(if (saveCard) 1 else 0)
	}

	class ParamsCreator : Parcelable.Creator<DonationParams> {
		override fun createFromParcel(source: Parcel): DonationParams {
			// amount is written first and non-null, so the !! throws when the read order no longer
			// matches the write order.
			return DonationParams(
				source.readString()!!,
				source.readString(),
				source.readInt() != 0
			)
		}

		override fun newArray(size: Int): Array<DonationParams?> {
			return arrayOfNulls(size)
		}
	}

	companion object {
		@JvmField
		val CREATOR: Parcelable.Creator<DonationParams> =
			ParamsCreator()
	}
}
