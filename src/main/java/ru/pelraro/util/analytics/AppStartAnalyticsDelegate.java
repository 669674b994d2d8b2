/*
 * Logs each stage of sending the app start event and forwards it to the app's analytics obtained
 * from the stored context. Send and error reasons are enum values that are turned into lowercase
 * names before they reach analytics, and skipSend only logs.
 */
package ru.pelraro.util.analytics;

import android.content.Context;

import java.util.Locale;

import ru.pelraro.analytics.LogEvaluator;
import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * This class provides ways to send App launch event to analytics.
 */
@LogConfig(logCategory = "APP", logTag = "AppStartAnalyticsDelegate")
public class AppStartAnalyticsDelegate {

    private final Context context;

    private final Log log = Log.getLog(AppStartAnalyticsDelegate.class);

    public AppStartAnalyticsDelegate(Context context) {
        this.context = context;
    }

    private Context getContext() {
        return context;
    }

    public void skipSend() {
        log.i("App start request will not be sent");
    }

    /**
     * The reason goes to the log in its enum form and to analytics lowercased, so INITIAL becomes
     * "initial".
     */
    public void sendStartEvent(SendReason reason) {
        log.i("Sending app start event by '" + reason + "' reason");
        LowercaseEvaluator evaluator = new LowercaseEvaluator();
        String name = evaluator.evaluate(reason);
        MailAppDependencies.analytics(getContext()).logStartSendingAnalytics(name);
    }

    public void reportSentSuccess() {
        log.i("App start event sent successfully");
        MailAppDependencies.analytics(getContext()).logSentSuccessfullyAnalytics();
    }

    /**
     * Same naming path as sendStartEvent, so RETRY_LIMIT reaches analytics as "retry_limit".
     */
    public void reportSendError(ErrorReason reason) {
        log.w("Cannot send app start event because of '" + reason + "' reason");
        LowercaseEvaluator evaluator = new LowercaseEvaluator();
        String name = evaluator.evaluate(reason);
        MailAppDependencies.analytics(getContext()).logSendingErrorAnalytics(name);
    }

    public enum SendReason {

        INITIAL,

        RETRY

    }

    public enum ErrorReason {

        CANCELLED,

        EXCEPTION,

        ERROR,

        RETRY_LIMIT

    }

    /**
     * Turns any object into its lowercase string and maps null to the literal "null"; abort always
     * returns false.
     */
    public static class LowercaseEvaluator implements LogEvaluator<Object> {

        @Override
        public String evaluate(Object input) {
            if (input == null) {
                return "null";
            }
            return input.toString().toLowerCase(Locale.ENGLISH);
        }

        @Override
        public boolean abort() {
            return false;
        }
    }

}
