package ru.pelraro.logic.cmd;

import android.content.Context;

import ru.pelraro.data.cmd.server.UserEditCommand;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.serverapi.AuthorizedCommandImpl;

/**
 * Runs a change of the account's user data under the account's authorization; the result is the
 * change's status.
 */
public class UserEditCmd extends AuthorizedCommandImpl {

    public UserEditCmd(Context context, MailboxContext mailboxContext, UserEditCommand command) {
        super(context, command, MailboxContextUtil.getLogin(mailboxContext), MailboxContextUtil.createFolderState(mailboxContext));
    }
}
