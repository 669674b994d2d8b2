/*
 * Narrows the folder check so that a push-triggered sync asks only for messages since the
 * account's previous successful push check, and keeps that time per login in private shared
 * preferences.
 */
package ru.pelraro.logic.cmd;

import android.content.Context;
import android.content.SharedPreferences;

import ru.pelraro.data.cmd.server.MailItemsListRequest;
import ru.pelraro.data.cmd.server.RequestInitiator;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.util.log.LogConfig;

/**
 * The check-new step of a push sync: requests only the folder's messages newer than the account's
 * last such check (all of the page the first time), stores them, and remembers when it checked.
 */
@LogConfig(logCategory = "SYNC", logTag = "CheckNewEmailsOnPush")
public class CheckNewEmailsOnPush extends CheckNewEmails {

	private static final String PREFS = "check_new_on_push";

	public CheckNewEmailsOnPush(Context context, LoadMailsParams<Long> params, RequestInitiator initiator) {
		super(context, params, initiator);
	}

	private SharedPreferences prefs() {
		return getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	@Override
	protected MailItemsListRequest.Params createRequestParams(String login, LoadMailsParams<Long> params) {
		// Keyed by login; 0 means no successful check yet, so the since-parameter stays null and
		// the whole page is requested. The stored milliseconds are sent as seconds, e.g. 1500000
		// ms becomes 1500.
		long lastCheck = prefs().getLong(login, 0L);
		return new MailItemsListRequest.Params(login, MailboxContextUtil.createFolderState(params.getMailboxContext()),
				String.valueOf(params.getContainerId()), null, null,
				lastCheck > 0 ? String.valueOf(lastCheck / 1000) : null,
				String.valueOf(params.getOffset()), String.valueOf(params.getLimit()));
	}

	@Override
	protected CommandStatus<?> onExecute(ExecutorSelector selector) {
		// Taken before the request, so letters that arrive while it runs fall after the stored
		// time and are asked for again next time.
		long startedAt = System.currentTimeMillis();
		CommandStatus<?> status = super.onExecute(selector);
		// Only a successful check moves the mark; after a failure the next push asks again from
		// the older time.
		if (NetworkCommand.statusOK(status)) {
			prefs().edit().putLong(MailboxContextUtil.getLogin(getParams().getMailboxContext()), startedAt).apply();
		}
		return status;
	}
}
