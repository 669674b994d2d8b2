/*
 * Collects failure reasons for one attachment request command and sends each one to analytics. The
 * constructor takes the attach, message id, sender and login from the command's request params,
 * then collectErrors turns the command state into a set of ErrorType values. report later sends
 * one analytics event per error, each with details queried from the mail database and the
 * attachment directory. Because an EnumSet holds the errors, each kind is reported at most once.
 */
package ru.pelraro.logic.cmd;

import android.content.Context;

import java.io.File;
import java.sql.SQLException;
import java.util.EnumSet;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.data.cmd.AttachRequest;
import ru.pelraro.data.cmd.fs.AttachRequestCompositeCommand;
import ru.pelraro.data.cmd.server.AttachRequestCommand;
import ru.pelraro.data.dao.MailContentProvider;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.logic.content.AttachInformation;
import ru.pelraro.logic.content.AttachStatus;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.network.NetworkCommandStatus;
import ru.pelraro.serverapi.ServerCommandBase;
import ru.pelraro.util.DirectoryRepository;
import ru.pelraro.utils.FileUtils;

public class AttachmentsLogger {

    private Context context;

    private AttachInformation attach;

    private String msgId;

    private String from;

    private String login;

    private AttachRequestCompositeCommand command;

    /**
     * EnumSet iterates in declaration order, so report sends events in the order CANCEL,
     * NETWORK_ERROR, DUPLICATE_DOWNLOAD, DELETE_WHILE_LOADING.
     */
    private EnumSet<ErrorType> errors = EnumSet.noneOf(ErrorType.class);

    private AttachStatus status;

    /**
     * Each constant carries the label that is sent to analytics as the error message.
     */
    public enum ErrorType {
        CANCEL("manual_cancel"),
        NETWORK_ERROR("network_error"),
        DUPLICATE_DOWNLOAD("duplicate_download"),
        DELETE_WHILE_LOADING("delete_while_downloading");

        String mMsg;

        ErrorType(String msg) {
            this.mMsg = msg;
        }

        String getMsg() {
            return mMsg;
        }
    }

    public AttachmentsLogger(AttachRequestCompositeCommand cmd, AttachStatus status) {
        command = cmd;
        AttachRequestCommand.Params attachRequestParams = command.getAttachRequestParams();
        attach = attachRequestParams.getAttach();
        msgId = attachRequestParams.getMsgId();
        from = attachRequestParams.getFrom();
        login = attachRequestParams.getLogin();
        // Stored as the application context, which outlives the command's own context holder.
        context = command.getContext().getApplicationContext();
        this.status = status;
        collectErrors();
    }

    private void collectErrors() {
        Object commandResult = command.getResult();
        // A started request for an attachment already downloaded before is a duplicate; this can
        // appear together with any one of the errors below.
        if (status.getTimesDownloaded() > 0 && command.isStarted()) {
            errors.add(ErrorType.DUPLICATE_DOWNLOAD);
        }
        // At most one of cancel, network error or delete-while-loading is added, with cancel
        // taking priority.
        if (command.isCancelled()) {
            errors.add(ErrorType.CANCEL);
        } else if (commandResult instanceof NetworkCommandStatus.ERROR_RETRY_LIMIT_EXCEEDED) {
            errors.add(ErrorType.NETWORK_ERROR);
        } else if (ServerCommandBase.statusOK(commandResult)) {
            // The command succeeded, so the file should exist
            AttachRequest.Result data = (AttachRequest.Result) ((CommandStatus.OK) commandResult).getData();
            // An OK result whose file no longer exists means the file vanished after it was
            // written.
            if (!data.getFile().exists()) {
                errors.add(ErrorType.DELETE_WHILE_LOADING);
            }
        }
    }

    public void report() {
        // The database lookups run again for every error. A SQLException skips only that one
        // event, and the loop goes on.
        for (ErrorType error : errors) {
            try {
                MailAppDependencies.analytics(context)
                        .logParticularError(isAllAttachesPrefetched(),getAttachFolderId(), getAttachExtension(), getAttachSizeMb(),
                        getTimesRequested(), getTimesDownloaded(), error.getMsg());
            } catch (SQLException e) {
                e.printStackTrace();
            }

        }
    }

    private int getTimesRequested() {
        return status.getTimesRequested();
    }

    private int getTimesDownloaded() {
        return status.getTimesDownloaded();
    }


    /**
     * Returns a label rather than a boolean. For example, 3 attachments in the database with 2
     * cached files gives "more in db". The zero-cache check comes first, so an empty cache reports
     * "empty cache" even when the message has no attachments.
     */
    private String isAllAttachesPrefetched() throws SQLException {
        MailMessageContent message =
                MailContentProvider.getMailsContentDao(context)
                        .queryBuilder()
                        .where()
                        .eq("_id", msgId)
                        .and()
                        .eq("account", login).queryForFirst();
        if (message == null) {
            return "no message content";
        } else if (!DirectoryRepository.from(getContext()).isExternalStorageEnabled()) {
            return "attach dir unavailable";
        } else {
            int attachCount = message.getAttachCount();
            int cachedAttaches = countCachedAttaches();
            if (cachedAttaches == 0) {
                return "empty cache";
            } else if (attachCount == cachedAttaches) {
                return "true";
            } else if (attachCount > cachedAttaches) {
                return "more in db";
            }
            return "less in db";
        }
    }

    private String getAttachSizeMb() {
        long size = attach.getFileSizeInBytes();
        // Sizes under 1 MiB give "<1"; larger sizes are whole MiB rounded down, so 5,500,000 bytes
        // / 1,048,576 gives "5".
        if (size < 1024 * 1024) {
            return "<1";
        }
        return String.valueOf(size / (1024 * 1024));
    }

    private Long getAttachFolderId() throws SQLException {
        MailMessage message =
                MailContentProvider.getMailsDao(context).queryBuilder().where()
                        .eq("_id", msgId)
                        .and()
                        .eq("account", login).queryForFirst();
        // Reports folder 0 when no message row matches the id and account.
        return message != null ? message.getFolderId() : Long.valueOf(0L);
    }

    private String getAttachExtension() {
        // The content type is what gets reported as the extension.
        return attach.getContentType();
    }

    private Context getContext() {
        return context;
    }

    private int countCachedAttaches() {
        File dir = DirectoryRepository
                .from(context)
                .getAttachmentSubDir(login, from, msgId);

        if (dir != null) {
            // Do not count current attach
            int correction = 0;
            // The current attachment's own file is left out of the count. For example, 4 files in
            // the directory, one of them from this successful request, gives 3.
            if (command.isStarted() && ServerCommandBase.statusOK(command.getResult())
                    && ((AttachRequest.Result) ((CommandStatus.OK) command.getResult()).getData())
                            .getFile().exists()) {
                correction = 1;
            }
            return FileUtils.listFiles(dir).size() - correction;
        }
        // A null directory counts as 0 cached files, which isAllAttachesPrefetched reports as
        // "empty cache".
        return 0;
    }
}
