package ru.pelraro.auth;

import android.os.Bundle;

import java.io.Serializable;

import ru.pelraro.auth.request.ProgressLoginCmd;
import ru.pelraro.auth.request.ProgressStep;
import ru.pelraro.auth.request.SingleRequest;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutionResult;
import ru.pelraro.mailbox.cmd.ExecutorSelectors;
import ru.pelraro.mailbox.cmd.ProgressListener;

/**
 * Runs the requests of a sign-in on the calling thread (the authenticator's and the login task's
 * worker thread). A progress listener that the options carry hears the steps of a sign-in.
 */
public final class AuthorizeTask {

    public static final String KEY_PROGRESS_LISTENER = "auth_progress_listener";

    private AuthorizeTask() {
    }

    /**
     * Runs the request and gives its status; a request that fails to run gives ERROR.
     */
    public static CommandStatus<?> execute(SingleRequest<?, ?> request, Bundle options) {
        ExecutionResult<CommandStatus<?>> result = request.execute(ExecutorSelectors.immediateSelector()).obtainResult();
        CommandStatus<?> status = result.getOrNull();
        return status != null ? status : new CommandStatus.ERROR<>();
    }

    /**
     * Runs the sign-in, telling its steps to the options' progress listener; the command keeps its
     * status as its result. A null command runs nothing.
     */
    @SuppressWarnings("unchecked")
    public static void authorize(ProgressLoginCmd cmd, Bundle options) {
        if (cmd == null) {
            return;
        }
        Serializable listener = options == null ? null : options.getSerializable(KEY_PROGRESS_LISTENER);
        if (listener instanceof ProgressListener) {
            cmd.addObserver((ProgressListener<ProgressStep>) listener);
        }
        cmd.execute(ExecutorSelectors.immediateSelector()).obtainResult();
    }
}
