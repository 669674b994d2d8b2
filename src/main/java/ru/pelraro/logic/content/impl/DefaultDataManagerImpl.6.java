package ru.pelraro.logic.content.impl;

import android.accounts.Account;
import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.common.api.GoogleApiClient;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.data.cmd.database.GetAdsParametersCommand;
import ru.pelraro.data.cmd.database.GetUniqueSendersByIdsDbCmd;
import ru.pelraro.data.cmd.database.LoadAccountsInMailCacheCmd;
import ru.pelraro.data.cmd.database.SelectAttachMoneyByMessageContent;
import ru.pelraro.data.cmd.database.folders.mark.UpdateFolderMarkParams;
import ru.pelraro.data.cmd.database.folders.move.UpdateFolderMoveParams;
import ru.pelraro.data.cmd.fs.LoadStringAssetsCommand;
import ru.pelraro.data.cmd.image.LoadImageCommand;
import ru.pelraro.data.cmd.server.LoadSmartReplyCmd;
import ru.pelraro.data.cmd.server.LoadThreadSmartReplyCmd;
import ru.pelraro.data.cmd.server.UserEditCommand;
import ru.pelraro.data.cmd.server.UserEditCommandFactory;
import ru.pelraro.data.entities.AdvertisingParameters;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.data.entities.SmartReplyInfo;
import ru.pelraro.logic.cmd.CountAllMessagesCommandGroup;
import ru.pelraro.logic.cmd.GetSystemPropertiesCmd;
import ru.pelraro.logic.cmd.MakeDebugDataZipArchiveCmd;
import ru.pelraro.logic.cmd.MarkOperation;
import ru.pelraro.logic.cmd.RemoveSpamMessagesCommand;
import ru.pelraro.logic.cmd.SaveWebViewImageCmd;
import ru.pelraro.logic.cmd.SyncLockTask;
import ru.pelraro.logic.cmd.UndoController;
import ru.pelraro.logic.cmd.UserEditCmd;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.AdsManager;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.MailManager;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MetaTaxi;
import ru.pelraro.logic.content.ThreadManager;
import ru.pelraro.logic.content.sync.SyncActionType;
import ru.pelraro.logic.plates.taxi.Result;
import ru.pelraro.logic.repository.strategy.cache.LoadThreadRepresentationsCmd;
import ru.pelraro.logic.sync.ResolveTaxiPlateInfoCmd;
import ru.pelraro.mailbox.cmd.Cancelable;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.CompleteObserver;
import ru.pelraro.mailbox.cmd.OnCommandCompleted;
import ru.pelraro.mailbox.cmd.Schedulers;
import ru.pelraro.serverapi.ServerCommandBase;
import ru.pelraro.ui.fragments.mailbox.MailPalette;
import ru.pelraro.ui.fragments.mailbox.MessageRenderJsBridge;
import ru.pelraro.ui.fragments.settings.BaseSettingsActivity;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.util.reporter.AbstractErrorReporter;
import ru.pelraro.utils.Locator;

@LogConfig(logLevel = Level.D, logTag = "DefaultDataManagerImpl")
public class DefaultDataManagerImpl extends CommonDataManager {

    private static final Log log = Log.getLog(DefaultDataManagerImpl.class);

    private final Map<Long, MailBoxFolder> folders = new LinkedHashMap<>();
    private final Set<DataManager.AccountsChangeListener> accountsChangeListeners = new HashSet<>();
    private final UndoController undoController = new UndoController();

    /**
     * These receive this object while it is still being constructed, so fields declared after them
     * are still null at that point.
     */
    private final ThreadManager threadManager = new ThreadManagerImpl(this);
    private final MailManager mailManager = new MailManagerImpl(this);
    private final AdsManager adsManager = new AdsManagerImpl(this);
    private final MessagesLoader messagesLoader = new MessagesLoader(this);
    private final ThreadMessagesLoader threadMessagesLoader = new ThreadMessagesLoader(this);
    private final MailEntitiesLoader mailEntitiesLoader = new MailEntitiesLoader(this);

    private static class SmartReplyLoadedListener implements OnCommandCompleted {
        private final String email;
        private final DataManager.SmartReplyListener listener;

        private SmartReplyLoadedListener(String email, DataManager.SmartReplyListener listener) {
            this.email = email;
            this.listener = listener;
        }

        @Override
        public void onCommandComplete(Command command) {
            final Object result = command.getResult();
            final SmartReplyInfo smartReplyInfo;
            // Any result other than Success, including null, becomes an empty reply list with the
            // flag false. The listener is therefore called exactly once either way.
            if (result instanceof ru.pelraro.mailbox.cmd.Result.Success) {
                smartReplyInfo = (SmartReplyInfo) ((ru.pelraro.mailbox.cmd.Result.Success) result).getResult();
            } else {
                smartReplyInfo = new SmartReplyInfo(Collections.emptyList(), false);
            }
            listener.onSmartReplyLoaded(email, smartReplyInfo);
        }
    }

    private static class RemoveSpamObserver implements OnCommandCompleted {

        private final Context context;

        private RemoveSpamObserver(Context context) {
            this.context = context;
        }

        @Override
        public void onCommandComplete(Command command) {
            if (isSuccessResponse(command.getResult())) {
                requestSyncAfterSpamRemoval();
            } else {
                reportFailure();
            }
        }

        private boolean isSuccessResponse(Object response) {
            // Only a CommonResponse that is not failed counts as success. Null or any other result
            // type leads to the error report.
            return response instanceof AsyncDbHandler.CommonResponse && !((AsyncDbHandler.CommonResponse) response).isFailed();
        }

        private void requestSyncAfterSpamRemoval() {
            // Once the spam is removed, the force and urgent flags ask for a sync of the current
            // login.
            Bundle extras = new Bundle();
            extras.putBoolean("sync_force_extra", true);
            extras.putBoolean("sync_urgent_extra", true);
            DefaultDataManagerImpl dataManager = (DefaultDataManagerImpl) CommonDataManager.getDataManager(context);
            dataManager.requestSyncOfflineData(dataManager.getCurrentLogin(), extras);
        }

        public void reportFailure() {
            AbstractErrorReporter.getInstance(context)
                    .newReport()
                    .withMessage(context.getString(com.my.mail.R.string.operation_unsuccess))
                    .build()
                    .show();
        }
    }

    public static class OnAuthCommandCompletedWithListener extends OnAuthCommandCompletedWithListenerUnchecked {

        public OnAuthCommandCompletedWithListener(AccessCallBackHolder accessCallBackHolder,
                                                  MailboxProfile profile,
                                                  DataManager dataManager,
                                                  OnCommandCompleted onCommandCompleted) {
            super(accessCallBackHolder, profile, dataManager, onCommandCompleted);
        }

        @Override
        protected boolean handleAuthFail(Command command) {
            // Every completion that was not cancelled goes through auth-failure handling. A
            // cancelled command skips it.
            return !command.isCancelled();
        }
    }

    @Override
    public void changeNewslettersAgreement(AccessCallBackHolder accessCallBackHolder,
                                           String login,
                                           boolean agree,
                                           final DataManager.Callback<DataManager.AgreeReceiveNewslettersListener> callback)
            throws AccessibilityException {
        // Throws AccessibilityException before any command is built if the login or access check
        // fails.
        MailboxContext mailboxContext = parseTransportType(login);
        final UserEditCommand command = new UserEditCommandFactory(getApplication(), mailboxContext).createAgreeNewslettersCommand(agree);
        OnCommandCompleted onCommandCompleted = new OnCommandCompleted() {
            @Override
            public void onCommandComplete(final Command c) {
                // Only an OK status reaches onSuccess. Every other result, including a failed or
                // cancelled command, calls onError.
                if (ServerCommandBase.statusOK(c.getResult())) {
                    callback.handle(new DataManager.Call<DataManager.AgreeReceiveNewslettersListener>() {
                        @Override
                        public void call(DataManager.AgreeReceiveNewslettersListener listener) {
                            listener.onSuccess();
                        }
                    });
                } else {
                    callback.handle(new DataManager.Call<DataManager.AgreeReceiveNewslettersListener>() {
                        @Override
                        public void call(DataManager.AgreeReceiveNewslettersListener listener) {
                            listener.onError();
                        }
                    });
                }
            }
        };

        executeCommand(new UserEditCmd(getApplication(), mailboxContext, command),
                new OnAuthCommandCompletedWithListener(accessCallBackHolder, mailboxContext.getProfile(),
                        this, onCommandCompleted));
    }

    @Override
    public void loadSenderNames(AccessCallBackHolder accessCallBackHolder,
                                List<String> ids,
                                List<String> unreadIds,
                                DataManager.Callback<DataManager.SenderNamesLoadListener> callback) {
        // Login and folder come from the mailbox context that is current at call time, not when
        // the command runs.
        MailboxContext currentMailboxContext = getMailboxContext();
        String login = currentMailboxContext.getProfile().getLogin();
        long folder = currentMailboxContext.getFolderId();

        executeCommand(new GetUniqueSendersByIdsDbCmd(getApplication(),
                        new GetUniqueSendersByIdsDbCmd.Params(login, folder, ids, unreadIds)),
                createAuthListener(accessCallBackHolder,
                        new GetUniqueSendersByIdsDbCmdListener(callback),
                        getMailboxContext()));
    }

    @Override
    public void countMessages(AccessCallBackHolder accessCallBackHolder,
                              List<String> ids,
                              List<String> unreadIds,
                              boolean inverse,
                              DataManager.Callback<DataManager.MessagesCountLoadListener> callback)
            throws AccessibilityException {
        executeCommand(new CountAllMessagesCommandGroup(getApplication(),
                        getMailboxContext(),
                        ids,
                        unreadIds,
                        inverse),
                createAuthListener(accessCallBackHolder,
                        new CountAllMessagesCommandGroupListener(callback),
                        getMailboxContext()));
    }

    @Override
    public void removeSpamMessages(List<String> ids, List<String> unreadIds, boolean inverse) {
        executeCommand(new RemoveSpamMessagesCommand(getApplication(), getMailboxContext(), ids, unreadIds, inverse),
                new RemoveSpamObserver(getApplication()));
    }

    @Override
    public MailboxProfile findProfileByLogin(String login) {
        // The account list is loaded synchronously on each call. login must not be null. The first
        // profile with an equal login wins, and null is returned when none matches.
        for (MailboxProfile accountInfo : getAccounts()) {
            if (login.equals(accountInfo.getLogin())) {
                return accountInfo;
            }
        }
        return null;
    }

    @Override
    public List<MailboxProfile> getAccounts() {
        // Blocks the calling thread until the cache command finishes.
        RequestArbiter requestArbiter = Locator.locate(getApplication(), RequestArbiter.class);
        LoadAccountsInMailCacheCmd loadAccountsInMailCacheCmd = new LoadAccountsInMailCacheCmd(getApplication());
        try {
            AsyncDbHandler.CommonResponse<MailboxProfile, String> response =
                    (AsyncDbHandler.CommonResponse) loadAccountsInMailCacheCmd.execute(requestArbiter).getOrThrow();
            if (!response.isFailed()) {
                return response.getItems();
            }
        } catch (InterruptedException | ExecutionException e) {
            log.e(e.getMessage(), e);
        }
        // A failed response, an interruption or an execution error all yield a new empty list.
        // Callers cannot tell an error from having no accounts.
        return new ArrayList<>();
    }

    private MailboxContext parseTransportType(String login)
            throws AccessibilityException {
        BaseMailboxContext mailboxContext = new BaseMailboxContext(getProfile(login));
        // The login check runs first, then the access check. The context is returned only when
        // both pass.
        new MailboxAccessChecker(getApplication(), mailboxContext, this).withLoginCheck().withAccessCheck().check();
        return mailboxContext;
    }

    @Override
    public void getSystemProperties(final DataManager.Callback<DataManager.GetSystemPropertiesListener> callback) {
        executeCommand(new GetSystemPropertiesCmd(getApplication()), new OnCommandCompleted() {
            @Override
            public void onCommandComplete(Command c) {
                // The callback runs only on an OK status. On any other result the listener is
                // never called.
                if (ServerCommandBase.statusOK(c.getResult())) {
                    final String data = (String) ((CommandStatus) c.getResult()).getData();
                    callback.handle(new DataManager.Call<DataManager.GetSystemPropertiesListener>() {
                        @Override
                        public void call(DataManager.GetSystemPropertiesListener listener) {
                            listener.onPropertiesLoaded(data);
                        }
                    });
                }
            }
        });
    }

    @Override
    public void loadThreadRepresentations(final String login,
                                          final String threadId,
                                          final DataManager.Callback<DataManager.LoadThreadRepresentationsListener> callback) {
        LoadThreadRepresentationsCmd.Params params = new LoadThreadRepresentationsCmd.Params(login, threadId);
        executeCommand(new LoadThreadRepresentationsCmd(getApplication(), params), new OnCommandCompleted() {
            @Override
            public void onCommandComplete(Command c) {
                // On success the untyped item list is passed on as it stands. Any other result
                // calls onError.
                if (DatabaseCommandBase.statusOK(c.getResult())) {
                    final List list = ((AsyncDbHandler.CommonResponse) c.getResult()).getItems();
                    callback.handle(new DataManager.Call<DataManager.LoadThreadRepresentationsListener>() {
                        @Override
                        public void call(DataManager.LoadThreadRepresentationsListener listener) {
                            listener.onLoaded(list);
                        }
                    });
                } else {
                    callback.handle(new DataManager.Call<DataManager.LoadThreadRepresentationsListener>() {
                        @Override
                        public void call(DataManager.LoadThreadRepresentationsListener listener) {
                            listener.onError();
                        }
                    });
                }
            }
        });
    }

    public void assertLoginNotEmpty(String login) {
        // Only the manual and expedited flags get set, so no sync type or folder is sent.
        Bundle extras = new Bundle();
        requestAccountSync(login, extras);
    }

    public void requestSyncOfflineData(String login, Bundle extras) {
        log.d("requestSyncOfflineData login=" + login);
        // The folder id is read when the request is made, not when the sync runs.
        long folder = getFolderId();
        final String type;
        // Common mail sync in the configuration takes precedence. Otherwise threads are synced
        // only when both the threads setting is on and the folder allows threads; every other case
        // syncs messages.
        if (!isCommonMailSyncEnabled()) {
            if (BaseSettingsActivity.isThreadsEnabled(getApplication()) && MailBoxFolder.isThreadEnabled(folder)) {
                type = "sync_type_threads";
            } else {
                type = "sync_type_messages";
            }
        } else {
            type = "sync_type_common_mail";
        }
        // The caller's bundle is modified in place and then passed on.
        extras.putString("sync_type_extra", type);
        extras.putLong("sync_folder_extra", folder);
        requestAccountSync(login, extras);
    }

    private boolean isCommonMailSyncEnabled() {
        return ConfigurationRepository.from(getApplication()).getConfiguration().isCommonMailSyncEnabled();
    }

    private void requestAccountSync(String login, Bundle extras) {
        Account account = new Account(login, "com.my.mail");
        // A manual sync ignores the user's auto-sync setting and any backoff, and an expedited one
        // goes ahead of queued syncs. The account type and the authority must match the ones the
        // sync adapter is registered under, or no sync starts.
        extras.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true);
        extras.putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, true);
        requestSync(account, "com.my.mailbox.offline", extras);
    }

    @Override
    public AdsManager getAdsManager() {
        return adsManager;
    }

    @Override
    public ThreadManager getThreadManager() {
        return threadManager;
    }

    @Override
    public MailManager getMailManager() {
        return mailManager;
    }

    private void clearSmartLockCredential(MailboxContext context) {
        final String accountName = context.getProfile().getLogin();
        Credential credential = new Credential.Builder(accountName)
                .setPassword(null)
                .build();
        SmartLockLogoutConnectionCallback smartLock = new SmartLockLogoutConnectionCallback();
        GoogleApiClient googleApiClient = new GoogleApiClient.Builder(getApplication())
                .addConnectionCallbacks(smartLock)
                .addOnConnectionFailedListener(smartLock)
                .addApi(Auth.CREDENTIALS_API)
                .build();
        smartLock.apiClient = googleApiClient;
        smartLock.credential = credential;
        googleApiClient.connect();
    }

    @Override
    public UndoController getUndoController() {
        return undoController;
    }

    @Override
    public <T> void lockSyncUntil(LockSyncUntil<T> lockSyncUntil) {
        // The lock is taken at once and held until the observable completes or fails. Both paths
        // release it; dropping either would leave sync locked.
        final SyncLockTask lockTask = new SyncLockTask();
        execute(lockTask);
        // Release runs on the main thread.
        lockSyncUntil.getObservable().observe(Schedulers.mainThread(), new CompleteObserver<T>() {
            @Override
            public void onComplete() {
                lockTask.release();
            }

            @Override
            public void onError(Exception error) {
                lockTask.release();
                // After the lock is released, the error is still forwarded to the base observer.
                super.onError(error);
            }
        });
    }

    @Override
    public void saveWebViewImage(String login, String imageUrl, Uri targetUri, String folder, final Callback<SaveWebViewImageListener> callback) {
        LoadImageCommand.Params params = new LoadImageCommand.Params.Builder(login)
                .setUrl(imageUrl)
                .build(getApplication());

        SaveWebViewImageCmd.Params imageParams = new SaveWebViewImageCmd.Params(params, targetUri, folder);
        executeCommand(new SaveWebViewImageCmd(getApplication(), imageParams),
                command -> handleSaveWebViewImageResult(callback, command));
    }

    private static void handleSaveWebViewImageResult(Callback<SaveWebViewImageListener> callback, Command command) {
        // On OK the command data is the Uri of the saved image. Every other result calls onError.
        if (ServerCommandBase.statusOK(command.getResult())) {
            final Uri imageUri = (Uri) ((CommandStatus) command.getResult()).getData();
            callback.handle(listener -> notifySaveWebViewImage(imageUri, listener));
        } else {
            callback.handle(SaveWebViewImageListener::onError);
        }
    }

    private static void notifySaveWebViewImage(Uri imageUri, SaveWebViewImageListener listener) {
        listener.onImageSaved(imageUri);
    }

    @Override
    public void loadSmartReply(String email, SmartReplyListener listener) {
        executeCommand(new LoadSmartReplyCmd(getApplication(), getMailboxContext(), email), new SmartReplyLoadedListener(email, listener));
    }

    @Override
    public void loadThreadSmartReply(String threadId, String email, SmartReplyListener listener) {
        executeCommand(new LoadThreadSmartReplyCmd(getApplication(), getMailboxContext(), email, threadId),
                new SmartReplyLoadedListener(email, listener));
    }

    @Override
    public void resolveTaxiPlate(LinkedHashMap<String, Boolean> order,
                                 String email,
                                 final MetaTaxi metaTaxi,
                                 final TaxiAddressesListener listener
    ) {
        executeCommand(new ResolveTaxiPlateInfoCmd(getBaseMailboxContext(),
                email, getApplication(),
                metaTaxi.getReadableAddress(), metaTaxi.getLocale(), order), new OnCommandCompleted() {
            @Override
            public void onCommandComplete(Command command) {
                ResolveTaxiPlateInfoCmd resolveTaxiPlateInfoCmd = (ResolveTaxiPlateInfoCmd) command;
                // The listener is called on every completion, with the command's result cast to
                // Result.
                listener.onAddressesResolved((Result) resolveTaxiPlateInfoCmd.getResult());
            }
        });
    }

    @Override
    public void moveMailFolder(final MailBoxFolder mailBoxFolder,
                               final Callback<OnCompleteListener> callback) {
        executeCommand(
                SyncActionType.CHANGE_MAIL_FOLDER_MOVE.getAddActionsFactory().createCommand(getApplication(),
                        getMailboxContext(),
                        UpdateFolderMoveParams.create(Collections.singletonList(mailBoxFolder), 500002L)),
                new OnCommandCompleted() {
                    @Override
                    public void onCommandComplete(Command c) {
                        // This is called whatever the command's result was, so completion does not
                        // mean the move succeeded.
                        callback.handle(new Call<OnCompleteListener>() {
                            @Override
                            public void call(OnCompleteListener listener) {
                                listener.onCompleted();
                            }
                        });
                    }
                }
        );
    }

    @Override
    public void markFolderUnread(final MailBoxFolder mailBoxFolder,
                                 final Callback<OnCompleteListener> callback) {
        executeCommand(
                SyncActionType.CHANGE_MAIL_FOLDER_MARK.getAddActionsFactory()
                        .createCommand(getApplication(),
                                getMailboxContext(),
                                UpdateFolderMarkParams.create(Collections.singletonList(mailBoxFolder),
                                        MarkOperation.UNREAD_UNSET)),
                new OnCommandCompleted() {
                    @Override
                    public void onCommandComplete(Command c) {
                        // This is called whatever the command's result was, so completion does not
                        // mean the mark was applied.
                        callback.handle(new Call<OnCompleteListener>() {
                            @Override
                            public void call(OnCompleteListener listener) {
                                listener.onCompleted();
                            }
                        });
                    }
                }
        );
    }

    @Override
    public void appendScriptsToMailBody(MailPalette palette, final String mailBody, final Callback<DataManager.AppendScriptsToMailBodyListener> callback) {
        // These are copied into mutable lists because the asset scripts are appended to the script
        // list later, once they have loaded.
        final List<String> scripts = new ArrayList<>(MessageRenderJsBridge.getPreparedScripts(palette));
        final List<String> styles = new ArrayList<>(MessageRenderJsBridge.getPreparedStyles(palette));
        // Injection runs only when the callback invokes this call, so it sees any asset scripts
        // added in the completion handler.
        final Call<AppendScriptsToMailBodyListener> returnResult = new DataManager.Call<DataManager.AppendScriptsToMailBodyListener>() {
            @Override
            public void call(AppendScriptsToMailBodyListener listener) {
                StringBuilder mailWithScripts = injectScripts(mailBody, scripts);
                StringBuilder result = injectStyles(mailWithScripts, styles);
                listener.onScriptsAppended(result.toString());
            }
        };
        List<String> assetsNamesWithScripts = MessageRenderJsBridge.getAssetsNamesWithScripts();
        // With no asset names, no command runs and the callback gets the prepared scripts and
        // styles at once.
        if (assetsNamesWithScripts.isEmpty()) {
            callback.handle(returnResult);
        } else {
            executeCommand(new LoadStringAssetsCommand(getApplication(), assetsNamesWithScripts), new OnCommandCompleted() {
                @Override
                public void onCommandComplete(Command c) {
                    // Asset scripts go after the prepared ones in the list. Because injection
                    // reverses the order, they appear earlier in the page.
                    scripts.addAll((List<String>) c.getResult());
                    callback.handle(returnResult);
                }
            });
        }
    }

    // Each script is inserted right after the closing head tag.
    private StringBuilder injectScripts(String body, List<String> scripts) {
        StringBuilder mailWithScripts = new StringBuilder(body);
        for (String script : scripts) {
            int headIndex = mailWithScripts.indexOf("</head>");
            // A body without "</head>" comes back unchanged, with no scripts in it.
            if (headIndex != -1) {
                String scriptInsertion = "<script type=\"text/javascript\">" + script + "</script>";
                // Adding 7, the length of "</head>", puts each script directly after the first
                // closing head tag. Every pass inserts at that same spot, so scripts land in
                // reverse list order: for scripts [a, b] the body reads "</head><script
                // ...>b</script><script ...>a</script>".
                mailWithScripts.insert(headIndex + 7, scriptInsertion);
            }
        }
        return mailWithScripts;
    }

    // Each style is inserted right after the closing head tag.
    private StringBuilder injectStyles(StringBuilder body, List<String> styles) {
        for (String style : styles) {
            int headIndex = body.indexOf("</head>");
            if (headIndex != -1) {
                String styleInsertion = "<style>" + style + "</style>";
                // Styles are reversed the same way. Styles are injected after scripts, so all
                // styles end up before all scripts, directly after "</head>".
                body.insert(headIndex + 7, styleInsertion);
            }
        }
        return body;
    }

    @Override
    public void loadAssets(List<String> names, final Callback<DataManager.LoadAssetsListener> callback) {
        executeCommand(new LoadStringAssetsCommand(getApplication(), names), new OnCommandCompleted() {
            @Override
            public void onCommandComplete(Command c) {
                final List<String> result = (List<String>) c.getResult();
                callback.handle(new Call<DataManager.LoadAssetsListener>() {
                    @Override
                    public void call(LoadAssetsListener listener) {
                        listener.onAssetsLoaded(result);
                    }
                });
            }
        });
    }

    @Override
    public void loadAdsParameters(final Callback<GetAdsParametersListener> callback) {
        executeCommand(new GetAdsParametersCommand(getApplication()), new OnCommandCompleted() {
            @Override
            public void onCommandComplete(Command c) {
                Object result = c.getResult();

                // A null result hands the listener null parameters. A non-null result must be a
                // CommonResponse.
                final AdvertisingParameters advertisingParameters = result != null ? (AdvertisingParameters) ((AsyncDbHandler.CommonResponse) result).getItem() : null;
                callback.handle(new Call<GetAdsParametersListener>() {
                    @Override
                    public void call(GetAdsParametersListener listener) {
                        listener.onParametersLoaded(advertisingParameters);
                    }
                });
            }
        });
    }

    @Override
    public void selectAttachMoney(int messageContentId, final Callback<SelectAttachMoneyListener> callback) {
        executeCommand(new SelectAttachMoneyByMessageContent(getApplication(), Integer.valueOf(messageContentId)), new OnCommandCompleted() {
            @Override
            public void onCommandComplete(Command c) {
                if (DatabaseCommandBase.statusOK(c.getResult())) {
                    // On success the untyped item list is passed on. Any other result calls
                    // onError.
                    final List list = ((AsyncDbHandler.CommonResponse) c.getResult()).getItems();

                    callback.handle(new DataManager.Call<SelectAttachMoneyListener>() {
                        @Override
                        public void call(SelectAttachMoneyListener listener) {
                            listener.onLoaded(list);
                        }
                    });
                } else {
                    callback.handle(new DataManager.Call<SelectAttachMoneyListener>() {
                        @Override
                        public void call(DataManager.SelectAttachMoneyListener listener) {
                            listener.onError();
                        }
                    });
                }
            }
        });
    }

    @Override
    public Cancelable makeDebugData(final Callback<MakeDebugDataListener> callback) {
        // Locale.US keeps the digits ASCII whatever the device locale. Names differ only down to
        // the second, so two archives made within the same second share a name.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss", Locale.US);
        String name = "debug_information_" + dateFormat.format(new Date()) + ".zip";
        // The returned Cancelable lets the caller stop the archive build.
        return executeCommand(new MakeDebugDataZipArchiveCmd(getApplication(), name), new OnCommandCompleted() {
            @Override
            public void onCommandComplete(Command c) {
                // A cancelled command goes to onError even if it already produced a file. So does
                // any result other than CommandStatus.OK.
                if (!c.isCancelled() && (c.getResult() instanceof CommandStatus.OK)) {
                    final File data = (File) ((CommandStatus) c.getResult()).getData();
                    callback.handle(new Call<MakeDebugDataListener>() {
                        @Override
                        public void call(MakeDebugDataListener listener) {
                            listener.onDebugDataReady(data);
                        }
                    });
                } else {
                    callback.handle(new Call<MakeDebugDataListener>() {
                        @Override
                        public void call(MakeDebugDataListener listener) {
                            listener.onError();
                        }
                    });
                }
            }
        });
    }

}
