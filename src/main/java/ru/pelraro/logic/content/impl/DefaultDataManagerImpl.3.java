package ru.pelraro.logic.content.impl;

import android.accounts.Account;
import android.accounts.AccountManagerCallback;
import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;

import java.io.File;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import ru.pelraro.MailApplication;
import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.arbiter.StopRequestArbiterCommand;
import ru.pelraro.arbiter.SuccessObserver;
import ru.pelraro.auth.AccountManagerWrapper;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.config.ConfigurationRepository;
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
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.data.sqlitehelper.SqliteHelper;
import ru.pelraro.imageloader.ImageLoader;
import ru.pelraro.imageloader.ImageLoaderRepository;
import ru.pelraro.logic.cmd.ChangeAvatarCmd;
import ru.pelraro.logic.cmd.LogoutShrinkCommand;
import ru.pelraro.logic.cmd.UndoController;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.AdsManager;
import ru.pelraro.logic.content.ChangeAvatarError;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.MailBoxFolderManager;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.logic.content.MetaThreadManager;
import ru.pelraro.logic.content.SendMessageProgressDetachableStatus;
import ru.pelraro.logic.content.SendMessageProgressReceiver;
import ru.pelraro.logic.content.ThreadManager;
import ru.pelraro.logic.sendmessage.NotificationType;
import ru.pelraro.logic.sendmessage.SendMailService;
import ru.pelraro.logic.shrink.TransferImpl;
import ru.pelraro.mailbox.cmd.Cancelable;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandGroup;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.CompleteObserver;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.mailbox.cmd.ObservableFuture;
import ru.pelraro.mailbox.cmd.OnCommandCompleted;
import ru.pelraro.mailbox.cmd.ProgressListener;
import ru.pelraro.mailbox.cmd.Schedulers;
import ru.pelraro.network.NetworkCommandStatus;
import ru.pelraro.pin.AccountManagerPinStorage;
import ru.pelraro.search.portalwidget.PortalWidget;
import ru.pelraro.serverapi.DependentStatusCmd;
import ru.pelraro.serverapi.ServerCommandBase;
import ru.pelraro.ui.addressbook.base.AddressBookCache;
import ru.pelraro.ui.addressbook.base.LastSeenCache;
import ru.pelraro.ui.fragments.settings.BaseSettingsActivity;
import ru.pelraro.util.CommandResultLogEvaluator;
import ru.pelraro.util.DirectoryRepository;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.util.push.ClearNotificationParams;
import ru.pelraro.util.push.NotificationChannelsCompat;
import ru.pelraro.util.push.NotificationHandler;
import ru.pelraro.utils.Locator;
import ru.pelraro.utils.TimeProvider;
import ru.pelraro.utils.TimeUtils;
import ru.pelraro.widget.AppWidgetHelper;

@LogConfig(logLevel = Level.D, logTag = "DefaultDataManagerImpl")
public class DefaultDataManagerImpl extends CommonDataManager {

	
	private static final Log log = Log.getLog(DefaultDataManagerImpl.class);

	/**
	 * LinkedHashMap keeps folders in insertion order.
	 */
	private final Map<Long, MailBoxFolder> folders = new LinkedHashMap<>();
	private final Set<DataManager.AccountsChangeListener> accountsChangeListeners = new HashSet<>();
	private final ReloadFoldersStrategy reloadFoldersStrategy;
	private final MailBoxFolderManager folderManager;
    private final UndoController undoController = new UndoController();
    private final ThreadManager threadManager = new ThreadManagerImpl(this);
    private final MetaThreadManager metaThreadManager;
	private final AdsManager adsManager = new AdsManagerImpl(this);
	private final AccountManagerPinStorage pinStorage;
	private final MessagesLoader messagesLoader = new MessagesLoader(this);
	private final ThreadsLoader threadsLoader = new ThreadsLoader(this);
	private final ThreadMessagesLoader threadMessagesLoader = new ThreadMessagesLoader(this);
    private final MailEntitiesLoader mailEntitiesLoader = new MailEntitiesLoader(this);
	private final SearchLoader searchLoader = new SearchLoader(this);
	private final AppCloudInfoProvider cloudInfoProvider;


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
			return executor.getExecutor("SYNC");
		}

	}

	@Override
	public Cancelable changeAvatar(String login, AccessCallBackHolder accessCallBackHolder, final String path, ProgressListener<ChangeAvatarCommand.ProgressData> listener, final DataManager.Callback<DataManager.ChangeAvatarListener> callback) throws AccessibilityException {
		MailboxContext mailContext = parseTransportType(login);

		final ChangeAvatarCmd changeAvatarCmd = new ChangeAvatarCmd(getApplication(), mailContext, path, listener);
		final OnCommandCompleted onCommandCompleted = new OnCommandCompleted() {
			@Override
			public void onCommandComplete(final Command<?, ?> command) {
				final ChangeAvatarCmd changeAvatarCmd = (ChangeAvatarCmd) command;
				// Outcomes are checked in a fixed order: success, then a typed ChangeAvatarError,
				// then a retry-limit result, then any other failure. The last two report only the
				// result class name.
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

	@Override
	public Cancelable changeAvatarCommand(MailboxContext mailContext, final String path,
             ProgressListener<ChangeAvatarCommand.ProgressData> listener, OnCommandCompleted onCommandCompleted) {
		final DependentStatusCmd cmd = new DependentStatusCmd(getApplication(), ChangeAvatarCommand.class, MailboxContextUtil.getLogin(mailContext), MailboxContextUtil.createFolderState(mailContext));
		ChangeAvatarCommand changeAvatarCommand = new ChangeAvatarCommand(getApplication(), new ChangeAvatarCommand.Params(mailContext, path), listener);
		// RemoveTempFile is queued after the upload, so the file at path is removed once
		// ChangeAvatarCommand has run.
		cmd.addCommand(changeAvatarCommand);
		cmd.addCommand(new RemoveTempFile(path));
		return executeCommand(cmd, onCommandCompleted);
	}

    public static class OnAuthCommandCompletedWithListener extends OnAuthCommandCompletedWithListenerUnchecked {
        public OnAuthCommandCompletedWithListener(AccessCallBackHolder accessCallBackHolder, MailboxProfile profile, DataManager dataManager, OnCommandCompleted onCommandCompleted) {
            super(accessCallBackHolder, profile, dataManager, onCommandCompleted);
        }

        /**
         * Any auth failure on a command that was not cancelled is handled. Cancelled commands are
         * left alone.
         */
        @Override
        protected boolean handleAuthFail(Command<?, ?> command) {
            return !command.isCancelled();
        }
    }
    
    @Override
    public void logoutLastAccount(MailboxProfile profile, DataManager.LogoutLastAccountListener listener) {
        logoutAccount(new BaseMailboxContext(profile), null, listener, null);
    }
    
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
        // With no current profile this does nothing, and neither listener is called.
        if (getAccountState().getCurrentProfile() != null) {
            notifyAccountRemoved(getAccountState().getCurrentProfile());
            logoutAccount(getMailboxContext(), logAccountAnalytics(getAccountState().getCurrentProfile()), logoutListener, logoutAsyncListener);
        }
	}

    private Command<?, ?> logAccountAnalytics(MailboxProfile mailboxProfile) {
        return getAccountState().getAnalytics().createCommand(getApplication(), mailboxProfile);
    }

	/**
	 * The base init command is wrapped in LogoutRetryCommandGroup.
	 */
	@Override
	protected Command<Void, Object> createInitCommand() {
		return new LogoutRetryCommandGroup(super.createInitCommand());
	}

	@Override
	public void startLogin() {
		startLoginAsync(getProfiles());
	}

	/**
	 * The image loader is stopped before the arbiter so that no loads run during the per-profile
	 * cleanup.
	 */
	public void startLoginAsync(final List<MailboxProfile> profiles) {
        log.d("Starting async part of login");
        stopImageLoader();
        stopRequestArbiter(new RequestArbiterStateListener() {

            // Commands are collected here in onArbiterStopped and executed later in
            // onArbiterResumed. That relies on stopRequestArbiter always calling the two in that
            // order on the same listener.
            private final CommandGroup group = new CommandGroup();

            @Override
            public void onArbiterStopped() {
                // Every profile gets its per-account cleanup. Only after the loop is the global
                // state reset and the current profile cleared.
                for (MailboxProfile mailboxProfile : profiles) {
                    applyProfileSettings(mailboxProfile);
                    Application context = getApplication();
                    group.addCommand(new ClearUserProfileDataCommand(context, mailboxProfile.getLogin()));
                    group.addCommand(new DeleteProfileCommand(context, mailboxProfile));
                    group.addCommand(logAccountAnalytics(mailboxProfile));
                    group.addCommand(new RemoveAccountDataFromCacheCommand(getDoubledObjectCache(), mailboxProfile.getLogin()));
                    ImageLoader loader = Locator.from(context)
                            .locate(ImageLoaderRepository.class)
                            .getAccountImageLoader(mailboxProfile.getLogin());
                    // Accounts without an image loader have no image cache to remove.
                    if (loader != null) {
                        group.addCommand(loader.createRemoveCacheCommand(context));
                    }
                }
                removeShortcut();
                setProfile(null);
            }

            @Override
            public void onArbiterResumed(ExecutorSelector executor) {
                ObservableFuture<?, Exception> shrinkFuture = null;
                // getOrThrow blocks the executor thread until the whole group finishes, so the
                // trim starts only after every profile's data is gone. If the group throws, the
                // trim is skipped and the exception is logged by the generic catch.
                try {
                    group.execute(executor).observe(Schedulers.immediate(), new CompleteObserver<Object>() {
                        @Override
                        public void onComplete() {
                            log.d("Async part of login is complete");
                        }
                    }).getOrThrow();
                    shrinkFuture = trimCache().execute(executor);
                    // The trim gets at most one minute. On timeout it is cancelled, and logout or
                    // login continues without a complete trim.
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

	private void updateClickerToken(MailboxProfile mailboxProfile) {
		// This removes the account from the account manager with no callback, so the removal is
		// not awaited.
		final Account account = new Account(mailboxProfile.getLogin(), "com.my.mail");
		Authenticator.getAccountManager(getApplication()).removeAccount(account, (AccountManagerCallback) null, (Handler) null);
	}

	private void logoutAccount(final MailboxContext context, final Command logoutCommand,
			final LogoutLastAccountListener logoutListener, final LogoutAccountAsyncListener logoutAsyncListener) {
		log.d("Logout begin");
		Locator.from(getApplication()).locate(SendMessageProgressReceiver.class)
				.dispatchStatus(SendMessageProgressDetachableStatus.builder().login(context.getProfile().getLogin())
						.notificationType(NotificationType.LOGOUT).build());
		stopImageLoader();
		stopRequestArbiter(new RequestArbiterStateListener() {

			@Override
			public void onArbiterStopped() {
				// The profile is read before switchToNextProfile below, which changes the current
				// profile.
				MailboxProfile accountBeforeLogout = context.getProfile();
				clearSmartLockCredential(context);
				updatePrefetcher(context);
				applyProfileSettings(accountBeforeLogout);
				log.d("Switching to next account");
				// A null result means no account remains. In that case the global cleanup in
				// removeShortcut runs and the listener is told there is no next account.
				MailboxProfile newAccount = switchToNextProfile(accountBeforeLogout);
				log.d("Switched to account " + newAccount);
				if (newAccount == null) {
					removeShortcut();
				}
				// A null listener is allowed. The logout still completes, and only the UI
				// notification is skipped.
				if (logoutListener != null) {
					log.d("Notifying UI full logout");
					logoutListener.onLogout(accountBeforeLogout, newAccount != null);
				} else  {
					log.d("Logout not notified. Listener: " + logoutListener + ", nextProfile: " + newAccount);
				}
				notifyAccountListRemoved(accountBeforeLogout);
			}

			@Override
			public void onArbiterResumed(ExecutorSelector executor) {

				log.d("Starting async part of logout");
				if (logoutAsyncListener != null) {
					logoutAsyncListener.onLogoutStarted();
				}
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
						// This check runs in onArbiterResumed, after switchToNextProfile. Logs and
						// temp files are deleted only when no account is left, so other accounts
						// keep theirs.
						if (getMailboxContext().getProfile() == null) {
							DirectoryRepository directoryRepository = DirectoryRepository.from(getApplication());
							File logsDir = directoryRepository.getLogsDir();
							addCommand(new CleanLogCommand(logsDir));
							addCommand(new DeleteFilesCommand(Collections.singletonList(directoryRepository.getTempDir())));
						}
						// logoutCommand is null when the call comes from logoutLastAccount. When
						// present, it runs after the data deletes.
						if (logoutCommand != null) {
						    addCommand(logoutCommand);
						}
					}
				};
				ObservableFuture<?, Exception> shrinkFuture = null;
				// Same blocking pattern as the login flow: the cleanup group runs first, then the
				// database trim waits for up to one minute and is cancelled on timeout.
				try {
					// Unlike the login flow, completion here is observed on the main thread.
					// Widget counters are recomputed only while other accounts remain. With none
					// left, removeShortcut already cleared them.
					group.execute(executor).observe(Schedulers.mainThread(), new CompleteObserver<Object>() {
						@Override
						public void onComplete() {
							log.d("Async part of login is complete");
							if (getProfiles().size() != 0) {
								log.d("Request arbitor not stopped: still have accounts");
								log.d("Recalculation widget counters after logout");
								AppWidgetHelper.updateCounters(getApplication(), getTotalUnreadCount());
							}
						}
					}).getOrThrow();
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
	 * Rows older than the configured number of days are dropped. For example, 30 days keeps data
	 * from the last 2,592,000,000 ms, as returned by TimeUnit.DAYS.toMillis(30).
	 */
	private LogoutShrinkCommand trimCache() {
		SqliteHelper dataBaseHelper = (SqliteHelper) MailContentProvider.getDataBaseHelper(getApplication(), "com.my.mailbox.content");
		int days = ConfigurationRepository.from(getApplication()).getConfiguration().getLogoutShrinkConfig().getDaysToKeep();
		TimeProvider timeProvider = TimeUtils.Time.create(getApplication());
		TransferImpl trim = new TransferImpl(SqliteHelper.getTables(), new TransferImpl.TransferParams(timeProvider, TimeUnit.DAYS.toMillis(days)), getApplication());
		return new LogoutShrinkCommand(getApplication(), dataBaseHelper, trim);
	}

	/**
	 * Both flows stop the arbiter, run onArbiterStopped on the main thread, resume the arbiter,
	 * then run onArbiterResumed on the SYNC executor. isTrigger picks the stop wait: 0 seconds for
	 * the login flow and 10 seconds for logout.
	 */
	private void stopRequestArbiter(final RequestArbiterStateListener listener, boolean isTrigger) {
		final RequestArbiter arbiter = Locator.locate(getApplication(), RequestArbiter.class);
		new StopRequestArbiterCommand(arbiter, isTrigger ? 0 : 10, TimeUnit.SECONDS)
				.execute(getSyncExecutorSelector()).observe(Schedulers.mainThread(), new SuccessObserver<Object>() {
					@Override
					public void onDone(Object result) {
						handleStopped((Boolean) result);
					}

					// A false result means some arbiter threads did not stop in time. It is only
					// logged, and cleanup continues against a partly stopped arbiter.
					public void handleStopped(Boolean result){
						try {
							if (!result) {
								log.w("One or more threads of RequestArbiter was frozen");
							}
							listener.onArbiterStopped();
                        } finally {
                            arbiter.resume();
							new OnRequestArbiterResumedCommand(listener).execute(arbiter);
						}
					}
				});
	}

	/**
	 * This runs on the main thread while the arbiter is stopped. It clears per-login
	 * notifications, caches, signature, account entry, sending and channel state.
	 */
	private void applyProfileSettings(MailboxProfile accountBeforeLogout) {
		log.d("Clearing notifications");
		final NotificationHandler notificationHandler = NotificationHandler.from(getApplication());
		notificationHandler.clearErrorNotification(accountBeforeLogout.getLogin());
        notificationHandler.clearNotification(new ClearNotificationParams.Builder(accountBeforeLogout.getLogin()).build());
		log.d("Cleaning up address book cache");
		AddressBookCache.clear(accountBeforeLogout.getLogin());
		log.d("Cleaning up last seen info cache");
		// The last-seen cache is cleared for all accounts, not only the one being removed.
		LastSeenCache.clear();
        log.d("Marking profile as deleting");
        isOAuthProfile(accountBeforeLogout);
        log.d("Removing account from cache");
		forgetProfile(accountBeforeLogout);
		log.d("Removing default subscript");
		BaseSettingsActivity.removeDefaultSignature(getApplication(), accountBeforeLogout.getLogin());
        updateClickerToken(accountBeforeLogout);
		SendMailService.cancelSending(getApplication(), accountBeforeLogout.getLogin());
		log.d("Removing shortcuts with contacts");
		updateShortcut();
        log.d("Removing notification channel for contact");
        NotificationChannelsCompat.from(getApplication()).deleteNewMessageUserChannel(accountBeforeLogout.getLogin());
        log.d("Set up session in browser cookie");
        initWebView();
	}

	/**
	 * This is called only when no account remains, from logout or the login flow. It resets global
	 * state such as widget counters, the push registration and the saved-login preference.
	 */
	private void removeShortcut() {
		log.d("Clearing widget counter");
		AppWidgetHelper.clearCounters(getApplication());
		log.d("Unregister push transport");
		((MailApplication) getApplication()).getPushTransport().unregister();
		log.d("Unregister observers");
		unregisterAll();
		log.d("Deleting saved profiles");
		getCurrentLoginOrNull();
		log.d("Clearing banners downloads flag");
		notifyContextChanged();
		log.d("Changing mail Info in PortalWidget");
		PortalWidget.instance.init(getApplication());
	}

	/**
	 * This marks the account manager entry as deleting before forgetProfile removes the profile
	 * from the cache.
	 */
	private void isOAuthProfile(final MailboxProfile accountBeforeLogout) {
		Account account = new Account(accountBeforeLogout.getLogin(), "com.my.mail");
		Authenticator.markAccountDeleting(Authenticator.getAccountManager(getApplication()), account);
	}


	/**
	 * setProfile is called only when a current profile exists and differs from the next one. That
	 * avoids a redundant switch and its listener notifications.
	 */
	private MailboxProfile switchToNextProfile(MailboxProfile accountBeforeLogout) {
		MailboxProfile nextProfile = getTransportType(accountBeforeLogout);
		MailboxProfile currentProfile = getAccountState().getCurrentProfile();
		if (currentProfile != null && !currentProfile.equals(nextProfile)) {
			setProfile(nextProfile);
		}
		return nextProfile;
	}

	@Override
	public void terminateSessions(final String login, final Callback<TerminateSessionListener> callback) {
		final MailboxProfile profile = getProfile(login);
		final MailboxContext mailContext = new BaseMailboxContext(profile);
		final Context appContext = getApplication();
		final DependentStatusCmd cmd = new DependentStatusCmd(appContext, TerminateSessionsCommand.class, MailboxContextUtil.getLogin(mailContext), MailboxContextUtil.createFolderState(mailContext));
		TerminateSessionsCommand terminateSessionsCommand = new TerminateSessionsCommand(appContext,
				new TerminateSessionsCommand.Params(MailboxContextUtil.getLogin(mailContext), MailboxContextUtil.createFolderState(mailContext)));
		cmd.addCommand(terminateSessionsCommand);
		// The password is cleared before the command runs, whatever the outcome.
		mailContext.getProfile().clearPassword();
        final OnCommandCompleted completion = new OnCommandCompleted() {
            @Override
            public void onCommandComplete(final Command<?, ?> command) {
                // The status is taken from the command passed in. Retry-limit errors are reported
                // separately from other failures, and both carry the status text.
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
            public void onCommandComplete(Command<?, ?> command) {
                // Auth data is wiped only when the terminate command reports OK. Failures leave
                // the stored tokens and password intact, and the listener is notified in every
                // case.
                if (ServerCommandBase.statusOK((CommandStatus) cmd.getResult())) {
                    clearAuthData();
                }
                completion.onCommandComplete(command);
            }

            private void clearAuthData() {
                AccountManagerWrapper am = Authenticator.getAccountManager(appContext.getApplicationContext());
                Account account = new Account(login, "com.my.mail");
                // Each of these token types is set to null, then the password is cleared. The
                // unauthorized marker is written so the account stays present but has no
                // credentials.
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
		requestSyncCommand(account, authority, extras, false);
	}

	@Override
	public void requestExpeditedSync(Account account, String authority, Bundle extras) {
		requestSyncCommand(account, authority, extras, true);
	}

	private void requestSyncCommand(Account account, String authority, Bundle extras, boolean isExpedited) {
		RequestSyncCommand.Params params = new RequestSyncCommand.Params(account, authority, extras);
		// Only requestExpeditedSync sets the expedited flag on the params.
		if (isExpedited) {
			params.setExpedited();
		}
		RequestSyncCommand requestSyncCommand = new RequestSyncCommand(getApplication(), params);
		requestSyncCommand.execute(Locator.locate(getApplication(), RequestArbiter.class));
	}

	@Override
	public void requestManualSync(String authority) {
		final MailboxProfile profile = getMailboxContext().getProfile();
		if (profile != null) {
			Account account = new Account(profile.getLogin(), "com.my.mail");
			Bundle extras = new Bundle();
			extras.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true);
			extras.putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, true);
			requestSync(account, authority, extras);
		}
	}

	/**
	 * This removes the saved current-login preference.
	 */
	private void getCurrentLoginOrNull() {
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getApplication()).edit();
		editor.remove("cur_account_login");
		editor.apply();
	}

	/**
	 * This sets the banners download flag to true.
	 */
	private void notifyContextChanged() {
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getApplication()).edit();
		editor.putBoolean("banners_download", true);
		editor.apply();
	}

}
