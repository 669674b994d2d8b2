/*
 * Syncs e-mail messages by giving SyncMailItemsCommand a CheckNewEmails through createCheckNew,
 * using raw generic types. The one-argument-params constructor defaults to the STANDARD initiator
 * with no observer, and no constructor here sets fastSync, so it stays false. duplicate, which
 * copy calls, builds a new command from the same context, params, initiator and observer, with its
 * own SyncCmd and no shared future.
 */
package ru.pelraro.logic.cmd;

import android.content.Context;

import ru.pelraro.data.cmd.database.SyncObserver;
import ru.pelraro.data.cmd.server.RequestInitiator;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logCategory = "SYNC", logTag = "SyncMessagesCommand")
public class SyncMessagesCommand extends SyncMailItemsCommand {

	@Override
	protected CheckNewBase createCheckNew(Context context, LoadMailsParams params, RequestInitiator initiator) {
		return createCheckNewEmails(context, params, initiator);
	}

	public SyncMessagesCommand(Context context, LoadMailsParams<Long> params) {
		this(context, params, RequestInitiator.STANDARD, null);
	}

	public SyncMessagesCommand(Context context, LoadMailsParams params, RequestInitiator initiator, SyncObserver observer) {
		super(context, params, initiator, observer);
	}

	@Override
	protected CommandExecutor selectCodeExecutor(ExecutorSelector executorSelector) {
		return executorSelector.getExecutor("SYNC");
	}

	/**
	 * Called from the superclass constructor through createCheckNew, before this class's
	 * constructor body runs, so an override cannot use fields set in a subclass constructor.
	 */
	protected CheckNewEmails createCheckNewEmails(Context context, LoadMailsParams<Long> params, RequestInitiator initiator) {
		return new CheckNewEmails(context, params, initiator);
	}

	public SyncMailItemsCommand duplicate() {
		// The params are passed back through a raw cast, so the copy reuses the original params
		// object rather than rebuilding it.
		return new SyncMessagesCommand(getContext(), (LoadMailsParams) getParams(), getInitiator(), getObserver());
	}

	@Override
	public Object copy() {
		return duplicate();
	}
}
