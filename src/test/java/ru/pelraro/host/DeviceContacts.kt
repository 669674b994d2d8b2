package ru.pelraro.host

import android.Manifest
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import android.provider.ContactsContract
import android.provider.ContactsContract.CommonDataKinds
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * The device's contacts, which Robolectric has no provider for: a provider of the contacts
 * authority keeping raw contacts and their data rows (the two tables the app reads) in a base of
 * its own, queried as they are asked for; other addresses of the authority give no cursor.
 */
class DeviceContacts : ContentProvider() {

    private lateinit var base: SQLiteDatabase

    override fun onCreate(): Boolean {
        base = SQLiteDatabase.create(null)
        base.execSQL("CREATE TABLE raw_contacts (_id INTEGER PRIMARY KEY, account_type TEXT)")
        base.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY, raw_contact_id INTEGER, mimetype TEXT, data1 TEXT, data2 TEXT, data3 TEXT)")
        return true
    }

    private fun table(uri: Uri): String? = uri.pathSegments.singleOrNull()?.takeIf { it == "raw_contacts" || it == "data" }

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?): Cursor? =
        table(uri)?.let { base.query(it, projection, selection, args, null, null, sort) }

    override fun insert(uri: Uri, values: ContentValues?): Uri? =
        table(uri)?.let { Uri.withAppendedPath(uri, base.insert(it, null, values).toString()) }

    override fun getType(uri: Uri): String? = null

    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0

    override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0

    companion object {
        /** A contact of the device, with its name, address and phones; the app may read contacts. */
        fun add(context: Context, given: String, family: String, email: String, vararg phones: String) {
            if (context.contentResolver.acquireContentProviderClient(ContactsContract.AUTHORITY)?.also { it.close() } == null) {
                Robolectric.setupContentProvider(DeviceContacts::class.java, ContactsContract.AUTHORITY)
            }
            shadowOf(context.applicationContext as android.app.Application).grantPermissions(Manifest.permission.READ_CONTACTS)
            val resolver = context.contentResolver
            val id = resolver.insert(ContactsContract.RawContacts.CONTENT_URI, ContentValues().apply { putNull("account_type") })!!.lastPathSegment
            fun row(mimetype: String, data1: String, data2: String?, data3: String? = null) {
                resolver.insert(ContactsContract.Data.CONTENT_URI, ContentValues().apply {
                    put("raw_contact_id", id); put("mimetype", mimetype); put("data1", data1); put("data2", data2); put("data3", data3)
                })
            }
            row(CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE, "$given $family", given, family)
            row(CommonDataKinds.Email.CONTENT_ITEM_TYPE, email, CommonDataKinds.Email.TYPE_HOME.toString())
            for (phone in phones) row(CommonDataKinds.Phone.CONTENT_ITEM_TYPE, phone, CommonDataKinds.Phone.TYPE_MOBILE.toString())
        }
    }
}
