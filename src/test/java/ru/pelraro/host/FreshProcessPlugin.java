package ru.pelraro.host;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.util.ReflectionHelpers;

/**
 * The host's side of a fresh start: on a device each start of the app is a new process, so the
 * process-wide singletons that the app sets up itself at start (WorkManager, which
 * MailApplication's SetUpWorkScheduler initializes) are not there yet. Robolectric keeps the
 * classes of a sandbox across tests, so before each test's application is created they are
 * cleared here. Registered for every test in META-INF/services.
 */
public class FreshProcessPlugin implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        try {
            Class<?> workManager = Class.forName("androidx.work.impl.WorkManagerImpl", false,
                    FreshProcessPlugin.class.getClassLoader());
            ReflectionHelpers.setStaticField(workManager, "sDelegatedInstance", null);
            ReflectionHelpers.setStaticField(workManager, "sDefaultInstance", null);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
