/*
 * Reads contacts from the Android contacts provider and turns them into SystemContact objects.
 * Each public query first gathers a set of raw contact ids: all raw contacts, those with matching
 * email rows, or those under contacts matching a name. It renders them as a raw_contact_id IN
 * (...) clause limited to name, email, phone and nickname rows, then queries the Data table with
 * that selection. Rows are grouped by their first column into one SystemContact each and filled
 * according to their mimetype. The account-type clause reads SystemAddressBookConfig at query
 * time, so that setting must be in place before querying.
 */
package ru.pelraro.systemaddressbook;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import ru.pelraro.systemaddressbook.model.Phone;
import ru.pelraro.systemaddressbook.model.SystemContact;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "SystemAddressBookManager")
public class SystemAddressBookManager {
    private static final Log log = Log.getLog(SystemAddressBookManager.class);

    /**
     * The raw contact id query inside buildRawContactIdSelection runs first; an empty list comes
     * back only when the Data query gives no cursor. With includeWithoutEmail false, contacts
     * lacking an email are dropped.
     */
    public static List<SystemContact> queryContacts(Context context, boolean includeDeleted, boolean includeWithoutEmail) {
        Cursor cursor = context.getContentResolver().query(ContactsContract.Data.CONTENT_URI, QueryConstants.CONTACT_DATA_PROJECTION, buildRawContactIdSelection(context, includeDeleted), null, null);
        return cursor == null ? Collections.<SystemContact>emptyList() : readContactsWithOptionalFilter(cursor, includeWithoutEmail);
    }

    public static List<SystemContact> loadContacts(Context context, boolean includeDeleted, boolean includeWithoutEmail) {
        return queryContacts(context, includeDeleted, includeWithoutEmail);
    }

    /**
     * Exact email matching with no account-type clause; limit 0 means no LIMIT is added.
     */
    public static List<SystemContact> queryContactsByEmails(Context context, String[] emails) {
        return queryContactsByEmailsLimited(context, emails, false, false, 0);
    }

    /**
     * The emails array doubles as the selection arguments, so its length sets the placeholder
     * count. Here includeWithoutEmail only switches matching to LIKE, because readContacts still
     * drops contacts without an email.
     */
    public static List<SystemContact> queryContactsByEmailsLimited(Context context, String[] emails, boolean includeWithoutEmail, boolean includeDeleted, int limit) {
        ContentResolver resolver = context.getContentResolver();
        return readContacts(resolver.query(ContactsContract.Data.CONTENT_URI, QueryConstants.CONTACT_DATA_PROJECTION, buildEmailRawContactIds(resolver, emails, includeWithoutEmail, includeDeleted, limit), null, null));
    }

    /**
     * The Email lookup URI matches the encoded address against email rows, and the first hit's
     * contact_id is returned. A runtime error from the provider is logged and treated like no
     * match, so a missing row, a null cursor and a failed query all end in
     * ContactNotFoundException.
     */
    public static long getContactIdByEmail(Context context, String email) throws ContactNotFoundException {
        Uri uri = Uri.withAppendedPath(ContactsContract.CommonDataKinds.Email.CONTENT_LOOKUP_URI, Uri.encode(email));
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{"contact_id"}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getLong(0);
            }
        } catch (RuntimeException e) {
            log.d("Error while querying contact by email", e);
        }
        throw new ContactNotFoundException("not found id for email: " + email);
    }

    /**
     * Returns the platform's photo stream for that contact, or null when it has no photo; the
     * caller owns the stream and must close it.
     */
    public static InputStream openContactPhoto(Context context, long contactId) {
        Uri contactUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId);
        return ContactsContract.Contacts.openContactPhotoInputStream(context.getContentResolver(), contactUri);
    }

    /**
     * Runs three queries in turn: contact ids matching the name (capped by limit), their raw
     * contact ids outside the excluded account type, then the supported data rows of those raw
     * contacts.
     */
    public static List<SystemContact> queryContactsByName(Context context, String name, int limit) {
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = queryRawContactsByName(resolver, name, limit);
        return readContacts(resolver.query(ContactsContract.Data.CONTENT_URI, QueryConstants.CONTACT_DATA_PROJECTION, appendSupportedMimeTypes(appendIdList(cursor, "raw_contact_id")).toString(), null, null));
    }

    private static Cursor queryRawContactsByName(ContentResolver resolver, String name, int limit) {
        Uri build = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_FILTER_URI, Uri.encode(name)).buildUpon().appendQueryParameter("limit", String.valueOf(limit)).build();
        Cursor cursor = resolver.query(build, new String[]{"_id"}, null, null, null);
        // getCount is read here because appendIdList, on the next line, consumes and closes this
        // cursor.
        log.d("Found " + (cursor == null ? 0 : cursor.getCount()) + "contacts with name " + name);
        // The returned raw contact cursor is consumed and closed by the caller's appendIdList.
        return resolver.query(ContactsContract.RawContacts.CONTENT_URI, new String[]{"_id"}, appendIdList(cursor, "contact_id").append(" AND ").append(buildAccountTypeSelection()).toString(), null, null);
    }

    private static String buildRawContactIdSelection(Context context, boolean includeDeleted) {
        // When includeDeleted is true the raw contact query applies the account-type clause; when
        // false it passes no selection and takes every raw contact.
        return appendSupportedMimeTypes(appendIdList(context.getContentResolver().query(ContactsContract.RawContacts.CONTENT_URI, new String[]{"_id"}, includeDeleted ? buildAccountTypeSelection() : null, null, null), "raw_contact_id")).toString();
    }

    private static String buildEmailRawContactIds(ContentResolver resolver, String[] emails, boolean includeWithoutEmail, boolean includeDeleted, int limit) {
        // The sort order carries the limit: limit 10 gives raw_contact_id DESC LIMIT 10, which
        // keeps the ten highest ids, while limit 0 leaves plain ascending order with no cap.
        Cursor cursor = resolver.query(ContactsContract.Data.CONTENT_URI, QueryConstants.RAW_CONTACT_ID_PROJECTION, buildEmailSelection(emails.length, includeWithoutEmail, includeDeleted), emails, "raw_contact_id" + (limit == 0 ? "" : " DESC LIMIT " + limit));
        return appendSupportedMimeTypes(appendIdList(cursor, "raw_contact_id")).toString();
    }

    /**
     * Example: emailCount 2 with both flags false gives mimetype='<Email.CONTENT_ITEM_TYPE>' AND
     * data1 IN (?, ?). With includeWithoutEmail true it gives ... AND (data1 LIKE ? OR data1 LIKE
     * ?), so each argument acts as a LIKE pattern.
     */
    static String buildEmailSelection(int emailCount, boolean includeWithoutEmail, boolean includeDeleted) {
        StringBuilder sb = new StringBuilder();
        sb.append("mimetype");
        sb.append("='");
        sb.append(ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE);
        sb.append("'");
        if (includeDeleted) {
            sb.append(" AND ");
            sb.append(buildAccountTypeSelection());
        }
        sb.append(" AND ");
        if (!includeWithoutEmail) {
            sb.append("data1");
            sb.append(" IN ");
        }
        sb.append("(");
        String placeholder = includeWithoutEmail ? "data1 LIKE ?" : "?";
        String separator = includeWithoutEmail ? " OR " : ", ";
        // The separator goes between placeholders only, never after the last one.
        for (int i = 0; i < emailCount; i++) {
            sb.append(placeholder);
            if (i < emailCount - 1) {
                sb.append(separator);
            }
        }
        return sb.append(")").toString();
    }

    /**
     * Renders column 0 of every row as a comma list; for example, ids 5 and 7 with columnName
     * raw_contact_id give raw_contact_id IN (5,7). A null cursor yields an empty builder. A
     * non-null cursor is closed in finally, so callers must not reuse it.
     */
    private static StringBuilder appendIdList(Cursor cursor, String columnName) {
        StringBuilder sb = new StringBuilder();
        if (cursor == null) {
            return sb;
        }
        sb.append(columnName);
        sb.append(" IN (");
        try {
            while (cursor.moveToNext()) {
                sb.append(cursor.getLong(0));
                // isLast decides whether a comma follows, so no trailing separator is left.
                if (!cursor.isLast()) {
                    sb.append(",");
                }
            }
            return sb.append(")");
        } finally {
            cursor.close();
        }
    }

    /**
     * Narrows the id clause to structured name, email, phone and nickname rows, the four kinds
     * that applyRowToContact handles.
     */
    private static StringBuilder appendSupportedMimeTypes(StringBuilder sb) {
        sb.append(" AND ");
        sb.append("mimetype");
        sb.append(" IN ('");
        sb.append(ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);
        sb.append("','");
        sb.append(ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE);
        sb.append("','");
        sb.append(ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
        sb.append("','");
        sb.append(ContactsContract.CommonDataKinds.Nickname.CONTENT_ITEM_TYPE);
        sb.append("')");
        return sb;
    }

    // Skips raw contacts that belong to the configured account type.
    static String buildAccountTypeSelection() {
        // The IS NULL branch keeps raw contacts that have no account, since a != comparison with
        // NULL is not true in SQL and would drop them. The setting is read anew on each call.
        return "(account_type IS NULL OR account_type != '" + SystemAddressBookConfig.getExcludedAccountType() + "')";
    }

    private static List<SystemContact> readContacts(Cursor cursor) {
        return readContactsWithOptionalFilter(cursor, false);
    }

    /**
     * Merges all rows sharing the same column 0 id into one SystemContact, so a name row plus two
     * phone rows yield a single object. The output order follows the HashMap and is unspecified. A
     * null cursor yields an empty mutable list.
     */
    private static List<SystemContact> readContactsWithOptionalFilter(Cursor cursor, boolean includeWithoutEmail) {
        Map<Long, SystemContact> contactMap = new HashMap<>();
        if (cursor == null) {
            return new ArrayList<>();
        }
        try {
            while (cursor.moveToNext()) {
                Long contactId = cursor.getLong(0);
                SystemContact contact = contactMap.get(contactId);
                if (contact == null) {
                    contact = new SystemContact();
                    contactMap.put(contactId, contact);
                }
                applyRowToContact(contact, cursor);
            }
            // Filtering runs on the map's values view, so each removal also drops that map entry
            // before the copy is made.
            return includeWithoutEmail ? new ArrayList<>(contactMap.values()) : filterContactsWithEmail(contactMap.values());
        } finally {
            cursor.close();
        }
    }

    /**
     * Needs a collection whose iterator supports remove. Contacts whose email is null or empty are
     * removed in place, and the rest are copied into a new list.
     */
    private static List<SystemContact> filterContactsWithEmail(Collection<SystemContact> contacts) {
        Iterator<SystemContact> iterator = contacts.iterator();
        while (iterator.hasNext()) {
            if (TextUtils.isEmpty(iterator.next().getEmail())) {
                iterator.remove();
            }
        }
        return new ArrayList<>(contacts);
    }

    /**
     * Column 1 holds the mimetype, and columns 2 to 4 mean different things per mimetype. Column 2
     * is the email, nickname or phone number; columns 3 and 4 are the given and family name, and
     * column 3 is the phone type. The mimetype is first mapped to a kind code, then the code picks
     * the setter; any other mimetype is ignored.
     */
    private static void applyRowToContact(SystemContact contact, Cursor cursor) {
        String mimeType = cursor.getString(1);
        int kind;
        switch (mimeType) {
            case ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE:
                kind = 1;
                break;
            case ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE:
                kind = 0;
                break;
            case ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE:
                kind = 3;
                break;
            case ContactsContract.CommonDataKinds.Nickname.CONTENT_ITEM_TYPE:
                kind = 2;
                break;
            default:
                kind = -1;
                break;
        }
        if (kind != 0) {
            if (kind != 1) {
                if (kind != 2) {
                    if (kind == 3) {
                        addPhone(contact, cursor);
                        return;
                    }
                    return;
                }
                contact.setNickname(cursor.getString(2));
                return;
            }
            contact.setEmail(cursor.getString(2));
            return;
        }
        contact.setGivenName(cursor.getString(3));
        contact.setFamilyName(cursor.getString(4));
    }

    /**
     * Rows with a null or empty number are skipped; each other number is appended to the contact's
     * phone list, so several phone rows accumulate.
     */
    private static void addPhone(SystemContact contact, Cursor cursor) {
        String number = cursor.getString(2);
        if (!TextUtils.isEmpty(number)) {
            contact.getPhones().add(new Phone(cursor.getInt(3), number));
        }
    }
}
