/*
 * Builds one domain contact, maps it to the server model with DomainAndServerContactMapper, and
 * serializes it with ContactsToJsonParser. The test then reads element 0 of the resulting
 * one-element array and checks its fields. The parser is given the mapped server contact, not the
 * domain one, so both steps must run in this order.
 */
package ru.pelraro.addressbook

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.pelraro.addressbook.backup.server.ContactsToJsonParser
import ru.pelraro.addressbook.backup.server.DomainAndServerContactMapper
import ru.pelraro.systemaddressbook.model.Contact

/**
 * An address book contact as the backup sends it to the contacts server.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ContactsExportJsonTest {

    @Test
    fun contactIsSentWithServerPhoneTypesAndWithoutEmptyFields() {
        // The builder sets no company and no comment. The JSON must therefore leave out those keys
        // instead of carrying empty values.
        val contact = Contact.Builder(7L).apply {
            name = Contact.Name("Ivan", "Petrov")
            nickname = "vanya"
            birthDate = Contact.BirthDate(day = 12, month = 4)
            phones.add(Contact.Phone("+7 900 000-00-00", Contact.PhoneType.WORK_MOBILE))
            phones.add(Contact.Phone("+7 495 000-00-00", Contact.PhoneType.FAX_HOME))
            emails.add(Contact.Email("ivan@pelraro.ru", Contact.EmailType.WORK))
        }.build()

        val json = ContactsToJsonParser().toJsonArray(listOf(DomainAndServerContactMapper.toServerContact(contact)))
            .getJSONObject(0)

        assertEquals("Ivan", json.getJSONObject("name").getString("first"))
        assertEquals("vanya", json.getString("nick"))
        assertEquals(12, json.getJSONObject("birthday").getInt("day"))
        val phones = json.getJSONArray("phones")
        // Phone order is kept. WORK_MOBILE maps to the server type mobile and FAX_HOME to fax, so
        // the server's type names carry no work or home part.
        assertEquals("mobile", phones.getJSONObject(0).getString("type"))
        assertEquals("fax", phones.getJSONObject(1).getString("type"))
        // The email reaches the array as a bare address string, read with getString, with no
        // EmailType beside it.
        assertEquals("ivan@pelraro.ru", json.getJSONArray("emails").getString(0))
        assertFalse(json.has("company"))
        assertFalse(json.has("comment"))
    }
}
