/*
 * Tests the donation flows against the stub server. Each test opens the options from Home's
 * button; the tab list depends on the wallet's readiness switch. It then fills the SMS, card or
 * Google Pay form and checks what the server received and what the app shows or stores. The
 * server's paid and askThreeDs flags are set before opening and choose how a payment ends. Results
 * are checked through recorded requests, dialog texts, notifications, Firestore and the local
 * database.
 */
package ru.pribelix.donation

import android.app.NotificationManager
import android.database.DatabaseUtils
import android.database.sqlite.SQLiteDatabase
import android.view.View
import org.robolectric.Shadows.shadowOf
import ru.pribelix.presentation.drawing.DrawingFlowFragment
import android.view.WindowManager
import android.widget.CheckBox
import android.widget.EditText
import androidx.appcompat.widget.AppCompatButton
import androidx.viewpager.widget.ViewPager
import com.google.android.gms.wallet.PaymentsClient
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FirebaseFirestore
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import androidx.fragment.app.DialogFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.pribelix.AppTestSupport
import ru.pribelix.R
import ru.pribelix.donation.cardpayment.CardDonationFragment
import ru.pribelix.donation.cardpayment.CardSavingConfirmationDialog
import ru.pribelix.donation.options.DonationOptionsFragment
import ru.pribelix.donation.options.DonationPagerAdapter
import ru.pribelix.donation.sms.SmsDonationFragment
import ru.pribelix.googlepay.donation.model.DonationOption
import ru.pribelix.googlepay.donation.ui.GooglePayDonationFragment
import ru.pribelix.threeds.model.ThreeDsArguments
import ru.pribelix.threeds.ui.ThreeDsAuthFragment
import ru.pribelix.ui.dialogs.ProgressDialogFragment

@RunWith(RobolectricTestRunner::class)
class DonationJobsTest : AppTestSupport() {

    /**
     * FirebaseAuth and PaymentsClient test switches are process-wide. Resetting them after each
     * test keeps a signed-in donor, a ready wallet or a token from reaching the next test.
     */
    @After
    fun resetWallet() {
        FirebaseAuth.getInstance().signOut()
        PaymentsClient.setReadyToPayForTests(false)
        PaymentsClient.setPaymentTokenForTests(null)
    }

    /** Home's donation button opens the options; returns the shown options fragment. */
    private fun openOptions(): DonationOptionsFragment {
        launch()
        activity.findViewById<View>(R.id.donationButton).performClick()
        // The wait is for the pager's adapter, not just the fragment, because options() casts that
        // adapter and needs it set.
        idleUntil { (find<DonationOptionsFragment>()?.view?.findViewById<ViewPager>(R.id.viewPager)?.adapter) != null }
        return find<DonationOptionsFragment>()!!
    }

    /**
     * Reads the options straight from the pager adapter, in tab order.
     */
    private fun options(f: DonationOptionsFragment) =
        (f.requireView().findViewById<ViewPager>(R.id.viewPager).adapter as DonationPagerAdapter).donationOptions

    /**
     * idle runs work posted by the field's listeners before the next field is typed.
     */
    private fun type(root: View, id: Int, text: String) {
        root.findViewById<EditText>(id).setText(text)
        idle()
    }

    @Test
    fun optionsShowSmsAndCardWithoutWalletAndBlockScreenshots() {
        val f = openOptions()
        // With no ready wallet the options are SMS then card, and the two tabs match that list.
        assertEquals(listOf(DonationOption.SMS, DonationOption.CARD), options(f))
        assertEquals(2, f.requireView().findViewById<TabLayout>(R.id.tabLayout).tabCount)
        // Checks the secure flag bit in the window's flags, which blocks screenshots while the
        // options are shown.
        assertTrue(activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_SECURE != 0)
    }

    @Test
    fun optionsPutGooglePayFirstWhenWalletReady() {
        PaymentsClient.setReadyToPayForTests(true)
        val f = openOptions()
        // A ready wallet puts the Google Pay option at the front of the list.
        assertEquals(listOf(DonationOption.GOOGLE_PAY, DonationOption.SMS, DonationOption.CARD), options(f))
    }

    @Test
    fun smsDonationPollsMixPlatAndShowsDeclineText() {
        openOptions()
        submitSmsForm()
        // Two or more status requests show that the payment is polled repeatedly, not checked
        // once.
        idleUntil(20_000) { server.requests("/mc/get_payment").size >= 2 }
        val create = server.requests("/mc/create_payment").single()
        assertTrue(create.accepted)
        // The phone was typed as ten digits, 9001234567, and the request holds it as 79001234567.
        assertTrue(create.body.contains("79001234567"))
        // The decline text appears in a dialog window, so it is read through dialogTexts.
        idleUntil(15_000) { dialogTexts().contains("Недостаточно средств на счёте") }
    }

    @Test
    fun paidSmsDonationSavesHistoryNotifiesAndOpensDrawingFlow() {
        server.paid = true
        openOptions()
        submitSmsForm()
        idleUntil(20_000) { find<DrawingFlowFragment>() != null }
        // Exactly one notification is expected for the paid donation.
        val notifications = shadowOf(activity.getSystemService(NotificationManager::class.java)).allNotifications
        assertEquals(1, notifications.size)
        idleUntil {
            // The database is reopened read-only on each poll and closed in finally, and the poll
            // waits until the donations table has exactly one row.
            val db = SQLiteDatabase.openDatabase(activity.getDatabasePath("pribelix.db").path, null, SQLiteDatabase.OPEN_READONLY)
            try { DatabaseUtils.queryNumEntries(db, "donations") == 1L } finally { db.close() }
        }
    }

    @Test
    fun closingTheSmsProgressDialogStopsThePolling() {
        openOptions()
        submitSmsForm()
        idleUntil(20_000) { server.requests("/mc/get_payment").isNotEmpty() }
        // Cancelling the progress dialog's Dialog acts like the donor dismissing it.
        find<ProgressDialogFragment>()!!.dialog!!.cancel()
        idle()
        // Polls are five seconds apart: none follows once the dialog is closed.
        Thread.sleep(7_000)
        // Idling after the sleep runs any posted poll callback before the count. A count of one
        // means only the request seen before cancelling was made.
        idle()
        assertEquals(1, server.requests("/mc/get_payment").size)
    }

    /** Fills the SMS tab's amount, phone and agreement, checks the button is enabled and submits. */
    private fun submitSmsForm() {
        // The SMS tab's view exists only once the pager has created that page.
        idleUntil { find<SmsDonationFragment>()?.view != null }
        val root = find<SmsDonationFragment>()!!.requireView()
        type(root, R.id.AMOUNT_INPUT_ET, "150")
        type(root, R.id.PHONE_INPUT_ET, "9001234567")
        root.findViewById<View>(R.id.OFFER_AGREEMENT_CHECKBOX).performClick()
        idle()
        val button = root.findViewById<AppCompatButton>(R.id.MAKE_PAYMENT_BUTTON)
        // The assertion makes sure the three inputs left the button enabled, so the click below
        // really submits.
        assertTrue(button.isEnabled)
        button.performClick()
    }

    /**
     * beforeSubmit runs once the card number is typed but before expiry and CVV. The saved-card
     * test uses it to open the confirmation dialog, which already shows the last four digits.
     */
    private fun fillCard(root: View, beforeSubmit: () -> Unit = {}) {
        type(root, R.id.amountEditText, "300")
        type(root, R.id.emailEditText, "donor@example.com")
        type(root, R.id.cardNumberEditText, "4242424242424242")
        beforeSubmit()
        type(root, R.id.cardExpDateEditText, "1239")
        type(root, R.id.cardCvvEditText, "123")
        root.findViewById<View>(R.id.offerAgreementCheckBox).performClick()
        idle()
        root.findViewById<View>(R.id.makePaymentButton).performClick()
    }

    @Test
    fun newCardDonationSendsCryptogramAndShowsDecline() {
        openOptions()
        idleUntil { find<CardDonationFragment>()?.view != null }
        fillCard(find<CardDonationFragment>()!!.requireView())
        idleUntil { server.requests("/donate/crypto").isNotEmpty() }
        val form = server.requests("/donate/crypto").single().form()
        assertTrue(form["cryptogram"]!!.isNotEmpty())
        // The card number must not appear in any form value; only the cryptogram carries the card.
        assertTrue(!form.values.any { it.contains("4242424242424242") })
        idleUntil { dialogTexts().contains("Недостаточно средств на карте") }
    }

    @Test
    fun paidNewCardDonationSavesTheConfirmedCardForTheSignedInDonor() {
        FirebaseAuth.getInstance().signInForTests("donor-2", "donor@example.com")
        server.paid = true
        openOptions()
        idleUntil { find<CardDonationFragment>()?.view != null }
        val root = find<CardDonationFragment>()!!.requireView()
        fillCard(root) {
            // Ticking the save checkbox opens the confirmation dialog, and the box stays checked
            // once the agreement is ticked and Save is pressed.
            root.findViewById<View>(R.id.saveCardCheckBox).performClick()
            idleUntil { find<CardSavingConfirmationDialog>()?.view != null }
            val dialog = find<CardSavingConfirmationDialog>()!!.requireView()
            assertTrue(texts(dialog).any { it.contains("4242") })
            dialog.findViewById<View>(R.id.agreementCheckBox).performClick()
            dialog.findViewById<View>(R.id.saveButton).performClick()
            idle()
            assertTrue(root.findViewById<CheckBox>(R.id.saveCardCheckBox).isChecked)
        }
        // The listener replaces saved with each new snapshot of this donor's cards, and idleUntil
        // waits for the first non-empty one.
        var saved = emptyList<DocumentSnapshot>()
        FirebaseFirestore.getInstance().collection("users").document("donor-2").collection("cards")
            .addSnapshotListener { snapshot, _ -> saved = snapshot!!.documents }
        idleUntil { saved.isNotEmpty() }
        assertEquals("card-token-1", saved.single().getString("token"))
        assertEquals("4242", saved.single().getString("card_number_last_digits"))
    }

    @Test
    fun newCardDonationOpensThreeDsPageWithAcsUrl() {
        // askThreeDs makes the server ask for 3-D Secure, which opens the auth page with the
        // server's ACS URL.
        server.askThreeDs = true
        openOptions()
        idleUntil { find<CardDonationFragment>()?.view != null }
        fillCard(find<CardDonationFragment>()!!.requireView())
        idleUntil { find<ThreeDsAuthFragment>() != null }
        val args = find<ThreeDsAuthFragment>()!!.requireArguments().getParcelable<ThreeDsArguments>("3ds_arguments")!!
        assertEquals(server.url + "/acs", args.acsUrl)
    }

    @Test
    fun savedCardDonationPaysWithItsToken() {
        FirebaseAuth.getInstance().signInForTests("donor-1", "donor@example.com")
        // One card is stored before the options open, and the wait below is for the list to reach
        // two items.
        FirebaseFirestore.getInstance().collection("users").document("donor-1").collection("cards").document("card-1")
            .set(mapOf("token" to "saved-token-1", "creation_timestamp" to 1L, "card_number_last_digits" to "4242"))
        openOptions()
        idleUntil { find<CardDonationFragment>()?.view?.findViewById<RecyclerView>(R.id.savedCardsRecyclerView)?.adapter?.itemCount == 2 }
        val root = find<CardDonationFragment>()!!.requireView()
        val list = root.findViewById<RecyclerView>(R.id.savedCardsRecyclerView)
        // The list is measured and laid out by hand so that it has child views to search.
        list.measure(0, 0)
        list.layout(0, 0, 1000, 1000)
        // The saved card's row is found by its last digits.
        val savedRow = (0 until list.childCount).map { list.getChildAt(it) }
            .first { texts(it).any { text -> text.contains("4242") } }
        savedRow.performClick()
        // Expiry and CVV are not typed, so the payment goes through with the saved token.
        type(root, R.id.amountEditText, "250")
        type(root, R.id.emailEditText, "donor@example.com")
        root.findViewById<View>(R.id.offerAgreementCheckBox).performClick()
        idle()
        root.findViewById<View>(R.id.makePaymentButton).performClick()
        idleUntil { server.requests("/donate/crypto").isNotEmpty() }
        val form = server.requests("/donate/crypto").single().form()
        assertEquals("saved-token-1", form["token"])
        assertEquals("250", form["sum"])
    }

    @Test
    fun googlePayDonationChargesWalletToken() {
        PaymentsClient.setReadyToPayForTests(true)
        PaymentsClient.setPaymentTokenForTests("wallet-token-1")
        val root = fillGooglePayForm()
        root.findViewById<View>(R.id.googlePayButton).performClick()
        idleUntil { server.requests("/donate/crypto").isNotEmpty() }
        // The wallet token set by the test must appear in the charge form.
        assertTrue(server.requests("/donate/crypto").single().form().values.any { it.contains("wallet-token-1") })
    }

    @Test
    fun cancelledGooglePaySheetChargesNothingAndLetsTheDonorTryAgain() {
        PaymentsClient.setReadyToPayForTests(true)
        val root = fillGooglePayForm()
        // With no token set the wallet sheet behaves as cancelled and nothing is sent. Only the
        // second click, after a token is set, produces the single charge checked below.
        root.findViewById<View>(R.id.googlePayButton).performClick()
        idle()
        PaymentsClient.setPaymentTokenForTests("wallet-token-2")
        root.findViewById<View>(R.id.googlePayButton).performClick()
        idleUntil { server.requests("/donate/crypto").isNotEmpty() }
        assertTrue(server.requests("/donate/crypto").single().form().values.any { it.contains("wallet-token-2") })
    }

    /** Opens the options with the wallet tab first and fills its amount, e-mail and agreement. */
    private fun fillGooglePayForm(): View {
        openOptions()
        idleUntil { find<GooglePayDonationFragment>()?.view != null }
        val root = find<GooglePayDonationFragment>()!!.requireView()
        type(root, R.id.amountEditText, "200")
        type(root, R.id.emailEditText, "donor@example.com")
        root.findViewById<View>(R.id.offerAgreementCheckBox).performClick()
        idle()
        return root
    }

    /**
     * Dialogs draw in their own windows outside the activity's decor view, so every dialog
     * fragment, nested ones included, is searched through its window.
     */
    private fun dialogTexts(): List<String> = allFragments(activity.supportFragmentManager)
        .filterIsInstance<DialogFragment>().mapNotNull { it.dialog?.window?.decorView }.flatMap { texts(it) }
}
