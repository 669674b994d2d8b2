/*
 * Factories for the Scheduler strategies used by the futures: immediate runs a task inline on the
 * calling thread, mainThread always posts it to the Android main looper, and each call builds a
 * new instance.
 */
package ru.pelraro.mailbox.cmd;

import android.os.Handler;
import android.os.Looper;

public class Schedulers {
    private Schedulers() {
        //prohibits instantiation for class
    }

    public static Scheduler mainThread() {
        return new MainThreadScheduler();
    }

    public static Scheduler immediate() {
        return new ImmediateScheduler();
    }

    private static class ImmediateScheduler implements Scheduler {

        @Override
        public void execute(Runnable task) {
            task.run();
        }
    }

    private static class ImmediateMainThreadScheduler implements Scheduler {
        private final Handler handler;

        public ImmediateMainThreadScheduler() {
            handler = new Handler(Looper.getMainLooper());
        }

        @Override
        public void execute(Runnable task) {
            // Compares loopers, not threads: on the main thread the task runs inline, and anywhere
            // else it is queued on the main handler.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                task.run();
            } else {
                handler.post(task);
            }
        }
    }

    private static class MainThreadScheduler implements Scheduler {
        private final Handler handler;

        public MainThreadScheduler() {
            handler = new Handler(Looper.getMainLooper());
        }

        @Override
        public void execute(Runnable task) {
            // Posts even when already on the main thread, so the task runs on a later loop
            // iteration and never inside the caller.
            handler.post(task);
        }
    }
}
