package ru.pelraro.util.push.huawei;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for the Huawei push messaging service component: the Huawei push SDK that delivers
 * messages to it is not in this build, so it binds to nothing and receives nothing.
 */
public class MailMessagingService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
