/*
 * End-to-end Robolectric tests of the drawing flow that follows a paid donation, built on
 * DrawingTestSupport. Drawing progress lives in a Room table of drawing number and stage: preset
 * writes it before the flow opens, and stored reads it back. The tests walk the start screen,
 * rules and choice list, then check what a tap on a drawing does. It advances one stage, refuses a
 * finished drawing, opens the completion dialog at stage 5, and saves the finished image to shared
 * storage.
 */
package ru.pribelix.drawing

import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.Environment
import android.provider.Settings
import android.view.View
import android.widget.TextView
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import ru.pribelix.R
import ru.pribelix.analytics.mindbox.model.MindboxEventType
import ru.pribelix.drawing.start.ui.DrawingStartFragment
import ru.pribelix.home.view.HomeFragment
import ru.pribelix.presentation.drawing.dialog.DrawingCompleteDialogFragment
import ru.pribelix.profile.ProfileFragment
import ru.pribelix.sharing.ui.SharingFragment
import java.io.File

@RunWith(RobolectricTestRunner::class)
class DrawingFlowTest : DrawingTestSupport() {

    @Test
    fun paidDonationOpensStartThenRulesWithSharing() {
        // openFlow renders a successful payment on the top fragment, which opens the flow's start
        // screen.
        openFlow()
        idleUntil { texts().containsAll(listOf("Спасибо за пожертвование!", "Начать")) }
        click(find<DrawingStartFragment>(), R.id.startDrawingButton)
        idleUntil { texts().contains("Выберите рисунок: каждое касание раскрашивает его часть.") }
        assertTrue(find<SharingFragment>()!!.isVisible)
    }

    @Test
    fun startHidesInvitationOnceAllDrawingsAreFinished() {
        // All five drawings at stage 5 count as finished, so the start screen hides its
        // invitation.
        preset(1 to 5, 2 to 5, 3 to 5, 4 to 5, 5 to 5)
        openFlow()
        val start = find<DrawingStartFragment>()!!.requireView()
        idleUntil { start.findViewById<View>(R.id.startDrawingButton).visibility == View.GONE }
        assertEquals(View.GONE, start.findViewById<View>(R.id.startTextView1).visibility)
    }

    @Test
    fun tapAdvancesDrawingSendsPaintedPartAndOpensProfile() {
        val list = openChoice()
        // With nothing stored, the list keeps numbering order: number 1 first, number 5 last.
        assertEquals(listOf("Солнечный дом", "Море", "Лесная поляна", "Космос", "Радуга"), names(list))
        tap(list, 1)
        idleUntil { toast() == "Рисунок обновлён" }
        // Tapping the second entry, drawing number 2, stores its first stage.
        assertEquals(mapOf(2 to 1), stored())
        idleUntil { topFragment() is ProfileFragment }
        assertEquals(R.id.nav_section_profile, activity.findViewById<BottomNavigationView>(R.id.bottomNavigationView).selectedItemId)
        // The painted-part event counts whether it is still queued in the database or already
        // uploaded.
        awaitPushEvent(MindboxEventType.PART_OF_PICTURE_IS_PAINTED, "PaintedPart")
    }

    /** Stages: started drawings first, highest stage first; a finished one is not advanced; the last step opens the dialog, whose "Закрыть" leads Home. */
    @Test
    fun finishedDrawingStaysAndLastStageOpensCompletionDialog() {
        // Drawing 3 is at stage 2, drawing 4 is finished at 5, and drawing 1 is at stage 4.
        preset(3 to 2, 4 to 5, 1 to 4)
        val list = openChoice()
        // Started drawings come first by descending stage (4, 1, 3), then the unstarted ones in
        // numbering order (2, 5).
        assertEquals(listOf("Космос", "Солнечный дом", "Лесная поляна", "Море", "Радуга"), names(list))
        tap(list, 0)
        assertEquals("Этот рисунок уже раскрашен", toast())
        // Drawing 1 goes from stage 4 to 5, the last stage, which opens the completion dialog.
        tap(list, 1)
        idleUntil { find<DrawingCompleteDialogFragment>()?.view != null }
        // Drawing 4 was refused above, so it is unchanged; only drawing 1 advanced.
        assertEquals(mapOf(1 to 5, 3 to 2, 4 to 5), stored())
        val dialog = find<DrawingCompleteDialogFragment>()!!.requireView()
        // The title names the finished drawing's author.
        assertEquals("Рисунок готов! Автор: Маша, 7 лет, Москва", dialog.findViewById<TextView>(R.id.titleView).text.toString())
        awaitPushEvent(MindboxEventType.ALL_PICTURE_IS_PAINTED, "PaintedAll")
        click(find<DrawingCompleteDialogFragment>(), R.id.dismissButton)
        idleUntil { topFragment() is HomeFragment }
        assertEquals(R.id.nav_section_home, activity.findViewById<BottomNavigationView>(R.id.bottomNavigationView).selectedItemId)
    }

    @Test
    fun completionDialogSavesFinishedImageAfterPermission() {
        // Drawing 1 is at stage 4, so a single tap finishes it.
        preset(1 to 4)
        tap(openChoice(), 0)
        idleUntil { find<DrawingCompleteDialogFragment>()?.view != null }
        val dialog = find<DrawingCompleteDialogFragment>()!!

        // No permission yet: the tap asks for it; a refusal points to the settings.
        click(dialog, R.id.saveDrawingButton)
        assertTrue(shadowOf(activity).lastRequestedPermission.requestedPermissions.contains(WRITE_EXTERNAL_STORAGE))
        // A denial is delivered straight to the dialog, as the answer to the request it just made.
        dialog.onRequestPermissionsResult(101, arrayOf(WRITE_EXTERNAL_STORAGE), intArrayOf(PackageManager.PERMISSION_DENIED))
        idleUntil { dialogShows("Доступ к памяти запрещён. Разрешите его в настройках.") }
        // The details-settings intent needs an activity to resolve to, so one is registered with a
        // matching filter.
        val settings = ComponentName("com.android.settings", "com.android.settings.AppDetails")
        shadowOf(activity.packageManager).addActivityIfNotPresent(settings)
        shadowOf(activity.packageManager).addIntentFilterForActivity(settings,
            IntentFilter(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply { addDataScheme("package") })
        pressDialogButton()
        // The settings screen opens for this app's own package.
        assertEquals("package:ru.pribelix", shadowOf(activity).nextStartedActivity.dataString)

        // Granted, storage mounted: the finished (last-stage) image lands under Pictures and is announced.
        shadowOf(activity.application).grantPermissions(WRITE_EXTERNAL_STORAGE)
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        click(dialog, R.id.saveDrawingButton)
        idleUntil { toast() == "Рисунок сохранён в галерею" }
        val dir = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Example Gallery")
        val saved = dir.listFiles()!!.single()
        // The saved file must be byte-identical to the bundled stage-5 image of drawing 1.
        val finished = activity.resources.openRawResource(R.drawable.img_drawing_1_stage_5).readBytes()
        assertArrayEquals(finished, saved.readBytes())
        // The saved file is announced to the media scanner by its path.
        val scan = shadowOf(activity.application).broadcastIntents.last { it.action == Intent.ACTION_MEDIA_SCANNER_SCAN_FILE }
        assertEquals(saved.path, scan.data!!.path)

        // Storage gone: the failure toast.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED)
        // Permission is still granted, so this click reaches the save, which fails without mounted
        // storage.
        click(dialog, R.id.saveDrawingButton)
        idleUntil { toast() == "Не удалось сохранить рисунок" }
    }
}
