/*
 * Factory functions that map app screens to Destination values. Sections reached by resource id
 * return IdDestination, and some of them carry their screen-source object as the argument. The
 * rest return FragmentDestination subclasses that build a fragment on request. Every article
 * function goes through createArticleDestination and differs only in the UrlType it passes.
 */
package ru.pribelix.f.b.screen.destination

import ru.pribelix.R
import ru.pribelix.c.a.b.source.DonationSource
import ru.pribelix.c.a.b.source.DonorScreenSource
import ru.pribelix.c.a.b.source.VolunteeringSource
import ru.pribelix.f.b.news.UrlType
import ru.pribelix.f.b.news.WebViewFragment
import ru.pribelix.f.b.screen.destination.Destination.FragmentDestination
import ru.pribelix.f.b.screen.destination.Destination.IdDestination

object Destinations {

    fun homeSectionDestination(): IdDestination = IdDestination(R.id.nav_section_home)

    fun profileSectionDestination(): IdDestination = IdDestination(R.id.nav_section_profile)

    /**
     * The argument field is typed Any?, so whoever reads it has to cast it back to
     * VolunteeringSource.
     */
    fun volunteerSectionDestination(
        screenSource: VolunteeringSource
    ): IdDestination = IdDestination(R.id.nav_section_volunteer, screenSource)

    fun donorSectionDestination(
        screenSource: DonorScreenSource
    ): IdDestination = IdDestination(R.id.nav_section_donor, screenSource)

    /**
     * The source goes into the destination instance and reaches
     * DonationOptionsFragment.newInstance only when createFragment runs.
     */
    fun donationDestination(
        screenSource: DonationSource
    ): FragmentDestination = ScreenDestination(screenSource)

    /**
     * The wrapper class names differ from the screens they open: MainDestination builds the donor
     * map, SettingsDestination builds donor registration and FeedDestination builds the drawing
     * flow.
     */
    fun donorMapDestination(): FragmentDestination = MainDestination()

    fun donorRegistrationDestination(): FragmentDestination = SettingsDestination()

    fun drawingFlowDestination(): FragmentDestination = FeedDestination()

    /**
     * The actual flag selects the UrlType: true gives ACTUAL_NEWS and false gives NEWS, while url
     * and title pass through unchanged.
     */
    fun newsDestination(
        url: String,
        actual: Boolean,
        title: String
    ): FragmentDestination = createArticleDestination(
        url = url,
        urlType = if (actual) UrlType.ACTUAL_NEWS else UrlType.NEWS,
        title = title
    )

    fun volunteerDestination(
        url: String,
        title: String
    ): FragmentDestination = createArticleDestination(
        url = url,
        urlType = UrlType.VOLUNTEER,
        title = title
    )

    fun donorDestination(
        url: String,
        title: String
    ): FragmentDestination = createArticleDestination(
        url = url,
        urlType = UrlType.DONOR,
        title = title
    )

    fun otherDestination(
        url: String,
        title: String
    ): FragmentDestination = createArticleDestination(
        url = url,
        urlType = UrlType.OTHER,
        title = title
    )

    /**
     * Packs url, type and title into WebViewFragment.Arguments in that positional order, without
     * checking url here.
     */
    private fun createArticleDestination(
        url: String,
        urlType: UrlType,
        title: String
    ): FragmentDestination = ArticleDestination(
        WebViewFragment.Arguments(url, urlType, title)
    )
}
