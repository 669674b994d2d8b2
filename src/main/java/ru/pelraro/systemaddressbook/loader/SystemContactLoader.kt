/*
 * Turns the device's contact data rows into Contact objects. load reads every data row sorted by
 * contact id and keeps one Contact.Builder per id in first-seen order. applyRow fills the builder
 * for each row by its MIME type, using the fixed column positions of PROJECTION, with phoneType,
 * emailType and birthDate converting raw values. The builders are built only after the cursor is
 * used up.
 */
package ru.pelraro.systemaddressbook.loader

import android.content.Context
import android.database.Cursor
import android.provider.ContactsContract.CommonDataKinds
import android.provider.ContactsContract.Data
import ru.pelraro.systemaddressbook.model.Contact

/**
 * Reads the phone's address book into contacts, one per address book entry, in its order.
 * Returns null when the address book can't be read.
 */
class SystemContactLoader(private val context: Context) {

    fun load(): List<Contact>? {
        val cursor = try {
            // The selection is empty, so every row of the data table is read, sorted by contact
            // id.
            context.contentResolver.query(Data.CONTENT_URI, PROJECTION, null, null, Data.CONTACT_ID)
        } catch (e: SecurityException) {
            // Without the contacts permission the query throws. That case, like a null cursor,
            // makes load return null, while a readable but empty address book gives an empty list.
            null
        } ?: return null
        // Keyed by contact id. Insertion order keeps each contact where its first row arrived,
        // which is ascending id given the sort.
        val builders = LinkedHashMap<Long, Contact.Builder>()
        cursor.use {
            while (it.moveToNext()) {
                val id = it.getLong(0)
                applyRow(builders.getOrPut(id) { Contact.Builder(id) }, it)
            }
        }
        return builders.values.map { it.build() }
    }

    private fun applyRow(builder: Contact.Builder, cursor: Cursor) {
        // Column 2 is DATA1. A null value becomes an empty string, so the single-value kinds never
        // store null.
        val value = cursor.getString(2).orEmpty()
        // Rows of any other MIME type are skipped. A later row of a single-value kind overwrites
        // the earlier one, while phones and emails accumulate.
        when (cursor.getString(1)) {
            CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE ->
                builder.name = Contact.Name(cursor.getString(3).orEmpty(), cursor.getString(4).orEmpty(), cursor.getString(5).orEmpty())
            CommonDataKinds.Nickname.CONTENT_ITEM_TYPE -> builder.nickname = value
            CommonDataKinds.Note.CONTENT_ITEM_TYPE -> builder.comment = value
            CommonDataKinds.Organization.CONTENT_ITEM_TYPE ->
                builder.organization = Contact.Organization(value, cursor.getString(5).orEmpty(), cursor.getString(6).orEmpty())
            CommonDataKinds.Phone.CONTENT_ITEM_TYPE ->
                if (value.isNotEmpty()) builder.phones.add(Contact.Phone(value, phoneType(cursor.getInt(3))))
            CommonDataKinds.Email.CONTENT_ITEM_TYPE ->
                if (value.isNotEmpty()) builder.emails.add(Contact.Email(value, emailType(cursor.getInt(3))))
            CommonDataKinds.Event.CONTENT_ITEM_TYPE ->
                if (cursor.getInt(3) == CommonDataKinds.Event.TYPE_BIRTHDAY) builder.birthDate = birthDate(value)
        }
    }

    private fun phoneType(type: Int) = when (type) {
        CommonDataKinds.Phone.TYPE_MOBILE -> Contact.PhoneType.MOBILE
        CommonDataKinds.Phone.TYPE_HOME -> Contact.PhoneType.HOME
        CommonDataKinds.Phone.TYPE_WORK -> Contact.PhoneType.WORK
        CommonDataKinds.Phone.TYPE_WORK_MOBILE -> Contact.PhoneType.WORK_MOBILE
        CommonDataKinds.Phone.TYPE_FAX_WORK -> Contact.PhoneType.FAX_WORK
        CommonDataKinds.Phone.TYPE_FAX_HOME -> Contact.PhoneType.FAX_HOME
        CommonDataKinds.Phone.TYPE_OTHER_FAX -> Contact.PhoneType.FAX_OTHER
        CommonDataKinds.Phone.TYPE_OTHER -> Contact.PhoneType.OTHER
        else -> Contact.PhoneType.UNKNOWN
    }

    private fun emailType(type: Int) = when (type) {
        CommonDataKinds.Email.TYPE_HOME -> Contact.EmailType.HOME
        CommonDataKinds.Email.TYPE_WORK -> Contact.EmailType.WORK
        CommonDataKinds.Email.TYPE_MOBILE -> Contact.EmailType.MOBILE
        CommonDataKinds.Email.TYPE_OTHER -> Contact.EmailType.OTHER
        else -> Contact.EmailType.UNKNOWN
    }

    /**
     * Birthdays are stored as yyyy-MM-dd, or --MM-dd without a year.
     */
    private fun birthDate(value: String): Contact.BirthDate {
        // For "1990-05-17" the parts are 1990, 5 and 17, giving BirthDate(17, 5, 1990). For
        // "--05-17" the prefix is dropped, giving 5 and 17 and BirthDate(17, 5, 0). Non-numeric
        // parts are discarded, and any other count falls back to the no-argument BirthDate.
        val parts = value.removePrefix("--").split("-").mapNotNull { it.toIntOrNull() }
        return when (parts.size) {
            3 -> Contact.BirthDate(parts[2], parts[1], parts[0])
            2 -> Contact.BirthDate(parts[1], parts[0], 0)
            else -> Contact.BirthDate()
        }
    }

    companion object {
        // DATA1 is the value of every kind and DATA2 the type; a name keeps its given, family and
        // middle parts in DATA2, DATA3 and DATA5, an organization its department and title in
        // DATA5 and DATA4.
        private val PROJECTION = arrayOf(
            Data.CONTACT_ID, Data.MIMETYPE, Data.DATA1, Data.DATA2, Data.DATA3, Data.DATA5, Data.DATA4
        )
    }
}
