/*
 * Supplies the two pages of the about screen. Position 0 is the fund page and position 1 is the
 * app page, and getPageTitle and getItem use the same position mapping so each tab title matches
 * its fragment.
 */
package ru.pribelix.about

import android.content.res.Resources
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import ru.pribelix.R
import ru.pribelix.about.app.AboutAppFragment
import ru.pribelix.ui.aboutfund.AboutFundFragment

class AboutPagerAdapter(
    private val resources: Resources,
    fragmentManager: FragmentManager
) : FragmentPagerAdapter(fragmentManager) {
    /**
     * Adding a page means extending both when blocks and getCount together. Otherwise the new
     * position reaches error and throws IllegalStateException.
     */
    override fun getPageTitle(position: Int): CharSequence {
        return resources.getString(when (position){
            0 -> R.string.about_fund_tab_title
            1 -> R.string.about_app_tab_title
            else -> error("Unreachable branch")
        })
    }

    /**
     * A new fragment is built on each call, and FragmentPagerAdapter calls this only when the
     * manager holds no fragment for that position.
     */
    override fun getItem(position: Int): Fragment {
        return when (position){
            0 -> AboutFundFragment()
            1 -> AboutAppFragment()
            else -> error("Unreachable branch")
        }
    }

    override fun getCount(): Int {
        // Positions run 0 to 1, so the error branches above are never reached.
        return 2
    }
}
