/*
 * Push-triggered message sync: extends SyncOnPushBase and supplies CheckNewEmailsOnPush as the
 * check step. Both constructors pass straight through to SyncOnPushBase, and duplicate, which copy
 * returns, rebuilds the command from the current context, params, initiator and observer.
 */
package ru.pelraro.logic.cmd;

import android.content.Context;

import ru.pelraro.data.cmd.database.SyncObserver;
import ru.pelraro.data.cmd.server.RequestInitiator;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logCategory = "SYNC", logTag = "SyncMessagesOnPush")
public class SyncMessagesOnPush extends SyncOnPushBase {

	@Override
	protected CheckNewBase createCheckNew(Context context, LoadMailsParams initiator, RequestInitiator r) {
		return new CheckNewEmailsOnPush(context, initiator, r);
	}

	public SyncMessagesOnPush(Context context, MailboxContext mailboxContext) {
		super(context, mailboxContext);
	}

	public SyncMessagesOnPush(Context context, LoadMailsParams params, RequestInitiator initiator, SyncObserver observerManager) {
		super(context, params, initiator, observerManager);
	}

	public SyncMailItemsCommand duplicate() {
		return new SyncMessagesOnPush(getContext(), (LoadMailsParams) getParams(), getInitiator(), getObserver());
	}

	@Override
	public Object copy() {
		return duplicate();
	}
}
