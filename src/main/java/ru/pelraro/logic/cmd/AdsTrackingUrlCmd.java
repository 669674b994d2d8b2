/*
 * Reports a stored advertising tracking URL to the server and keeps the AdvertisingUrl record up
 * to date. trackUrl sends a TrackAdvertisingUrlCommand. A redirect status swaps in the redirect
 * target and sends again. An OK, or a record already tried four or more times, deletes the record.
 * Any other status increments the attempt count and saves the record.
 */
package ru.pelraro.logic.cmd;

import android.content.Context;

import kotlin.Unit;

import ru.pelraro.data.cmd.database.DeleteAdvertisingUrlCommand;
import ru.pelraro.data.cmd.database.UpdateTrackingUrlCommand;
import ru.pelraro.data.cmd.server.TrackAdvertisingUrlCommand;
import ru.pelraro.data.entities.AdvertisingUrl;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.CompositeCommand;
import ru.pelraro.network.NetworkCommandStatus;
import ru.pelraro.serverapi.ServerCommandBase;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "AdsTrackingUrlCmd")
public class AdsTrackingUrlCmd extends CompositeCommand<Void, Object> {

    private static final Log log = Log.getLog(AdsTrackingUrlCmd.class);
    private final Context context;
    private final AdvertisingUrl advertisingUrl;

    public AdsTrackingUrlCmd(Context context, AdvertisingUrl advertisingUrl) {
        this.context = context;
        this.advertisingUrl = advertisingUrl;
    }

    @Override
    protected Object run() {
        return trackUrl();
    }

    protected Unit trackUrl() {
        String currentUrl = advertisingUrl.getUrl();
        while (currentUrl != null) {
            CommandStatus trackUrlStatus = executeCommand(new TrackAdvertisingUrlCommand(
                    context, new TrackAdvertisingUrlCommand.Params(currentUrl)));
            // Cleared so that only the redirect branch continues the loop; the delete and update
            // branches end it after one pass.
            currentUrl = null;
            if (ServerCommandBase.statusRedirect(trackUrlStatus)) {
                log.d("redirect success completed");
                // The redirect data is cast to String; if it is null, the loop ends without
                // deleting or updating the record.
                currentUrl = (String) ((NetworkCommandStatus.REDIRECT) trackUrlStatus).getData();
            } else if (ServerCommandBase.statusOK(trackUrlStatus) || advertisingUrl.getAttemptCount() >= 4) {
                log.d("post redirect or single command success completed. Url = " + advertisingUrl.getUrl());
                executeCommand(new DeleteAdvertisingUrlCommand(context, advertisingUrl));
            } else {
                if (!ServerCommandBase.statusOK(trackUrlStatus)) {
                    log.d("redirect failed");
                    // The incremented count is persisted through UpdateTrackingUrlCommand so the
                    // next run sees it.
                    advertisingUrl.setAttemptCount(advertisingUrl.getAttemptCount() + 1);
                    executeCommand(new UpdateTrackingUrlCommand(context, advertisingUrl));
                }
            }
        }
        return Unit.INSTANCE;
    }

}
