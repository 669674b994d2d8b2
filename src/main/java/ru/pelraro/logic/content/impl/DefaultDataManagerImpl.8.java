package ru.pelraro.logic.content.impl;

import android.accounts.Account;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import ru.pelraro.auth.AccountManagerWrapper;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.auth.request.AuthType;
import ru.pelraro.data.cmd.account_manager.ClearAccountManagerCommand;
import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.data.cmd.database.DeleteProfileCommand;
import ru.pelraro.data.cmd.database.GetUniqueSendersByIdsDbCmd;
import ru.pelraro.data.cmd.database.InsertPongUrlCommand;
import ru.pelraro.data.cmd.database.LoadAliasesFromDbCmd;
import ru.pelraro.data.cmd.database.RemoveAccountDataFromCacheCommand;
import ru.pelraro.data.cmd.database.SerialCommand;
import ru.pelraro.data.cmd.server.PaymentCheckCommand;
import ru.pelraro.data.cmd.server.TokenResult;
import ru.pelraro.data.entities.BannersContent;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.data.entities.PongUrl;
import ru.pelraro.data.entities.SmartReplyInfo;
import ru.pelraro.imageloader.ImageLoader;
import ru.pelraro.imageloader.ImageLoaderRepository;
import ru.pelraro.logic.auth.ChangeAuthTypeCommand;
import ru.pelraro.logic.bonus.BonusFetchingCommandGroup;
import ru.pelraro.logic.cmd.CountAllMessagesCommandGroup;
import ru.pelraro.logic.cmd.GetMailMessageCmd;
import ru.pelraro.logic.cmd.GooglePayCmd;
import ru.pelraro.logic.cmd.UndoController;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.MailManager;
import ru.pelraro.logic.content.MailPaymentsMeta;
import ru.pelraro.logic.content.OnAuthorizedCommandCompleted;
import ru.pelraro.logic.content.ParsedAddress;
import ru.pelraro.logic.content.RequestError;
import ru.pelraro.logic.content.ThreadManager;
import ru.pelraro.mailbox.cmd.Cancelable;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandGroup;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.mailbox.cmd.OnCommandCompleted;
import ru.pelraro.mailbox.cmd.Result;
import ru.pelraro.pin.AccountManagerPinStorage;
import ru.pelraro.serverapi.AuthorizedCommandImpl;
import ru.pelraro.serverapi.MailCommandStatus;
import ru.pelraro.serverapi.ServerCommandBase;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.util.reporter.AbstractErrorReporter;
import ru.pelraro.utils.Locator;

@LogConfig(logTag = "DefaultDataManagerImpl", logLevel = Level.D)
public class DefaultDataManagerImpl extends CommonDataManager {

    private final static Log log = Log.getLog(DefaultDataManagerImpl.class);

    /**
     * LinkedHashMap keeps folders in insertion order.
     */
    private final Map<Long, MailBoxFolder> folders = new LinkedHashMap<>();

    private final Set<AccountsChangeListener> accountsChangeListeners = new HashSet<>();

    private final UndoController undoController = new UndoController();

    private final ThreadManager threadManager = new ThreadManagerImpl(this);
    private final MailManager mailManager = new MailManagerImpl(this);

    private final MessagesLoader messagesLoader = new MessagesLoader(this);
    private final ThreadsLoader threadsLoader = new ThreadsLoader(this);
    private final MailEntitiesLoader mailEntitiesLoader = new MailEntitiesLoader(this);
    private final AccountManagerPinStorage pinStorage;
    private final ReloadFoldersStrategy reloadFoldersStrategy;

    @Override
    public void savePongUrl(String data, final SavePongUrlListener listener) {
        executeCommand(new InsertPongUrlCommand(getApplication(), new PongUrl(data)), new OnCommandCompleted() {
            @Override
            public void onCommandComplete(Command cmd) {
                Object result = cmd.getResult();
                // Only success is reported. On failure the listener is never called.
                if (cmd instanceof InsertPongUrlCommand && DatabaseCommandBase.statusOK(result)) {
                    listener.onSuccess();
                }
            }
        });
    }

    @Override
    public void changeAuthType(final String login, final boolean smsActive, final AccountAuthTypeChangeListener listener) {
        // smsActive selects SMS; otherwise the account is switched to PASSWORD.
        ChangeAuthTypeCommand.Params params = new ChangeAuthTypeCommand.Params(login, smsActive ? AuthType.SMS : AuthType.PASSWORD);
        ChangeAuthTypeCommand command = new ChangeAuthTypeCommand(getApplication(), params);
        executeCommand(AuthorizedCommandImpl.create(getApplication(), login, null, command), new OnCommandCompleted() {
            @Override
            public void onCommandComplete(Command in) {
                // On success the listener gets the auth type the server returned. On failure it
                // gets back the requested smsActive value.
                if (ServerCommandBase.statusOK(in.getResult())) {
                    AuthType data = (AuthType) ((CommandStatus.OK) in.getResult()).getData();
                    listener.onAuthTypeChanged(login, data == AuthType.SMS);
                } else {
                    listener.onAuthTypeChangeFailed(login, smsActive);
                }
            }
        });
    }

    @Override
    public void fetchBonuses() {
        submitCommand(SerialCommand.wrap(new BonusFetchingCommandGroup(getApplication(), getMailboxContext(), false)));
    }

    @Override
    public void reportCompleteStatus(String key, long payId, String mailId, DataManager.OnCompleteStatusListener statusListener) {
        paymentRepository.requestCompleteStatus(getMailboxContext(), key, payId, mailId, statusListener);
    }

    @Override
    public void sendPaymentStatus(String mailId, String type, Long date, MailPaymentsMeta.Status status, MailPaymentsMeta.Type subType, int cashbackStatus) {
        String login = getCurrentLogin();
        // With no current login, the payment status is not sent and no error is raised.
        if (login != null) {
            paymentRepository.sendPaymentStatus(login, mailId, type, date, status, subType, cashbackStatus);
        }
    }

    @Override
    public void loadAliases(final Callback<LoadAliasesListener> callback) {
        executeCommand(new LoadAliasesFromDbCmd(getApplication()), new OnCommandCompleted() {
            @Override
            public void onCommandComplete(final Command cmd) {
                final Object result = cmd.getResult();
                // On a database error the callback is never invoked.
                if (DatabaseCommandBase.statusOK(result)) {
                    Call<LoadAliasesListener> call = new Call<LoadAliasesListener>() {
                        @Override
                        public void call(LoadAliasesListener listener) {
                            listener.onAliasesLoaded(((AsyncDbHandler.CommonResponse) result).getItemList());
                        }
                    };
                    callback.handle(call);
                }
            }
        });
    }

    @Override
    public Cancelable requestFee(final String email, String accountFee,
                                 final String messageId, final long transactionId,
                                 final FeeRequestListener feeRequestListener) {
        String login = getCurrentLogin();
        PaymentCheckCommand.Params params = new PaymentCheckCommand.Params(accountFee, messageId, email, login);
        PaymentCheckCommand command = new PaymentCheckCommand(getApplication(), params);

        return executeCommand(command, new OnCommandCompleted() {
            @Override
            public void onCommandComplete(Command cmd) {
                // transactionId is passed back unchanged so the caller can match the result to its
                // request.
                DefaultDataManagerImpl.notifyFeeResult(feeRequestListener, transactionId, cmd);
            }
        });
    }

    private static void notifyFeeResult(DataManager.FeeRequestListener feeRequestListener, long transactionId, Command cmd) {
        Object result = cmd.getResult();
        if (feeRequestListener != null) {
            if (result instanceof CommandStatus.OK) {
                // Relies on PaymentCheckCommand putting a PaymentCheckCommand.Result into
                // CommandStatus.OK.
                PaymentCheckCommand.Result data = (PaymentCheckCommand.Result) ((CommandStatus.OK) result).getData();
                feeRequestListener.onFeeLoaded(data.getFeeAmount(), data.getTotalPrice(), transactionId);
            } else if (!cmd.isCancelled()) {
                feeRequestListener.onFeeFailed(transactionId);
            }
        }
    }

    @Override
    public Cancelable payWithGooglePay(String data, String forwardTo, String totalCharge,
                                       String feeCharge, String mailId, String currency,
                                       String version, String protocolVersion, long transactionId,
                                       GooglePayListener googlePayListener) {
        String login = getCurrentLogin();
        GooglePayCmd.Params params = new GooglePayCmd.Params(
                data, forwardTo, totalCharge, feeCharge, mailId, currency, version, protocolVersion, login);
        GooglePayCmd command = new GooglePayCmd(getApplication(), params);

        return executeCommand(command, new OnCommandCompleted() {
            @Override
            public void onCommandComplete(Command cmd) {
                DefaultDataManagerImpl.notifyGooglePayResult(googlePayListener, transactionId, cmd);
            }
        });
    }

    private static void notifyGooglePayResult(GooglePayListener googlePayListener, long transactionId, Command cmd) {
        Object result = cmd.getResult();
        if (googlePayListener != null) {
            // GooglePayCmd signals success with Result.Success, not CommandStatus.OK. A cancelled
            // payment reports neither success nor failure.
            if (result instanceof Result.Success) {
                googlePayListener.onPaymentSuccess(transactionId);
            } else if (!cmd.isCancelled()) {
                googlePayListener.onPaymentFailed(transactionId);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private <T> T  extractResponseData(Command cmd) {
        Object result = cmd.getResult();
        if (result instanceof AsyncDbHandler.CommonResponse) {
            AsyncDbHandler.CommonResponse commonResponse = (AsyncDbHandler.CommonResponse) result;
            // Returns null both on error and on a missing item, so callers cannot tell the two
            // apart. The cast to T is unchecked.
            if (commonResponse.getItem() != null && !commonResponse.hasError()) {
                return (T) commonResponse.getItem();
            }
        }
        return null;
    }

    private static class SmartReplyLoadedListener implements OnCommandCompleted {

        private final String email;
        private final SmartReplyListener listener;

        private SmartReplyLoadedListener(String email, SmartReplyListener listener) {
            this.email = email;
            this.listener = listener;
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onCommandComplete(Command cmd) {
            Object result = cmd.getResult();
            // Any result other than Result.Success becomes an empty reply list with the flag
            // false. The listener is always called.
            SmartReplyInfo value = result instanceof Result.Success
                    ? (SmartReplyInfo) ((Result.Success) result).getResult()
                    : new SmartReplyInfo(Collections.emptyList(), false);
            listener.onSmartRepliesLoaded(email, value);
        }
    }

    private static class RequestCommandListener implements OnCommandCompleted {

        private final Callback<AccountActionListener> callback;

        private RequestCommandListener(Callback<AccountActionListener> callback) {
            this.callback = callback;
        }

        @Override
        public void onCommandComplete(Command cmd) {
            // Assumes every result of the request commands is a CommandStatus; any other type
            // throws ClassCastException here.
            CommandStatus result = (CommandStatus) cmd.getResult();
            if (result instanceof CommandStatus.OK) {
                final TokenResult tokenResult = (TokenResult) ((CommandStatus.OK) result).getData();
                callback.handle(new Call<AccountActionListener>() {
                    @Override
                    public void call(AccountActionListener listener) {
                        listener.onSuccess(
                                tokenResult.getLogin(),
                                tokenResult.getAccessToken(),
                                tokenResult.getRefreshToken()
                        );
                    }
                });
            } else {
                // Non-OK statuses are turned into a RequestError before the call is queued, so the
                // listener only receives the converted error.
                final RequestError error = DefaultDataManagerImpl.toRequestError(result);
                callback.handle(new Call<AccountActionListener>() {
                    @Override
                    public void call(AccountActionListener listener) {
                        listener.onError(error);
                    }
                });
            }
        }
    }

    private static class RemoveSpamObserver implements OnCommandCompleted {
        private final Context context;

        private RemoveSpamObserver(Context context) {
            this.context = context;
        }

        @Override
        public void onCommandComplete(Command cmd) {
            Object result = cmd.getResult();
            // Success means a CommonResponse with no error. Any other result, including a
            // non-CommonResponse, shows the failure message.
            if (isSuccessResponse(result)) {
                requestSyncAfterSpamRemoval();
            } else {
                reportFailure();
            }
        }

        private boolean isSuccessResponse(Object result) {
            return result instanceof AsyncDbHandler.CommonResponse && !((AsyncDbHandler.CommonResponse) result).hasError();
        }

        private void requestSyncAfterSpamRemoval() {
            Bundle bundle = new Bundle();
            // Forced and urgent flags make the offline sync run at once after spam removal.
            bundle.putBoolean("sync_force_extra", true);
            bundle.putBoolean("sync_urgent_extra", true);
            // The data manager returned for this context must be a DefaultDataManagerImpl, or this
            // cast throws.
            DefaultDataManagerImpl dm = (DefaultDataManagerImpl) CommonDataManager.getDataManager(context);
            dm.requestSyncOfflineData(dm.getCurrentLogin(), bundle);
        }

        public void reportFailure() {
            AbstractErrorReporter reporter = AbstractErrorReporter.getInstance(context);
            reporter.createBuilder().setMessage(context.getString(com.my.mail.R.string.operation_unsuccess)).markAsError().show();
        }
    }

    private static class CountAllMessagesCommandGroupListener implements OnCommandCompleted {

        private final Callback<MessagesCountLoadListener> callback;

        private CountAllMessagesCommandGroupListener(Callback<MessagesCountLoadListener> callback) {
            this.callback = callback;
        }

        @Override
        public void onCommandComplete(Command cmd) {
            if (cmd instanceof CountAllMessagesCommandGroup) {
                Object result = cmd.getResult();
                if (result instanceof CommandStatus.OK) {
                    Object data = ((CommandStatus.OK) result).getData();
                    if (data instanceof CountAllMessagesCommandGroup.Result) {
                        final CountAllMessagesCommandGroup.Result r = (CountAllMessagesCommandGroup.Result) data;
                        // A total of zero is reported as onCountFailed, not as a zero count.
                        if (r.getTotalCount() > 0) {
                            // count is the number of returned ids and may be less than total. For
                            // example, 50 ids out of 120 messages gives onCountLoaded(50, 120).
                            final int count = r.getMessageIds().length;
                            final int total = r.getTotalCount();
                            callback.handle(new Call<MessagesCountLoadListener>() {
                                @Override
                                public void call(MessagesCountLoadListener listener) {
                                    listener.onCountLoaded(count, total);
                                }
                            });
                            return;
                        }
                    }
                }
            }
            DefaultDataManagerImpl.log.e("Count messages for remove command is failed");
            callback.handle(new Call<MessagesCountLoadListener>() {
                @Override
                public void call(MessagesCountLoadListener listener) {
                    listener.onCountFailed();
                }
            });
        }
    }

    private static class GetUniqueSendersByIdsDbCmdListener implements OnCommandCompleted {

        private final Callback<SenderNamesLoadListener> callback;

        private GetUniqueSendersByIdsDbCmdListener(Callback<SenderNamesLoadListener> callback) {
            this.callback = callback;
        }

        @Override
        public void onCommandComplete(Command cmd) {
            if (cmd instanceof GetUniqueSendersByIdsDbCmd) {
                Object result = cmd.getResult();
                Collection<String> senderEmails = extractSenderEmails(result);
                // A null or empty sender list is reported as onLoadFailed.
                if (senderEmails != null && senderEmails.size() > 0) {
                    final String[] senders = parseSenderNames(senderEmails);
                    callback.handle(new Call<SenderNamesLoadListener>() {
                        @Override
                        public void call(SenderNamesLoadListener listener) {
                            listener.onNamesLoaded(senders);
                        }
                    });
                    return;
                }
            }
            callback.handle(new Call<SenderNamesLoadListener>() {
                @Override
                public void call(SenderNamesLoadListener listener) {
                    listener.onLoadFailed();
                }
            });
        }

        @SuppressWarnings("unchecked")
        private Collection<String> extractSenderEmails(Object result) {
            if (result instanceof AsyncDbHandler.CommonResponse) {
                return (Collection) ((AsyncDbHandler.CommonResponse) result).getItems();
            }
            return null;
        }
        
        private String[] parseSenderNames(Collection<String> senderEmails) {
            // The HashSet drops duplicate names and loses the input order. Two addresses with the
            // same display name give one entry.
            Set<String> senderNames = new HashSet<>();
            for (String email : senderEmails) {
                senderNames.add(new ParsedAddress(email).getName());
            }
            return senderNames.toArray(new String[senderNames.size()]);
        }
    }


    private static class OnRequestArbiterResumedCommand extends Command<DataManager.RequestArbiterStateListener, Void> {

        @Override
        protected Void onExecute(ExecutorSelector s) {
            return notifyResumed(s);
        }

        public OnRequestArbiterResumedCommand(DataManager.RequestArbiterStateListener params) {
            super(params);
        }

        @Override
        protected CommandExecutor selectCodeExecutor(ExecutorSelector s) {
            // The resume notification is delivered on the SYNC executor.
            return s.getExecutor("SYNC");
        }

        protected Void notifyResumed(ExecutorSelector s) {
            getParams().onRequestArbiterResumed(s);
            return null;
        }
    }

    private class FoldersRequestCompleted extends OnAuthorizedCommandCompleted {

        public FoldersRequestCompleted(AccessCallBackHolder userInterface, MailboxProfile account, DataManager dataManager) {
            super(userInterface, account, dataManager);
        }

        @Override
        public void onCommandComplete(Command command) {
            super.onCommandComplete(command);
            // The current folder is rechecked after every folder request completes, whether it
            // succeeded or not.
            DefaultDataManagerImpl.this.checkCurrentFolder();
        }
    }

    private class SwitchToNextAccountCmd extends Command<MailboxProfile, Void> {

        @Override
        protected Void onExecute(ExecutorSelector s) {
            return removeAccount(s);
        }

        public SwitchToNextAccountCmd(MailboxProfile mailboxProfile) {
            super(mailboxProfile);
        }

        @Override
        protected CommandExecutor selectCodeExecutor(ExecutorSelector s) {
            // Runs on the COMPUTATION executor, unlike OnRequestArbiterResumedCommand, which uses
            // SYNC.
            return s.getExecutor("COMPUTATION");
        }

        protected Void removeAccount(ExecutorSelector s) {
            MailboxProfile profile = getParams();
            // Drops the profile from the doubled object cache before switching, so the removed
            // login is not served from the cache.
            DefaultDataManagerImpl.this.getDoubledObjectCache().remove(MailboxProfile.class, profile.getLogin());
            DefaultDataManagerImpl.this.switchToNextProfile(profile);
            return null;
        }
    }

    private class LogoutRetryCommandGroup extends CommandGroup implements CommonDataManager.DataManagerInitializationCommand {

        private final Command<?, ?> logoutCommand;
        private boolean logoutPending;

        public LogoutRetryCommandGroup(Command<?, ?> command) {
            logoutCommand = command;
            // logoutCommand is added first so it runs before any per-account logout group.
            addCommand(logoutCommand);
            List<Command<?, ?>> commands = buildLogoutCommands();
            // False when no account needs logout, so a plain run of logoutCommand adds no trailing
            // trimCache.
            logoutPending = commands.size() > 0;
            for (Command<?, ?> cmd : commands) {
                addCommand(cmd);
            }
        }

        private List<Command<?, ?>> buildLogoutCommands() {
            List<Command<?, ?>> commands = new ArrayList<>();
            AccountManagerWrapper amWrapper = Authenticator.getAccountManagerWrapper(DefaultDataManagerImpl.this.getApplication());
            for (Account account : amWrapper.getAccountsByType("com.my.mail")) {
                if (Authenticator.isLogoutRequired(amWrapper, account)) {
                    // Looks the profile up by the account manager account name, which is taken as
                    // the login.
                    MailboxProfile profile = DefaultDataManagerImpl.this.getProfile(account.name);
                    commands.add(createLogoutGroup(profile));
                }
            }
            return commands;
        }

        private Command<?, ?> createLogoutGroup(final MailboxProfile profile) {
            // Per-account steps run in the order added. Account manager entries, the profile row
            // and cached data are all removed before SwitchToNextAccountCmd picks another profile.
            return new CommandGroup() {
                {
                    Application app = DefaultDataManagerImpl.this.getApplication();

                    addCommand(new ClearAccountManagerCommand(new ClearAccountManagerCommand.Params(app, profile.getLogin())));
                    addCommand(new DeleteProfileCommand(app, profile));
                    addCommand(DefaultDataManagerImpl.this.logAccountAnalytics(profile));
                    addCommand(new RemoveAccountDataFromCacheCommand(DefaultDataManagerImpl.this.getDoubledObjectCache(), profile.getLogin()));

                    ImageLoaderRepository imageLoaderRepository = Locator.from(app).locate(ImageLoaderRepository.class);
                    ImageLoader imageLoader = imageLoaderRepository.getAccountImageLoader(profile.getLogin());
                    // Not every account has an image loader; without one, image cache removal is
                    // skipped.
                    if (imageLoader != null) {
                        addCommand(imageLoader.createRemoveCacheCommand(app));
                    }

                    addCommand(new SwitchToNextAccountCmd(profile));
                }
            };
        }

        @Override
        public boolean isAccountsInitialized() {
            // logoutCommand must implement DataManagerInitializationCommand, or this cast throws
            // ClassCastException.
            return ((DataManagerInitializationCommand) logoutCommand).isAccountsInitialized();
        }

        @Override
        protected <T> T onExecuteCommand(Command<?, T> cmd, ExecutorSelector s) throws JSONException {
            Object o = super.onExecuteCommand(cmd, s);
            // The per-account logout commands have drained and at least one was queued, so
            // trimCache is appended once at the end. Clearing the flag keeps trimCache's own
            // completion from appending another trim.
            if (!hasMoreCommands() && logoutPending) {
                addCommand(DefaultDataManagerImpl.this.trimCache());
                logoutPending = false;
            }
            return (T) o;
        }
    }

    @LogConfig(logTag = "SmartLockLogoutConnectionCallback", logLevel = Level.D)
    private static class SmartLockLogoutConnectionCallback implements GoogleApiClient.ConnectionCallbacks,
            GoogleApiClient.OnConnectionFailedListener, ResultCallback {

        private final static Log log = Log.getLog(SmartLockLogoutConnectionCallback.class);

        private GoogleApiClient apiClient;
        private Credential credential;

        @Override
        public void onResult(com.google.android.gms.common.api.Result result) {
            onLogoutResult((Status) result);
        }

        @Override
        public void onConnected(Bundle bundle) {
            // Both results come back through onResult, which only logs them, so neither a failed
            // save nor a failed disable is acted on.
            Auth.CredentialsApi.save(apiClient, credential).setResultCallback(this);
            // Turn off Smart Lock auto sign-in so the stored credential is not used to sign in silently
            Auth.CredentialsApi.disableAutoSignIn(apiClient).setResultCallback(this);
            log.d("onConnected");
        }

        @Override
        public void onConnectionSuspended(int i) {
            log.d("onConnectionSuspended");
        }

        @Override
        public void onConnectionFailed(ConnectionResult connectionResult) {
            log.d("onConnectionFailed");
        }

        public void onLogoutResult(Status status) {
            log.d("onResult, status =" + status);
        }
    }

    public static class OnAuthCommandCompletedWithListener extends OnAuthCommandCompletedWithListenerUnchecked {

        public OnAuthCommandCompletedWithListener(AccessCallBackHolder userInterface, MailboxProfile profile,
                                                  DataManager dataManager, OnCommandCompleted listener1){
            super(userInterface,profile,dataManager,listener1);
        }

        @Override
        protected boolean handleAuthFail(Command<?, ?> command) {
            // Cancelled commands return false, so the wrapped listener is skipped for them. The
            // unchecked base class always forwards.
            return !command.isCancelled();
        }
    }

    @LogConfig(logTag = "OnAuthCommandCompletedWithListenerUnchecked", logLevel = Level.D)
    public static class OnAuthCommandCompletedWithListenerUnchecked extends OnAuthorizedCommandCompleted {
        private final static Log log = Log.getLog(OnAuthCommandCompletedWithListenerUnchecked.class);
        private OnCommandCompleted listener;

        public OnAuthCommandCompletedWithListenerUnchecked(AccessCallBackHolder userInterface, MailboxProfile profile,
                                                  DataManager dataManager, OnCommandCompleted listener1) {
            super(userInterface, profile, dataManager);
            listener = listener1;
        }

        @Override
        public void onCommandComplete(Command command) {
            super.onCommandComplete(command);
            // The base OnAuthorizedCommandCompleted handling runs first; the extra listener only
            // ever sees the command after it.
            if (handleAuthFail(command)) {
                log.d("onCommandCompleted listener = " + listener);
                // A null listener is allowed; the completion is then handled only by the base
                // class.
                if(listener != null) {
                    listener.onCommandComplete(command);
                }
            }
        }

        /**
         * Subclasses override this to suppress forwarding; returning true forwards every
         * completion.
         */
        protected boolean handleAuthFail(Command<?, ?> command) {
            return true;
        }
    }

    private static class GetMessageCompleteListenerWrapper implements OnCommandCompleted {

        private final MessageContentReadyNotifier notifier;

        private GetMessageCompleteListenerWrapper(MessageContentReadyNotifier notifier) {
            this.notifier = notifier;
        }

        @Override
        public void onCommandComplete(Command cmd) {
            // A cancelled GetMailMessageCmd never marks MESSAGE_CONTENT_RECEIVED, so the notifier
            // stays silent for that request.
            if (!cmd.isCancelled()) {
                notifier.onMessageReceived((GetMailMessageCmd) cmd);
            }
        }
    }

    private static class MessageContentReadyNotifier {

        private enum Events {
            TOP_BANNER_RECEIVED,
            BOTTOM_BANNER_RECEIVED,
            MESSAGE_CONTENT_RECEIVED
        }

        private final Set<Events> receivedEvents = new HashSet<>();
        private GetMailMessageCmd messageCmd;
        private BannersContent topBanner;
        private BannersContent bottomBanner;
        private final Callback<OnGetMessageCompleteListener> callback;

        MessageContentReadyNotifier(Callback<OnGetMessageCompleteListener> callback) {
            this.callback = callback;
        }

        void onTopBannerReceived(BannersContent banner) {
            this.topBanner = banner;
            markEventReceived(Events.TOP_BANNER_RECEIVED);
            notifyIfReady();
        }

        void onBottomBannerReceived(BannersContent banner) {
            this.bottomBanner = banner;
            markEventReceived(Events.BOTTOM_BANNER_RECEIVED);
            notifyIfReady();
        }

        void onMessageReceived(GetMailMessageCmd getMsgCmd) {
            this.messageCmd = getMsgCmd;
            markEventReceived(Events.MESSAGE_CONTENT_RECEIVED);
            notifyIfReady();
        }

        private void markEventReceived(Events event) {
            receivedEvents.add(event);
        }

        private void notifyIfReady() {
            // Fires only once all three event kinds have arrived, in any order. The set ignores
            // repeats, so a second banner before the message does not count twice. Once the set is
            // full, each later event notifies again with the latest values.
            if (receivedEvents.size() == Events.values().length) {
                // messageCmd is non-null here because MESSAGE_CONTENT_RECEIVED is only marked
                // after it is assigned.
                if (messageCmd.getResult() instanceof CommandStatus.OK) {
                    final MailMessageContent content = (MailMessageContent) ((CommandStatus.OK) messageCmd.getResult()).getData();
                    callback.handle(new Call<OnGetMessageCompleteListener>() {
                        @Override
                        public void call(OnGetMessageCompleteListener listener) {
                            listener.onMessageLoaded(content, topBanner, bottomBanner);
                        }
                    });
                } else {
                    // Only NO_MSG is reported as a missing message. Any other non-OK status counts
                    // as a server error.
                    final boolean hasServerError = !(messageCmd.getResult() instanceof MailCommandStatus.NO_MSG);
                    callback.handle(new Call<OnGetMessageCompleteListener>() {
                        @Override
                        public void call(OnGetMessageCompleteListener listener) {
                            listener.onMessageLoadFailed(hasServerError);
                        }
                    });
                }
            }
        }
    }
}
