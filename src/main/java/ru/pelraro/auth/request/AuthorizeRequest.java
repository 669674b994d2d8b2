package ru.pelraro.auth.request;

import android.content.Context;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;

/**
 * A sign-in in two requests: the command that checks the user's credentials and answers with an
 * authorization code, then AuthorizeRequestCommand, which trades the code for an AuthorizeResult
 * at the same host. The result is the status of the last request run.
 */
public class AuthorizeRequest<C extends SingleRequest<?, String>> extends ProgressLoginCmd {

    private final Context mContext;
    private final C mCommand;

    public AuthorizeRequest(Context context, C command) {
        mContext = context;
        mCommand = command;
        addCommand(command);
    }

    public Context getContext() {
        return mContext;
    }

    public C getCommand() {
        return mCommand;
    }

    @Override
    protected ProgressStep getStep(Command<?, ?> command) {
        return command == mCommand ? ProgressStep.CHECKING_CREDENTIALS : ProgressStep.AUTHORIZING;
    }

    @Override
    protected void onRequestDone(Command<?, ?> command, Object status) {
        if (command == mCommand && status instanceof CommandStatus.OK) {
            String code = (String) ((CommandStatus.OK<?>) status).getData();
            addCommand(new AuthorizeRequestCommand(mContext, code, mCommand.getHostProvider()));
        }
    }
}
