/*
 * Binder interface with a single call, getProfiles. The service side extends Stub and implements
 * getProfiles. A client passes the IBinder it received to asInterface, which returns the object
 * itself when it lives in this process and otherwise a Proxy. The Proxy writes the interface
 * token, transacts, then reads an exception marker and the typed list. Stub.onTransact checks the
 * token, calls getProfiles and writes those two items in the same order.
 */
package ru.pelraro.mailapp.service.profilesharing;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

/**
 * The binder interface of ProfileSharingService (as aidl generates it): other apps ask it for the
 * profiles of the accounts.
 */
public interface IProfileSharingService extends IInterface {

    List<UserProfileData> getProfiles() throws RemoteException;

    abstract class Stub extends Binder implements IProfileSharingService {

        /**
         * Both sides must use this exact string: the proxy writes it as the interface token and
         * the stub enforces it.
         */
        private static final String DESCRIPTOR = "ru.pelraro.mailapp.service.profilesharing.IProfileSharingService";

        /**
         * Transaction code that selects getProfiles; the proxy sends it and the stub's switch
         * matches it.
         */
        static final int TRANSACTION_getProfiles = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IProfileSharingService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            // Finds the object attached in the Stub constructor when the binder is local, so
            // in-process calls skip parceling entirely.
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IProfileSharingService) {
                return (IProfileSharingService) local;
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
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_getProfiles:
                    // Parcel.enforceInterface throws SecurityException when the caller's token
                    // differs from DESCRIPTOR, so getProfiles is never reached for a foreign
                    // token.
                    data.enforceInterface(DESCRIPTOR);
                    List<UserProfileData> profiles = getProfiles();
                    // The no-exception marker must come before the list, because the proxy calls
                    // readException before it reads the list.
                    reply.writeNoException();
                    reply.writeTypedList(profiles);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IProfileSharingService {

            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public List<UserProfileData> getProfiles() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getProfiles, data, reply, 0);
                    // Rethrows an exception that the remote side reported in the reply; if none
                    // was reported, the typed list follows.
                    reply.readException();
                    return reply.createTypedArrayList(UserProfileData.CREATOR);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
