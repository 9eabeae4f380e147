/*
 * Pins the donor form's rules without Android: the input processors from RegistrationModule, the
 * mapper that turns a DonorForm into signed form fields, and the mapper from bundled office JSON
 * to map points. The expected values use StubServer's own salt, MD5 and field list, so the mapper
 * and the stub server must agree.
 */
package ru.pribelix.donor

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import ru.pribelix.donation.amount.EmailInputProcessor
import ru.pribelix.donor.mapper.DonorFormMapper
import ru.pribelix.donor.mapper.PointMapper
import ru.pribelix.donor.model.DonorForm
import ru.pribelix.donor.registration.di.RegistrationModule
import ru.pribelix.f.b.target.Target
import ru.pribelix.hashing.Md5Hasher
import ru.pribelix.office.model.Office
import ru.pribelix.stubserver.StubServer
import java.text.SimpleDateFormat
import java.util.Locale

class DonorFormRulesTest {

    /**
     * Turns a parse result into one comparable string: the valid value, or the class name of any
     * other Target, such as "Invalid".
     */
    private fun value(target: Target) = (target as? Target.Valid)?.value ?: target.javaClass.simpleName

    /** Each field's rule: required text, a +7 phone of 11 digits, an e-mail with a domain, an optional comment. */
    @Test
    fun fieldValidation() {
        val p = RegistrationModule.provideInputProcessors()
        // Empty and blank names both fail, so the text is judged after trimming.
        assertEquals(listOf("Иван", "Invalid", "Invalid"), listOf("Иван", "", "   ").map { value(p.firstNameInputProcessor.parse(it)) })
        assertEquals("Invalid", value(p.districtInputProcessor.parse(" ")))
        // Only +7 followed by ten more digits passes, and it is reduced to its eleven digits. The
        // 8 prefix and a short number fail.
        assertEquals(listOf("79161234567", "Invalid", "Invalid"),
            listOf("+7 916 123-45-67", "8 916 123-45-67", "+7 916 123-45").map { value(p.phoneNumberInputProcessor.parse(it)) })
        assertEquals(listOf("ivan@mail.ru", "Invalid", "Invalid"),
            listOf(" ivan@mail.ru ", "ivan@mail", "ivan.mail.ru").map { value(p.emailInputProcessor.parse(it)) })
        assertTrue(EmailInputProcessor().parse("a.b-c@sub.mail.ru") is Target.Valid)
        // The comment is optional: empty input stays valid as "", and other text is trimmed.
        assertEquals(listOf("", "ok"), listOf("", "  ok ").map { value(p.commentInputProcessor.parse(it)) })
    }

    /** The form is sent with the date of sending and the MD5 of that date and the salt, as the server checks. */
    @Test
    fun formFieldsAreSignedWithMd5OfTheirDate() {
        // Locale.US keeps the digits and the pattern independent of the machine's locale. Parsed
        // dates are local midnight.
        val days = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        val form = DonorForm("Иван", "Петров", "", "Москва", days.parse("1990-03-05")!!, "A(II) Rh+", "79161234567",
            "ivan@mail.ru", "Другой регион", "Центр", "", days.parse("2024-06-01")!!, true, false, false)
        val fields = DonorFormMapper(Md5Hasher()).toFormFields(form)
        assertEquals("1990-03-05", fields["birthday"])
        // The send date is local midnight of 2024-06-01 with the local UTC offset, written with or
        // without a colon. On failure the assertion message shows the actual value.
        assertTrue(fields["date"]!!, fields["date"]!!.matches(Regex("2024-06-01T00:00:00[+-]\\d\\d:?\\d\\d")))
        // The md5 field hashes the date string exactly as sent, followed by the salt.
        assertEquals(StubServer.md5(fields["date"] + StubServer.DONOR_FORM_SALT), fields["md5"])
        assertEquals(listOf("true", "true", "false", "false"), listOf("accept", "mailing", "old_donor", "contra_indication").map { fields[it] })
        // Every field the stub server requires is present.
        assertTrue(StubServer.DONOR_FIELDS.all { fields.containsKey(it) })
    }

    /** Bundled points keep their order and coordinates; a point without a coordinate is dropped, a missing flag is false. */
    @Test
    fun pointsMapWithCoordinatesInPlace() {
        // B has no longitude; C has neither URL nor fund flag.
        val json = """[{"name":"A","latitude":55.8,"longitude":37.5,"URL":"u","collaboratingWithFund":true},
            {"name":"B","latitude":55.7},{"name":"C","latitude":59.9,"longitude":30.3}]"""
        val offices: List<Office> = Gson().fromJson(json, object : TypeToken<ArrayList<Office>>() {}.type)
        val points = PointMapper().mapToModel(offices)
        // C's missing URL becomes an empty string, hence the trailing space.
        assertEquals(listOf("A 55.8 37.5 true u", "C 59.9 30.3 false "),
            points.map { "${it.name} ${it.latitude} ${it.longitude} ${it.isCollaboratingWithFund} ${it.url}" })
    }
}
