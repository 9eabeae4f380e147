/*
 * Volunteering screen with one button. The button tracks an event and then navigates, replacing
 * the current screen, to a web destination built from a fixed address and a toolbar title. The
 * first creation, with no saved state, sends a push event and, when the arguments carry a source,
 * an analytics event for it. newInstance and setScreenSource write that source into the arguments.
 */
package ru.pribelix.volunteer

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.core.os.bundleOf
import ru.pribelix.R
import ru.pribelix.R.id as ViewIds
import ru.pribelix.c.a.analytics.AnalyticsEvents
import ru.pribelix.c.a.b.b.markers.VolunteeringScreenEvent
import ru.pribelix.c.a.b.source.VolunteeringSource
import ru.pribelix.f.b.screen.destination.Destinations
import ru.pribelix.navigation.options.NavOptions
import ru.pribelix.f.b.visibility.getAnalyticsTracker
import ru.pribelix.f.b.visibility.navigateTo
import ru.pribelix.ui.base.BaseFragment

class VolunteerFragment : BaseFragment() {

    override val layoutResId: Int = R.layout.fragment_volunteer

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // After recreation the saved state is non-null, so an open is counted only once.
        if (savedInstanceState == null) trackScreenOpen()
        requireView().findViewById<AppCompatButton>(ViewIds.volunteering_navigate).setOnClickListener {
            getAnalyticsTracker().trackEvent(AnalyticsEvents.becomeVolunteer())
            // When the fragment is detached there is no activity, and the click only tracks the
            // event.
            activity?.let {
                it.navigateTo(
                    Destinations.volunteerDestination(
                        VOLUNTEER_URL,
                        getString(R.string.volunteer_toolbar_title)
                    ),
                    NavOptions.replace()
                )
            }
        }
    }

    private fun trackScreenOpen() {
        getAnalyticsTracker().sendPushEvent(VolunteeringScreenEvent())
        // Without a source in the arguments, only the push event is sent.
        arguments?.getParcelable<VolunteeringSource>(VOLUNTEER_SCREEN_SOURCE_TAG)?.let {
            getAnalyticsTracker().trackEvent(AnalyticsEvents.volunteeringScreen(it))
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object Factory {

        const val VOLUNTEER_SCREEN_SOURCE_TAG = "volunteer_screen_source"
        private const val VOLUNTEER_URL = "https://charity.example/main/node/30"

        fun newInstance(screenSource: VolunteeringSource): VolunteerFragment = VolunteerFragment().apply {
            arguments = bundleOf(
                VOLUNTEER_SCREEN_SOURCE_TAG to screenSource
            )
        }

        fun setScreenSource(fragment: VolunteerFragment, screenSource: VolunteeringSource) {
            // This only stores the source when arguments already exist, as they do for instances
            // from newInstance. It must run before onViewCreated for the source to be tracked.
            fragment.arguments?.putParcelable(VOLUNTEER_SCREEN_SOURCE_TAG, screenSource)
        }
    }
}
