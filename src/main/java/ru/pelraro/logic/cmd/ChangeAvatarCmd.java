package ru.pelraro.logic.cmd;

import android.content.Context;

import java.io.File;

import org.json.JSONException;

import ru.pelraro.data.cmd.server.ChangeAvatarCommand;
import ru.pelraro.imageloader.ImageLoaderRepository;
import ru.pelraro.logic.content.ChangeAvatarError;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.mailbox.cmd.ProgressListener;
import ru.pelraro.serverapi.AuthorizedCommandImpl;
import ru.pelraro.serverapi.ServerCommandBase;
import ru.pelraro.utils.Locator;

/**
 * Uploads the picture at the path as the account's avatar. A picture that can't be read is not
 * sent: the command ends with an error and getError tells why. Once uploaded, the account's cached
 * avatar is dropped (its avatar loader's load command), so the new one is loaded.
 */
public class ChangeAvatarCmd extends AuthorizedCommandImpl {

    private ChangeAvatarError error;

    public ChangeAvatarCmd(Context context, MailboxContext mailboxContext, String path,
                           ProgressListener<ChangeAvatarCommand.ProgressData> listener) {
        super(context, MailboxContextUtil.getLogin(mailboxContext), MailboxContextUtil.createFolderState(mailboxContext));
        if (path == null || !new File(path).canRead()) {
            error = ChangeAvatarError.FILE_NOT_FOUND;
            setResult(new CommandStatus.ERROR<>());
        } else {
            addCommand(new ChangeAvatarCommand(context, new ChangeAvatarCommand.Params(mailboxContext, path), listener));
        }
    }

    @Override
    protected <T> T onExecuteCommand(Command<?, T> command, ExecutorSelector selector) throws JSONException {
        Object uploaded = getResult();
        T result = super.onExecuteCommand(command, selector);
        if (command instanceof ChangeAvatarCommand && ServerCommandBase.statusOK(result)) {
            addCommand(Locator.from(mContext).locate(ImageLoaderRepository.class).getSafeAvatarLoader(getLogin()).createLoadCommand(mContext));
        } else if (!(command instanceof ChangeAvatarCommand)) {
            setResult(uploaded);
        }
        return result;
    }

    public boolean isSuccessful() {
        return ServerCommandBase.statusOK(getResult());
    }

    /**
     * Null unless the picture was refused here.
     */
    public ChangeAvatarError getError() {
        return error;
    }
}
