/*
 * Keeps a clicker token for each login in the account manager's user data under three keys: the
 * token, its lifetime in seconds, and the time it was saved in milliseconds. A read returns the
 * stored token only while it is fresh; otherwise it starts a request and returns null, so callers
 * get the token on a later call. Requests run a server command through the request arbiter, and on
 * success all three values are written together.
 */
package ru.pelraro.logic.navigation;

import android.accounts.Account;
import android.content.Context;
import android.text.TextUtils;

import java.util.concurrent.TimeUnit;

import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.auth.AccountManagerWrapper;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.data.cmd.server.RequestClickerTokenCommand;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.logic.content.impl.BaseMailboxContext;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ObservableFuture;
import ru.pelraro.mailbox.cmd.Schedulers;
import ru.pelraro.serverapi.DependentStatusCmd;
import ru.pelraro.serverapi.FolderState;
import ru.pelraro.serverapi.ServerCommandBase;
import ru.pelraro.serverapi.ServerCommandEmailParams;
import ru.pelraro.utils.Locator;

public class ClickerTokenManagerImpl implements ClickerTokenManager {

    private Context context;

    public ClickerTokenManagerImpl(Context context) {
        this.context = context;
    }

    public static ClickerTokenManager from(Context context) {
        return Locator.from(context).locate(ClickerTokenManager.class);
    }

    @Override
    public String getClickerToken(String login) {
        // The account is built from the login and a fixed type only to address stored data; no
        // account is created here.
        Account account = new Account(login, "com.my.mail");
        AccountManagerWrapper accountManager = Authenticator.getAccountManagerWrapper(context);
        if (isTokenFresh(account, accountManager)) {
            return accountManager.getUserData(account, "clicker_token");
        } else {
            // A stale or missing token starts a request, and this call returns null without
            // waiting for it.
            requestClickerToken(login);
            return null;
        }
    }

    private boolean isTokenFresh(Account account, AccountManagerWrapper accountManager) {
        String updateTimeString = accountManager.getUserData(account, "clicker_token_updated");

        // No saved time means no token was ever stored for this account, which counts as stale.
        if (TextUtils.isEmpty(updateTimeString)) {
            return false;
        }

        long updateTime = Long.parseLong(updateTimeString);
        long ttl = TimeUnit.SECONDS.toMillis(Long.parseLong(accountManager.getUserData(account, "clicker_token_ttl")));

        // Fresh while save time plus lifetime is still in the future. For example, a token saved
        // at 1,000,000 ms with a ttl of 60 s stays fresh until the clock passes 1,060,000 ms.
        return updateTime + ttl > System.currentTimeMillis();
    }

    @Override
    public void requestClickerToken(String login) {
        Account account = new Account(login, "com.my.mail");
        final AccountManagerWrapper accountManager = Authenticator.getAccountManagerWrapper(context);
        // Freshness is checked again here, so a direct call while the token is valid sends
        // nothing.
        if (!isTokenFresh(account, accountManager)) {
            FolderState folderState = MailboxContextUtil.createFolderState(
                    BaseMailboxContext.from(account, context)
            );
            // The token request is added to a dependent status command created for the same login
            // and folder state, and the outer command is the one executed.
            final DependentStatusCmd depCmd =
                    new DependentStatusCmd(context, RequestClickerTokenCommand.class, login, folderState);

            depCmd.addCommand(new RequestClickerTokenCommand(context, new ServerCommandEmailParams(login, folderState)));

            depCmd.execute(Locator.locate(context, RequestArbiter.class))
                    .observe(Schedulers.immediate(), new ObservableFuture.Observer<Object>() {
                        @Override
                        public void onDone(Object wrapper) {
                            // Only an OK status carries a result. Any other outcome leaves the
                            // stored values untouched.
                            if (ServerCommandBase.statusOK(wrapper)) {
                                RequestClickerTokenCommand.Result data =
                                        (RequestClickerTokenCommand.Result) ((CommandStatus.OK) wrapper).getData();
                                saveToken(account, accountManager, data);
                            }
                        }

                        private void saveToken(Account account, AccountManagerWrapper accountManager, RequestClickerTokenCommand.Result result) {
                            accountManager.setUserData(account, "clicker_token", result.getToken());
                            accountManager.setUserData(account, "clicker_token_ttl", String.valueOf(result.getTtl()));
                            // The save time is taken when the response is handled, and it is the
                            // start of the lifetime checked in isTokenFresh.
                            accountManager.setUserData(account, "clicker_token_updated", String.valueOf(System.currentTimeMillis()));
                        }

                        // Errors and cancellation are ignored, so the old values stay and the next
                        // read sends a new request.
                        @Override
                        public void onError(Exception e) {

                        }

                        @Override
                        public void onCancelled() {

                        }
                    });
        }
    }
}
