/*
 * Opens urls recognised by TrustedUrlsMatcher inside the app. The match type is reported to
 * analytics and selects an activity from the configuration's internal API handlers, falling back
 * to AuthorizedWebViewActivity. While isEnabled returns false, resolve returns null for every url
 * and no intent is built.
 */
package ru.pelraro.logic.navigation.segue;

import android.content.Context;
import android.content.Intent;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.logic.navigation.NavigatorPendingAction;
import ru.pelraro.logic.navigation.pending.StartActivityPendingAction;
import ru.pelraro.ui.webview.AuthorizedWebViewActivity;
import ru.pelraro.util.InternalApiUrlsHandlersMatcher;
import ru.pelraro.util.TrustedUrlsMatcher;
import ru.pelraro.utils.Locator;

public class TrustedUrlSegue extends ContextualSegue {

    public TrustedUrlSegue(Context context) {
        super(context);
    }

    @Override
    public NavigatorPendingAction resolve(String url) {
        if (isEnabled()) {
            String matchedUrlType = new TrustedUrlsMatcher(getContext()).matchTrustedUrl(url);
            // A null type means the url did not match, and nothing is reported.
            if (matchedUrlType != null) {
                MailAppDependencies.analytics(getContext()).onTrustedUrlClicked(matchedUrlType);
                Intent intent = buildIntent(url, matchedUrlType);
                return new StartActivityPendingAction(intent);
            }
        }
        return null;
    }

    private Intent buildIntent(String url, String urlType) {
        Configuration conf = Locator.from(getContext()).locate(ConfigurationRepository.class).getConfiguration();
        Configuration.InternalApiHandler handler = new InternalApiUrlsHandlersMatcher(conf).findHandler(urlType);
        Intent intent;
        // With no handler configured for the type, the authorized web view opens the url instead.
        if (handler != null) {
            intent = new Intent(getContext(), handler.getActivityClass());
            // The configuration decides whether the handler opens in a separate task; the task
            // flags are added only in that case.
            if (handler.shouldOpenInNewTask(conf)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK)
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
            }
        } else {
            intent = new Intent(getContext(), AuthorizedWebViewActivity.class);
        }
        // Both extras are set on either branch, so any target activity receives the url and its
        // type.
        intent.putExtra("extra_url", url);
        intent.putExtra("extra_url_type", urlType);
        return intent;
    }

    // Trusted url handling is switched off
    private static boolean isEnabled() {
        return false;
    }
}
