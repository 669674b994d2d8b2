/*
 * Forwards a handful of app events to AppsFlyer, gating each one through a per-event predicate.
 * logEvent maps the incoming name to an Event constant via toEvent, asks that constant's predicate
 * whether to send it, and if so tracks it under the constant's own name. Some predicates and
 * toEvent read or write flags in default SharedPreferences, so whether an event is sent depends on
 * earlier calls and on state stored by Statistic. SDK setup is posted to the main looper from the
 * constructor, so it runs after construction returns.
 */
package ru.pelraro.util.analytics.logger;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.preference.PreferenceManager;

import com.appsflyer.AppsFlyerLib;
import com.my.mail.R;

import java.util.HashMap;
import java.util.Map;

import ru.pelraro.analytics.StubRadarEventLogger;
import ru.pelraro.deviceinfo.DeviceId;
import ru.pelraro.registration.Statistic;
import ru.pelraro.util.analytics.AppsFlyerListener;

public class AppsFlyerEventLogger extends StubRadarEventLogger {

    private final Context context;

    public AppsFlyerEventLogger(Context context) {
        // Only the application context is kept, so the logger does not hold on to the caller's
        // Activity or Service.
        this.context = context.getApplicationContext();
        final AppsFlyerListener appsFlyerListener = new AppsFlyerListener(this.context);
        Handler handler = new Handler(this.context.getMainLooper());
        // Posted rather than run inline, so SDK setup happens on the main thread even when the
        // logger is built elsewhere; events logged before the post runs can reach trackEvent ahead
        // of init.
        handler.post(new Runnable() {
            @Override
            public void run() {
                AppsFlyerLib.getInstance().init(context.getString(R.string.flyer_id), appsFlyerListener, AppsFlyerEventLogger.this.context);
                AppsFlyerLib.getInstance().startTracking((Application) AppsFlyerEventLogger.this.context, context.getString(R.string.flyer_id));
                AppsFlyerLib.getInstance().a(true);
                AppsFlyerLib.getInstance().a(new DeviceId().getDeviceId(context));
            }
        });
    }

    @Override
    public void logEvent(String eventName, Map<String, String> parameters) {
        // Unknown names become EMPTY, whose predicate always rejects, so only names recognised by
        // toEvent are ever sent.
        Event event = toEvent(eventName);
        if (event.needTrackEvent(context, parameters)) {
            // Sent under the Event's name, not the incoming one: a Welcome_View after registration
            // goes out as registration. The parameters are copied into a new HashMap typed for the
            // SDK.
            AppsFlyerLib.getInstance().trackEvent(context, event.getEventName(), new HashMap<String, Object>(parameters));
        }
    }

    private Event toEvent(String event) {
        if (event.equals("AppLaunch_State")) {
            return Event.APP_START;
        } else if (event.equals("MessageList_View")) {
            return Event.MESSAGES_LIST_VIEW;
        } else if (event.equals("Mail_View")) {
            return Event.MESSAGE_VIEW;
        } else if (event.equals("Request_cgi-bin_sentmsg_Event")) {
            return Event.SENT_MESSAGE;
        }
        else if (event.equals("Welcome_View")) {
            // Mapping Welcome_View has side effects: the enter type is reset to 0 on each call and
            // the registration flag is cleared once used, so a second Welcome_View without new
            // state maps to EMPTY.
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            boolean registrationFlag = Statistic.getRegistrationFlag(prefs);
            int accType = Statistic.getEnterType(prefs);
            Statistic.setEnterType(prefs, 0);
            if (registrationFlag) {
                Statistic.setRegistrationFlag(prefs, false);
                return Event.REGISTRATION;
            } else {
                // Enter type 2 maps to AUTHORIZATION and 3 to AUTHORIZATION_MULTIPLE; 0, including
                // the value just reset, and any other value map to EMPTY.
                switch (accType) {
                    case 2:
                        return Event.AUTHORIZATION;
                    case 3:
                        return Event.AUTHORIZATION_MULTIPLE;
                    default:
                        return Event.EMPTY;
                }
            }
        }
        return Event.EMPTY;
    }

    @Override
    public void startSession(Context context) {
    }

    @Override
    public void endSession(Context context) {
    }

    /**
     * Flags are keyed by a prefix plus the event name, e.g. flyer_eventregistration; apply writes
     * to disk asynchronously.
     */
    private static final void setFlyerEventFlag(SharedPreferences prefs, String event, boolean value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("flyer_event" + event, value);
        editor.apply();
    }

    private static final boolean getFlyerEventFlag(SharedPreferences prefs,String event) {
        return prefs.getBoolean("flyer_event" + event, false);
    }

    public interface Predicate {
        boolean test(String event, Map<String, String> parameters, Context context);
    }

    /**
     * Pairs the name sent to AppsFlyer with the predicate that decides whether to send it; the
     * one-argument constructor uses PositivePredicate, so those events are sent every time.
     */
    private enum Event {
        APP_START("AppLaunch_State"),
        AUTHORIZATION("authorization", new OncePredicate()),
        AUTHORIZATION_MULTIPLE("authorization_multiple", new OncePredicate()),
        REGISTRATION("registration", new OncePredicate()),
        MESSAGES_LIST_VIEW("MessageList_View"),
        MESSAGE_VIEW("Mail_View"),
        SENT_MESSAGE("Request_cgi-bin_sentmsg_Event", new SentMessageEventPredicate()),
        EMPTY("", new NegativePredicate());

        private String mEventName;
        private Predicate mPredicate;

        Event(String name) {
            mEventName = name;
            mPredicate = new PositivePredicate();
        }

        Event(String name, Predicate predicate) {
            mEventName = name;
            mPredicate = predicate;
        }

        public String getEventName() {
            return mEventName;
        }

        public boolean needTrackEvent(Context context, Map<String, String> parameters) {
            return mPredicate.test(mEventName, parameters, context);
        }
    }

    private static class SentMessageEventPredicate implements Predicate {

        @Override
        public boolean test(String event, Map<String, String> parameters, Context context) {
            // Only a result parameter equal to OK lets a sent-message event through; a missing key
            // means it is dropped.
            return parameters.containsKey("result") && parameters.get("result").equals("OK");
        }
    }

    private static class OncePredicate implements Predicate {

        @Override
        public boolean test(String event, Map<String, String> parameters, Context context) {
            // Sends each event name at most once per stored preferences: the first call finds the
            // flag false, sets it and returns true, and later calls return false until the
            // preference is removed.
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            boolean value = getFlyerEventFlag(prefs, event);
            if (!value) {
                setFlyerEventFlag(prefs, event, true);
                return true;
            }
            return false;
        }
    }

    private static class PositivePredicate implements Predicate {

        @Override
        public boolean test(String event, Map<String, String> parameters, Context context) {
            return true;
        }
    }

    private static class NegativePredicate implements Predicate {

        @Override
        public boolean test(String event, Map<String, String> parameters, Context context) {
            return false;
        }
    }
}
