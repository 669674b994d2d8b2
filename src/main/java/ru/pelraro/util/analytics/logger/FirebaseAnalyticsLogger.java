/*
 * Sends events to Firebase Analytics, converting the parameter map to a Bundle of strings and
 * replacing spaces with underscores in the event name and in each parameter key, though not in
 * values. The session methods do nothing.
 */
package ru.pelraro.util.analytics.logger;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Map;

import ru.pelraro.analytics.StubRadarEventLoggerWithLimitation;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "FirebaseAnalyticsLogger")
public class FirebaseAnalyticsLogger extends StubRadarEventLoggerWithLimitation {

    private static final Log log = Log.getLog(FirebaseAnalyticsLogger.class);

    private FirebaseAnalytics firebaseAnalytics;

    public FirebaseAnalyticsLogger(FirebaseAnalytics firebaseAnalytics) {
        // The value 25 is handed to the base class, which decides when concreteLogEvent is called.
        super(25);
        this.firebaseAnalytics = firebaseAnalytics;
    }

    @Override
    public void concreteLogEvent(String eventName, Map<String, String> parameters) {
        log.d("logging event " + eventName);
        // Example: event Mail View with key Sent From is logged as Mail_View with key Sent_From.
        firebaseAnalytics.logEvent(normalizeName(eventName), toBundle(parameters));
    }

    private Bundle toBundle(Map<String, String> parameters) {
        Bundle result = new Bundle();
        for (Map.Entry<String, String> entry : parameters.entrySet()) {
            // Each parameter is written to the debug log together with its value.
            log.d("logging event param " + entry.getKey() + " = " + entry.getValue());
            result.putString(normalizeName(entry.getKey()), entry.getValue());
        }
        return result;
    }

    private String normalizeName(String name) {
        return name.replace(" ", "_");
    }

    @Override
    public void startSession(Context context) {
        //does nothing
    }

    @Override
    public void endSession(Context context) {
        //does nothing
    }
}
