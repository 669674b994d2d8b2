package ru.pelraro.host;

import android.content.Context;

import androidx.work.Configuration;
import androidx.work.impl.WorkManagerImpl;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * The host's side of WorkManager's one-per-process instance: on a device every start of the app is
 * a new process, so the app's own WorkManager initialization (SetUpWorkScheduler) meets none. Under
 * Robolectric each test creates a new Application in the same process, whose statics keep the last
 * test's instance: an instance made for another Application is dropped first, as a new process
 * would have it. Registered for every test in robolectric.properties.
 */
@Implements(value = WorkManagerImpl.class, isInAndroidSdk = false)
public class ShadowWorkManagerProcess {

    @Implementation
    protected static void initialize(Context context, Configuration configuration) {
        WorkManagerImpl current = ReflectionHelpers.getStaticField(WorkManagerImpl.class, "sDefaultInstance");
        if (current != null && current.getApplicationContext() != context.getApplicationContext()) {
            ReflectionHelpers.setStaticField(WorkManagerImpl.class, "sDefaultInstance", null);
            ReflectionHelpers.setStaticField(WorkManagerImpl.class, "sDelegatedInstance", null);
        }
        Shadow.directlyOn(WorkManagerImpl.class, "initialize", ClassParameter.from(Context.class, context),
                ClassParameter.from(Configuration.class, configuration));
    }
}
