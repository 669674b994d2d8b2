/*
 * Maps a contact's social account to an ORMLite table row and keeps the table name, column names,
 * content type and column projection map in one place. Each row links to its owning Contact
 * through a foreign column that holds that contact's id.
 */
package ru.pelraro.data.contact

import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

import java.io.Serializable
import java.util.HashMap

@DatabaseTable(tableName = Social.TABLE_NAME)
data class Social(
    @DatabaseField(columnName = COL_NAME_ID, generatedId = true)
    var id: Long,
    @DatabaseField(columnName = COL_NAME_TYPE)
    var type: String,
    @DatabaseField(columnName = COL_NAME_ACCOUNT)
    var account: String?,
    @DatabaseField(columnName = COL_NAME_DISPLAY_NAME)
    var displayName: String?,
    @DatabaseField(columnName = COL_NAME_CONTACT, foreign = true)
    var contact: Contact = Contact()) : Serializable {

    /**
     * Passes -1 as the id for a row not yet stored, since the id column is marked as generated on
     * insert.
     */
    constructor(type: String, account: String?, displayName: String?, contact: Contact) : this(-1, type, account, displayName, contact)

    /**
     * ORMLite needs this no-argument form to build rows when reading; it leaves type empty and
     * contact as a fresh Contact.
     */
    constructor() : this(-1L, "", null, null)

    companion object {
        const val URI_PART: String = "contact_socials"

        const val TABLE_NAME: String = "socials_table_name"
        const val COL_NAME_ID: String = "_id"
        const val COL_NAME_TYPE: String = "social_type"
        const val COL_NAME_ACCOUNT: String = "social_account"
        const val COL_NAME_DISPLAY_NAME: String = "social_display_name"
        const val COL_NAME_CONTACT: String = "social_contact"

        @JvmField
        val CONTENT_TYPE: String = "vnd.android.cursor.dir/vnd." + ContactsProvider.CONTACTS_AUTHORITY + "." + TABLE_NAME

        @JvmField
        val PROJECTION_MAP: HashMap<String, String> = HashMap<String, String>().apply {
            put(COL_NAME_ID, COL_NAME_ID)
            put(COL_NAME_TYPE, COL_NAME_TYPE)
            put(COL_NAME_ACCOUNT, COL_NAME_ACCOUNT)
            put(COL_NAME_DISPLAY_NAME, COL_NAME_DISPLAY_NAME)
            put(COL_NAME_CONTACT, COL_NAME_CONTACT)
        }
    }
}
