package ru.pelraro.logic.helpers;

import android.content.Context;

import java.util.Collections;
import java.util.Map;

import ru.pelraro.logic.content.MailboxContext;

/**
 * The helpers as the server keeps them. The tree holds no server request for the helpers, so this
 * stand-in brings no server state (a sync changes nothing) and accepts every change, which then
 * lives on the device alone.
 */
public class ServerHelpersStorage {

    private final Context context;

    public ServerHelpersStorage(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * The helpers the server holds for the mailbox, by index.
     */
    public Map<Integer, Helper> load(MailboxContext mailboxContext) {
        return Collections.emptyMap();
    }

    /**
     * Sends the change; true when the server took it.
     */
    public boolean update(MailboxContext mailboxContext, HelperUpdateTransaction transaction) {
        return true;
    }

    Context getContext() {
        return context;
    }
}
