package ru.pribelix.drawing

import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import java.util.concurrent.Executors
import com.squareup.picasso.PicassoProvider
import androidx.core.content.FileProvider
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import ru.pribelix.AppTestSupport
import ru.pribelix.R
import ru.pribelix.analytics.mindbox.model.MindboxEventType
import ru.pribelix.data.source.database.di.provideDatabase
import ru.pribelix.data.source.database.model.Drawing
import ru.pribelix.donation.flow.PaymentState
import ru.pribelix.donation.flow.PaymentStateRenderer
import ru.pribelix.drawing.rules.DrawingRulesFragment
import ru.pribelix.drawing.start.ui.DrawingStartFragment
import ru.pribelix.presentation.drawing.DrawingFlowFragment
import ru.pribelix.presentation.drawing.choice.DrawingChoiceFragment
import ru.pribelix.presentation.drawing.choice.list.DrawingCellAdapter

/** Opens the drawing flow the way a paid donation does, and walks its steps by clicks. */
abstract class DrawingTestSupport : AppTestSupport() {

    /** A second Room handle on the app's own database file. */
    val database by lazy { provideDatabase(RuntimeEnvironment.getApplication()) }

    /** Stored (number, stage) pairs, as the app's drawings table holds them. */
    fun stored(): Map<Int, Int> = offMain { database.getDrawingDao().observeAll().blockingFirst().associate { it.number to it.stage } }

    fun preset(vararg stages: Pair<Int, Int>) = offMain { stages.forEach { database.getDrawingDao().insert(Drawing(it.first, it.second)) } }

    /** Room refuses the main thread. */
    private fun <T> offMain(work: () -> T): T = Executors.newSingleThreadExecutor().submit(work).get()

    @Before
    fun freshProcess() {
        // What a fresh process has: Picasso's provider created, FileProvider's path cache empty.
        Robolectric.setupContentProvider(PicassoProvider::class.java, "ru.pribelix.com.squareup.picasso")
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as HashMap<*, *>).clear()
    }

    fun openFlow(): DrawingFlowFragment {
        launch()
        // What the payment screens do on success.
        PaymentStateRenderer.render(PaymentState.Success, topFragment()!!)
        idleUntil { find<DrawingStartFragment>()?.view != null }
        return topFragment() as DrawingFlowFragment
    }

    fun click(fragment: Fragment?, id: Int) {
        fragment!!.requireView().findViewById<View>(id).performClick()
        idle()
    }

    fun openRules(): DrawingRulesFragment {
        openFlow()
        click(find<DrawingStartFragment>(), R.id.startDrawingButton)
        idleUntil { find<DrawingRulesFragment>()?.view != null }
        return find()!!
    }

    fun openChoice(): RecyclerView {
        click(openRules(), R.id.drawingRulesButton)
        idleUntil { find<DrawingChoiceFragment>()?.view != null }
        val list = find<DrawingChoiceFragment>()!!.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        idleUntil { list.childCount > 1 }
        return list
    }

    fun names(list: RecyclerView) = (list.adapter as DrawingCellAdapter).items.map { it.name }

    fun tap(list: RecyclerView, position: Int) {
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        idle()
    }

    fun toast(): String? = ShadowToast.getTextOfLatestToast()?.toString()

    /** True once a shown dialog holds [text]. */
    fun dialogShows(text: String) = ShadowDialog.getShownDialogs().any { it.isShowing && texts(it.window!!.decorView).contains(text) }

    /** Presses the latest dialog's positive button. */
    fun pressDialogButton() {
        ShadowDialog.getLatestDialog().findViewById<View>(android.R.id.button1).performClick()
        idle()
    }

    /** Waits until the Mindbox event of [type] is queued for upload or already uploaded as [operation]. */
    fun awaitPushEvent(type: MindboxEventType, operation: String) = idleUntil {
        offMain { database.getAnalyticEventDao().getAll().any { it.type == type } } ||
            server.requests("/operations/async").any { it.query["operation"] == operation }
    }
}
