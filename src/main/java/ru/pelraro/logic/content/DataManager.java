/*
 * Declares a facade that screens and logic code call for mail, folder, thread, account, filter,
 * contact, attachment, ad, payment, PIN and settings work, together with the listener types that
 * carry its asynchronous results back. Most operations are asynchronous and report in one of a few
 * ways: an ObservableFuture or CommandFutureResult the caller observes, a Cancelable handle, a
 * listener passed straight in, or a Callback that receives a Call to run on a listener. The
 * default methods only derive values from abstract ones (manager aliases, the active profile's
 * theme, network state, change notifications), so they keep no state of their own. Several
 * listener interfaces chain default methods so that an implementer overrides only the name it
 * uses.
 */
package ru.pelraro.logic.content;

import android.accounts.Account;
import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.Unit;

import ru.pelraro.config.Configuration;
import ru.pelraro.data.cmd.AttachRequest;
import ru.pelraro.data.cmd.database.AdvertisingContentInfo;
import ru.pelraro.data.cmd.database.SelectMailContent;
import ru.pelraro.data.cmd.server.AdsConfiguration;
import ru.pelraro.data.cmd.server.AttachesDownloadCmd;
import ru.pelraro.data.cmd.server.ChangeAvatarCommand;
import ru.pelraro.data.cmd.server.RequestInitiator;
import ru.pelraro.data.contact.Contact;
import ru.pelraro.data.dao.ContentObserver;
import ru.pelraro.data.dao.ResourceObserver;
import ru.pelraro.data.entities.AdsStatistic;
import ru.pelraro.data.entities.AdvertisingBanner;
import ru.pelraro.data.entities.AdvertisingParameters;
import ru.pelraro.data.entities.AdvertisingUrl;
import ru.pelraro.data.entities.Alias;
import ru.pelraro.data.entities.Attach;
import ru.pelraro.data.entities.AttachLink;
import ru.pelraro.data.entities.AttachMoney;
import ru.pelraro.data.entities.BannersContent;
import ru.pelraro.data.entities.Filter;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.data.entities.MailThread;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.data.entities.MailboxSearch;
import ru.pelraro.data.entities.RecentMailboxSearch;
import ru.pelraro.data.entities.SendMessagePersistParamsImpl;
import ru.pelraro.data.entities.SmartReplyInfo;
import ru.pelraro.error_resolver.interceptor.CommandFutureResult;
import ru.pelraro.filemanager.thumbsource.ThumbnailSource;
import ru.pelraro.interactor.ContactsProvider;
import ru.pelraro.logic.cmd.CalcImageAttachSizes;
import ru.pelraro.logic.cmd.GetEmailsInAddressbookCmd;
import ru.pelraro.logic.cmd.UndoController;
import ru.pelraro.logic.header.HeaderInfo;
import ru.pelraro.logic.helpers.HelpersRepository;
import ru.pelraro.logic.mytarget.AppwallAdWrapper;
import ru.pelraro.logic.mytarget.MyTargetAdsManager;
import ru.pelraro.logic.pushfilters.FilterAccessor;
import ru.pelraro.logic.pushfilters.PushFilter;
import ru.pelraro.logic.repository.MailEntityRepositoryFactory;
import ru.pelraro.logic.repository.RepositoryProvider;
import ru.pelraro.logic.sync.PushFolderSyncWorker;
import ru.pelraro.logic.usecase.CalculateCounterUseCase;
import ru.pelraro.logic.usecase.LoadConcreteListUseCase;
import ru.pelraro.logic.usecase.LoadFoldersUseCase;
import ru.pelraro.logic.usecase.LoadHeaderInfoUseCase;
import ru.pelraro.logic.usecase.LoadItemsUseCase;
import ru.pelraro.logic.usecase.LoadRepresentationUseCase;
import ru.pelraro.mailbox.cmd.Cancelable;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.mailbox.cmd.ObservableFuture;
import ru.pelraro.mailbox.cmd.OnCommandCompleted;
import ru.pelraro.mailbox.cmd.ProgressListener;
import ru.pelraro.mailbox.cmd.Result;
import ru.pelraro.pin.AccountManagerPinStorage;
import ru.pelraro.pin.PinCode;
import ru.pelraro.pin.check.CheckPinListener;
import ru.pelraro.pin.check.SavePinListener;
import ru.pelraro.ui.addressbook.model.UsersLastSeenInfo;
import ru.pelraro.ui.fragments.mailbox.FilterParameters;
import ru.pelraro.ui.fragments.mailbox.MailPalette;
import ru.pelraro.ui.fragments.mailbox.newmail.filepicker.ThumbnailViewModel;
import ru.pelraro.ui.fragments.view.AddressViewModel;
import ru.pelraro.util.push.OrderPush;
import ru.pelraro.util.push.UpdatePaymentMetaPushMessage;

public interface DataManager extends FeatureChecker {

	ThreadManager getThreadManager();

	MailManager getMailManager();

	/**
	 * The managers under the names the editor factories ask for them.
	 */
	default MailManager mailsEditor() {
		// Returns the very object getMailManager gives, so edits made through mailsEditor and
		// through getMailManager reach the same manager; an implementer supplies only the getter.
		return getMailManager();
	}

	/**
	 * threadsEditor, folderEditor and metaThreadEditor are plain aliases like mailsEditor: each
	 * forwards to its getter with no wrapping, so changing what a getter returns changes the
	 * editor too.
	 */
	default ThreadManager threadsEditor() {
		return getThreadManager();
	}

	default MailBoxFolderManager folderEditor() {
		return getFolderManager();
	}

	default MetaThreadManager metaThreadEditor() {
		return getMetaThreadManager();
	}

	/**
	 * Records that a banner's ad failed to load at a location.
	 */
	default BannerErrorsEditor adsEditor() {
		// A new BannerErrorsEditor is built on every call, from the application context rather
		// than a screen's context; nothing is shared between two calls here, so a caller that
		// needs one editor across steps must keep the instance it got.
		return new BannerErrorsEditor(getApplicationContext());
	}

	default BannerErrorsEditor bannerErrors() {
		// The same call as adsEditor, so this too yields a fresh editor each time.
		return adsEditor();
	}

	UndoController getUndoController();

	void startLogin();

	boolean wasNewslettersCheckboxShown();

	boolean isInitialized();

	void fetchBonuses();

	/**
	 * These background jobs take no listener; each returns an ObservableFuture of a CommandStatus,
	 * and the caller learns the outcome only by observing that future.
	 */
	ObservableFuture<CommandStatus<?>> refreshUserData();

	ObservableFuture<CommandStatus<?>> pollLocalPushes();

	ObservableFuture<CommandStatus<?>> sendAllPongRequests();

	ObservableFuture<CommandStatus<?>> checkPushToken();

	ObservableFuture<CommandStatus<?>> shrink();

	ObservableFuture<CommandStatus<?>> runStorageAnalytics();

	ObservableFuture<CommandStatus<?>> syncSettings();

	/**
	 * The result's success and failure sides both carry kotlin Unit, so an observer learns which
	 * side occurred and nothing more.
	 */
	ObservableFuture<Result<Unit, Unit>> initialize();

	/**
	 * Unlike the getFolder overloads below, this one declares AccessibilityException, so a caller
	 * must handle it even though it returns the list directly.
	 */
	List<MailBoxFolder> getFolders(AccessCallBackHolder accessCallBackHolder) throws AccessibilityException;

	/**
	 * The two getFolder overloads differ only in the profile: this one names none, the next takes
	 * the profile to look in.
	 */
	MailBoxFolder getFolder(AccessCallBackHolder accessCallBackHolder, long id);

	MailBoxFolder getFolder(AccessCallBackHolder accessCallBackHolder, long id, MailboxProfile profile);

	MailThread loadThread(AccessCallBackHolder accessCallBackHolder, String id);

	MailboxProfile findProfileByLogin(String cookie);

	CommandFutureResult<List<Contact>> loadContacts(int maxResult) throws AccessibilityException;

	CommandFutureResult<CommandStatus<?>> loadUsersLastSeen(MailboxContext contextForLastSeen,
	                                                                   List<String> emailsForLastSeen) throws AccessibilityException;

	CommandFutureResult checkFilterExists(FilterParameters mFilterParameters) throws AccessibilityException;

	UserMailCloudInfo getCloudInfo(MailboxContext context);

	/**
	 * Each use-case factory returns an object to run, not data; the forceLoadFromNet flag is
	 * handed over when the use case is created, not per load.
	 */
	LoadConcreteListUseCase<String, MailMessage> loadConcreteList(AccessCallBackHolder accessCallBackHolder, String login,
	                                                                     boolean forceLoadFromNet);

	LoadFoldersUseCase loadFolders(AccessCallBackHolder accessCallBackHolder, boolean forceLoadFromNet);

	LoadHeaderInfoUseCase loadHeaderInfo(AccessCallBackHolder accessCallBackHolder, HeaderInfo headerInfo);

	/**
	 * This, createThreadRepresentationListUseCase and loadMoreItems share one type, keyed by a
	 * folder id and yielding lists of MailListItem, so a caller can hold any of them under the
	 * same variable.
	 */
	LoadItemsUseCase<Long, List<MailListItem<?>>> createMessageListUseCase(AccessCallBackHolder accessCallBackHolder, Long folderId,
	                                                          boolean forceLoadFromNet);

	/**
	 * The search variant is keyed by the MailboxSearch itself; showImages and excludeFromSearch
	 * are fixed at creation like the flag above.
	 */
	LoadItemsUseCase<MailboxSearch, List<MailListItem<?>>> createSearchMessagesUseCase(AccessCallBackHolder accessCallBackHolder, MailboxSearch search,
	                                                          boolean showImages, boolean excludeFromSearch);

	LoadRepresentationUseCase loadRepresentation(AccessCallBackHolder mAccessCallBackHolder, long folderId,
	                                                          String threadId);

	/**
	 * Each listener method for fees and payments carries a long requestId, so a caller with
	 * several requests in flight can match a reply to the request that the same id was passed
	 * with.
	 */
	Cancelable requestFee(String invoiceId, String acquirerName, String transactionId, long requestId, FeeRequestListener listener);

	Cancelable payWithGooglePay(String purchaseToken, String orderId, String packageName, String currencyCode, String price,
	                               String path, String type, String login, long requestId, GooglePayListener listener);

	/**
	 * Both avatar methods return a Cancelable; this one takes an access holder and a Callback and
	 * may throw, while changeAvatarCommand takes a MailboxContext and reports through an
	 * OnCommandCompleted.
	 */
	Cancelable changeAvatar(String path, AccessCallBackHolder accessCallBackHolder, String url,
	                           ProgressListener<ChangeAvatarCommand.ProgressData> progressListener, Callback<ChangeAvatarListener> listener) throws AccessibilityException;

	/**
	 * The LoadAttachListener reached through the Callback gets a map from String keys to
	 * AttachRequest.Result on success, or onError or onAttachNotFound.
	 */
	Cancelable downloadAttaches(Collection<AttachInformation> attaches, String folder, String path, Uri uri,
	                               ProgressListener<AttachesDownloadCmd.ProgressHolder> progressListener, Callback<LoadAttachListener> listener) throws AccessibilityException;

	Cancelable shareApp(AccessCallBackHolder accessCallBackHolder, Command command, Callback<ShareAppListener> listener) throws AccessibilityException;

	Cancelable changeAvatarCommand(MailboxContext contextForChanging, String url, ProgressListener<ChangeAvatarCommand.ProgressData> progressListener,
	                           OnCommandCompleted listener);

	ObservableFuture<CommandStatus<?>> executeRemoteIntent(Intent intent);

	ObservableFuture<CommandStatus<?>> syncOffline(Bundle bundle);

	ObservableFuture<CommandStatus<?>> checkInstalledPackages(List<Configuration.PackageCheckerItem> packages);

	/**
	 * The future's type is a wildcard, so an observer of push folder syncing gets no typed result
	 * and can only see completion.
	 */
	ObservableFuture<?> syncPushFolders(Set<PushFolderSyncWorker.SyncEntry> syncSet);

	/**
	 * The three execute overloads are picked at compile time by the argument's static type; the
	 * two push forms return a future, while execute(Runnable) returns nothing.
	 */
	ObservableFuture<CommandStatus<?>> execute(OrderPush push);

	ObservableFuture<CommandStatus<?>> execute(UpdatePaymentMetaPushMessage push);

	void loadThumbnails(int filesCount, ThumbnailSource source, Callback<LoadThumbnailsListener> listener);

	void selectAttachMoney(int skin, Callback<SelectAttachMoneyListener> listener);

	/**
	 * This overload takes only a folder id and reports nothing back; the one taking an access
	 * holder and a MailBoxFolder reports through a ChangeFolderListener.
	 */
	void deleteFolder(long folderId);

	void changeMailMetaThread(long messageId, String flag, boolean set);

	/**
	 * Resending addresses a stored message by its sqlId, while sendMessage takes parameters that
	 * have not been stored yet; getSendMessagePersistParams reads such stored parameters back,
	 * reporting onLoaded or onNotFound.
	 */
	void resendMessage(long sqlId, SendMessagePersistParamsImpl params, Callback<SendMessageListener> listener);

	void getSendMessagePersistParams(long sqlId, Callback<GetSendMessagePersistParamListener> listener);

	/**
	 * requestSync and requestExpeditedSync take the same android Account, key and Bundle, so a
	 * caller switches between them without changing its arguments.
	 */
	void requestSync(Account account, String key, Bundle bundle);

	/**
	 * The AdaptAttachmentsCallback is passed straight in, not wrapped in a Callback, so the
	 * adapted entries go to it directly.
	 */
	void adaptAttachments(ContentResolver resolver, List<String> files, AdaptAttachmentsCallback callback);

	void saveBitmapToDir(Bitmap bitmap, Uri uri, String path);

	/**
	 * Moving to a Uri and saving to downloads report only success or error through
	 * OnCompleteStatusListener, while moveAttach hands the new File to its listener.
	 */
	void moveAttachToUri(Uri uri, File dataFile, AttachInformation attachInformation, Callback<OnCompleteStatusListener> listener);

	void deleteFiles(File tempFile);

	void moveAttach(File dataFile, File cacheDir, Callback<MoveAttachListener> listener);

	void saveAttachToDownloads(File dataFile, AttachInformation attachInformation, Callback<OnCompleteStatusListener> listener);

	void execute(Runnable function);

	void updateSnooze(String sourceUri, long timestamp);

	void reportCompleteStatus(String login, long id, String attachId, OnCompleteStatusListener listener);

	void refreshMoneyAttaches(String login, String id);

	void saveWebViewImage(String path, String sourceUri, Uri cacheImageUri, String name,
	                      Callback<SaveWebViewImageListener> listener);

	/**
	 * The timestamp is a boxed Long, unlike the primitive ids elsewhere, so a caller may hand over
	 * null for it.
	 */
	void sendPaymentStatus(String id, String login, Long timestamp, MailPaymentsMeta.Status status,
	                       MailPaymentsMeta.Type type, int authorizationId);

	void getFilter(String login, String id, Callback<GetFilterListener> listener);

	/**
	 * Both smart-reply loaders take the SmartReplyListener directly; onSmartReplyLoaded carries an
	 * id alongside the info, which lets one listener tell replies apart.
	 */
	void loadThreadSmartReply(String account, String messageRequest, SmartReplyListener listener);

	void changeName(String account, AccessCallBackHolder accessCallBackHolder, String newName, String password,
	                Callback<ChangeNameListener> listener) throws AccessibilityException;

	void updateFilter(String id, AccessCallBackHolder accessCallBackHolder, FilterParameters mFilterParameters,
	                  String account, Callback<UpdateFilterListener> listener) throws AccessibilityException;

	void createFilter(String login, AccessCallBackHolder accessCallBackHolder, FilterParameters params,
	                  Callback<CreateFilterListener> listener) throws AccessibilityException;

	void terminateSessions(String login, Callback<TerminateSessionListener> listener);

	void savePongUrl(String login, SavePongUrlListener listener);

	void loadSmartReply(String login, SmartReplyListener listener);

	void cancelAttachMoney(String login, OnCommandCompleted listener);

	void setAcceptReceiveNewsletter(String login, boolean isEnabled);

	void changeAuthType(String login, boolean value, AccountAuthTypeChangeListener listener);

	void setAddressMuted(String option, boolean value, Callback<OnCompleteListener> listener);

	void setPrivacyPolicyAcceptanceDate(Date lastUpdate);

	/**
	 * The caller passes the result map as a LinkedHashMap, whose iteration keeps the order in
	 * which entries were put.
	 */
	void resolveTaxiPlate(final LinkedHashMap<String, Boolean> result, String login, MetaTaxi currentMeta,
	                       final TaxiAddressesListener listener);

	void removeSpamMessages(List<String> names, List<String> profiles, boolean isLoaded);

	void loadAssets(List<String> assets, Callback<LoadAssetsListener> listener);

	void loadServerAds(AdvertisingContentInfo info, Callback<LoadServerAdsListener> listener);

	/**
	 * Each registerObserver overload has an unregisterObserver counterpart below taking the same
	 * type; the overload is chosen by the observer's static type.
	 */
	void registerObserver(ContentObserver observer);

	void registerObserver(ResourceObserver observer);

	void insertAdvertisingUrls(AdsStatistic.ActionType type, Collection<AdvertisingUrl> url, Callback<OnCompleteListener> listener);

	void markBannerInvisible(AdvertisingBanner banner, Callback<OnCompleteListener> listener);

	void insertAttachMoney(AttachMoney money, String id);

	void updateFolder(MailBoxFolder item);

	void moveMailFolder(MailBoxFolder item, Callback<OnCompleteListener> listener);

	/**
	 * The two setProfile overloads differ by a boolean that the one-argument form does not take.
	 */
	void setProfile(MailboxProfile profile);

	void logoutLastAccount(MailboxProfile profile, LogoutLastAccountListener listener);

	void setProfile(MailboxProfile profile, boolean value);

	void saveRecentSearch(RecentMailboxSearch search);

	void sendMessage(SendMessagePersistParamsImpl params, Callback<SendMessageListener> listener);

	void moveMailsToFolder(AccessCallBackHolder accessCallBackHolder, long messageId, Callback<OnCompleteStatusListener> listener)
			throws AccessibilityException;

	void selectMailContent(AccessCallBackHolder accessCallBackHolder, String documentId, long offset,
	                       Callback<SelectMailContentListener> listener) throws AccessibilityException;

	void replyToMessage(AccessCallBackHolder accessCallBackHolder, String folderFrom, String messageId, String folderTo,
	                 Callback<OnCompleteListener> listener) throws AccessibilityException;

	void requestAccountDeletion(AccessCallBackHolder accessCallBackHolder, String action, String login,
	                          Callback<AccountActionListener> listener) throws AccessibilityException;

	void requestMessageHeader(AccessCallBackHolder accessCallBackHolder, String id, Callback<GetMailMessageHeaderListener> listener)
			throws AccessibilityException;

	/**
	 * The content types are varargs placed last; a call that lists none passes an empty array, not
	 * null.
	 */
	void requestMessageContent(AccessCallBackHolder accessCallBackHolder, String login, Callback<GetMailMessageContentListener> getMessageContentCmd,
	                           RequestInitiator cacheFirst, SelectMailContent.ContentType... contentTypes) throws AccessibilityException;

	void setPersonalDataProcessing(AccessCallBackHolder accessCallBackHolder, String login, boolean value,
	                               Callback<SetPersonalDataProcessingListener> listener)
			throws AccessibilityException;

	void loadSenderNames(AccessCallBackHolder accessCallBackHolder, List<String> emails, List<String> synchedNames,
	                     Callback<SenderNamesLoadListener> listener) throws AccessibilityException;

	void countMessages(AccessCallBackHolder accessCallBackHolder, List<String> names, List<String> profiles,
	                       boolean isUnreaded, Callback<MessagesCountLoadListener> listener)
			throws AccessibilityException;

	void updateFolder(AccessCallBackHolder accessCallBackHolder, MailBoxFolder folder, Callback<ChangeFolderListener> listener)
			throws AccessibilityException;

	void refreshAttachLinks(AccessCallBackHolder accessCallBackHolder, MailMessageContent content, Callback<RefreshAttachLinksListener> listener)
			throws AccessibilityException;

	/**
	 * The filter ids come as varargs after the owner profile, so deleting one filter or several
	 * uses the same call.
	 */
	void deleteFilter(AccessCallBackHolder accessCallBackHolder, Callback<DeleteFilterListener> listener, String ownerProfile, String... ids)
			throws AccessibilityException;

	void saveAttachesToCloud(AccessCallBackHolder accessCallBackHolder, Callback<SaveAttachToCloudListener> listener, Collection<Attach> selected)
			throws AccessibilityException;

	/**
	 * Loading and reloading senders take identical parameters; the sender addresses are varargs,
	 * and found ones come back as a collection through onSenders.
	 */
	void loadSendersInAddressBook(AccessCallBackHolder accessCallBackHolder, Callback<GetSenderInAddressBookListener> listener, ProgressListener<GetEmailsInAddressbookCmd.ProgressData> progressListener, String... senders)
			throws AccessibilityException;

	void folderLogin(AccessCallBackHolder accessCallBackHolder, MailboxContext context, FolderLogin folderLogin,
	                   FolderLoginListener listener) throws AccessibilityException;

	/**
	 * This variant hands its listener the message content with two BannersContent values, and on
	 * failure a flag telling whether the failed load was from cache; requestMessage reports
	 * content alone.
	 */
	void requestMessageWithAds(AccessCallBackHolder accessCallBackHolder, HeaderInfo headerInfo, RequestInitiator cacheFirst, Callback<OnGetMessageCompleteListener> listener,
	                SelectMailContent.ContentType... contentTypes) throws AccessibilityException;

	void requestMessage(AccessCallBackHolder accessCallBackHolder, HeaderInfo headerInfo, Callback<GetMailMessageListener> listener,
	                    RequestInitiator cacheFirst, SelectMailContent.ContentType... contentTypes) throws AccessibilityException;

	/**
	 * Listeners added here are removed with removeAccountsChangeListener; the context-changed,
	 * folder-not-exists and profile-observer registrations have remove counterparts too.
	 */
	void addAccountsChangeListener(AccountsChangeListener listener);

	void addAccountsListChangeListener(AccountsListChangeListener listener);

	void loadAliases(Callback<LoadAliasesListener> listener);

	void addContextChangedListener(ContextChangedListener listener);

	<T> void lockSyncUntil(LockSyncUntil<T> lock);

	void logoutCurrentAccount(LogoutLastAccountListener listener, LogoutAccountAsyncListener logoutAccountAsyncListener);

	void addFolderNotExistsListener(OnFolderNotExistsListener listener);

	void changeMailTransactionCategory(MailItemTransactionCategory category, String id, boolean removeDeclineExceptionRule);

	void loadUserData(MailboxContext contextForAction, Callback<OnCompleteListener> listener);

	void loadCloudInfo(MailboxContext contextForLoading, CloudInfoListener infoListener, AccessCallBackHolder accessCallBackHolder);

	void sendPrivacyAgreementAcceptance(MailboxContext context, boolean enabled);

	void registerProfileObserver(MailboxProfileResourceObserver observer);

	void updateThumbnails(ThumbnailsRange thumbnailsRange, Callback<UpdateThumbnailsListener> listener);

	void markPushFilter(PushFilter item, boolean isActive);

	void checkPin(PinCode pinCode, CheckPinListener checkPinListener);

	void savePin(PinCode pinCode, SavePinListener savePinListener);

	void appendScriptsToMailBody(MailPalette colors, String html, Callback<AppendScriptsToMailBodyListener> listener);

	void setNewslettersCheckboxShown(boolean value);

	void enableMetaThreadsOnServer(boolean value, String login, MetaThreadsOptionChangeListener listener);

	<P> boolean isFeatureEnabledForLogin(String account, MailFeature<P> key, P... params);

	/**
	 * Both a boolean result and a listener come back, so a caller gets an immediate answer and a
	 * later report of the update.
	 */
	boolean updateThreadHelper(String account, boolean isShown, HelpersRepository.UpdateOperationListener listener);

	<P> boolean isFeatureEnabled(MailFeature<P> key, P... param);

	/**
	 * The data manager is itself a FeatureChecker, so this returns the same object, not a separate
	 * checker.
	 */
	default FeatureChecker getFeatureChecker() {
		return this;
	}

	/**
	 * The feature as the given mailbox supports it.
	 */
	default <P> boolean isFeatureEnabled(MailboxContext mailboxContext, MailFeature<P> key, P... params) {
		// The whole check is delegated to the mailbox context and never goes through
		// isFeatureEnabledForLogin; a null context makes this throw NullPointerException.
		return mailboxContext.isFeatureSupported(key, params);
	}

	default <P> boolean isFeatureEnabled(String login, MailFeature<P> key, P... params) {
		// A call whose first argument is a String login resolves to this overload and is forwarded
		// unchanged to isFeatureEnabledForLogin.
		return isFeatureEnabledForLogin(login, key, params);
	}

	/**
	 * getUnreadCount is keyed by folder id under an access holder and may throw, while
	 * getUnreadCountFor takes an account and declares nothing.
	 */
	int getUnreadCount(AccessCallBackHolder accessCallBackHolder, long folderId) throws AccessibilityException;

	Application getApplication();

	Context getApplicationContext();

	String getAccountFullName(String login);

	List<MailBoxFolder> getFolderList(AccessCallBackHolder mAccessCallBackHolder) throws AccessibilityException;

	MailMessage findMessage(String folderId, String messageId);

	/**
	 * The int mode is passed through as given; getContactsProvider below forwards its calls here.
	 */
	CommandFutureResult<List<Contact>> loadTopPriorityContacts(int mode) throws AccessibilityException;

	LoadItemsUseCase<Long, List<MailListItem<?>>> createThreadRepresentationListUseCase(AccessCallBackHolder accessCallBackHolder, Long folderId,
	                                                                   boolean forceLoadFromNet);

	ObservableFuture<CommandStatus<?>> startService(Intent intent);

	ObservableFuture<CommandStatus<?>> executeBundleAsync(Bundle bundle);

	/**
	 * setCurrentFolderId and getCurrentFolderId hold the folder that getCurrentFolder and
	 * getDebugInfo read at call time.
	 */
	void setCurrentFolderId(long folderId);

	void requestExpeditedSync(Account account, String key, Bundle bundle);

	void loadThreadRepresentations(String login, String representationsUrl,
	                               Callback<LoadThreadRepresentationsListener> listener);

	void checkEmailInAddressBook(String email, Callback<CheckEmailInAddressBookListener> listener);

	void setNewslettersSelected(String folderName, boolean visible);

	void loadMyTargetAds(List<AppwallAdWrapper> ads, Callback<MyTargetAdsManager.LoadAdsListener> listener);

	void loadLocalAds(AdvertisingContentInfo info, Callback<LoadLocalAdsListener> listener);

	void unregisterObserver(ContentObserver contentObserver);

	void unregisterObserver(ResourceObserver resourceObserver);

	void markFolderUnread(MailBoxFolder mailBoxFolder, Callback<OnCompleteListener> listener);

	void checkPhoneConfirm(AccessCallBackHolder accessCallBackHolder, String phone, String email, String code,
						   Callback<CheckPhoneConfirmListener> listener) throws AccessibilityException;

	void checkPhone(AccessCallBackHolder accessCallBackHolder, String newPassword, String login,
							   Callback<AccountActionListener> listener) throws AccessibilityException;

	void loadFilters(AccessCallBackHolder accessCallBackHolder, String accessCode, Callback<OnCompleteListener> listener)
			throws AccessibilityException;

	void changeNewslettersAgreement(AccessCallBackHolder accessCallBackHolder, String login, boolean agree,
								 Callback<AgreeReceiveNewslettersListener> listener) throws AccessibilityException;

	/**
	 * This deleteFolder overload reports through a ChangeFolderListener, which can also hear
	 * onFolderNotExist, and may throw AccessibilityException.
	 */
	void deleteFolder(AccessCallBackHolder accessCallBackHolder, MailBoxFolder mailBoxFolder,
					Callback<ChangeFolderListener> listener) throws AccessibilityException;

	void reloadSendersInAddressBook(AccessCallBackHolder accessCallBackHolder, Callback<GetSenderInAddressBookListener> listener,
		ProgressListener<GetEmailsInAddressbookCmd.ProgressData> progressListener, String... senders) throws AccessibilityException;

	void removeAccountsChangeListener(AccountsChangeListener listener);

	/**
	 * Removes every account of the app from the device and drops what is held of them.
	 */
	void clearAccounts();

	void loadAdsParameters(Callback<GetAdsParametersListener> listener);

	void removeContextChangedListener(ContextChangedListener listener);

	void removeFolderNotExistsListener(OnFolderNotExistsListener listener);

	void unregisterProfileObserver(MailboxProfileResourceObserver observer);

	/**
	 * markPushFilter and markGroupPushFilter take the same PushFilter and boolean, so only the
	 * method chosen tells them apart.
	 */
	void markGroupPushFilter(PushFilter item, boolean isActive);

	/**
	 * This setter takes no login, while setAcceptReceiveNewsletter takes one; the getters pair the
	 * same way, isAcceptReceiveNewsletters against isAcceptReceiveNewsletter(login).
	 */
	void setAcceptReceiveNewsletters(boolean enabled);

	boolean updateThreadHelperAndMarkRead(String email, boolean isShown, HelpersRepository.UpdateOperationListener listener);

	boolean isFeatureOneAvailable(MailboxProfile item);

	boolean hasCloudInfo(MailboxContext context);

	MailEntityRepositoryFactory getEntityRepositoryFactory();

	CalculateCounterUseCase calculateCounters(AccessCallBackHolder accessCallBackHolder);

	LoadItemsUseCase<Long, List<MailListItem<?>>> loadMoreItems(AccessCallBackHolder accessCallBackHolder, Long folderId,
	                                                              boolean forceLoadFromNet);

	/**
	 * The returned Cancelable can stop the size calculation; the listener then hears onCancelled
	 * rather than onSuccess.
	 */
	Cancelable calcImageAttachSizes(List<MailAttacheEntry> files, Callback<ImageAttachSizesListener> listener);

	Cancelable makeDebugData(Callback<MakeDebugDataListener> listener);

	/**
	 * This getFilters reports through a Callback, while the overload taking only a login returns
	 * the list directly.
	 */
	void getFilters(String account, Callback<GetFiltersListener> listener);

	void dropMailCategory(String account, boolean value);

	void updateMetaThreadHelper(String account, boolean value, HelpersRepository.UpdateOperationListener listener);

	void sendChangePhoneTokens(AccessCallBackHolder accessCallBackHolder, String type, String fromTab,
							   String login, Callback<AccountActionListener> listener) throws AccessibilityException;

	void deleteAccount(AccessCallBackHolder accessCallBackHolder, String fromTab, Callback<AccountActionListener> listener) throws AccessibilityException;

	void createFolder(AccessCallBackHolder accessCallBackHolder, MailBoxFolder folder, Callback<CreateFolderListener> listener)
			throws AccessibilityException;

	boolean hasProfileForLogin(String login);

	boolean isFeatureTwoAvailable(MailboxProfile mailboxProfile);

	CommandFutureResult<Contact> getContactByServerId(String login) throws AccessibilityException;

	MetaThreadManager getMetaThreadManager();

	/**
	 * This loadFolders reports through a Callback for an account, while the other overload returns
	 * a use case.
	 */
	void loadFolders(String account, Callback<LoadFoldersListener> listener);

	void changePhone(AccessCallBackHolder accessCallBackHolder, String type, String oldToken,
							   String newToken, Callback<AccountActionListener> listener) throws AccessibilityException;

	void checkPhone(AccessCallBackHolder accessCallBackHolder, String fromTab,
							   Callback<AccountActionListener> listener) throws AccessibilityException;

	void getSystemProperties(Callback<GetSystemPropertiesListener> listener);

	CommandFutureResult<Contact> getContactByEmail(String login) throws AccessibilityException;

	MailBoxFolderManager getFolderManager();

	void loadAddresses(String login, Callback<LoadAddressesListener> listener);

	void confirmNewPhone(AccessCallBackHolder accessCallBackHolder, String newPhone, String email, String code,
						 Callback<ConfirmNewPhoneListener> listener) throws AccessibilityException;

	void syncAdvertising(Callback<OnCompleteListener> listener);

	/**
	 * The synchronous getFilters returns the list at once, with no listener and no exception
	 * declared.
	 */
	List<Filter> getFilters(String login);

	CommandFutureResult runContextCommand() throws AccessibilityException;

	/**
	 * Records the thread whose screen is open.
	 */
	void setOpenedThreadId(String threadId);

	/**
	 * Stores the privacy agreement version the user accepted.
	 */
	void setAcceptedAgreementVersion(String version);

	/**
	 * This deleteAccount overload takes login, name and old email and reports through
	 * DeleteAccountListener; the other takes a tab and reports through AccountActionListener.
	 */
	void deleteAccount(AccessCallBackHolder accessCallBackHolder, String login, String name, String oldEmail,
					   Callback<DeleteAccountListener> listener) throws AccessibilityException;

	void loadFilters(Callback<LoadFiltersListener> listener);

	CommandFutureResult<List<Contact>> loadAllContacts() throws AccessibilityException;

	void requestManualSync(String login);

	List<MailboxProfile> getAccounts();

	int getUnreadCountFor(String account);

	void resetSyncedAccountsAcceptance();

	AdsManager getAdsManager();

	/**
	 * Builds and sends one ad event of a screen through the ads manager's trackers.
	 */
	default AdsTrackerBuilder getAdsTracker() {
		// A new builder is made on each call around the ads manager returned at that moment, so
		// two trackers never share state.
		return new AdsTrackerBuilder(getAdsManager());
	}

	void clearMailItems(String login);

	AccountManagerPinStorage getPinStorage();

	void clearSnooze(String login);

	MailboxContext getMailboxContext();

	boolean isAcceptReceiveNewsletter(String login);

	long getCurrentFolderId();

	boolean wasNewsletterSelected(String login);

	String getCurrentLogin();

	boolean isLoginAuthorized(String account);

	void invalidateLogin(String email);

	boolean isAcceptReceiveNewsletters();

	boolean getNewslettersState(String account);

	ObservableFuture<CommandStatus<?>> updateCounters();

	ObservableFuture<?> prefetchPushSmartReplies(String name);

	ObservableFuture<CommandStatus<?>> sendPongRequest(String login);

	void syncAppSettings();

	ObservableFuture<List<SendMessagePersistParamsImpl>> getOutdatedSendingMessages();

	void setLoggedIn();

	void resetFolders();

	Date getPrivacyPolicyAcceptanceDate();

	boolean wasLoggedIn();

	boolean isSyncEnabled();

	boolean hasOAuthAccount();

	void scheduleLocalPushPolling();

	String getActiveLogin();

	List<MailboxProfile> getProfiles();

	/**
	 * The PIN check reports only by throwing AccessibilityException; a normal return means access
	 * passed.
	 */
	void checkPinAccess() throws AccessibilityException;

	/**
	 * The theme chosen for the active account, kept on its profile (the theme picker stores it in
	 * the database itself).
	 */
	default void setCurrentTheme(String theme) {
		// The profile is read from the mailbox context on each call; with none, the theme is
		// dropped without error, and only the in-memory profile object is changed, nothing here
		// writes it out.
		MailboxProfile profile = getMailboxContext().getProfile();
		if (profile != null) {
			profile.setTheme(theme);
		}
	}

	/**
	 * The theme of the active account, or null with no active account.
	 */
	default String getActiveThemeName() {
		// getMailboxContext must not return null here, or the call throws NullPointerException
		// before the profile check.
		MailboxProfile profile = getMailboxContext().getProfile();
		return profile != null ? profile.getTheme() : null;
	}

	/**
	 * The flag a HeaderEventListener's onError receives: true when the device has no network, so
	 * the failure is a network one.
	 */
	default boolean getHeaderEventState() {
		// Network state is checked afresh on every call, nothing cached: with a network it returns
		// false, without one true.
		return !ru.pelraro.utils.NetworkUtils.isNetworkAvailable(getApplicationContext());
	}

	/**
	 * A load found its folder gone on the server: the folders are reset to the inbox and the
	 * folder-not-exists listeners are told.
	 */
	default void onFolderNotExist() {
		// Only resetFolders is called here; whatever else follows the reset depends on that
		// method's implementation.
		resetFolders();
	}

	/**
	 * Tells the observers of the current account's message and thread lists that a folder's
	 * content changed.
	 */
	default void notifyFolderChanged(long folderId) {
		// With no current login nothing is notified; otherwise two content URIs built for that
		// login are notified, the message list's first, then the thread representations'.
		String login = getCurrentLogin();
		if (login != null) {
			notifyResourceChanged(MailMessage.getContentUri(login));
			notifyResourceChanged(MailThreadRepresentation.getContentUri(login));
		}
	}

	/**
	 * Loads what the search screen suggests; the command resolves the suggestions once it is OK.
	 */
	CommandFutureResult<CommandStatus<?>> loadSearchSuggestions();

	/**
	 * The archive action is offered for the current account.
	 */
	boolean isGoogleArchiveEnabled();

	/**
	 * Whether the account's cloud info must be loaded again: none is held, or the request interval
	 * has passed.
	 */
	boolean isMailCloudInfoOutdated(MailboxContext context);

	/**
	 * The contacts that may carry phone numbers: all of them, the system address book's included.
	 */
	default CommandFutureResult<List<Contact>> getContactsWithPhones() throws AccessibilityException {
		// The same call as loadAllContacts, with its result and exceptions passed through
		// unchanged.
		return loadAllContacts();
	}

	/**
	 * Loads the contacts of the active account, those with the highest priority first.
	 */
	default ContactsProvider getContactsProvider() {
		// The provider is a method reference bound to this data manager; each call it gets goes to
		// loadTopPriorityContacts with its int argument, and nothing is cached between calls.
		return this::loadTopPriorityContacts;
	}

	/**
	 * The current account's context.
	 */
	default MailboxContext getCurrentAccount() {
		// An alias: the same context that getMailboxContext returns.
		return getMailboxContext();
	}

	default RepositoryProvider getRepositoryProvider() {
		// A new RepositoryProvider is built on each call, wrapping whatever factory
		// getEntityRepositoryFactory returns at that moment.
		return new RepositoryProvider(getEntityRepositoryFactory());
	}

	/**
	 * The current folder of the current account, or null when it is not held.
	 */
	default MailBoxFolder getCurrentFolder() {
		// null is passed as the access holder, so the getFolder implementation must accept a
		// missing holder; the id is read now, so this follows setCurrentFolderId.
		return getFolder(null, getCurrentFolderId());
	}

	default Context getContext() {
		return getApplicationContext();
	}

	/**
	 * The current account and folder, for logs.
	 */
	default String getDebugInfo() {
		// Built by string concatenation, so a null login prints as the text "null": with no login
		// and folder 7 the result is "login: null, folder: 7".
		return "login: " + getCurrentLogin() + ", folder: " + getCurrentFolderId();
	}

	void notifyResourceChanged(Uri uri);

	interface HeaderEventListener {

		/**
		 * No listener takes this; a refresh that succeeded comes through onSuccess.
		 */
		default void onHeaderLoaded(long threadId) {
		}

		/**
		 * A refresh that succeeded carries a timestamp; a failed one carries a HeaderEventError
		 * and the network flag.
		 */
		void onSuccess(long timestamp);

		void onError(HeaderEventError status, boolean networkError);
	}

	interface OnCompleteListener {

		void onCompleted();
	}

	/**
	 * Success carries the old account with two ints for type and status; failure carries a
	 * RequestError.
	 */
	interface AccountActionListener {

		void onSuccess(String mOldAccount, int type, int status);

		void onError(RequestError error);
	}

	interface GetMailMessageContentListener {

		void onContentLoadFailed();

		void onContentLoaded(MailMessageContent content);
	}

	interface GetMailMessageListener {

		void onLoadingError();

		void onMessageLoaded(MailMessageContent content);

		void onMessageNotFound();
	}

	interface LoadAssetsListener {

		void onAssetsLoaded(List<String> assets);
	}

	interface LoadAliasesListener {

		void onAliasesLoaded(List<Alias> aliases);
	}

	interface AppendScriptsToMailBodyListener {

		void onScriptsAppended(String html);
	}

	interface RequestArbiterStateListener {

		void onArbiterStopped();

		void onArbiterResumed(ExecutorSelector selector);
	}

	interface ConfirmNewPhoneListener {

		void onSuccess(String newPhone);

		void onError(RequestError error);
	}

	interface LoadLocalAdsListener {

		/**
		 * The implementers take the stored ads under these names.
		 */
		void onLocalAdsLoaded(AdvertisingContent<?> content);

		void onLocalAdsError();

		/**
		 * Each default forwards to its named counterpart; onLocalAdsLoaded and onLocalAdsError are
		 * abstract, so every implementer supplies them, and onSuccess and onError reach them
		 * unless overridden themselves.
		 */
		default void onSuccess(AdvertisingContent<?> content) {
			onLocalAdsLoaded(content);
		}

		default void onError() {
			onLocalAdsError();
		}
	}

	interface AgreeReceiveNewslettersListener {

		void onSuccess();

		void onError();
	}

	interface SetPersonalDataProcessingListener {

		void onSuccess();

		void onError();
	}

	interface LoadServerAdsListener {

		/**
		 * The implementers take the server's ads under these names.
		 */
		void onServerAdsLoaded(AdsConfiguration adsConfiguration);

		void onServerAdsError();

		/**
		 * The same forwarding as the local ads listener: onSuccess reaches onServerAdsLoaded and
		 * onError reaches onServerAdsError.
		 */
		default void onSuccess(AdsConfiguration adsConfiguration) {
			onServerAdsLoaded(adsConfiguration);
		}

		default void onError() {
			onServerAdsError();
		}
	}

	interface SavePongUrlListener {

		void onSuccess();
	}

	interface UpdateThumbnailsListener {

		void onThumbnailsUpdated(List<Integer> positions);
	}

	interface RefreshAttachLinksListener {

		void onSuccess(List<AttachLink> updatedLinks);

		void onError();
	}

	/**
	 * All five outcomes are abstract, so every implementer must handle success, auth required,
	 * error, cancel and denied access.
	 */
	interface FolderLoginListener {

		void onSuccess();

		void onAuthRequired(MailboxProfile mailboxProfile);

		void onError();

		void onCancelled();

		void onAccessDenied();
	}

	interface LoadThumbnailsListener {

		void onThumbnailsLoaded(
				ArrayList<ThumbnailViewModel> attaches);
	}

	interface SelectMailContentListener {

		void onContentSelected(MailMessageContent mailContent);
	}

	interface OnFolderNotExistsListener {

		/**
		 * The default body is empty, so an implementer that does not override it hears nothing;
		 * having no abstract method, this interface cannot be written as a lambda.
		 */
		default void onFolderNotExists() {
		}
	}

	interface OnCompleteStatusListener {

		void onSuccess();

		void onError();
	}

	/**
	 * The single abstract method lets a lambda supply the future that lockSyncUntil receives.
	 */
	interface LockSyncUntil<T> {

		ObservableFuture<T> getObservable();
	}

	interface LoadThreadRepresentationsListener {

		void onLoaded(List<MailThreadRepresentation> representations);

		void onError();
	}

	interface AccountAuthTypeChangeListener {

		void onAuthTypeChanged(String account, boolean hasAccess);

		void onAuthTypeChangeFailed(String account, boolean hasAccess);
	}

	interface CheckEmailInAddressBookListener {

		void onResult(boolean isFound);
	}

	interface GetMailMessageHeaderListener {

		void onError();

		void onSuccess(MailMessage mailMessage);
	}

	interface GetContactsListener {

	}

	interface GetSearchSuggestionsListener {

	}

	interface SaveAttachToCloudListener {

		void onSuccess(List<String> fileUrls, String cloudBaseUrl);

		void onCloudIsFull();

		void onError();
	}

	interface GetSenderInAddressBookListener {

		void onSenders(Collection<String> foundProfile);
	}

	interface SenderNamesLoadListener {

		void onNamesLoaded(String[] senderNames);

		void onLoadFailed();
	}

	interface MoveAttachListener {

		void onError();

		void onSuccess(File newFile);
	}

	interface ContextChangedListener {

		void onContextChanged(MailboxContext context);
	}

	interface LogoutAccountAsyncListener {

		/**
		 * Empty by default, so a listener reacts to the logout start only if it overrides this.
		 */
		default void onLogoutStarted() {
		}
	}

	interface SmartReplyListener {

		void onSmartReplyLoaded(String id, SmartReplyInfo info);
	}

	interface LogoutLastAccountListener {

		void onLogout(MailboxProfile profile, boolean logoutLast);
	}

	interface CreateFilterListener {

		void onSuccess(String profile);

		void onSuccessForProfiles(List<String> profiles);

		void onError(String errorMessage);

		void onLimitExceeded(String errorMessage);

		void onFilterExists(String error);
	}

	interface OnGetMessageCompleteListener {

		void onMessageLoaded(MailMessageContent mailContent, BannersContent bannersContent, BannersContent bottomBannersContent);

		void onMessageLoadFailed(boolean isCache);
	}

	interface UpdateFilterListener {

		void onSuccess(List<String> ids, String filterId);

		void onError(List<String> ids, String filterId);
	}

	interface GetSystemPropertiesListener {

		void onPropertiesLoaded(String property);
	}

	interface ShareAppListener {

		void onSuccess();

		void onError();
	}

	interface MessagesCountLoadListener {

		void onCountFailed();

		void onCountLoaded(int count, int total);
	}

	interface GetSendMessagePersistParamListener {

		void onNotFound();

		void onLoaded(SendMessagePersistParamsImpl params);
	}

	interface CheckPhoneConfirmListener {

		void onSuccess(String phone);

		void onError(RequestError error);
	}

	/**
	 * The data manager reports through onSuccess and onError; the listeners take them under the
	 * names they override: onPersisted or onSendMessagePersistParams for the stored message,
	 * onAttachNotFound or onSendMessageCancelled when it could not be stored.
	 */
	interface SendMessageListener {

		/**
		 * Failure runs onError, then onAttachNotFound, then onSendMessageCancelled, which is empty
		 * by default: a listener overriding only onSendMessageCancelled still hears onError, while
		 * one overriding onAttachNotFound without calling the default stops the chain there.
		 */
		default void onError() {
			onAttachNotFound();
		}

		/**
		 * Success runs onSuccess, then onPersisted, then onSendMessagePersistParams; overriding
		 * onPersisted without calling SendMessageListener.super.onPersisted keeps
		 * onSendMessagePersistParams from running.
		 */
		default void onSuccess(SendMessagePersistParamsImpl params) {
			onPersisted(params);
		}

		default void onPersisted(SendMessagePersistParamsImpl params) {
			onSendMessagePersistParams(params);
		}

		default void onAttachNotFound() {
			onSendMessageCancelled();
		}

		/**
		 * The two empty defaults end both chains, so a listener that overrides no method here
		 * ignores both outcomes without error.
		 */
		default void onSendMessagePersistParams(SendMessagePersistParamsImpl params) {
		}

		default void onSendMessageCancelled() {
		}
	}

	interface LoadFiltersListener {

		void onError();

		void onSuccess(FilterAccessor accessor);
	}

	interface TaxiAddressesListener {

		void onAddressesResolved(ru.pelraro.logic.plates.taxi.Result addresses);
	}

	interface CreateFolderListener {

		/**
		 * The implementers take the outcome under these names.
		 */
		void onError();

		void onSuccess(String name);

		/**
		 * The error text is dropped: onError with a message ends in onError with none.
		 */
		default void onError(String error) {
			onError();
		}

		/**
		 * The name is passed as null, so every onSuccess(String) implementation must accept a null
		 * name.
		 */
		default void onSuccess() {
			onSuccess(null);
		}
	}

	interface AdaptAttachmentsCallback {
		void onAttachmentsAdapted(List<MailAttacheEntry> attaches);
	}

	interface GetFiltersListener {

		void onError();

		void onSuccess(List<Filter> filters);
	}

	interface AccountsListChangeListener {

		/**
		 * Every method here has a body, so an implementer overrides only what it needs; with no
		 * abstract method, this cannot be a lambda.
		 */
		default void onAccountAdded(MailboxProfile profile) {
		}

		default void onAccountRemoved(MailboxProfile profile) {
			// Removal goes on to onProfileRemoved, empty by default; overriding either method
			// catches it, but overriding onAccountRemoved without calling the default bypasses
			// onProfileRemoved.
			onProfileRemoved(profile);
		}

		default void onProfileRemoved(MailboxProfile profile) {
		}

		default void onProfileChanged(MailboxProfile profile) {
		}
	}

	interface LoadFoldersListener {

		void onError();

		void onSuccess(List<MailBoxFolder> folders);
	}

	interface SelectAttachMoneyListener {

		void onError();

		void onLoaded(List<AttachMoney> contracts);
	}

	interface MetaThreadsOptionChangeListener {

		void onError();

		void onOptionChanged(boolean isOn);
	}

	interface LoadAttachListener {

		void onError();

		/**
		 * Results are keyed by String, each with its own AttachRequest.Result, so one call can
		 * report several attachments.
		 */
		void onSuccess(Map<String, AttachRequest.Result> map);

		void onAttachNotFound();
	}

	interface MakeDebugDataListener {

		void onError();

		void onDebugDataReady(File file);
	}

	interface DeleteFilterListener {

		void onSuccess();

		void onError(String message);
	}

	interface DeleteAccountListener {

		void onSuccess();

		void onError(RequestError error);
	}

	interface FeeRequestListener {

		void onFeeFailed(long requestId);

		void onFeeLoaded(String code, String description, long requestId);
	}

	interface CloudInfoListener {

		void onSuccess(UserMailCloudInfo cloudInfo);

		void onError();
	}

	interface GooglePayListener {

		void onPaymentSuccess(long requestId);

		void onPaymentFailed(long requestId);
	}

	interface SaveWebViewImageListener {

		void onError();

		void onImageSaved(Uri uri);
	}

	interface GetFilterListener {

		void onError();

		void onSuccess(Filter filter);
	}

	interface ChangeAvatarListener {

		void onAvatarChanged();

		void onFailure(String newUrl);

		void onError(ChangeAvatarError error);

		void onRetryLimitExceeded(String url);
	}

	interface LoadAddressesListener {

		void onAddressesLoaded(List<AddressViewModel> addresses);
	}

	interface ChangeNameListener {

		void onError(String errorType);

		void onSuccess();
	}

	interface TerminateSessionListener {
		void onSessionsTerminated();

		void onFailure(String name);

		void onRetryLimitExceeded(String url);
	}

	interface ChangeFolderListener {
		void onSuccess();

		void onError(String name);

		void onFolderNotExist(String url);
	}

	/**
	 * Hears of accounts added and removed, and of the account that became the active one; a
	 * listener takes only the calls it overrides.
	 */
	interface AccountsChangeListener {

		default void onAccountAdded(MailboxProfile profile) {
		}

		/**
		 * This is the only abstract method, so a lambda can implement this interface and will
		 * receive removals only.
		 */
		void onAccountRemoved(MailboxProfile profile);

		default void onAccountActivated(MailboxProfile profile) {
		}

		default void onProfileChanged(MailboxProfile prevProfile) {
		}

		default void onProfileSwitched(MailboxProfile profile) {
		}
	}

	interface GetAdsParametersListener {

		void onParametersLoaded(AdvertisingParameters parameters);
	}

	interface ImageAttachSizesListener {

		void onCancelled();

		void onSuccess(CalcImageAttachSizes.AttachScalesData data);
	}

	/**
	 * A Callback receives a Call, not a result; a listener of type T is reached only when the
	 * Callback invokes call on it, so whether, when and on which thread delivery happens rests
	 * with the Callback's implementation.
	 */
	interface Callback<T> {
		void handle(Call<T> call);
	}

	interface Call<T> {
		/**
		 * One deferred delivery to a listener: for instance a Call of OnCompleteListener written
		 * as l -> l.onCompleted() does nothing until a Callback runs it with a listener.
		 */
		void call(T listener);
	}
}
