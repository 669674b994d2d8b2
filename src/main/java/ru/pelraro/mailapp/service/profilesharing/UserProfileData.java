/*
 * One row of the ORMLite table profile_data, and the Parcelable that ProfileSharingService sends
 * across Binder. All fields except mAvatar map to columns. mAvatar is filled in at runtime and
 * travels only in the parcel and in copies. writeToParcel and the Parcel constructor must keep the
 * same field order.
 */
package ru.pelraro.mailapp.service.profilesharing;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = UserProfileData.TABLE_NAME)
public class UserProfileData implements Parcelable {

    /**
     * Table and column names shared by the ORMLite annotations below.
     */
    public static final String TABLE_NAME = "profile_data";
    public static final String COL_NAME_EMAIL = "email";
    public static final String COL_NAME_NAME = "name";
    public static final String COL_NAME_SURNAME = "surname";
    public static final String COL_NAME_BIRTHDATE = "birthdate";
    public static final String COL_NAME_PHONE = "phone";
    public static final String COL_NAME_IS_PHONE_VERIFIED = "is_phone_verified";

    /**
     * generatedId: the database assigns the id on insert, so it stays 0 until the row is stored.
     */
    @DatabaseField(generatedId = true, columnName = "_id")
    private int mId;
    /**
     * unique: the database rejects a second row with the same email.
     */
    @DatabaseField(columnName = COL_NAME_EMAIL, unique = true)
    private String mEmail;
    @DatabaseField(columnName = COL_NAME_NAME)
    private String mName;
    @DatabaseField(columnName = COL_NAME_SURNAME)
    private String mSurname;
    @DatabaseField(columnName = COL_NAME_BIRTHDATE)
    private long mBirthdate = Long.MIN_VALUE;
    @DatabaseField(columnName = COL_NAME_PHONE)
    private String mPhone;
    @DatabaseField(columnName = COL_NAME_IS_PHONE_VERIFIED)
    private boolean mIsPhoneVerified;
    private String mAvatar;

    /**
     * used by ormlite
     */
    public UserProfileData() {
    }

    /**
     * Sets neither id nor avatar, which keep 0 and null.
     */
    public UserProfileData(String email, String name, String surname, long bithdate, String phone, boolean isVerifiedPhone) {
        mEmail= email;
        mName= name;
        mSurname= surname;
        mBirthdate= bithdate;
        mPhone= phone;
        mIsPhoneVerified= isVerifiedPhone;
    }

    /**
     * From the account's user data (GetUserDataCommand): the birthday is kept where it is a time
     * in milliseconds, the avatar's address as the avatar; the table has no gender.
     */
    public UserProfileData(String name, String surname, String birthday, String gender, String avatar, String phone) {
        // With this constructor mEmail stays null and mIsPhoneVerified stays false.
        mName = name;
        mSurname = surname;
        mBirthdate = parseBirthdate(birthday);
        mAvatar = avatar;
        mPhone = phone;
    }

    /**
     * Accepts only a plain decimal long: "631152000000" gives that number, while "1990-01-01", an
     * empty string or null throw NumberFormatException and yield Long.MIN_VALUE.
     */
    private static long parseBirthdate(String birthday) {
        try {
            return Long.parseLong(birthday);
        } catch (NumberFormatException e) {
            return Long.MIN_VALUE;
        }
    }

    public void setId(int id) {
        this.mId = id;
    }

    public int getId() {
        return mId;
    }

    public String getEmail() {
        return mEmail;
    }

    public String getName() {
        return mName;
    }

    public String getSurname() {
        return mSurname;
    }

    public void setAvatar(String avatar) {
        mAvatar = avatar;
    }

    public long getBirthdate() {
        return mBirthdate;
    }

    public String getPhone() {
        return mPhone;
    }

    public boolean isPhoneVerified() {
        return mIsPhoneVerified;
    }

    public String getAvatar() {
        return mAvatar;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; moving one read or write shifts
     * every later field.
     */
    UserProfileData(Parcel in) {
        mId = in.readInt();
        mEmail = in.readString();
        mName = in.readString();
        mSurname = in.readString();
        mBirthdate = in.readLong();
        mPhone = in.readString();
        // The boolean travels as one byte, 1 for true and 0 for false.
        mIsPhoneVerified = in.readByte() == 1;
        mAvatar = in.readString();
    }

    /**
     * Required by Parcelable; the receiving process builds instances through it.
     */
    public static final Creator<UserProfileData> CREATOR = new Creator<UserProfileData>() {
        @Override
        public UserProfileData createFromParcel(Parcel in) {
            return new UserProfileData(in);
        }

        @Override
        public UserProfileData[] newArray(int size) {
            return new UserProfileData[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors in the parcel, hence 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mId);
        dest.writeString(mEmail);
        dest.writeString(mName);
        dest.writeString(mSurname);
        dest.writeLong(mBirthdate);
        dest.writeString(mPhone);
        dest.writeByte((byte) (mIsPhoneVerified ? 1 : 0));
        dest.writeString(mAvatar);
    }

    /**
     * Field-by-field copy, including the unstored avatar and the id; the copy shares the same
     * immutable String instances.
     */
    public UserProfileData copy() {
        UserProfileData rv = new UserProfileData();
        rv.mId = mId;
        rv.mEmail = mEmail;
        rv.mName = mName;
        rv.mSurname = mSurname;
        rv.mBirthdate = mBirthdate;
        rv.mPhone = mPhone;
        rv.mIsPhoneVerified = mIsPhoneVerified;
        rv.mAvatar = mAvatar;
        return rv;
    }
}
