/*
 * Supplies one page fragment per DonationOption in list order, so page positions match the list
 * and the tab positions built by DonationOptionsFragment.
 */
package ru.pribelix.donation.options

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import ru.pribelix.donation.cardpayment.CardDonationFragment
import ru.pribelix.googlepay.donation.ui.GooglePayDonationFragment
import ru.pribelix.googlepay.donation.model.DonationOption
import ru.pribelix.donation.sms.SmsDonationFragment

class DonationPagerAdapter(
    val donationOptions: List<DonationOption>,
    fragmentManager: FragmentManager
) : FragmentPagerAdapter(fragmentManager) {

    override fun getCount(): Int = donationOptions.size

    /**
     * FragmentPagerAdapter calls this only when no fragment exists yet for the position. The when
     * is an exhaustive expression, so a new DonationOption value needs a branch here.
     */
    override fun getItem(position: Int): Fragment =
        when (donationOptions[position]) {
            DonationOption.GOOGLE_PAY -> GooglePayDonationFragment()
            DonationOption.SMS -> SmsDonationFragment()
            DonationOption.CARD -> CardDonationFragment()
        }
}
