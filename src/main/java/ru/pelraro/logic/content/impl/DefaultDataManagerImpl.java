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

@LogConfig(logLevel = Level.D, logTag = "DefaultDataManagerImpl")
public class DefaultDataManagerImpl extends CommonDataManager {

    private static final Log log = Log.getLog(DefaultDataManagerImpl.class);

    /**
     * Insertion order is kept, so the virtual folders come out as -2, -3, -4 when appended in
     * getFolders.
     */
    private final Map<Long, MailBoxFolder> folders = new LinkedHashMap<>();

    private final Set<AccountsChangeListener> accountsChangeListeners = new HashSet<>();

    private final Set<AccountsListChangeListener> accountsListChangeListeners = new HashSet<>();

    private final Set<OnFolderNotExistsListener> folderNotExistsListeners = new HashSet<>();

    private final UndoController undoController = new UndoController();

    private final ThreadManager threadManager = new ThreadManagerImpl(this);

    private final MailManager mailManager = new MailManagerImpl(this);

    private final AdsManager adsManager = new AdsManagerImpl(this);

    private final MessagesLoader messagesLoader = new MessagesLoader(this);

    private final ThreadsLoader threadsLoader = new ThreadsLoader(this);

    private final ThreadMessagesLoader threadMessagesLoader = new ThreadMessagesLoader(this);

    private final MailEntitiesLoader mailEntitiesLoader = new MailEntitiesLoader(this);

    private final SearchLoader searchLoader = new SearchLoader(this);

    private final AccountManagerPinStorage pinStorage;
    private final ReloadFoldersStrategy reloadFoldersStrategy;
    private final MetaThreadManager metaThreadManager;
    private final MailBoxFolderManager folderManager;
    private final AppCloudInfoProvider cloudInfoProvider;

    public DefaultDataManagerImpl(Application application, String appId) {
        super(application, appId);

        // Runs before the final fields below are assigned. It only touches the folders map, whose
        // initializer has already run, so the map is filled before any other method can read it.
        startPrefetcherIfLoggedIn();
        pinStorage = new AccountManagerPinStorage(application);
        reloadFoldersStrategy = new ReloadFoldersStrategy();
        metaThreadManager = new AppMetaThreadManager(this);
        folderManager = new MailBoxFolderManagerImpl(this);
        cloudInfoProvider = new AppCloudInfoProvider(application.getApplicationContext());
    }

    // Registers the virtual folders (all unread, all flagged, all with attachments).
    private void startPrefetcherIfLoggedIn() {
        folders.put(-2L, new MailBoxFolder(getApplication().getString(com.my.mail.R.string.mailbox_all_unread), -2L));
        folders.put(-3L, new MailBoxFolder(getApplication().getString(com.my.mail.R.string.mailbox_all_flagged), -3L));
        folders.put(-4L, new MailBoxFolder(getApplication().getString(com.my.mail.R.string.mailbox_all_with_attachments), -4L));
    }

    @Override
    public void requestMessageHeader(final AccessCallBackHolder holder, final String id, final Callback<GetMailMessageHeaderListener> callback) throws AccessibilityException {
        // Throws before the login is read, so an absent account never reaches getProfile.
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
                        AsyncDbHandler.CommonResponse result = (AsyncDbHandler.CommonResponse) command.getResult();
                        // Success needs a non-null result with no error and at least one row. Only
                        // the first row is used.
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

    @Override
    public void requestMessageContent(final AccessCallBackHolder holder, String id, final Callback<GetMailMessageContentListener> callback, RequestInitiator initiator,
                                      SelectMailContent.ContentType... types) throws AccessibilityException {
        final GetMailMessageCmd.Params params = new GetMailMessageCmd.Params(id, getMailboxContext().getProfile().getLogin(), types);
        final OnCommandCompleted onCompleted = new OnCommandCompleted() {
            @Override
            public void onCommandComplete(Command command) {
                final GetMailMessageCmd cmd = (GetMailMessageCmd) command;
                // A successful command with null data is reported as a failed load, not as empty
                // content.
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

        // The folder comes from the current folder id, not from the message itself.
        loadMessage(holder, getFolderId(), params, onCompleted, initiator);
    }

    @Override
    public void requestMessage(final AccessCallBackHolder holder, final HeaderInfo info, final Callback<GetMailMessageListener> callback, RequestInitiator initiator,
                               SelectMailContent.ContentType... contentTypes) throws AccessibilityException {
        final OnCommandCompleted onCompleted = new OnCommandCompleted() {
            @Override
            public void onCommandComplete(Command command) {
                final GetMailMessageCmd cmd = (GetMailMessageCmd) command;
                // NO_MSG is told apart from other failures so callers can show "not found" instead
                // of a generic error.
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

        GetMailMessageCmd.Params params = buildMessageParams(info, contentTypes);
        // The folder id is taken from the header, and access is checked against that folder.
        loadMessage(holder, info.getFolderId(), params, onCompleted, initiator);
    }

    @Override
    public void requestMessageWithAds(AccessCallBackHolder holder, final HeaderInfo info, RequestInitiator initiator,
                                      final Callback<OnGetMessageCompleteListener> callback, SelectMailContent.ContentType... contentTypes) throws AccessibilityException {
        GetMailMessageCmd.Params params = buildMessageParams(info, contentTypes);
        // Throws before any banner or message command starts if the account, content or folder
        // check fails.
        verifyAccess(holder, info.getFolderId());
        final MailboxContext mailboxContext = getMailboxContext();
        final MessageContentReadyNotifier notifier = new MessageContentReadyNotifier(callback);
        final OnCommandCompleted onCompleted = createAuthListener(holder, new GetMessageCompleteListenerWrapper(notifier), mailboxContext);
        final Application app = getApplication();
        GetMailMessageCmd command = new GetMailMessageCmd(app, mailboxContext, params, initiator);
        BannersAdvertisingContentInfo headerInfo = buildAdvertisingInfo(AdLocation.withType(AdLocation.Type.MSG_BODY), info);
        BannersAdvertisingContentInfo bottomInfo = buildAdvertisingInfo(AdLocation.withType(AdLocation.Type.MESSAGEBELOW), info);
        // Both banner queries and the message load start independently. The notifier gets each
        // result through its own method: top banner, bottom banner, message.
        executeCommand(headerInfo.acceptVisitor(new SelectAdvertisingCommandVisitor(app)), new OnCommandCompleted() {
            @Override
            public void onCommandComplete(Command cmd) {
                // A failed banner query yields null here, and that null is still handed to the
                // notifier.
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
        executeCommand(command, onCompleted);
    }

    private GetMailMessageCmd.Params buildMessageParams(HeaderInfo info, SelectMailContent.ContentType[] contentTypes) {
        return new GetMailMessageCmd.Params(info.getMailMessageId(), getMailboxContext().getProfile().getLogin(), contentTypes);
    }

    private BannersAdvertisingContentInfo buildAdvertisingInfo(AdLocation location, HeaderInfo info) {
        return new BannersAdvertisingContentInfo(location)
                .withParticipants(info.getFrom())
                .withCategories(getMailCategories(info))
                .withSender(info.getFrom());
    }

    /**
     * Returns null whenever the database status is not OK, including when the response is missing.
     */
    private BannersContent buildBannersContent(SelectBannersContent cmd) {
        AsyncDbHandler.CommonResponse<BannersContent, Integer> response = (AsyncDbHandler.CommonResponse) cmd.getResult();
        if (DatabaseCommandBase.statusOK(response)) {
            return response.getItem();
        }
        return null;
    }

    private Collection<MailItemTransactionCategory> getMailCategories(HeaderInfo info) {
        final MailItemTransactionCategory mailCategory = info.getMailCategory();
        // No category gives null rather than an empty list.
        return mailCategory == null ? null : Collections.singletonList(mailCategory);
    }

    private OnAuthCommandCompletedWithListener createAuthListener(AccessCallBackHolder holder, OnCommandCompleted listener, MailboxContext mailContext) {
        return new OnAuthCommandCompletedWithListener(holder, mailContext.getProfile(), this, listener);
    }

    private void verifyAccess(AccessCallBackHolder holder, long folderId) throws AccessibilityException {
        // Account, content and folder checks run in this order. getFolder may itself start a
        // folder request when the id is not cached.
        getAccessChecker().withAccountCheck().withContentCheck().check().checkFolder(getFolder(holder, folderId));
    }

    private void loadMessage(final AccessCallBackHolder holder, long folderId, final GetMailMessageCmd.Params params, OnCommandCompleted onCompleted, RequestInitiator initiator) throws AccessibilityException {
        // Access is checked before anything is built. If the check throws, no command is executed.
        verifyAccess(holder, folderId);
        final MailboxContext mailboxContext = getMailboxContext();
        final OnCommandCompleted onCompletedListener = createAuthListener(holder, onCompleted, mailboxContext);
        final GetMailMessageCmd getMailContentCmd = new GetMailMessageCmd(getApplication(), mailboxContext, params, initiator);

        executeCommand(getMailContentCmd, onCompletedListener);
    }

    @Override
    public void replyToMessage(AccessCallBackHolder holder, final String messageId,
                               String messageText, final String fwdMsgIds, final Callback<OnCompleteListener> callback) throws AccessibilityException {
        // The context comes from the message id, not the current mailbox, so replies go through
        // the account that owns the message.
        final MailboxContext mailboxContext = parseTransportType(messageId);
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
                        // The message resource is marked changed only when the reply command was
                        // not cancelled, even though the callback above always runs.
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

    @Override
    public CommandFutureResult runContextCommand() throws AccessibilityException {
        // The command comes from the context's factory. The returned future is the only way to
        // observe its result.
        getAccessChecker().withAccountCheck().withContentCheck().check();
        MailboxContext mailboxContext = getMailboxContext();
        Command cmd = mailboxContext.getCommandFactory().createCommand(getApplication(), mailboxContext);
        ObservableFuture future = cmd.execute(requestArbiter);
        return new CommandFutureResult(future, cmd);
    }

    @Override
    public CommandFutureResult<List<Contact>> loadContacts(int contactCount) throws AccessibilityException {
        return fetchContacts(contactCount, false);
    }

    @Override
    public CommandFutureResult<List<Contact>> loadAllContacts() throws AccessibilityException {
        // fetchAll is set, so the count of 0 passed here is not used as a limit.
        return fetchContacts(0, true);
    }

    private CommandFutureResult<List<Contact>> fetchContacts(int contactCount, boolean fetchAll) throws AccessibilityException {
        getAccessChecker().withAccountCheck().withContentCheck().check();
        // The middle flag is always false for both contact loaders.
        GetContactsCmd.Params params = new GetContactsCmd.Params(contactCount, false, fetchAll);
        GetContactsCmd command = new GetContactsCmd(getApplication(), params);
        ObservableFuture future = command.execute(requestArbiter);
        return new CommandFutureResult(future, command);
    }

    @Override
    public CommandFutureResult<Contact> getContactByServerId(String serverId) throws AccessibilityException {
        return fetchContact(serverId, GetContactInfoCmd.QueryColumn.SERVER_ID);
    }

    @Override
    public CommandFutureResult<Contact> getContactByEmail(String email) throws AccessibilityException {
        return fetchContact(email, GetContactInfoCmd.QueryColumn.EMAIL);
    }

    private CommandFutureResult<Contact> fetchContact(String searchArg, GetContactInfoCmd.QueryColumn queryColumn) throws AccessibilityException {
        getAccessChecker().withAccountCheck().withContentCheck().check();
        GetContactInfoCmd command = new GetContactInfoCmd(getApplication(), new GetContactInfoCmd.Params(searchArg, queryColumn));
        ObservableFuture future = command.execute(requestArbiter);
        return new CommandFutureResult(future, command);
    }

    @Override
    public CommandFutureResult<List<Contact>> loadTopPriorityContacts(int contactsCount) throws AccessibilityException {
        // Unlike getFolderList, contact and context commands also require the content check.
        getAccessChecker().withAccountCheck().withContentCheck().check();
        MailboxProfile mailboxProfile = getMailboxContext().getProfile();
        GetTopPriorityLocalContacts.Params params = new GetTopPriorityLocalContacts.Params(contactsCount, mailboxProfile.getLogin());
        GetTopPriorityLocalContacts command = new GetTopPriorityLocalContacts(getApplication(), params);
        ObservableFuture future = command.execute(requestArbiter);
        return new CommandFutureResult(future, command);
    }

    @Override
    public void saveRecentSearch(RecentMailboxSearch search) {
        execute3(new SaveRecentSearchCmd(getApplication(), search));
    }

    @Override
    public List<MailBoxFolder> getFolders(AccessCallBackHolder holder) throws AccessibilityException {
        // The cache list is copied so that the virtual folders go onto this copy, not onto the
        // list the cache returned.
        List<MailBoxFolder> source = new ArrayList<>(createUseCaseAccessor(holder));
        // The "all with attachments" virtual folder is appended only when the context supports the
        // attachments folder feature.
        if (getMailboxContext().isFeatureSupported(MailFeature.ATTACHMENTS_FOLDER, new Void[0])) {
            source.addAll(folders.values());
        } else {
            // The "all with attachments" folder is shown only when the feature is supported.
            for (Long id : folders.keySet()) {
                // Unboxes the Long key and compares by value against -4, so the check works for
                // any Long instance. Switching to id.equals(-4) would compare against an Integer
                // and always be false.
                if (id != -4) {
                    source.add(folders.get(id));
                }
            }
        }
        return source;
    }

    @Override
    public List<MailBoxFolder> getFolderList(AccessCallBackHolder holder) throws AccessibilityException {
        return createUseCaseAccessor(holder);
    }

    private List<MailBoxFolder> createUseCaseAccessor(AccessCallBackHolder holder) throws AccessibilityException {
        // Only the account is checked here, not content. The folder list is available without the
        // content check.
        getAccessChecker().withAccountCheck().check();
        FoldersCache cache = getMailCache().getFoldersCache();
        List<MailBoxFolder> result = cache.getFolders();
        // The reload is asynchronous. The current cache contents, possibly stale or empty, are
        // returned right away, and FoldersRequestCompleted handles the fresh list later.
        if (reloadFoldersStrategy.shouldReload(result)) {
            final MailboxContext mailboxContext = getMailboxContext();
            requestFolders(holder, mailboxContext, mailboxContext.getProfile());
        }
        return result;
    }

    protected void requestFolders(AccessCallBackHolder holder, final MailboxContext mailboxContext, MailboxProfile profile) {
        executeCommand(new FoldersLoader(getApplication(), mailboxContext), new FoldersRequestCompleted(holder, profile, this));
    }

    @Override
    protected void updateContext(MailboxProfile profile) {
        super.updateContext(profile);
        // Reload the folders for the new profile.
        requestFolders(new AccessCallBackHolder(null, null), getMailboxContext(), profile);
    }

    @Override
    public MailBoxFolder getFolder(AccessCallBackHolder holder, long id) {
        return findFolder(holder, id, getMailboxContext().getProfile());
    }

    @Override
    public MailBoxFolder findFolder(AccessCallBackHolder holder, long id, MailboxProfile profile) {
        // Virtual folders use negative ids and are answered from the local map before the cache is
        // consulted, whatever the profile.
        if (folders.containsKey(id)) {
            return folders.get(id);
        } else {
            FoldersCache cache = getMailCache().getFoldersCache();
            // With no profile, the lookup goes by id alone and never triggers a folder request.
            if (profile == null) {
                return (MailBoxFolder) cache.getById(id);
            }
            MailBoxFolder folder = (MailBoxFolder) cache.getForLogin(Long.valueOf(id), profile.getLogin());
            // A miss for a known profile starts an asynchronous folder request but still returns
            // null to this caller.
            if (folder == null) {
                requestFolders(holder, getMailboxContext(), profile);
            }
            return folder;
        }
    }

    @Override
    public List<Filter> getFilters(String account) {
        FiltersCache cache = getMailCache().getFiltersCache();
        // The shared filters cache is switched to this account before reading. Reversing these two
        // calls would return filters for whichever login was set last.
        cache.setLogin(account);
        return cache.getFilters();
    }

    @Override
    public void loadFilters(AccessCallBackHolder holder, final String accountName,
                            final Callback<OnCompleteListener> callback) throws AccessibilityException {
        // The context is taken from the account name, and the same context's login is used later
        // for the change notification.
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

        final OnCommandCompleted filterCommandCompletedListener =
                new OnAuthCommandCompletedWithListener(holder, context.getProfile(), this, onCompleted) {
                    @Override
                    public void onCommandComplete(Command command) {
                        super.onCommandComplete(command);
                        // The super call forwards to the listener first, and only after that, and
                        // only if not cancelled, the filters resource is marked changed.
                        if (!command.isCancelled()) {
                            notifyResourceChanged(Filter.getContentUri(context.getProfile().getLogin()));
                        }
                    }
                };
        executeCommand(new FiltersLoader(getApplication(), context), filterCommandCompletedListener);
    }

    @Override
    public void deleteFilter(AccessCallBackHolder holder, final Callback<DeleteFilterListener> callback,
                             String accountName, String... filterIds) throws AccessibilityException {
        final MailboxContext mailboxContext = parseTransportType(accountName);
        final OnCommandCompleted onCompleted = new OnCommandCompleted() {
            @Override
            public void onCommandComplete(Command command) {
                // Success is judged on the result of the combined command, not on each part
                // separately.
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
                    // The name is computed once here, outside the deferred call, so the listener
                    // gets a plain string.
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
        // Delete and reload are bundled into one command, and the filter list is reloaded after
        // the delete. This way the callback result and the cached filters both reflect the
        // deletion.
        final DependentStatusCmd cmd = new DependentStatusCmd(getApplication(), DeleteFilter.class,
                MailboxContextUtil.getLogin(mailboxContext), MailboxContextUtil.getHostProvider(mailboxContext));
        cmd.addCommand(new DeleteFilter(getApplication(), new DeleteFilter.Params(mailboxContext, filterIds)));
        cmd.addCommand(new FiltersLoader(getApplication(), mailboxContext));

        final OnCommandCompleted cmdListener = new OnAuthCommandCompletedWithListener(holder, mailboxContext.getProfile(), this, onCompleted);
        executeCommand(cmd, cmdListener);
    }

    private static class GetMessageCompleteListenerWrapper implements OnCommandCompleted {

        private final MessageContentReadyNotifier notifier;

        private GetMessageCompleteListenerWrapper(MessageContentReadyNotifier notifier) {
            this.notifier = notifier;
        }

        @Override
        public void onCommandComplete(final Command command) {
            // Cancelled message loads never reach the notifier. Only completed ones are passed on.
            if (!command.isCancelled()) {
                notifier.onMessageReceived((GetMailMessageCmd) command);
            }
        }

    }

    private class FoldersRequestCompleted extends OnAuthorizedCommandCompleted {

        public FoldersRequestCompleted(AccessCallBackHolder holder, MailboxProfile profile, DataManager dataManager) {
            super(holder, profile, dataManager);
        }

        @Override
        public void onCommandComplete(Command command) {
            super.onCommandComplete(command);
            // After the base handling of the folder reload, the current folder is validated
            // against the new list.
            checkCurrentFolder();
        }
    }

    /**
     * Forwards to the listener only when the command was not cancelled.
     */
    public static class OnAuthCommandCompletedWithListener extends OnAuthCommandCompletedWithListenerUnchecked {

        public OnAuthCommandCompletedWithListener(AccessCallBackHolder holder, MailboxProfile profile,
                                                  DataManager dataManager, OnCommandCompleted listener) {
            super(holder, profile, dataManager, listener);
        }

        @Override
        protected boolean handleAuthFail(Command command) {
            return !command.isCancelled();
        }
    }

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
            // Base authorization handling runs first, then the listener decides whether the result
            // is forwarded.
            super.onCommandComplete(command);
            if (handleAuthFail(command)) {
                log.d(("onCommandCompleted listener = " + listener));
                // The listener may be null, in which case only the base handling runs.
                if (listener != null) {
                    listener.onCommandComplete(command);
                }
            }
        }

        /**
         * Subclasses override this to filter which completions are forwarded. Returning true
         * forwards every one.
         */
        protected boolean handleAuthFail(Command command) {
            return true;
        }
    }
}
