package ru.pelraro.logic.content.impl;

import android.accounts.Account;
import android.os.Bundle;
import android.preference.PreferenceManager;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import ru.pelraro.auth.AccountManagerWrapper;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.ClearMailItemsDbCommand;
import ru.pelraro.data.cmd.server.ChangePhoneCommand;
import ru.pelraro.data.cmd.server.ChangePhoneConfirmCommand;
import ru.pelraro.data.cmd.server.CheckPhoneCommand;
import ru.pelraro.data.cmd.server.CheckPhoneConfirmCommand;
import ru.pelraro.data.cmd.server.DeleteAccountCommand;
import ru.pelraro.data.cmd.server.DeleteAccountConfirmCommand;
import ru.pelraro.data.cmd.server.TokensSendCommand;
import ru.pelraro.data.cmd.server.UserEditCommand;
import ru.pelraro.data.cmd.server.UserEditCommandFactory;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.data.entities.SendMessagePersistParamsImpl;
import ru.pelraro.logic.addressbook.CheckEmailInAddressBook;
import ru.pelraro.logic.cmd.UndoController;
import ru.pelraro.logic.cmd.UserEditCmd;
import ru.pelraro.logic.cmd.metathreads.EnableMetaThreadsOnServerCommand;
import ru.pelraro.logic.cmd.sendmessage.SelectOutdatedSendingMessagesForNotification;
import ru.pelraro.logic.cmd.sendmessage.SelectSendMessagePersistParamsById;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.MailBoxFolderManager;
import ru.pelraro.logic.content.MailFeature;
import ru.pelraro.logic.content.MailManager;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.logic.content.MetaThreadManager;
import ru.pelraro.logic.content.RequestError;
import ru.pelraro.logic.content.RequestErrorImpl;
import ru.pelraro.logic.content.ThreadManager;
import ru.pelraro.logic.helpers.HelperType;
import ru.pelraro.logic.helpers.HelperUpdateTransaction;
import ru.pelraro.logic.helpers.HelpersRepository;
import ru.pelraro.logic.helpers.HelpersRepositoryImpl;
import ru.pelraro.logic.sync.AppSettingsSync;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.EmptyResult;
import ru.pelraro.mailbox.cmd.ObservableFuture;
import ru.pelraro.mailbox.cmd.OnCommandCompleted;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.NetworkCommandStatus;
import ru.pelraro.pin.AccountManagerPinStorage;
import ru.pelraro.serverapi.AuthorizedCommandImpl;
import ru.pelraro.serverapi.MailCommandStatus;
import ru.pelraro.serverapi.ServerCommandBase;
import ru.pelraro.serverapi.TornadoResponseProcessor;
import ru.pelraro.ui.fragments.settings.ThreadPreferenceActivity;
import ru.pelraro.util.ReferenceRepoFactory;
import ru.pelraro.util.ReferenceTableStateKeeper;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "DefaultDataManagerImpl")
public class DefaultDataManagerImpl extends CommonDataManager {

    private static final Log log = Log.getLog(DefaultDataManagerImpl.class);
    /**
     * LinkedHashMap keeps folders in insertion order when iterated.
     */
    private final Map<Long, MailBoxFolder> folders = new LinkedHashMap<>();
    private final Set<AccountsChangeListener> accountsChangeListeners = new HashSet<>();
    private final Set<AccountsListChangeListener> accountsListChangeListeners = new HashSet<>();
    private final Set<OnFolderNotExistsListener> folderNotExistsListeners = new HashSet<>();
    private final UndoController undoController = new UndoController();
    private final ThreadManager threadManager = new ThreadManagerImpl(this);
    private final MailManager mailManager = new MailManagerImpl(this);
    private final MessagesLoader messagesLoader = new MessagesLoader(this);
    private final MailEntitiesLoader mailEntitiesLoader = new MailEntitiesLoader(this);
    private final SearchLoader searchLoader = new SearchLoader(this);
    private final AccountManagerPinStorage pinStorage;
    private final ReloadFoldersStrategy reloadFoldersStrategy;
    private final MetaThreadManager metaThreadManager;
    private final MailBoxFolderManager folderManager;
    private final AppCloudInfoProvider appCloudInfoProvider;

    public static class OnAuthCommandCompletedWithListener extends OnAuthCommandCompletedWithListenerUnchecked {
        public OnAuthCommandCompletedWithListener(AccessCallBackHolder accessCallBackHolder, MailboxProfile profile, DataManager dataManager, OnCommandCompleted listener) {
            super(accessCallBackHolder, profile, dataManager, listener);
        }

        @Override
        protected boolean handleAuthFail(Command command) {
            return !command.isCancelled();
        }
    }

    @Override
    public void sendChangePhoneTokens(AccessCallBackHolder accessCallBackHolder, String login, String phone, String authToken, Callback<AccountActionListener> callback) throws AccessibilityException {
        // Throws AccessibilityException before any command is built if no context exists for the
        // login.
        final MailboxContext mailboxContext = getMailboxContextForLogin(login);
        RequestCommandListener listener = new RequestCommandListener(callback);
        TokensSendCommand cmd = new TokensSendCommand(
                getApplication(),
                new TokensSendCommand.Params(
                        mailboxContext,
                        phone,
                        TokensSendCommand.Target.CHANGE_PHONE,
                        authToken)
        );
        // Login and folder state come from the same context as the command's params, so the
        // authorized wrapper and the inner request target the same account.
        executeCommand(AuthorizedCommandImpl.create(
                getApplication(),
                MailboxContextUtil.getLogin(mailboxContext),
                MailboxContextUtil.createFolderState(mailboxContext), cmd),
                new OnAuthCommandCompletedWithListener(accessCallBackHolder, mailboxContext.getProfile(), this, listener));
    }

    @Override
    public void checkPhone(AccessCallBackHolder accessCallBackHolder, String login, Callback<AccountActionListener> callback) throws AccessibilityException {
        final MailboxContext mailboxContext = getMailboxContextForLogin(login);
        RequestCommandListener listener = new RequestCommandListener(callback);
        // The params type passed here is the one this command's constructor accepts in this code.
        // Swapping it changes what is sent.
        CheckPhoneCommand cmd = new CheckPhoneCommand(
                getApplication(),
                new DeleteAccountCommand.Params(mailboxContext)
        );
        executeCommand(AuthorizedCommandImpl.create(
                getApplication(),
                MailboxContextUtil.getLogin(mailboxContext),
                MailboxContextUtil.createFolderState(mailboxContext), cmd),
                new OnAuthCommandCompletedWithListener(accessCallBackHolder, mailboxContext.getProfile(), this, listener));
    }

    @Override
    public void checkPhoneConfirm(AccessCallBackHolder accessCallBackHolder, String login, String phone, String code, final Callback<CheckPhoneConfirmListener> callback) throws AccessibilityException {
        final MailboxContext mailboxContext = getMailboxContextForLogin(login);
        OnCommandCompleted listener = new OnCommandCompleted() {
            @Override
            public void onCommandComplete(Command cmd) {
                @SuppressWarnings("unchecked")
                CommandStatus result = (CommandStatus) cmd.getResult();
                if (result instanceof CommandStatus.OK) {
                    // This cast assumes an OK status from CheckPhoneConfirmCommand always carries
                    // its Result. Any other payload type would throw inside the completion
                    // callback.
                    CheckPhoneConfirmCommand.Result data = (CheckPhoneConfirmCommand.Result) result.getData();
                    // The token is read into a final local so the anonymous Call can capture it
                    // after this method returns.
                    final String authToken = data.getToken();
                    callback.handle(new Call<CheckPhoneConfirmListener>() {
                        @Override
                        public void call(CheckPhoneConfirmListener delegate) {
                            delegate.onSuccess(authToken);
                        }
                    });
                } else {
                    final RequestError requestError = toRequestError(result);
                    callback.handle(new Call<CheckPhoneConfirmListener>() {
                        @Override
                        public void call(CheckPhoneConfirmListener delegate) {
                            delegate.onError(requestError);
                        }
                    });
                }
            }
        };
        CheckPhoneConfirmCommand cmd = new CheckPhoneConfirmCommand(
                getApplication(),
                new DeleteAccountConfirmCommand.Params(mailboxContext, phone, code)
        );
        executeCommand(AuthorizedCommandImpl.create(
                getApplication(),
                MailboxContextUtil.getLogin(mailboxContext),
                MailboxContextUtil.createFolderState(mailboxContext), cmd),
                new OnAuthCommandCompletedWithListener(accessCallBackHolder, mailboxContext.getProfile(), this, listener));
    }

    /**
     * Checks status types before payload types, so a retry-limit or attempts-exceeded status maps
     * to its own error even if it also carries data. An Integer payload and any unmatched result
     * both give the general error, and only an ErrorForFlurry payload passes the server's code and
     * message through.
     */
    private static RequestError toRequestError(CommandStatus<?> result) {
        if (result instanceof NetworkCommandStatus.ERROR_RETRY_LIMIT_EXCEEDED) {
            return RequestErrorImpl.retryLimitExceeded();
        } else if (result instanceof MailCommandStatus.ATTEMPTS_EXCEEDED) {
            return RequestErrorImpl.attemptsExceeded();
        } else if (result.getData() instanceof Integer) {
            return RequestErrorImpl.generalError();
        } else if (result.getData() instanceof TornadoResponseProcessor.ErrorForFlurry) {
            TornadoResponseProcessor.ErrorForFlurry error = (TornadoResponseProcessor.ErrorForFlurry) result.getData();
            return RequestErrorImpl.serverError(error.code, error.message);
        }
        return RequestErrorImpl.generalError();
    }

    @Override
    public void checkEmailInAddressBook(final String login, final Callback<CheckEmailInAddressBookListener> callback) {
        CheckEmailInAddressBook cmd = new CheckEmailInAddressBook(
                getApplication(), login
        );
        executeCommand(cmd, new OnCommandCompleted() {
            @Override
            public void onCommandComplete(Command cmd) {
                CheckEmailInAddressBook.Result result = ((CheckEmailInAddressBook) cmd).getResult();
                // a failed check is treated as if the address were in the address book
                final boolean hasInAB = result.isFound() || !result.isCheckSucceeded();
                callback.handle(new Call<CheckEmailInAddressBookListener>() {
                    @Override
                    public void call(CheckEmailInAddressBookListener delegate) {
                        delegate.onResult(hasInAB);
                    }
                });
            }
        });
    }

    @Override
    public void changePhone(AccessCallBackHolder accessCallBackHolder, String login, String phone, String token, Callback<AccountActionListener> callback) throws AccessibilityException {
        final MailboxContext mailboxContext = getMailboxContextForLogin(login);
        RequestCommandListener listener = new RequestCommandListener(callback);
        ChangePhoneCommand cmd = new ChangePhoneCommand(
                getApplication(),
                new ChangePhoneCommand.Params(mailboxContext, phone, token)
        );
        executeCommand(AuthorizedCommandImpl.create(
                getApplication(),
                MailboxContextUtil.getLogin(mailboxContext),
                MailboxContextUtil.createFolderState(mailboxContext),
                cmd
        ), new OnAuthCommandCompletedWithListener(accessCallBackHolder, mailboxContext.getProfile(), this, listener));
    }

    @Override
    public void confirmNewPhone(AccessCallBackHolder accessCallBackHolder, String login, String phone, String code, final Callback<ConfirmNewPhoneListener> callback) throws AccessibilityException {
        final MailboxContext mailboxContext = getMailboxContextForLogin(login);
        OnCommandCompleted listener = new OnCommandCompleted() {
            @Override
            public void onCommandComplete(Command cmd) {
                @SuppressWarnings("unchecked")
                CommandStatus result = (CommandStatus) cmd.getResult();
                // Uses statusOK instead of the instanceof test used in checkPhoneConfirm. The cast
                // below still expects a ChangePhoneConfirmCommand.Result in the data.
                if (ServerCommandBase.statusOK(result)) {
                    ChangePhoneConfirmCommand.Result data = (ChangePhoneConfirmCommand.Result) result.getData();
                    final String authToken = data.getToken();
                    callback.handle(new Call<ConfirmNewPhoneListener>() {
                        @Override
                        public void call(ConfirmNewPhoneListener delegate) {
                            delegate.onSuccess(authToken);
                        }
                    });
                } else {
                    final RequestError requestError = toRequestError(result);
                    callback.handle(new Call<ConfirmNewPhoneListener>() {
                        @Override
                        public void call(ConfirmNewPhoneListener delegate) {
                            delegate.onError(requestError);
                        }
                    });
                }
            }
        };
        ChangePhoneConfirmCommand cmd = new ChangePhoneConfirmCommand(
                getApplication(),
                new DeleteAccountConfirmCommand.Params(mailboxContext, phone, code)
        );
        executeCommand(AuthorizedCommandImpl.create(
                getApplication(),
                MailboxContextUtil.getLogin(mailboxContext),
                MailboxContextUtil.createFolderState(mailboxContext), cmd),
                new OnAuthCommandCompletedWithListener(accessCallBackHolder, mailboxContext.getProfile(), this, listener));
    }

    @Override
    public void deleteAccount(AccessCallBackHolder accessCallBackHolder, String login, String phone, String authToken, final Callback<DeleteAccountListener> callback) throws AccessibilityException {
        final MailboxContext mailboxContext = getMailboxContextForLogin(login);
        // The anonymous subclass ignores the response body and always yields an EmptyResult. A
        // successful deletion therefore carries no data, and onSuccess takes no arguments.
        DeleteAccountConfirmCommand cmd = new DeleteAccountConfirmCommand(
                getApplication(),
                new DeleteAccountConfirmCommand.Params(mailboxContext, phone, authToken)
        ) {
            @Override
            protected Object onPostExecuteRequest(NetworkCommand.Response baseResult) throws NetworkCommand.PostExecuteException {
                return buildResult(baseResult);
            }

            protected EmptyResult buildResult(NetworkCommand.Response baseResult) {
                return new EmptyResult();
            }
        };
        OnCommandCompleted listener = new OnCommandCompleted() {
            @Override
            public void onCommandComplete(Command cmd) {
                @SuppressWarnings("unchecked")
                CommandStatus result = (CommandStatus) cmd.getResult();
                if (result instanceof CommandStatus.OK) {
                    callback.handle(new Call<DeleteAccountListener>() {
                        @Override
                        public void call(DeleteAccountListener delegate) {
                            delegate.onSuccess();
                        }
                    });
                } else {
                    final RequestError requestError = toRequestError(result);
                    callback.handle(new Call<DeleteAccountListener>() {
                        @Override
                        public void call(DeleteAccountListener delegate) {
                            delegate.onError(requestError);
                        }
                    });
                }
            }
        };
        executeCommand(AuthorizedCommandImpl.create(
                getApplication(),
                MailboxContextUtil.getLogin(mailboxContext),
                MailboxContextUtil.createFolderState(mailboxContext), cmd),
                new OnAuthCommandCompletedWithListener(accessCallBackHolder, mailboxContext.getProfile(), this, listener));
    }

    @Override
    public boolean updateThreadHelper(String login, boolean isEnable, HelpersRepository.UpdateOperationListener listener) {
        return updateHelperTransaction(login, isEnable, listener, false);
    }

    @Override
    public boolean updateThreadHelperAndMarkRead(String login, boolean isEnable, HelpersRepository.UpdateOperationListener listener) {
        return updateHelperTransaction(login, isEnable, listener, true);
    }

    private boolean updateHelperTransaction(String login, boolean isEnable, HelpersRepository.UpdateOperationListener listener, boolean isEmailRead) {
        // Nothing is sent when the requested state already matches the stored thread setting. The
        // return value tells the caller whether an update was actually started, and the listener
        // is only used in that case.
        boolean isChanged = isEnable != ThreadPreferenceActivity.isThreadsEnabled(getApplication(), login);
        if (isChanged) {
            BaseMailboxContext mailboxContext = new BaseMailboxContext(getProfileByLogin(login));
            HelperUpdateTransaction transaction = new HelperUpdateTransaction(HelperType.THREAD_HELPER.getIndex()).setEnabled(isEnable);
            // Only the AndMarkRead entry point sets this flag, so the helper is also marked read
            // only on that path.
            if (isEmailRead) {
                transaction.markRead();
            }
            HelpersRepositoryImpl.getInstance(getApplication()).update(mailboxContext, transaction, listener);
            return true;
        }
        return false;
    }

    @Override
    public void clearMailItems(String login) {
        ReferenceTableStateKeeper keeper = ReferenceTableStateKeeper.getInstance(getApplication());
        ReferenceRepoFactory factory = keeper.getRepoFactory();
        // The repo factory is taken from the shared ReferenceTableStateKeeper instance at call
        // time, so the clear uses whichever factory is current then.
        executeCommand(new ClearMailItemsDbCommand(getApplication(), login, factory));
    }

    @Override
    public void enableMetaThreadsOnServer(final boolean isEnable, final String login, final MetaThreadsOptionChangeListener listener) {
        final EnableMetaThreadsOnServerCommand command = new EnableMetaThreadsOnServerCommand(getApplication(),
                new BaseMailboxContext(getProfileByLogin(login)), isEnable);
        executeCommand(command, new OnCommandCompleted() {
            @Override
            public void onCommandComplete(Command cmd) {
                // Reads the result from the captured command rather than the callback argument;
                // both refer to the same object.
                boolean isSuccessfully = ServerCommandBase.statusOK(command.getResult());
                if (isSuccessfully) {
                    // The sync is requested before the listener is told, so the listener runs
                    // after the server-side change has been followed by a sync request. On failure
                    // no sync is requested.
                    requestAccountSync(login, new Bundle());
                    listener.onOptionChanged(isEnable);
                } else {
                    listener.onError();
                }
            }
        });
    }

    @Override
    public void updateMetaThreadHelper(String login, boolean nextState, HelpersRepository.UpdateOperationListener listener) {
        // Same guard as updateHelperTransaction, but the caller gets no signal when nothing
        // changed, and the listener is then never called.
        if (ThreadPreferenceActivity.isToMyselfMetaThreadEnabled(getApplication(), login) != nextState) {
            BaseMailboxContext mailboxContext = new BaseMailboxContext(getProfileByLogin(login));
            HelperUpdateTransaction transaction = new HelperUpdateTransaction(HelperType.TO_MYSELF_METATHREAD_HELPER.getIndex());
            transaction.setEnabled(nextState);
            HelpersRepositoryImpl.getInstance(getApplication()).update(mailboxContext, transaction, listener);
        }
    }

    @Override
    public void syncAppSettings() {
        AppSettingsSync settingsSync = AppSettingsSync.getInstance(getApplication());
        // The run count is reset before the profile sync starts. Only the current mailbox
        // context's profile is synced, not every account.
        settingsSync.resetRunCount();
        settingsSync.syncProfile(getMailboxContext().getProfile());
    }

    @Override
    public void sendPrivacyAgreementAcceptance(final MailboxContext context, boolean isAccept) {
        executeCommand(new UserEditCommandFactory(getApplication(), context).createPrivacyAgreementCommand(isAccept), new OnCommandCompleted() {
            @Override
            public void onCommandComplete(Command cmd) {
                // The acceptance flag is written only on OK. A failed request leaves the stored
                // flag as it was, so a later resetSyncedAccountsAcceptance or retry decides its
                // value.
                if (cmd.getResult() instanceof CommandStatus.OK) {
                    Account account = new Account(context.getProfile().getLogin(), "com.my.mail");
                    // Account user data holds strings only, so the boolean is stored as "true" and
                    // read back with Boolean.parseBoolean.
                    Authenticator.getAccountManagerWrapper(getApplication()).setUserData(account, "is_synced_account_acceptance_privacy_agreement", Boolean.toString(true));
                }
            }
        });
    }

    @Override
    public boolean hasProfileForLogin(String login) {
        // The answer comes from the privacy-agreement acceptance check for this login, not from a
        // lookup of stored profiles.
        return isPrivacyAgreementAccepted(getApplication(), login);
    }

    @Override
    public void resetSyncedAccountsAcceptance() {
        AccountManagerWrapper manager = Authenticator.getAccountManagerWrapper(getApplication());
        // Marks every known profile as not synced. Profiles added after this call are unaffected.
        for (MailboxProfile profile : getProfiles()) {
            manager.setUserData(new Account(profile.getLogin(), "com.my.mail"), "is_synced_account_acceptance_privacy_agreement", Boolean.toString(false));
        }
    }

    @Override
    public void setPrivacyPolicyAcceptanceDate(Date date) {
        // Stored as epoch milliseconds; a null date throws before anything is written. apply()
        // updates the in-memory preferences at once and writes to disk in the background.
        PreferenceManager.getDefaultSharedPreferences(getApplication())
                .edit()
                .putLong("privacy_policy_acceptance_date", date.getTime())
                .apply();
    }

    @Override
    public Date getPrivacyPolicyAcceptanceDate() {
        return getPrivacyPolicyAcceptanceDate(getApplication());
    }

    @Override
    public void setNewslettersCheckboxShown(boolean isShown) {
        // The getter must use exactly the same key string as this setter. Changing its spelling
        // orphans values already stored on devices.
        PreferenceManager.getDefaultSharedPreferences(getApplication())
                .edit()
                .putBoolean("was_shown_receive_newslatters_checkbox", isShown)
                .apply();
    }

    @Override
    public boolean wasNewslettersCheckboxShown() {
        // Returns false until the setter has run at least once.
        return PreferenceManager.getDefaultSharedPreferences(getApplication())
                .getBoolean("was_shown_receive_newslatters_checkbox", false);
    }

    @Override
    public void setAcceptReceiveNewsletters(boolean value) {
        // This key belongs to the app-wide preference, separate from the per-account
        // "accept_receive_newsletter" user data below. Its spelling must stay in step with
        // isAcceptReceiveNewsletters.
        PreferenceManager.getDefaultSharedPreferences(getApplication())
                .edit()
                .putBoolean("is_accept_receive_newslatters", value)
                .apply();
    }

    @Override
    public boolean isAcceptReceiveNewsletters() {
        return PreferenceManager.getDefaultSharedPreferences(getApplication())
                .getBoolean("is_accept_receive_newslatters", false);
    }

    @Override
    public boolean isAcceptReceiveNewsletter(String login) {
        Account account = new Account(login, "com.my.mail");
        // parseBoolean returns false for a missing (null) value or any text other than "true" in
        // any case, so an account that never stored the flag reads as not accepted.
        return Boolean.parseBoolean(Authenticator.getAccountManagerWrapper(getApplication()).getUserData(account, "accept_receive_newsletter"));
    }

    @Override
    public void setAcceptReceiveNewsletter(String login, boolean value) {
        Account account = new Account(login, "com.my.mail");
        Authenticator.getAccountManagerWrapper(getApplication()).setUserData(account, "accept_receive_newsletter", Boolean.toString(value));
    }

    @Override
    public boolean wasNewsletterSelected(String login) {
        Account account = new Account(login, "com.my.mail");
        // Missing user data reads as false, the same way as in isAcceptReceiveNewsletter.
        return Boolean.parseBoolean(Authenticator.getAccountManagerWrapper(getApplication()).getUserData(account, "was_selected_receive_newsletters"));
    }

    @Override
    public boolean isFeatureOneAvailable(MailboxProfile profile) {
        // The profile must be valid in the account manager first. The && short-circuits, so no
        // feature lookup happens for an invalid profile. The empty Void array fills the varargs
        // parameter.
        return profile.isValid(Authenticator.getAccountManagerWrapper(getApplication())) && isFeatureEnabledForLogin(profile.getLogin(), MailFeature.FIRST_PROFILE_FEATURE, new Void[0]);
    }

    @Override
    public boolean isFeatureTwoAvailable(MailboxProfile profile) {
        return profile.isValid(Authenticator.getAccountManagerWrapper(getApplication())) && isFeatureEnabledForLogin(profile.getLogin(), MailFeature.SECOND_PROFILE_FEATURE, new Void[0]);
    }

    @Override
    public void setNewslettersSelected(String login, boolean selected) {
        Account account = new Account(login, "com.my.mail");
        Authenticator.getAccountManagerWrapper(getApplication()).setUserData(account, "was_selected_receive_newsletters", Boolean.toString(selected));
    }

    @Override
    public boolean wasLoggedIn() {
        // Defaults to false. This class only ever sets it to true and never clears it.
        return PreferenceManager.getDefaultSharedPreferences(getApplication()).getBoolean("was_login", false);
    }

    @Override
    public void setLoggedIn() {
        PreferenceManager.getDefaultSharedPreferences(getApplication())
                .edit()
                .putBoolean("was_login", true)
                .apply();
    }

    @Override
    public void getSendMessagePersistParams(long messageId, final Callback<GetSendMessagePersistParamListener> callback) {
        final OnCommandCompleted listener = new OnCommandCompleted() {
            @Override
            public void onCommandComplete(Command cmd) {
                // The item is null when no row matches messageId, which leads to onNotFound rather
                // than an exception.
                final SendMessagePersistParamsImpl value = (SendMessagePersistParamsImpl) ((AsyncDbHandler.CommonResponse) ((SelectSendMessagePersistParamsById) cmd).getResult()).getItem();
                if (value != null) {
                    callback.handle(new Call<GetSendMessagePersistParamListener>() {
                        @Override
                        public void call(GetSendMessagePersistParamListener delegate) {
                            delegate.onLoaded(value);
                        }
                    });
                } else {
                    callback.handle(new Call<GetSendMessagePersistParamListener>() {
                        @Override
                        public void call(GetSendMessagePersistParamListener delegate) {
                            delegate.onNotFound();
                        }
                    });
                }
            }
        };
        SelectSendMessagePersistParamsById cmd = new SelectSendMessagePersistParamsById(getApplication(), Long.valueOf(messageId));
        executeCommand(cmd, listener);
    }

    @Override
    public ObservableFuture<List<SendMessagePersistParamsImpl>> getOutdatedSendingMessages() {
        // DbResultMapper turns the raw database response into the list, so callers of the future
        // never see AsyncDbHandler types.
        return executeCommand(new SelectOutdatedSendingMessagesForNotification(getApplication()))
                .map(new DbResultMapper<>());
    }

    @Override
    public void addAccountsChangeListener(AccountsChangeListener listener) {
        // Modifying these sets while one of the notify loops below iterates them throws
        // ConcurrentModificationException. A listener must not add or remove itself from inside
        // its callback.
        accountsChangeListeners.add(listener);
    }

    @Override
    public void removeAccountsChangeListener(AccountsChangeListener listener) {
        accountsChangeListeners.remove(listener);
    }

    @Override
    public void addAccountsListChangeListener(AccountsListChangeListener listener) {
        accountsListChangeListeners.add(listener);
    }

    @Override
    public void addFolderNotExistsListener(OnFolderNotExistsListener listener) {
        folderNotExistsListeners.add(listener);
    }

    @Override
    public void removeFolderNotExistsListener(OnFolderNotExistsListener listener) {
        folderNotExistsListeners.remove(listener);
    }

    @Override
    public void resetFolders() {
        // The folder id is reset to 0 before listeners are notified, so any listener reading the
        // current folder already sees the reset value.
        setCurrentFolderId(0L);
        notifyFolderNotExists();
    }

    private void notifyFolderNotExists() {
        for (OnFolderNotExistsListener listener : folderNotExistsListeners) {
            listener.onFolderNotExists();
        }
    }

    private void notifyAccountAdded(MailboxProfile profile) {
        for (AccountsChangeListener listener : accountsChangeListeners) {
            listener.onAccountAdded(profile);
        }
    }

    private void notifyAccountRemoved(MailboxProfile profile) {
        for (AccountsChangeListener listener : accountsChangeListeners) {
            listener.onAccountRemoved(profile);
        }
    }

    private void notifyAccountListAdded(MailboxProfile profile) {
        for (AccountsListChangeListener listener : accountsListChangeListeners) {
            listener.onAccountAdded(profile);
        }
    }

    private void notifyAccountListRemoved(MailboxProfile profile) {
        for (AccountsListChangeListener listener : accountsListChangeListeners) {
            listener.onAccountRemoved(profile);
        }
    }

    @Override
    public AccountManagerPinStorage getPinStorage() {
        return pinStorage;
    }

    @Override
    public void setPersonalDataProcessing(AccessCallBackHolder accessCallBackHolder, String login, boolean agree, final Callback<SetPersonalDataProcessingListener> callback)
            throws AccessibilityException {
        final MailboxContext mailboxContext = getMailboxContextForLogin(login);
        // The UserEditCommand is built first and then wrapped in UserEditCmd below; the wrapper is
        // what actually runs.
        UserEditCommand cmd = new UserEditCommandFactory(getApplication(), mailboxContext).createPersonalDataProcessingCommand(agree);
        OnCommandCompleted listener = new OnCommandCompleted() {
            @Override
            public void onCommandComplete(Command cmd) {
                // Any non-OK status, whatever its cause, is reported as a bare onError with no
                // RequestError detail, unlike the phone and account commands.
                boolean success = ServerCommandBase.statusOK(cmd.getResult());
                if (success) {
                    callback.handle(new Call<SetPersonalDataProcessingListener>() {
                        @Override
                        public void call(SetPersonalDataProcessingListener delegate) {
                            delegate.onSuccess();
                        }
                    });
                } else {
                    callback.handle(new Call<SetPersonalDataProcessingListener>() {
                        @Override
                        public void call(SetPersonalDataProcessingListener delegate) {
                            delegate.onError();
                        }
                    });
                }
            }
        };
        UserEditCmd command = new UserEditCmd(getApplication(), mailboxContext, cmd);
        executeCommand(command, new OnAuthCommandCompletedWithListener(accessCallBackHolder, mailboxContext.getProfile(), this, listener));
    }
}
