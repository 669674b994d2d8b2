package ru.pelraro.logic.cmd;

import android.content.Context;

import java.util.List;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.LoadAdvertisingUrlsCommand;
import ru.pelraro.data.entities.AdvertisingUrl;
import ru.pelraro.mailbox.cmd.CompositeCommand;

/**
 * Calls every stored ad tracking url, one after the other; each is removed once called (see
 * AdsTrackingUrlCmd), so a url whose call fails is tried again on the next sync.
 */
public class SyncAdvertisingCmd extends CompositeCommand<Void, Object> {

    private final Context context;

    public SyncAdvertisingCmd(Context context) {
        this.context = context;
    }

    @Override
    protected Object run() {
        AsyncDbHandler.CommonResponse<AdvertisingUrl, Integer> stored =
                executeCommand(new LoadAdvertisingUrlsCommand(context));
        List<AdvertisingUrl> urls = stored == null ? null : stored.getList();
        if (urls != null) {
            for (AdvertisingUrl url : urls) {
                executeCommand(new AdsTrackingUrlCmd(context, url));
            }
        }
        return null;
    }
}
