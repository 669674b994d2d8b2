/*
 * Builds the Asserter a caller reports through, reading the current Configuration from the Locator
 * on each call. A log tag listed as enabled gets the full set, combined in a CompositeAsserter
 * that fans each report out to logging plus each backend switched on. Any other tag gets logging
 * alone.
 */
package ru.pelraro.util.asserter;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.util.BuildVariantHelper;
import ru.pelraro.utils.Locator;

public class Assertions {

    public static Asserter selectAsserter(Context context, String logTag) {
        ConfigurationRepository configurationRepository = Locator.from(context).locate(ConfigurationRepository.class);
        Configuration configuration = configurationRepository.getConfiguration();
        // Example: with the enabled tags containing "Sync", tag "Sync" gets the composite and tag
        // "Ui" only a LogAsserter.
        if (configuration.getEnabledAsserterTags().contains(logTag)) {
            return createAsserter(context);
        } else {
            return new LogAsserter();
        }
    }

    /**
     * The callers' other names: with a tag the asserter is chosen by the configuration
     * (selectAsserter), without one it is the full set (createAsserter).
     */
    public static Asserter from(Context context, String logTag) {
        return selectAsserter(context, logTag);
    }

    public static Asserter getInstance(Context context, String logTag) {
        return selectAsserter(context, logTag);
    }

    public static Asserter from(Context context) {
        return createAsserter(context);
    }

    public static Asserter createAsserter(Context context) {
        Configuration configuration = Locator.from(context).locate(ConfigurationRepository.class).getConfiguration();
        // LogAsserter is always added; the HashSet gives no defined order in which the backends
        // are later called.
        Set<Asserter> asserters = new HashSet<>();
        asserters.add(new LogAsserter());
        // Crashlytics needs both the configuration flag and a build variant for which Crashlytics
        // is available.
        if (configuration.isCrashlyticsAssertsEnabled() && BuildVariantHelper.isCrashlyticsAvailable()) {
            asserters.add(new CrashlyticsAsserter());
        }
        if (configuration.isAppCenterAssertsEnabled()) {
            asserters.add(new AppCenterAsserter());
        }
        if (configuration.isHockeyappAssertsEnabled()) {
            asserters.add(new HockeyappAsserter(context));
        }
        return new CompositeAsserter(asserters.toArray(new Asserter[asserters.size()]));
    }

    private static class CompositeAsserter implements Asserter {

        private final Asserter[] asserters;

        public CompositeAsserter(Asserter... asserters) {
            this.asserters = asserters;
        }

        @Override
        public void reportWithError(String message, Throwable cause, Description description) {
            // Calls run in array order on the caller's thread; an exception from one asserter
            // propagates and skips the rest.
            for (Asserter asserter : asserters) {
                asserter.reportWithError(message, cause, description);
            }
        }

        @Override
        public void reportMessage(String format, Description description) {
            for (Asserter asserter : asserters) {
                asserter.reportMessage(format, description);
            }
        }

    }

}
