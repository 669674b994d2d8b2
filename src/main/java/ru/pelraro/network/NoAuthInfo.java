/*
 * Immutable value naming the account whose authorization a request lacked. Instances are compared
 * by login and auth type, so two made separately for the same account match.
 */
package ru.pelraro.network;

import java.io.Serializable;

/**
 * Whose authorization a request lacked: the account's login and the kind of authorization.
 */
public class NoAuthInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String mLogin;
    private final String mAuthType;

    public NoAuthInfo(String login, String authType) {
        mLogin = login;
        mAuthType = authType;
    }

    public NoAuthInfo(String login) {
        this(login, null);
    }

    public String getLogin() {
        return mLogin;
    }

    public String getAuthType() {
        return mAuthType;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof NoAuthInfo)) {
            return false;
        }
        NoAuthInfo other = (NoAuthInfo) o;
        // String.valueOf maps a null field to the text "null", so fields that are both null
        // compare equal without a NullPointerException.
        return String.valueOf(mLogin).equals(String.valueOf(other.mLogin))
                && String.valueOf(mAuthType).equals(String.valueOf(other.mAuthType));
    }

    @Override
    public int hashCode() {
        // Hashes the same null-mapped strings that equals compares, so equal instances always
        // share a hash.
        return String.valueOf(mLogin).hashCode() * 31 + String.valueOf(mAuthType).hashCode();
    }

    @Override
    public String toString() {
        return "NoAuthInfo{login=" + mLogin + ", authType=" + mAuthType + "}";
    }
}
