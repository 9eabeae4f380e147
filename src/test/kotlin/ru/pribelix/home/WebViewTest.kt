/*
 * Robolectric tests of the news-list web page: what it loads, which links it hands to native
 * screens, how a load error swaps in a retry view, and how back moves through web history. The
 * tests drive the WebView's client directly with handmade requests from request, and Robolectric's
 * shadow records loads, reloads and back calls. Every test first opens the page from Home's news
 * link through openNewsList.
 */
package ru.pribelix.home

import android.net.Uri
import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.widget.Toolbar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import ru.pribelix.AppTestSupport
import ru.pribelix.R
import ru.pribelix.donation.options.DonationOptionsFragment
import ru.pribelix.f.b.news.WebViewFragment
import ru.pribelix.home.view.HomeFragment

/** A page's navigation request (or one of its resources' requests), as the WebView hands it to its client. */
fun request(url: String, gesture: Boolean, mainFrame: Boolean = true) = object : WebResourceRequest {
    // A tapped link is modelled as a non-redirect, and an untapped load as a redirect; mainFrame
    // false marks a resource of the page, such as an image.
    override fun getUrl(): Uri = Uri.parse(url)
    override fun isForMainFrame() = mainFrame
    override fun isRedirect() = !gesture
    override fun hasGesture() = gesture
    override fun getMethod() = "GET"
    override fun getRequestHeaders() = emptyMap<String, String>()
}

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "ru")
class WebViewTest : AppTestSupport() {

    /**
     * Both are getters that look the views up again on each use, because the WebView exists only
     * after the news page has been pushed.
     */
    private val webView get() = activity.findViewById<WebView>(R.id.webView)
    private val client: WebViewClient get() = shadowOf(webView).webViewClient

    private fun openNewsList() {
        launch()
        activity.findViewById<View>(R.id.newsLinkView).performClick()
        idle()
    }

    @Test
    fun newsListOpensWithHelpAndADonationLinkOpensTheOptions() {
        val before = amplitudeEvents().size
        openNewsList()
        assertTrue(topFragment() is WebViewFragment)
        assertEquals("https://m.foundation.example/main/about/news/latest?webview=1", shadowOf(webView).lastLoadedUrl)
        assertEquals("Новости", activity.findViewById<Toolbar>(R.id.toolbarView).title)
        assertTrue(activity.findViewById<View>(R.id.helpButton).isShown)
        // The user taps a donation link inside the page.
        val view = webView
        // True means the client handled the tapped donation link itself instead of letting the
        // WebView load it, and the options screen is pushed.
        assertTrue(client.shouldOverrideUrlLoading(view, request("https://donate.charity.example/pay", true)))
        idle()
        assertTrue(topFragment() is DonationOptionsFragment)
        activity.onBackPressed()
        idle()
        assertTrue(topFragment() is WebViewFragment)
        // Polled, since the screen event must appear among those logged after this test began.
        idleUntil { amplitudeEvents(before).contains("All News Screen") }
    }

    @Test
    fun onlyTappedDonationLinksLeaveThePage() {
        openNewsList()
        val view = webView
        // A tapped link that is not a donation link stays inside the page.
        assertFalse(client.shouldOverrideUrlLoading(view, request("https://charity.example/main/news/100", true)))
        // The same donation link without a gesture, as a redirect, also stays in the page, so no
        // screen is pushed.
        assertFalse(client.shouldOverrideUrlLoading(view, request("https://donate.charity.example/pay", false)))
        idle()
        assertTrue(topFragment() is WebViewFragment)
        @Suppress("DEPRECATION")
        assertTrue(client.shouldOverrideUrlLoading(view, "https://charity.example/main/donate/sms-6162?x=1"))
        idle()
        assertTrue(topFragment() is DonationOptionsFragment)
    }

    @Test
    fun loadErrorShowsZeroDataAndRetryReloads() {
        openNewsList()
        val error = object : WebResourceError() {
            override fun getErrorCode() = WebViewClient.ERROR_HOST_LOOKUP
            override fun getDescription() = "net::ERR_NAME_NOT_RESOLVED"
        }
        // An image of the page that fails to load leaves the page shown.
        client.onReceivedError(webView, request("https://cdn.foundation.example/cover.png", false, mainFrame = false), error)
        // A failed subresource leaves the page visible: only main-frame errors switch to the
        // zero-data view.
        assertFalse(activity.findViewById<View>(R.id.zeroDataView).isShown)
        client.onReceivedError(webView, request("https://m.foundation.example/main/about/news/latest?webview=1", false), error)
        // The page's own request failing hides the WebView and shows the zero-data view in its
        // place.
        assertTrue(activity.findViewById<View>(R.id.zeroDataView).isShown)
        assertFalse(webView.isShown)
        activity.findViewById<View>(R.id.retryButton).performClick()
        assertFalse(activity.findViewById<View>(R.id.zeroDataView).isShown)
        assertTrue(webView.isShown)
        // Retry reloads the current page once instead of loading the URL again, and restores the
        // WebView.
        assertEquals(1, shadowOf(webView).reloadInvocations)
    }

    @Test
    fun backWalksTheWebHistoryFirst() {
        openNewsList()
        // The page loaded, then the user followed a link inside it.
        shadowOf(webView).pushEntryToHistory("https://m.foundation.example/main/about/news/latest?webview=1")
        shadowOf(webView).pushEntryToHistory("https://charity.example/main/news/100")
        // With two history entries, the first back goes back inside the WebView and the news
        // screen stays on top.
        activity.onBackPressed()
        idle()
        assertTrue(topFragment() is WebViewFragment)
        assertEquals(1, shadowOf(webView).goBackInvocations)
        // The second back leaves the page and returns to Home.
        activity.onBackPressed()
        idle()
        assertTrue(topFragment() is HomeFragment)
    }
}
