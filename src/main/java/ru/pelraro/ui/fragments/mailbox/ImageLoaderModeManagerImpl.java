/*
 * Decides whether images may load, based on the show-images setting, and passes changes of that
 * decision to one listener. The setting picks a factory constant, which builds a policy: either a
 * fixed yes or no, or one that follows connection quality. The manager caches the policy's answer
 * at construction. While it has a listener of its own attached, it registers itself with the
 * policy as listener, and it updates the cache only on a real change before passing that change
 * on.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.content.Context;
import android.content.SharedPreferences;

import com.facebook.network.connectionclass.ConnectionQuality;

import java.util.concurrent.Callable;

import ru.pelraro.util.connection_class.ConnectionClassManager;
import ru.pelraro.util.signal_indicator.SignalActionController;
import ru.pelraro.utils.Locator;

public class ImageLoaderModeManagerImpl implements ImageLoaderModeManager, ImageLoaderModeManager.OnPermissionChangeListener {

    private final LoadingPolicy policy;
    /**
     * Cached answer. It changes only through onPermissionGranted and onPermissionDenied, never by
     * asking the policy again.
     */
    private boolean allowed;
    private OnPermissionChangeListener listener;

    public ImageLoaderModeManagerImpl(SharedPreferences settings, Context context) {
        policy = LoadingPolicyFactory.from(settings).createPolicy(context);
        allowed = policy.isImagesLoadingAllowed();
    }

    @Override
    public boolean isImagesLoadingAllowed() {
        return allowed;
    }

    @Override
    public void addPermissionListener(OnPermissionChangeListener listener) {
        // Only one listener is kept; adding another replaces the first.
        this.listener = listener;
        policy.setPermissionListener(this);
    }

    @Override
    public void removePermissionListener(OnPermissionChangeListener listener) {
        // Removing a listener that is not the current one does nothing, so a stale removal cannot
        // detach a newer listener.
        if (this.listener == listener) {
            this.listener = null;
            policy.setPermissionListener(null);
        }
    }

    @Override
    public void onPermissionGranted() {
        // Repeated notices are ignored, so the listener hears each change once. For example,
        // starting from denied, the sequence grant, grant, deny yields one grant and one deny.
        if (!allowed) {
            allowed = true;
            if (listener != null) {
                listener.onPermissionGranted();
            }
        }
    }

    @Override
    public void onPermissionDenied() {
        if (allowed) {
            allowed = false;
            if (listener != null) {
                listener.onPermissionDenied();
            }
        }
    }

    private interface LoadingPolicy {

        void setPermissionListener(OnPermissionChangeListener listener);

        boolean isImagesLoadingAllowed();
    }

    enum LoadingPolicyFactory {
        NEVER {
            @Override
            LoadingPolicy createPolicy(Context context) {
                return new StaticPolicy(false);
            }
        }, WIFI {
            @Override
            LoadingPolicy createPolicy(Context context) {
                return new GoodConnectionPolicy(context);
            }
        }, ALWAYS {
            @Override
            LoadingPolicy createPolicy(Context context) {
                return new StaticPolicy(true);
            }
        };

        public static LoadingPolicyFactory from(SharedPreferences settings) {
            // A missing setting falls back to WIFI. The stored string must match a constant name
            // exactly, because valueOf throws IllegalArgumentException otherwise.
            return valueOf(settings.getString("show_images_settings_pref", WIFI.name()));
        }

        abstract LoadingPolicy createPolicy(Context context);
    }

    private static class StaticPolicy implements LoadingPolicy {

        private final boolean allowed;

        private StaticPolicy(boolean allowed) {
            this.allowed = allowed;
        }

        /**
         * A fixed policy never changes, so the listener is ignored and the manager's cached answer
         * stays as it was built.
         */
        @Override
        public void setPermissionListener(OnPermissionChangeListener listener) {
        }

        @Override
        public boolean isImagesLoadingAllowed() {
            return allowed;
        }
    }

    private static class GoodConnectionPolicy implements LoadingPolicy, ConnectionClassManager.ConnectionClassChangeListener {

        public static final ConnectionQuality goodQuality = ConnectionQuality.GOOD;

        private final ConnectionClassManager connectionManager;
        private final SignalActionController<Void> grantController;
        private final SignalActionController<Boolean> permissionController;
        private OnPermissionChangeListener listener;

        public GoodConnectionPolicy(Context context) {
            connectionManager = Locator.from(context).locate(ConnectionClassManager.class);
            // The grant controller pairs GOOD quality with the granted notice and uses a default
            // action that sends the denied notice. It runs on every quality change.
            grantController = new SignalActionController.Builder<Void>(context)
                    .withCallable(goodQuality, new NotifyPermissionGrantedAction())
                    .withDefault(new NotifyPermissionDeniedAction())
                    .build();

            // The permission controller answers the same question as a value: true for GOOD
            // quality and false by default.
            permissionController = new SignalActionController.Builder<Boolean>(context)
                    .withCallable(goodQuality, new ReturnConstAction<Boolean>(true))
                    .withDefault(new ReturnConstAction<Boolean>(false))
                    .build();
        }

        @Override
        public void setPermissionListener(OnPermissionChangeListener listener) {
            this.listener = listener;
            // The policy listens to connection quality only while it has a listener of its own;
            // clearing the listener unregisters it.
            if (listener != null) {
                connectionManager.addListener(this);
            } else {
                connectionManager.removeListener(this);
            }
        }

        @Override
        public void onQualityChanged(ConnectionQuality connectionQuality) {
            // Each quality change fires a grant or a deny notice. The manager filters out the
            // notices that do not change its cached answer.
            grantController.fetch();
        }

        @Override
        public boolean isImagesLoadingAllowed() {
            return permissionController.fetch();
        }

        private class NotifyPermissionGrantedAction implements Callable {

            @Override
            public Object call()
                    throws Exception {
                return notifyGranted();
            }

            public Void notifyGranted() throws Exception {
                listener.onPermissionGranted();
                return null;
            }
        }

        private class NotifyPermissionDeniedAction implements Callable {

            @Override
            public Object call()
                    throws Exception {
                return notifyDenied();
            }

            public Void notifyDenied() throws Exception {
                listener.onPermissionDenied();
                return null;
            }
        }

        private static class ReturnConstAction<T> implements Callable<T> {

            private final T value;

            public ReturnConstAction(T value) {
                this.value = value;
            }

            @Override
            public T call() throws Exception {
                return value;
            }
        }
    }
}
