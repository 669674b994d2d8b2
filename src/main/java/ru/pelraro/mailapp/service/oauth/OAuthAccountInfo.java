/*
 * Carries one account's profile across processes as a Parcelable, and builds the Bundle replies of
 * the account query. Each static factory goes through create, which writes an OperationStatus code
 * under KEY_STATUS; only onSuccess also adds the account list under KEY_ACCOUNTS. CREATOR hands a
 * Parcel to the Parcel constructor, which must read the fields in exactly the order writeToParcel
 * writes them. A null birthday crosses as the sentinel Long.MIN_VALUE.
 */
package ru.pelraro.mailapp.service.oauth;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Date;

/**
 * An account that another app may sign in with, as getOAuthAccounts hands it over. The reply is a
 * Bundle: the status (an OperationStatus code) under KEY_STATUS and, on success, the accounts
 * under KEY_ACCOUNTS.
 */
public class OAuthAccountInfo implements Parcelable {

    /**
     * Key of the int status code, which every reply Bundle built here carries.
     */
    public static final String KEY_STATUS = "status";
    /**
     * Key of the account list, which only a RESULT_OK reply carries.
     */
    public static final String KEY_ACCOUNTS = "accounts";

    private final String mEmail;
    private final String mFirstName;
    private final String mLastName;
    private final String mAvatarUrl;
    private final int mLoginCount;
    private final int mUnreadCount;
    /**
     * Null when the birthday is not known.
     */
    private final Date mBirthday;
    private final String mPhone;
    /**
     * The folder a message opened from the other app is shown in.
     */
    private final String mDefaultFolder;

    public OAuthAccountInfo(String email, String firstName, String lastName, String avatarUrl, int loginCount,
                            int unreadCount, Date birthday, String phone, String defaultFolder) {
        mEmail = email;
        mFirstName = firstName;
        mLastName = lastName;
        mAvatarUrl = avatarUrl;
        mLoginCount = loginCount;
        mUnreadCount = unreadCount;
        mBirthday = birthday;
        mPhone = phone;
        mDefaultFolder = defaultFolder;
    }

    /**
     * Parcel values carry no field names, so these reads must follow writeToParcel's order and
     * types. Reading one field out of place shifts every later value.
     */
    protected OAuthAccountInfo(Parcel in) {
        mEmail = in.readString();
        mFirstName = in.readString();
        mLastName = in.readString();
        mAvatarUrl = in.readString();
        mLoginCount = in.readInt();
        mUnreadCount = in.readInt();
        long birthday = in.readLong();
        // Long.MIN_VALUE is the sentinel that writeToParcel writes for a null birthday. A Date
        // whose time is exactly that value would therefore also come back as null.
        mBirthday = birthday == Long.MIN_VALUE ? null : new Date(birthday);
        mPhone = in.readString();
        mDefaultFolder = in.readString();
    }

    /**
     * With two accounts, the Bundle holds 0 (the RESULT_OK code) under "status" and the
     * two-element list under "accounts". The list is put as given, so an empty list still reports
     * RESULT_OK.
     */
    public static Bundle onSuccess(ArrayList<OAuthAccountInfo> accounts) {
        Bundle bundle = create(OperationStatus.RESULT_OK);
        bundle.putParcelableArrayList(KEY_ACCOUNTS, accounts);
        return bundle;
    }

    public static Bundle onNoAccounts() {
        return create(OperationStatus.NO_ACCOUNTS);
    }

    public static Bundle onAccessDenied() {
        return create(OperationStatus.ACCESS_DENIED);
    }

    public static Bundle onRemoteError() {
        return create(OperationStatus.REMOTE_ERROR);
    }

    /**
     * Every factory goes through here, so every reply carries a status code, and the failure
     * replies carry nothing else.
     */
    private static Bundle create(OperationStatus status) {
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_STATUS, status.getCode());
        return bundle;
    }

    public String getEmail() {
        return mEmail;
    }

    public String getFirstName() {
        return mFirstName;
    }

    public String getLastName() {
        return mLastName;
    }

    public String getAvatarUrl() {
        return mAvatarUrl;
    }

    public int getLoginCount() {
        return mLoginCount;
    }

    public int getUnreadCount() {
        return mUnreadCount;
    }

    public Date getBirthday() {
        return mBirthday;
    }

    public String getPhone() {
        return mPhone;
    }

    public String getDefaultFolder() {
        return mDefaultFolder;
    }

    public static final Creator<OAuthAccountInfo> CREATOR = new Creator<OAuthAccountInfo>() {
        @Override
        public OAuthAccountInfo createFromParcel(Parcel in) {
            return new OAuthAccountInfo(in);
        }

        @Override
        public OAuthAccountInfo[] newArray(int size) {
            return new OAuthAccountInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mEmail);
        dest.writeString(mFirstName);
        dest.writeString(mLastName);
        dest.writeString(mAvatarUrl);
        dest.writeInt(mLoginCount);
        dest.writeInt(mUnreadCount);
        // Writes the sentinel that the Parcel constructor maps back to null; otherwise writes the
        // date's milliseconds since the epoch.
        dest.writeLong(mBirthday != null ? mBirthday.getTime() : Long.MIN_VALUE);
        dest.writeString(mPhone);
        dest.writeString(mDefaultFolder);
    }
}
