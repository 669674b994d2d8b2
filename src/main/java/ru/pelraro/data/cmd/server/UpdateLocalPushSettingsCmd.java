package ru.pelraro.data.cmd.server;

import android.content.Context;

import ru.pelraro.logic.content.MailboxContext;

/**
 * Updates the push settings kept on the device for the account after its sync
 * (BasePushSettingsCmd: none are kept here).
 */
public class UpdateLocalPushSettingsCmd extends BasePushSettingsCmd {

    public UpdateLocalPushSettingsCmd(Context context, MailboxContext mailboxContext) {
        super(context, mailboxContext);
    }
}
