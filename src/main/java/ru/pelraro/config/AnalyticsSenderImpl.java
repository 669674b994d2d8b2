/*
 * Forwards configuration-parsing errors to the app's analytics, which is looked up from the stored
 * context on each call, so a configuration parser can report a bad section or field without
 * depending on analytics directly.
 */
package ru.pelraro.config;

import android.content.Context;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.mailapp.AnalyticsSender;

public class AnalyticsSenderImpl implements AnalyticsSender {

    private Context context;

    public AnalyticsSenderImpl(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    @Override
    public void sendParsingConfigError(String section, String field, String error) {
        MailAppDependencies.analytics(getContext()).sendParsingConfigError(section, field, error);
    }
}
