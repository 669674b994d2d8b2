package ru.pelraro.logic.content;

import android.content.Context;

import java.io.OutputStream;

import ru.pelraro.imageloader.ImageParameters;
import ru.pelraro.imageloader.cmd.LoadPreviewCommand;
import ru.pelraro.ui.fragments.settings.SettingsActivity;

/**
 * Makes the server commands of a mailbox that depend on its account: the request of a picture
 * (an avatar) written to the output stream.
 */
public class MailCommandsFactory {

    public LoadPreviewCommand createLoadPreviewCommand(Context context, MailboxContext mailboxContext, ImageParameters data,
                                                       OutputStream output) {
        return new LoadPreviewCommand(output, context,
                new LoadPreviewCommand.Params(data.getUrl(), MailboxContextUtil.getLogin(mailboxContext),
                        MailboxContextUtil.getFolderState(mailboxContext)),
                SettingsActivity.getImageSettingsHash(context));
    }
}
