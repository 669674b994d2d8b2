/*
 * Holds what is known of one account's cloud storage. Every field except the error flag is set
 * once by the constructor and only read afterwards. The class is Serializable, so serialVersionUID
 * has to stay fixed for copies written earlier to be read back.
 */
package ru.pelraro.logic.content;

import java.io.Serializable;

import ru.pelraro.auth.AccountType;

/**
 * What the app knows about an account's cloud storage: its owner, account type and the states
 * that keep the cloud from being used. isError marks info that a failed refresh left behind.
 */
public class UserMailCloudInfo implements Serializable {

    /**
     * If this value changes, instances serialized under the old value fail to deserialize.
     */
    private static final long serialVersionUID = 5260915327834104573L;

    private final String mLogin;
    private final AccountType mAccountType;
    private final boolean mHasCloudAccount;
    private final boolean mStateUnknown;
    private final boolean mBlocked;
    private final boolean mFrozen;
    private final boolean mOverQuota;
    /**
     * This is the only mutable field. It starts false, is changed only by setError, and is not a
     * constructor argument.
     */
    private boolean mError;

    public UserMailCloudInfo(String login, AccountType accountType, boolean hasCloudAccount,
                             boolean stateUnknown, boolean blocked, boolean frozen, boolean overQuota) {
        mLogin = login;
        mAccountType = accountType;
        mHasCloudAccount = hasCloudAccount;
        mStateUnknown = stateUnknown;
        mBlocked = blocked;
        mFrozen = frozen;
        mOverQuota = overQuota;
    }

    public String getLogin() {
        return mLogin;
    }

    public AccountType getAccountType() {
        return mAccountType;
    }

    public boolean hasCloudAccount() {
        return mHasCloudAccount;
    }

    public boolean isStateUnknown() {
        return mStateUnknown;
    }

    public boolean isBlocked() {
        return mBlocked;
    }

    public boolean isFrozen() {
        return mFrozen;
    }

    public boolean isOverQuota() {
        return mOverQuota;
    }

    public boolean isError() {
        return mError;
    }

    public void setError(boolean error) {
        mError = error;
    }
}
