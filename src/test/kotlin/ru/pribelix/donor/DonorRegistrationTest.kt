/*
 * Drives the donor registration form through the UI under Robolectric and checks what reaches the
 * stub server. fillForm opens the form from the donor section and fills every field, using the
 * date picker and two list dialogs, and leaves the no-contraindications box unticked. Each test
 * ticks the box and then watches the send button follow validity. The first test checks the shown
 * formatting, the single accepted request and its fields. The second points the app at a port with
 * no listener to get a network error.
 */
package ru.pribelix.donor

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import ru.pribelix.AppTestSupport
import ru.pribelix.R
import ru.pribelix.stubserver.StubServer
import ru.pribelix.ui.dialogs.ProgressDialogFragment

@RunWith(RobolectricTestRunner::class)
class DonorRegistrationTest : AppTestSupport() {

    /**
     * Looked up on every read, so it reports the current view's enabled state.
     */
    private val sendButton get() = activity.findViewById<View>(R.id.registerButton)

    private fun type(id: Int, text: String) {
        // Idling after each edit lets validation update the send button before it is checked.
        activity.findViewById<EditText>(id).setText(text)
        idle()
    }

    private fun text(id: Int) = activity.findViewById<EditText>(id).text.toString()

    private fun pickFromList(fieldId: Int, position: Int) {
        // The field opens a list dialog, and the option is picked by its position in it.
        activity.findViewById<View>(fieldId).performClick()
        idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, position, 0)
        idle()
    }

    /** Opens the form from the donor section and fills every field as a user would, the box left unticked. */
    private fun fillForm() {
        launch()
        activity.findViewById<View>(R.id.nav_section_donor).performClick()
        idle()
        activity.findViewById<View>(R.id.settingsButton).performClick()
        idle()
        type(R.id.firstNameView, "Иван")
        type(R.id.lastNameView, "Петров")
        type(R.id.middleNameView, "Сергеевич")
        type(R.id.cityView, "Москва")
        activity.findViewById<View>(R.id.birthDateView).performClick()
        idle()
        val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
        // Months here are zero-based: 2 is March, hence 05.03.1990 on screen and 1990-03-05 when
        // sent.
        picker.updateDate(1990, 2, 5)
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        // Position 2 is the A(II) Rh+ option, as asserted later.
        pickFromList(R.id.bloodGroupView, 2)
        // Ten digits are typed; the mask adds +7 and the spacing, and the sent value is the eleven
        // digits.
        type(R.id.phoneNumberView, "9161234567")
        type(R.id.emailView, "ivan@mail.ru")
        pickFromList(R.id.registrationView, 0)
        type(R.id.districtView, "Хорошёво-Мнёвники")
        type(R.id.commentView, "Удобно по субботам")
        // Ticks mailing, which is sent as true.
        activity.findViewById<View>(R.id.mailingCheckBox).performClick()
    }

    /** Pickers and the phone mask fill the fields, the ticked box enables sending, the form reaches the server. */
    @Test
    fun filledFormIsSentAndThanked() {
        fillForm()
        assertEquals("05.03.1990", text(R.id.birthDateView))
        assertEquals("A(II) Rh+", text(R.id.bloodGroupView))
        assertEquals("Постоянная (Москва)", text(R.id.registrationView))
        assertEquals("+7 916 123-45-67", text(R.id.phoneNumberView))
        // Every field is valid but the box is unticked, so sending stays off.
        assertFalse(sendButton.isEnabled)
        activity.findViewById<View>(R.id.hasNotContraindicationsCheckBox).performClick()
        assertTrue(sendButton.isEnabled)
        sendButton.performClick()
        idleUntil { ShadowToast.getTextOfLatestToast() == "Анкета отправлена. Спасибо!" }
        // Exactly one request reaches this endpoint, and the stub server accepted it.
        val request = server.requests("/api/donorsform").single()
        assertTrue(request.accepted)
        val form = request.form()
        assertEquals("Иван|Петров|Сергеевич|Москва|1990-03-05|A(II) Rh+|79161234567|ivan@mail.ru",
            listOf("firstname", "lastname", "middlename", "city", "birthday", "blood_group", "phone", "email").joinToString("|") { form[it]!! })
        assertEquals("Постоянная (Москва)|Хорошёво-Мнёвники|Удобно по субботам|true|false|true",
            listOf("registration", "district", "comment", "mailing", "old_donor", "contra_indication").joinToString("|") { form[it]!! })
        // After success, no progress dialog is left behind.
        assertTrue(find<ProgressDialogFragment>() == null)
    }

    /** Sending stays off while a field or the box is invalid; a network error shows its message and hides the loader. */
    @Test
    fun sendFollowsValidityAndNetworkErrorShowsItsMessage() {
        fillForm()
        // fillForm leaves the box unticked, so this click ticks it.
        activity.findViewById<CheckBox>(R.id.hasNotContraindicationsCheckBox).performClick()
        assertTrue(sendButton.isEnabled)
        type(R.id.emailView, "ivan@mail")
        assertFalse(sendButton.isEnabled)
        type(R.id.emailView, "ivan@mail.ru")
        type(R.id.phoneNumberView, "916123")
        assertFalse(sendButton.isEnabled)
        type(R.id.phoneNumberView, "9161234567")
        type(R.id.districtView, " ")
        assertFalse(sendButton.isEnabled)
        type(R.id.districtView, "Хорошёво-Мнёвники")
        // Unticking the box alone disables sending; ticking it again restores sending.
        activity.findViewById<CheckBox>(R.id.hasNotContraindicationsCheckBox).performClick()
        assertFalse(sendButton.isEnabled)
        activity.findViewById<CheckBox>(R.id.hasNotContraindicationsCheckBox).performClick()
        assertTrue(sendButton.isEnabled)

        // The connection drops: nothing listens where the app now sends.
        System.setProperty(StubServer.PROPERTY, "http://127.0.0.1:1")
        sendButton.performClick()
        // Waits for a shown dialog whose views contain the network error text.
        idleUntil { ShadowDialog.getLatestDialog()?.let { it.isShowing && texts(it.window!!.decorView).contains("Ошибка сети") } == true }
        assertTrue(find<ProgressDialogFragment>() == null)
    }
}
