/*
 * Error reporter that, on each report, records the error with the session tracker and plays the
 * error sound unless the builder was silenced, then shows the message through the base builder.
 * createBuilder and flush both go through newBuilder, which makes a fresh BuilderImpl on each
 * call, so per-report flags never carry over.
 */
package ru.pelraro.util.reporter;

import android.content.Context;

import ru.pelraro.util.sound.SoundService;
import ru.pelraro.util.sound.Sounds;
import ru.pelraro.utils.analytics.SessionTracker;
import ru.pelraro.utils.lifecycle.ActivityLifecycleHandler;

public class AppErrorReporter extends AbstractErrorReporter {

    private final SessionTracker sessionTracker;
    private final SoundService soundService;

    public AppErrorReporter(Context context,
                            SessionTracker sessionTracker, SoundService soundService) {
        super(context);
        this.sessionTracker = sessionTracker;
        this.soundService = soundService;
    }

    @Override
    public Builder createBuilder() {
        // Because newBuilder is overridden below, this does not loop back through
        // AbstractErrorReporter.newBuilder, which itself calls createBuilder.
        return newBuilder();
    }

    @Override
    public void flush() {
        // Reports a builder with no message set, so the tracker is notified and the sound plays,
        // but the base report shows nothing because the message is null.
        newBuilder().report();
    }

    public Builder newBuilder() {
        return new BuilderImpl(getContext(), getLifecycleHandler2());
    }


    private class BuilderImpl extends BaseBuilder<Builder> implements Builder {

        private boolean playSound = true;

        @Override
        protected Builder self() {
            return asBuilder();
        }

        private BuilderImpl(Context context, ActivityLifecycleHandler lifecycleHandler) {
            super(context, lifecycleHandler);
        }

        @Override
        public void report() {
            sessionTracker.onErrorSeenByUser();
            if(playSound) {
                soundService.play(Sounds.errorSound());
            }
            super.report();
        }

        @Override
        public Builder silence() {
            playSound = false;
            return asBuilder();
        }

        protected Builder asBuilder() {
            return this;
        }
    }
}
