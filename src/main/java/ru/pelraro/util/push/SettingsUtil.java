package ru.pelraro.util.push;

import android.content.Context;

import java.util.List;

import ru.pelraro.data.cmd.server.SendPushSettingsCmd;
import ru.pelraro.data.cmd.server.UpdateLocalPushSettingsCmd;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.logic.content.impl.BaseMailboxContext;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.serverapi.AuthorizedCommandImpl;

/**
 * Sends the notification settings to the server after they changed: for every account its local
 * push settings are brought up to date and sent, as the sync does for an account.
 */
public final class SettingsUtil {

    private SettingsUtil() {
    }

    public static void sendSettingsAllAccounts(Context context) {
        CommonDataManager dataManager = CommonDataManager.from(context);
        List<MailboxProfile> accounts = dataManager.getAccounts();
        if (accounts == null) {
            return;
        }
        Context appContext = context.getApplicationContext();
        for (MailboxProfile profile : accounts) {
            BaseMailboxContext mailboxContext = new BaseMailboxContext(profile);
            AuthorizedCommandImpl command = AuthorizedCommandImpl.create(appContext, profile.getLogin(),
                    MailboxContextUtil.createFolderState(mailboxContext));
            command.addCommand(new UpdateLocalPushSettingsCmd(appContext, mailboxContext));
            command.addCommand(new SendPushSettingsCmd(appContext, mailboxContext));
            dataManager.execute(command);
        }
    }
}
