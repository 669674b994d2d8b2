package ru.pelraro.util.push;

import android.content.Context;

/**
 * Makes the transport and the updater of one push service (Google, Huawei, none).
 */
public interface PushFactory {
    PushMessagesTransport createTransport(Context context);

    PushUpdater createUpdater(Context context, PushMessagesTransport transport);
}
