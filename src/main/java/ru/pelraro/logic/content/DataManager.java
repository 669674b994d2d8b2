package ru.pelraro.logic.content;

import android.accounts.Account;
import android.app.Application;
import android.content.ContentResolver;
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

/**
 * Entry point for mail data work. Results return as ObservableFuture, CommandFutureResult or
 * Cancelable, or through listener callbacks. Methods that take an AccessCallBackHolder mostly
 * declare AccessibilityException.
 */
public interface DataManager {

	ThreadManager getThreadManager();

	MailManager getMailManager();

	UndoController getUndoController();

	void release();

	boolean hasAccounts();

	boolean isInitialized();

	void init();

	ObservableFuture<CommandStatus<?>> refreshAll();

	ObservableFuture<CommandStatus<?>> refreshFolders();

	ObservableFuture<CommandStatus<?>> refreshThreads();

	ObservableFuture<CommandStatus<?>> refreshMessages();

	ObservableFuture<CommandStatus<?>> refreshCounters();

	ObservableFuture<CommandStatus<?>> syncMailbox();

	ObservableFuture<CommandStatus<?>> syncSettings();

	/**
	 * Both type arguments are Kotlin Unit, so the Result says only whether logout succeeded or
	 * failed, with no payload either way.
	 */
	ObservableFuture<Result<Unit, Unit>> logoutAll();

	List<MailboxProfile> getProfiles();

	List<MailBoxFolder> getFolders(AccessCallBackHolder accessCallBackHolder) throws AccessibilityException;

	MailBoxFolder getFolder(AccessCallBackHolder accessCallBackHolder, long id);

	MailBoxFolder getFolder(AccessCallBackHolder accessCallBackHolder, long id, MailboxProfile profile);

	MailThread getThread(AccessCallBackHolder accessCallBackHolder, String id);

	MailboxProfile getProfile(String cookie);

	CommandFutureResult<List<Contact>> getContacts(int maxResult) throws AccessibilityException;

	/**
	 * The context is passed in explicitly, so the lookup is tied to that MailboxContext rather
	 * than to getMailboxContext().
	 */
	CommandFutureResult<UsersLastSeenInfo> getUsersLastSeenInfo(MailboxContext contextForLastSeen,
	                                                                   List<String> emailsForLastSeen) throws AccessibilityException;

	CommandFutureResult createFilterFuture(FilterParameters mFilterParameters) throws AccessibilityException;

	UserMailCloudInfo getCloudInfo(MailboxContext context);

	LoadConcreteListUseCase<String, MailMessage> loadConcreteList(AccessCallBackHolder accessCallBackHolder, String login,
	                                                                     boolean forceLoadFromNet);

	LoadFoldersUseCase loadFolders(AccessCallBackHolder accessCallBackHolder, boolean forceLoadFromNet);

	LoadHeaderInfoUseCase loadHeaderInfo(AccessCallBackHolder accessCallBackHolder, HeaderInfo headerInfo);

	/**
	 * folderId is a boxed Long here, so null can be passed. loadRepresentation takes a primitive
	 * long instead.
	 */
	LoadItemsUseCase<Long, List<MailListItem<?>>> loadItems(AccessCallBackHolder accessCallBackHolder, Long folderId,
	                                                          boolean forceLoadFromNet);

	/**
	 * Keyed by MailboxSearch instead of a folder id, but it yields the same list item type as
	 * loadItems.
	 */
	LoadItemsUseCase<MailboxSearch, List<MailListItem<?>>> loadSearchItems(AccessCallBackHolder accessCallBackHolder, MailboxSearch search,
	                                                          boolean showImages, boolean excludeFromSearch);

	LoadRepresentationUseCase loadRepresentation(AccessCallBackHolder mAccessCallBackHolder, long folderId,
	                                                          String threadId);

	/**
	 * requestId is passed back unchanged to FeeRequestListener on both success and error, so
	 * callers with several requests in flight can tell which one finished.
	 */
	Cancelable requestFee(String invoiceId, String acquirerName, String transactionId, long requestId, FeeRequestListener listener);

	/**
	 * Like requestFee, the requestId given here comes back in both GooglePayListener callbacks.
	 */
	Cancelable payWithGooglePay(String purchaseToken, String orderId, String packageName, String currencyCode, String price,
	                               String path, String type, String login, long requestId, GooglePayListener listener);

	Cancelable changeAvatar(String path, AccessCallBackHolder accessCallBackHolder, String url,
	                           ProgressListener<ChangeAvatarCommand.ProgressData> progressListener, Callback<ChangeAvatarListener> listener) throws AccessibilityException;

	/**
	 * The returned Cancelable is the handle for stopping the download. Progress reaches
	 * progressListener, and the final outcome reaches the Callback.
	 */
	Cancelable downloadAttaches(Collection<AttachInformation> attaches, String folder, String path, Uri uri,
	                               ProgressListener<AttachesDownloadCmd.ProgressHolder> progressListener, Callback<LoadAttachListener> listener) throws AccessibilityException;

	Cancelable shareApp(AccessCallBackHolder accessCallBackHolder, Command command, Callback<ShareAppListener> listener) throws AccessibilityException;

	Cancelable changeAvatarForContext(MailboxContext contextForChanging, String url, ProgressListener<ChangeAvatarCommand.ProgressData> progressListener,
	                           OnCommandCompleted listener);

	ObservableFuture<CommandStatus<?>> executeIntent(Intent intent);

	ObservableFuture<CommandStatus<?>> executeBundle(Bundle bundle);

	ObservableFuture<CommandStatus<?>> checkPackages(List<Configuration.PackageCheckerItem> packages);

	/**
	 * Unlike refreshAll and the other refresh methods, the future's value type is left open.
	 */
	ObservableFuture<?> syncFolders(Set<PushFolderSyncWorker.SyncEntry> syncSet);

	ObservableFuture<CommandStatus<?>> handleOrderPush(OrderPush push);

	ObservableFuture<CommandStatus<?>> handlePaymentMetaPush(UpdatePaymentMetaPushMessage push);

	void loadThumbnails(int filesCount, ThumbnailSource source, Callback<LoadThumbnailsListener> listener);

	void selectAttachMoney(int skin, Callback<SelectAttachMoneyListener> listener);

	void deleteFolder(long folderId);

	void setMessageFlag(long messageId, String flag, boolean set);

	void sendMessage(long sqlId, SendMessagePersistParamsImpl params, Callback<SendMessageListener> listener);

	void getSendMessagePersistParams(long sqlId, Callback<GetSendMessagePersistParamListener> listener);

	void setAccountUserData(Account account, String key, Bundle bundle);

	void adaptAttachments(ContentResolver resolver, List<String> files, AdaptAttachmentsCallback callback);

	void saveBitmap(Bitmap bitmap, Uri uri, String path);

	void copyAttach(Uri uri, File dataFile, AttachInformation attachInformation, Callback<OnCompleteStatusListener> listener);

	void deleteFile(File tempFile);

	void moveAttach(File dataFile, File cacheDir, Callback<MoveAttachListener> listener);

	void completeAttach(File dataFile, AttachInformation attachInformation, Callback<OnCompleteStatusListener> listener);

	void execute(Runnable function);

	void updateTimestamp(String sourceUri, long timestamp);

	void loadAttach(String login, long id, String attachId, OnCompleteStatusListener listener);

	void updateItem(String login, String id);

	void saveWebViewImage(String path, String sourceUri, Uri cacheImageUri, String name,
	                      Callback<SaveWebViewImageListener> listener);

	/**
	 * timestamp is a boxed Long, so null can be passed. Unboxing it into a long without a null
	 * check would throw.
	 */
	void updatePaymentMeta(String id, String login, Long timestamp, MailPaymentsMeta.Status status,
	                       MailPaymentsMeta.Type type, int authorizationId);

	void getFilter(String login, String id, Callback<GetFilterListener> listener);

	void requestSmartReply(String account, String messageRequest, SmartReplyListener listener);

	void changeName(String account, AccessCallBackHolder accessCallBackHolder, String newName, String password,
	                Callback<ChangeNameListener> listener) throws AccessibilityException;

	void updateFilter(String id, AccessCallBackHolder accessCallBackHolder, FilterParameters mFilterParameters,
	                  String account, Callback<UpdateFilterListener> listener) throws AccessibilityException;

	void createFilter(String login, AccessCallBackHolder accessCallBackHolder, FilterParameters params,
	                  Callback<CreateFilterListener> listener) throws AccessibilityException;

	void terminateSession(String login, Callback<TerminateSessionListener> listener);

	void savePongUrl(String login, SavePongUrlListener listener);

	void getSmartReply(String login, SmartReplyListener listener);

	void addCommandListener(String login, OnCommandCompleted listener);

	void setAccountEnabled(String login, boolean isEnabled);

	void changeAuthType(String login, boolean value, AccountAuthTypeChangeListener listener);

	void setAccountOption(String option, boolean value, Callback<OnCompleteListener> listener);

	void setLastUpdate(Date lastUpdate);

	/**
	 * The final modifiers here are not part of the method contract, so they do not bind
	 * implementations. The map is a LinkedHashMap, which keeps insertion order.
	 */
	void loadTaxiAddresses(final LinkedHashMap<String, Boolean> result, String login, MetaTaxi currentMeta,
	                       final TaxiAddressesListener listener);

	void updateFolders(List<String> names, List<String> profiles, boolean isLoaded);

	void loadAssets(List<String> assets, Callback<LoadAssetsListener> listener);

	void loadServerAds(AdvertisingContentInfo info, Callback<LoadServerAdsListener> listener);

	void registerContentObserver(ContentObserver observer);

	void registerResourceObserver(ResourceObserver observer);

	void sendAdsStatistic(AdsStatistic.ActionType type, Collection<AdvertisingUrl> url, Callback<OnCompleteListener> listener);

	void sendBannerStatistic(AdvertisingBanner banner, Callback<OnCompleteListener> listener);

	void updateAttachMoney(AttachMoney money, String id);

	void removeFolder(MailBoxFolder item);

	void updateFolder(MailBoxFolder item, Callback<OnCompleteListener> listener);

	void removeAccount(MailboxProfile profile);

	void logoutAccount(MailboxProfile profile, LogoutLastAccountListener listener);

	void setAccountActive(MailboxProfile profile, boolean value);

	void removeRecentSearch(RecentMailboxSearch search);

	void sendNewMessage(SendMessagePersistParamsImpl params, Callback<SendMessageListener> listener);

	void updateMessageStatus(AccessCallBackHolder accessCallBackHolder, long messageId, Callback<OnCompleteStatusListener> listener)
			throws AccessibilityException;

	void selectMailContent(AccessCallBackHolder accessCallBackHolder, String documentId, long offset,
	                       Callback<SelectMailContentListener> listener) throws AccessibilityException;

	void moveMessage(AccessCallBackHolder accessCallBackHolder, String folderFrom, String messageId, String folderTo,
	                 Callback<OnCompleteListener> listener) throws AccessibilityException;

	void performAccountAction(AccessCallBackHolder accessCallBackHolder, String action, String login,
	                          Callback<AccountActionListener> listener) throws AccessibilityException;

	void getMailMessageHeader(AccessCallBackHolder accessCallBackHolder, String id, Callback<GetMailMessageHeaderListener> listener)
			throws AccessibilityException;

	/**
	 * The content types are varargs. A call that lists none passes an empty array, not null. The
	 * Callback comes before cacheFirst and the types because varargs must be the last parameter.
	 */
	void getMailMessageContent(AccessCallBackHolder accessCallBackHolder, String login, Callback<GetMailMessageContentListener> getMessageContentCmd,
	                           RequestInitiator cacheFirst, SelectMailContent.ContentType... contentTypes) throws AccessibilityException;

	void setPersonalDataProcessing(AccessCallBackHolder accessCallBackHolder, String login, boolean value,
	                               Callback<SetPersonalDataProcessingListener> listener)
			throws AccessibilityException;

	void loadSenderNames(AccessCallBackHolder accessCallBackHolder, List<String> emails, List<String> synchedNames,
	                     Callback<SenderNamesLoadListener> listener) throws AccessibilityException;

	void loadMessagesCount(AccessCallBackHolder accessCallBackHolder, List<String> names, List<String> profiles,
	                       boolean isUnreaded, Callback<MessagesCountLoadListener> listener)
			throws AccessibilityException;

	void changeFolder(AccessCallBackHolder accessCallBackHolder, MailBoxFolder folder, Callback<ChangeFolderListener> listener)
			throws AccessibilityException;

	void refreshAttachLinks(AccessCallBackHolder accessCallBackHolder, MailMessageContent content, Callback<RefreshAttachLinksListener> listener)
			throws AccessibilityException;

	/**
	 * ids is varargs, so the listener and ownerProfile must come first. Calling with no ids gives
	 * an empty array.
	 */
	void deleteFilter(AccessCallBackHolder accessCallBackHolder, Callback<DeleteFilterListener> listener, String ownerProfile, String... ids)
			throws AccessibilityException;

	void saveAttachToCloud(AccessCallBackHolder accessCallBackHolder, Callback<SaveAttachToCloudListener> listener, Collection<Attach> selected)
			throws AccessibilityException;

	/**
	 * senders is varargs. A call with no senders passes an empty array.
	 */
	void getSenderInAddressBook(AccessCallBackHolder accessCallBackHolder, Callback<GetSenderInAddressBookListener> listener, ProgressListener<GetEmailsInAddressbookCmd.ProgressData> progressListener, String... senders)
			throws AccessibilityException;

	void loginToFolder(AccessCallBackHolder accessCallBackHolder, MailboxContext context, FolderLogin folderLogin,
	                   FolderLoginListener listener) throws AccessibilityException;

	/**
	 * Same varargs rule as getMailMessageContent: listing no content types gives an empty array.
	 * Here the listener follows cacheFirst, while getMailMessage puts it first, so the two are not
	 * interchangeable by position.
	 */
	void getMessage(AccessCallBackHolder accessCallBackHolder, HeaderInfo headerInfo, RequestInitiator cacheFirst, Callback<OnGetMessageCompleteListener> listener,
	                SelectMailContent.ContentType... contentTypes) throws AccessibilityException;

	void getMailMessage(AccessCallBackHolder accessCallBackHolder, HeaderInfo headerInfo, Callback<GetMailMessageListener> listener,
	                    RequestInitiator cacheFirst, SelectMailContent.ContentType... contentTypes) throws AccessibilityException;

	void addAccountsChangeListener(AccountsChangeListener listener);

	void addAccountsListChangeListener(AccountsListChangeListener listener);

	void loadAliases(Callback<LoadAliasesListener> listener);

	void addContextChangedListener(ContextChangedListener listener);

	<T> void lockSyncUntil(LockSyncUntil<T> lock);

	void logoutLastAccount(LogoutLastAccountListener listener, LogoutAccountAsyncListener logoutAccountAsyncListener);

	void addFolderNotExistsListener(OnFolderNotExistsListener listener);

	void setTransactionCategory(MailItemTransactionCategory category, String id, boolean removeDeclineExceptionRule);

	void deleteMailbox(MailboxContext contextForAction, Callback<OnCompleteListener> listener);

	void loadCloudInfo(MailboxContext contextForLoading, CloudInfoListener infoListener, AccessCallBackHolder accessCallBackHolder);

	void setContextEnabled(MailboxContext context, boolean enabled);

	void addMailboxProfileObserver(MailboxProfileResourceObserver observer);

	void updateThumbnails(ThumbnailsRange thumbnailsRange, Callback<UpdateThumbnailsListener> listener);

	void setPushFilterEnabled(PushFilter item, boolean isActive);

	void checkPin(PinCode pinCode, CheckPinListener checkPinListener);

	void savePin(PinCode pinCode, SavePinListener savePinListener);

	void appendScriptsToMailBody(MailPalette colors, String html, Callback<AppendScriptsToMailBodyListener> listener);

	void setLoggingEnabled(boolean value);

	void setMetaThreadsEnabled(boolean value, String login, MetaThreadsOptionChangeListener listener);

	<P> boolean isFeatureEnabledForAccount(String account, MailFeature<P> key, P... params);

	boolean updateHelpers(String account, boolean isShown, HelpersRepository.UpdateOperationListener listener);

	<P> boolean isFeatureEnabled(MailFeature<P> key, P... param);

	int getUnreadCount(AccessCallBackHolder accessCallBackHolder, long folderId) throws AccessibilityException;

	Application getApplication();

	String getAccountEmail(String login);

	List<MailBoxFolder> getSystemFolders(AccessCallBackHolder mAccessCallBackHolder) throws AccessibilityException;

	MailMessage findMessage(String folderId, String messageId);

	CommandFutureResult<List<Contact>> getContactsByType(int mode) throws AccessibilityException;

	/**
	 * Same signature as loadItems.
	 */
	LoadItemsUseCase<Long, List<MailListItem<?>>> loadItemsFromCache(AccessCallBackHolder accessCallBackHolder, Long folderId,
	                                                                   boolean forceLoadFromNet);

	ObservableFuture<CommandStatus<?>> executeIntentAsync(Intent intent);

	ObservableFuture<CommandStatus<?>> executeBundleAsync(Bundle bundle);

	void clearFolder(long folderId);

	void removeAccountData(Account account, String key, Bundle bundle);

	void loadThreadRepresentations(String login, String representationsUrl,
	                               Callback<LoadThreadRepresentationsListener> listener);

	void checkEmailInAddressBook(String email, Callback<CheckEmailInAddressBookListener> listener);

	void setFolderVisible(String folderName, boolean visible);

	void loadMyTargetAds(List<AppwallAdWrapper> ads, Callback<MyTargetAdsManager.LoadAdsListener> listener);

	void loadLocalAds(AdvertisingContentInfo info, Callback<LoadLocalAdsListener> listener);

	void unregisterContentObserver(ContentObserver contentObserver);

	void unregisterResourceObserver(ResourceObserver resourceObserver);

	void removeFolderAndNotify(MailBoxFolder mailBoxFolder, Callback<OnCompleteListener> listener);

	void checkPhoneConfirm(AccessCallBackHolder accessCallBackHolder, String phone, String email, String code,
						   Callback<CheckPhoneConfirmListener> listener) throws AccessibilityException;

	void changeAccountPassword(AccessCallBackHolder accessCallBackHolder, String newPassword, String login,
							   Callback<AccountActionListener> listener) throws AccessibilityException;

	void confirmAccount(AccessCallBackHolder accessCallBackHolder, String accessCode, Callback<OnCompleteListener> listener)
			throws AccessibilityException;

	void agreeReceiveNewsletters(AccessCallBackHolder accessCallBackHolder, String login, boolean agree,
								 Callback<AgreeReceiveNewslettersListener> listener) throws AccessibilityException;

	void moveFolder(AccessCallBackHolder accessCallBackHolder, MailBoxFolder mailBoxFolder,
					Callback<ChangeFolderListener> listener) throws AccessibilityException;

	/**
	 * Same parameters and varargs rule as getSenderInAddressBook.
	 */
	void getSenderInAddressBookAsync(AccessCallBackHolder accessCallBackHolder, Callback<GetSenderInAddressBookListener> listener,
		ProgressListener<GetEmailsInAddressbookCmd.ProgressData> progressListener, String... senders) throws AccessibilityException;

	void removeAccountsChangeListener(AccountsChangeListener listener);

	void loadAdsParameters(Callback<GetAdsParametersListener> listener);

	void removeContextChangedListener(ContextChangedListener listener);

	void removeFolderNotExistsListener(OnFolderNotExistsListener listener);

	void removeMailboxProfileObserver(MailboxProfileResourceObserver observer);

	void updatePushFilter(PushFilter item, boolean isActive);

	void setAdsEnabled(boolean enabled);

	boolean updateHelper(String email, boolean isShown, HelpersRepository.UpdateOperationListener listener);

	boolean isAccountLoggedIn(MailboxProfile item);

	boolean isContextActive(MailboxContext context);

	MailEntityRepositoryFactory getRepositoryFactory();

	CalculateCounterUseCase calculateCounters(AccessCallBackHolder accessCallBackHolder);

	/**
	 * Same signature as loadItems.
	 */
	LoadItemsUseCase<Long, List<MailListItem<?>>> loadMoreItems(AccessCallBackHolder accessCallBackHolder, Long folderId,
	                                                              boolean forceLoadFromNet);

	Cancelable calcImageAttachSizes(List<MailAttacheEntry> files, Callback<ImageAttachSizesListener> listener);

	Cancelable makeDebugData(Callback<MakeDebugDataListener> listener);

	void getFilters(String account, Callback<GetFiltersListener> listener);

	void setPushEnabled(String account, boolean value);

	void setHelperEnabled(String account, boolean value, HelpersRepository.UpdateOperationListener listener);

	void changeAccountSettings(AccessCallBackHolder accessCallBackHolder, String type, String fromTab,
							   String login, Callback<AccountActionListener> listener) throws AccessibilityException;

	void resetAccount(AccessCallBackHolder accessCallBackHolder, String fromTab, Callback<AccountActionListener> listener) throws AccessibilityException;

	void createFolder(AccessCallBackHolder accessCallBackHolder, MailBoxFolder folder, Callback<CreateFolderListener> listener)
			throws AccessibilityException;

	boolean isAccountActive(String login);

	boolean isAccountValid(MailboxProfile mailboxProfile);

	CommandFutureResult<Contact> getContact(String login) throws AccessibilityException;

	MetaThreadManager getMetaThreadManager();

	void loadFoldersFor(String account, Callback<LoadFoldersListener> listener);

	void updateAccountSettings(AccessCallBackHolder accessCallBackHolder, String type, String oldToken,
							   String newToken, Callback<AccountActionListener> listener) throws AccessibilityException;

	void removeAccountSettings(AccessCallBackHolder accessCallBackHolder, String fromTab,
							   Callback<AccountActionListener> listener) throws AccessibilityException;

	void getSystemProperties(Callback<GetSystemPropertiesListener> listener);

	CommandFutureResult<Contact> findContact(String login) throws AccessibilityException;

	MailBoxFolderManager getFolderManager();

	void loadAddresses(String login, Callback<LoadAddressesListener> listener);

	void confirmNewPhone(AccessCallBackHolder accessCallBackHolder, String newPhone, String email, String code,
						 Callback<ConfirmNewPhoneListener> listener) throws AccessibilityException;

	void clearAllData(Callback<OnCompleteListener> listener);

	List<Filter> getFiltersSync(String login);

	CommandFutureResult loadContacts() throws AccessibilityException;

	void deleteAccount(AccessCallBackHolder accessCallBackHolder, String login, String name, String oldEmail,
					   Callback<DeleteAccountListener> listener) throws AccessibilityException;

	void loadFilters(Callback<LoadFiltersListener> listener);

	CommandFutureResult<List<Contact>> getAllContacts() throws AccessibilityException;

	void clearAccountCache(String login);

	List<MailboxProfile> getAccounts();

	MailboxProfile getAccount(String login);

	int getUnreadCountFor(String account);

	void refreshAccounts();

	AdsManager getAdsManager();

	void clearAccountData(String login);

	AccountManagerPinStorage getPinStorage();

	void setCurrentAccount(String login);

	MailboxContext getMailboxContext();

	boolean isAccountExists(String login);

	long getLastSyncTime();

	boolean isFolderExists(String login);

	String getCurrentLogin();

	boolean isAccountAvailable(String account);

	String getCurrentEmail();

	void setCurrentEmail(String email);

	boolean isPinSet();

	boolean hasPin(String account);

	ObservableFuture<CommandStatus<?>> updateCounters();

	/**
	 * Like syncFolders, the future's value type is left open.
	 */
	ObservableFuture<?> syncFolder(String name);

	ObservableFuture<CommandStatus<?>> syncAccount(String login);

	void resetSync();

	ObservableFuture<List<SendMessagePersistParamsImpl>> getPendingMessages();

	void startSync();

	void stopSync();

	Date getLastUpdate();

	boolean isSyncing();

	boolean isOffline();

	boolean isDebugMode();

	void reset();

	/**
	 * The error callback carries a flag telling network failures apart from other HeaderEventError
	 * causes.
	 */
	interface HeaderEventListener {

		void onHeaderLoaded(long threadId);

		void onError(HeaderEventError status, boolean networkError);
	}

	interface OnCompleteListener {

		void onCompleted();
	}

	/**
	 * Success reports the account, type and status as given. Errors come as a RequestError.
	 */
	interface AccountActionListener {

		void onSuccess(String mOldAccount, int type, int status);

		void onError(RequestError error);
	}

	interface GetMailMessageContentListener {

		void onError();

		void onSuccess(MailMessageContent content);
	}

	/**
	 * Unlike GetMailMessageContentListener, this one adds onCancel, so implementations must handle
	 * cancellation as a third outcome.
	 */
	interface GetMailMessageListener {

		void onError();

		void onSuccess(MailMessageContent content);

		void onCancel();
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

		void onStateChanged();

		void onExecutorSelected(ExecutorSelector selector);
	}

	interface ConfirmNewPhoneListener {

		void onSuccess(String newPhone);

		void onError(RequestError error);
	}

	interface LoadLocalAdsListener {

		void onSuccess(AdvertisingContent<?> content);

		void onError();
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

		void onSuccess(AdsConfiguration adsConfiguration);

		void onError();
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
	 * Besides start, success, error and cancel, onNeedLogin is a fifth outcome, reported
	 * separately from error.
	 */
	interface FolderLoginListener {

		void onStart();

		void onSuccess(MailboxProfile mailboxProfile);

		void onError();

		void onCancel();

		void onNeedLogin();
	}

	/**
	 * The parameter is typed as ArrayList rather than List, so implementers receive the concrete
	 * list type.
	 */
	interface LoadThumbnailsListener {

		void onThumbnailsLoaded(
				ArrayList<ThumbnailViewModel> attaches);
	}

	interface SelectMailContentListener {

		void onContentSelected(MailMessageContent mailContent);
	}

	interface OnFolderNotExistsListener {

		void onFolderNotExists();
	}

	interface OnCompleteStatusListener {

		void onSuccess();

		void onError();
	}

	/**
	 * The lock is expressed as a future of T, which lockSyncUntil receives from lock().
	 */
	interface LockSyncUntil<T> {

		ObservableFuture<T> lock();
	}

	interface LoadThreadRepresentationsListener {

		void onSuccess(List<MailThreadRepresentation> representations);

		void onError();
	}

	interface AccountAuthTypeChangeListener {

		void onSuccess(String account, boolean hasAccess);

		void onError(String account, boolean hasAccess);
	}

	interface CheckEmailInAddressBookListener {

		void onResult(boolean isFound);
	}

	interface GetMailMessageHeaderListener {

		void onError();

		void onSuccess(MailMessage mailMessage);
	}

	/**
	 * Declares no methods, so implementing it adds no obligations.
	 */
	interface GetContactsListener {

	}

	/**
	 * Declares no methods, so implementing it adds no obligations.
	 */
	interface GetSearchSuggestionsListener {

	}

	/**
	 * Success gives the uploaded file URLs together with a cloud base URL. Cancellation is
	 * reported apart from error.
	 */
	interface SaveAttachToCloudListener {

		void onSuccess(List<String> fileUrls, String cloudBaseUrl);

		void onCancel();

		void onError();
	}

	interface GetSenderInAddressBookListener {

		void onSuccess(Collection<String> foundProfile);
	}

	interface SenderNamesLoadListener {

		void onSuccess(String[] senderNames);

		void onError();
	}

	interface MoveAttachListener {

		void onError();

		void onSuccess(File newFile);
	}

	interface ContextChangedListener {

		void onContextChanged(MailboxContext context);
	}

	interface LogoutAccountAsyncListener {

		void onLogoutAsync();
	}

	interface SmartReplyListener {

		void onSmartReply(String id, SmartReplyInfo info);
	}

	interface LogoutLastAccountListener {

		void onLogout(MailboxProfile profile, boolean logoutLast);
	}

	/**
	 * Errors come through two separate callbacks, onError and onRequestError, and each carries a
	 * String.
	 */
	interface CreateFilterListener {

		void onSuccess(String profile);

		void onSuccessForProfiles(List<String> profiles);

		void onError(String errorMessage);

		void onRequestError(String error);
	}

	/**
	 * The success callback gets the message content plus two separate BannersContent values.
	 * onResult only reports whether the result came from cache.
	 */
	interface OnGetMessageCompleteListener {

		void onSuccess(MailMessageContent mailContent, BannersContent bannersContent, BannersContent bottomBannersContent);

		void onResult(boolean isCache);
	}

	/**
	 * Both outcomes receive the same ids list and filterId, so a failure can be matched to the
	 * request it belongs to.
	 */
	interface UpdateFilterListener {

		void onSuccess(List<String> ids, String filterId);

		void onFailure(List<String> ids, String filterId);
	}

	interface GetSystemPropertiesListener {

		void onPropertiesLoaded(String property);
	}

	interface ShareAppListener {

		void onSuccess();

		void onError();
	}

	/**
	 * Success gives two counts, count and total.
	 */
	interface MessagesCountLoadListener {

		void onError();

		void onSuccess(int count, int total);
	}

	interface GetSendMessagePersistParamListener {

		void onError();

		void onSuccess(SendMessagePersistParamsImpl params);
	}

	interface CheckPhoneConfirmListener {

		void onSuccess(String phone);

		void onError(RequestError error);
	}

	interface SendMessageListener {

		void onError();

		void onSuccess(SendMessagePersistParamsImpl params);
	}

	interface LoadFiltersListener {

		void onError();

		void onSuccess(FilterAccessor accessor);
	}

	interface TaxiAddressesListener {

		void onAddresses(ru.pelraro.logic.plates.taxi.Result addresses);
	}

	interface CreateFolderListener {

		void onError();

		void onSuccess(String name);
	}

	interface AdaptAttachmentsCallback {
		void onAttachesAdapted(List<MailAttacheEntry> attaches);
	}

	interface GetFiltersListener {

		void onError();

		void onSuccess(List<Filter> filters);
	}

	/**
	 * Shape matches AccountsChangeListener. Only addAccountsListChangeListener accepts this type.
	 */
	interface AccountsListChangeListener {

		void onAccountAdded(MailboxProfile profile);

		void onAccountRemoved(MailboxProfile profile);
	}

	interface LoadFoldersListener {

		void onError();

		void onSuccess(List<MailBoxFolder> folders);
	}

	interface SelectAttachMoneyListener {

		void onError();

		void onSuccess(List<AttachMoney> contracts);
	}

	interface MetaThreadsOptionChangeListener {

		void onError();

		void onSuccess(boolean isOn);
	}

	/**
	 * Three outcomes. Success maps String keys to AttachRequest.Result, and cancellation is
	 * separate from error.
	 */
	interface LoadAttachListener {

		void onError();

		void onSuccess(Map<String, AttachRequest.Result> map);

		void onCancel();
	}

	interface MakeDebugDataListener {

		void onError();

		void onSuccess(File file);
	}

	interface DeleteFilterListener {

		void onSuccess();

		void onError(String message);
	}

	interface DeleteAccountListener {

		void onSuccess();

		void onError(RequestError error);
	}

	/**
	 * Both outcomes carry the requestId given to requestFee. The error path adds a code and a
	 * description.
	 */
	interface FeeRequestListener {

		void onSuccess(long requestId);

		void onError(String code, String description, long requestId);
	}

	interface CloudInfoListener {

		void onSuccess(UserMailCloudInfo cloudInfo);

		void onError();
	}

	/**
	 * The error path carries only the requestId, with no code or description.
	 */
	interface GooglePayListener {

		void onSuccess(long requestId);

		void onError(long requestId);
	}

	interface SaveWebViewImageListener {

		void onError();

		void onSuccess(Uri uri);
	}

	interface GetFilterListener {

		void onError();

		void onSuccess(Filter filter);
	}

	/**
	 * Beyond success and error, progress is reported through onStarted and onUploaded.
	 * changeAvatar also takes a separate ProgressListener.
	 */
	interface ChangeAvatarListener {

		void onStarted();

		void onSuccess(String newUrl);

		void onError(ChangeAvatarError error);

		void onUploaded(String url);
	}

	interface LoadAddressesListener {

		void onAddressesLoaded(List<AddressViewModel> addresses);
	}

	interface ChangeNameListener {

		void onError();

		void onSuccess(String newName);
	}

	/**
	 * Same shape as ChangeFolderListener. onWarning receives a String named url, apart from the
	 * error path.
	 */
	interface TerminateSessionListener {
		void onSuccess();

		void onError(String name);

		void onWarning(String url);
	}

	/**
	 * Same shape as TerminateSessionListener.
	 */
	interface ChangeFolderListener {
		void onSuccess();

		void onError(String name);

		void onWarning(String url);
	}

	/**
	 * Same method signatures as AccountsListChangeListener. A class implementing both has one
	 * onAccountAdded and one onAccountRemoved serving both, so it cannot react to the two
	 * registrations differently.
	 */
	interface AccountsChangeListener {

		void onAccountAdded(MailboxProfile profile);

		void onAccountRemoved(MailboxProfile profile);
	}

	interface GetAdsParametersListener {

		void onParametersLoaded(AdvertisingParameters parameters);
	}

	/**
	 * The success value is the scale data from CalcImageAttachSizes.
	 */
	interface ImageAttachSizesListener {

		void onError();

		void onSuccess(CalcImageAttachSizes.AttachScalesData data);
	}

	/**
	 * Results reach listeners in two steps. The producer passes a Call to handle(), and the
	 * Callback decides whether and when to run call(listener) with its own listener. If handle()
	 * never runs the Call, the listener gets nothing.
	 */
	interface Callback<T> {
		void handle(Call<T> call);
	}

	/**
	 * Applies one result to the listener it is given. The listener's type comes from the
	 * Callback<T> that received this Call.
	 */
	interface Call<T> {
		void call(T listener);
	}
}
