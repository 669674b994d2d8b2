/*
 * Stores a mailbox's settings as one ORMLite row of the "accounts" table, keyed by login, and
 * links it to the Android account that has that login and ACCOUNT_TYPE. The static helpers ask the
 * account manager whether that account still exists and whether its user data marks it
 * unauthorized. isValid joins both checks, and setActiveSessionGlobally copies the account's saved
 * cookies into the WebView cookie store. The password and refresh flag live only in memory, since
 * they are transient and are not database fields. Equality uses the login and transport, while
 * sorting uses the order number alone.
 */
package ru.pelraro.data.entities;

import android.accounts.Account;
import android.content.Context;
import android.net.Uri;
import android.provider.BaseColumns;
import android.text.TextUtils;
import android.webkit.CookieManager;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.net.HttpCookie;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.regex.Pattern;

import ru.pelraro.auth.AccountManagerWrapper;
import ru.pelraro.auth.Authenticator;

/**
 * One signed-in mailbox. The login is the key ("_id"); the password lives in the account manager
 * and is kept here only until the account is registered there.
 */
@DatabaseTable(tableName = MailboxProfile.TABLE_NAME)
public class MailboxProfile implements Serializable, Comparable<MailboxProfile> {

    public static final String TABLE_NAME = "accounts";
    public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.com.my.mailbox.content." + TABLE_NAME;
    public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.com.my.mailbox.content." + TABLE_NAME;
    public static final Uri CONTENT_URI = Uri.parse("content://com.my.mailbox.content/" + TABLE_NAME);

    public static final String COL_NAME_ORDER_NUMBER = "order_number";
    public static final String COL_NAME_TYPE = "type";
    public static final String COL_NAME_TRANSPORT_TYPE = "transport_type";
    public static final String COL_NAME_THEME = "theme";
    public static final String COL_NAME_DENY_PERSONAL_DATA_PROCESSING = "deny_personal_data_processing";

    /**
     * Every account-manager lookup here builds an Account from the login and this type, so a
     * profile only finds accounts registered under this type.
     */
    private static final String ACCOUNT_TYPE = "com.my.mail";
    private static final long serialVersionUID = 2590612381530519707L;

    public enum TransportType {
        HTTP, IMAP
    }

    /**
     * The login is the primary key, so saving two profiles with the same login writes one row.
     */
    @DatabaseField(columnName = BaseColumns._ID, id = true)
    private String mLogin;
    @DatabaseField(columnName = COL_NAME_ORDER_NUMBER)
    private int mOrderNumber;
    /**
     * ENUM_STRING stores the constant's name, so renaming a constant of Type or TransportType
     * leaves stored rows that no longer match it.
     */
    @DatabaseField(columnName = COL_NAME_TYPE, dataType = DataType.ENUM_STRING)
    private Authenticator.Type mType = Authenticator.Type.getDefaultType();
    @DatabaseField(columnName = COL_NAME_TRANSPORT_TYPE, dataType = DataType.ENUM_STRING)
    private TransportType mTransportType = TransportType.HTTP;
    @DatabaseField(columnName = COL_NAME_THEME)
    private String mTheme = "";
    @DatabaseField(columnName = COL_NAME_DENY_PERSONAL_DATA_PROCESSING)
    private boolean mDenyPersonalDataProcessing;

    /**
     * Being transient and without a database field, the password is neither serialized nor written
     * to the table, though the copy constructor does carry it over.
     */
    private transient String mPassword;
    private transient boolean mRefreshed;

    /**
     * ORMLite builds rows through this no-argument constructor.
     */
    public MailboxProfile() {
    }

    public MailboxProfile(String login) {
        this(login, null);
    }

    public MailboxProfile(String login, String password) {
        mLogin = login;
        mPassword = password;
    }

    /**
     * Copies every field, including the transient password and refresh flag, and switchTransport
     * relies on this.
     */
    public MailboxProfile(MailboxProfile other) {
        mLogin = other.mLogin;
        mPassword = other.mPassword;
        mOrderNumber = other.mOrderNumber;
        mType = other.mType;
        mTransportType = other.mTransportType;
        mTheme = other.mTheme;
        mDenyPersonalDataProcessing = other.mDenyPersonalDataProcessing;
        mRefreshed = other.mRefreshed;
    }

    public static Uri getContentUri(String login) {
        return CONTENT_URI.buildUpon().appendPath(login).build();
    }

    /**
     * An account is unauthorized when the account manager marks it so; an account without the mark
     * counts as authorized.
     */
    public static boolean isUnauthorized(String login, AccountManagerWrapper accountManager) {
        // Calling equals on the constant keeps a null result from throwing.
        return "value_unauthorized".equals(accountManager.getUserData(new Account(login, ACCOUNT_TYPE),
                "key_unauthorized"));
    }

    public static boolean isProfileAuthorized(Context context, String login) {
        return !isUnauthorized(login, Authenticator.getAccountManagerWrapper(context));
    }

    /**
     * True when the account manager no longer holds an account of this login.
     */
    public static boolean isAccountDeleted(AccountManagerWrapper accountManager, String login) {
        // Scans the accounts of ACCOUNT_TYPE one by one, and TextUtils.equals compares by content.
        // An empty list means the account is deleted.
        for (Account account : accountManager.getAccountsByType(ACCOUNT_TYPE)) {
            if (TextUtils.equals(account.name, login)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Removes the unauthorized profiles from the given list.
     */
    public static void filterUnauthorized(Context context, List<MailboxProfile> profiles) {
        AccountManagerWrapper accountManager = Authenticator.getAccountManagerWrapper(context);
        // Removing through the iterator avoids the ConcurrentModificationException that
        // list.remove inside a for-each loop would raise. The list must allow removal.
        Iterator<MailboxProfile> iterator = profiles.iterator();
        while (iterator.hasNext()) {
            if (isUnauthorized(iterator.next().getLogin(), accountManager)) {
                iterator.remove();
            }
        }
    }

    /**
     * A profile is valid while its account stays in the account manager and is authorized.
     */
    public boolean isValid(AccountManagerWrapper accountManager) {
        // The null check comes first because both lookups build an Account from the login, and
        // Account rejects an empty name.
        return mLogin != null && !isAccountDeleted(accountManager, mLogin) && !isUnauthorized(mLogin, accountManager);
    }

    /**
     * A copy of this profile that uses the given transport.
     */
    public MailboxProfile switchTransport(TransportType transportType) {
        // The original stays as it was. Since equals includes the transport, the copy equals the
        // original only when the transport is unchanged.
        MailboxProfile profile = new MailboxProfile(this);
        profile.mTransportType = transportType;
        return profile;
    }

    public String getLogin() {
        return mLogin;
    }

    /**
     * The name of the account's design theme; empty when none is chosen.
     */
    public String getTheme() {
        return mTheme;
    }

    public void setTheme(String theme) {
        mTheme = theme;
    }

    public String getPassword() {
        return mPassword;
    }

    public void clearPassword() {
        mPassword = null;
    }

    /**
     * Profiles sort by their order number.
     */
    @Override
    public int compareTo(MailboxProfile other) {
        // Integer.compare avoids the overflow that subtracting order numbers could cause, e.g.
        // Integer.MIN_VALUE minus 1.
        return Integer.compare(mOrderNumber, other.mOrderNumber);
    }

    public int getOrderNumber() {
        return mOrderNumber;
    }

    public Authenticator.Type getType() {
        return mType;
    }

    public TransportType getTransportType() {
        return mTransportType;
    }

    public boolean isDenyPersonalDataProcessing() {
        return mDenyPersonalDataProcessing;
    }

    public void setRefreshed() {
        mRefreshed = true;
    }

    /**
     * Puts this account's stored session cookies ("safe_cookies", joined by "|0xc4f3b3|") into the
     * WebView cookie store that every page shares. An account without stored cookies changes nothing.
     */
    public void setActiveSessionGlobally(Context context) {
        String cookies = Authenticator.getAccountManagerWrapper(context)
                .getUserData(new Account(mLogin, ACCOUNT_TYPE), "safe_cookies");
        if (TextUtils.isEmpty(cookies)) {
            return;
        }
        CookieManager cookieManager = CookieManager.getInstance();
        // Pattern.quote is needed because split takes a regular expression, in which "|" means
        // alternation. Unquoted, the separator would match the empty string and split between
        // characters.
        for (String cookie : cookies.split(Pattern.quote("|0xc4f3b3|"))) {
            // HttpCookie.parse may return several cookies for one entry, and the whole entry
            // string is set once for each cookie that has a domain.
            for (HttpCookie httpCookie : HttpCookie.parse(cookie)) {
                String domain = httpCookie.getDomain();
                // A cookie without a Domain attribute has no site to attach to, so it is skipped.
                if (TextUtils.isEmpty(domain)) {
                    continue;
                }
                if (domain.startsWith(".")) {
                    domain = domain.substring(1);
                }
                cookieManager.setCookie("https://" + domain, cookie);
            }
        }
        // flush writes the cookies to persistent storage now instead of waiting.
        cookieManager.flush();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof MailboxProfile)) return false;
        MailboxProfile that = (MailboxProfile) o;
        // hashCode below hashes the same two fields, so equal profiles get equal hashes.
        return Objects.equals(mLogin, that.mLogin) && mTransportType == that.mTransportType;
    }

    @Override
    public int hashCode() {
        return Objects.hash(mLogin, mTransportType);
    }

    @Override
    public String toString() {
        // The password is left out of the text.
        return "MailboxProfile{login='" + mLogin + "', transport=" + mTransportType + ", type=" + mType + "}";
    }
}
