/*
 * Carries four calls across processes over a binder. Proxy, used by a caller in another process,
 * writes the interface token and the arguments into a parcel and transacts under a fixed code.
 * Stub.onTransact, on the service side, checks the token, reads the arguments in the same order,
 * calls the implementation and writes the answer. Stub.asInterface picks between the two, handing
 * back the object itself when caller and service share a process. Both sides encode a nullable
 * parcelable as an int flag, 1 for present and 0 for null, followed by its contents, and every
 * reply starts with the exception marker.
 */
package ru.pelraro.mailapp.service.oauth;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

/**
 * The binder interface of OAuthInfoService (as aidl generates it): other apps ask it for the
 * account to sign in with, the accounts they may use, and an auth code of an account (quiet login).
 */
public interface IOAuthInfoService extends IInterface {

    OAuthInfo getOAuthInfoForLogin(String clientId) throws RemoteException;

    Bundle getOAuthAccounts(String clientId) throws RemoteException;

    OAuthLoginResult loginQuietV2(Bundle args) throws RemoteException;

    OAuthLoginResult loginQuiet(String clientId, String login) throws RemoteException;

    abstract class Stub extends Binder implements IOAuthInfoService {

        /**
         * Written first in every request and checked by enforceInterface; both sides must use the
         * same string or the call is refused.
         */
        private static final String DESCRIPTOR = "ru.pelraro.mailapp.service.oauth.IOAuthInfoService";

        /**
         * Codes are positional from FIRST_CALL_TRANSACTION, and a peer that numbers the methods
         * differently reaches the wrong method, so new calls belong after the last code.
         */
        static final int TRANSACTION_getOAuthInfoForLogin = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_getOAuthAccounts = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_loginQuietV2 = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_loginQuiet = IBinder.FIRST_CALL_TRANSACTION + 3;

        public Stub() {
            // Registers this object under the descriptor so that queryLocalInterface finds it in
            // asInterface.
            attachInterface(this, DESCRIPTOR);
        }

        public static IOAuthInfoService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            // In the same process the binder is the Stub itself, and calls skip parceling
            // entirely; otherwise they go through a Proxy.
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IOAuthInfoService) {
                return (IOAuthInfoService) local;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Answers the standard query for the interface name without a token check.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_getOAuthInfoForLogin: {
                    // Throws SecurityException when the caller's token differs, before any
                    // argument is read.
                    data.enforceInterface(DESCRIPTOR);
                    OAuthInfo result = getOAuthInfoForLogin(data.readString());
                    // The no-exception marker must come before the result, because Proxy calls
                    // readException before reading it.
                    reply.writeNoException();
                    writeResult(reply, result);
                    return true;
                }
                case TRANSACTION_getOAuthAccounts: {
                    data.enforceInterface(DESCRIPTOR);
                    Bundle result = getOAuthAccounts(data.readString());
                    reply.writeNoException();
                    writeResult(reply, result);
                    return true;
                }
                case TRANSACTION_loginQuietV2: {
                    data.enforceInterface(DESCRIPTOR);
                    // Mirrors Proxy.loginQuietV2: a 0 flag means no Bundle follows, and the
                    // implementation receives null.
                    Bundle args = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
                    OAuthLoginResult result = loginQuietV2(args);
                    reply.writeNoException();
                    writeResult(reply, result);
                    return true;
                }
                case TRANSACTION_loginQuiet: {
                    data.enforceInterface(DESCRIPTOR);
                    // Read in the order Proxy writes them, client id first and then login;
                    // swapping the order swaps the values.
                    String clientId = data.readString();
                    String login = data.readString();
                    OAuthLoginResult result = loginQuiet(clientId, login);
                    reply.writeNoException();
                    writeResult(reply, result);
                    return true;
                }
                default:
                    // Codes not listed here fall through to Binder's own handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Writes 1 and then the object, or 0 for null. PARCELABLE_WRITE_RETURN_VALUE marks the
         * object as a return value.
         */
        private static void writeResult(Parcel reply, Parcelable result) {
            if (result != null) {
                reply.writeInt(1);
                result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
            } else {
                reply.writeInt(0);
            }
        }

        private static class Proxy implements IOAuthInfoService {

            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public OAuthInfo getOAuthInfoForLogin(String clientId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(clientId);
                    // Flag 0 makes a two-way call that blocks until the service replies.
                    remote.transact(TRANSACTION_getOAuthInfoForLogin, data, reply, 0);
                    // Rethrows an exception written by the service side before the result is read.
                    reply.readException();
                    return reply.readInt() != 0 ? OAuthInfo.CREATOR.createFromParcel(reply) : null;
                } finally {
                    // Both parcels go back to the pool in finally, even when transact or
                    // readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public Bundle getOAuthAccounts(String clientId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(clientId);
                    remote.transact(TRANSACTION_getOAuthAccounts, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0 ? Bundle.CREATOR.createFromParcel(reply) : null;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public OAuthLoginResult loginQuietV2(Bundle args) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (args != null) {
                        data.writeInt(1);
                        // Flags are 0 here, unlike the return-value write on the service side.
                        args.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    remote.transact(TRANSACTION_loginQuietV2, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0 ? OAuthLoginResult.CREATOR.createFromParcel(reply) : null;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public OAuthLoginResult loginQuiet(String clientId, String login) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(clientId);
                    data.writeString(login);
                    remote.transact(TRANSACTION_loginQuiet, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0 ? OAuthLoginResult.CREATOR.createFromParcel(reply) : null;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
