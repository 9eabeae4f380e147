package ru.pribelix.sharing

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.pribelix.R
import ru.pribelix.drawing.DrawingTestSupport
import ru.pribelix.sharing.model2.SocialApp
import ru.pribelix.sharing.ui.SharingFragment
import ru.pribelix.stubserver.StubServer
import java.io.File
import java.nio.file.Files

@RunWith(RobolectricTestRunner::class)
class SharingTest : DrawingTestSupport() {

    /**
     * The image the server sends for sharing, read here to compare bytes.
     */
    private val shareImage = File("stubs/server/data/share.png")

    private fun install(app: SocialApp) {
        // The activity name is made up from the app's package.
        val component = ComponentName(app.packageName, "${app.packageName}.Share")
        shadowOf(activity.packageManager).addActivityIfNotPresent(component)
        // The filter matches what the share intent asks for, ACTION_SEND with an image type.
        shadowOf(activity.packageManager).addIntentFilterForActivity(component, IntentFilter(Intent.ACTION_SEND, "image/*"))
    }

    private fun share(button: Int): Intent {
        click(find<SharingFragment>(), button)
        // peek only looks, so the wait does not take the intent from the queue.
        idleUntil { shadowOf(activity).peekNextStartedActivity() != null }
        // Removes the intent from the queue, so the next share returns its own intent.
        return shadowOf(activity).nextStartedActivity
    }

    private fun Intent.stream(): Uri? = getParcelableExtra(Intent.EXTRA_STREAM)

    /** Serves from a data folder of the test's own, so the test can change what app_share says. */
    private fun ownServer(): File {
        // Starts empty, so requests for app_share fail until the test writes its files.
        val dir = Files.createTempDirectory("share").toFile()
        server.stop()
        // Replaces the shared server with one serving the new folder, and stops the old one first.
        server = StubServer(dir).start().install()
        return dir
    }

    @Test
    fun shareSendsDownloadedImageToChosenApp() {
        openRules()
        install(SocialApp.VK)
        val sent = share(R.id.vkImageButton)
        assertEquals(Intent.ACTION_SEND, sent.action)
        // The intent targets the chosen app's package.
        assertEquals("com.vkontakte.android", sent.`package`)
        assertEquals("Я раскрасил рисунок и помог фонду!", sent.getStringExtra(Intent.EXTRA_TEXT))
        val uri = sent.stream()!!
        // The image is handed over through the app's FileProvider, and its bytes must match the
        // served file.
        assertEquals("ru.pribelix.fileprovider", uri.authority)
        assertArrayEquals(shareImage.readBytes(), activity.contentResolver.openInputStream(uri)!!.readBytes())
        // Exactly one request for the sharing data.
        assertEquals(1, server.requests("/public/app_share").size)
    }

    /** The cache holds for 24 hours: younger data is shared without asking the server, older is fetched again. */
    @Test
    fun sharingDataIsCachedForADay() {
        val hour = 3_600_000L
        val prefs = RuntimeEnvironment.getApplication().getSharedPreferences("pribelix.preferences", Context.MODE_PRIVATE)
        // Data stored 23 hours ago is still inside the 24-hour limit.
        prefs.edit().putString("social_sharing_text", "Из кэша")
            .putLong("social_sharing_update_timestamp", System.currentTimeMillis() - 23 * hour).commit()
        openRules()
        install(SocialApp.OK)
        val cached = share(R.id.okImageButton)
        assertEquals("Из кэша", cached.getStringExtra(Intent.EXTRA_TEXT))
        // the cached data holds no image, so none is attached
        assertNull(cached.stream())
        assertEquals(0, server.requests("/public/app_share").size)

        // Data 25 hours old is too old, so the next share fetches again.
        prefs.edit().putLong("social_sharing_update_timestamp", System.currentTimeMillis() - 25 * hour).commit()
        assertEquals("Я раскрасил рисунок и помог фонду!", share(R.id.okImageButton).getStringExtra(Intent.EXTRA_TEXT))
        assertEquals(1, server.requests("/public/app_share").size)
    }

    /** Only jpeg and png are kept: a gif picture is dropped, a jpeg one is stored as .jpg. */
    @Test
    fun downloaderKeepsOnlyJpegAndPng() {
        val dir = ownServer()
        // The plain picture is a gif and the picture with text is a jpeg.
        File(dir, "app_share.json").writeText("{\"after_drawing\": {\"picture\": \"{server}/files/a.gif\", " +
            "\"picture_with_text\": \"{server}/files/b.jpg\", \"text\": \"Текст\"}}")
        File(dir, "a.gif").writeBytes(shareImage.readBytes())
        File(dir, "b.jpg").writeBytes(shareImage.readBytes())
        openRules()
        install(SocialApp.VK)
        install(SocialApp.FB)
        assertNull(share(R.id.vkImageButton).stream())
        // The gif is neither attached nor kept as a file.
        assertFalse(File(activity.filesDir, "sharing/image.gif").exists())
        val link = share(R.id.fbImageButton).stream()!!
        // The FB share gets the picture with text, stored as image_with_text.jpg.
        assertEquals("image_with_text.jpg", link.lastPathSegment)
    }

    @Test
    fun failuresShowTheirDialogs() {
        val dir = ownServer()
        openRules()
        // The backend fails: the common error dialog.
        click(find<SharingFragment>(), R.id.vkImageButton)
        // The empty folder makes the data request fail, which shows the common error dialog. The
        // button press then closes it.
        idleUntil { dialogShows(activity.getString(R.string.error_common_title)) }
        pressDialogButton()

        // The data comes, but the chosen app is not installed.
        File(dir, "app_share.json").writeText(File("stubs/server/data/app_share.json").readText())
        File(dir, "share.png").writeBytes(shareImage.readBytes())
        File(dir, "share_text.png").writeBytes(shareImage.readBytes())
        click(find<SharingFragment>(), R.id.fbImageButton)
        // No app is installed in this test, so the FB button ends in the "not installed" dialog.
        idleUntil { dialogShows("Приложение не установлено") }
    }
}
