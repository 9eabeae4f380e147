/*
 * Runs one scripted session rather than checking anything. The stub server is started first, then
 * the activity is set up and switched to the chosen section. The main looper is pumped for a fixed
 * time, and the decor view is walked for its texts and drawn into a PNG. The server is stopped
 * only after the screenshot is written.
 */
package ru.pribelix

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import ru.pribelix.presentation.main.view.MainActivity
import ru.pribelix.stubserver.StubServer
import java.io.File

/**
 * The app's start command (README): boots App and MainActivity under Robolectric with the stub server,
 * opens the section named by -Dsection (home, donor, volunteer, profile, about), prints the texts on
 * screen and writes target/screen-<section>.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    @Test
    fun start() {
        // The server is installed before the activity is built, so it is already in place when the
        // activity sets up and starts loading.
        val server = StubServer().start().install()
        val section = System.getProperty("section") ?: "home"
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Maps each accepted -Dsection value to its bottom-navigation item; any other value stops
        // the run with "unknown section".
        val ids = mapOf(
            "home" to R.id.nav_section_home, "donor" to R.id.nav_section_donor,
            "volunteer" to R.id.nav_section_volunteer, "profile" to R.id.nav_section_profile,
            "about" to R.id.nav_section_about
        )
        activity.findViewById<BottomNavigationView>(R.id.bottomNavigationView).selectedItemId =
            ids[section] ?: error("unknown section $section")
        // Twenty rounds of idle plus a 100 ms sleep give background work about two seconds to
        // finish. No condition is checked, so slower loading is captured in whatever state it has
        // reached.
        repeat(20) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(100)
        }
        val root = activity.window.decorView
        println("Texts on screen ($section):")
        printTexts(root)
        // coerceAtLeast(1) keeps createBitmap from getting a zero size when the view was never
        // laid out. For example, a 0x0 decor view still gives a 1x1 image.
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // The path is relative to the working directory; outputStream does not create a missing
        // target folder.
        val file = File("target/screen-$section.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: ${file.absolutePath}")
        server.stop()
    }

    /**
     * A view that is not shown returns at once, so its whole subtree is skipped.
     */
    private fun printTexts(view: View) {
        if (!view.isShown) return
        if (view is TextView && view.text.isNotBlank()) println("  " + view.text)
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
    }
}
