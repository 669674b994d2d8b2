/*
 * Carries out the app's data-manager operations on top of a command framework. Most public methods
 * resolve a MailboxContext, run the access checks they need, build a database, server or sync
 * command, and turn the finished command's status into calls on a listener. Server work is often
 * chained in a DependentStatusCmd or AuthorizedCommandImpl, so a follow-up reload or sync runs
 * after the main request. Listeners are reached through a Callback, often behind
 * OnAuthCommandCompletedWithListener or its Unchecked parent. Shared state here includes three
 * virtual folders, listener sets for account and folder events, and helper managers built with
 * this instance. Logout and login cleanup stop the request arbiter, clear state while it is
 * stopped, then run deletion and a database shrink once it resumes.
 */
package ru.pelraro.logic.content.impl;

import android.app.Application;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import ru.pelraro.data.cache.FiltersCache;
import ru.pelraro.data.cache.FoldersCache;
import ru.pelraro.data.cmd.account_manager.GetContactsCmd;
import ru.pelraro.data.cmd.account_manager.GetTopPriorityLocalContacts;
import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.BannersAdvertisingContentInfo;
import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.data.cmd.database.GetContactInfoCmd;
import ru.pelraro.data.cmd.database.LoadMessageDbCmd;
import ru.pelraro.data.cmd.database.SaveRecentSearchCmd;
import ru.pelraro.data.cmd.database.SelectBannersContent;
import ru.pelraro.data.cmd.database.SelectMailContent;
import ru.pelraro.data.cmd.server.DeleteFilter;
import ru.pelraro.data.cmd.server.RequestInitiator;
import ru.pelraro.data.contact.Contact;
import ru.pelraro.data.entities.AdLocation;
import ru.pelraro.data.entities.BannersContent;
import ru.pelraro.data.entities.Filter;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.data.entities.RecentMailboxSearch;
import ru.pelraro.error_resolver.interceptor.CommandFutureResult;
import ru.pelraro.logic.cmd.FiltersLoader;
import ru.pelraro.logic.cmd.FoldersLoader;
import ru.pelraro.logic.cmd.GetMailMessageCmd;
import ru.pelraro.logic.cmd.ReplyMessageCmd;
import ru.pelraro.logic.cmd.UndoController;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.AdsManager;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.MailBoxFolderManager;
import ru.pelraro.logic.content.MailFeature;
import ru.pelraro.logic.content.MailItemTransactionCategory;
import ru.pelraro.logic.content.MailManager;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.logic.content.MetaThreadManager;
import ru.pelraro.logic.content.OnAuthorizedCommandCompleted;
import ru.pelraro.logic.content.ThreadManager;
import ru.pelraro.logic.header.HeaderInfo;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ObservableFuture;
import ru.pelraro.mailbox.cmd.OnCommandCompleted;
import ru.pelraro.network.AccountAndIDParams;
import ru.pelraro.pin.AccountManagerPinStorage;
import ru.pelraro.serverapi.DependentStatusCmd;
import ru.pelraro.serverapi.MailCommandStatus;
import ru.pelraro.serverapi.ServerCommandBase;
import ru.pelraro.util.CommandResultLogEvaluator;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import android.accounts.Account;
import android.content.Context;
import ru.pelraro.MailApplication;
import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.arbiter.SuccessObserver;
import ru.pelraro.auth.AccountManagerWrapper;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.data.cmd.database.AccountAndIdParams;
import ru.pelraro.data.cmd.database.DatabaseCommandGroup;
import ru.pelraro.data.cmd.database.InsertUserProfileDataCommand;
import ru.pelraro.data.cmd.database.LoadThread;
import ru.pelraro.data.cmd.database.folders.move.UpdateFolderMoveParams;
import ru.pelraro.data.cmd.pin.CheckPinCommand;
import ru.pelraro.data.cmd.pin.SavePinCommand;
import ru.pelraro.data.cmd.server.DeleteFolder;
import ru.pelraro.data.cmd.server.GetCloudInfoCommand;
import ru.pelraro.data.cmd.server.GetUserDataCommand;
import ru.pelraro.data.cmd.server.GetUserVerifiedPhone;
import ru.pelraro.data.cmd.server.UpdateFolder;
import ru.pelraro.data.cmd.server.UserEditCommand;
import ru.pelraro.data.cmd.server.UserEditCommandFactory;
import ru.pelraro.data.cmd.server.UsersLastSeenRequest;
import ru.pelraro.data.entities.MailThread;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.util.ShortcutUpdater;
import ru.pelraro.imageloader.ImageLoaderRepository;
import ru.pelraro.logic.cmd.GetEmailsInAddressbookCmd;
import ru.pelraro.logic.cmd.LoadMailsParams;
import ru.pelraro.logic.cmd.RefreshUserDataAndMetaThreadsCommand;
import ru.pelraro.logic.cmd.RemoveFolderMailItems;
import ru.pelraro.logic.cmd.metathreads.SyncLocalMetaThreadOptionCommand;
import ru.pelraro.logic.content.CloudInfoCreator;
import ru.pelraro.logic.content.UserMailCloudInfo;
import ru.pelraro.logic.content.sync.SyncActionType;
import ru.pelraro.logic.sync.SyncCommandBuilder;
import ru.pelraro.mailapp.service.profilesharing.UserProfileData;
import ru.pelraro.mailbox.cmd.ProgressListener;
import ru.pelraro.mailbox.cmd.Schedulers;
import ru.pelraro.network.NetworkCommandStatus;
import ru.pelraro.pin.PinCode;
import ru.pelraro.pin.check.CheckPinListener;
import ru.pelraro.pin.check.CheckPinStatus;
import ru.pelraro.pin.check.SavePinListener;
import ru.pelraro.serverapi.AuthorizedCommandImpl;
import ru.pelraro.serverapi.ServerCommandEmailParams;
import ru.pelraro.ui.addressbook.model.UsersLastSeenInfo;
import ru.pelraro.util.push.NotificationChannelsCompat;
import ru.pelraro.utils.Locator;
import android.accounts.AccountManagerCallback;
import android.content.ContentResolver;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import java.io.File;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import ru.pelraro.arbiter.StopRequestArbiterCommand;
import ru.pelraro.data.cmd.database.ClearUserProfileDataCommand;
import ru.pelraro.data.cmd.database.DeleteProfileCommand;
import ru.pelraro.data.cmd.database.RemoveAccountDataFromCacheCommand;
import ru.pelraro.data.cmd.database.sync.DeleteAllPendingSyncActionDbCmd;
import ru.pelraro.data.cmd.fs.CleanLogCommand;
import ru.pelraro.data.cmd.fs.DeleteFilesCommand;
import ru.pelraro.data.cmd.server.ChangeAvatarCommand;
import ru.pelraro.data.cmd.server.RemoveTempFile;
import ru.pelraro.data.cmd.server.RequestSyncCommand;
import ru.pelraro.data.cmd.server.TerminateSessionsCommand;
import ru.pelraro.data.dao.MailContentProvider;
import ru.pelraro.data.sqlitehelper.SqliteHelper;
import ru.pelraro.imageloader.ImageLoader;
import ru.pelraro.logic.cmd.ChangeAvatarCmd;
import ru.pelraro.logic.cmd.LogoutShrinkCommand;
import ru.pelraro.logic.content.ChangeAvatarError;
import ru.pelraro.logic.content.SendMessageProgressDetachableStatus;
import ru.pelraro.logic.content.SendMessageProgressReceiver;
import ru.pelraro.logic.sendmessage.NotificationType;
import ru.pelraro.logic.sendmessage.SendMailService;
import ru.pelraro.logic.shrink.TransferImpl;
import ru.pelraro.mailbox.cmd.Cancelable;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandGroup;
import ru.pelraro.mailbox.cmd.CompleteObserver;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.search.portalwidget.PortalWidget;
import ru.pelraro.ui.addressbook.base.AddressBookCache;
import ru.pelraro.ui.addressbook.base.LastSeenCache;
import ru.pelraro.ui.fragments.settings.BaseSettingsActivity;
import ru.pelraro.ui.fragments.settings.SettingsActivity;
import ru.pelraro.util.DirectoryRepository;
import ru.pelraro.util.push.ClearNotificationParams;
import ru.pelraro.util.push.NotificationHandler;
import ru.pelraro.utils.TimeProvider;
import ru.pelraro.utils.TimeUtils;
import ru.pelraro.widget.AppWidgetHelper;
import android.net.Uri;
import ru.pelraro.data.cmd.database.InsertAttachMoneyCmd;
import ru.pelraro.data.cmd.database.SerialCommand;
import ru.pelraro.data.cmd.database.UpdateAttachMoney;
import ru.pelraro.data.cmd.database.UpdateAttachMoneyInternalState;
import ru.pelraro.data.cmd.server.AttachLinkLoadCommand;
import ru.pelraro.data.cmd.server.AttachesDownloadCmd;
import ru.pelraro.data.cmd.server.CreateFolder;
import ru.pelraro.data.cmd.server.DeleteAccountCommand;
import ru.pelraro.data.cmd.server.SaveAttachmentsToCloudCommand;
import ru.pelraro.data.cmd.server.TokensSendCommand;
import ru.pelraro.data.entities.Attach;
import ru.pelraro.data.entities.AttachMoney;
import ru.pelraro.data.entities.SendMessagePersistParamsImpl;
import ru.pelraro.logic.cmd.AddFilterCmd;
import ru.pelraro.logic.cmd.AttachLinkCmd;
import ru.pelraro.logic.cmd.CheckFilterExistingCmd;
import ru.pelraro.logic.cmd.FolderLoginCmd;
import ru.pelraro.logic.cmd.UpdateFilterCmd;
import ru.pelraro.logic.cmd.sendmessage.DeleteSendMessageParamsCmd;
import ru.pelraro.logic.cmd.sendmessage.PrepareAndInsertMessageParamsCmd;
import ru.pelraro.data.cmd.AttachRequest;
import ru.pelraro.data.entities.AttachLink;
import ru.pelraro.logic.content.AttachInformation;
import ru.pelraro.logic.content.FolderLogin;
import ru.pelraro.logic.content.Permission;
import ru.pelraro.logic.sync.SyncCancelledTransactionsWorker;
import ru.pelraro.march.internal.work.WorkRequest;
import ru.pelraro.march.internal.work.WorkScheduler;
import ru.pelraro.ui.fragments.mailbox.FilterParameters;
import ru.pelraro.ui.settings.AccountPhoneSettingsActivity;
import java.util.Date;
import ru.pelraro.data.cmd.database.ClearMailItemsDbCommand;
import ru.pelraro.data.cmd.server.ChangePhoneCommand;
import ru.pelraro.data.cmd.server.ChangePhoneConfirmCommand;
import ru.pelraro.data.cmd.server.CheckPhoneCommand;
import ru.pelraro.data.cmd.server.CheckPhoneConfirmCommand;
import ru.pelraro.data.cmd.server.DeleteAccountConfirmCommand;
import ru.pelraro.logic.addressbook.CheckEmailInAddressBook;
import ru.pelraro.logic.cmd.UserEditCmd;
import ru.pelraro.logic.cmd.metathreads.EnableMetaThreadsOnServerCommand;
import ru.pelraro.logic.cmd.sendmessage.SelectOutdatedSendingMessagesForNotification;
import ru.pelraro.logic.cmd.sendmessage.SelectSendMessagePersistParamsById;
import ru.pelraro.logic.content.RequestError;
import ru.pelraro.logic.content.RequestErrorImpl;
import ru.pelraro.logic.helpers.HelperType;
import ru.pelraro.logic.helpers.HelperUpdateTransaction;
import ru.pelraro.logic.helpers.HelpersRepository;
import ru.pelraro.logic.helpers.HelpersRepositoryImpl;
import ru.pelraro.logic.sync.AppSettingsSync;
import ru.pelraro.mailbox.cmd.EmptyResult;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.serverapi.TornadoResponseProcessor;
import ru.pelraro.ui.fragments.settings.ThreadPreferenceActivity;
import ru.pelraro.util.ReferenceRepoFactory;
import ru.pelraro.util.ReferenceTableStateKeeper;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.common.api.GoogleApiClient;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.concurrent.ExecutionException;
import ru.pelraro.data.cmd.database.GetAdsParametersCommand;
import ru.pelraro.data.cmd.database.GetUniqueSendersByIdsDbCmd;
import ru.pelraro.data.cmd.database.LoadAccountsInMailCacheCmd;
import ru.pelraro.data.cmd.database.SelectAttachMoneyByMessageContent;
import ru.pelraro.data.cmd.database.folders.mark.UpdateFolderMarkParams;
import ru.pelraro.data.cmd.fs.LoadStringAssetsCommand;
import ru.pelraro.data.cmd.image.LoadImageCommand;
import ru.pelraro.data.cmd.server.LoadSmartReplyCmd;
import ru.pelraro.data.cmd.server.LoadThreadSmartReplyCmd;
import ru.pelraro.data.entities.AdvertisingParameters;
import ru.pelraro.data.entities.SmartReplyInfo;
import ru.pelraro.logic.cmd.CountAllMessagesCommandGroup;
import ru.pelraro.logic.cmd.GetSystemPropertiesCmd;
import ru.pelraro.logic.cmd.MakeDebugDataZipArchiveCmd;
import ru.pelraro.logic.cmd.MarkOperation;
import ru.pelraro.logic.cmd.RemoveSpamMessagesCommand;
import ru.pelraro.logic.cmd.SaveWebViewImageCmd;
import ru.pelraro.logic.cmd.SyncLockTask;
import ru.pelraro.logic.content.MetaTaxi;
import ru.pelraro.logic.plates.taxi.Result;
import ru.pelraro.logic.repository.strategy.cache.LoadThreadRepresentationsCmd;
import ru.pelraro.logic.sync.ResolveTaxiPlateInfoCmd;
import ru.pelraro.ui.fragments.mailbox.MailPalette;
import ru.pelraro.ui.fragments.mailbox.MessageRenderJsBridge;
import ru.pelraro.util.reporter.AbstractErrorReporter;
import ru.pelraro.config.Configuration;
import ru.pelraro.data.cmd.database.AdvertisingContentInfo;
import ru.pelraro.data.cmd.database.AdvertisingSerialCommand;
import ru.pelraro.data.cmd.database.GetFilterCommand;
import ru.pelraro.data.cmd.database.GetFiltersCommand;
import ru.pelraro.data.cmd.database.InsertAdvertisingUrlCommand;
import ru.pelraro.data.cmd.database.LoadFolderOrdered;
import ru.pelraro.data.cmd.database.UpdateFolderCommand;
import ru.pelraro.data.cmd.database.pushfilters.LoadFiltersDbCommand;
import ru.pelraro.data.cmd.database.pushfilters.MarkGroupPushFilterDbCommand;
import ru.pelraro.data.cmd.database.pushfilters.MarkPushFilterDbCommand;
import ru.pelraro.data.cmd.database.pushfilters.MarkPushFilterItemDbCommand;
import ru.pelraro.data.cmd.server.AdsConfiguration;
import ru.pelraro.data.entities.AdsStatistic;
import ru.pelraro.data.entities.AdvertisingBanner;
import ru.pelraro.data.entities.AdvertisingUrl;
import ru.pelraro.filemanager.thumbsource.ThumbnailSource;
import ru.pelraro.logic.cmd.CalcImageAttachSizes;
import ru.pelraro.logic.cmd.GetNewAdvertisingChunkCmd;
import ru.pelraro.logic.cmd.MarkBannersInvisibleCmd;
import ru.pelraro.logic.cmd.MoveAttachCommandDependentStatusCmd;
import ru.pelraro.logic.cmd.RefreshMoneyAttachesCmd;
import ru.pelraro.logic.cmd.ScheduleLocalPushPollingCmd;
import ru.pelraro.logic.cmd.SyncAdvertisingCmd;
import ru.pelraro.logic.cmd.UpdateThumbnailsCommand;
import ru.pelraro.logic.cmd.attachments.MoveAttachmentCommand;
import ru.pelraro.logic.cmd.attachments.MoveAttachmentToUriCommand;
import ru.pelraro.logic.cmd.attachments.SaveAttachmentToDownloads;
import ru.pelraro.logic.content.AdvertisingContent;
import ru.pelraro.logic.content.MailAttacheEntry;
import ru.pelraro.logic.content.ThumbnailsRange;
import ru.pelraro.logic.content.sync.ChangeMailCategoryParams;
import ru.pelraro.logic.content.sync.ChangeMetaThreadParams;
import ru.pelraro.logic.content.sync.DropCategoryParams;
import ru.pelraro.logic.content.sync.UpdateSnoozeParams;
import ru.pelraro.logic.mytarget.AppwallAdWrapper;
import ru.pelraro.logic.mytarget.LoadMyTargetAdsCommand;
import ru.pelraro.logic.mytarget.MyTargetAdsManager;
import ru.pelraro.logic.pushfilters.FilterAccessor;
import ru.pelraro.logic.pushfilters.PushFilter;
import ru.pelraro.logic.pushfilters.PushFilterEntity;
import ru.pelraro.logic.pushfilters.PushGroupFilterEntity;
import ru.pelraro.ui.fragments.mailbox.newmail.filepicker.LoadThumbnailsCommand;
import ru.pelraro.util.push.SettingsUtil;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import org.json.JSONException;
import ru.pelraro.auth.request.AuthType;
import ru.pelraro.data.cmd.account_manager.ClearAccountManagerCommand;
import ru.pelraro.data.cmd.database.InsertPongUrlCommand;
import ru.pelraro.data.cmd.database.LoadAliasesFromDbCmd;
import ru.pelraro.data.cmd.server.PaymentCheckCommand;
import ru.pelraro.data.cmd.server.TokenResult;
import ru.pelraro.data.entities.PongUrl;
import ru.pelraro.logic.auth.ChangeAuthTypeCommand;
import ru.pelraro.logic.bonus.BonusFetchingCommandGroup;
import ru.pelraro.logic.cmd.GooglePayCmd;
import ru.pelraro.logic.content.MailPaymentsMeta;
import ru.pelraro.logic.content.ParsedAddress;

/**
 * Inherits executeCommand, execute, getMailboxContext, getAccessChecker, requestArbiter and the
 * notify methods from CommonDataManager, and relies on them throughout. The fields below are
 * created once for each instance. The helper managers and loaders receive this instance in their
 * constructors, so they can call back into the data manager.
 */
@LogConfig(logLevel = Level.D, logTag = "DefaultDataManagerImpl")
public class DefaultDataManagerImpl extends CommonDataManager {

    private static final Log log = Log.getLog(DefaultDataManagerImpl.class);

    /**
     * Holds the virtual folders under ids -2, -3 and -4. getFolders, getFolder and
     * checkCurrentFolder read this map before the folders cache. It is a LinkedHashMap, so the
     * folders come out in insertion order: unread, flagged, then with attachments.
     */
    private final Map<Long, MailBoxFolder> folders = new LinkedHashMap<>();

    /**
     * Filled by addAccountsChangeListener. It hears activation from updateContext and
     * notifyLoginsChanged, addition from setProfile, and removal from logoutCurrentAccount. Being
     * a HashSet, adding the same listener twice keeps one entry, and the order in which listeners
     * are called is not defined.
     */
    private final Set<AccountsChangeListener> accountsChangeListeners = new HashSet<>();

    /**
     * Registered through addAccountsListChangeListener. These listeners hear list additions from
     * setProfile when notify is true, and removals at the end of the stopped phase of
     * logoutAccount.
     */
    private final Set<AccountsListChangeListener> accountsListChangeListeners = new HashSet<>();

    /**
     * Called by notifyFolderNotExists, which runs only from resetFolders. That happens after the
     * current folder id has been set back to 0.
     */
    private final Set<OnFolderNotExistsListener> folderNotExistsListeners = new HashSet<>();

    /**
     * Handed out unchanged by getUndoController. This instance owns it for its whole life.
     */
    private final UndoController undoController = new UndoController();

    /**
     * The managers and loaders here are built in field initializers. Java runs those after the
     * CommonDataManager constructor returns, so the super constructor cannot reach them through
     * this instance. The constructor body below can reach them.
     */
    private final ThreadManager threadManager = new ThreadManagerImpl(this);

    private final MailManager mailManager = new MailManagerImpl(this);

    private final AdsManager adsManager = new AdsManagerImpl(this);

    private final MessagesLoader messagesLoader = new MessagesLoader(this);

    private final ThreadsLoader threadsLoader = new ThreadsLoader(this);

    private final ThreadMessagesLoader threadMessagesLoader = new ThreadMessagesLoader(this);

    private final MailEntitiesLoader mailEntitiesLoader = new MailEntitiesLoader(this);

    private final SearchLoader searchLoader = new SearchLoader(this);

    /**
     * These final fields are assigned in the constructor body, after the virtual folders are
     * registered, so each is set exactly once. pinStorage is handed to the PIN commands through
     * getPinStorage.
     */
    private final AccountManagerPinStorage pinStorage;
    private final ReloadFoldersStrategy reloadFoldersStrategy;
    private final MetaThreadManager metaThreadManager;
    private final MailBoxFolderManager folderManager;
    private final AppCloudInfoProvider cloudInfoProvider;
    private final PaymentRepository paymentRepository;

    /**
     * Order of work: the super constructor, then the virtual folders, then the helpers that need
     * the application. Anything the super constructor calls back into cannot rely on these fields
     * being set yet.
     */
    public DefaultDataManagerImpl(Application application, String appId) {
        super(application, appId);

        startPrefetcherIfLoggedIn();
        pinStorage = new AccountManagerPinStorage(application);
        reloadFoldersStrategy = new ReloadFoldersStrategy();
        metaThreadManager = new AppMetaThreadManager(this);
        folderManager = new MailBoxFolderManagerImpl(this);
        cloudInfoProvider = new AppCloudInfoProvider(application.getApplicationContext());
        // Both provider fields end up pointing at the single AppCloudInfoProvider created on the
        // line above.
        appCloudInfoProvider = cloudInfoProvider;
        // getSyncExecutorSelector returns the inherited requestArbiter as it stands at this point
        // of construction. PaymentRepository keeps that selector.
        paymentRepository = new PaymentRepository(application, getSyncExecutorSelector());
    }

    // Registers the virtual folders (all unread, all flagged, all with attachments).
    private void startPrefetcherIfLoggedIn() {
        // The labels are read from string resources once, during construction. A locale change
        // later on leaves these names as they were. getFolders drops id -4 when the attachments
        // feature is off.
        folders.put(-2L, new MailBoxFolder(getApplication().getString(com.my.mail.R.string.mailbox_all_unread), -2L));
        folders.put(-3L, new MailBoxFolder(getApplication().getString(com.my.mail.R.string.mailbox_all_flagged), -3L));
        folders.put(-4L, new MailBoxFolder(getApplication().getString(com.my.mail.R.string.mailbox_all_with_attachments), -4L));
    }

    /**
     * Checks account and content access, then reads the message header row from the database by id
     * and the current login. The completion outcome is packed into a Call handed to the callback,
     * and the listener gets either the first row as a MailMessage or onError.
     */
    @Override
    public void requestMessageHeader(final AccessCallBackHolder holder, final String id, final Callback<GetMailMessageHeaderListener> callback) throws AccessibilityException {
        getAccessChecker().withAccountCheck().withContentCheck().check();
        final String login = getMailboxContext().getProfile().getLogin();
        AccountAndIDParams params = new AccountAndIDParams<>(id, login);
        executeCommand(new LoadMessageDbCmd(getApplication(), params), new OnCommandCompleted() {
            @Override
            public void onCommandComplete(final Command command) {
                callback.handle(new Call() {
                    @Override
                    public void call(Object o) {
                        notifyListener((GetMailMessageHeaderListener) o);
                    }

                    public void notifyListener(GetMailMessageHeaderListener listener) {
                        // The result is cast to CommonResponse. This is the load command's own
                        // result and is not wrapped by an authorization listener.
                        AsyncDbHandler.CommonResponse result = (AsyncDbHandler.CommonResponse) command.getResult();
                        // Any of four cases gives onError: a null result, an error flag, a null
                        // list or an empty list. If several rows come back, only the first is
                        // reported. Example: a response with two rows gives onSuccess with row
                        // zero.
                        if (result != null && !result.hasError() && result.getList() != null && !result.getList().isEmpty()) {
                            listener.onSuccess((MailMessage) result.getList().get(0));
                        } else {
                            listener.onError();
                        }
                    }
                });
            }
        });
    }

    /**
     * Builds the params for the current profile's login and hands them to loadMessage together
     * with getFolderId. The access check therefore covers the currently selected folder, not a
     * folder taken from the message.
     */
    @Override
    public void requestMessageContent(final AccessCallBackHolder holder, String id, final Callback<GetMailMessageContentListener> callback, RequestInitiator initiator,
                                      SelectMailContent.ContentType... types) throws AccessibilityException {
        final GetMailMessageCmd.Params params = new GetMailMessageCmd.Params(id, getMailboxContext().getProfile().getLogin(), types);
        final OnCommandCompleted onCompleted = new OnCommandCompleted() {
            @Override
            public void onCommandComplete(Command command) {
                final GetMailMessageCmd cmd = (GetMailMessageCmd) command;
                // Success needs isSuccessful and also non-null data inside the OK status. An OK
                // status carrying null data is reported through onContentLoadFailed. The cast
                // expects a successful command to hold a CommandStatus.OK result.
                if (cmd.isSuccessful() && ((CommandStatus.OK) cmd.getResult()).getData() != null) {
                    final MailMessageContent contentData = (MailMessageContent) ((CommandStatus.OK) cmd.getResult()).getData();
                    callback.handle(new Call() {
                        @Override
                        public void call(Object o) {
                            notifyListener((GetMailMessageContentListener) o);
                        }

                        public void notifyListener(GetMailMessageContentListener listener) {
                            listener.onContentLoaded(contentData);
                        }
                    });
                } else {
                    callback.handle(new Call() {
                        @Override
                        public void call(Object o) {
                            notifyListener((GetMailMessageContentListener) o);
                        }

                        public void notifyListener(GetMailMessageContentListener listener) {
                            listener.onContentLoadFailed();
                        }
                    });
                }
            }
        };

        // loadMessage does the access check and sets up the authorization wrapper. A failed check
        // throws before any command starts.
        loadMessage(holder, getFolderId(), params, onCompleted, initiator);
    }

    /**
     * Checks access against the folder named in the header info, then loads the message. There are
     * three outcomes: content on success, onMessageNotFound for a NO_MSG status, and
     * onLoadingError for everything else.
     */
    @Override
    public void requestMessage(final AccessCallBackHolder holder, final HeaderInfo info, final Callback<GetMailMessageListener> callback, RequestInitiator initiator,
                               SelectMailContent.ContentType... contentTypes) throws AccessibilityException {
        final OnCommandCompleted onCompleted = new OnCommandCompleted() {
            @Override
            public void onCommandComplete(Command command) {
                final GetMailMessageCmd cmd = (GetMailMessageCmd) command;
                // On success the OK data is passed on without a null check, unlike
                // requestMessageContent, so the listener may receive null content.
                if (cmd.isSuccessful()) {
                    final MailMessageContent contentData = (MailMessageContent) ((CommandStatus.OK) command.getResult()).getData();
                    callback.handle(new Call() {
                        @Override
                        public void call(Object o) {
                            notifyListener((GetMailMessageListener) o);
                        }

                        public void notifyListener(GetMailMessageListener listener) {
                            listener.onMessageLoaded(contentData);
                        }
                    });
                } else if (command.getResult() instanceof MailCommandStatus.NO_MSG) {
                    callback.handle(new Call() {
                        @Override
                        public void call(Object o) {
                            notifyListener((GetMailMessageListener) o);
                        }

                        public void notifyListener(GetMailMessageListener listener) {
                            listener.onMessageNotFound();
                        }
                    });
                } else {
                    callback.handle(new Call() {
                        @Override
                        public void call(Object o) {
                            notifyListener((GetMailMessageListener) o);
                        }

                        public void notifyListener(GetMailMessageListener listener) {
                            listener.onLoadingError();
                        }
                    });
                }
            }
        };

        // The params carry the header's message id and the current profile's login.
        GetMailMessageCmd.Params params = buildMessageParams(info, contentTypes);
        loadMessage(holder, info.getFolderId(), params, onCompleted, initiator);
    }

    /**
     * Starts three commands side by side: the top banner query, the bottom banner query and the
     * message itself. MessageContentReadyNotifier merges their results and calls the listener once
     * all three have reported, in whatever order they finish.
     */
    @Override
    public void requestMessageWithAds(AccessCallBackHolder holder, final HeaderInfo info, RequestInitiator initiator,
                                      final Callback<OnGetMessageCompleteListener> callback, SelectMailContent.ContentType... contentTypes) throws AccessibilityException {
        // The params are built before the access check, but nothing is executed until verifyAccess
        // has passed.
        GetMailMessageCmd.Params params = buildMessageParams(info, contentTypes);
        verifyAccess(holder, info.getFolderId());
        final MailboxContext mailboxContext = getMailboxContext();
        final MessageContentReadyNotifier notifier = new MessageContentReadyNotifier(callback);
        // The message completion first passes the authorization wrapper, then
        // GetMessageCompleteListenerWrapper. Both drop cancelled commands, so a cancelled message
        // load never marks its event and the notifier never calls back.
        final OnCommandCompleted onCompleted = createAuthListener(holder, new GetMessageCompleteListenerWrapper(notifier), mailboxContext);
        final Application app = getApplication();
        GetMailMessageCmd command = new GetMailMessageCmd(app, mailboxContext, params, initiator);
        // The two banner queries differ only in ad location, MSG_BODY for the top and MESSAGEBELOW
        // for the bottom. Both use the sender and the mail category of the header.
        BannersAdvertisingContentInfo headerInfo = buildAdvertisingInfo(AdLocation.withType(AdLocation.Type.MSG_BODY), info);
        BannersAdvertisingContentInfo bottomInfo = buildAdvertisingInfo(AdLocation.withType(AdLocation.Type.MESSAGEBELOW), info);
        // The banner completions go straight to the notifier, without the authorization wrapper. A
        // failed banner query yields null content, which still counts as received, so a missing
        // banner does not block the message.
        executeCommand(headerInfo.acceptVisitor(new SelectAdvertisingCommandVisitor(app)), new OnCommandCompleted() {
            @Override
            public void onCommandComplete(Command cmd) {
                BannersContent content = buildBannersContent((SelectBannersContent) cmd);
                notifier.onTopBannerReceived(content);
            }
        });
        executeCommand(bottomInfo.acceptVisitor(new SelectAdvertisingCommandVisitor(app)), new OnCommandCompleted() {
            @Override
            public void onCommandComplete(Command cmd) {
                BannersContent content = buildBannersContent((SelectBannersContent) cmd);
                notifier.onBottomBannerReceived(content);
            }
        });
        // The message command starts last. Its completion can still come before the banner
        // completions, because the notifier does not depend on the order of arrival.
        executeCommand(command, onCompleted);
    }

    /**
     * Uses the current profile's login together with the header's message id. The header's own
     * account is not consulted.
     */
    private GetMailMessageCmd.Params buildMessageParams(HeaderInfo info, SelectMailContent.ContentType[] contentTypes) {
        return new GetMailMessageCmd.Params(info.getMailMessageId(), getMailboxContext().getProfile().getLogin(), contentTypes);
    }

    /**
     * Builds a banner query for one location, passing the header's sender both as participant and
     * as sender, plus the header's category collection.
     */
    private BannersAdvertisingContentInfo buildAdvertisingInfo(AdLocation location, HeaderInfo info) {
        return new BannersAdvertisingContentInfo(location)
                .withParticipants(info.getFrom())
                .withCategories(getMailCategories(info))
                .withSender(info.getFrom());
    }

    /**
     * Returns the item of an OK database response, else null. Callers pass a null result on to the
     * notifier unchanged.
     */
    private BannersContent buildBannersContent(SelectBannersContent cmd) {
        AsyncDbHandler.CommonResponse<BannersContent, Integer> response = (AsyncDbHandler.CommonResponse) cmd.getResult();
        if (DatabaseCommandBase.statusOK(response)) {
            return (BannersContent) response.getItem();
        }
        return null;
    }

    /**
     * A missing category gives null rather than an empty list, so withCategories receives null for
     * mail that has no transaction category.
     */
    private Collection<MailItemTransactionCategory> getMailCategories(HeaderInfo info) {
        final MailItemTransactionCategory mailCategory = info.getMailCategory();
        return mailCategory == null ? null : Collections.singletonList(mailCategory);
    }

    /**
     * Binds the completion to the profile of the given context, so the inherited authorization
     * handling acts on that account. Cancelled commands are not forwarded to the listener.
     */
    private OnAuthCommandCompletedWithListener createAuthListener(AccessCallBackHolder holder, OnCommandCompleted listener, MailboxContext mailContext) {
        return new OnAuthCommandCompletedWithListener(holder, mailContext.getProfile(), this, listener);
    }

    /**
     * Tells the listener onCompleted whatever status the command ends with: callers cannot tell a
     * failed command from a successful one.
     */
    private static OnCommandCompleted completedListener(final Callback<OnCompleteListener> callback) {
        return new OnCommandCompleted() {
            @Override
            public void onCommandComplete(Command cmd) {
                // The command's status is never read, so failures, successes and, when the caller
                // passes one, cancellations all come out as onCompleted.
                callback.handle(new Call<OnCompleteListener>() {
                    @Override
                    public void call(OnCompleteListener listener) {
                        listener.onCompleted();
                    }
                });
            }
        };
    }

    /**
     * Success is judged only by the command's status (OK gives onSuccess, anything else onError);
     * the OK payload is not passed on.
     */
    private static OnCommandCompleted statusListener(final Callback<OnCompleteStatusListener> callback) {
        return new OnCommandCompleted() {
            @Override
            public void onCommandComplete(Command cmd) {
                // The result is cast to CommandStatus before it is tested. Commands given to this
                // listener must therefore produce a CommandStatus result.
                if (ServerCommandBase.statusOK((CommandStatus) cmd.getResult())) {
                    callback.handle(new Call<OnCompleteStatusListener>() {
                        @Override
                        public void call(OnCompleteStatusListener listener) {
                            listener.onSuccess();
                        }
                    });
                } else {
                    callback.handle(new Call<OnCompleteStatusListener>() {
                        @Override
                        public void call(OnCompleteStatusListener listener) {
                            listener.onError();
                        }
                    });
                }
            }
        };
    }

    /**
     * Runs the command as the account of the mailbox context, with the listener behind the
     * account's authorization check.
     */
    private void executeAuthorized(AccessCallBackHolder holder, MailboxContext mailboxContext, Command<?, ?> cmd,
            OnCommandCompleted listener) {
        // The listener receives the wrapping AuthorizedCommandImpl, so its getResult is the
        // wrapper's result rather than that of cmd itself.
        executeCommand(AuthorizedCommandImpl.create(getApplication(), MailboxContextUtil.getLogin(mailboxContext),
                MailboxContextUtil.createFolderState(mailboxContext), cmd), createAuthListener(holder, listener, mailboxContext));
    }

    /**
     * Checks account and content, then passes the folder to checkFolder. For an id that is unknown
     * for the current profile, getFolder starts a folder reload and returns null, and that null is
     * what checkFolder receives.
     */
    private void verifyAccess(AccessCallBackHolder holder, long folderId) throws AccessibilityException {
        getAccessChecker().withAccountCheck().withContentCheck().check().checkFolder(getFolder(holder, folderId));
    }

    /**
     * Shared tail of requestMessage and requestMessageContent: access check, then a
     * GetMailMessageCmd on the current context. The caller's listener sits behind the
     * authorization wrapper.
     */
    private void loadMessage(final AccessCallBackHolder holder, long folderId, final GetMailMessageCmd.Params params, OnCommandCompleted onCompleted, RequestInitiator initiator) throws AccessibilityException {
        verifyAccess(holder, folderId);
        final MailboxContext mailboxContext = getMailboxContext();
        final OnCommandCompleted onCompletedListener = createAuthListener(holder, onCompleted, mailboxContext);
        final GetMailMessageCmd getMailContentCmd = new GetMailMessageCmd(getApplication(), mailboxContext, params, initiator);

        executeCommand(getMailContentCmd, onCompletedListener);
    }

    @Override
    public void replyToMessage(AccessCallBackHolder holder, final String messageId,
                               String messageText, final String fwdMsgIds, final Callback<OnCompleteListener> callback) throws AccessibilityException {
        // messageId is passed to parseTransportType, which looks its argument up as a login and
        // checks account and content access for that context.
        final MailboxContext mailboxContext = parseTransportType(messageId);
        // Uses the Unchecked wrapper, so the listener hears onCompleted even when the reply was
        // cancelled. The content URI of the message is notified only for a command that was not
        // cancelled.
        executeCommand(new ReplyMessageCmd(getApplication(), mailboxContext, messageText, fwdMsgIds),
                new OnAuthCommandCompletedWithListenerUnchecked(holder, mailboxContext.getProfile(), this, new OnCommandCompleted() {
                    @Override
                    public void onCommandComplete(Command command) {
                        callback.handle(new Call() {
                            @Override
                            public void call(Object o) {
                                notifyListener((OnCompleteListener) o);
                            }

                            public void notifyListener(OnCompleteListener listener) {
                                listener.onCompleted();
                            }
                        });
                        if (!command.isCancelled()) {
                            notifyResourceChanged(MailMessage.getContentUri(messageId));
                        }
                    }
                }));
    }

    @Override
    public MetaThreadManager getMetaThreadManager() {
        return metaThreadManager;
    }

    @Override
    public MailBoxFolderManager getFolderManager() {
        return folderManager;
    }

    /**
     * Checks account and content, then lets the context's own command factory decide which command
     * to build. That command runs straight on requestArbiter with no completion listener, and the
     * caller reads the outcome from the returned future.
     */
    @Override
    public CommandFutureResult runContextCommand() throws AccessibilityException {
        getAccessChecker().withAccountCheck().withContentCheck().check();
        MailboxContext mailboxContext = getMailboxContext();
        Command cmd = mailboxContext.getCommandFactory().createCommand(getApplication(), mailboxContext);
        ObservableFuture future = cmd.execute(requestArbiter);
        return new CommandFutureResult(future, cmd);
    }

    /**
     * Loads up to contactCount contacts. loadAllContacts passes 0 with fetchAll set instead.
     */
    @Override
    public CommandFutureResult<List<Contact>> loadContacts(int contactCount) throws AccessibilityException {
        return fetchContacts(contactCount, false);
    }

    @Override
    public CommandFutureResult<List<Contact>> loadAllContacts() throws AccessibilityException {
        return fetchContacts(0, true);
    }

    /**
     * Shared path of both contact loads, behind the account and content check. The second Params
     * argument is false on both calls from here.
     */
    private CommandFutureResult<List<Contact>> fetchContacts(int contactCount, boolean fetchAll) throws AccessibilityException {
        getAccessChecker().withAccountCheck().withContentCheck().check();
        GetContactsCmd.Params params = new GetContactsCmd.Params(contactCount, false, fetchAll);
        GetContactsCmd command = new GetContactsCmd(getApplication(), params);
        ObservableFuture future = command.execute(requestArbiter);
        return new CommandFutureResult(future, command);
    }

    /**
     * Looks a contact up by server id, using the SERVER_ID column of the contact query.
     */
    @Override
    public CommandFutureResult<Contact> getContactByServerId(String serverId) throws AccessibilityException {
        return fetchContact(serverId, GetContactInfoCmd.QueryColumn.SERVER_ID);
    }

    @Override
    public CommandFutureResult<Contact> getContactByEmail(String email) throws AccessibilityException {
        return fetchContact(email, GetContactInfoCmd.QueryColumn.EMAIL);
    }

    /**
     * Runs the single-contact query on requestArbiter for the given column, server id or email,
     * and returns the future together with the command.
     */
    private CommandFutureResult<Contact> fetchContact(String searchArg, GetContactInfoCmd.QueryColumn queryColumn) throws AccessibilityException {
        getAccessChecker().withAccountCheck().withContentCheck().check();
        GetContactInfoCmd command = new GetContactInfoCmd(getApplication(), new GetContactInfoCmd.Params(searchArg, queryColumn));
        ObservableFuture future = command.execute(requestArbiter);
        return new CommandFutureResult(future, command);
    }

    /**
     * Reads the top-priority local contacts for the current profile's login, after the account and
     * content check.
     */
    @Override
    public CommandFutureResult<List<Contact>> loadTopPriorityContacts(int contactsCount) throws AccessibilityException {
        getAccessChecker().withAccountCheck().withContentCheck().check();
        MailboxProfile mailboxProfile = getMailboxContext().getProfile();
        GetTopPriorityLocalContacts.Params params = new GetTopPriorityLocalContacts.Params(contactsCount, mailboxProfile.getLogin());
        GetTopPriorityLocalContacts command = new GetTopPriorityLocalContacts(getApplication(), params);
        ObservableFuture future = command.execute(requestArbiter);
        return new CommandFutureResult(future, command);
    }

    /**
     * Saves the search with no listener and no access check. The result is not reported.
     */
    @Override
    public void saveRecentSearch(RecentMailboxSearch search) {
        execute(new SaveRecentSearchCmd(getApplication(), search));
    }

    /**
     * Returns the cached real folders followed by the virtual ones, in a new ArrayList. Callers
     * may therefore change the returned list without touching the cache.
     */
    @Override
    public List<MailBoxFolder> getFolders(AccessCallBackHolder holder) throws AccessibilityException {
        List<MailBoxFolder> source = new ArrayList<>(createUseCaseAccessor(holder));
        if (getMailboxContext().isFeatureSupported(MailFeature.ATTACHMENTS_FOLDER, new Void[0])) {
            // With the feature on, all three virtual folders are appended in map order: unread,
            // flagged, with attachments.
            source.addAll(folders.values());
        } else {
            // The "all with attachments" folder is shown only when the feature is supported.
            for (Long id : folders.keySet()) {
                // id is a Long compared with the int -4, so it is unboxed and compared by value.
                // Only the attachments folder is left out.
                if (id != -4) {
                    source.add(folders.get(id));
                }
            }
        }
        return source;
    }

    /**
     * Returns whatever the folders cache gives, with no virtual folders added. It may start a
     * reload just as getFolders does.
     */
    @Override
    public List<MailBoxFolder> getFolderList(AccessCallBackHolder holder) throws AccessibilityException {
        return createUseCaseAccessor(holder);
    }

    /**
     * Checks only the account, not content. The cached list is returned at once even when a reload
     * is started. The fresh list arrives later through FoldersRequestCompleted and the folder
     * content URI.
     */
    private List<MailBoxFolder> createUseCaseAccessor(AccessCallBackHolder holder) throws AccessibilityException {
        getAccessChecker().withAccountCheck().check();
        FoldersCache cache = getMailCache().getFoldersCache();
        List<MailBoxFolder> result = cache.getFolders();
        if (reloadFoldersStrategy.shouldReload(result)) {
            final MailboxContext mailboxContext = getMailboxContext();
            requestFolders(holder, mailboxContext, mailboxContext.getProfile());
        }
        return result;
    }

    /**
     * Protected and overridable. The completion goes to FoldersRequestCompleted, bound to the
     * given profile.
     */
    protected void requestFolders(AccessCallBackHolder holder, final MailboxContext mailboxContext, MailboxProfile profile) {
        executeCommand(new FoldersLoader(getApplication(), mailboxContext), new FoldersRequestCompleted(holder, profile, this));
    }

    /**
     * After the base class switches the context, account listeners hear which profile is now
     * active, and then that profile's folders are requested with a holder built from two nulls. A
     * null profile, meaning no account is left, triggers neither step.
     */
    @Override
    protected void updateContext(MailboxProfile profile) {
        super.updateContext(profile);
        // The account listeners hear which account is now the active one.
        if (profile != null) {
            for (AccountsChangeListener listener : accountsChangeListeners) {
                listener.onAccountActivated(profile);
            }
        }
        // Reload the folders for the new profile (none when no account is left).
        if (profile != null) {
            requestFolders(new AccessCallBackHolder(null, null), getMailboxContext(), profile);
        }
    }

    @Override
    public MailBoxFolder getFolder(AccessCallBackHolder holder, long id) {
        // Uses the current profile. That profile decides whether the cache is searched by login
        // and whether a miss starts a reload.
        return getFolder(holder, id, getMailboxContext().getProfile());
    }

    /**
     * Lookup order: the virtual folders, then the cache. Without a profile the cache is searched
     * by id alone. With a profile it is searched by id and login, and a miss starts a folder
     * reload while null is returned now. Example: id -3 always hits the map, while an unknown id
     * 42 returns null and triggers FoldersLoader.
     */
    @Override
    public MailBoxFolder getFolder(AccessCallBackHolder holder, long id, MailboxProfile profile) {
        if (folders.containsKey(id)) {
            return folders.get(id);
        } else {
            FoldersCache cache = getMailCache().getFoldersCache();
            if (profile == null) {
                return cache.getById(id);
            }
            MailBoxFolder folder = cache.getForLogin(Long.valueOf(id), profile.getLogin());
            if (folder == null) {
                requestFolders(holder, getMailboxContext(), profile);
            }
            return folder;
        }
    }

    /**
     * setLogin switches the shared filters cache to this account before reading, and the cache
     * stays on that login afterwards for other readers.
     */
    @Override
    public List<Filter> getFilters(String account) {
        FiltersCache cache = getMailCache().getFiltersCache();
        cache.setLogin(account);
        return cache.getFilters();
    }

    /**
     * Checks account and content for accountName, then runs FiltersLoader. The listener hears
     * onCompleted for any command that was not cancelled.
     */
    @Override
    public void loadFilters(AccessCallBackHolder holder, final String accountName,
                            final Callback<OnCompleteListener> callback) throws AccessibilityException {
        final MailboxContext context = parseTransportType(accountName);
        final OnCommandCompleted onCompleted = new OnCommandCompleted() {
            @Override
            public void onCommandComplete(Command command) {
                callback.handle(new Call() {
                    @Override
                    public void call(Object o) {
                        notifyListener((OnCompleteListener) o);
                    }

                    public void notifyListener(OnCompleteListener listener) {
                        listener.onCompleted();
                    }
                });
            }
        };

        // super.onCommandComplete forwards to onCompleted first. The account's filter URI is
        // notified afterwards, and only when the command was not cancelled.
        final OnCommandCompleted filterCommandCompletedListener =
                new OnAuthCommandCompletedWithListener(holder, context.getProfile(), this, onCompleted) {
                    @Override
                    public void onCommandComplete(Command command) {
                        super.onCommandComplete(command);
                        if (!command.isCancelled()) {
                            notifyResourceChanged(Filter.getContentUri(context.getProfile().getLogin()));
                        }
                    }
                };
        executeCommand(new FiltersLoader(getApplication(), context), filterCommandCompletedListener);
    }

    /**
     * Deletes the filters on the server, then reloads the filter list, both inside one
     * DependentStatusCmd built with DeleteFilter.class. Commands run in the order they were added:
     * the delete, then FiltersLoader.
     */
    @Override
    public void deleteFilter(AccessCallBackHolder holder, final Callback<DeleteFilterListener> callback,
                             String accountName, String... filterIds) throws AccessibilityException {
        final MailboxContext mailboxContext = parseTransportType(accountName);
        final OnCommandCompleted onCompleted = new OnCommandCompleted() {
            @Override
            public void onCommandComplete(Command command) {
                // OK gives onSuccess. Any other status gives onError with the text from
                // CommandResultLogEvaluator.evaluate, which is computed before the Call is built.
                if (ServerCommandBase.statusOK(command.getResult())) {
                    callback.handle(new Call() {
                        @Override
                        public void call(Object o) {
                            notifyListener((DeleteFilterListener) o);
                        }

                        public void notifyListener(DeleteFilterListener listener) {
                            listener.onSuccess();
                        }
                    });
                } else {
                    final String commandClassName = new CommandResultLogEvaluator().evaluate(command);
                    callback.handle(new Call() {
                        @Override
                        public void call(Object o) {
                            notifyListener((DeleteFilterListener) o);
                        }

                        public void notifyListener(DeleteFilterListener listener) {
                            listener.onError(commandClassName);
                        }
                    });
                }
            }
        };
        final DependentStatusCmd cmd = new DependentStatusCmd(getApplication(), DeleteFilter.class,
                MailboxContextUtil.getLogin(mailboxContext), MailboxContextUtil.createFolderState(mailboxContext));
        cmd.addCommand(new DeleteFilter(getApplication(), new DeleteFilter.Params(mailboxContext, filterIds)));
        cmd.addCommand(new FiltersLoader(getApplication(), mailboxContext));

        final OnCommandCompleted cmdListener = new OnAuthCommandCompletedWithListener(holder, mailboxContext.getProfile(), this, onCompleted);
        executeCommand(cmd, cmdListener);
    }

    /**
     * Adapts the completion of the message command to MessageContentReadyNotifier, and drops
     * cancelled commands so they never count as received.
     */
    private static class GetMessageCompleteListenerWrapper implements OnCommandCompleted {

        private final MessageContentReadyNotifier notifier;

        private GetMessageCompleteListenerWrapper(MessageContentReadyNotifier notifier) {
            this.notifier = notifier;
        }

        @Override
        public void onCommandComplete(final Command command) {
            if (!command.isCancelled()) {
                notifier.onMessageReceived((GetMailMessageCmd) command);
            }
        }

    }

    /**
     * After the folders were loaded again: a current folder the account no longer holds (and
     * that is none of the virtual folders) sends the screens back to the inbox.
     */
    private void checkCurrentFolder() {
        long folderId = getCurrentFolderId();
        // The inbox is exempt even when it is missing from the cache, so an empty cache right
        // after login does not reset the folder. Example: current id 12, found neither in the map
        // nor in the cache, leads to resetFolders, while -2 or the inbox id never does.
        if (!folders.containsKey(folderId) && getMailCache().getFoldersCache().getFolder(folderId) == null
                && folderId != MailBoxFolder.FOLDER_ID_INBOX) {
            resetFolders();
        }
    }

    /**
     * A thread that was not held came from the database: the thread lists of the account read
     * again.
     */
    private void notifyFolderSelected(String threadId) {
        String login = getCurrentLogin();
        // Without a current login nothing is notified.
        if (login != null) {
            notifyResourceChanged(MailThreadRepresentation.getContentUri(login));
        }
    }

    /**
     * Stops the pictures loading, so that nothing loads while the accounts change.
     */
    private void stopImageLoader() {
        Locator.from(getApplication()).locate(ImageLoaderRepository.class).getDefaultImageLoader().clearAllRequests();
    }

    /**
     * The executors the arbiter's own stop and start run on.
     */
    private ExecutorSelector getSyncExecutorSelector() {
        return requestArbiter;
    }

    /**
     * Brings the launcher shortcuts (with contacts) in line with the accounts.
     */
    private void updateShortcut() {
        new ShortcutUpdater(getApplication()).updateShortcuts();
    }

    /**
     * Completion of FoldersLoader. checkCurrentFolder and the folder URI notification run on every
     * completion, failed or cancelled included, after the base class handling.
     */
    private class FoldersRequestCompleted extends OnAuthorizedCommandCompleted {

        public FoldersRequestCompleted(AccessCallBackHolder holder, MailboxProfile profile, DataManager dataManager) {
            super(holder, profile, dataManager);
        }

        @Override
        public void onCommandComplete(Command command) {
            super.onCommandComplete(command);
            // After the base handling of the folder reload, the current folder is validated
            // against the new list, and the folder observers read the fresh list.
            checkCurrentFolder();
            notifyResourceChanged(MailBoxFolder.CONTENT_URI);
        }
    }

    /**
     * Overrides handleAuthFail so that a cancelled command is not forwarded to the wrapped
     * listener. The base authorization handling still runs first in every case.
     */
    public static class OnAuthCommandCompletedWithListener extends OnAuthCommandCompletedWithListenerUnchecked {

        public OnAuthCommandCompletedWithListener(AccessCallBackHolder holder, MailboxProfile profile,
                                                  DataManager dataManager, OnCommandCompleted listener) {
            super(holder, profile, dataManager, listener);
        }

        @Override
        protected boolean handleAuthFail(Command<?, ?> command) {
            // true forwards the command. Example: a cancelled command returns false here, and the
            // listener is skipped.
            return !command.isCancelled();
        }
    
    }

    /**
     * Runs the inherited authorization handling, then forwards to the wrapped listener when
     * handleAuthFail allows it. In this class handleAuthFail always allows it, so cancelled
     * commands reach the listener too. A null listener is skipped.
     */
    @LogConfig(logLevel = Level.D, logTag = "OnAuthCommandCompletedWithListenerUnchecked")
    public static class OnAuthCommandCompletedWithListenerUnchecked extends OnAuthorizedCommandCompleted {

        private static final Log log = Log.getLog(OnAuthCommandCompletedWithListenerUnchecked.class);

        private OnCommandCompleted listener;

        public OnAuthCommandCompletedWithListenerUnchecked(AccessCallBackHolder holder, MailboxProfile profile,
                                                           DataManager dataManager, OnCommandCompleted listener) {
            super(holder, profile, dataManager);
            this.listener = listener;
        }

        @Override
        public void onCommandComplete(Command command) {
            super.onCommandComplete(command);
            // The gate is checked after super.onCommandComplete, so the authorization handling
            // always comes before the listener.
            if (handleAuthFail(command)) {
                log.d(("onCommandCompleted listener = " + listener));
                if (listener != null) {
                    listener.onCommandComplete(command);
                }
            }
        }

        /**
         * Hook that decides forwarding; returning true means the listener is called. Subclasses
         * narrow it.
         */
        protected boolean handleAuthFail(Command<?, ?> command) {
            return true;
        }
    
    }

	private final Map<Long, MailBoxFolder> folderCache = new LinkedHashMap<>();

	/**
	 * Empties the given folder, either locally or by queuing a sync action, depending on
	 * isFolderMoveSyncEnabled in the configuration. An OK result gives onSuccess; any other result
	 * gives onError.
	 */
	@Override
	public void moveMailsToFolder(AccessCallBackHolder accessCallBackHolder, final long mailFolderId, final Callback<OnCompleteStatusListener> callback) throws AccessibilityException {
		final OnCommandCompleted onCommandCompleted = new OnCommandCompleted() {
			@Override
			public void onCommandComplete(Command command) {
				if (command.getResult() instanceof CommandStatus.OK) {
					callback.handle(new Call<OnCompleteStatusListener>() {
						@Override
						public void call(OnCompleteStatusListener listener) {
							listener.onSuccess();
						}
					});
				} else {
					callback.handle(new Call<OnCompleteStatusListener>() {
						@Override
						public void call(OnCompleteStatusListener listener) {
							listener.onError();
						}
					});
				}
			}
		};
		// Either clears the folder locally or hands the move over to the sync actions
		if (!ConfigurationRepository.from(getApplication()).getConfiguration().isFolderMoveSyncEnabled()) {
			// Only this local branch checks account access and the folder. The sync branch goes
			// ahead without a check.
			getAccessChecker().withAccountCheck().check().checkFolder(getFolder(accessCallBackHolder, mailFolderId));
			final BaseMailboxContext mailboxContext = ((BaseMailboxContext) (getMailboxContext()));
			// setFolderId is called on the object returned by getMailboxContext, so that context's
			// current folder becomes mailFolderId as a side effect before the removal runs.
			mailboxContext.setFolderId(mailFolderId);
			// The authorization wrapper keeps cancelled removals from reaching onCommandCompleted
			// in this branch.
			executeCommand(new RemoveFolderMailItems(getApplication(), mailboxContext, mailFolderId),
					new OnAuthCommandCompletedWithListener(accessCallBackHolder, mailboxContext.getProfile(), this, onCommandCompleted));
		} else {
			// The sync branch looks the folder up, wraps it in a one-element list even if it is
			// null, and passes -1 as the second argument of forFolders. Its completion is not
			// wrapped, so a cancelled command reaches onCommandCompleted and comes out as onError
			// unless its result is OK.
			MailBoxFolder folder = getFolder(accessCallBackHolder, mailFolderId);
			Command contentCommand = SyncActionType.CHANGE_MAIL_FOLDER_MOVE.getAddActionsFactory().create(getApplication(),
					getMailboxContext(), UpdateFolderMoveParams.forFolders(Collections.singletonList(folder), -1L));
			executeCommand(contentCommand, onCommandCompleted);
		}
	}

	@Override
	public void updateFolder(AccessCallBackHolder accessCallBackHolder, final MailBoxFolder folder, final Callback<ChangeFolderListener> callback) throws AccessibilityException {
		// findProfileByLogin returns null for an account that is not among the accounts, and the
		// context is then built around that null.
		MailboxProfile profile = findProfileByLogin(folder.getAccountName());
		MailboxContext mailboxContext = new BaseMailboxContext(profile);
		// Requires account and network access on the folder's own account, not the current one.
		// Content is not checked.
		new MailboxAccessChecker(getApplication(), mailboxContext, this).withAccountCheck().withNetworkCheck().check().checkFolder(folder);
		OnCommandCompleted onCommandCompleted = createChangeFolderCompleted(callback);
		// Renames the folder on the server, then runs a message sync built with forMessages and
		// LoadMailsParams(0, 0, 0), inside one DependentStatusCmd built with UpdateFolder.class.
		DependentStatusCmd dependentStatusCmd = new DependentStatusCmd(getApplication(), UpdateFolder.class,
				MailboxContextUtil.getLogin(mailboxContext), MailboxContextUtil.createFolderState(mailboxContext));
		dependentStatusCmd.addCommand(new UpdateFolder(getApplication(),
				new UpdateFolder.Params(folder.getId(), folder.getName(), MailboxContextUtil.getLogin(mailboxContext),
						MailboxContextUtil.createFolderState(mailboxContext))));
		LoadMailsParams params = new LoadMailsParams<>(mailboxContext, Long.valueOf(0L), 0, 0);
		dependentStatusCmd.addCommand(SyncCommandBuilder.forMessages(getApplication()).build(params));
		executeCommand(dependentStatusCmd, new OnAuthCommandCompletedWithListener(accessCallBackHolder, mailboxContext.getProfile(), this, onCommandCompleted));
	}

	@Override
	public void deleteFolder(AccessCallBackHolder accessCallBackHolder, final MailBoxFolder folder, final Callback<ChangeFolderListener> callback) throws AccessibilityException {
		// Works like updateFolder, but sets the folder id on the new context and checks only the
		// account, without a network check, before the delete and the message sync.
		MailboxProfile profile = findProfileByLogin(folder.getAccountName());
		MailboxContext mailboxContext = new BaseMailboxContext(profile);
		((BaseMailboxContext) mailboxContext).setFolderId(folder.getId().longValue());
		new MailboxAccessChecker(getApplication(), mailboxContext, this).withAccountCheck().check().checkFolder(folder);
		OnCommandCompleted onCommandCompleted = createChangeFolderCompleted(callback);
		DependentStatusCmd dependentStatusCmd = new DependentStatusCmd(getApplication(), DeleteFolder.class,
				MailboxContextUtil.getLogin(mailboxContext), MailboxContextUtil.createFolderState(mailboxContext));
		dependentStatusCmd.addCommand(new DeleteFolder(getApplication(),
				new DeleteFolder.Params(folder.getId(), MailboxContextUtil.getLogin(mailboxContext),
						MailboxContextUtil.createFolderState(mailboxContext))));
		LoadMailsParams params = new LoadMailsParams<>(mailboxContext, Long.valueOf(0L), 0, 0);
		dependentStatusCmd.addCommand(SyncCommandBuilder.forMessages(getApplication()).build(params));
		executeCommand(dependentStatusCmd, new OnAuthCommandCompletedWithListener(accessCallBackHolder, mailboxContext.getProfile(), this, onCommandCompleted));
	}

	/**
	 * Maps the result to three outcomes. Both error paths carry the text from
	 * CommandResultLogEvaluator.evaluate, and an ERROR_FOLDER_NOT_EXIST result chooses
	 * onFolderNotExist over onError.
	 */
	private OnCommandCompleted createChangeFolderCompleted(final Callback<ChangeFolderListener> callback) {
		return new OnCommandCompleted() {
			@Override
			public void onCommandComplete(Command command) {
				if (ServerCommandBase.statusOK(command.getResult())) {
					callback.handle(new Call<ChangeFolderListener>() {
						@Override
						public void call(ChangeFolderListener listener) {
							listener.onSuccess();
						}
					});
				} else {
					final String message = new CommandResultLogEvaluator().evaluate(command);
					if (command.getResult() instanceof MailCommandStatus.ERROR_FOLDER_NOT_EXIST) {
						callback.handle(new Call<ChangeFolderListener>() {
							@Override
							public void call(ChangeFolderListener listener) {
								listener.onFolderNotExist(message);
							}
						});
					} else {
						callback.handle(new Call<ChangeFolderListener>() {
							@Override
							public void call(ChangeFolderListener listener) {
								listener.onError(message);
							}
						});
					}
				}
			}
		};
	}

	/**
	 * Returns the cached thread, or null on a miss. On a miss it also loads the thread from the
	 * database for the current login; the caller has to read again later to get it.
	 */
	@Override
	public MailThread loadThread(AccessCallBackHolder accessCallBackHolder, String threadId) {
		MailThread thread = getMailCache().getThreadCache().get(threadId);
		if (thread == null) {
			MailboxProfile profile = getMailboxContext().getProfile();
			String login = profile.getLogin();
			executeCommand(new LoadThread(getApplication(), new AccountAndIdParams<>(threadId, login)),
					new OnAuthorizedCommandCompleted(accessCallBackHolder, profile, this) {
						@Override
						public void onCommandComplete(Command netCommand) {
							super.onCommandComplete(netCommand);
							// isHandled comes from the base class. When the authorization handling
							// has already dealt with the result, no notification is made.
							if (!isHandled()) {
								AsyncDbHandler.CommonResponse<MailThread, Integer> result = ((LoadThread) netCommand).getResult();
								// Only a loaded, non-null thread triggers the thread-list
								// notification for the current login.
								if (result != null && result.getItem() != null) {
									notifyFolderSelected(((MailThread) result.getItem()).getId());
								}
							}
						}
					});
		}
		return thread;
	}

	/**
	 * Runs the reload variant of the address-book lookup on the current context. No access check
	 * is made here, and the listener is not wrapped for authorization.
	 */
	@Override
	public void reloadSendersInAddressBook(AccessCallBackHolder accessCallBackHolder, Callback<GetSenderInAddressBookListener> listenerCallback, ProgressListener<GetEmailsInAddressbookCmd.ProgressData> updateListener, String... emails) throws AccessibilityException {
		MailboxContext mailboxContext = getMailboxContext();
		Command command = GetEmailsInAddressbookCmd.reload(getApplication(), mailboxContext, updateListener, emails);
		OnCommandCompleted onCommandCompleted = wrapSenderInAddressBookCallback(listenerCallback);
		executeCommand(command, onCommandCompleted);
	}

	/**
	 * Same as reloadSendersInAddressBook, except that the load factory is used instead of reload.
	 */
	@Override
	public void loadSendersInAddressBook(AccessCallBackHolder accessCallBackHolder, Callback<GetSenderInAddressBookListener> listenerCallback, ProgressListener<GetEmailsInAddressbookCmd.ProgressData> updateListener, String... emails) throws AccessibilityException {
		MailboxContext mailboxContext = getMailboxContext();
		Command command = GetEmailsInAddressbookCmd.load(getApplication(), mailboxContext, updateListener, emails);
		OnCommandCompleted onCommandCompleted = wrapSenderInAddressBookCallback(listenerCallback);
		executeCommand(command, onCommandCompleted);
	}

	/**
	 * Passes the command's email set on unchanged, without looking at its status, so a failed
	 * lookup reports whatever set the command holds.
	 */
	private OnCommandCompleted wrapSenderInAddressBookCallback(final Callback<GetSenderInAddressBookListener> listenerCallback) {
		return new OnCommandCompleted() {
			@Override
			public void onCommandComplete(Command command) {
				final Set senders = ((GetEmailsInAddressbookCmd) command).getEmails();
				listenerCallback.handle(new Call<GetSenderInAddressBookListener>() {
					@Override
					public void call(GetSenderInAddressBookListener senderListener) {
						senderListener.onSenders(senders);
					}
				});
			}
		};
	}

	/**
	 * Sets up the new-message notification channel for the current login first, then runs the
	 * combined refresh on the located arbiter. The returned future lets callers observe the same
	 * status that is handled here.
	 */
	@Override
	public ObservableFuture<CommandStatus<?>> refreshUserData() {
		final MailboxContext mailboxContext = getMailboxContext();
		NotificationChannelsCompat.from(getApplication()).initNewMessageUserChannel(mailboxContext.getProfile().getLogin());
		RefreshUserDataAndMetaThreadsCommand cmd = new RefreshUserDataAndMetaThreadsCommand(getApplication(), mailboxContext);
		ObservableFuture future = cmd.execute(Locator.locate(getApplication(), RequestArbiter.class));
		future.observe(Schedulers.mainThread(),
				new SuccessObserver() {
					@Override
					public void onDone(Object result) {
						// On the main thread, an OK result saves the profile data and then
						// requests the verified phone. Other results do nothing here.
						if (result instanceof CommandStatus.OK) {
							GetUserDataCommand.Result data = (GetUserDataCommand.Result) ((CommandStatus.OK) result).getData();
							saveUserProfile(data);
							requestVerifiedPhone(mailboxContext);
						}
					}
				});
		return future;
	}

	/**
	 * Asks the server for the account's verified phone with no listener attached; any outcome is
	 * left to the command.
	 */
	private void requestVerifiedPhone(MailboxContext mailboxContext) {
		ServerCommandEmailParams params = new ServerCommandEmailParams(MailboxContextUtil.getLogin(mailboxContext),
				MailboxContextUtil.createFolderState(mailboxContext));
		executeCommand(new GetUserVerifiedPhone(getApplication(), params));
	}

	/**
	 * Copies six fields into UserProfileData and stores it through a DatabaseCommandGroup, with no
	 * listener.
	 */
	private void saveUserProfile(GetUserDataCommand.Result data) {
		UserProfileData profileData = new UserProfileData(data.getFirstName(), data.getLastName(), data.getBirthday(),
				data.getGender(), data.getAvatarUrl(), data.getPhone());
		executeCommand(DatabaseCommandGroup.of(new InsertUserProfileDataCommand(getApplication(), profileData)));
	}

	/**
	 * Writes the meta-threads option for the login locally. It runs with no listener.
	 */
	private void syncLocalMetaThreadOption(String login, boolean areOnlyImportant) {
		executeCommand(new SyncLocalMetaThreadOptionCommand(getApplication(),
				new SyncLocalMetaThreadOptionCommand.Params(login, areOnlyImportant)));
	}

	/**
	 * Loads the user data in an authorized command. Session errors mark the account unauthorized;
	 * OK saves the profile, the meta-thread option and the phone. The optional listener hears
	 * onCompleted in every case.
	 */
	@Override
	public void loadUserData(final MailboxContext mailboxContext, final Callback<OnCompleteListener> completeListenerCallback) {
		AuthorizedCommandImpl authorizedCommand = AuthorizedCommandImpl.create(getApplication(),
				MailboxContextUtil.getLogin(mailboxContext), MailboxContextUtil.createFolderState(mailboxContext));
		authorizedCommand.addCommand(new GetUserDataCommand(getApplication(), new GetUserDataCommand.Params(mailboxContext)));
		OnCommandCompleted onCommandCompleted = new OnCommandCompleted() {
			@Override
			public void onCommandComplete(Command netCommand) {
				// NO_AUTH and BAD_SESSION are handled alike: the account's password is cleared and
				// key_unauthorized is set in its user data.
				if ((netCommand.getResult() instanceof NetworkCommandStatus.NO_AUTH)
						|| (netCommand.getResult() instanceof NetworkCommandStatus.BAD_SESSION)) {
					resetAccount(new Account(mailboxContext.getProfile().getLogin(), "com.my.mail"), getApplication());
				} else if (netCommand.getResult() instanceof CommandStatus.OK) {
					GetUserDataCommand.Result data = (GetUserDataCommand.Result) ((CommandStatus.OK) netCommand.getResult()).getData();
					saveUserProfile(data);
					// The meta-threads flag from the server is written to the local option for
					// this login.
					syncLocalMetaThreadOption(mailboxContext.getProfile().getLogin(), data.isMetaThreadsEnabled());
					requestVerifiedPhone(mailboxContext);
				}
				// A null callback is allowed. The listener still runs after every branch, success
				// or not.
				if (completeListenerCallback != null) {
					completeListenerCallback.handle(new Call<OnCompleteListener>() {
						@Override
						public void call(OnCompleteListener listener) {
							listener.onCompleted();
						}
					});
				}
			}

			private void resetAccount(Account account, Context context) {
				AccountManagerWrapper accountManager = Authenticator.getAccountManagerWrapper(context.getApplicationContext());
				accountManager.setPassword(account, null);
				accountManager.setUserData(account, "key_unauthorized", "value_unauthorized");
			}
		};
		executeCommand(authorizedCommand, onCommandCompleted);
	}

	/**
	 * Wraps GetCloudInfoCommand in an authorized command for the given context. On OK the server
	 * result is turned into UserMailCloudInfo by CloudInfoCreator. The listener is called directly
	 * rather than through a Callback, and cancelled commands do not reach it.
	 */
	@Override
	public void loadCloudInfo(final MailboxContext mailboxContext, final CloudInfoListener listener, AccessCallBackHolder accessCallBackHolder) {
		final AuthorizedCommandImpl cmd = AuthorizedCommandImpl.create(getApplication(),
				MailboxContextUtil.getLogin(mailboxContext), MailboxContextUtil.createFolderState(mailboxContext));
		cmd.addCommand(new GetCloudInfoCommand(getApplication(), new ServerCommandEmailParams(
				MailboxContextUtil.getLogin(mailboxContext), MailboxContextUtil.createFolderState(mailboxContext))));
		OnCommandCompleted onCommandCompleted = new OnCommandCompleted() {
			@Override
			public void onCommandComplete(Command netCommand) {
				if (ServerCommandBase.statusOK(netCommand.getResult())) {
					GetCloudInfoCommand.Result result = (GetCloudInfoCommand.Result) ((CommandStatus.OK) cmd.getResult()).getData();
					UserMailCloudInfo cloudInfo = new CloudInfoCreator().create(result);
					listener.onSuccess(cloudInfo);
				} else {
					listener.onError();
				}
			}
		};
		executeCommand(cmd, new OnAuthCommandCompletedWithListener(accessCallBackHolder, mailboxContext.getProfile(), this, onCommandCompleted));
	}

	@Override
	public UserMailCloudInfo getCloudInfo(MailboxContext mailboxContext) {
		// Reads the stored cloud info from the provider; nothing is requested from the server.
		return cloudInfoProvider.getCloudInfo(mailboxContext);
	}

	@Override
	public boolean hasCloudInfo(MailboxContext mailboxContext) {
		return cloudInfoProvider.hasCloudInfo(mailboxContext);
	}

	@Override
	public boolean isMailCloudInfoOutdated(MailboxContext mailboxContext) {
		// Outdated when nothing is stored yet or when the provider says a new request is due.
		// Example: no stored info returns true without calling isRequestDue.
		return !hasCloudInfo(mailboxContext) || cloudInfoProvider.isRequestDue(mailboxContext);
	}

	/**
	 * Checks account and network, then runs the last-seen request on requestArbiter. The caller
	 * gets the future and the command, with no listener attached.
	 */
	@Override
	public CommandFutureResult<CommandStatus<?>> loadUsersLastSeen(final MailboxContext mailboxContext, List<String> emails) throws AccessibilityException {
		getAccessChecker().withAccountCheck().withNetworkCheck().check();
		UsersLastSeenRequest.Params params = new UsersLastSeenRequest.Params(emails, mailboxContext);
		UsersLastSeenRequest command = new UsersLastSeenRequest(getApplication(), params);
		return new CommandFutureResult<>(command.execute(requestArbiter), command);
	}

	/**
	 * Runs the name edit and then an avatar refresh for the same login, inside one
	 * DependentStatusCmd built with UserEditCommand.class.
	 */
	@Override
	public void changeName(final String sourceString, final AccessCallBackHolder accessCallBackHolder, final String firstName,
						   final String lastName, final Callback<ChangeNameListener> changeNameListenerCallback) throws AccessibilityException {
		final MailboxContext mailboxContext = parseTransportType(sourceString);
		final Application application = getApplication();
		final DependentStatusCmd dependentStatusCmd = new DependentStatusCmd(application, UserEditCommand.class,
				MailboxContextUtil.getLogin(mailboxContext), MailboxContextUtil.createFolderState(mailboxContext));
		dependentStatusCmd.addCommand(new UserEditCommandFactory(application, mailboxContext).create(firstName, lastName));

		ImageLoaderRepository imageLoadersRepository = Locator.from(application).locate(ImageLoaderRepository.class);
		dependentStatusCmd.addCommand(imageLoadersRepository.getSafeAvatarLoader(sourceString).createRefreshCommand(application));
		OnCommandCompleted onCommandCompleted = new OnCommandCompleted() {
			@Override
			public void onCommandComplete(final Command netCommand) {
				final Object result = netCommand.getResult();
				if (ServerCommandBase.statusOK(result)) {
					changeNameListenerCallback.handle(new Call<ChangeNameListener>() {
						@Override
						public void call(ChangeNameListener changeNameListener) {
							changeNameListener.onSuccess();
						}
					});
				} else {
					// The failure text is the result's toString, not the class name used elsewhere
					// in this class.
					final String message = result.toString();
					changeNameListenerCallback.handle(new Call<ChangeNameListener>() {
						@Override
						public void call(ChangeNameListener changeNameListener) {
							changeNameListener.onError(message);
						}
					});
				}
			}
		};
		// Uses the Unchecked wrapper, so the listener also hears cancelled commands. The profile
		// URI of sourceString is notified after every completion, once the listener chain has run.
		executeCommand(dependentStatusCmd, new OnAuthCommandCompletedWithListenerUnchecked(accessCallBackHolder, mailboxContext.getProfile(), this, onCommandCompleted) {
			@Override
			public void onCommandComplete(Command netCommand) {
				super.onCommandComplete(netCommand);
				notifyResourceChanged(MailboxProfile.getContentUri(sourceString));
			}
		});
	}

	@Override
	public void checkPin(PinCode pinCode, final CheckPinListener listener) {
		// The PIN is checked against the account-manager storage returned by getPinStorage.
		executeCommand(new CheckPinCommand(getPinStorage(), pinCode), new OnCommandCompleted() {
			@Override
			public void onCommandComplete(Command command) {
				// The listener receives the result on every completion.
				CheckPinStatus checkPinStatus = ((CheckPinCommand) command).getResult();
				listener.onCheckResult(checkPinStatus);
			}
		});
	}

	@Override
	public void savePin(PinCode pinCode, final SavePinListener listener) {
		// onPinSaved is called on every completion; the result of the save is not inspected.
		executeCommand(new SavePinCommand((MailApplication) getApplication(), getPinStorage(), pinCode), new OnCommandCompleted() {
			@Override
			public void onCommandComplete(Command command) {
				listener.onPinSaved();
			}
		});
	}

	/**
	 * Turns the listener's onArbiterResumed into a command, so it runs on the SYNC executor of the
	 * selector it is given. The selector is passed on so the listener can execute further work
	 * there.
	 */
	private static class OnRequestArbiterResumedCommand extends Command<DataManager.RequestArbiterStateListener, Void> {
		public OnRequestArbiterResumedCommand(DataManager.RequestArbiterStateListener listener) {
			super(listener);
		}

		@Override
		protected Void onExecute(ExecutorSelector executor) {
			getParams().onArbiterResumed(executor);
			return null;
		}

		@Override
		protected CommandExecutor selectCodeExecutor(ExecutorSelector executor) {
			// Chooses the SYNC executor, so the resumed cleanup runs there rather than on the
			// thread that called execute.
			return executor.getExecutor("SYNC");
		}

        protected Void notifyResumed(ExecutorSelector s) {
            getParams().onArbiterResumed(s);
            return null;
        }
    
	}

	/**
	 * Uploads the avatar for login's account. The outcome is chosen in order: success, a
	 * ChangeAvatarError from the command, a retry-limit status, and otherwise a general failure
	 * carrying the result class name. The returned Cancelable can stop the upload, and a cancelled
	 * command is not forwarded.
	 */
	@Override
	public Cancelable changeAvatar(String login, AccessCallBackHolder accessCallBackHolder, final String path, ProgressListener<ChangeAvatarCommand.ProgressData> listener, final DataManager.Callback<DataManager.ChangeAvatarListener> callback) throws AccessibilityException {
		MailboxContext mailContext = parseTransportType(login);

		final ChangeAvatarCmd changeAvatarCmd = new ChangeAvatarCmd(getApplication(), mailContext, path, listener);
		final OnCommandCompleted onCommandCompleted = new OnCommandCompleted() {
			@Override
			public void onCommandComplete(final Command command) {
				final ChangeAvatarCmd changeAvatarCmd = (ChangeAvatarCmd) command;
				if (changeAvatarCmd.isSuccessful()) {
					callback.handle(
							new DataManager.Call<DataManager.ChangeAvatarListener>() {
								@Override
								public void call(DataManager.ChangeAvatarListener param) {
									dispatchSuccess(param);
								}
								public void dispatchSuccess(DataManager.ChangeAvatarListener listener){
									listener.onAvatarChanged();
								}
							});
				} else {
                    // A non-null error from the command takes priority over the type of status.
                    final ChangeAvatarError error = changeAvatarCmd.getError();
				    if (error != null) {
                        callback.handle(
                                new DataManager.Call<DataManager.ChangeAvatarListener>() {
                                    @Override
                                    public void call(DataManager.ChangeAvatarListener param) {
                                        dispatchError(param);
                                    }

                                    public void dispatchError(DataManager.ChangeAvatarListener listener){
                                        listener.onError(error);
                                    }
                                });
                    } else {
                        // The retry-limit and failure paths both report the result class name from
                        // getResultClassName.
                        final CommandResultLogEvaluator resultLogEvaluator = new CommandResultLogEvaluator();
                        final String resultText = resultLogEvaluator.getResultClassName(command);
                        if (command.getResult() instanceof NetworkCommandStatus.ERROR_RETRY_LIMIT_EXCEEDED) {
                            callback.handle(
                                    new DataManager.Call<DataManager.ChangeAvatarListener>() {
                                        @Override
                                        public void call(DataManager.ChangeAvatarListener param) {
                                            dispatchRetryLimit(param);
                                        }

                                        public void dispatchRetryLimit(DataManager.ChangeAvatarListener listener){
                                            listener.onRetryLimitExceeded(resultText);
                                        }
                                    });
                        } else {
                            callback.handle(
                                    new DataManager.Call<DataManager.ChangeAvatarListener>() {
                                        @Override
                                        public void call(DataManager.ChangeAvatarListener param) {
                                            dispatchFailure(param);
                                        }

                                        public void dispatchFailure(DataManager.ChangeAvatarListener listener){
                                            listener.onFailure(resultText);
                                        }
                                    });
                        }
                    }
				}
			}
		};
		return executeCommand(changeAvatarCmd, new OnAuthCommandCompletedWithListener(accessCallBackHolder, mailContext.getProfile(), this, onCommandCompleted));
	}

	/**
	 * Lower-level variant: uploads and then removes the temporary file at path, in one
	 * DependentStatusCmd. There is no access check, and the caller's listener is attached without
	 * a wrapper.
	 */
	@Override
	public Cancelable changeAvatarCommand(MailboxContext mailContext, final String path,
             ProgressListener<ChangeAvatarCommand.ProgressData> listener, OnCommandCompleted onCommandCompleted) {
		final DependentStatusCmd cmd = new DependentStatusCmd(getApplication(), ChangeAvatarCommand.class, MailboxContextUtil.getLogin(mailContext), MailboxContextUtil.createFolderState(mailContext));
		ChangeAvatarCommand changeAvatarCommand = new ChangeAvatarCommand(getApplication(), new ChangeAvatarCommand.Params(mailContext, path), listener);
		cmd.addCommand(changeAvatarCommand);
		// RemoveTempFile is added after the upload, so it runs after it.
		cmd.addCommand(new RemoveTempFile(path));
		return executeCommand(cmd, onCommandCompleted);
	}

    @Override
    public void logoutLastAccount(MailboxProfile profile, DataManager.LogoutLastAccountListener listener) {
        // Logs out with no extra command and no async listener. The profile is wrapped in a fresh
        // BaseMailboxContext.
        logoutAccount(new BaseMailboxContext(profile), null, listener, null);
    }
    

    /**
     * After the base class switches the profile, a non-null current profile sets the was_login
     * preference the first time and tells account listeners it was added. With notify, the list
     * listeners hear the given profile, even when it is null.
     */
    @Override
    public void setProfile(MailboxProfile profile, boolean notify) {
        super.setProfile(profile, notify);
        if (getAccountState().getCurrentProfile() != null) {
            if (!wasLoggedIn()) {
                setLoggedIn();
            }
            notifyAccountAdded(getAccountState().getCurrentProfile());
        }
        if (notify) {
            notifyAccountListAdded(profile);
        }
    }

	@Override
	public void logoutCurrentAccount(LogoutLastAccountListener logoutListener, LogoutAccountAsyncListener logoutAsyncListener) {
        // Does nothing without a current profile. Account listeners hear onAccountRemoved before
        // the logout starts, and the analytics command for the account is passed in as the extra
        // command.
        if (getAccountState().getCurrentProfile() != null) {
            notifyAccountRemoved(getAccountState().getCurrentProfile());
            logoutAccount(new BaseMailboxContext(getAccountState().getCurrentProfile()), logAccountAnalytics(getAccountState().getCurrentProfile()), logoutListener, logoutAsyncListener);
        }
	}

    /**
     * Builds the analytics command for the profile through the account state.
     */
    private Command<?, ?> logAccountAnalytics(MailboxProfile mailboxProfile) {
        return getAccountState().getAnalytics().createCommand(getApplication(), mailboxProfile);
    }

	@Override
	protected Command<Void, Object> createInitCommand() {
		// Wraps the base init command so that logouts flagged for accounts in the account manager
		// run after it.
		return new LogoutRetryCommandGroup(super.createInitCommand());
	}

	@Override
	public void startLogin() {
		// Passes the full account list read from the database at this moment.
		startLoginAsync(getAccounts());
	}

	/**
	 * Clears the local data of the given profiles in two phases around an arbiter stop. While the
	 * arbiter is stopped, settings are cleared and deletion commands are collected; once it has
	 * resumed, they run, followed by a database shrink.
	 */
	public void startLoginAsync(final List<MailboxProfile> profiles) {
        log.d("Starting async part of login");
        stopImageLoader();
        // true selects a zero-second timeout for stopping the arbiter.
        stopRequestArbiter(new RequestArbiterStateListener() {

            // The group is filled in onArbiterStopped and executed in onArbiterResumed.
            // stopRequestArbiter calls both, in that order, on this one listener object, which
            // lets the group carry over.
            private final CommandGroup group = new CommandGroup();

            @Override
            public void onArbiterStopped() {
                for (MailboxProfile mailboxProfile : profiles) {
                    // Per-profile settings cleanup runs while the arbiter is stopped and before
                    // any deletion command is queued.
                    applyProfileSettings(mailboxProfile);
                    Application context = getApplication();
                    group.addCommand(new ClearUserProfileDataCommand(context, mailboxProfile.getLogin()));
                    group.addCommand(new DeleteProfileCommand(context, mailboxProfile));
                    group.addCommand(logAccountAnalytics(mailboxProfile));
                    group.addCommand(new RemoveAccountDataFromCacheCommand(getDoubledObjectCache(), mailboxProfile.getLogin()));
                    ImageLoader loader = Locator.from(context)
                            .locate(ImageLoaderRepository.class)
                            .getAccountImageLoader(mailboxProfile.getLogin());
                    // The image cache removal is added only for accounts that have an image
                    // loader.
                    if (loader != null) {
                        group.addCommand(loader.createRemoveCacheCommand(context));
                    }
                }
                // After the loop, the app-wide state is reset by removeShortcut and the current
                // profile is cleared.
                removeShortcut();
                setProfile(null);
            }

            @Override
            public void onArbiterResumed(ExecutorSelector executor) {
                ObservableFuture<?> shrinkFuture = null;
                try {
                    // getOrThrow blocks the resumed executor until the group ends, so the shrink
                    // starts only after every deletion has finished.
                    group.execute(executor).observe(Schedulers.immediate(), new CompleteObserver<Object>() {
                        @Override
                        public void onComplete() {
                            log.d("Async part of login is complete");
                        }
                    }).getOrThrow();
                    shrinkFuture = trimCache().execute(executor);
                    // The shrink gets one minute. A timeout cancels it; any other exception is
                    // only logged.
                    shrinkFuture.getOrThrow(1, TimeUnit.MINUTES);
                } catch (TimeoutException e) {
                    log.e("Shrink after logout timeout", e);
                    if (shrinkFuture != null) {
                        shrinkFuture.cancel();
                    }
                } catch (Exception e) {
                    log.e("Shrink after logout exception", e);
                }
            }
        }, true);
	}

	/**
	 * Removes the account from the Android account manager, with no callback and no handler.
	 */
	private void updateClickerToken(MailboxProfile mailboxProfile) {
		final Account account = new Account(mailboxProfile.getLogin(), "com.my.mail");
		Authenticator.getAccountManager(getApplication()).removeAccount(account, (AccountManagerCallback) null, (Handler) null);
	}

	/**
	 * Logs out one account in two phases around an arbiter stop. Before the stop, sending progress
	 * for the login is given a LOGOUT status and image loading stops. After the resume, the
	 * database, cache and file cleanup runs, followed by a shrink limited to one minute.
	 */
	private void logoutAccount(final MailboxContext context, final Command logoutCommand,
			final LogoutLastAccountListener logoutListener, final LogoutAccountAsyncListener logoutAsyncListener) {
		log.d("Logout begin");
		Locator.from(getApplication()).locate(SendMessageProgressReceiver.class)
				.dispatchStatus(SendMessageProgressDetachableStatus.builder().setLogin(context.getProfile().getLogin())
						.setType(NotificationType.LOGOUT).build());
		stopImageLoader();
		// false selects a ten-second timeout for stopping the arbiter.
		stopRequestArbiter(new RequestArbiterStateListener() {

			@Override
			public void onArbiterStopped() {
				// The profile is read from the context before the switch, because
				// switchToNextProfile changes the current account.
				MailboxProfile accountBeforeLogout = context.getProfile();
				clearSmartLockCredential(context);
				updatePrefetcher(context);
				applyProfileSettings(accountBeforeLogout);
				log.d("Switching to next account");
				// Returns the next account, or null when none is left.
				MailboxProfile newAccount = switchToNextProfile(accountBeforeLogout);
				log.d("Switched to account " + newAccount);
				// With no account left, the app-wide state is reset as well.
				if (newAccount == null) {
					removeShortcut();
				}
				if (logoutListener != null) {
					log.d("Notifying UI full logout");
					// The boolean tells the UI whether another account remains after this one.
					logoutListener.onLogout(accountBeforeLogout, newAccount != null);
				} else  {
					log.d("Logout not notified. Listener: " + logoutListener + ", nextProfile: " + newAccount);
				}
				// List listeners hear the removal last, after the switch and the UI notification.
				notifyAccountListRemoved(accountBeforeLogout);
			}

			@Override
			public void onArbiterResumed(ExecutorSelector executor) {

				log.d("Starting async part of logout");
				if (logoutAsyncListener != null) {
					logoutAsyncListener.onLogoutStarted();
				}
				// The group deletes this login's profile, user data, cache entry, pending sync
				// actions and, when a loader exists, its image cache.
				final String login = context.getProfile().getLogin();
				CommandGroup group = new CommandGroup() {
					{
						Application application = getApplication();
						addCommand(new DeleteProfileCommand(application, context.getProfile()));
						addCommand(new ClearUserProfileDataCommand(application, login));
						addCommand(new RemoveAccountDataFromCacheCommand(getDoubledObjectCache(), login));
						addCommand(new DeleteAllPendingSyncActionDbCmd(application, login));
						ImageLoader loader = Locator.from(application).locate(ImageLoaderRepository.class).getAccountImageLoader(login);
						if (loader != null) {
						    addCommand(loader.createRemoveCacheCommand(application));
						}
						// Evaluated as the group is built, after the switch. When the current
						// context has no profile left, the logs and the temp directory are deleted
						// too.
						if (getMailboxContext().getProfile() == null) {
							DirectoryRepository directoryRepository = DirectoryRepository.from(getApplication());
							File logsDir = directoryRepository.getLogsDir();
							addCommand(new CleanLogCommand(logsDir));
							addCommand(new DeleteFilesCommand(Collections.singletonList(directoryRepository.getTempDir())));
						}
						// The optional extra command, the analytics command in
						// logoutCurrentAccount, is added last.
						if (logoutCommand != null) {
						    addCommand(logoutCommand);
						}
					}
				};
				ObservableFuture<?> shrinkFuture = null;
				try {
					group.execute(executor).observe(Schedulers.mainThread(), new CompleteObserver<Object>() {
						@Override
						public void onComplete() {
							log.d("Async part of login is complete");
							// Widget counters are recalculated only when accounts remain. The
							// observer runs on the main thread.
							if (getAccounts().size() != 0) {
								log.d("Request arbitor not stopped: still have accounts");
								log.d("Recalculation widget counters after logout");
								AppWidgetHelper.updateCounters(getApplication(), getTotalUnreadCount());
							}
						}
					}).getOrThrow();
					// The shrink starts only after the group has finished, because getOrThrow
					// blocks until then.
					shrinkFuture = trimCache().execute(executor);
					shrinkFuture.getOrThrow(1, TimeUnit.MINUTES);
				} catch (TimeoutException e) {
					log.e("Shrink after logout timeout", e);
					if (shrinkFuture != null) {
						shrinkFuture.cancel();
					}
				} catch (Exception e) {
					log.e("Shrink after logout exception", e);
				}
			}
		}, false);
	}

	/**
	 * Tells the prefetcher that the account of the context leaves. The app runs no prefetcher
	 * (SetUpPrefetcher sets none up), so there is none to update.
	 */
	private void updatePrefetcher(MailboxContext context) {
	}

	/**
	 * Builds the database shrink, which keeps data newer than getDaysToKeep days across all
	 * SqliteHelper tables. Example: 7 days gives a keep window of 604800000 ms.
	 */
	private LogoutShrinkCommand trimCache() {
		SqliteHelper dataBaseHelper = (SqliteHelper) MailContentProvider.getDataBaseHelper(getApplication(), "com.my.mailbox.content");
		int days = ConfigurationRepository.from(getApplication()).getConfiguration().getLogoutShrinkConfig().getDaysToKeep();
		TimeProvider timeProvider = TimeUtils.Time.create(getApplication());
		TransferImpl trim = new TransferImpl(SqliteHelper.getTables(), new TransferImpl.TransferParams(timeProvider, TimeUnit.DAYS.toMillis(days)), getApplication());
		return new LogoutShrinkCommand(getApplication(), dataBaseHelper, trim);
	}

	/**
	 * Stops the located arbiter with a timeout of 0 or 10 seconds. On the main thread it then
	 * calls onArbiterStopped, resumes the arbiter, and runs onArbiterResumed as a command on it.
	 */
	private void stopRequestArbiter(final RequestArbiterStateListener listener, boolean isTrigger) {
		final RequestArbiter arbiter = Locator.locate(getApplication(), RequestArbiter.class);
		new StopRequestArbiterCommand(arbiter, isTrigger ? 0 : 10, TimeUnit.SECONDS)
				.execute(getSyncExecutorSelector()).observe(Schedulers.mainThread(), new SuccessObserver<Boolean>() {
					@Override
					public void onDone(Boolean result) {
						handleStopped(result);
					}

					public void handleStopped(Boolean result){
						try {
							// false means some arbiter threads did not stop in time. The cleanup
							// goes ahead anyway.
							if (!result) {
								log.w("One or more threads of RequestArbiter was frozen");
							}
							// Runs inside try, so the finally block below still resumes the
							// arbiter and starts the resumed phase if this call throws.
							listener.onArbiterStopped();
                        } finally {
                            arbiter.resume();
							// The resumed phase runs as a command on the arbiter just resumed, on
							// its SYNC executor.
							new OnRequestArbiterResumedCommand(listener).execute(arbiter);
						}
					}
				});
	}

	/**
	 * Per-account cleanup, run while the arbiter is stopped: notifications, the address-book and
	 * last-seen caches, account-manager state, the signature, pending sends, shortcuts and the
	 * notification channel, then initWebView.
	 */
	private void applyProfileSettings(MailboxProfile accountBeforeLogout) {
		log.d("Clearing notifications");
		final NotificationHandler notificationHandler = NotificationHandler.from(getApplication());
		notificationHandler.clearErrorNotification(accountBeforeLogout.getLogin());
        notificationHandler.clearNotification(new ClearNotificationParams.Builder(accountBeforeLogout.getLogin()).build());
		log.d("Cleaning up address book cache");
		AddressBookCache.clear(accountBeforeLogout.getLogin());
		log.d("Cleaning up last seen info cache");
		// clear takes no login, so the last-seen cache is emptied for every account, not just this
		// one.
		LastSeenCache.clear();
        log.d("Marking profile as deleting");
        // isOAuthProfile marks the account as deleting in the account manager.
        isOAuthProfile(accountBeforeLogout);
        log.d("Removing account from cache");
		// Drops the profile from both in-memory caches through forgetProfile.
		forgetProfile(accountBeforeLogout);
		log.d("Removing default subscript");
		BaseSettingsActivity.removeDefaultSignature(getApplication(), accountBeforeLogout.getLogin());
        // updateClickerToken removes the account from the Android account manager.
        updateClickerToken(accountBeforeLogout);
		// Cancels any sending still pending for this login.
		SendMailService.cancelSending(getApplication(), accountBeforeLogout.getLogin());
		log.d("Removing shortcuts with contacts");
		updateShortcut();
        log.d("Removing notification channel for contact");
        NotificationChannelsCompat.from(getApplication()).deleteNewMessageUserChannel(accountBeforeLogout.getLogin());
        log.d("Set up session in browser cookie");
        initWebView();
	}

	/**
	 * App-wide reset when no account is left: widget counters, push unregistration, observers, the
	 * saved current login, the banners flag and the portal widget.
	 */
	private void removeShortcut() {
		log.d("Clearing widget counter");
		AppWidgetHelper.clearCounters(getApplication());
		log.d("Unregister push transport");
		((MailApplication) getApplication()).getPushTransport().unregister();
		log.d("Unregister observers");
		unregisterAll();
		log.d("Deleting saved profiles");
		// getCurrentLoginOrNull removes the cur_account_login preference.
		getCurrentLoginOrNull();
		log.d("Clearing banners downloads flag");
		// notifyContextChanged sets the banners_download preference to true.
		notifyContextChanged();
		log.d("Changing mail Info in PortalWidget");
		PortalWidget.instance.init(getApplication());
	}

	private void isOAuthProfile(final MailboxProfile accountBeforeLogout) {
		Account account = new Account(accountBeforeLogout.getLogin(), "com.my.mail");
		// Marks the account as deleting through the Authenticator.
		Authenticator.markAccountDeleting(Authenticator.getAccountManager(getApplication()), account);
	}

	/**
	 * Picks the first other account. The current profile is set to it unless the current profile
	 * is null or already equal to it, so with no other account left, a non-null current profile is
	 * set to null. Example: current A with B remaining switches to B.
	 */
	private MailboxProfile switchToNextProfile(MailboxProfile accountBeforeLogout) {
		MailboxProfile nextProfile = getTransportType(accountBeforeLogout);
		MailboxProfile currentProfile = getAccountState().getCurrentProfile();
		if (currentProfile != null && !currentProfile.equals(nextProfile)) {
			setProfile(nextProfile);
		}
		return nextProfile;
	}

	/**
	 * Ends the account's sessions on the server. On OK, the auth data in the account manager is
	 * cleared and the listener is told the outcome.
	 */
	@Override
	public void terminateSessions(final String login, final Callback<TerminateSessionListener> callback) {
		final MailboxProfile profile = findProfileByLogin(login);
		final MailboxContext mailContext = new BaseMailboxContext(profile);
		final Context appContext = getApplication();
		final DependentStatusCmd cmd = new DependentStatusCmd(appContext, TerminateSessionsCommand.class, MailboxContextUtil.getLogin(mailContext), MailboxContextUtil.createFolderState(mailContext));
		TerminateSessionsCommand terminateSessionsCommand = new TerminateSessionsCommand(appContext,
				new TerminateSessionsCommand.Params(MailboxContextUtil.getLogin(mailContext), MailboxContextUtil.createFolderState(mailContext)));
		cmd.addCommand(terminateSessionsCommand);
		// The password is cleared on the profile while the command is being built, before the
		// request runs and whatever its result.
		mailContext.getProfile().clearPassword();
        final OnCommandCompleted completion = new OnCommandCompleted() {
            @Override
            public void onCommandComplete(final Command command) {
                // The status decides among the three listener methods; the two error methods
                // receive its toString.
                final CommandStatus<?> commandStatus = (CommandStatus) command.getResult();
                if (ServerCommandBase.statusOK((CommandStatus)commandStatus)) {
                    callback.handle(
                            new DataManager.Call<DataManager.TerminateSessionListener>() {
                                @Override
                                public void call(DataManager.TerminateSessionListener param) {
                                    dispatchOk(param);
                                }

                                public void dispatchOk(DataManager.TerminateSessionListener listener){
                                    listener.onSessionsTerminated();
                                }
                            });
                } else {
                    if (commandStatus instanceof NetworkCommandStatus.ERROR_RETRY_LIMIT_EXCEEDED) {
                        callback.handle(
                                new DataManager.Call<DataManager.TerminateSessionListener>() {
                                    @Override
                                    public void call(DataManager.TerminateSessionListener param) {
                                        dispatchRetryLimit(param);
                                    }

                                    public void dispatchRetryLimit(DataManager.TerminateSessionListener listener){
                                        listener.onRetryLimitExceeded(commandStatus.toString());
                                    }
                                });
                    } else {
                        callback.handle(
                                new DataManager.Call<DataManager.TerminateSessionListener>() {
                                    @Override
                                    public void call(DataManager.TerminateSessionListener param) {
                                        dispatchFailure(param);
                                    }

                                    public void dispatchFailure(DataManager.TerminateSessionListener listener){
                                        listener.onFailure(commandStatus.toString());
                                    }
                                });
                    }
                }
            }
        };
        executeCommand(cmd, new OnCommandCompleted() {
            @Override
            public void onCommandComplete(Command command) {
                // Auth data is cleared only on OK, before completion tells the listener.
                if (ServerCommandBase.statusOK((CommandStatus) cmd.getResult())) {
                    clearAuthData();
                }
                completion.onCommandComplete(command);
            }

            // Sets the tokens under the five keys to null, then clears the password and marks the
            // account unauthorized.
            private void clearAuthData() {
                AccountManagerWrapper am = Authenticator.getAccountManager(appContext.getApplicationContext());
                Account account = new Account(login, "com.my.mail");
                final String[] keys = new String[] {
                        "ru.pelraro",
                        "security_tokens_extra",
                        "ru.pelraro.mpop.token",
                        "ru.pelraro.oauth2.access",
                        "ru.pelraro.oauth2.refresh"
                };
                for (final String key : keys) {
                    am.setAuthToken(account, key, null);
                }
                am.setPassword(account, null);
                am.setUserData(account, "key_unauthorized", "value_unauthorized");
            }
        });
	}

	@Override
	public void requestSync(Account account, String authority, Bundle extras) {
		// Regular sync; requestExpeditedSync differs only in calling setExpedited on the params.
		requestSyncCommand(account, authority, extras, false);
	}

	@Override
	public void requestExpeditedSync(Account account, String authority, Bundle extras) {
		requestSyncCommand(account, authority, extras, true);
	}

	/**
	 * Runs the sync command on the located arbiter with no listener.
	 */
	private void requestSyncCommand(Account account, String authority, Bundle extras, boolean isExpedited) {
		RequestSyncCommand.Params params = new RequestSyncCommand.Params(account, authority, extras);
		if (isExpedited) {
			params.setExpedited();
		}
		RequestSyncCommand requestSyncCommand = new RequestSyncCommand(getApplication(), params);
		requestSyncCommand.execute(Locator.locate(getApplication(), RequestArbiter.class));
	}

	/**
	 * Requests a manual, expedited sync of the current account for the given authority. Nothing
	 * happens without a current profile.
	 */
	@Override
	public void requestManualSync(String authority) {
		final MailboxProfile profile = getMailboxContext().getProfile();
		if (profile != null) {
			Account account = new Account(profile.getLogin(), "com.my.mail");
			// The expedited flag goes in through the extras here. requestSync does not call
			// setExpedited on the params.
			Bundle extras = new Bundle();
			extras.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true);
			extras.putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, true);
			requestSync(account, authority, extras);
		}
	}

	/**
	 * Removes cur_account_login from the default preferences. apply writes in the background.
	 */
	private void getCurrentLoginOrNull() {
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getApplication()).edit();
		editor.remove("cur_account_login");
		editor.apply();
	}

	/**
	 * Sets banners_download to true in the default preferences.
	 */
	private void notifyContextChanged() {
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getApplication()).edit();
		editor.putBoolean("banners_download", true);
		editor.apply();
	}

	/**
	 * Removes the profile from both the doubled-object cache and the account cache, keyed by its
	 * login.
	 */
	private void forgetProfile(MailboxProfile profile) {
		getDoubledObjectCache().remove(MailboxProfile.class, profile.getLogin());
		getMailCache().getAccountCache().remove(profile.getLogin());
	}

	public MailboxProfile getAccountLogins() {
		// Uses the base context's profile as the one to skip.
		return getTransportType(getBaseMailboxContext().getProfile());
	}

	/**
	 * Another account than the current one to switch to, null when none is left.
	 */
	public MailboxProfile findNextProfile() {
		return getTransportType(getMailboxContext().getProfile());
	}

	/**
	 * Returns the first account, in getAccounts order, that is not equal to the given one, or
	 * null. Example: with accounts A and B, passing A returns B, and passing null returns A.
	 */
	public MailboxProfile getTransportType(MailboxProfile accountLogin) {
		for (MailboxProfile item : getAccounts())
			if (!item.equals(accountLogin)) {
				return item;
			}
		return null;
	}

	/**
	 * Stores the message parameters through a serial database command. The listener reads the
	 * stored params back from the response.
	 */
	@Override
	public void sendMessage(SendMessagePersistParamsImpl sendMessageParams, final Callback<SendMessageListener> callback) {
		executeCommand(SerialCommand.of(new PrepareAndInsertMessageParamsCmd(getApplication(), sendMessageParams)), createSendMessageListener(callback));
	}

	/**
	 * Marks the money attachment TO_CANCEL locally. On every completion, whatever its result,
	 * AttachMoney observers are notified, the cancellation worker is scheduled, and the optional
	 * listener is called.
	 */
	@Override
	public void cancelAttachMoney(final String attachMoneyInternalId, final OnCommandCompleted onCompleted) {
		executeCommand(new UpdateAttachMoneyInternalState(getApplication(), new UpdateAttachMoney.Params<AttachMoney>(attachMoneyInternalId, AttachMoney.State.TO_CANCEL)), new OnCommandCompleted() {
			@Override
			public void onCommandComplete(Command command) {
				notifyResourceChanged(AttachMoney.CONTENT_URI);
				scheduleSync();
				if (onCompleted != null) {
					onCompleted.onCommandComplete(command);
				}
			}

			private void scheduleSync() {
				// The fixed unique name and the network constraint are set on the work request
				// handed to WorkScheduler.
				WorkRequest request = new WorkRequest.Builder(SyncCancelledTransactionsWorker.class, "SyncCancelledTransactionWorkerUniqueId")
						.setConstraints(WorkRequest.Constraints.NETWORK)
						.build();
				Locator.locate(getApplication(), WorkScheduler.class)
						.schedule(request);
			}
		});
	}

	@Override
	public void insertAttachMoney(AttachMoney attachMoney, String login) {
		// Sets the account on the caller's object before inserting, so that instance is changed.
		attachMoney.setAccount(login);
		runCommand(new InsertAttachMoneyCmd(getApplication(), attachMoney));
	}

	@Override
	public void resendMessage(long sendParams, SendMessagePersistParamsImpl sendMessageParams, final Callback<SendMessageListener> callback) {
		// The delete of the old stored parameters, id sendParams, is put in front, so it runs
		// before the new ones are prepared and inserted.
		PrepareAndInsertMessageParamsCmd cmd = new PrepareAndInsertMessageParamsCmd(getApplication(), sendMessageParams);
		cmd.addCommandAtFront(new DeleteSendMessageParamsCmd(getApplication(), sendParams));
		executeCommand(SerialCommand.of(cmd), createSendMessageListener(callback));
	}

	private OnCommandCompleted createSendMessageListener(final Callback<SendMessageListener> callback) {
		return new OnCommandCompleted() {
			@Override
			public void onCommandComplete(Command cmd) {
				// Success needs a successful database result with a count above zero. Its item is
				// passed on as the stored params.
				if (DatabaseCommandBase.isSuccess(cmd.getResult()) && ((AsyncDbHandler.CommonResponse) cmd.getResult()).getCount() > 0) {
					final SendMessagePersistParamsImpl impl = (SendMessagePersistParamsImpl) ((AsyncDbHandler.CommonResponse<SendMessagePersistParamsImpl, ?>) cmd.getResult()).getItem();
					callback.handle(new Call<SendMessageListener>() {
						@Override
						public void call(SendMessageListener listener) {
							listener.onSuccess(impl);
						}
					});
				} else {
					callback.handle(new Call<SendMessageListener>() {
						@Override
						public void call(SendMessageListener listener) {
							listener.onError();
						}
					});

				}
			}
		};
	}

	/**
	 * Checks account, network and write-storage permission first, then downloads on the current
	 * context. The returned Cancelable can stop the download.
	 */
	@Override
	public Cancelable downloadAttaches(Collection<AttachInformation> attachInformation, String downloadFolderName, String folderLogin, Uri downloadFolderUri, ProgressListener<AttachesDownloadCmd.ProgressHolder> progressListener, final Callback<LoadAttachListener> callback) throws AccessibilityException {
		getAccessChecker().withAccountCheck().withNetworkCheck().withPermissionCheck(Permission.WRITE_EXTERNAL_STORAGE).check();
		final OnCommandCompleted listener = new OnCommandCompleted() {
			@Override
			public void onCommandComplete(Command cmd) {
				Object result = cmd.getResult();
				// OK gives the map of per-attachment results, ERROR_ATTACH_NOT_FOUND has its own
				// callback, and every other status gives onError.
				if (ServerCommandBase.statusOK(result)) {
					final Map<String, AttachRequest.Result> data = ((CommandStatus.OK<Map<String, AttachRequest.Result>>) result).getData();
					callback.handle(new Call<LoadAttachListener>() {
						@Override
						public void call(LoadAttachListener listener) {
							listener.onSuccess(data);
						}
					});
				} else if (result instanceof MailCommandStatus.ERROR_ATTACH_NOT_FOUND) {
					callback.handle(new Call<LoadAttachListener>() {
						@Override
						public void call(LoadAttachListener listener) {
							listener.onAttachNotFound();
						}
					});
				} else {
					callback.handle(new Call<LoadAttachListener>() {
						@Override
						public void call(LoadAttachListener listener) {
							listener.onError();
						}
					});
				}
			}
		};

		return executeCommand(new AttachesDownloadCmd(getApplication(), getMailboxContext(),
				attachInformation, downloadFolderName, folderLogin, downloadFolderUri,
				progressListener), listener);
	}

	/**
	 * Loads the attach links for the message's link group, sender and id, and passes the resulting
	 * list on.
	 */
	@Override
	public void refreshAttachLinks(AccessCallBackHolder accessCallBackHolder, MailMessageContent mailMessageContent, final Callback<RefreshAttachLinksListener> callback) throws AccessibilityException {
		getAccessChecker().withAccountCheck().check();
		AttachLinkLoadCommand.Params linkLoadParams = new AttachLinkLoadCommand.Params(mailMessageContent.getAttachLinkGroupId(),
				mailMessageContent.getFrom(),
				mailMessageContent.getId(),
				MailboxContextUtil.getLogin(getMailboxContext()),
				MailboxContextUtil.createFolderState(getMailboxContext()));
		AttachLinkLoadCommand attachLinkLoadCommand = new AttachLinkLoadCommand(getApplication(), linkLoadParams);
		executeCommand(new AttachLinkCmd(getApplication(), getMailboxContext(), mailMessageContent, attachLinkLoadCommand), new OnCommandCompleted() {
			@Override
			public void onCommandComplete(Command command) {
				final Object result = command.getResult();
				// A completion that is not an AttachLinkCmd, or whose database result failed,
				// gives onError and stops there.
				if (!(command instanceof AttachLinkCmd) || !DatabaseCommandBase.isSuccess(result)) {
					callback.handle(new Call<RefreshAttachLinksListener>() {
						@Override
						public void call(RefreshAttachLinksListener listener) {
							listener.onError();
						}
					});
					return;
				}

				final List<AttachLink> list = ((AsyncDbHandler.CommonResponse<AttachLink, ?>) result).getItems();
				callback.handle(new Call<RefreshAttachLinksListener>() {
					@Override
					public void call(RefreshAttachLinksListener listener) {
						listener.onSuccess(list);
					}
				});
			}
		});
	}

	/**
	 * Checks account and network, then saves the attachments to the cloud folder named in string
	 * resources.
	 */
	@Override
	public void saveAttachesToCloud(AccessCallBackHolder accessCallBackHolder, final Callback<SaveAttachToCloudListener> callback,
	                                Collection<Attach> attaches) throws AccessibilityException {
		getAccessChecker().withAccountCheck().withNetworkCheck().check();
		MailboxContext mailbox = getMailboxContext();

		DependentStatusCmd dependentStatusCmd = new DependentStatusCmd(getApplication(),
				SaveAttachmentsToCloudCommand.class, MailboxContextUtil.getLogin(mailbox),
				MailboxContextUtil.createFolderState(mailbox));
		String cloudFolder = getApplication().getString(com.my.mail.R.string.cloud_folder_to_save);
		dependentStatusCmd.addCommand(new SaveAttachmentsToCloudCommand(getApplication(),
				new SaveAttachmentsToCloudCommand.Params(mailbox, attaches, cloudFolder)));

		OnCommandCompleted listener = new OnCommandCompleted() {
			@Override
			public void onCommandComplete(Command cmd) {
				Object result = cmd.getResult();
				// Success passes the target folder and files, a full cloud has its own callback,
				// and anything else gives onError.
				if (ServerCommandBase.statusOK(result)) {
					final SaveAttachmentsToCloudCommand.Result data = ((CommandStatus.OK<SaveAttachmentsToCloudCommand.Result>) result).getData();
					callback.handle(new Call<SaveAttachToCloudListener>() {
						@Override
						public void call(SaveAttachToCloudListener listener) {
							listener.onSuccess(data.getFolder(), data.getFiles());
						}
					});
				} else if (result instanceof MailCommandStatus.ERROR_CLOUD_IS_FULL) {
					callback.handle(new Call<SaveAttachToCloudListener>() {
						@Override
						public void call(SaveAttachToCloudListener listener) {
							listener.onCloudIsFull();
						}
					});
				} else {
					callback.handle(new Call<SaveAttachToCloudListener>() {
						@Override
						public void call(SaveAttachToCloudListener listener) {
							listener.onError();
						}
					});
				}
			}
		};

		executeCommand(dependentStatusCmd, listener);
	}

	/**
	 * Creates the folder on the server, then syncs with SyncCommandBuilder.create, whereas
	 * updateFolder and deleteFolder use forMessages.
	 */
	@Override
	public void createFolder(AccessCallBackHolder accessCallBackHolder, MailBoxFolder folder, final Callback<CreateFolderListener> callback) throws AccessibilityException {
		MailboxContext mailbox = parseTransportType(folder.getAccountName());

		DependentStatusCmd dependentStatusCmd = new DependentStatusCmd(getApplication(),
				CreateFolder.class, MailboxContextUtil.getLogin(mailbox),
				MailboxContextUtil.createFolderState(mailbox));
		dependentStatusCmd.addCommand(new CreateFolder(getApplication(),
				new CreateFolder.Params(folder.getName(), MailboxContextUtil.getLogin(mailbox), MailboxContextUtil.createFolderState(mailbox))));
		LoadMailsParams params = new LoadMailsParams<>(mailbox, 0L, 0, 0);
		dependentStatusCmd.addCommand(SyncCommandBuilder.create(getApplication())
				.build(params));

		OnCommandCompleted listener = new OnCommandCompleted() {
			@Override
			public void onCommandComplete(Command cmd) {
				if (ServerCommandBase.statusOK(cmd.getResult())) {
					callback.handle(new Call<CreateFolderListener>() {
						@Override
						public void call(CreateFolderListener listener) {
							listener.onSuccess();
						}
					});
				} else {
					// The failure text is the result class name from getResultClassName.
					final String error = new CommandResultLogEvaluator().getResultClassName(cmd);
					callback.handle(new Call<CreateFolderListener>() {
						@Override
						public void call(CreateFolderListener listener) {
							listener.onError(error);
						}
					});
				}
			}
		};

		executeCommand(dependentStatusCmd, new OnAuthCommandCompletedWithListener(accessCallBackHolder, mailbox.getProfile(), this, listener));
	}

	/**
	 * Checks account and network, then runs the caller's command wrapped for the current account.
	 * The Unchecked wrapper forwards cancelled commands too, and a non-OK result gives onError.
	 */
	@Override
	public Cancelable shareApp(AccessCallBackHolder accessCallBackHolder, Command cmd, final Callback<ShareAppListener> callback) throws AccessibilityException {
		getAccessChecker().withAccountCheck().withNetworkCheck().check();
		OnCommandCompleted listener = new OnCommandCompleted() {
			@Override
			public void onCommandComplete(Command cmd) {
				if (ServerCommandBase.statusOK(cmd.getResult())) {
					callback.handle(new Call<ShareAppListener>() {
						@Override
						public void call(ShareAppListener listener) {
							listener.onSuccess();
						}
					});
				} else {
					callback.handle(new Call<ShareAppListener>() {
						@Override
						public void call(ShareAppListener listener) {
							listener.onError();
						}
					});
				}
			}
		};

		return executeCommand(AuthorizedCommandImpl.wrap(getApplication(), MailboxContextUtil.getLogin(getMailboxContext()),
				MailboxContextUtil.createFolderState(getMailboxContext()), cmd), new OnAuthCommandCompletedWithListenerUnchecked(accessCallBackHolder, getMailboxContext().getProfile(), this, listener));
	}

	/**
	 * Checks account and network, then runs the folder login on the current context.
	 * onAuthRequired, however, receives the profile of the mailboxContext argument.
	 */
	@Override
	public void folderLogin(AccessCallBackHolder accessCallBackHolder, final MailboxContext mailboxContext, FolderLogin folderLogin, final FolderLoginListener listener) throws AccessibilityException {
		getAccessChecker().withAccountCheck().withNetworkCheck().check();
		OnCommandCompleted commandCompleted = new OnCommandCompleted() {
			@Override
			public void onCommandComplete(Command cmd) {
				// Cancellation is checked before any status. After it come NO_AUTH,
				// FOLDER_ACCESS_DENIED, OK, and then the general error.
				if (!cmd.isCancelled()) {
					if (cmd.getResult() instanceof NetworkCommandStatus.NO_AUTH) {
						MailboxProfile profile = mailboxContext.getProfile();
						listener.onAuthRequired(profile);
					} else if (cmd.getResult() instanceof NetworkCommandStatus.FOLDER_ACCESS_DENIED) {
						listener.onAccessDenied();
					} else if (ServerCommandBase.statusOK(cmd.getResult())) {
						listener.onSuccess();
					} else {
						listener.onError();
					}
				} else {
					listener.onCancelled();
				}
			}
		};

		executeCommand(new FolderLoginCmd(getApplication(), getMailboxContext(), folderLogin), commandCompleted);
	}

	/**
	 * Checks the filter's move target folder before running, then adds the filter on login's
	 * account.
	 */
	@Override
	public void createFilter(String accountName, AccessCallBackHolder accessCallBackHolder, final FilterParameters filterParameters, final Callback<CreateFilterListener> callback) throws AccessibilityException {
		MailboxContext mailboxContext = parseTransportType(accountName);
		prepareMoveFolder(accessCallBackHolder, filterParameters);
		OnCommandCompleted commandCompleted = new OnCommandCompleted() {
			@Override
			public void onCommandComplete(Command command) {
				final AddFilterCmd cmd = (AddFilterCmd) command;
				final List<String> data = cmd.getFilterIds();
				if (ServerCommandBase.statusOK(cmd.getResult())) {
					callback.handle(new Call<CreateFilterListener>() {
						@Override
						public void call(CreateFilterListener listener) {
							listener.onSuccessForProfiles(data);
						}
					});
				} else {
					// The over-limit and already-exists flags are read inside the Call, when the
					// listener runs, and are tried in that order.
					final String errorMessage = new CommandResultLogEvaluator().getResultClassName(cmd);
					callback.handle(new Call<CreateFilterListener>() {
						@Override
						public void call(CreateFilterListener listener) {
							if (cmd.isOverLimit()) {
								listener.onLimitExceeded(errorMessage);
							} else if (cmd.isAlreadyExists()) {
								listener.onFilterExists(errorMessage);
							} else {
								listener.onError(errorMessage);
							}
						}
					});
				}
			}
		};
		executeCommand(new AddFilterCmd(getApplication(), mailboxContext, filterParameters), new OnAuthCommandCompletedWithListener(accessCallBackHolder, mailboxContext.getProfile(), this, commandCompleted));
	}

	/**
	 * Both outcomes pass the filter ids. Success also passes the id reported by the command.
	 */
	@Override
	public void updateFilter(String filterId, AccessCallBackHolder accessCallBackHolder, final FilterParameters filterParameters, String accountName, final Callback<UpdateFilterListener> callback) throws AccessibilityException {
		MailboxContext mailboxContext = parseTransportType(accountName);
		OnCommandCompleted commandCompleted = new OnCommandCompleted() {
			@Override
			public void onCommandComplete(Command cmd) {
				final UpdateFilterCmd updateFilterCmd = (UpdateFilterCmd) cmd;
				final List<String> data = updateFilterCmd.getFilterIds();
				if (ServerCommandBase.statusOK(cmd.getResult())) {
					final String filterId = updateFilterCmd.getFilterId();
					callback.handle(new Call<UpdateFilterListener>() {
						@Override
						public void call(UpdateFilterListener listener) {
							listener.onSuccess(data, filterId);
						}
					});
				} else {
					final String errorMessage = new CommandResultLogEvaluator().getResultClassName(cmd);
					callback.handle(new Call<UpdateFilterListener>() {
						@Override
						public void call(UpdateFilterListener listener) {
							listener.onError(data, errorMessage);
						}
					});
				}
			}
		};
		prepareMoveFolder(accessCallBackHolder, filterParameters);
		executeCommand(new UpdateFilterCmd(getApplication(), mailboxContext, filterParameters, filterId),
				new OnAuthCommandCompletedWithListener(accessCallBackHolder, mailboxContext.getProfile(), this, commandCompleted));
	}

	/**
	 * Checks the folder the filter moves mail into. getFolder may return null and start a reload
	 * for an id that is not known yet.
	 */
	private void prepareMoveFolder(final AccessCallBackHolder holder,
								   final FilterParameters filterParameters) throws AccessibilityException {
		MailBoxFolder folder = getFolder(holder, filterParameters.getMoveFolderId());
		getAccessChecker().checkFolder(folder);
	}

	/**
	 * Checks account and network, then runs the existence check on requestArbiter. The caller
	 * reads the result from the future.
	 */
	@Override
	public CommandFutureResult checkFilterExists(final FilterParameters parameters)
			throws AccessibilityException {
		getAccessChecker().withAccountCheck().withNetworkCheck().check();
		MailboxContext mailboxContext = getMailboxContext();
		CheckFilterExistingCmd cmd = new CheckFilterExistingCmd(getApplication(), mailboxContext, parameters);
		return new CommandFutureResult<>(cmd.execute(requestArbiter), cmd);
	}

	/**
	 * Deletes login's account on the server. RequestCommandListener expects a TokenResult inside
	 * OK.
	 */
	@Override
	public void deleteAccount(AccessCallBackHolder accessCallBackHolder, String login, final Callback<AccountActionListener> callback) throws AccessibilityException {
		MailboxContext mailbox = parseTransportType(login);
		RequestCommandListener listener = new RequestCommandListener(callback);
		DeleteAccountCommand deleteAccountCmd = new DeleteAccountCommand(getApplication(),
				new DeleteAccountCommand.Params(mailbox));
		AuthorizedCommandImpl cmd = AuthorizedCommandImpl.wrap(getApplication(),
				MailboxContextUtil.getLogin(mailbox),
				MailboxContextUtil.createFolderState(mailbox), deleteAccountCmd);
		executeCommand(cmd, new OnAuthCommandCompletedWithListener(accessCallBackHolder, mailbox.getProfile(), this, listener));
	}

	/**
	 * Sends tokens for the DELETE_ACCOUNT target, together with the phone saved for this account.
	 */
	@Override
	public void requestAccountDeletion(AccessCallBackHolder accessCallBackHolder, String login,
									   String tokenStr, final Callback<AccountActionListener> callback) throws AccessibilityException {
		MailboxContext mailbox = parseTransportType(login);
		String accountPhone = AccountPhoneSettingsActivity.getAccountPhone(getApplication(), login);
		TokensSendCommand command = new TokensSendCommand(getApplication(), new TokensSendCommand.Params(mailbox, tokenStr, TokensSendCommand.Target.DELETE_ACCOUNT, accountPhone));
		RequestCommandListener listener = new RequestCommandListener(callback);
		AuthorizedCommandImpl cmd = AuthorizedCommandImpl.wrap(getApplication(),
				MailboxContextUtil.getLogin(mailbox),
				MailboxContextUtil.createFolderState(mailbox), command);
		executeCommand(cmd, new OnAuthCommandCompletedWithListener(accessCallBackHolder, mailbox.getProfile(), this, listener));
	}

	/**
	 * Same as requestAccountDeletion, with the CHECK_PHONE target.
	 */
	@Override
	public void checkPhone(AccessCallBackHolder accessCallBackHolder, String login,
	                       String tokenStr, final Callback<AccountActionListener> callback) throws AccessibilityException {
		MailboxContext mailbox = parseTransportType(login);
		RequestCommandListener listener = new RequestCommandListener(callback);
		String accountPhone = AccountPhoneSettingsActivity.getAccountPhone(getApplication(), login);
		TokensSendCommand command = new TokensSendCommand(getApplication(),
				new TokensSendCommand.Params(mailbox, tokenStr,
						TokensSendCommand.Target.CHECK_PHONE, accountPhone));
		AuthorizedCommandImpl cmd = AuthorizedCommandImpl.wrap(getApplication(),
				MailboxContextUtil.getLogin(mailbox),
				MailboxContextUtil.createFolderState(mailbox), command);

		executeCommand(cmd, new OnAuthCommandCompletedWithListener(accessCallBackHolder, mailbox.getProfile(), this, listener));
	}

    /**
     * Points at the same provider as cloudInfoProvider; it is assigned in the constructor.
     */
    private final AppCloudInfoProvider appCloudInfoProvider;

    /**
     * Sends CHANGE_PHONE tokens through executeAuthorized, for the context of login.
     */
    @Override
    public void sendChangePhoneTokens(AccessCallBackHolder accessCallBackHolder, String login, String phone, String authToken, Callback<AccountActionListener> callback) throws AccessibilityException {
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
        executeAuthorized(accessCallBackHolder, mailboxContext, cmd, listener);
    }

    /**
     * Asks the server to check the phone of login's account. CheckPhoneCommand takes
     * DeleteAccountCommand.Params for its context.
     */
    @Override
    public void checkPhone(AccessCallBackHolder accessCallBackHolder, String login, Callback<AccountActionListener> callback) throws AccessibilityException {
        final MailboxContext mailboxContext = getMailboxContextForLogin(login);
        RequestCommandListener listener = new RequestCommandListener(callback);
        CheckPhoneCommand cmd = new CheckPhoneCommand(
                getApplication(),
                new DeleteAccountCommand.Params(mailboxContext)
        );
        executeAuthorized(accessCallBackHolder, mailboxContext, cmd, listener);
    }

    /**
     * Confirms the phone code. OK yields a token for the next step, and other results are mapped
     * by toRequestError.
     */
    @Override
    public void checkPhoneConfirm(AccessCallBackHolder accessCallBackHolder, String login, String phone, String code, final Callback<CheckPhoneConfirmListener> callback) throws AccessibilityException {
        final MailboxContext mailboxContext = getMailboxContextForLogin(login);
        OnCommandCompleted listener = new OnCommandCompleted() {
            @Override
            public void onCommandComplete(Command cmd) {
                @SuppressWarnings("unchecked")
                CommandStatus result = (CommandStatus) cmd.getResult();
                if (result instanceof CommandStatus.OK) {
                    CheckPhoneConfirmCommand.Result data = (CheckPhoneConfirmCommand.Result) result.getData();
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
        executeAuthorized(accessCallBackHolder, mailboxContext, cmd, listener);
    }

    /**
     * Maps a failed status to a RequestError, tested in this order: retry limit, attempts
     * exceeded, Integer data as a general error, server error with code and message, and a general
     * error otherwise. Example: data of type ErrorForFlurry with code 5 gives serverError(5, its
     * message).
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

    /**
     * Looks login up in the address book with no access check and no authorization wrapper.
     */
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
                // Example: found false with a failed check gives true, while found false with a
                // successful check gives false.
                callback.handle(new Call<CheckEmailInAddressBookListener>() {
                    @Override
                    public void call(CheckEmailInAddressBookListener delegate) {
                        delegate.onResult(hasInAB);
                    }
                });
            }
        });
    }

    /**
     * Changes the phone using the token from the confirmation step, through executeAuthorized.
     */
    @Override
    public void changePhone(AccessCallBackHolder accessCallBackHolder, String login, String phone, String token, Callback<AccountActionListener> callback) throws AccessibilityException {
        final MailboxContext mailboxContext = getMailboxContextForLogin(login);
        RequestCommandListener listener = new RequestCommandListener(callback);
        ChangePhoneCommand cmd = new ChangePhoneCommand(
                getApplication(),
                new ChangePhoneCommand.Params(mailboxContext, phone, token)
        );
        executeAuthorized(accessCallBackHolder, mailboxContext, cmd, listener);
    }

    @Override
    public void confirmNewPhone(AccessCallBackHolder accessCallBackHolder, String login, String phone, String code, final Callback<ConfirmNewPhoneListener> callback) throws AccessibilityException {
        final MailboxContext mailboxContext = getMailboxContextForLogin(login);
        OnCommandCompleted listener = new OnCommandCompleted() {
            @Override
            public void onCommandComplete(Command cmd) {
                @SuppressWarnings("unchecked")
                CommandStatus result = (CommandStatus) cmd.getResult();
                // Tests success with statusOK, whereas checkPhoneConfirm tests for an OK instance.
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
        executeAuthorized(accessCallBackHolder, mailboxContext, cmd, listener);
    }

    /**
     * The anonymous subclass turns any response into an EmptyResult, so an OK status carries no
     * data and the listener's onSuccess takes no arguments.
     */
    @Override
    public void deleteAccount(AccessCallBackHolder accessCallBackHolder, String login, String phone, String authToken, final Callback<DeleteAccountListener> callback) throws AccessibilityException {
        final MailboxContext mailboxContext = getMailboxContextForLogin(login);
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
        executeAuthorized(accessCallBackHolder, mailboxContext, cmd, listener);
    }

    @Override
    public boolean updateThreadHelper(String login, boolean isEnable, HelpersRepository.UpdateOperationListener listener) {
        // Updates the thread helper without marking it read.
        return updateHelperTransaction(login, isEnable, listener, false);
    }

    @Override
    public boolean updateThreadHelperAndMarkRead(String login, boolean isEnable, HelpersRepository.UpdateOperationListener listener) {
        return updateHelperTransaction(login, isEnable, listener, true);
    }

    /**
     * Starts a helper update only when the state actually changes, and returns false when the
     * wanted state equals the local threads setting. Example: threads on and isEnable true returns
     * false and sends nothing.
     */
    private boolean updateHelperTransaction(String login, boolean isEnable, HelpersRepository.UpdateOperationListener listener, boolean isEmailRead) {
        boolean isChanged = isEnable != ThreadPreferenceActivity.isThreadsEnabled(getApplication(), login);
        if (isChanged) {
            BaseMailboxContext mailboxContext = new BaseMailboxContext(findProfileByLogin(login));
            HelperUpdateTransaction transaction = new HelperUpdateTransaction(HelperType.THREAD_HELPER.getIndex()).setEnabled(isEnable);
            if (isEmailRead) {
                // Used only by updateThreadHelperAndMarkRead.
                transaction.markRead();
            }
            HelpersRepositoryImpl.getInstance(getApplication()).update(mailboxContext, transaction, listener);
            return true;
        }
        return false;
    }

    /**
     * Clears the mail items of login, with the repository factory of the reference-table keeper
     * and no listener.
     */
    @Override
    public void clearMailItems(String login) {
        ReferenceTableStateKeeper keeper = ReferenceTableStateKeeper.getInstance(getApplication());
        ReferenceRepoFactory factory = keeper.getRepoFactory();
        executeCommand(new ClearMailItemsDbCommand(getApplication(), login, factory));
    }

    /**
     * Sends the meta-threads option to the server for login's account.
     */
    @Override
    public void enableMetaThreadsOnServer(final boolean isEnable, final String login, final MetaThreadsOptionChangeListener listener) {
        final EnableMetaThreadsOnServerCommand command = new EnableMetaThreadsOnServerCommand(getApplication(),
                new BaseMailboxContext(findProfileByLogin(login)), isEnable);
        executeCommand(command, new OnCommandCompleted() {
            @Override
            public void onCommandComplete(Command cmd) {
                boolean isSuccessfully = ServerCommandBase.statusOK(command.getResult());
                // On OK, an account sync is requested before the listener hears the new state. A
                // failure only gives onError.
                if (isSuccessfully) {
                    requestAccountSync(login, new Bundle());
                    listener.onOptionChanged(isEnable);
                } else {
                    listener.onError();
                }
            }
        });
    }

    /**
     * Skips the update when the local to-myself setting already matches nextState.
     */
    @Override
    public void updateMetaThreadHelper(String login, boolean nextState, HelpersRepository.UpdateOperationListener listener) {
        if (ThreadPreferenceActivity.isToMyselfMetaThreadEnabled(getApplication(), login) != nextState) {
            BaseMailboxContext mailboxContext = new BaseMailboxContext(findProfileByLogin(login));
            HelperUpdateTransaction transaction = new HelperUpdateTransaction(HelperType.TO_MYSELF_METATHREAD_HELPER.getIndex());
            transaction.setEnabled(nextState);
            HelpersRepositoryImpl.getInstance(getApplication()).update(mailboxContext, transaction, listener);
        }
    }

    /**
     * Resets the run counter before syncing the current profile's settings.
     */
    @Override
    public void syncAppSettings() {
        AppSettingsSync settingsSync = AppSettingsSync.getInstance(getApplication());
        settingsSync.resetRunCount();
        settingsSync.syncProfile(getMailboxContext().getProfile());
    }

    /**
     * Only an OK result stores is_synced_account_acceptance_privacy_agreement as the string true.
     * Any other result leaves the stored value unchanged.
     */
    @Override
    public void sendPrivacyAgreementAcceptance(final MailboxContext context, boolean isAccept) {
        executeCommand(new UserEditCommandFactory(getApplication(), context).createPrivacyAgreementCommand(isAccept), new OnCommandCompleted() {
            @Override
            public void onCommandComplete(Command cmd) {
                if (cmd.getResult() instanceof CommandStatus.OK) {
                    Account account = new Account(context.getProfile().getLogin(), "com.my.mail");
                    Authenticator.getAccountManagerWrapper(getApplication()).setUserData(account, "is_synced_account_acceptance_privacy_agreement", Boolean.toString(true));
                }
            }
        });
    }

    @Override
    public boolean hasProfileForLogin(String login) {
        // Returns the result of isPrivacyAgreementAccepted for this login.
        return isPrivacyAgreementAccepted(getApplication(), login);
    }

    /**
     * Sets the synced acceptance flag to false for every account returned by getAccounts.
     */
    @Override
    public void resetSyncedAccountsAcceptance() {
        AccountManagerWrapper manager = Authenticator.getAccountManagerWrapper(getApplication());
        for (MailboxProfile profile : getAccounts()) {
            manager.setUserData(new Account(profile.getLogin(), "com.my.mail"), "is_synced_account_acceptance_privacy_agreement", Boolean.toString(false));
        }
    }

    /**
     * Stores the date as milliseconds since the epoch in the default preferences.
     */
    @Override
    public void setPrivacyPolicyAcceptanceDate(Date date) {
        PreferenceManager.getDefaultSharedPreferences(getApplication())
                .edit()
                .putLong("privacy_policy_acceptance_date", date.getTime())
                .apply();
    }

    @Override
    public Date getPrivacyPolicyAcceptanceDate() {
        return getPrivacyPolicyAcceptanceDate(getApplication());
    }

    /**
     * Device-wide preference, shared by all accounts, unlike the per-account newsletter values
     * kept in account user data.
     */
    @Override
    public void setNewslettersCheckboxShown(boolean isShown) {
        PreferenceManager.getDefaultSharedPreferences(getApplication())
                .edit()
                .putBoolean("was_shown_receive_newslatters_checkbox", isShown)
                .apply();
    }

    @Override
    public boolean wasNewslettersCheckboxShown() {
        return PreferenceManager.getDefaultSharedPreferences(getApplication())
                .getBoolean("was_shown_receive_newslatters_checkbox", false);
    }

    @Override
    public void setAcceptReceiveNewsletters(boolean value) {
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

    /**
     * Account user data stores strings. parseBoolean turns a missing value, null, into false.
     */
    @Override
    public boolean isAcceptReceiveNewsletter(String login) {
        Account account = new Account(login, "com.my.mail");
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
        return Boolean.parseBoolean(Authenticator.getAccountManagerWrapper(getApplication()).getUserData(account, "was_selected_receive_newsletters"));
    }

    /**
     * Requires both a profile valid in the account manager and the feature enabled for its login;
     * an invalid profile short-circuits the second check.
     */
    @Override
    public boolean isFeatureOneAvailable(MailboxProfile profile) {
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

    /**
     * Reads was_login, false by default, which setProfile sets the first time a current profile
     * appears.
     */
    @Override
    public boolean wasLoggedIn() {
        return PreferenceManager.getDefaultSharedPreferences(getApplication()).getBoolean("was_login", false);
    }

    @Override
    public void setLoggedIn() {
        PreferenceManager.getDefaultSharedPreferences(getApplication())
                .edit()
                .putBoolean("was_login", true)
                .apply();
    }

    /**
     * Reads the stored send parameters by message id. A null item gives onNotFound.
     */
    @Override
    public void getSendMessagePersistParams(long messageId, final Callback<GetSendMessagePersistParamListener> callback) {
        final OnCommandCompleted listener = new OnCommandCompleted() {
            @Override
            public void onCommandComplete(Command cmd) {
                // The item is read from the response without a status check.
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

    /**
     * Maps the database result to a list with DbResultMapper.
     */
    @Override
    public ObservableFuture<List<SendMessagePersistParamsImpl>> getOutdatedSendingMessages() {
        return executeCommand(new SelectOutdatedSendingMessagesForNotification(getApplication()))
                .map(new DbResultMapper<>());
    }

    @Override
    public void addAccountsChangeListener(AccountsChangeListener listener) {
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

    /**
     * The current folder id is set to 0 before the listeners are told, so they read the new id.
     */
    @Override
    public void resetFolders() {
        setCurrentFolderId(0L);
        notifyFolderNotExists();
    }

    private void notifyFolderNotExists() {
        for (OnFolderNotExistsListener listener : folderNotExistsListeners) {
            listener.onFolderNotExists();
        }
    }

    /**
     * Tells account listeners again that the current profile is active. Nothing happens without a
     * profile.
     */
    @Override
    public void notifyLoginsChanged(List<String> messageIds) {
        MailboxProfile profile = getMailboxContext().getProfile();
        if (profile != null) {
            for (AccountsChangeListener listener : accountsChangeListeners) {
                listener.onAccountActivated(profile);
            }
        }
    }

    /**
     * Called from setProfile for the current profile.
     */
    private void notifyAccountAdded(MailboxProfile profile) {
        for (AccountsChangeListener listener : accountsChangeListeners) {
            listener.onAccountAdded(profile);
        }
    }

    /**
     * Called from logoutCurrentAccount before logout starts.
     */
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

    /**
     * Called at the end of the stopped phase of logoutAccount.
     */
    private void notifyAccountListRemoved(MailboxProfile profile) {
        for (AccountsListChangeListener listener : accountsListChangeListeners) {
            listener.onAccountRemoved(profile);
        }
    }

    @Override
    public AccountManagerPinStorage getPinStorage() {
        return pinStorage;
    }

    /**
     * Sends the personal-data-processing choice for login's account, wrapped in UserEditCmd.
     */
    @Override
    public void setPersonalDataProcessing(AccessCallBackHolder accessCallBackHolder, String login, boolean agree, final Callback<SetPersonalDataProcessingListener> callback)
            throws AccessibilityException {
        final MailboxContext mailboxContext = getMailboxContextForLogin(login);
        UserEditCommand cmd = new UserEditCommandFactory(getApplication(), mailboxContext).createPersonalDataProcessingCommand(agree);
        OnCommandCompleted listener = new OnCommandCompleted() {
            @Override
            public void onCommandComplete(Command cmd) {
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

    /**
     * Any result other than Result.Success gives an empty SmartReplyInfo with false, so the
     * listener always receives a value together with the email.
     */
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
            if (result instanceof ru.pelraro.mailbox.cmd.Result.Success) {
                smartReplyInfo = (SmartReplyInfo) ((ru.pelraro.mailbox.cmd.Result.Success) result).getResult();
            } else {
                smartReplyInfo = new SmartReplyInfo(Collections.emptyList(), false);
            }
            listener.onSmartReplyLoaded(email, smartReplyInfo);
        }
    }

    /**
     * On a non-failed database response, requests a forced, urgent offline sync of the current
     * login. Otherwise it shows an error report.
     */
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
            return response instanceof AsyncDbHandler.CommonResponse && !((AsyncDbHandler.CommonResponse) response).isFailed();
        }

        private void requestSyncAfterSpamRemoval() {
            Bundle extras = new Bundle();
            extras.putBoolean("sync_force_extra", true);
            extras.putBoolean("sync_urgent_extra", true);
            // Casts the manager returned by CommonDataManager.getDataManager to this class to
            // reach requestSyncOfflineData.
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

    /**
     * Sends the newsletter agreement for login's account, behind the account and content check.
     */
    @Override
    public void changeNewslettersAgreement(AccessCallBackHolder accessCallBackHolder,
                                           String login,
                                           boolean agree,
                                           final DataManager.Callback<DataManager.AgreeReceiveNewslettersListener> callback)
            throws AccessibilityException {
        MailboxContext mailboxContext = parseTransportType(login);
        final UserEditCommand command = new UserEditCommandFactory(getApplication(), mailboxContext).createAgreeNewslettersCommand(agree);
        OnCommandCompleted onCommandCompleted = new OnCommandCompleted() {
            @Override
            public void onCommandComplete(final Command c) {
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

    /**
     * Loads the unique senders of the given ids within the current login and folder. The listener
     * is behind the authorization wrapper.
     */
    @Override
    public void loadSenderNames(AccessCallBackHolder accessCallBackHolder,
                                List<String> ids,
                                List<String> unreadIds,
                                DataManager.Callback<DataManager.SenderNamesLoadListener> callback) {
        MailboxContext currentMailboxContext = getMailboxContext();
        String login = currentMailboxContext.getProfile().getLogin();
        long folder = currentMailboxContext.getFolderId();

        executeCommand(new GetUniqueSendersByIdsDbCmd(getApplication(),
                        new GetUniqueSendersByIdsDbCmd.Params(login, folder, ids, unreadIds)),
                createAuthListener(accessCallBackHolder,
                        new GetUniqueSendersByIdsDbCmdListener(callback),
                        getMailboxContext()));
    }

    /**
     * Counts messages on the current context. CountAllMessagesCommandGroupListener turns the
     * result into a count or a failure.
     */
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

    /**
     * Removes the spam messages. RemoveSpamObserver then requests a sync or shows an error.
     */
    @Override
    public void removeSpamMessages(List<String> ids, List<String> unreadIds, boolean inverse) {
        executeCommand(new RemoveSpamMessagesCommand(getApplication(), getMailboxContext(), ids, unreadIds, inverse),
                new RemoveSpamObserver(getApplication()));
    }

    /**
     * Linear search over getAccounts, which reads the database on each call. login must not be
     * null, because equals is called on it.
     */
    @Override
    public MailboxProfile findProfileByLogin(String login) {
        for (MailboxProfile accountInfo : getAccounts()) {
            if (login.equals(accountInfo.getLogin())) {
                return accountInfo;
            }
        }
        return null;
    }

    /**
     * Blocks the calling thread until the database command ends. A failed response or an exception
     * gives an empty list, the same as having no accounts.
     */
    @Override
    public List<MailboxProfile> getAccounts() {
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
        return new ArrayList<>();
    }

    /**
     * Builds a context for login's profile and checks account and content. The check throws
     * AccessibilityException when it fails.
     */
    private MailboxContext parseTransportType(String login)
            throws AccessibilityException {
        BaseMailboxContext mailboxContext = new BaseMailboxContext(findProfileByLogin(login));
        new MailboxAccessChecker(getApplication(), mailboxContext, this).withAccountCheck().withContentCheck().check();
        return mailboxContext;
    }

    /**
     * Only an OK result reaches the callback, with the data as a String. Other results end with no
     * call.
     */
    @Override
    public void getSystemProperties(final DataManager.Callback<DataManager.GetSystemPropertiesListener> callback) {
        executeCommand(new GetSystemPropertiesCmd(getApplication()), new OnCommandCompleted() {
            @Override
            public void onCommandComplete(Command c) {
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

    /**
     * Loads the representations of a thread for login. An OK database status gives the list,
     * anything else gives onError.
     */
    @Override
    public void loadThreadRepresentations(final String login,
                                          final String threadId,
                                          final DataManager.Callback<DataManager.LoadThreadRepresentationsListener> callback) {
        LoadThreadRepresentationsCmd.Params params = new LoadThreadRepresentationsCmd.Params(login, threadId);
        executeCommand(new LoadThreadRepresentationsCmd(getApplication(), params), new OnCommandCompleted() {
            @Override
            public void onCommandComplete(Command c) {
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

    /**
     * Requests a manual, expedited offline sync of login with no further extras.
     */
    public void assertLoginNotEmpty(String login) {
        Bundle extras = new Bundle();
        requestAccountSync(login, extras);
    }

    /**
     * Picks the sync type: common mail when that configuration flag is on; otherwise threads when
     * threads are enabled and the current folder supports them; otherwise messages. The current
     * folder id is sent along.
     */
    public void requestSyncOfflineData(String login, Bundle extras) {
        log.d("requestSyncOfflineData login=" + login);
        long folder = getFolderId();
        final String type;
        if (!isCommonMailSyncEnabled()) {
            if (SettingsActivity.isThreadsEnabled(getApplication()) && MailBoxFolder.isThreadEnabled(folder)) {
                type = "sync_type_threads";
            } else {
                type = "sync_type_messages";
            }
        } else {
            type = "sync_type_common_mail";
        }
        extras.putString("sync_type_extra", type);
        extras.putLong("sync_folder_extra", folder);
        requestAccountSync(login, extras);
    }

    private boolean isCommonMailSyncEnabled() {
        return ConfigurationRepository.from(getApplication()).getConfiguration().isCommonMailSyncEnabled();
    }

    /**
     * Adds the manual and expedited extras to the caller's Bundle, which is changed in place, then
     * syncs the offline authority.
     */
    public void requestAccountSync(String login, Bundle extras) {
        Account account = new Account(login, "com.my.mail");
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

    /**
     * Builds a credential for the account without a password and connects a Google API client. The
     * callback, once connected, saves that credential and turns off auto sign-in.
     */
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
        // These fields are set before connect is called, so onConnected finds them filled.
        smartLock.apiClient = googleApiClient;
        smartLock.credential = credential;
        googleApiClient.connect();
    }

    @Override
    public UndoController getUndoController() {
        return undoController;
    }

    /**
     * Holds a sync lock from now until the observable completes or fails. release runs on the main
     * thread in both cases.
     */
    @Override
    public <T> void lockSyncUntil(LockSyncUntil<T> lockSyncUntil) {
        final SyncLockTask lockTask = new SyncLockTask();
        execute(lockTask);
        lockSyncUntil.getObservable().observe(Schedulers.mainThread(), new CompleteObserver<T>() {
            @Override
            public void onComplete() {
                lockTask.release();
            }

            @Override
            public void onError(Exception error) {
                lockTask.release();
                super.onError(error);
            }
        });
    }

    /**
     * Loads the image at imageUrl for login and saves it to the target URI and folder.
     */
    @Override
    public void saveWebViewImage(String login, String imageUrl, Uri targetUri, String folder, final Callback<SaveWebViewImageListener> callback) {
        LoadImageCommand.Params params = new LoadImageCommand.Params.Builder(login)
                .setUrl(imageUrl)
                .build(getApplication());

        SaveWebViewImageCmd.Params imageParams = new SaveWebViewImageCmd.Params(params, targetUri, folder);
        executeCommand(new SaveWebViewImageCmd(getApplication(), imageParams),
                command -> handleSaveWebViewImageResult(callback, command));
    }

    /**
     * OK carries the saved image's Uri. Any other result gives onError.
     */
    private static void handleSaveWebViewImageResult(Callback<SaveWebViewImageListener> callback, Command command) {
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

    /**
     * Loads smart replies for one email on the current context. SmartReplyLoadedListener always
     * reports a value.
     */
    @Override
    public void loadSmartReply(String email, SmartReplyListener listener) {
        executeCommand(new LoadSmartReplyCmd(getApplication(), getMailboxContext(), email), new SmartReplyLoadedListener(email, listener));
    }

    /**
     * Same as loadSmartReply, scoped to a thread.
     */
    @Override
    public void loadThreadSmartReply(String threadId, String email, SmartReplyListener listener) {
        executeCommand(new LoadThreadSmartReplyCmd(getApplication(), getMailboxContext(), email, threadId),
                new SmartReplyLoadedListener(email, listener));
    }

    /**
     * Resolves the taxi plate addresses. The listener receives the command's raw result cast to
     * Result and is called directly.
     */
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
                listener.onAddressesResolved((Result) resolveTaxiPlateInfoCmd.getResult());
            }
        });
    }

    /**
     * Queues a folder-move sync action for one folder, with the fixed target given to
     * UpdateFolderMoveParams.create. The listener hears onCompleted whatever the outcome.
     */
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

    /**
     * Queues a mark sync action with UNREAD_UNSET for one folder. The listener hears onCompleted
     * whatever the outcome.
     */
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

    /**
     * Collects palette scripts and styles, loads asset scripts when any are named, then inserts
     * them all after the closing head tag. A body with no closing head tag comes back unchanged.
     */
    @Override
    public void appendScriptsToMailBody(MailPalette palette, final String mailBody, final Callback<DataManager.AppendScriptsToMailBodyListener> callback) {
        final List<String> scripts = new ArrayList<>(MessageRenderJsBridge.getPreparedScripts(palette));
        final List<String> styles = new ArrayList<>(MessageRenderJsBridge.getPreparedStyles(palette));
        final Call<AppendScriptsToMailBodyListener> returnResult = new DataManager.Call<DataManager.AppendScriptsToMailBodyListener>() {
            @Override
            public void call(AppendScriptsToMailBodyListener listener) {
                StringBuilder mailWithScripts = injectScripts(mailBody, scripts);
                StringBuilder result = injectStyles(mailWithScripts, styles);
                listener.onScriptsAppended(result.toString());
            }
        };
        List<String> assetsNamesWithScripts = MessageRenderJsBridge.getAssetsNamesWithScripts();
        // With no asset names, the Call runs right away, without a command.
        if (assetsNamesWithScripts.isEmpty()) {
            callback.handle(returnResult);
        } else {
            executeCommand(new LoadStringAssetsCommand(getApplication(), assetsNamesWithScripts), new OnCommandCompleted() {
                @Override
                public void onCommandComplete(Command c) {
                    // The asset scripts are appended after the palette scripts before the body is
                    // built.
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
            if (headIndex != -1) {
                String scriptInsertion = "<script type=\"text/javascript\">" + script + "</script>";
                // Seven is the length of the closing head tag, so each insert lands right after
                // it. Every later script goes in front of the earlier ones, so the order is
                // reversed. Example: scripts A then B give the head tag followed by B's tag and
                // then A's.
                mailWithScripts.insert(headIndex + 7, scriptInsertion);
            }
        }
        return mailWithScripts;
    }

    // Each style is inserted right after the closing head tag.
    private StringBuilder injectStyles(StringBuilder body, List<String> styles) {
        // Styles are inserted after the scripts, at the same point, so they end up ahead of the
        // scripts and also in reverse order.
        for (String style : styles) {
            int headIndex = body.indexOf("</head>");
            if (headIndex != -1) {
                String styleInsertion = "<style>" + style + "</style>";
                body.insert(headIndex + 7, styleInsertion);
            }
        }
        return body;
    }

    /**
     * Loads the named assets as strings and passes the command's result list on, without a status
     * check.
     */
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

                // A null result gives null parameters. A non-null one is read as a database
                // response without a status check.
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

    /**
     * Selects the money attachments of one message content. An OK status gives the list, anything
     * else gives onError.
     */
    @Override
    public void selectAttachMoney(int messageContentId, final Callback<SelectAttachMoneyListener> callback) {
        executeCommand(new SelectAttachMoneyByMessageContent(getApplication(), Integer.valueOf(messageContentId)), new OnCommandCompleted() {
            @Override
            public void onCommandComplete(Command c) {
                if (DatabaseCommandBase.statusOK(c.getResult())) {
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
        // Names the archive after the current time in the pattern
        // year_month_day_hour_minute_second, with the US locale so that digits do not change with
        // the device locale.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss", Locale.US);
        String name = "debug_information_" + dateFormat.format(new Date()) + ".zip";
        return executeCommand(new MakeDebugDataZipArchiveCmd(getApplication(), name), new OnCommandCompleted() {
            @Override
            public void onCommandComplete(Command c) {
                // Only an OK result that was not cancelled gives the file. A cancelled command
                // gives onError.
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

    @Override
    public void getFilter(String login, String id, final Callback<GetFilterListener> callback) {
        AccountAndIDParams params = new AccountAndIDParams<>(id, login);
        executeCommand(DatabaseCommandGroup.wrap(new GetFilterCommand(getApplication(), params)), new OnCommandCompleted() {
            @Override
            public void onCommandComplete(Command cmd) {
                // Only a successful result of the wrapped filter query is accepted
                if (cmd instanceof DatabaseCommandGroup
                        && ((DatabaseCommandGroup) cmd).getCommandClass().equals(GetFilterCommand.class)
                        && DatabaseCommandBase.statusOK(cmd.getResult())) {
                    // Reached only when the wrapped query was GetFilterCommand and its status is
                    // OK.
                    final Filter filter = (Filter) ((AsyncDbHandler.CommonResponse) cmd.getResult()).getItem();
                    callback.handle(new Call<GetFilterListener>(){
                        @Override
                        public void call(GetFilterListener listener) {
                            listener.onSuccess(filter);
                        }
                    });
                } else {
                    callback.handle(new Call<GetFilterListener>(){
                        @Override
                        public void call(GetFilterListener listener) {
                            listener.onError();
                        }
                    });
                }
            }
        });
    }

    /**
     * Unlike getFilter, checks only the database status, not the type of the wrapped command.
     */
    @Override
    public void getFilters(String login, final Callback<GetFiltersListener> callback) {
        GetFiltersCommand getFiltersCmd = new GetFiltersCommand(getApplication(), login);
        executeCommand(DatabaseCommandGroup.wrap(getFiltersCmd), new OnCommandCompleted() {
            @Override
            public void onCommandComplete(Command cmd) {
                if (DatabaseCommandBase.statusOK(cmd.getResult())) {
                    final List list = ((AsyncDbHandler.CommonResponse) cmd.getResult()).getItems();
                    callback.handle(new Call<GetFiltersListener>() {
                        @Override
                        public void call(GetFiltersListener listener) {
                            listener.onSuccess(list);
                        }
                    });
                } else {
                    callback.handle(new Call<GetFiltersListener>() {
                        @Override
                        public void call(GetFiltersListener listener) {
                            listener.onError();
                        }
                    });
                }
            }
        });
    }

    @Override
    public void loadFolders(String login, final Callback<LoadFoldersListener> callback) {
        // Loads login's folders ordered by the name index column.
        LoadFolderOrdered command = new LoadFolderOrdered(getApplication(), login, MailBoxFolder.COL_NAME_INDEX);
        executeCommand(DatabaseCommandGroup.wrap(command), new OnCommandCompleted() {
            @Override
            public void onCommandComplete(Command cmd) {
                if (cmd instanceof DatabaseCommandGroup
                        && ((DatabaseCommandGroup) cmd).getCommandClass().equals(LoadFolderOrdered.class)
                        && DatabaseCommandBase.statusOK(cmd.getResult())) {
                    final List list = ((AsyncDbHandler.CommonResponse) cmd.getResult()).getItems();
                    callback.handle(new Call<LoadFoldersListener>() {
                        @Override
                        public void call(LoadFoldersListener listener) {
                            listener.onSuccess(list);
                        }
                    });
                } else {
                    callback.handle(new Call<LoadFoldersListener>() {
                        @Override
                        public void call(LoadFoldersListener listener) {
                            listener.onError();
                        }
                    });
                }
            }
        });
    }

    @Override
    public void moveAttach(File file, File filesDirectory,
                           final Callback<MoveAttachListener> callback) {
        // Moves the file from its own directory into filesDirectory. The file must have a parent,
        // because getParentFile is dereferenced.
        MoveAttachmentCommand.Params params = new MoveAttachmentCommand.Params(file.getName(),
                file.getParentFile().getAbsolutePath(), filesDirectory);
        MoveAttachmentCommand moveAttachmentCommand = new MoveAttachmentCommand(getApplication(), params);
        executeCommand(new MoveAttachCommandDependentStatusCmd(moveAttachmentCommand), new OnCommandCompleted() {
            @Override
            public void onCommandComplete(Command cmd) {
                CommandStatus result = (CommandStatus) cmd.getResult();
                if (ServerCommandBase.statusOK(result)) {
                    final File data = (File) result.getData();
                    callback.handle(new Call<MoveAttachListener>() {
                        @Override
                        public void call(MoveAttachListener listener) {
                            listener.onSuccess(data);
                        }
                    });
                } else {
                    callback.handle(new Call<MoveAttachListener>() {
                        @Override
                        public void call(MoveAttachListener listener) {
                            listener.onError();
                        }
                    });
                }
            }
        });
    }

    /**
     * Copies the file to saveUri through the content resolver. statusListener reports OK or error.
     */
    @Override
    public void moveAttachToUri(Uri saveUri, File fromFile, AttachInformation attach,
                                final Callback<OnCompleteStatusListener> callback) {
        MoveAttachmentToUriCommand.Params params = new MoveAttachmentToUriCommand.Params(saveUri, fromFile);
        MoveAttachmentToUriCommand moveStatusCmd = new MoveAttachmentToUriCommand(getApplication().getContentResolver(), params);
        executeCommand(moveStatusCmd, statusListener(callback));
    }

    @Override
    public void saveAttachToDownloads(File fromFile, AttachInformation attach,
                                      final Callback<OnCompleteStatusListener> callback) {
        SaveAttachmentToDownloads.Params params = new SaveAttachmentToDownloads.Params(attach, fromFile);
        SaveAttachmentToDownloads saveAttachmentToDownloadsCommand = new SaveAttachmentToDownloads(
                getApplication().getContentResolver(), params);

        // Both the target URI and the file name handling belong to the command.
        executeCommand(saveAttachmentToDownloadsCommand, statusListener(callback));

    }

    /**
     * Refreshes the money attachments for the account and folder given, with no listener.
     */
    @Override
    public void refreshMoneyAttaches(String accountName, String folderId) {
        RefreshMoneyAttachesCmd cmd = new RefreshMoneyAttachesCmd(getApplication(), getMailboxContext(), accountName, folderId);
        execute(cmd);
    }

    @Override
    public void deleteFiles(File file) {
        DeleteFilesCommand cmd = new DeleteFilesCommand(Collections.singletonList(file));
        execute(cmd);
    }

    /**
     * Schedules local push polling with the current configuration, with no listener.
     */
    @Override
    public void scheduleLocalPushPolling() {
        Configuration configuration = Locator.from(getApplication()).locate(ConfigurationRepository.class).getConfiguration();
        ScheduleLocalPushPollingCmd cmd = new ScheduleLocalPushPollingCmd(getApplication(), configuration);
        execute(cmd);
    }

    @Override
    public void markBannerInvisible(AdvertisingBanner banner, final Callback<OnCompleteListener> callback) {
        MarkBannersInvisibleCmd cmd = new MarkBannersInvisibleCmd(getApplication(), banner);
        // completedListener reports onCompleted whatever the status.
        executeCommand(cmd, completedListener(callback));
    }

    @Override
    public void insertAdvertisingUrls(AdsStatistic.ActionType type, Collection<AdvertisingUrl> urls, final Callback<OnCompleteListener> callback) {
        executeCommand(InsertAdvertisingUrlCommand.create(getApplication(), urls, type), completedListener(callback));
    }

    /**
     * Passes the command's result list on unchanged.
     */
    @Override
    public void updateThumbnails(ThumbnailsRange range, final Callback<UpdateThumbnailsListener> callback) {
        UpdateThumbnailsCommand cmd = new UpdateThumbnailsCommand(range);
        executeCommand(cmd, new OnCommandCompleted() {
            @Override
            public void onCommandComplete(Command cmd) {
                final List data = (List) cmd.getResult();
                callback.handle(new Call<UpdateThumbnailsListener>() {

                    @Override
                    public void call(UpdateThumbnailsListener listener) {
                        listener.onThumbnailsUpdated(data);
                    }
                });
            }
        });
    }

    @Override
    public void loadThumbnails(int position, ThumbnailSource thumbnailSource, final Callback<LoadThumbnailsListener> callback) {
        LoadThumbnailsCommand loadThumbnailsCommand = new LoadThumbnailsCommand(position, thumbnailSource);
        executeCommand(loadThumbnailsCommand, new OnCommandCompleted() {
            @Override
            public void onCommandComplete(Command cmd) {
                final ArrayList result = (ArrayList) cmd.getResult();
                callback.handle(new Call<LoadThumbnailsListener>() {

                    @Override
                    public void call(LoadThumbnailsListener listener) {
                        listener.onThumbnailsLoaded(result);
                    }
                });
            }
        });
    }

    /**
     * Checks access to the folder, then reads the HTML content of the mail for the current login.
     * Only an OK result reaches the callback.
     */
    @Override
    public void selectMailContent(AccessCallBackHolder accessCallBackHolder, String mailId, long folderId,
                                  final Callback<SelectMailContentListener> callback) throws AccessibilityException {
        verifyAccess(accessCallBackHolder, folderId);
        SelectMailContent.Params params = new SelectMailContent.Params(mailId, getCurrentLogin(), SelectMailContent.ContentType.HTML);
        SelectMailContent cmd = new SelectMailContent(getApplication(), params);
        executeCommand(cmd, new OnCommandCompleted() {
            @Override
            public void onCommandComplete(Command cmd) {
                if (DatabaseCommandBase.statusOK(cmd.getResult())) {
                    final MailMessageContent mailContent =
                            (MailMessageContent) ((AsyncDbHandler.CommonResponse) cmd.getResult()).getItem();
                    callback.handle(new Call<SelectMailContentListener>() {
                        @Override
                        public void call(SelectMailContentListener listener) {
                            listener.onContentSelected(mailContent);
                        }
                    });
                }
            }
        });
    }

    /**
     * A null result gives null. Anything else is passed on as the list.
     */
    @Override
    public void loadMyTargetAds(List<AppwallAdWrapper> adsToLoad, final Callback<MyTargetAdsManager.LoadAdsListener> callback) {
        LoadMyTargetAdsCommand loadCommand = new LoadMyTargetAdsCommand(getApplication(), adsToLoad);
        executeCommand(loadCommand, new OnCommandCompleted() {
            @Override
            public void onCommandComplete(Command cmd) {
                Object data = cmd.getResult();
                final List result = data != null ? ((List) data) : null;
                callback.handle(new Call<MyTargetAdsManager.LoadAdsListener>() {
                    @Override
                    public void call(MyTargetAdsManager.LoadAdsListener listener) {
                        listener.onAdsLoaded(result);
                    }
                });
            }
        });
    }

    @Override
    public void syncAdvertising(final Callback<OnCompleteListener> callback) {
        executeCommand(new SyncAdvertisingCmd(getApplication()), completedListener(callback));
    }

    /**
     * Marks one push filter in the database. On every completion the item URI is notified and push
     * settings are resent for all accounts.
     */
    @Override
    public void markPushFilter(final PushFilter filter, boolean newMarkState) {
        MarkPushFilterItemDbCommand cmd = new MarkPushFilterItemDbCommand(getApplication(),
                new MarkPushFilterDbCommand.Param(filter, newMarkState));
        executeCommand(cmd, new OnCommandCompleted() {
            @Override
            public void onCommandComplete(Command command) {
                // Notify observers of the changed item and resend push settings
                Uri itemUri = PushFilterEntity.CONTENT_URI.buildUpon().appendPath("push_filter_item")
                        .appendEncodedPath(filter.getId().toString()).build();
                notifyUriChanged(itemUri);
                SettingsUtil.sendSettingsAllAccounts(getApplication());
            }
        });
    }

    /**
     * Same as markPushFilter, for a filter group and its URI.
     */
    @Override
    public void markGroupPushFilter(final PushFilter filter, boolean newMarkState) {
        MarkGroupPushFilterDbCommand cmd = new MarkGroupPushFilterDbCommand(getApplication(),
                new MarkPushFilterDbCommand.Param(filter, newMarkState));
        executeCommand(cmd, new OnCommandCompleted() {
            @Override
            public void onCommandComplete(Command command) {
                Uri itemUri = PushGroupFilterEntity.CONTENT_URI.buildUpon().appendPath("push_filter_group")
                        .appendEncodedPath(filter.getId().toString()).build();
                notifyUriChanged(itemUri);
                SettingsUtil.sendSettingsAllAccounts(getApplication());
            }
        });
    }

    /**
     * Queued as a sync action on the current context with no listener; the same holds for the two
     * methods below.
     */
    @Override
    public void dropMailCategory(String threadId, boolean blockDomain) {
        execute(SyncActionType.DROP_MAIL_CATEGORY.getAddActionsFactory().createCommand(getApplication(),
                getMailboxContext(), new DropCategoryParams(blockDomain, threadId)));
    }

    @Override
    public void changeMailMetaThread(long metaThread, String mailId, boolean undo) {
        execute(SyncActionType.CHANGE_MAIL_META_THREAD.getAddActionsFactory().createCommand(getApplication(),
                getMailboxContext(), new ChangeMetaThreadParams(metaThread, mailId, undo)));
    }

    @Override
    public void changeMailTransactionCategory(MailItemTransactionCategory category, String email, boolean undo) {
        execute(SyncActionType.CHANGE_MAIL_TRANSACTION_CATEGORY.getAddActionsFactory().createCommand(getApplication(),
                getMailboxContext(), new ChangeMailCategoryParams(category, undo, email)));
    }

    @Override
    public void updateSnooze(String threadId, long snoozeTime) {
        // The snooze time is forwarded unchanged, and the last UpdateSnoozeParams flag is false.
        // clearSnooze is the only caller here that sets it to true. Once the group ended, the
        // observers of the account's letters (an open letter's header) read them again.
        executeCommand(SyncActionType.CHANGE_MAIL_SNOOZE.getAddActionsFactory().createCommand(getApplication(),
                getMailboxContext(), new UpdateSnoozeParams(snoozeTime, threadId, false)),
                command -> notifyFolderChanged(getFolderId()));
    }

    /**
     * Clears the snooze by sending time 0 with the last flag true. The current folder is notified
     * on completion.
     */
    @Override
    public void clearSnooze(String threadId) {
        executeCommand(SyncActionType.CHANGE_MAIL_SNOOZE.getAddActionsFactory().createCommand(getApplication(),
                getMailboxContext(), new UpdateSnoozeParams(0L, threadId, true)),
                command -> notifyFolderChanged(getFolderId()));
    }

    /**
     * Loads the push filters. OK data is read as a FilterAccessor.
     */
    @Override
    public void loadFilters(final Callback<LoadFiltersListener> callback) {
        executeCommand(new LoadFiltersDbCommand(getApplication()), new OnCommandCompleted() {
            @Override
            public void onCommandComplete(Command command) {
                if (DatabaseCommandBase.statusOK(command.getResult())) {
                    final FilterAccessor result = (FilterAccessor) ((AsyncDbHandler.CommonResponse) command.getResult()).getData();
                    callback.handle(new Call<LoadFiltersListener>() {
                        @Override
                        public void call(LoadFiltersListener listener) {
                            listener.onSuccess(result);
                        }
                    });
                } else {
                    callback.handle(new Call<LoadFiltersListener>() {
                        @Override
                        public void call(LoadFiltersListener listener) {
                            listener.onError();
                        }
                    });
                }
            }
        });
    }

    /**
     * OK gives the ads configuration and ADS_POST_EXECUTE_ERROR gives onError. Other statuses end
     * with no call.
     */
    @Override
    public void loadServerAds(AdvertisingContentInfo contentInfo, final Callback<LoadServerAdsListener> listenerCallback) {
        executeCommand(AdvertisingSerialCommand.wrap(new GetNewAdvertisingChunkCmd(getApplication(), contentInfo)), new OnCommandCompleted() {
            @Override
            public void onCommandComplete(Command command) {
                final Object result = command.getResult();
                if (ServerCommandBase.statusOK(command.getResult())) {
                    final AdsConfiguration data = (AdsConfiguration) ((CommandStatus.OK) result).getData();
                    listenerCallback.handle(new Call<LoadServerAdsListener>() {
                        @Override
                        public void call(LoadServerAdsListener listener) {
                            listener.onSuccess(data);
                        }
                    });
                } else if (result instanceof MailCommandStatus.ADS_POST_EXECUTE_ERROR) {
                    listenerCallback.handle(new Call<LoadServerAdsListener>() {
                        @Override
                        public void call(LoadServerAdsListener listener) {
                            listener.onError();
                        }
                    });
                }
            }
        });
    }

    @Override
    public void loadLocalAds(AdvertisingContentInfo contentInfo, final Callback<LoadLocalAdsListener> callback) {
        SelectAdvertisingCommandVisitor visitor = new SelectAdvertisingCommandVisitor(getApplication());
        executeCommand(contentInfo.acceptVisitor(visitor), new OnCommandCompleted() {
            @Override
            public void onCommandComplete(Command command) {
                // onDataManagerInitialized(command) supplies the content, and null gives onError.
                final AdvertisingContent<?> content = (AdvertisingContent<?>) onDataManagerInitialized(command);
                if (content != null) {
                    callback.handle(new Call<LoadLocalAdsListener>() {
                        @Override
                        public void call(LoadLocalAdsListener listener) {
                            listener.onSuccess(content);
                        }
                    });
                } else {
                    callback.handle(new Call<LoadLocalAdsListener>() {
                        @Override
                        public void call(LoadLocalAdsListener listener) {
                            listener.onError();
                        }
                    });
                }
            }
        });
    }

    /**
     * Calculates the sizes of the image attachments. A cancelled command gives onCancelled, and
     * anything else passes the result on.
     */
    @Override
    public Cancelable calcImageAttachSizes(List<MailAttacheEntry> list, final Callback<ImageAttachSizesListener> listenerCallback) {
        CalcImageAttachSizes cmd = new CalcImageAttachSizes(getApplication(), getMailboxContext(), list);
        return executeCommand(cmd, new OnCommandCompleted() {
            @Override
            public void onCommandComplete(Command command) {
                if (!command.isCancelled()) {
                    final CalcImageAttachSizes.AttachScalesData data = (CalcImageAttachSizes.AttachScalesData) command.getResult();
                    listenerCallback.handle(new Call<ImageAttachSizesListener>() {
                        @Override
                        public void call(ImageAttachSizesListener listener) {
                            listener.onSuccess(data);
                        }
                    });
                } else {
                    listenerCallback.handle(new Call<ImageAttachSizesListener>() {
                        @Override
                        public void call(ImageAttachSizesListener listener) {
                            listener.onCancelled();
                        }
                    });
                }
            }
        });
    }

    @Override
    public void updateFolder(MailBoxFolder mailBoxFolder) {
        // Updates the folder row locally, with no listener.
        execute(new UpdateFolderCommand(getApplication(), mailBoxFolder));
    }

    @Override
    public void savePongUrl(String data, final SavePongUrlListener listener) {
        executeCommand(new InsertPongUrlCommand(getApplication(), new PongUrl(data)), new OnCommandCompleted() {
            @Override
            public void onCommandComplete(Command cmd) {
                Object result = cmd.getResult();
                // Only an OK result from InsertPongUrlCommand calls the listener. Other results
                // end with no call.
                if (cmd instanceof InsertPongUrlCommand && DatabaseCommandBase.statusOK(result)) {
                    listener.onSuccess();
                }
            }
        });
    }

    @Override
    public void changeAuthType(final String login, final boolean smsActive, final AccountAuthTypeChangeListener listener) {
        // Sends SMS or PASSWORD for login, with a null folder state in the authorized wrapper.
        ChangeAuthTypeCommand.Params params = new ChangeAuthTypeCommand.Params(login, smsActive ? AuthType.SMS : AuthType.PASSWORD);
        ChangeAuthTypeCommand command = new ChangeAuthTypeCommand(getApplication(), params);
        executeCommand(AuthorizedCommandImpl.create(getApplication(), login, null, command), new OnCommandCompleted() {
            @Override
            public void onCommandComplete(Command in) {
                if (ServerCommandBase.statusOK(in.getResult())) {
                    AuthType data = (AuthType) ((CommandStatus.OK) in.getResult()).getData();
                    // The listener gets whether the server now reports SMS. On failure it gets the
                    // requested state instead.
                    listener.onAuthTypeChanged(login, data == AuthType.SMS);
                } else {
                    listener.onAuthTypeChangeFailed(login, smsActive);
                }
            }
        });
    }

    @Override
    public void fetchBonuses() {
        // Submits the bonus fetch wrapped in a serial command for the current context.
        submitCommand(SerialCommand.wrap(new BonusFetchingCommandGroup(getApplication(), getMailboxContext(), false)));
    }

    @Override
    public void reportCompleteStatus(String key, long payId, String mailId, DataManager.OnCompleteStatusListener statusListener) {
        // Hands the completion status request to the payment repository for the current context.
        paymentRepository.requestCompleteStatus(getMailboxContext(), key, payId, mailId, statusListener);
    }

    @Override
    public void sendPaymentStatus(String mailId, String type, Long date, MailPaymentsMeta.Status status, MailPaymentsMeta.Type subType, int cashbackStatus) {
        String login = getCurrentLogin();
        // Nothing is sent without a current login.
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
                // Only an OK result reaches the callback with the alias list.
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

    /**
     * Requests the fee for the current login. The returned Cancelable can stop the request.
     */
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
                DefaultDataManagerImpl.notifyFeeResult(feeRequestListener, transactionId, cmd);
            }
        });
    }

    /**
     * A null listener is skipped. OK gives the fee and total, and a failed result that was not
     * cancelled gives onFeeFailed.
     */
    private static void notifyFeeResult(DataManager.FeeRequestListener feeRequestListener, long transactionId, Command cmd) {
        Object result = cmd.getResult();
        if (feeRequestListener != null) {
            if (result instanceof CommandStatus.OK) {
                PaymentCheckCommand.Result data = (PaymentCheckCommand.Result) ((CommandStatus.OK) result).getData();
                feeRequestListener.onFeeLoaded(data.getFeeAmount(), data.getTotalPrice(), transactionId);
            } else if (!cmd.isCancelled()) {
                feeRequestListener.onFeeFailed(transactionId);
            }
        }
    }

    /**
     * Pays for the current login. notifyGooglePayResult maps the outcome.
     */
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

    /**
     * Result.Success gives onPaymentSuccess, and a failed command that was not cancelled gives
     * onPaymentFailed. A null listener is skipped.
     */
    private static void notifyGooglePayResult(GooglePayListener googlePayListener, long transactionId, Command cmd) {
        Object result = cmd.getResult();
        if (googlePayListener != null) {
            if (result instanceof ru.pelraro.mailbox.cmd.Result.Success) {
                googlePayListener.onPaymentSuccess(transactionId);
            } else if (!cmd.isCancelled()) {
                googlePayListener.onPaymentFailed(transactionId);
            }
        }
    }

    /**
     * Returns the item of a database response that has no error, else null.
     */
    @SuppressWarnings("unchecked")
    private <T> T  extractResponseData(Command cmd) {
        Object result = cmd.getResult();
        if (result instanceof AsyncDbHandler.CommonResponse) {
            AsyncDbHandler.CommonResponse commonResponse = (AsyncDbHandler.CommonResponse) result;
            if (commonResponse.getItem() != null && !commonResponse.hasError()) {
                return (T) commonResponse.getItem();
            }
        }
        return null;
    }

    /**
     * Shared by the token and phone requests. OK must carry a TokenResult. Any other status goes
     * through toRequestError.
     */
    private static class RequestCommandListener implements OnCommandCompleted {

        private final Callback<AccountActionListener> callback;

        private RequestCommandListener(Callback<AccountActionListener> callback) {
            this.callback = callback;
        }

        @Override
        public void onCommandComplete(Command cmd) {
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

    /**
     * Success needs the expected command type, an OK status, Result data and a total above zero.
     * Example: 3 ids and a total of 10 give onCountLoaded(3, 10), while a total of 0 gives
     * onCountFailed.
     */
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
                        if (r.getTotalCount() > 0) {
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

    /**
     * Success needs a non-empty sender list from the expected command. An empty or missing list
     * gives onLoadFailed.
     */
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
        
        /**
         * The names go into a HashSet, so duplicates collapse and the order of the input is not
         * kept.
         */
        private String[] parseSenderNames(Collection<String> senderEmails) {
            Set<String> senderNames = new HashSet<>();
            for (String email : senderEmails) {
                senderNames.add(new ParsedAddress(email).getName());
            }
            return senderNames.toArray(new String[senderNames.size()]);
        }
    }

    /**
     * Runs on the COMPUTATION executor. It drops the profile from the doubled-object cache and
     * switches to another account.
     */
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
            return s.getExecutor("COMPUTATION");
        }

        protected Void removeAccount(ExecutorSelector s) {
            MailboxProfile profile = getParams();
            DefaultDataManagerImpl.this.getDoubledObjectCache().remove(MailboxProfile.class, profile.getLogin());
            DefaultDataManagerImpl.this.switchToNextProfile(profile);
            return null;
        }
    }

    /**
     * Runs the init command, then one logout group for each account the Authenticator flags as
     * requiring logout. After the last command, if any logout ran, a cache shrink is appended.
     */
    private class LogoutRetryCommandGroup extends CommandGroup implements CommonDataManager.DataManagerInitializationCommand {

        private final Command<?, ?> logoutCommand;
        private boolean logoutPending;

        public LogoutRetryCommandGroup(Command<?, ?> command) {
            logoutCommand = command;
            addCommand(logoutCommand);
            List<Command<?, ?>> commands = buildLogoutCommands();
            // true only when some account needs logout, so a normal start adds no shrink.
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
                    MailboxProfile profile = DefaultDataManagerImpl.this.getProfile(account.name);
                    commands.add(createLogoutGroup(profile));
                }
            }
            return commands;
        }

        /**
         * Clears the account manager, profile and caches for one account, then switches to the
         * next account as its last step.
         */
        private Command<?, ?> createLogoutGroup(final MailboxProfile profile) {
            return new CommandGroup() {
                {
                    Application app = DefaultDataManagerImpl.this.getApplication();

                    addCommand(new ClearAccountManagerCommand(new ClearAccountManagerCommand.Params(app, profile.getLogin())));
                    addCommand(new DeleteProfileCommand(app, profile));
                    addCommand(DefaultDataManagerImpl.this.logAccountAnalytics(profile));
                    addCommand(new RemoveAccountDataFromCacheCommand(DefaultDataManagerImpl.this.getDoubledObjectCache(), profile.getLogin()));

                    ImageLoaderRepository imageLoaderRepository = Locator.from(app).locate(ImageLoaderRepository.class);
                    ImageLoader imageLoader = imageLoaderRepository.getAccountImageLoader(profile.getLogin());
                    if (imageLoader != null) {
                        addCommand(imageLoader.createRemoveCacheCommand(app));
                    }

                    addCommand(new SwitchToNextAccountCmd(profile));
                }
            };
        }

        @Override
        public boolean isAccountsInitialized() {
            // The wrapped init command must implement DataManagerInitializationCommand, because it
            // is cast here.
            return ((DataManagerInitializationCommand) logoutCommand).isAccountsInitialized();
        }

        @Override
        protected <T> T onExecuteCommand(Command<?, T> cmd, ExecutorSelector s) throws JSONException {
            Object o = super.onExecuteCommand(cmd, s);
            // Checked after each command. Once the queue is empty, the shrink is added and the
            // flag cleared, so it runs only once.
            if (!hasMoreCommands() && logoutPending) {
                addCommand(DefaultDataManagerImpl.this.trimCache());
                logoutPending = false;
            }
            return (T) o;
        }
    }

    /**
     * Both API calls report to onResult, which only logs the status.
     */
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
            // Saves the account's credential without a password.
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

    /**
     * Collects the top banner, the bottom banner and the message, and notifies once all three are
     * in. A repeated event adds nothing to the set.
     */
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
            // Example: both banners in but no message yet gives size 2 of 3, so no call is made.
            if (receivedEvents.size() == Events.values().length) {
                if (messageCmd.getResult() instanceof CommandStatus.OK) {
                    final MailMessageContent content = (MailMessageContent) ((CommandStatus.OK) messageCmd.getResult()).getData();
                    callback.handle(new Call<OnGetMessageCompleteListener>() {
                        @Override
                        public void call(OnGetMessageCompleteListener listener) {
                            listener.onMessageLoaded(content, topBanner, bottomBanner);
                        }
                    });
                } else {
                    // NO_MSG counts as a missing message. Any other failure is reported as a
                    // server error.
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
