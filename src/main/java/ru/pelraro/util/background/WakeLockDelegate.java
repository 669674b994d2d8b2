/*
 * Hands out wake locks behind a small interface: a real partial wake lock when enabled and a
 * PowerManager exists, otherwise a stub whose calls do nothing. The lock is only created here;
 * callers acquire and release it.
 */
package ru.pelraro.util.background;

import android.content.Context;
import android.os.PowerManager;

public class WakeLockDelegate {
    private final boolean useWakeLock;
    private final String tag;

    public WakeLockDelegate(boolean useWakeLock, String tag) {
        this.useWakeLock = useWakeLock;
        // For a service named "Sync", the tag becomes "Sync_wake_lock_tag".
        this.tag = tag + "_wake_lock_tag";
    }

    public WakeLock acquireWakeLock(Context context) {
        if (useWakeLock) {
            PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            if (powerManager != null) {
                PowerManager.WakeLock wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, tag);
                return new RealWakeLock(wakeLock);
            }
        }
        return new StubWakeLock();
    }

    public interface WakeLock {
        void acquire();
        void release();
    }

    public static class StubWakeLock implements WakeLock {

        @Override
        public void acquire() {
        }

        @Override
        public void release() {
        }
    }

    public static class RealWakeLock implements WakeLock {
        public final PowerManager.WakeLock wakeLock;

        public RealWakeLock(PowerManager.WakeLock wakeLock) {
            this.wakeLock = wakeLock;
        }

        @Override
        public void acquire() {
            synchronized (wakeLock) {
                // Acquired without a timeout, so it is held until release or finalize lets it go.
                wakeLock.acquire();
            }
        }

        @Override
        public void release() {
            releaseIfHeld();
        }

        @Override
        protected void finalize() throws Throwable {
            releaseIfHeld();
            super.finalize();
        }

        private void releaseIfHeld() {
            synchronized (wakeLock) {
                // The isHeld check lets release run twice, from release and from finalize, without
                // the under-locked RuntimeException that a reference-counted wake lock throws.
                if (wakeLock.isHeld()) {
                    wakeLock.release();
                }
            }
        }
    }
}
