package ru.pelraro.auth.request;

import android.content.Context;

import ru.pelraro.mailbox.cmd.Command;

/**
 * A sign-in run as a command that tells its progress: the request that opens the mail service's
 * session. Its result is that request's status (OK with an AuthorizeResult when it succeeded).
 */
public class AuthorizeRequest<C extends AuthorizeRequestCommand<?>> extends ProgressLoginCmd {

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
        return ProgressStep.AUTHORIZING;
    }
}
