package ru.pelraro.logic.cmd;

import android.content.Context;
import android.text.TextUtils;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

/**
 * Reads the distributor of this install from the system: the package name of the store that
 * installed the app. Answers OK with that name, or ERROR when the system names none.
 */
public class GetSystemPropertiesCmd extends Command<Void, CommandStatus<?>> {

    private final Context context;

    public GetSystemPropertiesCmd(Context context) {
        super(null);
        this.context = context.getApplicationContext();
    }

    @Override
    protected CommandStatus<?> onExecute(ExecutorSelector selector) {
        String installer;
        try {
            installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());
        } catch (IllegalArgumentException e) {
            installer = null;
        }
        if (TextUtils.isEmpty(installer)) {
            return new CommandStatus.ERROR<>();
        }
        return new CommandStatus.OK<>(installer);
    }

    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
        return selector.getExecutor("IPC");
    }
}
