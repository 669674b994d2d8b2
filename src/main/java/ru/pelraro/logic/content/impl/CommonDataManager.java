package ru.pelraro.logic.content.impl;

import android.accounts.Account;
import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.ActivityNotFoundException;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.webkit.CookieManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.Unit;

import ru.pelraro.MailApplication;
import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.ChangeLocalNotificationFilterDbCmd;
import ru.pelraro.data.cmd.database.LoadAddressViewModelsDbCmd;
import ru.pelraro.data.cmd.database.LoadAccountsInMailCacheCmd;
import ru.pelraro.data.cmd.server.RequestInitiator;
import ru.pelraro.data.dao.ContentObserver;
import ru.pelraro.data.dao.ObservableContent;
import ru.pelraro.data.dao.ResourceObservableImpl;
import ru.pelraro.data.dao.ResourceObserver;
import ru.pelraro.data.entities.MailBoxFolder;
import java.util.Comparator;
import java.util.ArrayList;
import ru.pelraro.util.DirectoryRepository;
import android.provider.BaseColumns;
import com.j256.ormlite.stmt.DeleteBuilder;
import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.logic.prefetch.CheckNewCommandBuilder;
import ru.pelraro.util.push.PushUpdater;
import ru.pelraro.logic.content.sync.DropCategoryParams;
import ru.pelraro.logic.cmd.SwitchTransportCleanupCommand;
import ru.pelraro.logic.cmd.UpdateMarkFlag;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.data.cmd.database.SelectMailContent;
import ru.pelraro.data.entities.PongUrl;
import ru.pelraro.data.cmd.server.PongRequestCommand;
import org.json.JSONException;
import ru.pelraro.mailbox.cmd.CommandGroup;
import ru.pelraro.logic.content.RefreshAccounts;
import java.sql.SQLException;
import ru.pelraro.data.dao.OrmContentProvider;
import ru.pelraro.data.dao.MailContentProvider;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import ru.pelraro.logic.content.SimpleCallback;
import ru.pelraro.logic.content.AdsTracker;
import ru.pelraro.data.entities.AdsStatistic;
import ru.pelraro.logic.pushfilters.PushGroupFilterEntity;
import ru.pelraro.logic.pushfilters.PushFilter;
import ru.pelraro.logic.content.sync.SyncActionType;
import ru.pelraro.logic.cmd.MarkOperation;
import ru.pelraro.data.entities.RecentMailboxSearch;
import ru.pelraro.data.cmd.database.folders.move.UpdateFolderMoveParams;
import ru.pelraro.data.cmd.database.folders.mark.UpdateFolderMarkParams;
import androidx.fragment.app.FragmentActivity;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.data.entities.MailboxSearch;
import ru.pelraro.error_resolver.interceptor.CommandFutureResult;
import ru.pelraro.logic.analytics.NotificationAnalyticsCommand;
import ru.pelraro.logic.analytics.NotificationAnalyticsManager;
import ru.pelraro.logic.cmd.attachments.AdaptAttachmentsCommand;
import ru.pelraro.logic.cmd.prefetch.PrefetchSmartReplyCmd;
import ru.pelraro.logic.cmd.FoldersLoader;
import ru.pelraro.logic.cmd.LoadMailsParams;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.HolderUseCaseAccessor;
import ru.pelraro.logic.header.HeaderInfo;
import ru.pelraro.logic.content.MailAttacheEntry;
import ru.pelraro.logic.content.MailFeature;
import ru.pelraro.logic.content.MailListItem;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.logic.content.MailboxProfileResourceObserver;
import ru.pelraro.logic.content.Permission;
import ru.pelraro.logic.content.PinAccess;
import ru.pelraro.logic.repository.MailEntityRepositoryFactory;
import ru.pelraro.logic.sync.AppSettingsSync;
import ru.pelraro.logic.sync.CheckInstalledPackagesCommand;
import ru.pelraro.logic.sync.PushFolderSyncWorker;
import ru.pelraro.logic.sync.SyncCommandBuilder;
import ru.pelraro.logic.usecase.CalculateCounterUseCase;
import ru.pelraro.logic.usecase.FolderCounterUseCase;
import ru.pelraro.logic.usecase.LoadConcreteListUseCase;
import ru.pelraro.logic.usecase.LoadFoldersUseCase;
import ru.pelraro.logic.usecase.LoadHeaderInfoUseCase;
import ru.pelraro.logic.usecase.LoadItemsUseCase;
import ru.pelraro.logic.usecase.LoadRepresentationUseCase;
import ru.pelraro.logic.usecase.RepositoryConcreteListUseCase;
import ru.pelraro.logic.usecase.RepositoryItemsUseCase;
import ru.pelraro.logic.usecase.StoredFoldersUseCase;
import ru.pelraro.logic.usecase.StoredHeaderInfoUseCase;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.AlreadyDoneObservableFuture;
import ru.pelraro.mailbox.cmd.CompleteObserver;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.mailbox.cmd.ObservableFuture;
import ru.pelraro.mailbox.cmd.ObservableFutureImpl;
import ru.pelraro.mailbox.cmd.Result;
import ru.pelraro.mailbox.cmd.OnCommandCompleted;
import ru.pelraro.mailbox.cmd.Schedulers;
import ru.pelraro.mailbox.cmd.SimultaneousCommandGroup;
import ru.pelraro.mailbox.cmd.SingleCommandCallback;
import ru.pelraro.util.analytics.storage.StorageAnalyticsCommandV3;
import ru.pelraro.util.background.StartServiceWorker;
import ru.pelraro.util.push.OrderPush;
import ru.pelraro.util.push.UpdateOrderStatusWorker;
import ru.pelraro.util.push.UpdatePaymentMetaPushMessage;
import ru.pelraro.util.push.UpdatePaymentMetaWorker;
import ru.pelraro.util.push.SendAllPongRequestWorker;
import ru.pelraro.util.push.remote_exec.RemoteExecutionWorker;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.ui.fragments.view.AddressViewModel;
import ru.pelraro.serverapi.AuthorizedCommandImpl;
import ru.pelraro.utils.Locator;
import ru.pelraro.utils.TimeUtils;
import ru.pelraro.widget.AppWidgetHelper;

/**
 * The app's data manager, as the rest of the app sees it: the current mailbox context, the access
 * checks on it and the start state. DefaultDataManagerImpl holds the mailbox jobs.
 */
public abstract class CommonDataManager implements DataManager {

    private final Application application;
    private final String appId;
    protected final RequestArbiter requestArbiter;
    private final BaseMailboxContext mailboxContext = new BaseMailboxContext(null);
    private final List<ContextChangedListener> contextChangedListeners = new CopyOnWriteArrayList<>();
    private final ResourceObservableImpl resourceObservable = new ResourceObservableImpl();
    private final MailCache mailCache;
    private final DoubledObjectCache doubledObjectCache = new DoubledObjectCache();
    /**
     * The thread whose screen is open, as the thread screen recorded it.
     */
    private volatile String openedThreadId;
    private volatile boolean initialized;
    private volatile boolean initializedSuccessfully;

    protected CommonDataManager(Application application, String appId) {
        this.application = application;
        this.appId = appId;
        this.requestArbiter = Locator.locate(application, RequestArbiter.class);
        this.mailCache = new MailCache(application, mailboxContext);
    }

    public static CommonDataManager from(Context context) {
        return Locator.from(context).locate(CommonDataManager.class);
    }

    public static CommonDataManager getInstance(Context context) {
        return from(context);
    }

    public static CommonDataManager get(Context context) {
        return from(context);
    }

    public static CommonDataManager getDataManager(Context context) {
        return from(context);
    }

    /**
     * The login of the account that was current when the app last ran, or null.
     */
    public static String getCurrentLoginFromPrefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getString(MailApplication.PREF_KEY_CURRENT_ACCOUNT, null);
    }

    /**
     * When the user accepted the privacy policy (stored by setPrivacyPolicyAcceptanceDate), or
     * null if never.
     */
    public static Date getPrivacyPolicyAcceptanceDate(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.contains("privacy_policy_acceptance_date")
                ? new Date(preferences.getLong("privacy_policy_acceptance_date", 0L))
                : null;
    }

    public static boolean isHuaweiServicesAvailable(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.huawei.hwid", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    protected static boolean isPrivacyAgreementAccepted(Context context, String login) {
        return Boolean.parseBoolean(Authenticator.getAccountManagerWrapper(context)
                .getUserData(new Account(login, "com.my.mail"), "is_synced_account_acceptance_privacy_agreement"));
    }

    @Override
    public Application getApplication() {
        return application;
    }

    public Context getContext() {
        return application;
    }

    @Override
    public Context getApplicationContext() {
        return application;
    }

    public String getAppId() {
        return appId;
    }

    @Override
    public MailboxContext getMailboxContext() {
        return mailboxContext;
    }

    /**
     * The mail items of the current mailbox.
     */
    public MailCache getMailCache() {
        return mailCache;
    }

    public MailCache getCache() {
        return mailCache;
    }

    public DoubledObjectCache getDoubledObjectCache() {
        return doubledObjectCache;
    }

    /**
     * The mail domains of the accounts signed in, in lower case: the domains analytics may name.
     */
    public Set<String> getDomains() {
        Set<String> domains = new HashSet<>();
        List<MailboxProfile> accounts = getAccounts();
        if (accounts != null) {
            for (MailboxProfile profile : accounts) {
                String login = profile.getLogin();
                int at = login != null ? login.lastIndexOf('@') : -1;
                if (at >= 0) {
                    domains.add(login.substring(at + 1).toLowerCase(Locale.ENGLISH));
                }
            }
        }
        return domains;
    }

    /**
     * Drops the in-memory state before the app starts anew (after a forced logout): the current
     * account, the accounts held and the start state.
     */
    public void reset() {
        mailboxContext.reset();
        for (MailboxProfile profile : mailCache.getAccountCache().getAll()) {
            mailCache.getAccountCache().remove(profile.getLogin());
        }
        initialized = false;
        initializedSuccessfully = false;
    }

    /**
     * Has the authority's data of every account synced anew, at once (after its sync was switched
     * on or off).
     */
    public void resetPackageData(String authority) {
        List<MailboxProfile> accounts = getAccounts();
        if (accounts != null) {
            for (MailboxProfile profile : accounts) {
                requestExpeditedSync(new Account(profile.getLogin(), "com.my.mail"), authority, new Bundle());
            }
        }
    }

    /**
     * Whether the account signs in by SMS code.
     */
    public boolean isSmsProfile(MailboxProfile profile) {
        return Authenticator.Type.SMS.toString().equals(getAuthType(profile));
    }

    /**
     * The archive action is offered: the configuration enables it and the current account signs
     * in with OAuth (googleArchiveFeature).
     */
    @Override
    public boolean isGoogleArchiveEnabled() {
        MailboxProfile profile = mailboxContext.getProfile();
        if (profile == null) {
            return false;
        }
        boolean enabled = ConfigurationRepository.from(application).getConfiguration().isArchiveEnabled();
        return isFeatureEnabled(MailFeature.googleArchiveFeature, new MailFeature.GoogleArchiveParams(enabled, getAuthType(profile)));
    }

    /**
     * Reads the current account's recent searches and the address book's people for the search
     * screen; the command is the SearchSuggestionsCmdResolver to read them from.
     */
    @Override
    public CommandFutureResult<CommandStatus<?>> loadSearchSuggestions() {
        LoadSearchSuggestionsCmd command = new LoadSearchSuggestionsCmd(application, getCurrentLogin());
        return new CommandFutureResult<CommandStatus<?>>(command.execute(requestArbiter), command);
    }

    /**
     * Sends the account's consent to the processing of its personal data; the event hears how it
     * ended.
     */
    public void requestPersonalDataProcessing(AccessCallBackHolder holder, String login, boolean value,
                                              Callback<SetPersonalDataProcessingListener> callback) throws AccessibilityException {
        setPersonalDataProcessing(holder, login, value, callback);
    }

    /**
     * Sends the account's agreement to receive newsletters; the event hears how it ended.
     */
    public void requestReceiveNewsletters(AccessCallBackHolder holder, String login, boolean value,
                                          Callback<AgreeReceiveNewslettersListener> callback) throws AccessibilityException {
        changeNewslettersAgreement(holder, login, value, callback);
    }

    /**
     * Reads the account's profile from the mail database again (after the server changed its
     * options); the current account's context takes the fresh profile.
     */
    public void reloadAccount(final String login) {
        executeCommand(new LoadAccountsInMailCacheCmd(application), new OnCommandCompleted() {
            @Override
            public void onCommandComplete(Command command) {
                Object result = command.getResult();
                if (!(result instanceof AsyncDbHandler.CommonResponse)) {
                    return;
                }
                List<MailboxProfile> profiles = ((AsyncDbHandler.CommonResponse<MailboxProfile, String>) result).getList();
                if (profiles == null) {
                    return;
                }
                for (MailboxProfile profile : profiles) {
                    if (profile.getLogin().equals(login)) {
                        mailCache.getAccountCache().put(login, profile);
                        if (login.equals(getCurrentLogin())) {
                            updateContext(profile);
                        }
                    }
                }
            }
        });
    }

    /**
     * Reports the notification settings to analytics (when the app comes to the foreground), on
     * the request arbiter.
     */
    public void sendNotificationAnalytics() {
        executeCommand(new NotificationAnalyticsCommand(Locator.from(application).locate(NotificationAnalyticsManager.class)));
    }

    @Override
    public long getCurrentFolderId() {
        return mailboxContext.getFolderId();
    }

    /**
     * Another folder makes another mailbox context: the context listeners (the mail list) are told,
     * as when the profile changes.
     */
    @Override
    public void setCurrentFolderId(long folderId) {
        boolean changed = mailboxContext.getFolderId() != folderId;
        mailboxContext.setFolderId(folderId);
        if (changed) {
            for (ContextChangedListener listener : contextChangedListeners) {
                listener.onContextChanged(mailboxContext);
            }
        }
    }

    /**
     * Runs the function on the request arbiter's default executor.
     */
    @Override
    public void execute(final Runnable function) {
        executeCommand(new Command<Runnable, Void>(function) {
            @Override
            protected Void onExecute(ExecutorSelector selector) {
                getParams().run();
                return null;
            }

            @Override
            protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
                return selector.getDefaultExecutor();
            }
        });
    }

    /**
     * The unread count of the current account's folder, after the account check; 0 for a folder
     * it does not hold.
     */
    @Override
    public int getUnreadCount(AccessCallBackHolder holder, long folderId) throws AccessibilityException {
        getAccessChecker().withAccountCheck().check();
        MailBoxFolder folder = getFolder(holder, folderId);
        return folder != null ? folder.getUnreadMessagesCount() : 0;
    }

    /**
     * The unread count of the account's inbox; 0 when its folders are not stored.
     */
    @Override
    public int getUnreadCountFor(String account) {
        MailBoxFolder inbox = mailCache.getFoldersCache().getForLogin(MailBoxFolder.FOLDER_ID_INBOX, account);
        return inbox != null ? inbox.getUnreadMessagesCount() : 0;
    }

    /**
     * Whether the account is held and its authorization is still valid.
     */
    @Override
    public boolean isLoginAuthorized(String account) {
        MailboxProfile profile = findProfileByLogin(account);
        return profile != null && profile.isValid(Authenticator.getAccountManagerWrapper(application));
    }

    /**
     * Drops what is held for the key (an account, or a thread after its fast sync) and tells the
     * observers of its messages to read them again.
     */
    @Override
    public void invalidateLogin(String email) {
        mailCache.getAccountCache().remove(email);
        notifyResourceChanged(MailMessage.getContentUri(email));
    }

    @Override
    public boolean hasOAuthAccount() {
        List<MailboxProfile> accounts = getAccounts();
        if (accounts != null) {
            for (MailboxProfile profile : accounts) {
                if (Authenticator.Type.OAUTH.toString().equals(getAuthType(profile))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Whether the device syncs accounts automatically (the master sync switch).
     */
    @Override
    public boolean isSyncEnabled() {
        return ContentResolver.getMasterSyncAutomatically();
    }

    /**
     * The account owner's first and last name as the account manager holds them, empty when
     * neither is known (the callers take the name as a non-null text).
     */
    @Override
    public String getAccountFullName(String login) {
        Account account = new Account(login, "com.my.mail");
        String firstName = Authenticator.getAccountManagerWrapper(application).getUserData(account, "account_key_first_name");
        String lastName = Authenticator.getAccountManagerWrapper(application).getUserData(account, "account_key_last_name");
        StringBuilder name = new StringBuilder();
        if (firstName != null && !firstName.isEmpty()) {
            name.append(firstName);
        }
        if (lastName != null && !lastName.isEmpty()) {
            if (name.length() > 0) {
                name.append(' ');
            }
            name.append(lastName);
        }
        return name.toString();
    }

    /**
     * The newsletter agreement to send for the account: the one it holds.
     */
    @Override
    public boolean getNewslettersState(String account) {
        return isAcceptReceiveNewsletter(account);
    }

    /**
     * The stored content the use cases observe.
     */
    public ObservableContent getObservableContent() {
        return resourceObservable;
    }

    /**
     * The messages of a folder, read through the folder repository.
     */
    @Override
    public LoadItemsUseCase<Long, List<MailListItem<?>>> createMessageListUseCase(AccessCallBackHolder holder, Long folderId,
                                                                                  boolean metaThreadAllowed) {
        return new RepositoryItemsUseCase<>(getEntityRepositoryFactory().createFolderRepository(), resourceObservable,
                new HolderUseCaseAccessor(this, holder), folderId);
    }

    /**
     * The threads of a folder, read through the threads repository.
     */
    @Override
    public LoadItemsUseCase<Long, List<MailListItem<?>>> createThreadRepresentationListUseCase(AccessCallBackHolder holder, Long folderId,
                                                                                               boolean metaThreadAllowed) {
        return new RepositoryItemsUseCase<>(getEntityRepositoryFactory().createThreadsRepository(), resourceObservable,
                new HolderUseCaseAccessor(this, holder), folderId);
    }

    /**
     * A folder's common list (messages, threads and meta threads together).
     */
    @Override
    public LoadItemsUseCase<Long, List<MailListItem<?>>> loadMoreItems(AccessCallBackHolder holder, Long folderId,
                                                                       boolean metaThreadAllowed) {
        return new RepositoryItemsUseCase<>(getEntityRepositoryFactory().createMessagesInFolderRepository(), resourceObservable,
                new HolderUseCaseAccessor(this, holder), folderId);
    }

    /**
     * The results of a search.
     */
    @Override
    public LoadItemsUseCase<MailboxSearch, List<MailListItem<?>>> createSearchMessagesUseCase(AccessCallBackHolder holder, MailboxSearch search,
                                                                                              boolean showImages, boolean excludeFromSearch) {
        return new RepositoryItemsUseCase<>(getEntityRepositoryFactory().createSearchRepository(), resourceObservable,
                new HolderUseCaseAccessor(this, holder), search);
    }

    /**
     * The messages of a thread (its id is given).
     */
    @Override
    public LoadConcreteListUseCase<String, MailMessage> loadConcreteList(AccessCallBackHolder holder, String threadId,
                                                                        boolean metaThreadAllowed) {
        return new RepositoryConcreteListUseCase<>(getEntityRepositoryFactory().createThreadMessagesRepository(), resourceObservable,
                new HolderUseCaseAccessor(this, holder), threadId);
    }

    /**
     * The unread count of the current folder, kept up to date.
     */
    @Override
    public CalculateCounterUseCase calculateCounters(AccessCallBackHolder holder) {
        return new FolderCounterUseCase(this, resourceObservable, new HolderUseCaseAccessor(this, holder));
    }

    /**
     * The current account's folders, kept up to date; with forceLoadFromNet they are also asked
     * from the server at once.
     */
    @Override
    public LoadFoldersUseCase loadFolders(AccessCallBackHolder holder, boolean forceLoadFromNet) {
        if (forceLoadFromNet) {
            executeCommand(new FoldersLoader(application, mailboxContext));
        }
        return new StoredFoldersUseCase(this, resourceObservable, new HolderUseCaseAccessor(this, holder));
    }

    /**
     * Syncs the folders that pushes named, each on its own account.
     */
    @Override
    public ObservableFuture<?> syncPushFolders(Set<PushFolderSyncWorker.SyncEntry> syncSet) {
        return executeCommand(new PushFolderSyncWorker.PushSyncCommand(application, syncSet));
    }

    /**
     * Runs the handler registered for a pushed intent's action.
     */
    @Override
    public ObservableFuture<CommandStatus<?>> executeRemoteIntent(Intent intent) {
        return executeCommand(new RemoteExecutionWorker.RemoteExecutionCommand(application, intent));
    }

    /**
     * Starts the intent's service and waits for its start.
     */
    @Override
    public ObservableFuture<CommandStatus<?>> startService(Intent intent) {
        return executeCommand(new StartServiceWorker.StartServiceCommand(application, intent));
    }

    /**
     * Sends the pong requests stored for the pushes received.
     */
    @Override
    public ObservableFuture<CommandStatus<?>> sendAllPongRequests() {
        return executeCommand(new SendAllPongRequestWorker.SendPongRequestCommand(application));
    }

    /**
     * Brings the push registration up to date (registers the device when push can be used and it
     * is not registered yet).
     */
    @Override
    public ObservableFuture<CommandStatus<?>> checkPushToken() {
        return executeCommand(new Command<Void, CommandStatus<?>>(null) {
            @Override
            protected CommandStatus<?> onExecute(ExecutorSelector selector) {
                Locator.locate(application, PushUpdater.class).update();
                return new CommandStatus.OK<>();
            }

            @Override
            protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
                return selector.getExecutor("IPC");
            }
        });
    }

    /**
     * Looks for new mail of every account, in place of pushes (the local push polling): the
     * accounts' check-new syncs run one after the other.
     */
    @Override
    @SuppressWarnings("unchecked")
    public ObservableFuture<CommandStatus<?>> pollLocalPushes() {
        CommandGroup group = new CommandGroup();
        group.setResult(new CommandStatus.OK<>());
        List<MailboxProfile> accounts = getAccounts();
        if (accounts != null) {
            for (MailboxProfile profile : accounts) {
                BaseMailboxContext context = new BaseMailboxContext(profile);
                AuthorizedCommandImpl check = AuthorizedCommandImpl.create(application, profile.getLogin(),
                        MailboxContextUtil.createFolderState(context));
                for (Command<?, ?> command : new CheckNewCommandBuilder(application, context).buildDefaultCommands()) {
                    if (command != null) {
                        check.addCommand(command);
                    }
                }
                group.addCommand(check);
            }
        }
        return (ObservableFuture<CommandStatus<?>>) (ObservableFuture<?>) executeCommand((Command<?, Object>) group);
    }

    /**
     * Runs the sync the bundle describes (its extras as syncOffline reads them).
     */
    @Override
    public ObservableFuture<CommandStatus<?>> executeBundleAsync(Bundle bundle) {
        return syncOffline(bundle);
    }

    /**
     * Drops a folder of the current account from the stored folders (after the server dropped
     * it); the folder observers are told.
     */
    @Override
    public void deleteFolder(final long folderId) {
        final String login = getCurrentLogin();
        executeCommand(new DatabaseCommandBase<Long, MailBoxFolder, Integer>(application, MailBoxFolder.class, folderId) {
            @Override
            protected AsyncDbHandler.CommonResponse<MailBoxFolder, Integer> request(Dao<MailBoxFolder, Integer> dao) throws SQLException {
                DeleteBuilder<MailBoxFolder, Integer> delete = dao.deleteBuilder();
                delete.where().eq(BaseColumns._ID, getParams()).and().eq(MailBoxFolder.COL_NAME_ACCOUNT, login);
                return new AsyncDbHandler.CommonResponse<>(delete.delete());
            }
        }, new OnCommandCompleted() {
            @Override
            public void onCommandComplete(Command command) {
                notifyResourceChanged(MailBoxFolder.CONTENT_URI);
            }
        });
    }

    /**
     * Frees storage: drops the files of accounts that are gone, then the oldest attachment files
     * beyond the configured limit (getShrinkAttachmentsLimitSizeMb, none when 0 or less).
     */
    @Override
    public ObservableFuture<CommandStatus<?>> shrink() {
        return executeCommand(new Command<Void, CommandStatus<?>>(null) {
            @Override
            protected CommandStatus<?> onExecute(ExecutorSelector selector) {
                List<String> logins = new ArrayList<>();
                List<MailboxProfile> accounts = getAccounts();
                if (accounts != null) {
                    for (MailboxProfile profile : accounts) {
                        logins.add(profile.getLogin());
                    }
                }
                DirectoryRepository.ShrinkFilesData data = DirectoryRepository.from(application).shrinkFiles(logins);
                for (File unused : data.getUnusedFiles()) {
                    deleteRecursively(unused);
                }
                long limit = ConfigurationRepository.from(application).getConfiguration().getShrinkAttachmentsLimitSizeMb() * 1024L * 1024L;
                if (limit > 0) {
                    List<File> attachments = new ArrayList<>();
                    for (File dir : data.getAttachmentDirs()) {
                        collectFiles(dir, attachments);
                    }
                    long total = 0;
                    for (File file : attachments) {
                        total += file.length();
                    }
                    attachments.sort(Comparator.comparingLong(File::lastModified));
                    for (File file : attachments) {
                        if (total <= limit) {
                            break;
                        }
                        long length = file.length();
                        if (file.delete()) {
                            total -= length;
                        }
                    }
                }
                return new CommandStatus.OK<>();
            }

            @Override
            protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
                return selector.getExecutor("FILE_IO");
            }
        });
    }

    private static void collectFiles(File file, List<File> files) {
        File[] children = file.listFiles();
        if (children == null) {
            if (file.isFile()) {
                files.add(file);
            }
            return;
        }
        for (File child : children) {
            collectFiles(child, files);
        }
    }

    private static void deleteRecursively(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        file.delete();
    }

    /**
     * Answers a push's ping: a request to the callback url it gave.
     */
    @Override
    public ObservableFuture<CommandStatus<?>> sendPongRequest(String callbackUrl) {
        return executeCommand(new PongRequestCommand(application, new PongUrl(callbackUrl)));
    }

    /**
     * Stores the new status of an order a push told of.
     */
    @Override
    public ObservableFuture<CommandStatus<?>> execute(OrderPush push) {
        return executeCommand(new UpdateOrderStatusWorker.UpdateOrderStatusCmd(application, push));
    }

    /**
     * Stores the payment state a push told of.
     */
    @Override
    public ObservableFuture<CommandStatus<?>> execute(UpdatePaymentMetaPushMessage push) {
        return executeCommand(new UpdatePaymentMetaWorker.UpdateMetaWrapCommand(application, push));
    }

    /**
     * Writes the picture (as PNG) into the directory the uri names, under the file name, in the
     * background.
     */
    @Override
    public void saveBitmapToDir(final Bitmap bitmap, final Uri dirUri, final String fileName) {
        execute(new Runnable() {
            @Override
            public void run() {
                File dir = new File(dirUri.getPath());
                if (!dir.exists() && !dir.mkdirs()) {
                    return;
                }
                FileOutputStream output = null;
                try {
                    output = new FileOutputStream(new File(dir, fileName));
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
                } catch (IOException e) {
                    // The picture is not kept; the viewer loads it again next time.
                } finally {
                    if (output != null) {
                        try {
                            output.close();
                        } catch (IOException ignored) {
                        }
                    }
                }
            }
        });
    }

    /**
     * The stored letter of the current account with this id (in the folder, when the folder id is
     * a number), or null.
     */
    @Override
    public MailMessage findMessage(String folderId, String messageId) {
        return mailCache.getMessageCache().get(messageId, folderId);
    }

    /**
     * The addresses of the text, each with whether its sender's notifications are muted for the
     * current account.
     */
    @Override
    public void loadAddresses(String addresses, final Callback<LoadAddressesListener> callback) {
        executeCommand(new LoadAddressViewModelsDbCmd(application, new LoadAddressViewModelsDbCmd.Params(getCurrentLogin(), addresses)),
                new OnCommandCompleted() {
                    @Override
                    public void onCommandComplete(Command command) {
                        Object result = command.getResult();
                        final List<AddressViewModel> addressViewModels = result instanceof AsyncDbHandler.CommonResponse
                                ? ((AsyncDbHandler.CommonResponse<AddressViewModel, Integer>) result).getList() : null;
                        callback.handle(new Call<LoadAddressesListener>() {
                            @Override
                            public void call(LoadAddressesListener listener) {
                                listener.onAddressesLoaded(addressViewModels);
                            }
                        });
                    }
                });
    }

    /**
     * Mutes (or unmutes) the notifications of the sender for the current account.
     */
    @Override
    public void setAddressMuted(String sender, boolean muted, final Callback<OnCompleteListener> callback) {
        executeCommand(new ChangeLocalNotificationFilterDbCmd(application,
                        new ChangeLocalNotificationFilterDbCmd.Params(getCurrentLogin(), sender, muted)),
                new OnCommandCompleted() {
                    @Override
                    public void onCommandComplete(Command command) {
                        callback.handle(new Call<OnCompleteListener>() {
                            @Override
                            public void call(OnCompleteListener listener) {
                                listener.onCompleted();
                            }
                        });
                    }
                });
    }

    /**
     * Turns the picked files into attachments (on the file executor); the callback hears them on
     * the main thread.
     */
    @Override
    public void adaptAttachments(ContentResolver resolver, List<String> files, final AdaptAttachmentsCallback callback) {
        executeCommand(new AdaptAttachmentsCommand(resolver, files), new OnCommandCompleted() {
            @Override
            public void onCommandComplete(Command command) {
                Object result = command.getResult();
                callback.onAttachmentsAdapted(result instanceof List
                        ? (List<MailAttacheEntry>) result : Collections.<MailAttacheEntry>emptyList());
            }
        });
    }

    /**
     * Checks which of the configured packages are installed and reports them.
     */
    @Override
    public ObservableFuture<CommandStatus<?>> checkInstalledPackages(List<Configuration.PackageCheckerItem> packages) {
        return executeCommand(new CheckInstalledPackagesCommand(application, packages));
    }

    /**
     * Shows the current account's unread inbox count on the home screen widgets.
     */
    @Override
    public ObservableFuture<CommandStatus<?>> updateCounters() {
        return executeCommand(new Command<Void, CommandStatus<?>>(null) {
            @Override
            protected CommandStatus<?> onExecute(ExecutorSelector selector) {
                String login = getCurrentLogin();
                AppWidgetHelper.updateCounters(application, login != null ? getUnreadCountFor(login) : 0);
                return new CommandStatus.OK<Object>();
            }

            @Override
            protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
                return selector.getDefaultExecutor();
            }
        });
    }

    /**
     * Syncs the app settings of every account that are due (AppSettingsSync).
     */
    @Override
    public ObservableFuture<CommandStatus<?>> syncSettings() {
        return executeCommand(new Command<Void, CommandStatus<?>>(null) {
            @Override
            protected CommandStatus<?> onExecute(ExecutorSelector selector) {
                AppSettingsSync.getInstance(application).syncAccounts(getAccounts());
                return new CommandStatus.OK<Object>();
            }

            @Override
            protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
                return selector.getDefaultExecutor();
            }
        });
    }

    /**
     * Prefetches the smart replies of the account's recent letters that have none, for its push
     * notifications.
     */
    @Override
    public ObservableFuture<?> prefetchPushSmartReplies(String account) {
        return executeCommand(new PrefetchSmartReplyCmd(application, new BaseMailboxContext(findProfileByLogin(account)), new TimeUtils.Time()));
    }

    /**
     * The sync a sync request's extras ask for, on the current account: the threads, the common
     * list or the messages (sync_type_extra) of the folder (sync_folder_extra, else the current
     * one), from its start.
     */
    @Override
    @SuppressWarnings("unchecked")
    public ObservableFuture<CommandStatus<?>> syncOffline(Bundle extras) {
        long folderId = extras.getLong("sync_folder_extra", getFolderId());
        String type = extras.getString("sync_type_extra");
        LoadMailsParams<Long> params = new LoadMailsParams<>(mailboxContext, folderId, 0, 60);
        SyncCommandBuilder builder = SyncCommandBuilder.from(application).withRequestInitiator(RequestInitiator.BACKGROUND);
        Command<?, ?> sync;
        if ("sync_type_threads".equals(type)) {
            sync = builder.createSyncThreadsCommand(params);
        } else if ("sync_type_common_mail".equals(type)) {
            sync = builder.createSyncSmartCommand(params);
        } else {
            sync = builder.createSyncMessagesCommand(params);
        }
        AuthorizedCommandImpl command = AuthorizedCommandImpl.create(application, MailboxContextUtil.getLogin(mailboxContext),
                MailboxContextUtil.createFolderState(mailboxContext), sync);
        return (ObservableFuture<CommandStatus<?>>) (ObservableFuture<?>) executeCommand((Command<?, Object>) command);
    }

    /**
     * Reports how the app's storage is used.
     */
    @Override
    @SuppressWarnings("unchecked")
    public ObservableFuture<CommandStatus<?>> runStorageAnalytics() {
        return (ObservableFuture<CommandStatus<?>>) (ObservableFuture<?>) executeCommand((Command<?, Object>) new StorageAnalyticsCommandV3(application));
    }

    /**
     * Ends once the data manager has started: Success when its start went well, else Failure.
     */
    @Override
    public ObservableFuture<Result<Unit, Unit>> initialize() {
        if (initialized) {
            return new AlreadyDoneObservableFuture<Result<Unit, Unit>>(startResult());
        }
        final ObservableFutureImpl<Result<Unit, Unit>> future = new ObservableFutureImpl<>();
        InitializedDataManager.from(application).addInitListener(new InitializedDataManager.InitDataManagerListener() {
            @Override
            public void onInit() {
                future.onDone(startResult());
            }
        });
        if (initialized) {
            future.onDone(startResult());
        }
        return future;
    }

    private Result<Unit, Unit> startResult() {
        return initializedSuccessfully ? new Result.Success<Unit, Unit>(Unit.INSTANCE) : new Result.Failure<Unit, Unit>(Unit.INSTANCE);
    }

    /**
     * The header of the letter the screen was opened with, read again from the stored letter.
     */
    @Override
    public LoadHeaderInfoUseCase loadHeaderInfo(AccessCallBackHolder holder, HeaderInfo headerInfo) {
        return new StoredHeaderInfoUseCase(this, resourceObservable, new HolderUseCaseAccessor(this, holder), headerInfo);
    }

    /**
     * A thread as the thread screen shows it.
     */
    @Override
    public LoadRepresentationUseCase loadRepresentation(AccessCallBackHolder holder, long folderId, String threadId) {
        return new LoadRepresentationUseCase(this, resourceObservable, new HolderUseCaseAccessor(this, holder), folderId, threadId);
    }

    /**
     * Whether every account the mail database holds is also an account of the account manager.
     */
    public boolean isAllAccountsInAccountManager() {
        Set<String> names = new HashSet<>();
        for (Account account : Authenticator.getAccountManagerWrapper(application).getAccountsByType("com.my.mail")) {
            names.add(account.name);
        }
        List<MailboxProfile> accounts = getAccounts();
        if (accounts != null) {
            for (MailboxProfile profile : accounts) {
                if (!names.contains(profile.getLogin())) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Starts the WebView engine (its cookie store) before the first letter is shown.
     */
    public void initWebView() {
        CookieManager.getInstance();
    }

    /**
     * Removes every account of the app from the account manager, then drops the in-memory state
     * of the accounts.
     */
    @Override
    public void clearAccounts() {
        ru.pelraro.auth.AccountManagerWrapper accountManager = Authenticator.getAccountManagerWrapper(application);
        for (Account account : accountManager.getAccountsByType("com.my.mail")) {
            accountManager.removeAccount(account, null, null);
        }
        reset();
    }

    /**
     * Drops what the data manager holds in memory of the accounts.
     */
    public void clearAllCaches() {
        for (MailboxProfile profile : mailCache.getAccountCache().getAll()) {
            mailCache.getAccountCache().remove(profile.getLogin());
        }
    }

    /**
     * Lets go of every context listener (before the app starts anew).
     */
    public void unregisterAll() {
        contextChangedListeners.clear();
    }

    private String getAuthType(MailboxProfile profile) {
        return Authenticator.getAccountManagerWrapper(application).getUserData(new Account(profile.getLogin(), "com.my.mail"), "type");
    }

    protected BaseMailboxContext getBaseMailboxContext() {
        return mailboxContext;
    }

    @Override
    public String getCurrentLogin() {
        MailboxProfile profile = mailboxContext.getProfile();
        return profile != null ? profile.getLogin() : null;
    }

    @Override
    public String getActiveLogin() {
        return getCurrentLogin();
    }

    @Override
    public List<MailboxProfile> getProfiles() {
        return getAccounts();
    }

    /**
     * The access check of the current account before a screen is built: the data manager is
     * ready, the account is signed in and its content (PIN) is open; throws the access exception
     * of the first check that fails.
     */
    public void checkAccessibility() throws AccessibilityException {
        getAccessChecker().withAccountCheck().withContentCheck().check();
    }

    /**
     * Throws the permission access exception when one of the permissions is not granted.
     */
    public void checkPermissions(Permission... required) throws AccessibilityException {
        getAccessChecker().withPermissionCheck(required).check();
    }

    /**
     * Throws when there is no mailbox context to work in (no account is signed in).
     */
    public void checkMailboxContext() throws AccessibilityException {
        getAccessChecker().withAccountCheck().check();
    }

    @Override
    public void setOpenedThreadId(String threadId) {
        openedThreadId = threadId;
    }

    /**
     * Keeps the accepted privacy agreement version in the default preferences.
     */
    @Override
    public void setAcceptedAgreementVersion(String version) {
        PreferenceManager.getDefaultSharedPreferences(application).edit()
                .putString("accepted_agreement_version", version)
                .apply();
    }

    /**
     * The folder a mail list opens with when it has none: the current folder, else the inbox; while
     * the account's folders are not loaded yet (a new sign-in), the current folder by its id alone.
     */
    public MailBoxFolder getDefaultFolder(FragmentActivity activity) {
        MailBoxFolder folder = getFolder(null, getCurrentFolderId());
        if (folder == null) {
            folder = getFolder(null, MailBoxFolder.FOLDER_ID_INBOX);
        }
        return folder != null ? folder : new MailBoxFolder(null, getCurrentFolderId());
    }

    public PushFilterManager getPushFilterManager() {
        return new PushFilterManager();
    }

    /**
     * Moves every letter of the folder into the trash (from the trash or spam: deletes them for
     * good), as a pending folder move; the callback is told when it is recorded.
     */
    public void deleteAll(MailBoxFolder folder, final Callback<OnCompleteListener> callback) {
        Command<?, ?> command = SyncActionType.CHANGE_MAIL_FOLDER_MOVE.getAddActionsFactory().create(application,
                getMailboxContext(), UpdateFolderMoveParams.forFolders(Collections.singletonList(folder),
                        MailBoxFolder.FOLDER_ID_TRASH));
        executeCommand(command, new CompleteCallbackNotifier(callback));
    }

    /**
     * Marks every letter of the folder read, as a pending folder mark; the callback is told when it
     * is recorded.
     */
    public void markAllRead(MailBoxFolder folder, final Callback<OnCompleteListener> callback) {
        Command<?, ?> command = SyncActionType.CHANGE_MAIL_FOLDER_MARK.getAddActionsFactory().create(application,
                getMailboxContext(), UpdateFolderMarkParams.from(Collections.singletonList(folder), MarkOperation.UNREAD_UNSET));
        executeCommand(command, new CompleteCallbackNotifier(callback));
    }

    /**
     * Keeps a search among the current account's recent ones (saveRecentSearch).
     */
    public void addRecentSearch(RecentMailboxSearch search) {
        search.setAccount(getCurrentLogin());
        saveRecentSearch(search);
    }

    /**
     * Sends the statistics of a plate (an ad shown in the mail list) through the ads manager.
     */
    public PlateActions plateActions() {
        return new PlateActions();
    }

    /**
     * Reloads the plates (the advertising content they come from); the callback is told when done.
     */
    @SuppressWarnings("unchecked")
    public void updatePlates(SimpleCallback callback) {
        syncAdvertising(callback);
    }

    /**
     * The state of the accounts: which one is current.
     */
    protected AccountState getAccountState() {
        return new AccountState();
    }

    public class AccountState {

        /**
         * The current account's profile, null when none is signed in.
         */
        public MailboxProfile getCurrentProfile() {
            return mailboxContext.getProfile();
        }

        /**
         * What is recorded of an account when it leaves.
         */
        public AccountAnalytics getAnalytics() {
            return new AccountAnalytics();
        }
    }

    /**
     * Records an account's logout. No analytics event is defined for it, so the record goes to the
     * app's log: the kind of account that left, not its login.
     */
    public static class AccountAnalytics {

        public Command<?, ?> createCommand(Context context, MailboxProfile profile) {
            return new LogoutAnalyticsCommand(profile);
        }
    }

    @LogConfig(logLevel = Level.I, logTag = "LogoutAnalyticsCommand")
    static class LogoutAnalyticsCommand extends Command<MailboxProfile, Void> {

        private static final Log LOG = Log.getLog(LogoutAnalyticsCommand.class);

        LogoutAnalyticsCommand(MailboxProfile profile) {
            super(profile);
        }

        @Override
        protected Void onExecute(ExecutorSelector selector) {
            MailboxProfile profile = getParams();
            LOG.i("Account logged out, type " + (profile != null ? profile.getTransportType() : null));
            return null;
        }

        @Override
        protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
            return selector.getDefaultExecutor();
        }
    }

    /**
     * Reads of the stored mail that the screens make directly.
     */
    public MailContentAccess getContentProvider() {
        return new MailContentAccess();
    }

    public class MailContentAccess {

        public ThreadsDao getThreadsDao() {
            return new ThreadsDao();
        }
    }

    public class ThreadsDao {

        /**
         * The letters of the current account's thread outside the trash and spam; 0 when none
         * are stored or they can't be read.
         */
        public int getMessagesCountInOrdinaryFolders(AccessCallBackHolder holder, String threadId) throws AccessibilityException {
            getAccessChecker().withAccountCheck().check();
            try {
                OrmLiteSqliteOpenHelper helper = OrmContentProvider.getDataBaseHelper(application, MailContentProvider.AUTHORITY);
                Dao<MailMessage, Integer> dao = helper.getDao(MailMessage.class);
                return (int) dao.queryBuilder().where()
                        .eq(MailMessage.COL_NAME_MAIL_THREAD_ID, threadId)
                        .and().eq(MailMessage.COL_NAME_ACCOUNT, getCurrentLogin())
                        .and().notIn(MailMessage.COL_NAME_FOLDER, MailBoxFolder.FOLDER_ID_TRASH, MailBoxFolder.FOLDER_ID_SPAM)
                        .countOf();
            } catch (SQLException e) {
                return 0;
            }
        }
    }

    public class PlateActions {

        private List<AdsStatistic> statistics = Collections.emptyList();
        private boolean closed;
        private Callback<?> listener;

        public PlateActions withStatistics(List<AdsStatistic> statistics) {
            this.statistics = statistics != null ? statistics : Collections.<AdsStatistic>emptyList();
            return this;
        }

        /**
         * The statistics are sent as the plate's closing.
         */
        public PlateActions closed() {
            closed = true;
            return this;
        }

        /**
         * Told (its value: a DataManager.OnCompleteListener) when the statistics were sent.
         */
        public PlateActions withListener(Callback<?> listener) {
            this.listener = listener;
            return this;
        }

        public void send() {
            AdsTracker<?> tracker = getAdsManager().createStatTracker(statistics);
            if (closed) {
                tracker = tracker.closed();
            }
            if (listener != null) {
                tracker = tracker.withCallback(listener);
            }
            tracker.send();
        }

        public void execute() {
            send();
        }
    }

    /**
     * Marks the shown letter read (here, and on the server with the next sync).
     */
    public void markRead(MailMessageContent content) {
        final String id = content.getId();
        executeCommand(new UpdateMarkFlag(application, getMailboxContext(), MarkOperation.UNREAD_UNSET, new String[]{id}),
                new OnCommandCompleted() {
                    @Override
                    public void onCommandComplete(Command command) {
                        notifyResourceChanged(MailMessage.getContentUri(getCurrentLogin()));
                    }
                });
    }

    /**
     * Takes the letter out of its transaction category (the category drop of dropMailCategory).
     */
    public void resetTransactionCategory(String mailMessageId, boolean apply) {
        execute(SyncActionType.DROP_MAIL_CATEGORY.getAddActionsFactory().create(application,
                getMailboxContext(), new DropCategoryParams(apply, mailMessageId)));
    }

    /**
     * The ads parameters (the same as loadAdsParameters).
     */
    public void requestAdsParameters(Callback<GetAdsParametersListener> callback) throws AccessibilityException {
        loadAdsParameters(callback);
    }

    /**
     * Mutes or unmutes the notifications of an address (the same as setAddressMuted).
     */
    public void changeAddressMuteState(String address, boolean mute, Callback<OnCompleteListener> callback)
            throws AccessibilityException {
        setAddressMuted(address, mute, callback);
    }

    /**
     * Drops the web view's cookies; the callback is told when they are gone.
     */
    public void clearWebViewCookies(final Callback<OnCompleteListener> callback) {
        CookieManager.getInstance().removeAllCookies(removed -> new CompleteCallbackNotifier(callback).onCommandComplete(null));
    }

    /**
     * A letter with its banners (the same as requestMessageWithAds).
     */
    public void getMessage(AccessCallBackHolder holder, HeaderInfo header, RequestInitiator initiator,
                           Callback<OnGetMessageCompleteListener> callback, SelectMailContent.ContentType[] types)
            throws AccessibilityException {
        requestMessageWithAds(holder, header, initiator, callback, types);
    }

    /**
     * Opens another app, or a web link when the app is not installed.
     */
    public ExternalAppLauncher getExternalAppLauncher() {
        return new ExternalAppLauncher();
    }

    public class ExternalAppLauncher {

        private String url;

        /**
         * The link opened when the app is not installed.
         */
        public ExternalAppLauncher withUrl(String url) {
            this.url = url;
            return this;
        }

        /**
         * Starts the installed app of the package, else opens the link.
         */
        public void launch(String packageName) {
            Intent intent = application.getPackageManager().getLaunchIntentForPackage(packageName);
            if (intent == null && url != null) {
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            }
            if (intent == null) {
                return;
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                application.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // Nothing on the device can open it.
            }
        }
    }

    /**
     * Turns the notification filters on or off: a group filter, or one item's filter.
     */
    public class PushFilterManager {

        public void mark(PushFilter filter, boolean state) {
            if (filter instanceof PushGroupFilterEntity) {
                markGroupPushFilter(filter, state);
            } else {
                markPushFilter(filter, state);
            }
        }
    }

    private static class CompleteCallbackNotifier implements OnCommandCompleted {

        private final Callback<OnCompleteListener> callback;

        CompleteCallbackNotifier(Callback<OnCompleteListener> callback) {
            this.callback = callback;
        }

        @Override
        public void onCommandComplete(Command command) {
            if (callback != null) {
                callback.handle(new Call<OnCompleteListener>() {
                    @Override
                    public void call(OnCompleteListener listener) {
                        listener.onCompleted();
                    }
                });
            }
        }
    }

    /**
     * Throws while PIN protection is on and the PIN is not valid.
     */
    @Override
    public void checkPinAccess() throws AccessibilityException {
        new PinAccess(application).ensurePinValid();
    }

    @Override
    public void registerObserver(ResourceObserver observer) {
        resourceObservable.registerObserver(observer);
    }

    @Override
    public void unregisterObserver(ResourceObserver observer) {
        resourceObservable.unregisterObserver(observer);
    }

    @Override
    public void registerObserver(ContentObserver observer) {
        resourceObservable.observe(observer);
    }

    @Override
    public void unregisterObserver(ContentObserver observer) {
        resourceObservable.release(observer);
    }

    @Override
    public void registerProfileObserver(MailboxProfileResourceObserver observer) {
        resourceObservable.registerObserver(observer);
    }

    @Override
    public void unregisterProfileObserver(MailboxProfileResourceObserver observer) {
        resourceObservable.unregisterObserver(observer);
    }

    /**
     * Tells the observers of the URI's content type, on the main thread.
     */
    /**
     * The same notice as notifyResourceChanged, under the name the push filter changes use.
     */
    public void notifyUriChanged(Uri uri) {
        notifyResourceChanged(uri);
    }

    /**
     * The unread letters of all accounts' inboxes, as the widgets count them.
     */
    public int getTotalUnreadCount() {
        int total = 0;
        List<MailboxProfile> accounts = getAccounts();
        if (accounts != null) {
            for (MailboxProfile profile : accounts) {
                total += getUnreadCountFor(profile.getLogin());
            }
        }
        return total;
    }

    /**
     * The account with this login, null when there is none (findProfileByLogin).
     */
    public MailboxProfile getProfile(String login) {
        return findProfileByLogin(login);
    }

    /**
     * Runs the command (the same as executeCommand).
     */
    public <R> ObservableFuture<R> submitCommand(Command<?, R> command) {
        return executeCommand(command);
    }

    @Override
    public void notifyResourceChanged(Uri uri) {
        resourceObservable.notifyResourceChanged(uri);
    }

    /**
     * A context on the profile of the login; throws when no account has that login.
     */
    public MailboxContext getMailboxContextForLogin(String login) throws AccessibilityException {
        MailboxProfile profile = findProfileByLogin(login);
        if (profile == null) {
            throw new AccessibilityException("no account for the login");
        }
        return new BaseMailboxContext(profile);
    }

    public long getFolderId() {
        return mailboxContext.getFolderId();
    }

    public void setProfile(MailboxProfile profile) {
        setProfile(profile, true);
    }

    /**
     * Keeps the account's changed profile (its transport) in the base and the account manager
     * (SwitchTransportCleanupCommand).
     */
    public void updateAccount(MailboxProfile profile) {
        executeCommand(new SwitchTransportCleanupCommand(application, profile));
    }

    public void setProfile(MailboxProfile profile, boolean notify) {
        if (notify) {
            updateContext(profile);
        } else {
            mailboxContext.setProfile(profile);
            PreferenceManager.getDefaultSharedPreferences(application).edit()
                    .putString(MailApplication.PREF_KEY_CURRENT_ACCOUNT, profile != null ? profile.getLogin() : null)
                    .apply();
        }
    }

    /**
     * Makes the profile current: it is stored for the next start and the context listeners are
     * told of the new mailbox (none when no account is left).
     */
    protected void updateContext(MailboxProfile profile) {
        mailboxContext.setProfile(profile);
        PreferenceManager.getDefaultSharedPreferences(application).edit()
                .putString(MailApplication.PREF_KEY_CURRENT_ACCOUNT, profile != null ? profile.getLogin() : null)
                .apply();
        if (profile == null) {
            return;
        }
        for (ContextChangedListener listener : contextChangedListeners) {
            listener.onContextChanged(mailboxContext);
        }
    }

    @Override
    public void addContextChangedListener(ContextChangedListener listener) {
        contextChangedListeners.add(listener);
    }

    @Override
    public void removeContextChangedListener(ContextChangedListener listener) {
        contextChangedListeners.remove(listener);
    }

    public <R> ObservableFuture<R> executeCommand(Command<?, R> command) {
        return command.execute(requestArbiter);
    }

    /**
     * Runs the command on the request arbiter, nobody waiting for its end.
     */
    public <R> ObservableFuture<R> execute(Command<?, R> command) {
        return executeCommand(command);
    }

    public <R> ObservableFuture<R> runCommand(Command<?, R> command) {
        return executeCommand(command);
    }

    /**
     * Runs the command on the request arbiter. The listener, when given, is told on the main thread
     * once the command ended, whichever way.
     */
    public ObservableFuture<?> executeCommand(final Command<?, ?> command, final OnCommandCompleted listener) {
        ObservableFuture<Object> future = ((Command<?, Object>) command).execute(requestArbiter);
        if (listener != null) {
            future.observe(Schedulers.mainThread(), new CompleteObserver<Object>() {
                @Override
                public void onComplete() {
                    listener.onCommandComplete(command);
                }
            });
        }
        return future;
    }

    /**
     * Runs a group on the request arbiter. Once it ended, each of its commands' results goes to
     * the single-command callback (a simultaneous group's results by command, any other group's
     * own result), then the listener is told, on the main thread.
     */
    public ObservableFuture<?> executeGroup(final Command<?, ?> group, final OnCommandCompleted listener,
                                            final SingleCommandCallback callback) {
        ObservableFuture<Object> future = ((Command<?, Object>) group).execute(requestArbiter);
        future.observe(Schedulers.mainThread(), new CompleteObserver<Object>() {
            @Override
            public void onComplete() {
                if (callback != null) {
                    if (group instanceof SimultaneousCommandGroup) {
                        for (Map.Entry<Command<?, ?>, Object> entry : ((SimultaneousCommandGroup) group).getResult().entrySet()) {
                            callback.onCommandComplete((Command<?, Object>) entry.getKey(), entry.getValue());
                        }
                    } else {
                        callback.onCommandComplete((Command<?, Object>) group, group.getResult());
                    }
                }
                if (listener != null) {
                    listener.onCommandComplete(group);
                }
            }
        });
        return future;
    }

    /**
     * Makes the repositories of the mail lists on this data manager.
     */
    @Override
    public MailEntityRepositoryFactory getEntityRepositoryFactory() {
        return new MailEntityRepositoryFactory(application, this, new AccessorFactory(this));
    }

    /**
     * A fresh checker on the current context; nothing is checked until its with* calls.
     */
    protected MailboxAccessChecker getAccessChecker() {
        return new MailboxAccessChecker(application, mailboxContext, this);
    }

    @Override
    public <P> boolean isFeatureEnabled(MailFeature<P> feature, P... params) {
        return mailboxContext.isFeatureSupported(feature, params);
    }

    public <P> boolean isFeatureEnabledForLogin(String login, MailFeature<P> feature, P... params) {
        return login != null && new BaseMailboxContext(findProfileByLogin(login)).isFeatureSupported(feature, params);
    }

    public boolean isInitialized() {
        return initialized;
    }

    public boolean isInitializedSuccessfully() {
        return initializedSuccessfully;
    }

    /**
     * Starts the data manager (once it is registered): runs the start command, then tells the
     * init listeners whether the accounts were brought in step.
     */
    public void start() {
        final Command<Void, Object> initCommand = createInitCommand();
        executeCommand(initCommand, new OnCommandCompleted() {
            @Override
            public void onCommandComplete(Command command) {
                onInitialized(!command.isCancelled()
                        && ((DataManagerInitializationCommand) initCommand).isAccountsInitialized());
            }
        });
    }

    /**
     * The start command: brings the stored accounts in step with the account manager, loads them
     * and makes the account of the last run current (else the first one).
     */
    protected Command<Void, Object> createInitCommand() {
        return new InitCommand();
    }

    /**
     * The item of the command's database response (the content it read), null when it read none.
     */
    protected Object onDataManagerInitialized(Command<?, ?> command) {
        Object result = command.getResult();
        if (result instanceof AsyncDbHandler.CommonResponse && !((AsyncDbHandler.CommonResponse<?, ?>) result).isFailed()) {
            return ((AsyncDbHandler.CommonResponse<?, ?>) result).getItem();
        }
        return null;
    }

    private class InitCommand extends CommandGroup implements DataManagerInitializationCommand {

        private final RefreshAccounts refreshAccounts;

        InitCommand() {
            refreshAccounts = new RefreshAccounts(application, Collections.<MailboxProfile>emptyList());
            addCommand(refreshAccounts);
            addCommand(new LoadAccountsInMailCacheCmd(application));
        }

        @Override
        public boolean isAccountsInitialized() {
            return refreshAccounts.isAccountsInitialized();
        }

        @Override
        @SuppressWarnings("unchecked")
        protected <T> T onExecuteCommand(Command<?, T> command, ExecutorSelector selector) throws JSONException {
            T result = super.onExecuteCommand(command, selector);
            if (command instanceof LoadAccountsInMailCacheCmd && result instanceof AsyncDbHandler.CommonResponse) {
                List<MailboxProfile> profiles = ((AsyncDbHandler.CommonResponse<MailboxProfile, String>) result).getList();
                if (profiles != null && !profiles.isEmpty()) {
                    String lastLogin = getCurrentLoginFromPrefs(application);
                    MailboxProfile current = profiles.get(0);
                    for (MailboxProfile profile : profiles) {
                        mailCache.getAccountCache().put(profile.getLogin(), profile);
                        if (profile.getLogin().equals(lastLogin)) {
                            current = profile;
                        }
                    }
                    updateContext(current);
                }
            }
            return result;
        }
    }

    /**
     * Called once the start of the data manager ended; the init listeners are told.
     */
    protected void onInitialized(boolean success) {
        initializedSuccessfully = success;
        initialized = true;
        InitializedDataManager.from(application).notifyInit();
    }

    /**
     * The app settings the data manager keeps (in the default preferences).
     */
    public Settings getSettings() {
        return new Settings(PreferenceManager.getDefaultSharedPreferences(application));
    }

    public static class Settings {
        private final SharedPreferences preferences;

        Settings(SharedPreferences preferences) {
            this.preferences = preferences;
        }

        /**
         * The name of the chosen PIN lock timeout, or null when none was chosen.
         */
        public String getPinLockTimeout() {
            return preferences.getString("pin_lock_timeout", null);
        }
    }

    /**
     * The debug archive a feedback letter carried has been sent: the temporary archive is removed.
     */
    public void onDebugDataSent(File file) {
        if (file != null && file.exists()) {
            file.delete();
        }
    }

    /**
     * Told the ids of the letters now shown in a list; the account listeners hear of the active
     * account again.
     */
    public abstract void notifyLoginsChanged(List<String> messageIds);

    /**
     * A command of the data manager's start (or of a logout that restarts it): tells whether the
     * accounts ended registered.
     */
    public interface DataManagerInitializationCommand {
        boolean isAccountsInitialized();
    }
}
