package ru.pelraro.util.push;

import android.content.Context;

import ru.pelraro.logic.content.impl.CommonDataManager;

/**
 * Once the transport is registered (it holds a token), the accounts' settings are synced with the
 * mail server (DataManager.syncSettings), so that the server has them for this registration.
 */
public class SendSettingsIfRegisteredListener implements PushMessagesTransport.Listener {

    private final Context mContext;

    public SendSettingsIfRegisteredListener(Context context) {
        mContext = context;
    }

    @Override
    public void onRegistered(PushMessagesTransport transport) {
        if (transport.isRegistered()) {
            CommonDataManager.from(mContext).syncSettings();
        }
    }
}
