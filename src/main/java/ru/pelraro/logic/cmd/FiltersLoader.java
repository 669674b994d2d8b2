package ru.pelraro.logic.cmd;

import android.content.Context;

import ru.pelraro.data.cmd.server.RequestFiltersCommand;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.serverapi.AuthorizedCommandImpl;
import ru.pelraro.serverapi.ServerCommandEmailParams;

/**
 * Loads the account's mail filters from the server; RequestFiltersCommand puts them in place of
 * the stored ones. The result is the request's status.
 */
public class FiltersLoader extends AuthorizedCommandImpl {

    public FiltersLoader(Context context, MailboxContext mailboxContext) {
        super(context, MailboxContextUtil.getLogin(mailboxContext), MailboxContextUtil.createFolderState(mailboxContext));
        addCommand(new RequestFiltersCommand(context, new ServerCommandEmailParams(getLogin(), getFolderState())));
    }
}
