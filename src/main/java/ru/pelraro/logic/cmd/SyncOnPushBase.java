package ru.pelraro.logic.cmd;

import android.content.Context;

import ru.pelraro.data.cmd.database.SyncObserver;
import ru.pelraro.data.cmd.server.RequestInitiator;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.util.log.LogConfig;

/**
 * Base of the syncs a push starts: in the background, over the first page of the account's inbox,
 * where new mail arrives.
 */
@LogConfig(logCategory = "SYNC", logTag = "SyncOnPushBase")
public abstract class SyncOnPushBase extends SyncMailItemsCommand {

	static final int PUSH_SYNC_LIMIT = 60;

	public SyncOnPushBase(Context context, MailboxContext mailboxContext) {
		this(context, new LoadMailsParams<>(mailboxContext, MailBoxFolder.FOLDER_ID_INBOX, 0, PUSH_SYNC_LIMIT),
				RequestInitiator.BACKGROUND, null);
	}

	public SyncOnPushBase(Context context, LoadMailsParams params, RequestInitiator initiator, SyncObserver observer) {
		super(context, params, initiator, observer);
	}
}
