package ru.pelraro.util.push;

import android.content.Context;
import android.os.Bundle;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One push service's side of the app: registering the device (its token) and receiving messages.
 * Listeners are told of registration, unregistration and received messages.
 */
public abstract class PushMessagesTransport {

    private final Context mContext;
    private final CopyOnWriteArrayList<Listener> mListeners = new CopyOnWriteArrayList<>();

    public PushMessagesTransport(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    public abstract AvailabilityCheckResult getAvailability();

    /**
     * The current token, null while not registered.
     */
    public abstract String getToken();

    public abstract String getExpiredToken();

    public abstract void clearToken();

    /**
     * Starts registering; false when it could not be started.
     */
    public abstract boolean register();

    public abstract void unregister();

    public abstract PushType getPushMessageType();

    public boolean isRegistered() {
        String token = getToken();
        return token != null && !token.isEmpty();
    }

    public void addListener(Listener listener) {
        mListeners.addIfAbsent(listener);
    }

    public void removeListener(Listener listener) {
        mListeners.remove(listener);
    }

    protected void notifyRegistered() {
        for (Listener listener : mListeners) {
            listener.onRegistered(this);
        }
    }

    protected void notifyCannotRegister(Exception reason) {
        for (Listener listener : mListeners) {
            listener.onCannotRegister(this, reason);
        }
    }

    protected void notifyUnregistered() {
        for (Listener listener : mListeners) {
            listener.onUnregistered(this);
        }
    }

    protected void notifyCannotUnregister(Exception reason) {
        for (Listener listener : mListeners) {
            listener.onCannotUnregister(this, reason);
        }
    }

    /**
     * A message came from the push service (called by the service's messaging component).
     */
    public void onMessageReceived(Bundle message) {
        for (Listener listener : mListeners) {
            listener.onMessageReceived(this, message);
        }
    }

    /**
     * Told what happens to the transport; every method does nothing unless overridden.
     */
    public interface Listener {
        default void onRegistered(PushMessagesTransport transport) {
        }

        default void onCannotRegister(PushMessagesTransport transport, Exception reason) {
        }

        default void onUnregistered(PushMessagesTransport transport) {
        }

        default void onCannotUnregister(PushMessagesTransport transport, Exception reason) {
        }

        default void onMessageReceived(PushMessagesTransport transport, Bundle message) {
        }
    }

    /**
     * Whether the push service can be used on this device, and whether the user can make it so.
     */
    public interface AvailabilityCheckResult {
        boolean isAvailable();

        boolean isUserRecoverable();

        void showUserRecoveryNotification(Context context);
    }

    /**
     * The push service gave no (or an empty) token.
     */
    public static class BadTokenException extends Exception {
        private static final long serialVersionUID = 1L;

        public BadTokenException() {
            super("The push service returned no token");
        }
    }
}
