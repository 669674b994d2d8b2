/*
 * Holds one address as three mutable strings and renders it in two ways: in RFC 822 form, with the
 * name and comment escaped, or in a plain form for display. Null and empty parts are left out of
 * both renderings, although equals still tells a null part from an empty one.
 */
package ru.pelraro.utils.rfc822;

import android.text.TextUtils;

/**
 * One address of an RFC 822 address list: the display name, the address and a comment, each
 * possibly null.
 */
public class Rfc822Token {

    private String mName;
    private String mAddress;
    private String mComment;

    public Rfc822Token(String name, String address, String comment) {
        mName = name;
        mAddress = address;
        mComment = comment;
    }

    public Rfc822Token() {
        this(null, null, null);
    }

    public String getName() {
        return mName;
    }

    public String getAddress() {
        return mAddress;
    }

    public String getComment() {
        return mComment;
    }

    public void setName(String name) {
        mName = name;
    }

    public void setAddress(String address) {
        mAddress = address;
    }

    public void setComment(String comment) {
        mComment = comment;
    }

    /**
     * The token as RFC 822 writes it: "name" (comment) <address>, with the name quoted when it
     * needs to be.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Each present part adds a trailing space, and the final trim removes the last one. For
        // example, name Ann with address a@b gives: Ann <a@b>.
        if (!TextUtils.isEmpty(mName)) {
            builder.append(quoteNameIfNecessary(mName)).append(' ');
        }
        if (!TextUtils.isEmpty(mComment)) {
            builder.append('(').append(quoteComment(mComment)).append(") ");
        }
        if (!TextUtils.isEmpty(mAddress)) {
            builder.append('<').append(mAddress).append('>');
        }
        return builder.toString().trim();
    }

    /**
     * For people: the name and the address ("Name <address>"), or the address alone when there is
     * no name; null when there is no address.
     */
    public String toUserFriendlyString() {
        // Without an address there is nothing to show, so the result is null rather than a bare
        // name.
        if (TextUtils.isEmpty(mAddress)) {
            return null;
        }
        if (TextUtils.isEmpty(mName)) {
            return mAddress;
        }
        return mName + " <" + mAddress + ">";
    }

    public static String quoteNameIfNecessary(String name) {
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            // Letters, digits, space and characters above 127 stay bare. Any other character
            // forces quoting; a dot in J. Doe, for example, makes the name come back wrapped in
            // double quotes.
            if (!((c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z') || (c >= '0' && c <= '9') || c == ' '
                    || c > 127)) {
                return '"' + quoteName(name) + '"';
            }
        }
        return name;
    }

    public static String quoteName(String name) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            // A backslash or a double quote would end or break the quoted string, so each one gets
            // a backslash in front of it.
            if (c == '\\' || c == '"') {
                builder.append('\\');
            }
            builder.append(c);
        }
        return builder.toString();
    }

    public static String quoteComment(String comment) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < comment.length(); i++) {
            char c = comment.charAt(i);
            // Comments can nest in RFC 822, so an unescaped parenthesis would open or close a
            // comment; each parenthesis and backslash is escaped.
            if (c == '(' || c == ')' || c == '\\') {
                builder.append('\\');
            }
            builder.append(c);
        }
        return builder.toString();
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Rfc822Token)) {
            return false;
        }
        Rfc822Token other = (Rfc822Token) o;
        // TextUtils.equals compares contents and accepts nulls, but a null part and an empty part
        // still differ here, although toString renders them alike.
        return TextUtils.equals(mName, other.mName) && TextUtils.equals(mAddress, other.mAddress)
                && TextUtils.equals(mComment, other.mComment);
    }

    @Override
    public int hashCode() {
        int result = 17;
        // A null part hashes as 0, so two tokens with null parts in the same places get equal
        // hashes, matching the null-tolerant equals.
        result = 31 * result + (mName != null ? mName.hashCode() : 0);
        result = 31 * result + (mAddress != null ? mAddress.hashCode() : 0);
        result = 31 * result + (mComment != null ? mComment.hashCode() : 0);
        return result;
    }
}
