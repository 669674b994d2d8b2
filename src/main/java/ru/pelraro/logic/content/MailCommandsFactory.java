package ru.pelraro.logic.content;

import android.content.Context;

import java.io.OutputStream;

import ru.pelraro.data.cmd.server.MoveMessagesRequest;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.imageloader.ImageParameters;
import ru.pelraro.imageloader.cmd.LoadPreviewCommand;
import ru.pelraro.logic.cmd.LoadMailsParams;
import ru.pelraro.logic.sync.SyncCommandBuilder;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.ui.fragments.settings.SettingsActivity;

/**
 * Makes the server commands of a mailbox that depend on its account: the request of a picture
 * (an avatar) written to the output stream, the delete of letters (a move into the trash), and the
 * sync of the context's own folder.
 */
public class MailCommandsFactory {

    public LoadPreviewCommand createLoadPreviewCommand(Context context, MailboxContext mailboxContext, ImageParameters data,
                                                       OutputStream output) {
        return new LoadPreviewCommand(output, context,
                new LoadPreviewCommand.Params(data.getUrl(), MailboxContextUtil.getLogin(mailboxContext),
                        MailboxContextUtil.getFolderState(mailboxContext)),
                SettingsActivity.getImageSettingsHash(context));
    }

    /**
     * The command of the context itself: syncs the first page of its current folder.
     */
    public Command<?, ?> createCommand(Context context, MailboxContext mailboxContext) {
        return SyncCommandBuilder.from(context).createSyncMailsCommand(
                new LoadMailsParams<>(mailboxContext, mailboxContext.getFolderId(), 0, 60));
    }

    /**
     * Deletes the letters on the server: moves them into the trash. The command is a MoveOperation.
     */
    public MoveMessagesRequest createDeleteCommand(Context context, MailboxContext mailboxContext, String[] messageIds) {
        return new MoveMessagesRequest(context,
                new MoveMessagesRequest.Params(mailboxContext, MailBoxFolder.FOLDER_ID_TRASH, messageIds));
    }
}
