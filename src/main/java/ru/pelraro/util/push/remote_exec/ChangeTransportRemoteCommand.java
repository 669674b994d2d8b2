package ru.pelraro.util.push.remote_exec;

import android.content.Context;
import android.content.Intent;

import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.content.impl.CommonDataManager;

/**
 * The remote command of ACTION_SET_TRANSPORT: the account named by the "login" extra is switched
 * to the transport named by the "transport" extra (a MailboxProfile.TransportType name), as the
 * transport setting does. An unknown account or transport changes nothing.
 */
public class ChangeTransportRemoteCommand implements RemoteExecution.RemoteCommand {

    private static final long serialVersionUID = 1L;

    static final String EXTRA_LOGIN = "login";
    static final String EXTRA_TRANSPORT = "transport";

    @Override
    public void execute(Context context, Intent intent) {
        String login = intent.getStringExtra(EXTRA_LOGIN);
        MailboxProfile.TransportType transport = findTransport(intent.getStringExtra(EXTRA_TRANSPORT));
        if (login == null || transport == null) {
            return;
        }
        CommonDataManager dataManager = CommonDataManager.from(context);
        MailboxProfile profile = dataManager.findProfileByLogin(login);
        if (profile != null && profile.getTransportType() != transport) {
            dataManager.setProfile(profile.switchTransport(transport));
        }
    }

    private static MailboxProfile.TransportType findTransport(String name) {
        for (MailboxProfile.TransportType type : MailboxProfile.TransportType.values()) {
            if (type.name().equalsIgnoreCase(name)) {
                return type;
            }
        }
        return null;
    }
}
