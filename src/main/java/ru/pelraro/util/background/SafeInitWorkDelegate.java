/*
 * Runs work either at once or after CommonDataManager initialization finishes, and the handler
 * picks the return value for each path.
 */
package ru.pelraro.util.background;

import android.content.Context;

import ru.pelraro.arbiter.SuccessObserver;
import ru.pelraro.logic.content.impl.CommonDataManager;
import kotlin.Unit;
import ru.pelraro.mailbox.cmd.Result;
import ru.pelraro.mailbox.cmd.Schedulers;

public class SafeInitWorkDelegate {

    private final boolean useWorkerFallback;

    public SafeInitWorkDelegate(boolean useWorkerFallback) {
        this.useWorkerFallback = useWorkerFallback;
    }

    public <R> R runOrDefer(final Context context, final WorkHandler<R> handler) {
        // Without the fallback, the initialization state is not checked at all.
        if (!useWorkerFallback) {
            return handler.onDirect();
        } else {
            CommonDataManager dataManager = CommonDataManager.from(context);
            if (dataManager.isInitialized()) {
                return handler.onDirect();
            } else {
                // onReady runs from the observer's onDone on the immediate scheduler, while the
                // caller gets onDeferred's value without waiting.
                dataManager.initialize().observe(Schedulers.immediate(), new SuccessObserver<Result<Unit, Unit>>() {
                    @Override
                    public void onDone(Result<Unit, Unit> o) {
                        handler.onReady();
                    }
                });
                return handler.onDeferred();
            }
        }
    }

    /**
     * onDirect and onDeferred supply runOrDefer's result; onReady returns nothing, since no caller
     * reads a result on that path.
     */
    public interface WorkHandler<R> {
        R onDirect();

        R onDeferred();

        void onReady();
    }
}
