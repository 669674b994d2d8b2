/*
 * Binder IPC contract for fetching a list of SilentAuthInfo records, in the standard AIDL shape. A
 * client wraps an IBinder with Stub.asInterface. That returns the local object when it lives in
 * the same process, or a Proxy otherwise. Proxy marshals flags and three strings into a Parcel,
 * and Stub.onTransact on the serving side reads them in the same order, calls the implementation
 * and writes back the typed list. A process-wide default implementation, settable once, answers
 * calls the remote side does not handle.
 */
package com.vk.silentauth;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

public interface ISilentAuthInfoProvider extends IInterface {

    List<SilentAuthInfo> getSilentAuthInfos(int flags, String uuid, String appId, String appName) throws RemoteException;

    abstract class Stub extends Binder implements ISilentAuthInfoProvider {

        private static final String DESCRIPTOR = "com.vk.silentauth.ISilentAuthInfoProvider";

        /**
         * Transaction code sent by Proxy and matched in onTransact; both sides must agree on it.
         */
        private static final int TRANSACTION_getSilentAuthInfos = (IBinder.FIRST_CALL_TRANSACTION + 0);

        public Stub() {
            // Registers this object under DESCRIPTOR so queryLocalInterface returns it to
            // in-process callers, skipping parceling.
            this.attachInterface(this, DESCRIPTOR);
        }

        public static ISilentAuthInfoProvider asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }

            IInterface iInterface = obj.queryLocalInterface(DESCRIPTOR);
            if ((iInterface != null) && (iInterface instanceof ISilentAuthInfoProvider)) {
                return (ISilentAuthInfoProvider) iInterface;
            }

            return new Proxy(obj);
        }

        /**
         * Only the first non-null implementation is kept; later calls return false and leave it
         * unchanged.
         */
        public static boolean setDefaultImpl(ISilentAuthInfoProvider impl) {
            if ((Proxy.defaultImpl == null) && (impl != null)) {
                Proxy.defaultImpl = impl;
                return true;
            }

            return false;
        }

        public static ISilentAuthInfoProvider getDefaultImpl() {
            return Proxy.defaultImpl;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_getSilentAuthInfos: {
                    // Rejects parcels whose interface token differs from DESCRIPTOR, matching
                    // writeInterfaceToken in Proxy.
                    data.enforceInterface(DESCRIPTOR);

                    // Arguments are read in the order Proxy writes them: flags, uuid, appId,
                    // appName.
                    List<SilentAuthInfo> tokens = getSilentAuthInfos(data.readInt(), data.readString(),
                            data.readString(), data.readString());

                    // The no-exception header must precede the list because Proxy calls
                    // readException before reading it.
                    reply.writeNoException();
                    reply.writeTypedList(tokens);
                    return true;
                }
            }

            // Unknown codes fall through to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        private static class Proxy implements ISilentAuthInfoProvider {

            /**
             * Shared by all proxies; set only through Stub.setDefaultImpl.
             */
            public static ISilentAuthInfoProvider defaultImpl;

            private IBinder binder;

            Proxy(IBinder binder) {
                this.binder = binder;
            }

            @Override
            public IBinder asBinder() {
                return binder;
            }

            @Override
            public List<SilentAuthInfo> getSilentAuthInfos(int flags, String uuid, String appId, String appName) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(flags);
                    data.writeString(uuid);
                    data.writeString(appId);
                    data.writeString(appName);

                    // transact returns false when the remote side did not handle the code; then
                    // the default implementation, if set, answers locally instead.
                    if (!binder.transact(TRANSACTION_getSilentAuthInfos, data, reply, 0) &&
                            (Stub.getDefaultImpl() != null)) {
                        return Stub.getDefaultImpl().getSilentAuthInfos(flags, uuid, appId, appName);
                    }

                    // Rethrows any exception the remote side wrote; otherwise reads the list,
                    // which is null if a null list was written.
                    reply.readException();
                    return reply.createTypedArrayList(SilentAuthInfo.CREATOR);
                } finally {
                    // Both parcels came from Parcel.obtain and go back to its pool on every path,
                    // including the early default-implementation return.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }

    /**
     * No-op implementation: asBinder and getSilentAuthInfos both return null.
     */
    class Default implements ISilentAuthInfoProvider {
        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public List<SilentAuthInfo> getSilentAuthInfos(int flags, String uuid, String appId, String appName) throws RemoteException {
            return null;
        }
    }
}
