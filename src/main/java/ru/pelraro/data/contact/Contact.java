/*
 * Defines the stored contact record, mapped by ORMLite annotations to the "contact" table, along
 * with the content-provider URIs, MIME types and projection map used to query that table. Labels
 * are kept as one string joined with LABEL_DELIMITER, and the birthday is kept as "day%month" or
 * "day%month%year". Display name, split labels and the name and email search strings are derived
 * on first read and cached in fields. The Builder gathers the values and passes them through the
 * full constructor. The copy constructor backs copy(). equals, hashCode and compareTo compare by
 * email, and equals and hashCode also use the phone collection.
 */
package ru.pelraro.data.contact;

import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ru.pelraro.data.cache.Copyable;
import ru.pelraro.data.entities.Identifier;
import ru.pelraro.utils.ParseUtils;
import ru.pelraro.utils.Retranslator;

/**
 * This is the main data entity. <br />
 *
 * It contains various information (names, email, phone, notes, label, images,
 * etc) about subscriber.
 */

@DatabaseTable(tableName = Contact.TABLE_NAME, daoClass = ContactDao.class)
public class Contact implements MediaStore.MediaColumns, Serializable, Comparable<Contact>, Copyable<Contact>,  Identifier<Long> {
    public static final String TABLE_NAME = "contact";
    public static final String COL_NAME_EMAIL = "email";
    public static final String COL_NAME_NAME = "name";
    public static final String COL_NAME_LAST_NAME = "lastname";
    public static final String COL_NAME_PRIORITY = "priority";
    public static final String COL_NAME_ACCOUNT = "account";
    public static final String COL_NAME_NICK = "display_name";
    public static final String COL_NAME_PHONE = "phone";
    public static final String COL_NAME_ADDRESS = "address";
    public static final String COL_NAME_COMPANY = "company";
    public static final String COL_NAME_JOB_TITLE = "job_title";
    public static final String COL_NAME_BIRTHDAY = "birthday";
    public static final String COL_NAME_COMMENT = "comment";
    public static final String COL_NAME_GENDER = "gender";
    public static final String COL_NAME_LABELS = "labels";
    public static final String COL_NAME_BOSS = "boss";
    public static final String COL_NAME_SOCIALS = "socials";
    public static final String COL_NAME_NAME_WORDS = "name_words";
    public static final String COL_NAME_EMAIL_WORDS = "email_words";
    public static final String COL_NAME_SERVER_ID = "server_id";
    public static final String _DATA = "_data";
    public static final String BIRTHDAY_DELIMITER  = "%";
    /**
     * Labels are joined with this three-character separator and split with it again, so a label
     * that contains ";%;" comes back as two labels.
     */
    private static final String LABEL_DELIMITER = ";%;";
    private static final long serialVersionUID = -3622413584336898623L;

    /**
     * Generated by the database on insert. Neither the copy constructor nor the full constructor
     * sets it, so a new or copied contact keeps 0 until setId is called.
     */
    @DatabaseField(generatedId = true, columnName = _ID)
    private long mId;

    @DatabaseField(columnName = _DATA)
    private String mAvatarUri;

    @DatabaseField(columnName = COL_NAME_PRIORITY, indexName = "priority_index")
    private int mPriority;

    /**
     * Email and account form one unique combination: two rows may share an email if their accounts
     * differ.
     */
    @DatabaseField(columnName = COL_NAME_EMAIL, uniqueCombo = true)
    private String mEmail;

    @DatabaseField(columnName = COL_NAME_ACCOUNT, uniqueCombo = true)
    private String mAccount;

    @DatabaseField(columnName = COL_NAME_NAME)
    private String mName;

    @DatabaseField(columnName = COL_NAME_LAST_NAME)
    private String mLastName;

    @DatabaseField(columnName = COL_NAME_NICK)
    private String mNick;

    /**
     * Not persisted; it is filled by the Builder or computed lazily in getDisplayName().
     */
    private String mDisplayName;

    @DatabaseField(columnName = COL_NAME_GENDER)
    private String mGender;

    @DatabaseField(columnName = COL_NAME_COMPANY)
    private String mCompany;

    @DatabaseField(columnName = COL_NAME_JOB_TITLE)
    private String mJobTitle;

    @DatabaseField(columnName = COL_NAME_BOSS)
    private String mBoss;

    @DatabaseField(columnName = COL_NAME_ADDRESS)
    private String mAddress;

    @DatabaseField(columnName = COL_NAME_COMMENT)
    private String mComment;

    @DatabaseField(columnName = COL_NAME_BIRTHDAY)
    private String mBirthday;

    @DatabaseField(columnName = COL_NAME_LABELS)
    private String mLabels;

    @DatabaseField(columnName = COL_NAME_NAME_WORDS)
    private String mNameWords;

    @DatabaseField(columnName = COL_NAME_EMAIL_WORDS)
    private String mEmailWords;

    @DatabaseField(columnName = COL_NAME_SERVER_ID)
    private String mServerId;

    /**
     * Cache for getSplittedLabels(). It may hold the list given to the full constructor, so
     * changes to that list show through here but not in mLabels.
     */
    private List<String> mSplittedLabels = null;

    private boolean mSelected;

    /**
     * Starts as an empty list so a contact built in code has phones to compare in equals and
     * hashCode. setPhones can replace it.
     */
    @ForeignCollectionField(eager = true, columnName = COL_NAME_PHONE)
    private Collection<Phone> mPhones = new ArrayList<>();

    private String mConnectData;

    /**
     * Has no initial value, so it is null until the database fills it or setSocials is called.
     */
    @ForeignCollectionField(eager = true, columnName=COL_NAME_SOCIALS)
    private Collection<Social> mSocials;

    public Contact() {
    }

    /**
     * Copies the stored fields but not the id, avatar, display name, connect data, selection flag
     * or cached search words, so those are rebuilt or left at defaults. The split label list and
     * the socials collection are shared by reference. The phones go into this object's own new
     * list, but the Phone objects in it are the same ones.
     */
    public Contact(Contact from){
        mEmail = from.mEmail;
        mName = from.mName;
        mLastName = from.mLastName;
        mNick = from.mNick;
        mPriority = from.mPriority;
        mAccount = from.mAccount;
        mGender = from.mGender;
        mCompany = from.mCompany;
        mJobTitle = from.mJobTitle;
        mBoss = from.mBoss;
        mAddress = from.mAddress;
        mComment = from.mComment;
        mBirthday = from.mBirthday;
        mLabels = from.mLabels;
        mSplittedLabels = from.mSplittedLabels;
        mSocials = from.mSocials;
        mPhones.addAll(from.getPhones());
        mServerId = from.mServerId;
    }

    public Contact(String email, String name, String lastName, String nickName, int priority, String account,
                      String gender, String company, String jobTitle, String boss, String address,
                      String comment, String birthday, List<String> labels, String serverId) {
        mEmail = email;
        mName = name;
        mLastName = lastName;
        mNick = nickName;
        mPriority = priority;
        mAccount = account;
        mGender = gender;
        mCompany = company;
        mJobTitle = jobTitle;
        mBoss = boss;
        mAddress = address;
        mComment = comment;
        mBirthday = birthday;
        // With null labels, mLabels stays null and getSplittedLabels() returns null, not an empty
        // list.
        if (labels != null) {
            mLabels = TextUtils.join(LABEL_DELIMITER, labels);
        }
        mSplittedLabels = labels;
        // Reset so both search strings are built from the current email and display name on first
        // read.
        mNameWords = null;
        mEmailWords = null;
        mServerId = serverId;
    }

    /**
     * The greedy "(.+)" takes everything before the last '@', so "a@b@c" gives the local part
     * "a@b".
     */
    private static final Pattern sEmailWordsPattern = Pattern.compile("^(.+)@.*");
    /**
     * Splits on '@', whitespace, comma, semicolon, hyphen, dot and double quote. Two separators in
     * a row give an empty word.
     */
    private static Pattern sWordsSplitPattern = Pattern.compile("@|\\s|,|;|-|\\.|\"");

    /**
     * Requires a non-null email. For local part "a.b" the result lists "a.b", "a" and "b", then
     * the whole email. Each entry is followed by its retranslated form, and all entries
     * are separated by WORDS_DIVIDER.
     */
    public static String getEmailWords(String email) {
        email = email.toLowerCase();
        final Matcher matcher = sEmailWordsPattern.matcher(email);
        if (matcher.find()) {
            final String email_name = matcher.group(1);
            return getWordsWithDivider(email_name, sWordsSplitPattern.split(email_name), email);
        } else {
            // Reached when there is no '@' or nothing before it, so such an email has no search
            // words.
            return "";
        }
    }

    private static String getWordsWithDivider(String email_name, String[] name_words, String email) {
        final StringBuilder res = new StringBuilder();
        res.append(WORDS_DIVIDER);//This is for proper search result

        // The whole local part is added only when it split into several words and a local part was
        // passed. The name-words path passes null, so it never gets this entry.
        if (name_words.length > 1 && email_name != null) {
            res.append(email_name + WORDS_DIVIDER);
            res.append(Retranslator.getInstance().retranslate(email_name) + WORDS_DIVIDER);
        }
        for (String word : name_words) {
            res.append(word + WORDS_DIVIDER);
            res.append(Retranslator.getInstance().retranslate(word) + WORDS_DIVIDER);
        }

        // The last argument is lowercased here, and so is its retranslated form. On the name-words
        // path this argument is the display name.
        return
            res
                .append(email.toLowerCase() + WORDS_DIVIDER)
                .append(Retranslator.getInstance().retranslate(email).toLowerCase() + WORDS_DIVIDER)
                .toString();
    }

    private static String getWordsWithDivider(String[] name_words, String email){
        return getWordsWithDivider(null, name_words, email);
    }

    /**
     * Splits the lowercased display name, then adds the full name at the end. Example: "Ivanov
     * Petr" gives "*ivanov*R*petr*R*ivanov petr*R*". A null argument throws NullPointerException.
     */
    public static String getNameWords(String displayName) {
        return getWordsWithDivider(sWordsSplitPattern.split(displayName.toLowerCase()), displayName);
    }

    @Override
    public Long getId() {
        return mId;
    }

    @Override
    public void setId(Long id) {
        this.mId = id;
    }

    public int getPriority() {
        return mPriority;
    }

    public void setPriority(int mPriority) {
        this.mPriority = mPriority;
    }

    public String getAvatarUri() {
        return mAvatarUri;
    }

    public String getNick() {
        return mNick;
    }

    public void setNick(String nickName) {
        mNick = nickName;
    }

    public void setAvatarUri(String avatarUri) {
        mAvatarUri = avatarUri;
    }

    public String getAccount() {
        return mAccount;
    }

    public void setAccount(final String account) {
        mAccount = account;
    }

    public String getEmail() {
        return mEmail;
    }

    public void setEmail(String email) {
        mEmail = email;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getLastName() {
        return mLastName;
    }

    public void setLastName(String lastName) {
        mLastName = lastName;
    }

    public String getConnectData() {
        return mConnectData;
    }

    public void setConnectData(final String connectData) {
        mConnectData = connectData;
    }

    /**
     * Computed once and cached. setName, setLastName, setNick and setEmail do not clear the cache,
     * so a name shown earlier is kept until setDisplayName is called.
     */
    public String getDisplayName() {
        if (mDisplayName == null) {
            mDisplayName = getDisplayName(mEmail, mName, mLastName, mNick);
        }
        return mDisplayName;
    }

    /**
     * Picks the first non-empty option: "lastName name" when both are set, then name, then
     * lastName, then nick, then the email. If all of these are null or empty, it returns "".
     * Example: name "Petr" and lastName "Ivanov" give "Ivanov Petr".
     */
    public static String getDisplayName(String email, String name, String lastName, String nickName) {
        String res = email;
        if (name != null && !name.equals("") && lastName != null && !lastName.equals("")) {
            res = lastName + " " + name;
        } else if (name != null && !name.equals("")) {
            res = name;
        } else if (lastName != null && !lastName.equals("")) {
            res = lastName;
        } else if (nickName != null && !nickName.equals("")) {
            res = nickName;
        }
        return res == null ? "" : res;
    }

    public void setDisplayName(final String displayName) {
        mDisplayName = displayName;
    }

    public boolean isSelected() {
        return mSelected;
    }

    public void setSelected(final boolean selected) {
        mSelected = selected;
    }

    public String getGender() {
        return mGender;
    }

    public String getCompany() {
        return mCompany;
    }

    public String getJobTitle() {
        return mJobTitle;
    }

    public String getAddress() {
        return mAddress;
    }

    public String getComment() {
        return mComment;
    }

    public String getBirthdayString() {
        return mBirthday;
    }

    /**
     * Parses "day%month[%year]", passing -1 as ParseUtils' fallback value. "12%5%1990" gives (12,
     * 5, 1990). "12%5" gives (12, 5). Any other number of parts, or a day or month out of range,
     * gives null. A year that does not parse becomes the two-argument form.
     */
    public Birthday getBirthday() {
        if (mBirthday == null) {
            return null;
        }
        String[] parts = TextUtils.split(mBirthday, BIRTHDAY_DELIMITER);
        if (parts.length != 2 && parts.length != 3){
            return null;
        }
        int day = ParseUtils.parseInt(parts[0], -1);
        int month = ParseUtils.parseInt(parts[1], -1);
        // The day is checked only against 1..31 and not against the month, so "31%2" is accepted.
        if (!isValidDay(day) || !isValidMonth(month)) {
            return null;
        }

        if (parts.length == 3) {
            int readYear = ParseUtils.parseInt(parts[2], -1);
            if (readYear != -1) {
                return new Birthday(day, month, Integer.valueOf(readYear));
            }
        }
        return new Birthday(day, month);

    }

    /**
     * Splits mLabels on the first call. The list from Arrays.asList is fixed in size, so add and
     * remove throw UnsupportedOperationException.
     */
    public List<String> getSplittedLabels() {
        if (mLabels == null) {
            return null;
        }
        if (mSplittedLabels == null) {
            mSplittedLabels = Arrays.asList(TextUtils.split(mLabels, LABEL_DELIMITER));
        }
        return mSplittedLabels;
    }
    /**
     * Use {@link #getSplittedLabels()} when possible */
    public String getLabelsString() {
        return mLabels;
    }

    public String getBoss() {
        return mBoss;
    }

    public Collection<Social> getSocials() {
        return mSocials;
    }

    public String getServerId(){return mServerId;}

    /**
     * Range check shared by getBirthday() and Builder.setBirthday().
     */
    private static boolean isValidDay(int day) {
        return 1 <= day && day <= 31;
    }

    private static boolean isValidMonth(int month) {
        return 1 <= month && month <= 12;
    }

    /**
     * Collects values for the full constructor. The email is required at creation and cannot be
     * changed later. Display name and connect data are set on the contact after it is built,
     * because the constructor does not take them.
     */
    public static class Builder {
        private final String mEmail;
        private String mName;
        private String mLastName;
        private String mNick;
        private String mDisplayName;
        private int mPriority;
        private String mAccount;
        private String mGender;
        private String mCompany;
        private String mJobTitle;
        private String mAddress;
        private String mComment;
        private String mBirthday;
        private List<String> mLabels = null;
        private String mBoss;
        private String mConnectData;
        private String mServerId;

        public Builder(String email) {
            mEmail = email;
        }

        public Builder setName(String name) {
            mName = name;
            return this;
        }

        public Builder setLastName(String lastName) {
            mLastName = lastName;
            return this;
        }

        public Builder setDisplayName(String displayName) {
            mDisplayName = displayName;
            return this;
        }

        public Builder setNick(String nickName) {
            mNick = nickName;
            return this;
        }

        public Builder setPriority(int priority) {
            mPriority = priority;
            return this;
        }

        public Builder setAccount(String account) {
            mAccount = account;
            return this;
        }

        public Builder setGender(String gender) {
            mGender = gender;
            return this;
        }

        public Builder setCompany(String company) {
            mCompany = company;
            return this;
        }

        public Builder setJobTitle(String jobTitle) {
            mJobTitle = jobTitle;
            return this;
        }

        public Builder setAddress(String address) {
            mAddress = address;
            return this;
        }

        public Builder setComment(String comment) {
            mComment = comment;
            return this;
        }

        /**
         * Does nothing when the day or month is out of range, so any earlier value stays. The year
         * is added only when it is above 0. Example: (5, 3, 0) gives "5%3" and (5, 3, 1990) gives
         * "5%3%1990".
         */
        public Builder setBirthday(int day,int month,int year) {
          if (isValidDay(day) && isValidMonth(month)) {
              StringBuilder builder = new StringBuilder();
              builder.append(day);
              builder.append(BIRTHDAY_DELIMITER);
              builder.append(month);
              if (year > 0) {
                  builder.append(BIRTHDAY_DELIMITER);
                  builder.append(year);
              }
              mBirthday = builder.toString();
          }
          return this;
        }

        public Builder setConnectData(final String connectData) {
            mConnectData = connectData;
            return this;
        }

        public Builder setLabels(List<String> labels) {
            mLabels = labels;
            return this;
        }

        public Builder setBoss(String boss) {
            mBoss = boss;
            return this;
        }

        public Builder setServerId(final String serverId) {
            this.mServerId = serverId;
            return this;
        }

        public Contact build() {
            final Contact contact = new Contact(mEmail, mName, mLastName, mNick, mPriority, mAccount, mGender,
                    mCompany, mJobTitle, mBoss, mAddress, mComment, mBirthday, mLabels, mServerId);
            // A null display name here leaves the contact free to compute one on the first
            // getDisplayName() call.
            contact.setDisplayName(mDisplayName);
            contact.setConnectData(mConnectData);

            return contact;
        }
    }

    /**
     * Replaces the collection that equals and hashCode read, so a contact's hash changes when its
     * phones change.
     */
    public void setPhones(final Collection<Phone> phones) {
        mPhones = phones;
    }

    public void setSocials(final Collection<Social> socials) {
        mSocials = socials;
    }

    /**
     * Marks where each entry starts and ends in the name and email search strings.
     */
    public static final String WORDS_DIVIDER = "*";
    public static final String PRIORITY_INDEX = "priority_index";

    public static final Uri CONTENT_URI = Uri.parse("content://" + ContactsProvider.CONTACTS_AUTHORITY);

    public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd."
            + ContactsProvider.CONTACTS_AUTHORITY + ".contact";
    public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd."
            + ContactsProvider.CONTACTS_AUTHORITY + ".contact";

    /**
     * Maps each queryable column name to itself. _data, phone and socials are not listed.
     */
    public static final Map<String, String> PROJECTION_MAP = new HashMap<>();

    static {
        PROJECTION_MAP.put(COL_NAME_PRIORITY, COL_NAME_PRIORITY);
        PROJECTION_MAP.put(COL_NAME_ACCOUNT, COL_NAME_ACCOUNT);
        PROJECTION_MAP.put(COL_NAME_NICK, COL_NAME_NICK);
        PROJECTION_MAP.put(COL_NAME_NAME, COL_NAME_NAME);
        PROJECTION_MAP.put(COL_NAME_LAST_NAME, COL_NAME_LAST_NAME);
        PROJECTION_MAP.put(COL_NAME_NAME_WORDS, COL_NAME_NAME_WORDS);
        PROJECTION_MAP.put(COL_NAME_EMAIL, COL_NAME_EMAIL);
        PROJECTION_MAP.put(COL_NAME_EMAIL_WORDS, COL_NAME_EMAIL_WORDS);
        PROJECTION_MAP.put(_ID, _ID);
        PROJECTION_MAP.put(COL_NAME_ADDRESS, COL_NAME_ADDRESS);
        PROJECTION_MAP.put(COL_NAME_COMMENT, COL_NAME_COMMENT);
        PROJECTION_MAP.put(COL_NAME_BIRTHDAY, COL_NAME_BIRTHDAY);
        PROJECTION_MAP.put(COL_NAME_COMPANY, COL_NAME_COMPANY);
        PROJECTION_MAP.put(COL_NAME_JOB_TITLE, COL_NAME_JOB_TITLE);
        PROJECTION_MAP.put(COL_NAME_GENDER, COL_NAME_GENDER);
        PROJECTION_MAP.put(COL_NAME_BOSS, COL_NAME_BOSS);
        PROJECTION_MAP.put(COL_NAME_LABELS, COL_NAME_LABELS);
        PROJECTION_MAP.put(COL_NAME_SERVER_ID, COL_NAME_SERVER_ID);
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Uses the same fields as equals(), email and the phone collection, so equal contacts get
        // equal hashes. A null email adds 0.
        result = prime * result + ((mEmail == null) ? 0 : mEmail.hashCode());
        result = prime * result + mPhones.hashCode();
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof Contact)) {
            return false;
        }
        Contact other = (Contact) obj;
        if (mEmail == null) {
            if (other.mEmail != null) {
                return false;
            }
        } else if (!mEmail.equals(other.mEmail)) {
            return false;
        }
        // Phone equality depends on the equals of the collection type actually in use and on
        // Phone.equals.
        return mPhones.equals(other.getPhones());
    }

    @Override
    public String toString() {
        return getDisplayName() + "<" + getEmail() + ">";
    }

    /**
     * Orders by email alone, so two contacts with the same email and different phones compare as 0
     * but are not equal. If either email is null, it throws NullPointerException.
     */
    @Override
    public int compareTo(Contact another) {
        return mEmail.compareTo(another.getEmail());
    }

    /**
     * Caches the result of the static getEmailWords. A null email makes that call throw on
     * toLowerCase.
     */
    public String getEmailWords() {
        if (mEmailWords == null){
            mEmailWords = getEmailWords(mEmail);
        }
        return mEmailWords;
    }

    /**
     * Built from getDisplayName(), so it also fixes the display name cache on first use.
     */
    public String getNameWords() {
       if (mNameWords == null){
           mNameWords = getNameWords(getDisplayName());
       }
            return mNameWords;
    }

    public Collection<Phone> getPhones() {
        return mPhones;
    }

    @Override
    public Contact copy() {
        return new Contact(this);
    }
}
