package ru.pribelix

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import org.junit.After
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import ru.pribelix.presentation.main.view.MainActivity
import ru.pribelix.stubserver.StubServer

/**
 * Base of the jobs' tests: each test gets its own stub server, with the app pointed at it, and
 * starts MainActivity the way the launcher does.
 */
abstract class AppTestSupport {

    lateinit var server: StubServer
    lateinit var controller: ActivityController<MainActivity>
    val activity: MainActivity get() = controller.get()

    @Before
    fun startServer() {
        // AndroidViewModelFactory keeps the first test's Application in a static: drop it so each test's App is used
        ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("sInstance")
            .apply { isAccessible = true }.set(null, null)
        server = StubServer().start().install()
    }

    @After
    fun stopServer() {
        System.clearProperty(StubServer.PROPERTY)
        server.stop()
    }

    fun launch(): MainActivity {
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        idle()
        return activity
    }

    /** Runs the main looper until [condition] holds, giving background threads (network, Rx io) time. */
    fun idleUntil(timeoutMs: Long = 10_000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            check(System.currentTimeMillis() < end) { "condition not met in $timeoutMs ms" }
            Thread.sleep(20)
        }
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** The visible fragment on top of MainActivity's container. */
    fun topFragment(): Fragment? = activity.supportFragmentManager.findFragmentById(R.id.fragmentContainer)

    /** The first fragment of type [T] in the activity, its children included. */
    inline fun <reified T : Fragment> find(): T? = allFragments(activity.supportFragmentManager).filterIsInstance<T>().firstOrNull()

    fun allFragments(manager: FragmentManager): List<Fragment> =
        manager.fragments.flatMap { listOf(it) + allFragments(it.childFragmentManager) }

    /** Texts of the shown TextViews under [view] (the window by default). */
    fun texts(view: View = activity.window.decorView): List<String> {
        val out = ArrayList<String>()
        fun walk(v: View) {
            if (!v.isShown) return
            if (v is TextView && v.text.isNotBlank()) out.add(v.text.toString())
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(view)
        return out
    }
}
