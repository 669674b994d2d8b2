/*
 * Parcelable reply that holds the sign-in button's text, an avatar Bitmap and an OperationStatus
 * code. The private constructor is reached only through the factories. Only onSuccess sets text
 * and avatar; the other factories leave both null. writeToParcel and the Parcel constructor use
 * the same field order, so a change to one needs the same change in the other.
 */
package ru.pelraro.mailapp.service.oauth;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable reply of getOAuthInfoForLogin: what the sign-in button of another app shows (the
 * text and the avatar of the account it signs in with). Only onSuccess carries them.
 */
public class OAuthInfo implements Parcelable {

    private final String mButtonText;
    private final Bitmap mAvatar;
    /**
     * An OperationStatus code.
     */
    private final int mStatus;

    private OAuthInfo(String buttonText, Bitmap avatar, int status) {
        mButtonText = buttonText;
        mAvatar = avatar;
        mStatus = status;
    }

    protected OAuthInfo(Parcel in) {
        mButtonText = in.readString();
        // The Bitmap class loader resolves the Parcelable type, and a null avatar written by
        // writeParcelable reads back as null. This is why the failure replies parcel without
        // error.
        mAvatar = in.readParcelable(Bitmap.class.getClassLoader());
        mStatus = in.readInt();
    }

    public static OAuthInfo onSuccess(String buttonText, Bitmap avatar) {
        return new OAuthInfo(buttonText, avatar, OperationStatus.RESULT_OK.getCode());
    }

    public static OAuthInfo onNoAccounts() {
        return new OAuthInfo(null, null, OperationStatus.NO_ACCOUNTS.getCode());
    }

    /**
     * A failed validation reports ACCESS_DENIED (code 2), the same code an access refusal gives,
     * so a reader of getStatus cannot tell the two apart.
     */
    public static OAuthInfo onValidationFailed() {
        return new OAuthInfo(null, null, OperationStatus.ACCESS_DENIED.getCode());
    }

    public String getButtonText() {
        return mButtonText;
    }

    public Bitmap getAvatar() {
        return mAvatar;
    }

    public int getStatus() {
        return mStatus;
    }

    public static final Creator<OAuthInfo> CREATOR = new Creator<OAuthInfo>() {
        @Override
        public OAuthInfo createFromParcel(Parcel in) {
            return new OAuthInfo(in);
        }

        @Override
        public OAuthInfo[] newArray(int size) {
            return new OAuthInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mButtonText);
        // Passes the caller's flags on to the Bitmap's own writeToParcel.
        dest.writeParcelable(mAvatar, flags);
        dest.writeInt(mStatus);
    }
}
