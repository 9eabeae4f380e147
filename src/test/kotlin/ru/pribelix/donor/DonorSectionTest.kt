/*
 * Opens the donor section and checks that its three buttons lead to the info page, the map and the
 * registration form, going Back between them. It also checks that opening the section records a
 * Mindbox screen event. The app's event storage is reached through a private field of the DI
 * component.
 */
package ru.pribelix.donor

import android.view.View
import android.webkit.WebView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.pribelix.App
import ru.pribelix.AppTestSupport
import ru.pribelix.R
import ru.pribelix.analytics.mindbox.model.MindboxEventType
import ru.pribelix.analytics.mindbox.storage.MindboxEventStorage
import ru.pribelix.di.AppComponentImpl
import ru.pribelix.donor.ui.DonorFragment
import ru.pribelix.donormap.view.DonorMapFragment
import ru.pribelix.f.b.news.WebViewFragment
import ru.pribelix.presentation.donor.registration.DonorRegistrationFragment
import java.util.concurrent.Executors
import javax.inject.Provider

@RunWith(RobolectricTestRunner::class)
class DonorSectionTest : AppTestSupport() {

    /** The donor section's three buttons open their screens; its marker is queued for Mindbox. */
    @Test
    fun donorButtonsOpenInfoPageMapAndRegistration() {
        launch()
        activity.findViewById<View>(R.id.nav_section_donor).performClick()
        idle()
        assertTrue(topFragment() is DonorFragment)
        // The storage provider is private in AppComponentImpl, so it is read by reflection from
        // the application's component.
        @Suppress("UNCHECKED_CAST")
        val queued = (AppComponentImpl::class.java.getDeclaredField("mindBoxEventStorageProvider").apply { isAccessible = true }
            .get((RuntimeEnvironment.getApplication() as App).appComponent) as Provider<MindboxEventStorage>).get()
        // Queued in Room (read off the main thread, as Room demands) or already uploaded by the worker.
        idleUntil(20_000) { server.requests("/operations/async").any { it.query["operation"] == "ViewDonationApplication" } ||
            Executors.newSingleThreadExecutor().submit<Boolean> { queued.getAll().any { it.type == MindboxEventType.DONOR_SCREEN } }.get() }

        click(R.id.moreInfoButton)
        assertTrue(topFragment() is WebViewFragment)
        // The info button loads a fixed page into the shared WebView.
        assertEquals("https://charity.example/main/node/7471", shadowOf(activity.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
        // Back returns to the donor screen, so the next button can be found.
        activity.onBackPressed()
        idle()
        click(R.id.mainButton)
        assertTrue(topFragment() is DonorMapFragment)
        activity.onBackPressed()
        idle()
        click(R.id.settingsButton)
        assertTrue(topFragment() is DonorRegistrationFragment)
    }

    private fun click(id: Int) {
        activity.findViewById<View>(id).performClick()
        idle()
    }
}
