/*
 * Hosts a two-page tab screen and reports each shown page to analytics. onViewCreated connects the
 * pager adapter to the tab bar. It logs the first page only on a fresh creation and logs later
 * page switches through a listener. trackTabOpened logs a screen event for the given position and
 * also sends a push event for position 0. The floating button navigates to the donation
 * destination, tagged with the ABOUT_FUND source and using replace navigation options.
 */
package ru.pribelix.about

import android.os.Bundle
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.tabs.TabLayout
import ru.pribelix.R
import ru.pribelix.R.id as ViewIds
import ru.pribelix.c.a.analytics.AnalyticsEvents
import ru.pribelix.c.a.b.b.markers.AboutFundScreenEvent
import ru.pribelix.c.a.b.source.DonationSource
import ru.pribelix.ui.base.BaseFragment
import ru.pribelix.f.b.screen.destination.Destinations
import ru.pribelix.navigation.options.NavOptions
import ru.pribelix.f.b.visibility.getAnalyticsTracker
import ru.pribelix.f.b.visibility.navigateTo

class AboutFragment : BaseFragment() {

    override val layoutResId = R.layout.fragment_about

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val viewPager = view.findViewById<ViewPager>(ViewIds.viewPager)
        // When saved state exists, the view is being recreated, so the first-page event is skipped
        // to avoid logging the same opening twice.
        if (savedInstanceState == null) {
            trackTabOpened(0)
        }
        val aboutPagerAdapter = AboutPagerAdapter(resources, childFragmentManager)
        viewPager.adapter = aboutPagerAdapter
        view.findViewById<TabLayout>(ViewIds.tabLayout).setupWithViewPager(viewPager)
        // The listener covers switches between pages, and the opening of page 0 comes from the
        // call above.
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                trackTabOpened(position)
            }
        })

        requireView().findViewById<FloatingActionButton>(ViewIds.donateButton).setOnClickListener {
            activity?.navigateTo(Destinations.donationDestination(DonationSource.ABOUT_FUND), NavOptions.replace())
        }
    }

    private fun trackTabOpened(position: Int) {
        val screenOpenEvent = AnalyticsEvents.aboutScreen(position)
        getAnalyticsTracker().trackEvent(screenOpenEvent)
        // Position 0 is the fund tab, so only that tab also sends the push event.
        if (position == 0) {
            getAnalyticsTracker().sendPushEvent(AboutFundScreenEvent())
        }
    }
}
