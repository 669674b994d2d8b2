package ru.pelraro.serverapi;

import android.content.Context;

import org.json.JSONException;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandGroup;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.network.NetworkCommandStatus;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * Runs server commands for an account (login) in a folder state. The group's result is the
 * result of its last command; an authorization failure (NO_AUTH, BAD_SESSION) goes to handleNoAuth
 * / handleBadSession. Subclasses that can renew the authorization add the command that does it and
 * call onAuthCommandAdded: when that command succeeds, the failed command runs once more.
 */
@LogConfig(logLevel = Level.D, logTag = "AuthorizedCommandImpl")
public class AuthorizedCommandImpl extends CommandGroup implements AuthorizationAwareCommand {

    private static final Log LOG = Log.getLog(AuthorizedCommandImpl.class);

    protected final Context mContext;
    private final String mLogin;
    private final FolderState mFolderState;
    private Command<?, ?> mFailedCommand;
    private Command<?, ?> mAuthCommand;
    private boolean mRetried;

    public AuthorizedCommandImpl(Context context, String login, FolderState folderState) {
        super();
        mContext = context;
        mLogin = login;
        mFolderState = folderState;
    }

    public AuthorizedCommandImpl(Context context, Command<?, ?> command, String login, FolderState folderState) {
        this(context, login, folderState);
        addCommand(command);
    }

    public static AuthorizedCommandImpl create(Context context, String login, FolderState folderState) {
        return new AuthorizedCommandImpl(context, login, folderState);
    }

    public static AuthorizedCommandImpl create(Context context, String login, FolderState folderState, Command<?, ?> command) {
        return new AuthorizedCommandImpl(context, command, login, folderState);
    }

    public static AuthorizedCommandImpl wrap(Context context, String login, FolderState folderState, Command<?, ?> command) {
        return create(context, login, folderState, command);
    }

    public static AuthorizedCommandImpl authorize(Context context, String login, FolderState folderState, Command<?, ?> command) {
        return create(context, login, folderState, command);
    }

    public Context getContext() {
        return mContext;
    }

    public String getLogin() {
        return mLogin;
    }

    public FolderState getFolderState() {
        return mFolderState;
    }

    @Override
    public CommandStatus<?> authResult() {
        Object result = getResult();
        return result instanceof CommandStatus ? (CommandStatus<?>) result : null;
    }

    @Override
    protected <T> T onExecuteCommand(Command<?, T> command, ExecutorSelector selector) throws JSONException {
        T result = super.onExecuteCommand(command, selector);
        if (command == mAuthCommand) {
            mAuthCommand = null;
            if (result instanceof CommandStatus.OK && mFailedCommand != null) {
                LOG.d("Authorization of " + mLogin + " renewed, running " + mFailedCommand.getClass().getSimpleName() + " again");
                addCommandAtFront(mFailedCommand);
            } else {
                setResult(result);
            }
            mFailedCommand = null;
            return result;
        }
        setResult(result);
        if (!mRetried && result instanceof NetworkCommandStatus.NO_AUTH) {
            mFailedCommand = command;
            handleNoAuth((NetworkCommandStatus.NO_AUTH<?>) result);
        } else if (!mRetried && result instanceof NetworkCommandStatus.BAD_SESSION) {
            mFailedCommand = command;
            handleBadSession((NetworkCommandStatus.BAD_SESSION<?>) result);
        }
        return result;
    }

    /**
     * An authorization failure of a command. By default nothing renews it: the failure is the
     * group's result.
     */
    protected void handleNoAuth(NetworkCommandStatus.NO_AUTH<?> status) {
        LOG.w("No authorization for " + mLogin);
    }

    protected void handleBadSession(NetworkCommandStatus.BAD_SESSION<?> status) {
        LOG.w("Bad session for " + mLogin);
    }

    /**
     * Marks the last added command as the one that renews the authorization: the failed command
     * runs again after it succeeds (once).
     */
    protected void onAuthCommandAdded() {
        java.util.List<Command<?, ?>> commands = getCommands();
        if (!commands.isEmpty()) {
            mAuthCommand = commands.get(commands.size() - 1);
            mRetried = true;
        }
    }
}
