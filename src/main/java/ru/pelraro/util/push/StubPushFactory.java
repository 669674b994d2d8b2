/*
 * Wires up the case of no push service. createUpdater ignores the transport it is handed and
 * returns an updater that does nothing. The transport has no token and no availability. Its
 * register call reports a failure to the listeners and returns false, so a listener waiting for
 * onRegistered never hears it.
 */
package ru.pelraro.util.push;

import android.content.Context;

/**
 * For builds without push: a transport that never registers and an updater that does nothing.
 */
public class StubPushFactory implements PushFactory {

    @Override
    public PushMessagesTransport createTransport(Context context) {
        return new StubPushTransport(context);
    }

    @Override
    public PushUpdater createUpdater(Context context, PushMessagesTransport transport) {
        // A new updater on each call.
        return new PushUpdater() {
            @Override
            public void update() {
                // no push service to register with
            }
        };
    }

    static final class StubPushTransport extends PushMessagesTransport {
        StubPushTransport(Context context) {
            super(context);
        }

        @Override
        public AvailabilityCheckResult getAvailability() {
            // Not available and not recoverable, so the user has nothing to fix and the recovery
            // notification shows nothing.
            return new AvailabilityCheckResult() {
                @Override
                public boolean isAvailable() {
                    return false;
                }

                @Override
                public boolean isUserRecoverable() {
                    return false;
                }

                @Override
                public void showUserRecoveryNotification(Context context) {
                }
            };
        }

        @Override
        public String getToken() {
            // With no token, isRegistered is always false.
            return null;
        }

        @Override
        public String getExpiredToken() {
            return null;
        }

        @Override
        public void clearToken() {
        }

        @Override
        public boolean register() {
            // Listeners hear of the failure synchronously, before register returns.
            notifyCannotRegister(new UnsupportedOperationException("This build has no push"));
            return false;
        }

        @Override
        public void unregister() {
            // There is nothing to undo, so listeners are told at once that unregistering
            // succeeded.
            notifyUnregistered();
        }

        @Override
        public PushType getPushMessageType() {
            return PushType.STUB;
        }
    }
}
