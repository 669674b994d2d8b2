/*
 * Answers an external client, on the IPC executor, with the accounts from
 * AccountsForSdkAuthProvider and a trust status derived from the client's package and OAuth
 * parameters. The list is read before any check, so every status, UNKNOWN_CLIENT included, carries
 * it.
 */
package ru.pelraro.auth;

import android.accounts.Account;
import android.content.Context;
import android.text.TextUtils;

import java.util.List;

import ru.pelraro.auth.sdk.OAuthParams;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

/**
 * The accounts another app may sign in with, and how far that app is trusted: a client without a
 * client id is unknown; the app itself and the apps of the mail service (packages under
 * "ru.pelraro.") are internal, and sign in without the OAuth page.
 */
public class GetActiveAccounts extends Command<GetActiveAccounts.Params, GetActiveAccounts.Result> {

    private final Context context;

    public GetActiveAccounts(Context context, String clientPackage, OAuthParams params) {
        super(new Params(clientPackage, params));
        this.context = context.getApplicationContext();
    }

    @Override
    protected Result onExecute(ExecutorSelector selector) {
        Params params = getParams();
        List<Account> accounts = new AccountsForSdkAuthProvider(context).getAccounts();
        // Missing parameters or an empty client id win over the package test: even the app's own
        // package gets UNKNOWN_CLIENT then.
        if (params.oAuthParams == null || TextUtils.isEmpty(params.oAuthParams.getClientId())) {
            return new Result(Result.Status.UNKNOWN_CLIENT, accounts);
        }
        // Example: the app's own package or 'ru.pelraro.mail' gives INTERNAL, 'com.example.app'
        // gives NOT_INTERNAL, and a null package gives NOT_INTERNAL.
        boolean internal = params.clientPackage != null
                && (params.clientPackage.equals(context.getPackageName()) || params.clientPackage.startsWith("ru.pelraro."));
        return new Result(internal ? Result.Status.INTERNAL : Result.Status.NOT_INTERNAL, accounts);
    }

    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
        return selector.getExecutor(ExecutorSelector.IPC);
    }

    public static class Params {
        /**
         * Read directly by onExecute; the constructor does not check them, and either may be null.
         */
        final String clientPackage;
        final OAuthParams oAuthParams;

        Params(String clientPackage, OAuthParams oAuthParams) {
            this.clientPackage = clientPackage;
            this.oAuthParams = oAuthParams;
        }
    }

    public static class Result {

        public enum Status {
            INTERNAL,
            NOT_INTERNAL,
            UNKNOWN_CLIENT
        }

        private final Status status;
        private final List<Account> accounts;

        public Result(Status status, List<Account> accounts) {
            this.status = status;
            this.accounts = accounts;
        }

        public Status getStatus() {
            return status;
        }

        public List<Account> getAccounts() {
            return accounts;
        }
    }
}
