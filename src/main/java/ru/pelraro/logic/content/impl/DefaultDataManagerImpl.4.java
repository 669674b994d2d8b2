package ru.pelraro.logic.content.impl;

import android.net.Uri;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.DatabaseCommandBase;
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
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.data.entities.SendMessagePersistParamsImpl;
import ru.pelraro.error_resolver.interceptor.CommandFutureResult;
import ru.pelraro.logic.cmd.AddFilterCmd;
import ru.pelraro.logic.cmd.AttachLinkCmd;
import ru.pelraro.logic.cmd.CheckFilterExistingCmd;
import ru.pelraro.logic.cmd.FolderLoginCmd;
import ru.pelraro.logic.cmd.LoadMailsParams;
import ru.pelraro.logic.cmd.UndoController;
import ru.pelraro.logic.cmd.UpdateFilterCmd;
import ru.pelraro.logic.cmd.sendmessage.DeleteSendMessageParamsCmd;
import ru.pelraro.logic.cmd.sendmessage.PrepareAndInsertMessageParamsCmd;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.AttachInformation;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.FolderLogin;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.logic.content.OnAuthorizedCommandCompleted;
import ru.pelraro.logic.content.Permission;
import ru.pelraro.logic.sync.SyncCancelledTransactionsWorker;
import ru.pelraro.logic.sync.SyncCommandBuilder;
import ru.pelraro.mailbox.cmd.Cancelable;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.OnCommandCompleted;
import ru.pelraro.mailbox.cmd.ProgressListener;
import ru.pelraro.march.internal.work.WorkRequest;
import ru.pelraro.march.internal.work.WorkScheduler;
import ru.pelraro.network.NetworkCommandStatus;
import ru.pelraro.serverapi.AuthorizedCommandImpl;
import ru.pelraro.serverapi.DependentStatusCmd;
import ru.pelraro.serverapi.MailCommandStatus;
import ru.pelraro.serverapi.ServerCommandBase;
import ru.pelraro.ui.fragments.mailbox.FilterParameters;
import ru.pelraro.ui.settings.AccountPhoneSettingsActivity;
import ru.pelraro.util.CommandResultLogEvaluator;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.Locator;

@LogConfig(logTag = "DefaultDataManagerImpl", logLevel = Level.D)
public class DefaultDataManagerImpl extends CommonDataManager {
	private static final Log log = Log.getLog(DefaultDataManagerImpl.class);

	/**
	 * LinkedHashMap keeps folders in insertion order when iterated.
	 */
	private final Map<Long, MailBoxFolder> folders = new LinkedHashMap<>();
	/**
	 * A set, so registering the same listener twice keeps one entry; iteration order is
	 * unspecified.
	 */
	private final Set<DataManager.AccountsChangeListener> accountsChangeListeners = new HashSet<>();
	private final UndoController undoController = new UndoController();
	private final MessagesLoader messagesLoader = new MessagesLoader(this);
	private final ThreadsLoader threadsLoader = new ThreadsLoader(this);
	private final MailEntitiesLoader mailEntitiesLoader = new MailEntitiesLoader(this);
	private final ReloadFoldersStrategy reloadFoldersStrategy;

	/**
	 * Checked variant: forwards completion to the listener only when the command was not
	 * cancelled.
	 */
	public static class OnAuthCommandCompletedWithListener extends OnAuthCommandCompletedWithListenerUnchecked {
		public OnAuthCommandCompletedWithListener(AccessCallBackHolder accessCallBackHolder, MailboxProfile profile, DataManager dataManager, OnCommandCompleted listener) {
			super(accessCallBackHolder, profile, dataManager, listener);
		}

		/**
		 * Suppresses the wrapped listener for cancelled commands, so callers of the checked
		 * variant get no callback after a cancel. The auth handling in the superclass still runs
		 * first.
		 */
		@Override
		protected boolean handleAuthFail(final Command command) {
			return !command.isCancelled();
		}
	}

	/**
	 * Runs the superclass authorization handling for every command, then forwards to the listener
	 * if handleAuthFail allows it. In this class that is always, including cancelled commands.
	 */
	@LogConfig(logTag = "OnAuthCommandCompletedWithListenerUnchecked", logLevel = Level.D)
	public static class OnAuthCommandCompletedWithListenerUnchecked extends OnAuthorizedCommandCompleted {
		private static final Log log = Log.getLog(OnAuthCommandCompletedWithListenerUnchecked.class);

		private OnCommandCompleted listener;

		public OnAuthCommandCompletedWithListenerUnchecked(AccessCallBackHolder accessCallBackHolder, MailboxProfile profile, DataManager dataManager, OnCommandCompleted listener) {
			super(accessCallBackHolder, profile, dataManager);
			this.listener = listener;
		}

		@Override
		public void onCommandComplete(Command command) {
			// Authorization handling must run before the listener, so the listener sees the state
			// after any auth failure was processed.
			super.onCommandComplete(command);

			if (handleAuthFail(command)) {
				log.d("onCommandCompleted listener = " + listener);
				// A null listener is allowed; completion then only triggers the authorization
				// handling.
				if (listener != null) {
					listener.onCommandComplete(command);
				}
			}
		}

		/**
		 * Hook for subclasses; returning false drops the listener callback but not the superclass
		 * handling.
		 */
		protected boolean handleAuthFail(final Command command) {
			return true;
		}
	}

	/**
	 * Both caches are keyed by login, so the profile must be removed from each to be forgotten
	 * everywhere.
	 */
	private void forgetProfile(MailboxProfile profile) {
		getDoubledObjectCache().remove(MailboxProfile.class, profile.getLogin());
		getMailCache().getAccountCache().remove(profile.getLogin());
	}

	/**
	 * Returns a profile other than the base mailbox's profile, or null when that is the only one.
	 */
	public MailboxProfile getAccountLogins() {
		return getTransportType(getBaseMailboxContext().getProfile());
	}

	/**
	 * Returns the first profile not equal to the argument, in getProfiles order. With a single
	 * profile equal to the argument, or no profiles, the result is null.
	 */
	public MailboxProfile getTransportType(MailboxProfile accountLogin) {
		for (MailboxProfile item : getProfiles())
			if (!item.equals(accountLogin)) {
				return item;
			}
		return null;
	}

	@Override
	public void sendMessage(SendMessagePersistParamsImpl sendMessageParams, final Callback<SendMessageListener> callback) {
		executeCommand(SerialCommand.of(new PrepareAndInsertMessageParamsCmd(getApplication(), sendMessageParams)), createSendMessageListener(callback));
	}

	@Override
	public void cancelAttachMoney(final String attachMoneyInternalId, final OnCommandCompleted onCompleted) {
		// The cancellation is only recorded locally as TO_CANCEL; the server side is left to the
		// scheduled sync worker.
		executeCommand(new UpdateAttachMoneyInternalState(getApplication(), new UpdateAttachMoney.Params<AttachMoney>(attachMoneyInternalId, AttachMoney.State.TO_CANCEL)), new OnCommandCompleted() {
			@Override
			public void onCommandComplete(Command command) {
				// Observers of the attach money URI are notified and the sync is scheduled
				// whatever the update result was, and the caller's callback comes last.
				notifyResourceChanged(AttachMoney.CONTENT_URI);
				scheduleSync();
				if (onCompleted != null) {
					onCompleted.onCommandComplete(command);
				}
			}

			private void scheduleSync() {
				// The work name is the same constant on every call, and the request waits for a
				// network connection before running.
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
		// Mutates the caller's object: its account is overwritten with the given login before
		// insertion.
		attachMoney.setAccount(login);
		runCommand(new InsertAttachMoneyCmd(getApplication(), attachMoney));
	}

	@Override
	public void resendMessage(long sendParams, SendMessagePersistParamsImpl sendMessageParams, final Callback<SendMessageListener> callback) {
		PrepareAndInsertMessageParamsCmd cmd = new PrepareAndInsertMessageParamsCmd(getApplication(), sendMessageParams);
		// Placed at the front so the old params row is deleted before the new one is prepared and
		// inserted in the same serial command.
		cmd.addCommandAtFront(new DeleteSendMessageParamsCmd(getApplication(), sendParams));
		executeCommand(SerialCommand.of(cmd), createSendMessageListener(callback));
	}

	private OnCommandCompleted createSendMessageListener(final Callback<SendMessageListener> callback) {
		return new OnCommandCompleted() {
			@Override
			public void onCommandComplete(Command cmd) {
				// Success needs both a successful database result and at least one affected row. A
				// successful result with count 0 is reported as onError.
				if (DatabaseCommandBase.isSuccess(cmd.getResult()) && ((AsyncDbHandler.CommonResponse) cmd.getResult()).getCount() > 0) {
					final SendMessagePersistParamsImpl impl = ((AsyncDbHandler.CommonResponse<SendMessagePersistParamsImpl>) cmd.getResult()).getItem();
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

	@Override
	public Cancelable downloadAttaches(Collection<AttachInformation> attachInformation, String downloadFolderName, String folderLogin, Uri downloadFolderUri, ProgressListener<AttachesDownloadCmd.ProgressHolder> progressListener, final Callback<LoadAttachListener> callback) throws AccessibilityException {
		// Each check throws AccessibilityException, so nothing is queued unless account, network,
		// authorization and the storage write permission are all present.
		getAccessChecker().requireAccount().requireNetwork().requireAuthorized().requirePermission(Permission.WRITE_EXTERNAL_STORAGE);
		final OnCommandCompleted listener = new OnCommandCompleted() {
			@Override
			public void onCommandComplete(Command cmd) {
				Object result = cmd.getResult();
				// Three outcomes: data map on OK, a dedicated callback for a missing attachment,
				// and onError for everything else including cancellation.
				if (ServerCommandBase.statusOK(result)) {
					final Map<String, String> data = ((CommandStatus.OK<Map<String, String>>) result).getData();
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

	@Override
	public void refreshAttachLinks(AccessCallBackHolder accessCallBackHolder, MailMessageContent mailMessageContent, final Callback<RefreshAttachLinksListener> callback) throws AccessibilityException {
		getAccessChecker().requireAccount().requireAuthorized();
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
				// The result is only cast to CommonResponse after both the command type and the
				// database success are confirmed; anything else reports onError.
				if (!(command instanceof AttachLinkCmd) || !DatabaseCommandBase.isSuccess(result)) {
					callback.handle(new Call<RefreshAttachLinksListener>() {
						@Override
						public void call(RefreshAttachLinksListener listener) {
							listener.onError();
						}
					});
					return;
				}

				final List<AttachInformation> list = ((AsyncDbHandler.CommonResponse<AttachInformation>) result).getItems();
				callback.handle(new Call<RefreshAttachLinksListener>() {
					@Override
					public void call(RefreshAttachLinksListener listener) {
						listener.onSuccess(list);
					}
				});
			}
		});
	}

	@Override
	public void saveAttachesToCloud(AccessCallBackHolder accessCallBackHolder, final Callback<SaveAttachToCloudListener> callback,
	                                Collection<Attach> attaches) throws AccessibilityException {
		// No storage permission is required here, unlike the download path, since files go to the
		// cloud.
		getAccessChecker().requireAccount().requireNetwork().requireAuthorized();
		MailboxContext mailbox = getMailboxContext();

		DependentStatusCmd dependentStatusCmd = new DependentStatusCmd(getApplication(),
				SaveAttachmentsToCloudCommand.class, MailboxContextUtil.getLogin(mailbox),
				MailboxContextUtil.createFolderState(mailbox));
		// The target cloud folder name comes from a string resource, so it follows the app's
		// locale.
		String cloudFolder = getApplication().getString(com.my.mail.R.string.cloud_folder_to_save);
		dependentStatusCmd.addCommand(new SaveAttachmentsToCloudCommand(getApplication(),
				new SaveAttachmentsToCloudCommand.Params(mailbox, attaches, cloudFolder)));

		OnCommandCompleted listener = new OnCommandCompleted() {
			@Override
			public void onCommandComplete(Command cmd) {
				Object result = cmd.getResult();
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

	@Override
	public void createFolder(AccessCallBackHolder accessCallBackHolder, MailBoxFolder folder, final Callback<CreateFolderListener> callback) throws AccessibilityException {
		// No access checks are made here, unlike the attachment methods; the mailbox is resolved
		// from the folder's account name.
		MailboxContext mailbox = parseTransportType(folder.getAccountName());

		DependentStatusCmd dependentStatusCmd = new DependentStatusCmd(getApplication(),
				CreateFolder.class, MailboxContextUtil.getLogin(mailbox),
				MailboxContextUtil.createFolderState(mailbox));
		dependentStatusCmd.addCommand(new CreateFolder(getApplication(),
				new CreateFolder.Params(folder.getName(), MailboxContextUtil.getLogin(mailbox), MailboxContextUtil.createFolderState(mailbox))));
		// The sync is added after CreateFolder in the same dependent command, so it runs after the
		// folder is created.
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
					// The error passed to the listener is the class name of the failing result,
					// not a message for the user.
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

		// Checked wrapper: a cancelled creation produces no callback at all.
		executeCommand(dependentStatusCmd, new OnAuthCommandCompletedWithListener(accessCallBackHolder, mailbox.getProfile(), this, listener));
	}

	@Override
	public Cancelable shareApp(AccessCallBackHolder accessCallBackHolder, Command cmd, final Callback<ShareAppListener> callback) throws AccessibilityException {
		getAccessChecker().requireAccount().requireNetwork().requireAuthorized();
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

		// The unchecked wrapper means a cancelled share still reaches the listener and, having no
		// OK status, is reported as onError.
		return executeCommand(AuthorizedCommandImpl.wrap(getApplication(), MailboxContextUtil.getLogin(getMailboxContext()),
				MailboxContextUtil.createFolderState(getMailboxContext()), cmd), new OnAuthCommandCompletedWithListenerUnchecked(accessCallBackHolder, getMailboxContext().getProfile(), this, listener));
	}

	@Override
	public void folderLogin(AccessCallBackHolder accessCallBackHolder, final MailboxContext mailboxContext, FolderLogin folderLogin, final FolderLoginListener listener) throws AccessibilityException {
		getAccessChecker().requireAccount().requireNetwork().requireAuthorized();
		OnCommandCompleted commandCompleted = new OnCommandCompleted() {
			@Override
			public void onCommandComplete(Command cmd) {
				// Cancellation is tested before any result, so a cancelled login always ends in
				// onCancelled.
				if (!cmd.isCancelled()) {
					// Order matters: missing authorization takes precedence over denied folder
					// access, and both over the generic OK check.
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

	@Override
	public void createFilter(String accountName, AccessCallBackHolder accessCallBackHolder, final FilterParameters filterParameters, final Callback<CreateFilterListener> callback) throws AccessibilityException {
		MailboxContext mailboxContext = parseTransportType(accountName);
		// Throws before the command is built if the target move folder is not accessible.
		prepareMoveFolder(accessCallBackHolder, filterParameters);
		OnCommandCompleted commandCompleted = new OnCommandCompleted() {
			@Override
			public void onCommandComplete(Command command) {
				// The cast relies on this listener being attached only to the AddFilterCmd
				// executed below.
				final AddFilterCmd cmd = (AddFilterCmd) command;
				final List<String> data = cmd.getFilterIds();
				if (ServerCommandBase.statusOK(cmd.getResult())) {
					callback.handle(new Call<CreateFilterListener>() {
						@Override
						public void call(CreateFilterListener listener) {
							listener.onSuccess(data);
						}
					});
				} else {
					final String errorMessage = new CommandResultLogEvaluator().getResultClassName(cmd);
					callback.handle(new Call<CreateFilterListener>() {
						@Override
						public void call(CreateFilterListener listener) {
							// Over limit is checked before already exists, so a result matching
							// both is reported as limit exceeded.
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

	@Override
	public void updateFilter(String accountName, AccessCallBackHolder accessCallBackHolder, final FilterParameters filterParameters, String filterId, final Callback<UpdateFilterListener> callback) throws AccessibilityException {
		MailboxContext mailboxContext = parseTransportType(accountName);
		OnCommandCompleted commandCompleted = new OnCommandCompleted() {
			@Override
			public void onCommandComplete(Command cmd) {
				final UpdateFilterCmd updateFilterCmd = (UpdateFilterCmd) cmd;
				// Filter ids are read before the status check, and are passed to the listener on
				// failure too.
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
		// Runs after the listener is built but before execution; an AccessibilityException here
		// means no command is queued.
		prepareMoveFolder(accessCallBackHolder, filterParameters);
		executeCommand(new UpdateFilterCmd(getApplication(), mailboxContext, filterParameters, filterId),
				new OnAuthCommandCompletedWithListener(accessCallBackHolder, mailboxContext.getProfile(), this, commandCompleted));
	}

	/**
	 * Looks up the filter's move target folder and throws AccessibilityException when it may not
	 * be accessed.
	 */
	private void prepareMoveFolder(final AccessCallBackHolder holder,
								   final FilterParameters filterParameters) throws AccessibilityException {
		MailBoxFolder folder = getFolder(holder, filterParameters.getMoveFolderId());
		getAccessChecker().requireFolderAccess(folder);
	}

	@Override
	public CommandFutureResult checkFilterExists(final FilterParameters parameters)
			throws AccessibilityException {
		getAccessChecker().requireAccount().requireNetwork().requireAuthorized();
		MailboxContext mailboxContext = getMailboxContext();
		CheckFilterExistingCmd cmd = new CheckFilterExistingCmd(getApplication(), mailboxContext, parameters);
		// The command starts through requestArbiter immediately; the returned result holds both
		// the future and the command.
		return new CommandFutureResult<>(cmd.execute(requestArbiter), cmd);
	}

	@Override
	public void deleteAccount(AccessCallBackHolder accessCallBackHolder, String login, final Callback<AccountActionListener> callback) throws AccessibilityException {
		MailboxContext mailbox = parseTransportType(login);
		RequestCommandListener listener = new RequestCommandListener(callback);
		DeleteAccountCommand deleteAccountCmd = new DeleteAccountCommand(getApplication(),
				new DeleteAccountCommand.Params(mailbox));
		// Wrapping in AuthorizedCommandImpl ties the request to this mailbox's login and folder
		// state for authorization.
		AuthorizedCommandImpl cmd = AuthorizedCommandImpl.wrap(getApplication(),
				MailboxContextUtil.getLogin(mailbox),
				MailboxContextUtil.createFolderState(mailbox), deleteAccountCmd);
		executeCommand(cmd, new OnAuthCommandCompletedWithListener(accessCallBackHolder, mailbox.getProfile(), this, listener));
	}

	@Override
	public void requestAccountDeletion(AccessCallBackHolder accessCallBackHolder, String login,
									   String tokenStr, final Callback<AccountActionListener> callback) throws AccessibilityException {
		MailboxContext mailbox = parseTransportType(login);
		// The phone is read from the stored account settings for this login and sent with the
		// token.
		String accountPhone = AccountPhoneSettingsActivity.getAccountPhone(getApplication(), login);
		TokensSendCommand command = new TokensSendCommand(getApplication(), new TokensSendCommand.Params(mailbox, tokenStr, TokensSendCommand.Target.DELETE_ACCOUNT, accountPhone));
		RequestCommandListener listener = new RequestCommandListener(callback);
		AuthorizedCommandImpl cmd = AuthorizedCommandImpl.wrap(getApplication(),
				MailboxContextUtil.getLogin(mailbox),
				MailboxContextUtil.createFolderState(mailbox), command);
		executeCommand(cmd, new OnAuthCommandCompletedWithListener(accessCallBackHolder, mailbox.getProfile(), this, listener));
	}

	@Override
	public void checkPhone(AccessCallBackHolder accessCallBackHolder, String login,
	                       String tokenStr, final Callback<AccountActionListener> callback) throws AccessibilityException {
		MailboxContext mailbox = parseTransportType(login);
		RequestCommandListener listener = new RequestCommandListener(callback);
		String accountPhone = AccountPhoneSettingsActivity.getAccountPhone(getApplication(), login);
		// Same request as the account deletion one except for the CHECK_PHONE target.
		TokensSendCommand command = new TokensSendCommand(getApplication(),
				new TokensSendCommand.Params(mailbox, tokenStr,
						TokensSendCommand.Target.CHECK_PHONE, accountPhone));
		AuthorizedCommandImpl cmd = AuthorizedCommandImpl.wrap(getApplication(),
				MailboxContextUtil.getLogin(mailbox),
				MailboxContextUtil.createFolderState(mailbox), command);

		executeCommand(cmd, new OnAuthCommandCompletedWithListener(accessCallBackHolder, mailbox.getProfile(), this, listener));
	}

}
