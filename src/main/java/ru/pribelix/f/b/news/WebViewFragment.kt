/*
 * Shows the URL given in Parcelable Arguments in a WebView, with a toolbar title, a progress
 * overlay, an error view with retry, and back navigation through the page history. Links to
 * donation addresses are stopped and replaced by navigation to the donation screen, and news kinds
 * also get a help button that does the same. WebView state is kept in the fragment's own arguments
 * bundle, both on save and before leaving for donation, and onViewCreated restores it instead of
 * loading the URL. Instances must come from create, since parseArguments throws without the
 * ARGUMENTS entry.
 */
package ru.pribelix.f.b.news

import android.annotation.TargetApi
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import androidx.appcompat.widget.Toolbar
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.webkit.WebResourceErrorCompat
import androidx.webkit.WebViewClientCompat
import com.google.android.material.floatingactionbutton.FloatingActionButton
import ru.pribelix.R
import ru.pribelix.R.id as ViewIds
import ru.pribelix.c.a.analytics.AnalyticsEvents
import ru.pribelix.c.a.b.source.DonationSource
import ru.pribelix.util.VersionChecks
import ru.pribelix.ui.base.BaseFragment
import ru.pribelix.f.b.screen.BackHandler
import ru.pribelix.f.b.screen.destination.Destinations
import ru.pribelix.navigation.options.NavOptions
import ru.pribelix.f.b.visibility.getAnalyticsTracker
import ru.pribelix.f.b.visibility.navigateTo
import ru.pribelix.f.b.visibility.setupToolbar

class WebViewFragment : BaseFragment(), BackHandler {
    override val layoutResId = R.layout.fragment_web_view

    override fun onDestroyView() {
        if (VersionChecks.isAtLeastLollipop) {
            requireView().findViewById<WebView>(ViewIds.webView).destroy()
        }

        // Runs after destroy, so requireView still returns the view at that point.
        super.onDestroyView()
    }

    /**
     * Writes into the arguments bundle, not outState; with no view nothing is saved.
     */
    override fun onSaveInstanceState(outState: Bundle) = view?.findViewById<WebView>(ViewIds.webView).saveWebViewState()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Analytics fire only on a fresh start, not when the fragment is recreated from saved
        // state.
        if (savedInstanceState == null) {
            openDefaultScreen()
        }

        setupToolbar(requireView().findViewById<Toolbar>(ViewIds.toolbarView), true) {
            title = parseArguments().title
        }
        requireView().findViewById<View>(ViewIds.retryButton).setOnClickListener { reloadPage() }

        when (parseArguments().urlType) {
            UrlType.NEWS, UrlType.ACTUAL_NEWS -> {
                requireView().findViewById<FloatingActionButton>(ViewIds.helpButton).setOnClickListener {
                    // The type is read again on each click; any type but the two news kinds
                    // returns without navigating.
                    val donationSource = when (parseArguments().urlType) {
                        UrlType.NEWS -> DonationSource.NEWS
                        UrlType.ACTUAL_NEWS -> DonationSource.ACTUAL_NEWS
                        else -> return@setOnClickListener
                    }

                    openDonationScreen(donationSource)
                }

                requireView().findViewById<View>(ViewIds.helpButtonContainer).visibility = View.VISIBLE
            }
            else -> requireView().findViewById<View>(ViewIds.helpButtonContainer).visibility = View.GONE
        }

        val webViewClient = object : WebViewClientCompat() {
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceErrorCompat) {
                // Both error overloads lead to onLoadError, so the error view shows whichever one
                // the platform calls. This one comes for every resource too: only the page counts.
                super.onReceivedError(view, request, error)
                if (request.isForMainFrame) onLoadError()
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                // The fragment's view is reached with ?., so a callback arriving after the view is
                // gone changes nothing.
                this@WebViewFragment.view?.findViewById<View>(ViewIds.progressBarContainer)?.isVisible = false
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                this@WebViewFragment.view?.findViewById<View>(ViewIds.progressBarContainer)?.isVisible = true
            }

            override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
                super.onReceivedError(view, errorCode, description, failingUrl)
                onLoadError()
            }

            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                // Returning true cancels the WebView's own load, so a URL containing the donation
                // host opens the donation screen instead.
                return (url.isDonationUrl()).also {
                    if (it) openDonationScreen(DonationSource.WEB_VIEW_LINK)
                }
            }

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                // This overload also needs a user gesture, so redirects or script loads to a
                // donation URL load in the page as usual.
                return (request.url.toString().isDonationUrl() && request.hasGesture()).also {
                    if (it) openDonationScreen(DonationSource.WEB_VIEW_LINK)
                }
            }
        }

        with(requireView().findViewById<WebView>(ViewIds.webView)) {
            settings.javaScriptEnabled = true

            this.isFocusable = false
            webChromeClient = WebChromeClient()
            this.webViewClient = webViewClient

            // Saved state wins over the URL, so coming back from donation or recreation restores
            // the page and its history.
            val webViewState = bundleOrEmpty.getBundle(WEB_VIEW_STATE)
            if (webViewState != null) {
                restoreState(webViewState)
            } else {
                loadUrl(parseArguments().url)
            }
        }
    }

    /**
     * True means WebView history took the back press; false leaves it to the caller.
     */
    override fun handleBackPress() = with(requireView().findViewById<WebView>(ViewIds.webView)) {
        if (canGoBack()) {
            goBack(); true
        } else false
    }

    private fun String.isDonationUrl() = contains(URL_DONATION).or(contains(URL_DONATION_SMS))

    /**
     * With null arguments a new Bundle comes back on each call, so state written to it is lost.
     */
    private val bundleOrEmpty get() = arguments ?: Bundle()

    private fun parseArguments(): Arguments = arguments?.getParcelable<Arguments>(ARGUMENTS)
        ?: throw IllegalArgumentException("There is no argument with key: $ARGUMENTS")

    private fun openDonationScreen(donationSource: DonationSource) {
        // Saved first so the page and history come back when this fragment is shown again.
        view?.findViewById<WebView>(ViewIds.webView).saveWebViewState()

        activity?.apply {
            navigateTo(Destinations.donationDestination(donationSource), NavOptions.replace())
        }
    }

    private fun reloadPage() {
        // Undoes what onLoadError hid and showed before reloading.
        requireView().findViewById<View>(ViewIds.zeroDataView).visibility = View.GONE
        requireView().findViewById<View>(ViewIds.contentView).visibility = View.VISIBLE
        requireView().findViewById<View>(ViewIds.progressBarContainer).visibility = View.VISIBLE

        requireView().findViewById<WebView>(ViewIds.webView).reload()
    }

    // The state goes into the arguments bundle so that it outlives the fragment's view
    private fun WebView?.saveWebViewState() {
        if (this == null) return

        Bundle().let {
            saveState(it)
            bundleOrEmpty.putBundle(WEB_VIEW_STATE, it)
        }
    }

    private fun onLoadError() {
        view?.findViewById<View>(ViewIds.zeroDataView)?.isVisible = true
        view?.findViewById<View>(ViewIds.progressBarContainer)?.isVisible = false
        view?.findViewById<View>(ViewIds.contentView)?.isVisible = false
    }

    private fun openDefaultScreen() {
        // Only the news types are tracked; other types return with no event.
        val analyticsEvent = when (parseArguments().urlType) {
            UrlType.NEWS -> AnalyticsEvents.allNewsScreen()
            UrlType.ACTUAL_NEWS -> AnalyticsEvents.actualNewsScreen()
            else -> return
        }

        getAnalyticsTracker().trackEvent(analyticsEvent)
    }

    /**
     * Fields are written as url, type name, title and read back in that same order; the type
     * travels by name, so valueOf throws on an unknown name.
     */
    class Arguments(val url: String, val urlType: UrlType, val title: String) : Parcelable {
        override fun writeToParcel(dest: Parcel, flags: Int) = dest.run {
            writeString(url)
            writeString(urlType.name)
            writeString(title)
        }

        override fun describeContents() = 0

        companion object CREATOR : Parcelable.Creator<Arguments> {
            override fun createFromParcel(source: Parcel) = source.run {
                Arguments(readString(), UrlType.valueOf(readString()), readString())
            }

            override fun newArray(size: Int) = arrayOfNulls<Arguments?>(size)
        }
    }

    companion object {
        private const val ARGUMENTS = "web_view_arguments"
        private const val WEB_VIEW_STATE = "web_view_state"
        private const val URL_DONATION = "donate.charity.example"
        private const val URL_DONATION_SMS = "charity.example/main/donate/sms-6162"

        fun create(args: Arguments) = WebViewFragment().apply {
            // The only place that puts the ARGUMENTS entry in, which parseArguments needs.
            this.arguments = bundleOf(ARGUMENTS to args)
        }
    }
}
