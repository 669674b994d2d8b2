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
    private final Class<?>[] mMainCommandClasses;
    private final HostProvider mHostProvider;
    private Object mMainResult;
    private boolean mMainDone;

    public DependentStatusCmd(Context context, Class<?> mainCommandClass, String login, FolderState folderState) {
        super(context, login, folderState);
        mMainCommandClass = mainCommandClass;
        mMainCommandClasses = new Class<?>[]{mainCommandClass};
        mHostProvider = null;
    }

    public DependentStatusCmd(Context context, Class<?> mainCommandClass, String login, HostProvider hostProvider) {
        super(context, login, null);
        mMainCommandClass = mainCommandClass;
        mMainCommandClasses = new Class<?>[]{mainCommandClass};
        mHostProvider = hostProvider;
    }

    /**
     * A group whose status is that of the last of its main commands (of any of the given classes)
     * that ran.
     */
    public DependentStatusCmd(Context context, Class<?>[] mainCommandClasses, String login, FolderState folderState) {
        super(context, login, folderState);
        mMainCommandClass = mainCommandClasses.length > 0 ? mainCommandClasses[0] : null;
        mMainCommandClasses = mainCommandClasses;
        mHostProvider = null;
    }

    /**
     * The application's context.
     */
    public Context getAppContext() {
        return mContext.getApplicationContext() != null ? mContext.getApplicationContext() : mContext;
    }

    /**
     * The params the group's server commands take: its account and folder state.
     */
    public ServerCommandBaseParams getCommandParams() {
        return new ServerCommandBaseParams(getLogin(), getFolderState());
    }

    private boolean isMainCommand(Command<?, ?> command) {
        for (Class<?> mainClass : mMainCommandClasses) {
            if (mainClass != null && mainClass.isInstance(command)) {
                return true;
            }
        }
        return false;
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
        if (isMainCommand(command)) {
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
