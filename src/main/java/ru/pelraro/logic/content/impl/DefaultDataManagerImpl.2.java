package ru.pelraro.logic.content.impl;

import android.accounts.Account;
import android.app.Application;
import android.content.Context;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import ru.pelraro.MailApplication;
import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.arbiter.SuccessObserver;
import ru.pelraro.auth.AccountManagerWrapper;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.data.cmd.database.AccountAndIdParams;
import ru.pelraro.data.cmd.database.AsyncDbHandler;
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
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailThread;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.error_resolver.interceptor.CommandFutureResult;
import ru.pelraro.imageloader.ImageLoaderRepository;
import ru.pelraro.logic.cmd.GetEmailsInAddressbookCmd;
import ru.pelraro.logic.cmd.LoadMailsParams;
import ru.pelraro.logic.cmd.RefreshUserDataAndMetaThreadsCommand;
import ru.pelraro.logic.cmd.RemoveFolderMailItems;
import ru.pelraro.logic.cmd.UndoController;
import ru.pelraro.logic.cmd.metathreads.SyncLocalMetaThreadOptionCommand;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.CloudInfoCreator;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.MailBoxFolderManager;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.logic.content.OnAuthorizedCommandCompleted;
import ru.pelraro.logic.content.UserMailCloudInfo;
import ru.pelraro.logic.content.sync.SyncActionType;
import ru.pelraro.logic.sync.SyncCommandBuilder;
import ru.pelraro.mailapp.service.profilesharing.UserProfileData;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ObservableFuture;
import ru.pelraro.mailbox.cmd.OnCommandCompleted;
import ru.pelraro.mailbox.cmd.ProgressListener;
import ru.pelraro.mailbox.cmd.Schedulers;
import ru.pelraro.network.NetworkCommandStatus;
import ru.pelraro.pin.PinCode;
import ru.pelraro.pin.check.CheckPinListener;
import ru.pelraro.pin.check.CheckPinStatus;
import ru.pelraro.pin.check.SavePinListener;
import ru.pelraro.serverapi.AuthorizedCommandImpl;
import ru.pelraro.serverapi.DependentStatusCmd;
import ru.pelraro.serverapi.MailCommandStatus;
import ru.pelraro.serverapi.ServerCommandBase;
import ru.pelraro.serverapi.ServerCommandEmailParams;
import ru.pelraro.ui.addressbook.model.UsersLastSeenInfo;
import ru.pelraro.util.CommandResultLogEvaluator;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.util.push.NotificationChannelsCompat;
import ru.pelraro.utils.Locator;

@LogConfig(logLevel = Level.D, logTag = "DefaultDataManagerImpl")
public class DefaultDataManagerImpl extends CommonDataManager {

	private static final Log log = Log.getLog(DefaultDataManagerImpl.class);

	/**
	 * Keyed by folder id; iteration follows insertion order.
	 */
	private final Map<Long, MailBoxFolder> folderCache = new LinkedHashMap<>();

	/**
	 * A set, so registering the same listener twice keeps one entry, and notification order is not
	 * defined.
	 */
	private final Set<DataManager.AccountsChangeListener> accountsChangeListeners = new HashSet<>();

	private final Set<DataManager.OnFolderNotExistsListener> folderNotExistsListeners = new HashSet<>();

	private final UndoController undoController = new UndoController();

	/**
	 * These loaders receive this instance during field initialization, before the constructor body
	 * assigns folderManager and cloudInfoProvider. Their constructors must not read those fields.
	 */
	private final MessagesLoader messagesLoader = new MessagesLoader(this);

	private final ThreadsLoader threadsLoader = new ThreadsLoader(this);

	private final MailEntitiesLoader mailEntitiesLoader = new MailEntitiesLoader(this);

	private final SearchLoader searchLoader = new SearchLoader(this);

	private final MailBoxFolderManager folderManager;

	private final AppCloudInfoProvider cloudInfoProvider;

	@LogConfig(logLevel = Level.D, logTag = "OnAuthCommandCompletedWithListenerUnchecked")
	public static class OnAuthCommandCompletedWithListenerUnchecked extends OnAuthorizedCommandCompleted {

		private static final Log log = Log.getLog(OnAuthCommandCompletedWithListenerUnchecked.class);

		private OnCommandCompleted listener;

		public OnAuthCommandCompletedWithListenerUnchecked(AccessCallBackHolder holder, MailboxProfile profile, DataManager dataManager, OnCommandCompleted listener) {
			super(holder, profile, dataManager);
			this.listener = listener;
		}

		@Override
		public void onCommandComplete(Command netCommand) {
			super.onCommandComplete(netCommand);
			// The base handler always runs first, so auth failures are processed even when the
			// listener below is skipped.
			if (handleAuthFail(netCommand)) {
				log.d("onCommandCompleted listener = " + listener);
				if (listener != null) {
					listener.onCommandComplete(netCommand);
				}
			}
		}

		/**
		 * Return false to keep the result from reaching the wrapped listener; the base handling in
		 * onCommandComplete has already happened either way.
		 */
		protected boolean handleAuthFail(Command netCommand) {
			return true;
		}
	}

	/**
	 * Same as the unchecked variant, except that a cancelled command never reaches the wrapped
	 * listener.
	 */
	public static class OnAuthCommandCompletedWithListener extends OnAuthCommandCompletedWithListenerUnchecked {

		public OnAuthCommandCompletedWithListener(AccessCallBackHolder holder, MailboxProfile profile, DataManager dataManager, OnCommandCompleted listener) {
			super(holder, profile, dataManager, listener);
		}

		@Override
		protected boolean handleAuthFail(Command netCommand) {
			return !netCommand.isCancelled();
		}
	}

	@Override
	public void moveMailsToFolder(AccessCallBackHolder accessCallBackHolder, final long mailFolderId, final Callback<OnCompleteStatusListener> callback) throws AccessibilityException {
		final OnCommandCompleted onCommandCompleted = new OnCommandCompleted() {
			@Override
			public void onCommandComplete(Command command) {
				// Only a CommandStatus.OK result counts as success; every other result,
				// cancellation included, reaches onFailure.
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
							listener.onFailure();
						}
					});
				}
			}
		};
		// Either clears the folder locally or hands the move over to the sync actions
		if (!ConfigurationRepository.from(getApplication()).getConfiguration().isFolderMoveSyncEnabled()) {
			// Only the local path runs the access checks. They throw before the shared mailbox
			// context is switched to this folder.
			getAccessChecker().checkAuth().check().checkFolder(getFolder(accessCallBackHolder, mailFolderId));
			final BaseMailboxContext mailboxContext = ((BaseMailboxContext) (getMailboxContext()));
			// This mutates the shared mailbox context, so the current folder stays changed after
			// the call returns.
			mailboxContext.setFolderId(mailFolderId);
			executeCommand(new RemoveFolderMailItems(getApplication(), mailboxContext, mailFolderId),
					new OnAuthCommandCompletedWithListener(accessCallBackHolder, mailboxContext.getProfile(), this, onCommandCompleted));
		} else {
			MailBoxFolder folder = getFolder(accessCallBackHolder, mailFolderId);
			Command contentCommand = SyncActionType.CHANGE_MAIL_FOLDER_MOVE.getAddActionsFactory().create(getApplication(),
					getMailboxContext(), UpdateFolderMoveParams.forFolders(Collections.singletonList(folder), -1L));
			executeCommand(contentCommand, onCommandCompleted);
		}
	}

	@Override
	public void updateFolder(AccessCallBackHolder accessCallBackHolder, final MailBoxFolder folder, final Callback<ChangeFolderListener> callback) throws AccessibilityException {
		MailboxProfile profile = getMailboxProfile(folder.getAccountName());
		MailboxContext mailboxContext = new BaseMailboxContext(profile);
		// A fresh context is built from the folder's own account, not the current one. Unlike
		// deleteFolder, network availability is also checked here.
		new MailboxAccessChecker(getApplication(), mailboxContext, this).checkAuth().checkNetwork().check().checkFolder(folder);
		OnCommandCompleted onCommandCompleted = createChangeFolderCompleted(callback);
		// The group is keyed to UpdateFolder, and its result is what createChangeFolderCompleted
		// inspects. The message sync is added second, so it runs after the rename.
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
		MailboxProfile profile = getMailboxProfile(folder.getAccountName());
		MailboxContext mailboxContext = new BaseMailboxContext(profile);
		((BaseMailboxContext) mailboxContext).setFolderId(folder.getId().longValue());
		new MailboxAccessChecker(getApplication(), mailboxContext, this).checkAuth().check().checkFolder(folder);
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

	private OnCommandCompleted createChangeFolderCompleted(final Callback<ChangeFolderListener> callback) {
		return new OnCommandCompleted() {
			@Override
			public void onCommandComplete(Command command) {
				// The error message is evaluated once and shared by both failure branches. A
				// missing folder gets its own callback so callers can tell it apart from other
				// errors.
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

	@Override
	public MailThread loadThread(AccessCallBackHolder accessCallBackHolder, String threadId) {
		// Returns the cached thread, or null on a miss. On a miss it starts an async load, and the
		// caller learns of the result only through notifyFolderSelected.
		MailThread thread = getMailCache().getThreadCache().get(threadId);
		if (thread == null) {
			MailboxProfile profile = getMailboxContext().getProfile();
			String login = profile.getLogin();
			executeCommand(new LoadThread(getApplication(), new AccountAndIdParams<>(threadId, login)),
					new OnAuthorizedCommandCompleted(accessCallBackHolder, profile, this) {
						@Override
						public void onCommandComplete(Command netCommand) {
							super.onCommandComplete(netCommand);
							// Skipped when the auth handling has already consumed the result, for
							// example after an auth failure.
							if (!isHandled()) {
								AsyncDbHandler.CommonResponse<MailThread, Integer> result = (AsyncDbHandler.CommonResponse<MailThread, Integer>) ((LoadThread) netCommand).getResult();
								// The response or its item can be null when the thread was not
								// found; no notification is sent then.
								if (result != null && result.getItem() != null) {
									notifyFolderSelected(result.getItem().getId());
								}
							}
						}
					});
		}
		return thread;
	}

	@Override
	public void reloadSendersInAddressBook(AccessCallBackHolder accessCallBackHolder, Callback<GetSenderInAddressBookListener> listenerCallback, ProgressListener<GetEmailsInAddressbookCmd.ProgressData> updateListener, String... emails) throws AccessibilityException {
		MailboxContext mailboxContext = getMailboxContext();
		Command command = GetEmailsInAddressbookCmd.reload(getApplication(), mailboxContext, updateListener, emails);
		OnCommandCompleted onCommandCompleted = wrapSenderInAddressBookCallback(listenerCallback);
		executeCommand(command, onCommandCompleted);
	}

	@Override
	public void loadSendersInAddressBook(AccessCallBackHolder accessCallBackHolder, Callback<GetSenderInAddressBookListener> listenerCallback, ProgressListener<GetEmailsInAddressbookCmd.ProgressData> updateListener, String... emails) throws AccessibilityException {
		MailboxContext mailboxContext = getMailboxContext();
		Command command = GetEmailsInAddressbookCmd.load(getApplication(), mailboxContext, updateListener, emails);
		OnCommandCompleted onCommandCompleted = wrapSenderInAddressBookCallback(listenerCallback);
		executeCommand(command, onCommandCompleted);
	}

	/**
	 * Shared by load and reload. The command passed in must be a GetEmailsInAddressbookCmd, or the
	 * cast throws.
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

	@Override
	public ObservableFuture<CommandStatus<?>> refreshUserData() {
		final MailboxContext mailboxContext = getMailboxContext();
		// The per-login notification channel is set up before the refresh starts, whatever the
		// refresh outcome.
		NotificationChannelsCompat.from(getApplication()).initNewMessageUserChannel(mailboxContext.getProfile().getLogin());
		RefreshUserDataAndMetaThreadsCommand cmd = new RefreshUserDataAndMetaThreadsCommand(getApplication(), mailboxContext);
		ObservableFuture future = cmd.execute(Locator.locate(getApplication(), RequestArbiter.class));
		// Observed on the main thread. Only an OK result saves the profile and requests the
		// verified phone. The future is still returned, so callers also see failures.
		future.observe(Schedulers.mainThread(),
				new SuccessObserver() {
					@Override
					public void onDone(Object result) {
						if (result instanceof CommandStatus.OK) {
							GetUserDataCommand.Result data = (GetUserDataCommand.Result) ((CommandStatus.OK) result).getData();
							saveUserProfile(data);
							requestVerifiedPhone(mailboxContext);
						}
					}
				});
		return future;
	}

	private void requestVerifiedPhone(MailboxContext mailboxContext) {
		ServerCommandEmailParams params = new ServerCommandEmailParams(MailboxContextUtil.getLogin(mailboxContext),
				MailboxContextUtil.createFolderState(mailboxContext));
		executeCommand(new GetUserVerifiedPhone(getApplication(), params));
	}

	private void saveUserProfile(GetUserDataCommand.Result data) {
		UserProfileData profileData = new UserProfileData(data.getFirstName(), data.getLastName(), data.getBirthday(),
				data.getGender(), data.getAvatarUrl(), data.getPhone());
		// The single insert is wrapped in a database command group so it runs through the database
		// executor path.
		executeCommand(DatabaseCommandGroup.of(new InsertUserProfileDataCommand(getApplication(), profileData)));
	}

	private void syncLocalMetaThreadOption(String login, boolean areOnlyImportant) {
		executeCommand(new SyncLocalMetaThreadOptionCommand(getApplication(),
				new SyncLocalMetaThreadOptionCommand.Params(login, areOnlyImportant)));
	}

	@Override
	public void loadUserData(final MailboxContext mailboxContext, final Callback<OnCompleteListener> completeListenerCallback) {
		AuthorizedCommandImpl authorizedCommand = AuthorizedCommandImpl.create(getApplication(),
				MailboxContextUtil.getLogin(mailboxContext), MailboxContextUtil.createFolderState(mailboxContext));
		authorizedCommand.addCommand(new GetUserDataCommand(getApplication(), new GetUserDataCommand.Params(mailboxContext)));
		OnCommandCompleted onCommandCompleted = new OnCommandCompleted() {
			@Override
			public void onCommandComplete(Command netCommand) {
				// NO_AUTH or BAD_SESSION clears the stored password and marks the account
				// unauthorized instead of saving any data.
				if ((netCommand.getResult() instanceof NetworkCommandStatus.NO_AUTH)
						|| (netCommand.getResult() instanceof NetworkCommandStatus.BAD_SESSION)) {
					resetAccount(new Account(mailboxContext.getProfile().getLogin(), "com.my.mail"), getApplication());
				} else if (netCommand.getResult() instanceof CommandStatus.OK) {
					GetUserDataCommand.Result data = (GetUserDataCommand.Result) ((CommandStatus.OK) netCommand.getResult()).getData();
					saveUserProfile(data);
					// Unlike refreshUserData, this path also syncs the local meta-thread option
					// from the server flag.
					syncLocalMetaThreadOption(mailboxContext.getProfile().getLogin(), data.isMetaThreadsEnabled());
					requestVerifiedPhone(mailboxContext);
				}
				// The callback is optional, and when present it is told about completion on every
				// outcome, including auth failure.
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
				// The password is cleared before the unauthorized marker is written.
				accountManager.setPassword(account, null);
				accountManager.setUserData(account, "key_unauthorized", "value_unauthorized");
			}
		};
		executeCommand(authorizedCommand, onCommandCompleted);
	}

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
		return cloudInfoProvider.getCloudInfo(mailboxContext);
	}

	@Override
	public boolean hasCloudInfo(MailboxContext mailboxContext) {
		return cloudInfoProvider.hasCloudInfo(mailboxContext);
	}

	@Override
	public CommandFutureResult<UsersLastSeenInfo> loadUsersLastSeen(final MailboxContext mailboxContext, List<String> emails) throws AccessibilityException {
		// Each check throws AccessibilityException before any request is built. The command goes
		// straight to the arbiter rather than through executeCommand.
		getAccessChecker().checkAuth().checkNetwork().check();
		UsersLastSeenRequest.Params params = new UsersLastSeenRequest.Params(emails, mailboxContext);
		UsersLastSeenRequest command = new UsersLastSeenRequest(getApplication(), params);
		// The command is returned alongside its future so callers can inspect its result.
		return new CommandFutureResult<>(command.execute(requestArbiter), command);
	}

	@Override
	public void changeName(final String sourceString, final AccessCallBackHolder accessCallBackHolder, final String firstName,
						   final String lastName, final Callback<ChangeNameListener> changeNameListenerCallback) throws AccessibilityException {
		// sourceString is used three ways: it is parsed into the mailbox context, it keys the
		// avatar loader, and it names the profile URI notified at the end.
		final MailboxContext mailboxContext = parseTransportType(sourceString);
		final Application application = getApplication();
		final DependentStatusCmd dependentStatusCmd = new DependentStatusCmd(application, UserEditCommand.class,
				MailboxContextUtil.getLogin(mailboxContext), MailboxContextUtil.createFolderState(mailboxContext));
		dependentStatusCmd.addCommand(new UserEditCommandFactory(application, mailboxContext).create(firstName, lastName));

		ImageLoaderRepository imageLoadersRepository = Locator.from(application).locate(ImageLoaderRepository.class);
		// The avatar refresh runs in the same dependent group after the edit, so a failed edit
		// shows up in the group status the listener receives.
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
		// The unchecked variant lets the name listener see a cancelled result too. The content URI
		// is notified after every completion, whatever the outcome.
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
		executeCommand(new CheckPinCommand(getPinStorage(), pinCode), new OnCommandCompleted() {
			@Override
			public void onCommandComplete(Command command) {
				// The result is cast directly to CheckPinStatus; the listener receives it on every
				// completion.
				CheckPinStatus checkPinStatus = (CheckPinStatus) ((CheckPinCommand) command).getResult();
				listener.onCheckResult(checkPinStatus);
			}
		});
	}

	@Override
	public void savePin(PinCode pinCode, final SavePinListener listener) {
		executeCommand(new SavePinCommand((MailApplication) getApplication(), getPinStorage(), pinCode), new OnCommandCompleted() {
			@Override
			public void onCommandComplete(Command command) {
				// The listener is told the pin was saved on every completion, without looking at
				// the command result.
				listener.onPinSaved();
			}
		});
	}
}
