/*
 * Flushes the SessionTracker taken from the context, on the FILE_IO executor, and returns no
 * result. Flushing is its only action.
 */
package ru.pelraro.data.cmd;

import android.content.Context;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.utils.analytics.SessionTracker;

public class VerifyAppSessionCommand extends Command<Class<?>, Void> {

    private final SessionTracker sessionTracker;

    public VerifyAppSessionCommand(Context context) {
        // The parameter is this class literal, so every instance carries the same constant value
        // instead of per-call data.
        super(VerifyAppSessionCommand.class);
        sessionTracker = SessionTracker.getInstance(context);
    }

    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
        return selector.getExecutor("FILE_IO");
    }

    @Override
    protected Void onExecute(ExecutorSelector selector) {
        return verifySession(selector);
    }

    protected Void verifySession(ExecutorSelector selector) {
        sessionTracker.flush();
        return null;
    }
}
