package ru.pelraro.data.cmd.server;

import android.content.Context;

import ru.pelraro.logic.content.MailboxContext;

/**
 * Sends the account's push settings that the server has not confirmed yet, with the offline
 * changes of a sync (BasePushSettingsCmd: none are kept here).
 */
public class SendPushSettingsNotCommittedCmd extends BasePushSettingsCmd {

    public SendPushSettingsNotCommittedCmd(Context context, MailboxContext mailboxContext) {
        super(context, mailboxContext);
    }
}
