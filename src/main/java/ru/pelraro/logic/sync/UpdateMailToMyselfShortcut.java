/*
 * A command that, when executed, rebuilds the launcher shortcuts through ShortcutUpdater, running
 * on the single command executor that selectCodeExecutor picks.
 */
package ru.pelraro.logic.sync;

import android.content.Context;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.util.ShortcutUpdater;

/**
 * Rebuilds the launcher shortcuts (writing to myself among them) for the current account, off the
 * main thread.
 */
public class UpdateMailToMyselfShortcut extends Command<Void, Void> {

    private final Context mContext;

    public UpdateMailToMyselfShortcut(Context context) {
        super(null);
        // The application context is held so the command keeps no screen alive; the given context
        // is used only when it has none.
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    @Override
    protected Void onExecute(ExecutorSelector selector) {
        new ShortcutUpdater(mContext).updateShortcuts();
        return null;
    }

    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
        return selector.getSingleCommandExecutor(ExecutorSelector.IPC);
    }
}
