package ru.pelraro.host;

import android.content.Context;

import androidx.work.Configuration;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

/**
 * The host's side of WorkManager's one-per-process instance: on a device each start of the app is
 * a fresh process, so MailApplication.onCreate initializes WorkManager once (SetUpWorkScheduler).
 * Robolectric creates a new application for each test but keeps library statics, so the second
 * test's start would find the first one's instance and throw. The instance of an earlier
 * application is dropped first, as a new process would have none; a second initialization within
 * one application still throws. Registered for every test in robolectric.properties.
 */
@Implements(WorkManager.class)
public class ShadowFreshWorkManager {

    private static Context initializedFor;

    @Implementation
    protected static void initialize(Context context, Configuration configuration) {
        Context application = context.getApplicationContext();
        if (initializedFor != application) {
            WorkManagerImpl.setDelegate(null);
            ReflectionHelpers.setStaticField(WorkManagerImpl.class, "sDefaultInstance", null);
            initializedFor = application;
        }
        WorkManagerImpl.initialize(context, configuration);
    }
}
