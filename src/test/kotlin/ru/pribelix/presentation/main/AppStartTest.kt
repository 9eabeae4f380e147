/*
 * Starts the app once and checks what start-up leaves in place. That covers the five-item bottom
 * bar with Home selected, the Home fragment showing the news headline from the stub server, a
 * planted Timber tree, and unfinished unique work queued under "update_push_token_work".
 */
package ru.pribelix.presentation.main

import androidx.work.WorkManager
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.pribelix.AppTestSupport
import ru.pribelix.R
import ru.pribelix.home.view.HomeFragment
import timber.log.Timber

@RunWith(RobolectricTestRunner::class)
class AppStartTest : AppTestSupport() {

    @Test
    fun startShowsHomeWithFiveSectionBar() {
        launch()
        val bar = activity.findViewById<BottomNavigationView>(R.id.bottomNavigationView)
        // The bar has exactly five items.
        assertEquals(5, bar.menu.size())
        assertEquals(R.id.nav_section_home, bar.selectedItemId)
        idleUntil { texts().contains("Донорская суббота в центре крови") }
        assertTrue(topFragment() is HomeFragment)
        // App.onCreate planted the logging tree and queued the push registration work.
        assertTrue(Timber.treeCount() > 0)
        // Any work under that unique name that is not yet finished shows it was enqueued at start;
        // its result is not awaited.
        assertTrue(WorkManager.getInstance(activity).getWorkInfosForUniqueWork("update_push_token_work").get().any { !it.state.isFinished })
    }
}
