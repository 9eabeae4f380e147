package ru.pribelix.presentation.main

import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.pribelix.AppTestSupport
import ru.pribelix.R
import ru.pribelix.home.view.HomeFragment

@RunWith(RobolectricTestRunner::class)
class AppStartTest : AppTestSupport() {

    @Test
    fun startShowsHomeWithFiveSectionBar() {
        launch()
        val bar = activity.findViewById<BottomNavigationView>(R.id.bottomNavigationView)
        assertEquals(5, bar.menu.size())
        assertEquals(R.id.nav_section_home, bar.selectedItemId)
        idleUntil { texts().contains("Донорская суббота в центре крови") }
        assertTrue(topFragment() is HomeFragment)
    }
}
