package ru.pelraro.logic.cmd;

import android.content.Context;

import ru.pelraro.data.cmd.server.TrackAdvertisingUrlCommand;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.CompositeCommand;
import ru.pelraro.network.NetworkCommandStatus;
import ru.pelraro.serverapi.ServerCommandBase;

/**
 * Opens an ad's link: it is called and its redirects followed until they lead to an app store
 * link. The result (a CommandStatus) is OK with that store link, or an error when the chain
 * ends elsewhere.
 */
public class OpenAdsLinkCmd extends CompositeCommand<String, Object> {

    private static final int MAX_REDIRECTS = 10;

    private final Context context;

    public OpenAdsLinkCmd(Context context, String link) {
        super(link);
        this.context = context;
    }

    @Override
    protected Object run() {
        String url = getParams();
        for (int i = 0; url != null && i <= MAX_REDIRECTS; i++) {
            if (isStoreLink(url)) {
                return new CommandStatus.OK<>(url);
            }
            CommandStatus<?> status = executeCommand(new TrackAdvertisingUrlCommand(context,
                    new TrackAdvertisingUrlCommand.Params(url)));
            url = ServerCommandBase.statusRedirect(status) ? (String) ((NetworkCommandStatus.REDIRECT<?>) status).getData() : null;
        }
        return new CommandStatus.ERROR<>();
    }

    private static boolean isStoreLink(String url) {
        return url.startsWith("market://") || url.contains("play.google.com/store");
    }
}
