/*
 * Unlocks a password-protected folder for the account of a mailbox context by running one POST
 * request. The request carries the folder id and password from a FolderLogin as POST fields named
 * folder and password. Its response body is never read, so only the request's status matters.
 */
package ru.pelraro.logic.cmd;

import android.content.Context;

import ru.pelraro.logic.content.FolderLogin;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.network.HttpMethod;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.Param;
import ru.pelraro.network.UrlPath;
import ru.pelraro.serverapi.DependentStatusCmd;
import ru.pelraro.serverapi.PostServerRequest;
import ru.pelraro.serverapi.ServerCommandEmailParams;

/**
 * Opens a password-protected folder: sends the folder's id and the password the user gave. The
 * group's status is that of the request (OK, NO_AUTH, or FOLDER_ACCESS_DENIED for a wrong
 * password).
 */
public class FolderLoginCmd extends DependentStatusCmd {

    public FolderLoginCmd(Context context, MailboxContext mailboxContext, FolderLogin folderLogin) {
        // Request.class is passed as the class of the command whose status the group takes.
        super(context, Request.class, MailboxContextUtil.getLogin(mailboxContext),
                MailboxContextUtil.createFolderState(mailboxContext));
        addCommand(new Request(context, new Params(mailboxContext, folderLogin)));
    }

    @UrlPath(pathSegments = {"api", "v1", "folders", "login"})
    public static class Request extends PostServerRequest<Params, Object> {

        public Request(Context context, Params params) {
            super(context, params);
        }

        @Override
        protected Object onPostExecuteRequest(NetworkCommand.Response response) {
            // No data is parsed from the reply; callers read the outcome from the status alone.
            return null;
        }
    }

    public static class Params extends ServerCommandEmailParams {

        @Param(method = HttpMethod.POST, name = "folder")
        private final long folderId;

        @Param(method = HttpMethod.POST, name = "password")
        private final String password;

        public Params(MailboxContext mailboxContext, FolderLogin folderLogin) {
            // Login and folder state come from the same mailbox context as the outer command's, so
            // the request is sent for that account.
            super(MailboxContextUtil.getLogin(mailboxContext), MailboxContextUtil.createFolderState(mailboxContext));
            this.folderId = folderLogin.getFolderId();
            this.password = folderLogin.getPassword();
        }

        public long getFolderId() {
            return folderId;
        }

        public String getPassword() {
            return password;
        }
    }
}
