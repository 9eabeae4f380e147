/*
 * Tests the profile tab that MainActivity's bottom navigation opens: the user name, drawings,
 * donation history and saved-cards button, the name-editing dialog, and the cards dialog, which
 * follows the Firestore collection users/uid/cards. Data is seeded through the app's own gateways,
 * which graph pulls out of the app component by reflection, and each write blocks on the IO
 * scheduler before the screen opens. Each test then calls openProfile and polls the view tree with
 * idleUntil and texts, clicking through click. After every test the user's card documents are
 * deleted and Firebase signs out, so the next test starts signed out with no cards.
 */
package ru.pribelix.profile

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import javax.inject.Provider
import com.squareup.picasso.PicassoProvider
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import ru.pribelix.App
import ru.pribelix.AppTestSupport
import ru.pribelix.R
import ru.pribelix.analytics.mindbox.model.MindboxEventType
import ru.pribelix.analytics.mindbox.storage.MindboxEventStorage
import ru.pribelix.app.data.storage.SharingPreferences
import ru.pribelix.auth.gateway.AuthUserDataGateway
import ru.pribelix.auth.gateway.UserDataGateway
import ru.pribelix.di.AppComponentImpl
import ru.pribelix.domain.date.DateTimeModel
import ru.pribelix.domain.payment.model.PaymentMethod
import ru.pribelix.domain.payment.model.data.PaymentCard
import ru.pribelix.donation.history.DonationHistoryItemModel
import ru.pribelix.drawing.model.Drawing
import ru.pribelix.drawing.model.DrawingModel
import ru.pribelix.presentation.drawing.dialog.DrawingCompleteDialogFragment
import ru.pribelix.presentation.profile.username.view.UserNameEditingFragment
import ru.pribelix.profile.cards.ui.UserCardsDialogFragment

/** The profile section, the user name and the saved cards, from MainActivity. */
@RunWith(RobolectricTestRunner::class)
class ProfileTest : AppTestSupport() {

    /**
     * The one user id used for signInForTests, saveCard and cardIds, so the screen reads the same
     * Firestore documents the test writes and deletes.
     */
    private val uid = "uid-1"

    /** A member of the app's own graph, by its field name in AppComponentImpl. */
    @Suppress("UNCHECKED_CAST")
    private fun <T> graph(field: String): T {
        val component = (RuntimeEnvironment.getApplication() as App).appComponent
        // Reads the private field named by field from AppComponentImpl. A misspelt name throws
        // NoSuchFieldException, and a field that is not a Provider fails the cast on the next
        // line.
        val f = AppComponentImpl::class.java.getDeclaredField(field).apply { isAccessible = true }
        // get() is called on every graph call, so the test holds no copy of its own and gets
        // whatever the provider hands out each time.
        return (f.get(component) as Provider<T>).get()
    }

    /**
     * A getter rather than a stored value, so each use goes back through graph to the component of
     * the current test's App.
     */
    private val user: UserDataGateway get() = graph("userDataGatewayProvider")

    private fun seedHistory() {
        // The three writes are chained with andThen, so they run in order. blockingAwait makes
        // sure they are stored before the caller signs in or opens the screen. The donation is
        // stamped with the current time, which is why the first test expects a history date
        // starting with "Сегодня, ".
        user.saveName("Анна")
            .andThen(user.saveDrawing(DrawingModel(Drawing.DRAWING_1, 2)))
            .andThen(user.addDonation(DonationHistoryItemModel(-1, "150", DateTimeModel(System.currentTimeMillis()), PaymentMethod.CARD)))
            .subscribeOn(Schedulers.io()).blockingAwait()
    }

    /**
     * Blocks until the card record is written under uid. The tests expect the Firestore document
     * id to equal the card id: deleting c1 is checked as cardIds() becoming listOf("c2").
     */
    private fun saveCard(id: String, lastDigits: String) =
        graph<AuthUserDataGateway>("authUserDataGatewayProvider")
            .saveRecord(uid, PaymentCard(id, "token-$id", lastDigits, 1_600_000_000L))
            .subscribeOn(Schedulers.io()).blockingAwait()

    private fun cardIds(): List<String> {
        var ids = emptyList<String>()
        // The listener is removed as soon as it is added, so ids holds only what the listener set
        // before the return, and an empty list otherwise. Callers poll it inside idleUntil or call
        // it at teardown.
        FirebaseFirestore.getInstance().collection("users").document(uid).collection("cards")
            .addSnapshotListener { snapshot, _ -> ids = snapshot!!.documents.map { it.id } }.remove()
        return ids
    }

    /** What the OS does at process start (Robolectric creates no provider): Picasso.get() reads its context from it. */
    @Before
    fun createPicassoProvider() {
        // Registers Picasso's provider under the authority given here before each test, since no
        // provider is created for the test process.
        Robolectric.setupContentProvider(PicassoProvider::class.java, "ru.pribelix.com.squareup.picasso")
    }

    @After
    fun signOutAndClearCards() {
        // Deletes every card document cardIds reports, then signs out. Both steps are needed so a
        // later test that expects no cards button starts from an empty collection and no user.
        cardIds().forEach { FirebaseFirestore.getInstance().collection("users").document(uid).collection("cards").document(it).delete() }
        FirebaseAuth.getInstance().signOut()
    }

    private fun openProfile() {
        // launch starts MainActivity. Selecting the profile item then switches the tab the same
        // way a tap on it would.
        launch()
        activity.findViewById<BottomNavigationView>(R.id.bottomNavigationView).selectedItemId = R.id.nav_section_profile
        // The fragment's view exists only once the tab switch has been processed, so later lookups
        // have a tree to search.
        idleUntil { find<ProfileFragment>()?.view != null }
    }

    /** Clicks the nearest clickable view holding [text] (its list row). */
    private fun click(text: String, root: View = activity.window.decorView) {
        // Takes the first shown TextView whose whole text equals text, searching depth first from
        // root.
        var v: View? = findView(root) { it is TextView && it.text.toString() == text }
        // Climbs the parents until one has a click listener. This is how a tap on a label reaches
        // its list row.
        while (v != null && !v.hasOnClickListeners()) v = v.parent as? View
        // On failure, the message lists the texts visible under root, to show what was on screen
        // instead.
        assertNotNull("no clickable '$text' in ${texts(root)}", v)
        v!!.performClick()
        idle()
    }

    private fun findView(root: View, match: (View) -> Boolean): View? {
        // isShown is false when the view or any ancestor is hidden, so hidden views never match.
        if (root.isShown && match(root)) return root
        // Children are searched in order and the first match wins, so with duplicate texts the
        // earlier view in the tree is returned.
        if (root is ViewGroup) for (i in 0 until root.childCount) findView(root.getChildAt(i), match)?.let { return it }
        return null
    }

    @Test
    fun profileShowsNameDrawingsHistoryAndCards() {
        seedHistory()
        // Signs in after seeding, so the name and history are already stored when the card is
        // saved under the signed-in uid.
        FirebaseAuth.getInstance().signInForTests(uid, "a@b.c")
        saveCard("c1", "1111")
        openProfile()
        // Waits for the name, the cards button and the drawings heading together, since they can
        // appear at different times.
        idleUntil { texts().containsAll(listOf("Анна", "Мои карты", "Мои рисунки")) }
        val shown = texts()
        // The amount "150" is shown with a non-breaking space and the rouble sign.
        assertTrue(shown.toString(), shown.contains("150\u00a0\u20bd"))
        assertTrue(shown.toString(), shown.any { it.startsWith("Сегодня, ") })
        // the screen marker is queued for Mindbox (or already uploaded by the worker)
        val queued = graph<MindboxEventStorage>("mindBoxEventStorageProvider")
        // Passes when the server got a request naming ViewProfileApplication in its query or body,
        // or when the stored events still hold a PROFILE_SCREEN event. Either counts, because the
        // upload worker may already have sent and deleted the event.
        val marker = {
            server.received.any { "ViewProfileApplication" in it.query.values || "ViewProfileApplication" in it.body } ||
                Single.fromCallable { queued.getAll() }.subscribeOn(Schedulers.io()).blockingGet().any { it.type == MindboxEventType.PROFILE_SCREEN }
        }
        // On timeout, fails with the stored events and every received request, to show where the
        // marker went.
        runCatching { idleUntil { marker() } }.onFailure {
            throw AssertionError("marker: " + Single.fromCallable { queued.getAll() }.subscribeOn(Schedulers.io()).blockingGet() + server.received.map { it.path + it.query + it.body })
        }
        // a drawing opens its dialog
        val drawing = findView(activity.window.decorView) { it.id == R.id.drawingImageView }!!
        (drawing.parent as View).performClick()
        // Passes once a DrawingCompleteDialogFragment is found after the click on the drawing's
        // row.
        idleUntil { find<DrawingCompleteDialogFragment>() != null }
    }

    @Test
    fun emptyProfileShowsZeroDataWithoutCardsButton() {
        // Nothing is seeded and nobody signs in, so the profile has no data to show.
        openProfile()
        idleUntil { texts().contains("Здесь пока пусто") }
        // The cards button appears only when cards exist.
        assertFalse(texts().contains("Мои карты"))
    }

    @Test
    fun editedNameIsSavedAndShown() {
        seedHistory()
        openProfile()
        idleUntil { texts().contains("Анна") }
        // Clicking the name opens the editing dialog.
        click("Анна")
        val dialog = find<UserNameEditingFragment>()!!
        val field = dialog.requireView().findViewById<TextView>(R.id.userNameView)
        // Waits until the dialog has put the current name into the field before typing over it.
        idleUntil { field.text.toString() == "Анна" }
        field.text = "Мария"
        // The search starts at the dialog's view, so the Save button found is the dialog's own.
        click("Сохранить", dialog.requireView())
        // Waits until the new name is on screen and the dialog is closed.
        idleUntil { texts().contains("Мария") && find<UserNameEditingFragment>() == null }
        // The new name must also be persisted in SharingPreferences, not just shown.
        assertEquals("Мария", graph<SharingPreferences>("sharingPreferencesProvider").userName)
    }

    @Test
    fun savedCardsFollowFirestoreAndDeleteRemovesTheDocument() {
        seedHistory()
        // Signs in with no e-mail, unlike the first test.
        FirebaseAuth.getInstance().signInForTests(uid, null)
        saveCard("c1", "1111")
        openProfile()
        idleUntil { texts().contains("Мои карты") }
        click("Мои карты")
        val dialog = find<UserCardsDialogFragment>()!!.requireView()
        // The dialog is already open when c2 is saved. The wait below shows that the list follows
        // Firestore without being reopened.
        idleUntil { texts(dialog).contains("Карта •••• 1111") }
        saveCard("c2", "2222")
        idleUntil { texts(dialog).contains("Карта •••• 2222") }
        // The row is the label's parent, so the delete button searched inside it belongs to card
        // 1111.
        val row = findView(dialog) { it is TextView && it.text.toString() == "Карта •••• 1111" }!!.parent as View
        findView(row) { it.id == R.id.deleteCardView }!!.performClick()
        // Waits for both the Firestore document and the row to go, since they change at different
        // times.
        idleUntil { cardIds() == listOf("c2") && !texts(dialog).contains("Карта •••• 1111") }
        assertTrue(texts(dialog).contains("Карта •••• 2222"))
        // the last card gone, the dialog closes and the button goes
        findView(dialog) { it.id == R.id.deleteCardView }!!.performClick()
        // Deleting the last card closes the dialog and removes the cards button from the profile.
        idleUntil { find<UserCardsDialogFragment>() == null && !texts().contains("Мои карты") }
        assertEquals(emptyList<String>(), cardIds())
        // signed out, the former donor's cards stay hidden even when their records change
        FirebaseAuth.getInstance().signOut()
        // The card is saved under the old uid after sign-out.
        saveCard("c3", "3333")
        // Passes only if idleUntil fails within its 2 000 limit, that is, only if the cards button
        // never comes back for the signed-out user.
        assertTrue(runCatching { idleUntil(2_000) { texts().contains("Мои карты") } }.isFailure)
    }
}
