/*
 * Reports assertions to App Center. Errors go to Crashes, together with properties and a text
 * attachment taken from the visited description. Plain messages go to Analytics as events. One
 * AppCenterVisitor gathers both the property map and the text lines in a single pass.
 */
package ru.pelraro.util.asserter;

import com.microsoft.appcenter.analytics.Analytics;
import com.microsoft.appcenter.crashes.Crashes;
import com.microsoft.appcenter.crashes.ingestion.models.ErrorAttachmentLog;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class AppCenterAsserter implements Asserter {
    @Override
    public void reportWithError(String message, Throwable throwable, Description description) {
        AppCenterVisitor v = new AppCenterVisitor();
        if (description instanceof LogDescription) {
            // if it is a log description, do not analyse it, just send crash without attachments
            Crashes.trackError(throwable, extractProperties(v), null);
        } else {
            description.accept(v);
            Map<String, String> properties = extractProperties(v);
            List<ErrorAttachmentLog> attachments = buildAttachments(v);
            Crashes.trackError(throwable, properties, attachments);
        }

    }

    @Override
    public void reportMessage(String message, Description description) {
        // Only the message becomes the event name; the description is not visited.
        Analytics.trackEvent(message);
    }

    private Map<String, String> extractProperties(AppCenterVisitor v) {
        return v.getProperties();
    }

    private List<ErrorAttachmentLog> buildAttachments(AppCenterVisitor v) {
        // Content stays null when the description was a property map, because AppCenterVisitor
        // keeps that map without setting content; then no attachment is sent.
        if (v.getContent() != null) {
            StringBuilder description = new StringBuilder();
            for (String s : v.getContent()) {
                description.append(s);
            }
            return Collections.singletonList(ErrorAttachmentLog.attachmentWithText(description.toString(), "description.txt"));
        } else {
            return null;
        }
    }
}
