package ru.pelraro.serverapi;

import android.content.Context;

import org.json.JSONException;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.network.HostProvider;

/**
 * A group whose status is that of its main command (of the given class): the commands around it
 * (saving what it loaded, reloading a list) do not change the group's result.
 */
public class DependentStatusCmd extends BaseDependentStatusCmd {

    private final Class<?> mMainCommandClass;
    private final HostProvider mHostProvider;
    private Object mMainResult;
    private boolean mMainDone;

    public DependentStatusCmd(Context context, Class<?> mainCommandClass, String login, FolderState folderState) {
        super(context, login, folderState);
        mMainCommandClass = mainCommandClass;
        mHostProvider = null;
    }

    public DependentStatusCmd(Context context, Class<?> mainCommandClass, String login, HostProvider hostProvider) {
        super(context, login, null);
        mMainCommandClass = mainCommandClass;
        mHostProvider = hostProvider;
    }

    public Class<?> getMainCommandClass() {
        return mMainCommandClass;
    }

    public HostProvider getHostProvider() {
        return mHostProvider;
    }

    @Override
    protected <T> T onExecuteCommand(Command<?, T> command, ExecutorSelector selector) throws JSONException {
        T result = super.onExecuteCommand(command, selector);
        if (mMainCommandClass.isInstance(command)) {
            mMainResult = result;
            mMainDone = true;
        }
        if (mMainDone) {
            setResult(mMainResult);
        }
        if (result instanceof CommandStatus) {
            getDependenceRule().apply((CommandStatus<?>) result, this);
        }
        return result;
    }
}
