/*
 * A Parcelable reply to a quiet-login request that carries an auth code, an optional PKCE code
 * verifier and an OperationStatus code. Only onSuccess sets the code and verifier, and the other
 * factories leave both null with a failure status. The parcel constructor must read the fields in
 * the same order writeToParcel writes them: code, status, verifier.
 */
package ru.pelraro.mailapp.service.oauth;

import android.os.Parcel;
import android.os.Parcelable;

public class OAuthLoginResult implements Parcelable {

    private String mAuthCode;
    private int mStatus;
    private String mCodeVerifier;

    /**
     * Private, so results are only built through the status factories.
     */
    private OAuthLoginResult(String authCode, String codeVerifier, int status) {
        mAuthCode = authCode;
        mStatus = status;
        mCodeVerifier = codeVerifier;
    }

    /**
     * The read order must match writeToParcel, or the status would be read from the code's bytes.
     */
    protected OAuthLoginResult(Parcel in) {
        mAuthCode = in.readString();
        mStatus = in.readInt();
        mCodeVerifier = in.readString();
    }

    public static OAuthLoginResult onSuccess(String authCode, String codeVerifier) {
        return new OAuthLoginResult(authCode, codeVerifier, OperationStatus.RESULT_OK.getCode());
    }

    /**
     * Despite its name, it reports the ACCESS_DENIED status, which the client maps to
     * ACCESS_DENIED.
     */
    public static OAuthLoginResult onValidationFailed() {
        return new OAuthLoginResult(null, null, OperationStatus.ACCESS_DENIED.getCode());
    }

    public static OAuthLoginResult onNoAccounts() {
        return new OAuthLoginResult(null, null, OperationStatus.NO_ACCOUNTS.getCode());
    }

    public static OAuthLoginResult onRemoteError() {
        return new OAuthLoginResult(null, null, OperationStatus.REMOTE_ERROR.getCode());
    }

    public String getAuthCode() {
        return mAuthCode;
    }

    public String getCodeVerifier() {
        return mCodeVerifier;
    }

    public int getStatus() {
        return mStatus;
    }

    /**
     * Used by Android to rebuild the object when the reply is unmarshalled on the client side.
     */
    public static final Creator<OAuthLoginResult> CREATOR = new Creator<OAuthLoginResult>() {
        @Override
        public OAuthLoginResult createFromParcel(Parcel in) {
            return new OAuthLoginResult(in);
        }

        @Override
        public OAuthLoginResult[] newArray(int size) {
            return new OAuthLoginResult[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order (code, status, verifier) is what the Parcel constructor expects.
        dest.writeString(mAuthCode);
        dest.writeInt(mStatus);
        dest.writeString(mCodeVerifier);
    }
}
