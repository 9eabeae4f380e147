/*
 * Hosts the donation method chooser, made of a toolbar, a tab strip and a pager with one page per
 * payment option. On creation it takes a DonationOptionsViewModel whose factory reads the
 * component from a PaymentViewModel. Once the activity exists, it observes that view model's
 * state, showing a spinner while loading and building tabs and pages when options are available.
 * Selecting a page, and the first display on a fresh start, sends a first-step analytics event
 * built from the option and the source passed to newInstance. Screenshots are blocked while the
 * view exists.
 */
package ru.pribelix.donation.options

import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.Toolbar
import androidx.core.os.bundleOf
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import ru.pribelix.R
import ru.pribelix.c.a.analytics.AnalyticsEvents
import ru.pribelix.c.a.b.source.DonationSource
import ru.pribelix.ui.base.BaseFragment
import ru.pribelix.presentation.base.ViewModelFactory
import ru.pribelix.f.b.visibility.allowScreenshots
import ru.pribelix.f.b.visibility.disallowScreenshots
import ru.pribelix.f.b.visibility.getAnalyticsTracker
import ru.pribelix.f.b.visibility.hideKeyboard
import ru.pribelix.f.b.visibility.setupToolbar
import ru.pribelix.donation.analytics.PaymentViewModel
import ru.pribelix.googlepay.donation.model.DonationOption
import ru.pribelix.googlepay.donation.model.DonationOptionsState
import ru.pribelix.googlepay.donation.model.DonationOptionsViewModel

class DonationOptionsFragment : BaseFragment() {

    private lateinit var donationOptionsViewModel: DonationOptionsViewModel

    override val layoutResId: Int
        get() = R.layout.fragment_donation_options

    /**
     * Undoes the disallowScreenshots call in onViewCreated, so the activity allows screenshots
     * again once this view is gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        requireActivity().allowScreenshots()
    }

    override fun onStop() {
        super.onStop()
        // During a configuration change such as rotation the keyboard is left alone; only a real
        // stop hides it.
        if (!requireActivity().isChangingConfigurations) {
            requireActivity().hideKeyboard()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireActivity().disallowScreenshots()
        setupToolbar(
            requireView().findViewById<Toolbar>(R.id.toolbarView),
            hasBackButton = true,
            configure = { setTitle(R.string.donation_toolbar_title) })
        // This listener reacts when the user moves to another page; the page shown first is
        // tracked from renderState instead.
        requireView().findViewById<ViewPager>(R.id.viewPager)
            .addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
                override fun onPageSelected(position: Int) {
                    trackSelectedOption(position)
                    requireActivity().hideKeyboard()
                }
            })
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // viewLifecycleOwner ends the subscription when the view is destroyed, and
        // savedInstanceState is null only on a fresh start, which renderState receives as
        // isFirstStart.
        donationOptionsViewModel.donationOptionsLiveData.observe(viewLifecycleOwner, Observer { state ->
            renderState(state, savedInstanceState == null)
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The factory lambda runs only when the store has no DonationOptionsViewModel yet. It
        // reads the donation component from a PaymentViewModel scoped to this same fragment.
        donationOptionsViewModel = ViewModelProviders.of(this, ViewModelFactory {
            ViewModelProviders.of(this)[PaymentViewModel::class.java].donationComponent.donationOptionsViewModel
        })[DonationOptionsViewModel::class.java]
    }

    private fun renderState(state: DonationOptionsState, isFirstStart: Boolean) {
        when (state) {
            is DonationOptionsState.Loading -> {
                requireView().findViewById<ProgressBar>(R.id.progressView).visibility = View.VISIBLE
            }
            is DonationOptionsState.Available -> {
                requireView().findViewById<ProgressBar>(R.id.progressView).visibility = View.GONE
                // A new adapter and new tabs are built for every Available emission, so each
                // emission replaces the pages shown before.
                setupTabs(state.availableDonationOptions)
                // The initially shown option is tracked only once, not after recreation
                if (isFirstStart) {
                    trackSelectedOption(requireView().findViewById<ViewPager>(R.id.viewPager).currentItem)
                }
            }
        }
    }

    private fun setupTabs(donationOptions: List<DonationOption>) {
        requireView().findViewById<ViewPager>(R.id.viewPager).adapter =
            DonationPagerAdapter(donationOptions, childFragmentManager)
        requireView().findViewById<TabLayout>(R.id.tabLayout).setupWithViewPager(
            requireView().findViewById<ViewPager>(R.id.viewPager)
        )
        // setupWithViewPager creates one tab per adapter page. The loop below indexes
        // donationOptions by tab position, so a count mismatch throws IllegalArgumentException
        // here instead.
        require(requireView().findViewById<TabLayout>(R.id.tabLayout).tabCount == donationOptions.size) {
            "Tab count and donations options are not equals"
        }
        for (position in 0 until requireView().findViewById<TabLayout>(R.id.tabLayout).tabCount) {
            val option = donationOptions[position]
            // Google Pay uses its own tab layout and, through the else branch below, gets no icon
            // or title set. SMS and card share one layout and get theirs set here.
            val tabResId =
                if (option == DonationOption.GOOGLE_PAY) R.layout.item_donation_tab_google_pay else R.layout.item_donation_tab
            // attachToRoot is false because the view is attached by assigning it as the tab's
            // customView below.
            val tabView = layoutInflater.inflate(tabResId, requireView().findViewById<TabLayout>(R.id.tabLayout), false)
            when (option) {
                DonationOption.SMS -> {
                    tabView.findViewById<AppCompatImageView>(R.id.tabIconView).setImageResource(R.drawable.ic_sms)
                    tabView.findViewById<TextView>(R.id.tabTitleView).setText(R.string.donation_option_tab_sms)
                }
                DonationOption.CARD -> {
                    tabView.findViewById<AppCompatImageView>(R.id.tabIconView).setImageResource(R.drawable.ic_credit_card)
                    tabView.findViewById<TextView>(R.id.tabTitleView).setText(R.string.donation_option_tab_card)
                }
                else -> Unit
            }
            requireView().findViewById<TabLayout>(R.id.tabLayout).getTabAt(position)?.customView = tabView
        }
    }

    /**
     * Looks up the option by page position in the current adapter. Nothing is sent if no adapter
     * is set yet or the fragment has no source argument; for example, a fragment created without
     * newInstance never tracks.
     */
    private fun trackSelectedOption(position: Int) {
        val pagerAdapter = requireView().findViewById<ViewPager>(R.id.viewPager).adapter as? DonationPagerAdapter
        val donationSource = arguments?.getParcelable<DonationSource>(SOURCE_ARGUMENT)
        if (pagerAdapter != null && donationSource != null) {
            getAnalyticsTracker().trackEvent(
                AnalyticsEvents.donateFirstStepScreen(
                    pagerAdapter.donationOptions[position],
                    donationSource
                )
            )
        }
    }

    companion object {

        private const val SOURCE_ARGUMENT = "donation_screen_source"

        /**
         * The source is kept in arguments rather than a field, so it survives fragment recreation
         * and is read back in trackSelectedOption.
         */
        fun newInstance(screenSource: DonationSource): DonationOptionsFragment =
            DonationOptionsFragment().apply {
                arguments = bundleOf(SOURCE_ARGUMENT to screenSource)
            }
    }
}
