/*
 * Shows the donor screen, whose three buttons each replace the current screen with another
 * destination, and reports analytics events. Screen-open tracking runs only on a fresh creation.
 * It reads the screen source that newInstance or setScreenSource put into the fragment's
 * arguments.
 */
package ru.pribelix.donor.ui

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.core.os.bundleOf
import ru.pribelix.R
import ru.pribelix.R.id as ViewIds
import ru.pribelix.c.a.analytics.AnalyticsEvents
import ru.pribelix.c.a.b.b.markers.DonorScreenEvent
import ru.pribelix.c.a.b.source.DonorScreenSource
import ru.pribelix.ui.base.BaseFragment
import ru.pribelix.f.b.visibility.getAnalyticsTracker
import ru.pribelix.f.b.visibility.navigateTo
import ru.pribelix.navigation.options.NavOptions
import ru.pribelix.f.b.screen.destination.Destinations

class DonorFragment : BaseFragment() {

  override val layoutResId = R.layout.fragment_donor

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // Saved state is non-null only when the fragment is recreated, so this stops the open events
    // from being sent a second time after a rotation or a state restore.
    if (savedInstanceState == null) {
      trackScreenOpen()
    }

    requireView().findViewById<AppCompatButton>(ViewIds.mainButton).setOnClickListener {
      // activity is null once the fragment is detached, so a late click is ignored instead of
      // crashing.
      activity?.let {
        it.navigateTo(Destinations.donorMapDestination(), NavOptions.replace())
      }
    }

    requireView().findViewById<AppCompatButton>(ViewIds.settingsButton).setOnClickListener {
      activity?.let {
        it.navigateTo(Destinations.donorRegistrationDestination(), NavOptions.replace())
      }
    }

    requireView().findViewById<AppCompatButton>(ViewIds.moreInfoButton).setOnClickListener {
      // The event is tracked before the activity check, so it is recorded even when navigation is
      // skipped.
      getAnalyticsTracker().trackEvent(AnalyticsEvents.donorScreenMoreInfo())
      activity?.let {
        val toolbarTitle = getString(R.string.donor_toolbar_title)
        val donorUrl = "https://charity.example/main/node/7471"
        it.navigateTo(Destinations.donorDestination(donorUrl, toolbarTitle), NavOptions.replace())
      }
    }
  }

  private fun trackScreenOpen() {
    getAnalyticsTracker().sendPushEvent(DonorScreenEvent())

    // The push event above is always sent, but the source-specific event is sent only when the
    // arguments hold a DonorScreenSource under ARGS_KEY.
    arguments?.getParcelable<DonorScreenSource>(ARGS_KEY)?.let {
      val event = AnalyticsEvents.donorScreen(it)
      getAnalyticsTracker().trackEvent(event)
    }
  }

  companion object {
    private const val ARGS_KEY = "donor_screen_source"

    /**
     * This is the intended way to create the fragment, so that trackScreenOpen finds a source.
     */
    fun newInstance(screenSource: DonorScreenSource): DonorFragment {
      return DonorFragment().apply {
        arguments = bundleOf(
            ARGS_KEY to screenSource
        )
      }
    }

    /**
     * If the fragment has no arguments bundle, the safe call makes this do nothing. The change
     * only affects tracking if it happens before a fresh onViewCreated.
     */
    fun setScreenSource(fragment: DonorFragment, screenSource: DonorScreenSource) {
      fragment.arguments?.putParcelable(ARGS_KEY, screenSource)
    }
  }
}
