/*
 * Synchronizes a mailbox with the server as a single command on the "SYNC" executor. The
 * constructor builds a CheckNewBase through the abstract createCheckNew and wraps it in the nested
 * SyncCmd, a dependent command group; onExecute runs that group at a priority taken from the
 * request initiator and wraps an OK outcome around the merged ResultCheckNewHolder. SyncCmd counts
 * offline changes first, sends pending local actions for at most five rounds, then runs the
 * new-items check, loads meta-thread folders, queues merge commands and finally checks push
 * settings. onCancelled cancels the running future under the same lock onExecute uses to publish
 * it.
 */
package ru.pelraro.logic.cmd;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ExecutionException;

import javax.annotation.CheckForNull;
import javax.annotation.Nullable;

import org.json.JSONException;

import ru.pelraro.arbiter.SyncCacheController;
import ru.pelraro.data.cache.Copyable;
import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.MergeEvent;
import ru.pelraro.data.cmd.database.SelectAccountWithSyncedStatus;
import ru.pelraro.data.cmd.database.SelectChangedMessagesCommand;
import ru.pelraro.data.cmd.database.SelectChangedThreadsRepresentationsCommand;
import ru.pelraro.data.cmd.database.SelectOfflineChangesCount;
import ru.pelraro.data.cmd.database.SyncObserver;
import ru.pelraro.data.cmd.database.metathreads.LoadMetaThreadFolders;
import ru.pelraro.data.cmd.imap.ImapMarkMailsCommandGroup;
import ru.pelraro.data.cmd.server.RequestInitiator;
import ru.pelraro.data.cmd.server.SendPushSettingsCmd;
import ru.pelraro.data.cmd.server.SendPushSettingsNotCommittedCmd;
import ru.pelraro.data.cmd.server.UpdateLocalPushSettingsCmd;
import ru.pelraro.data.entities.Identifier;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.cmd.sync.SyncPendingActionsCommandGroup;
import ru.pelraro.logic.cmd.sync.threads.SyncMarkedThreadsCmd;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.EmptyResult;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.mailbox.cmd.ObservableFuture;
import ru.pelraro.mailbox.cmd.Priority;
import ru.pelraro.mailbox.cmd.ReusePolicy;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.NetworkCommandStatus;
import ru.pelraro.serverapi.AuthorizedCommandImpl;
import ru.pelraro.serverapi.BaseDependentStatusCmd;
import ru.pelraro.serverapi.DependentStatusCmd;
import ru.pelraro.serverapi.MailCommandStatus;
import ru.pelraro.serverapi.ServerCommandBase;
import ru.pelraro.serverapi.ServerCommandBaseParams;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logCategory = "SYNC", logTag = "SyncMailItemsCommand")
public abstract class SyncMailItemsCommand<T extends Identifier<String>, ID extends Comparable<ID>, P extends Identifier<?>>
        extends ServerCommandBase implements Copyable<SyncMailItemsCommand> {

	private final Log log;
	private final Priority priority;
	/**
	 * Future of the running SyncCmd; written in onExecute and read in onCancelled, both under the
	 * object lock, and still null if cancellation comes before execution.
	 */
	private ObservableFuture future;
	private final SyncObserver<T> observer;
	private final RequestInitiator initiator;
    private final boolean fastSync;
    @Nullable
    private final SyncCmd<T, P> syncCmd;

    @Override
    protected Object onPostExecuteRequest(NetworkCommand.Response response) throws NetworkCommand.PostExecuteException {
        return processResponse(response);
    }

    /**
     * Shorter constructors chain into the five-argument one, defaulting the observer to null and
     * fastSync to false.
     */
    public SyncMailItemsCommand(Context context, LoadMailsParams<ID> params, RequestInitiator initiator) {
		this(context, params, initiator, false);
	}

    public SyncMailItemsCommand(Context context, LoadMailsParams<ID> params, RequestInitiator initiator, boolean fastSync) {
        this(context, params, initiator, null, fastSync);
    }

	public SyncMailItemsCommand(Context context, LoadMailsParams<ID> params, RequestInitiator initiator, @Nullable SyncObserver<T> obs) {
		this(context, params, initiator, obs, false);
	}

	public SyncMailItemsCommand(Context context, LoadMailsParams<ID> params, RequestInitiator initiator, @Nullable SyncObserver<T> obs, boolean fastSync) {
        super(context, params);
		this.fastSync = fastSync;
		this.initiator = initiator;
		String logMessage = String.format(
				"%s started. Request type: %s, range %d:%d, containerId: %s, account: %s",
				getClass().getSimpleName(), initiator, params.getOffset(), params.getLimit(), params.getContainerId(), params.getMailboxContext().getProfile());
		log = Log.getLog(this);
		log.i(logMessage);
		// createCheckNew runs before observer is assigned and before syncCmd exists, so an
		// override must not depend on getObserver or on syncCmd.
		CheckNewBase<T, ID, P> checkNewBase = createCheckNew(context, params, initiator);
		observer = obs;
        syncCmd = createSyncCmd(context, params, checkNewBase, observer);
        // priorityFor throws for any initiator other than STANDARD, MANUAL or BACKGROUND, and a
        // null initiator fails the switch with NullPointerException, so such commands cannot be
        // constructed.
        this.priority = priorityFor(initiator);
		// isFailedResult treats NOT_EXECUTED as a failure, so a command that has not produced a
		// status yet reports as failed.
		setResult(new CommandStatus.NOT_EXECUTED());
	}

	@Override
	protected CommandExecutor selectCodeExecutor(ExecutorSelector executorSelector) {
		return executorSelector.getExecutor("SYNC");
	}

	@Override
	protected ReusePolicy getReusePolicy() {
		return new ReusePolicy.ByCommand(this, SyncCacheController.class);
	}

    protected boolean isFastSync() {
        return fastSync;
    }

    /**
     * Subclasses may return a different SyncCmd; the default takes its mailbox context from params
     * and receives the observer already assigned.
     */
    protected SyncCmd<T, P> createSyncCmd(Context context, LoadMailsParams<ID> params, CheckNewBase<T, ID, P> checkNewBase, SyncObserver<T> obs) {
        return new SyncCmd<>(context, params.getMailboxContext(), checkNewBase, obs);
    }

    public RequestInitiator getInitiator() {
		return initiator;
	}

	public SyncObserver<T> getObserver() {
		return observer;
	}

    /**
     * Default ignores the network response and returns an empty result; onPostExecuteRequest hands
     * every response here.
     */
    protected EmptyResult processResponse(NetworkCommand.Response response) throws NetworkCommand.PostExecuteException {
        return new EmptyResult();
    }

	@Override
	protected CommandStatus<?> onExecute(ExecutorSelector executorSelector) {
		try {
            ObservableFuture<Object> future = syncCmd.execute(executorSelector, priority);
			synchronized (this) {
				this.future = future;
			}
			// Blocks until SyncCmd finishes; an interrupt or an execution failure is turned into
			// an ERROR status instead of propagating.
			Object result = future.getOrThrow();
			log.i("Sync cmd exited with result " + result);
			if (result instanceof CommandStatus.OK) {
				// NOT_MODIFIED is checked only inside the OK branch, so it applies only to results
				// that are also OK; both forms are rebuilt to carry the merged holder rather than
				// the group's own data.
				if (result instanceof CommandStatus.NOT_MODIFIED) {
                    return new CommandStatus.NOT_MODIFIED<>(syncCmd.holder);
                } else {
					return new CommandStatus.OK<>(syncCmd.holder);
				}
			}
            // Any other status, such as ERROR or CANCELLED from SyncCmd, is returned as is; a
            // result that is not a CommandStatus would fail this cast.
            return (CommandStatus<?>) result;
		} catch (InterruptedException e) {
			return new CommandStatus.ERROR<Object>(e);
		} catch (ExecutionException e) {
			return new CommandStatus.ERROR<Object>(e);
		}
	}

	@Override
	protected void onCancelled() {
		// Shares the lock with the assignment in onExecute, so either the future is already
		// visible here or it has not been created yet.
		synchronized (this) {
			log.w("Sync cancelled");
			if (future != null) {
				future.cancel();
			}
			setResult(new CommandStatus.CANCELLED());
		}
	}

	protected abstract CheckNewBase<T, ID, P> createCheckNew(Context context, LoadMailsParams<ID> params, RequestInitiator initiator);

	/**
	 * STANDARD and MANUAL map to MEDIUM and BACKGROUND to LOW, so user-driven syncs run ahead of
	 * background ones.
	 */
	public Priority priorityFor(RequestInitiator initiator) {
		switch (initiator) {
			case STANDARD:
			case MANUAL:
				return Priority.MEDIUM;
			case BACKGROUND:
				return Priority.LOW;
			default:
				throw new IllegalArgumentException("Unexpected request initiator: " + initiator);
		}
	}

	/**
	 * Checks the command's stored result against a fixed set of auth, access, redirect, session,
	 * retry-limit, missing-content, cancelled and not-run statuses; a null result or any unlisted
	 * status counts as not failed unless the command itself is cancelled.
	 */
	public static boolean isFailedResult(Command<?, ?> command) {
		Object result = command.getResult();
		return result instanceof NetworkCommandStatus.NO_AUTH
				|| result instanceof NetworkCommandStatus.NO_AUTH_MULTIPLE
				|| result instanceof NetworkCommandStatus.FOLDER_ACCESS_DENIED
				|| result instanceof NetworkCommandStatus.REDIRECT
				|| result instanceof CommandStatus.CANCELLED
				|| result instanceof NetworkCommandStatus.AUTH_CANCELLED
				|| result instanceof CommandStatus.NOT_EXECUTED
				|| result instanceof CommandStatus.NOT_COMPLETED
				|| result instanceof NetworkCommandStatus.BAD_SESSION
				|| result instanceof NetworkCommandStatus.ERROR_INVALID_LOGIN
				|| result instanceof NetworkCommandStatus.ERROR_RETRY_LIMIT_EXCEEDED
				|| result instanceof MailCommandStatus.NO_HEADER
				|| result instanceof MailCommandStatus.NO_BODY
				|| result instanceof MailCommandStatus.NO_MSG
				|| command.isCancelled();
	}

    @LogConfig(logCategory = "SYNC", logTag = "SyncCmd")
    static class SyncCmd<T extends Identifier<String>, P extends Identifier<?>> extends DependentStatusCmd {

		/**
		 * Command types SyncCmd passes to its DependentStatusCmd superclass, covering the
		 * pending-action, marking, moving and check-new commands it may queue.
		 */
		private static final Class<?>[] dependentCommands = new Class<?>[]{
				SyncPendingActionsCommandGroup.class,
				SyncMovedThreadsCmd.class,
				SyncMarkedThreadsCmd.class,
                MarkMailsCmd.class,
				MarkSpamRequest.class,
				MarkNoSpamRequest.class,
				SyncUnsubscribeMessageRequest.class,
				SyncFoldersWithMoveFlagCommand.class,
				ImapMarkMailsCommandGroup.class,
				CheckNewBase.class
		};

		private final Log log;
        private final CheckNewBase<T, ?, ?> checkNew;
        /**
         * Accumulates the results of every CheckNewBase that finishes in this group; the outer
         * command returns it inside its OK or NOT_MODIFIED status.
         */
        private final CheckNewBase.ResultCheckNewHolder<T, P> holder =
				new CheckNewBase.ResultCheckNewHolder<>();

        /**
         * Number of rounds loadPendingActions has run; handleLocalChanges stops sending local
         * changes once it reaches 5.
         */
        private int iteration = 0;
		/**
		 * Folder and thread ids gathered from locally changed items; TreeSet drops duplicates, and
		 * the sets are emptied after merge commands have been built from them.
		 */
		private final Set<Long> folderIds = new TreeSet<>();
		private final Set<String> threadIds = new TreeSet<>();
		private final SyncObserver<T> observer;
        /**
         * Replaced on each round; used to spot a failed pending action and to detect when the
         * round's last one has finished.
         */
        private List<Command<?, ?>> pendingCommands = Collections.emptyList();
		/**
		 * Never reset, so checkSyncedStatus queues the synced-status query at most once per
		 * SyncCmd.
		 */
		private boolean sendingLocalChanges;
        private final MailboxContext mailboxContext;

        protected SyncCmd(Context context, MailboxContext mailboxContext, CheckNewBase<T, ?, ?> checkNew, SyncObserver<T> observer) {
			super(context, dependentCommands, MailboxContextUtil.getLogin(mailboxContext), MailboxContextUtil.createFolderState(mailboxContext));
			this.mailboxContext = mailboxContext;
			log = Log.getLog(this);
			this.checkNew = checkNew;
			this.observer = observer;
            ServerCommandBaseParams params = new ServerCommandBaseParams(getLogin(), getFolderState());
            // The first queued command; its count decides in handleLocalChanges whether to send
            // local changes or go on to the new-items check.
            addCommand(new SelectOfflineChangesCount(getAppContext(), params));
        }

		private void loadPendingActions() {
			// The pending actions are queued after the select commands handleLocalChanges has just
			// added, so changed ids are collected before the actions run.
			pendingCommands = new ArrayList<>(mailboxContext.getPendingActionsFactory().createCommands(getAppContext(), mailboxContext, getCommandParams()));
            for (Command<?, ?> command : pendingCommands) {
                addCommand(command);
            }
            addCommand(new SendPushSettingsNotCommittedCmd(getAppContext(), mailboxContext));
            iteration++;
		}

		@Override
		public BaseDependentStatusCmd.DependenceRule getDependenceRule() {
			// The returned rule's apply has an empty body, so it leaves both the status and the
			// command untouched.
			return new BaseDependentStatusCmd.DependenceRule() {
				@Override
				public void apply(CommandStatus<?> status, AuthorizedCommandImpl command) {
				}
			};
		}

		@CheckForNull
		@Nullable
		@Override
		protected <R> R onExecuteCommand(Command<?, R> command, ExecutorSelector executorSelector) throws JSONException {
			// The finished command's type selects the next step, which makes this method the state
			// machine that advances the sync.
			R result = super.onExecuteCommand(command, executorSelector);
			if (command instanceof CheckNewBase) {
				// An OK check result is merged into the holder; a CommonResponse result is handled
				// as a new offline-changes count, which can start another send round.
				if (ServerCommandBase.statusOK(result)) {
					//noinspection unchecked
					onCheckNewResult((CheckNewBase) command, ((CommandStatus.OK<CheckNewBase.ResultCheckNewHolder<T, P>>) result).getData());
				} else if (result instanceof AsyncDbHandler.CommonResponse) {
					handleLocalChanges((AsyncDbHandler.CommonResponse<MailMessage, Integer>) result);
				}
                checkSyncedStatus();
            } else if (command instanceof SelectOfflineChangesCount && result != null) {
				handleLocalChanges((AsyncDbHandler.CommonResponse<MailMessage, Integer>) result);
			} else if (command instanceof SelectChangedThreadsRepresentationsCommand && result != null) {
				AsyncDbHandler.CommonResponse<MailThreadRepresentation, Integer> response = (AsyncDbHandler.CommonResponse<MailThreadRepresentation, Integer>) result;
				if (response.getCount() > 0) {
					addFolderIds(extractFolderIds(response.getList()));
					addThreadIds(extractRepresentationThreadIds(response.getList()));
				}
			} else if (command instanceof SelectChangedMessagesCommand && result != null) {
				AsyncDbHandler.CommonResponse<MailMessage, Integer> response = (AsyncDbHandler.CommonResponse<MailMessage, Integer>) result;
				addFolderIds(extractMessageFolderIds(response.getList()));
				addThreadIds(extractThreadIds(response.getList()));
			} else if (command instanceof SelectAccountWithSyncedStatus && result != null) {
				updatePushSettings((AsyncDbHandler.CommonResponse<MailboxProfile, String>) result);
			} else if (command instanceof LoadMetaThreadFolders && result != null) {
				// When any meta-thread folder exists, folder id 0 joins the set before merge
				// commands are built; clearing afterwards and resetting loadingMeta lets
				// checkSyncedStatus proceed.
				if (hasFolders((AsyncDbHandler.CommonResponse<MailBoxFolder, Integer>) result)) {
					addFolderId(0L);
				}
				addMergeCommands();
                clearIds();
                loadingMeta = false;
                checkSyncedStatus();
            }
			// A pending action ending with a status statusOK rejects, other than NOT_EXECUTED,
			// becomes SyncCmd's result and empties the queue, so no further rounds, check or
			// push-settings steps run.
			if (pendingCommands.contains(command) && !ServerCommandBase.statusOK(result) && !(result instanceof CommandStatus.NOT_EXECUTED)) {
				log.e("Sync command "
						+ command.getClass().getSimpleName()
						+ " failed to finish. Setting result " + result);
				setResult(result);
				removeAllCommands();
			} else if(!pendingCommands.isEmpty() && command == pendingCommands.get(pendingCommands.size()-1)) {
                log.i("Sync finished successfully");
				ServerCommandBaseParams params = new ServerCommandBaseParams(getLogin(), getFolderState());
				addCommand(new SelectOfflineChangesCount(getAppContext(), params));
			}
			return result;
		}

        /**
         * Both the check-new branch and the meta-thread branch call this; whichever finishes while
         * loadingMeta is false queues the synced-status query, so it waits for meta loading if
         * that is still running.
         */
        private void checkSyncedStatus() {
            if(!sendingLocalChanges && !loadingMeta){
                sendingLocalChanges = true;
                addCommand(new SelectAccountWithSyncedStatus(getAppContext(), false));
            }
        }

        private void updatePushSettings(AsyncDbHandler.CommonResponse<MailboxProfile, String> commonResponse) {
			// Push settings are updated locally and then sent only when the synced-status query
			// returns at least one profile.
			if (commonResponse.getList() != null && !commonResponse.getList().isEmpty()) {
				addCommand(new UpdateLocalPushSettingsCmd(getAppContext(), mailboxContext));
				addCommand(new SendPushSettingsCmd(getAppContext(), mailboxContext));
			}
		}

        /**
         * Every check result is merged, but observer events fire only for the main checkNew:
         * onSyncStarted, then each merge event accumulated so far, including earlier merges, then
         * onSyncFinished.
         */
        protected void onCheckNewResult(CheckNewBase<?, ?, ?> cmd, CheckNewBase.ResultCheckNewHolder<T, P> holder) {
            this.holder.merge(holder);
            if (cmd == checkNew && observer != null) {
				observer.onSyncStarted();
                for (MergeEvent<T> mergeEvent : this.holder.getMergeEvents()) {
					mergeEvent.dispatch(observer);
				}
				observer.onSyncFinished();
			}
		}

		// Local changes are sent to the server at most 5 times before new mail is checked
		private void handleLocalChanges(AsyncDbHandler.CommonResponse<MailMessage, Integer> response) {
			// Example: a count of 3 with iteration 2 sends changes again, while a count of 3 with
			// iteration 5 is logged as an error and the sync moves on to the check as if nothing
			// were pending.
			if (response.getCount() == 0 || (response.getCount() > 0 && iteration >= 5)) {
				if (response.getCount() == 0) {
					log.i("No local changes");
				} else {
					log.e("Has local changes, but send limit exceeded");
				}
				// The same checkNew instance is queued every time this branch runs, and
				// loadMetaThreads adds the folder load only when none is outstanding.
				addCommand(checkNew);
                loadMetaThreads();
            } else if (response.getCount() > 0 && iteration < 5) {
                // Changed thread representations and messages are selected first so their folder
                // and thread ids feed the later merge commands.
                addCommand(new SelectChangedThreadsRepresentationsCommand(getAppContext(), new SelectChangedThreadsRepresentationsCommand.Params(getLogin())));
                ServerCommandBaseParams params = new ServerCommandBaseParams(getLogin(), getFolderState());
                addCommand(new SelectChangedMessagesCommand(getAppContext(), params));
                log.i("Sending local changes to server. Iteration #" + iteration);
				loadPendingActions();
			}
		}

		protected void addFolderIds(List<Long> ids) {
			folderIds.addAll(ids);
		}

		protected void addFolderId(Long id) {
			folderIds.add(id);
		}

		protected void addThreadIds(List<String> threadIds) {
			this.threadIds.addAll(threadIds);
		}

		/**
		 * Returns the live set, which clearIds later empties after the meta-thread folders have
		 * loaded.
		 */
		protected Collection<Long> getFolderIds() {
			return folderIds;
		}

        /**
         * Keeps LoadMetaThreadFolders from being queued twice while one is outstanding and holds
         * back checkSyncedStatus until it finishes.
         */
        private boolean loadingMeta;

        protected void loadMetaThreads() {
            if(!loadingMeta) {
                loadingMeta = true;
                addCommand(new LoadMetaThreadFolders(getAppContext(), getFolderIds(), getLogin()));
            }
        }

		private void addMergeCommands() {
			// checkNew decides which merge commands to build from the folder and thread ids
			// gathered across all rounds.
			for (Command<?, ?> cmd : checkNew.createMergeCommands(folderIds, threadIds)) {
				addCommand(cmd);
			}
		}

        private void clearIds() {
			threadIds.clear();
			folderIds.clear();
		}

		private List<Long> extractFolderIds(List<MailThreadRepresentation> representations) {
			Set<Long> ids = new TreeSet<>();
			for (MailThreadRepresentation representation : representations) {
				ids.add(representation.getFolderId());
			}
			return new ArrayList<>(ids);
		}

		private List<Long> extractMessageFolderIds(List<MailMessage> mails) {
			Set<Long> ids = new TreeSet<>();
			for (MailMessage msg : mails) {
				// Messages whose folder id is -1 add no folder, and the next helper skips messages
				// with a null thread id; the representation helpers do no such filtering.
				if (msg.getFolderId() != -1) {
					ids.add(msg.getFolderId());
				}
			}
			return new ArrayList<>(ids);
		}

		private List<String> extractThreadIds(List<MailMessage> mails) {
			Set<String> ids = new TreeSet<>();
			for (MailMessage msg : mails) {
				if (msg.getMailThreadId() != null){
					ids.add(msg.getMailThreadId());
				}
			}
			return new ArrayList<>(ids);
		}

		private List<String> extractRepresentationThreadIds(List<MailThreadRepresentation> representations) {
			Set<String> ids = new TreeSet<>();
			for (MailThreadRepresentation rep : representations) {
				ids.add(rep.getMailThread().getId());
			}
			return new ArrayList<>(ids);
		}

        private boolean hasFolders(AsyncDbHandler.CommonResponse<MailBoxFolder, Integer> loadMetaThreadFolders) {
            return loadMetaThreadFolders.getList() != null && !loadMetaThreadFolders.getList().isEmpty();
        }
    }
}
