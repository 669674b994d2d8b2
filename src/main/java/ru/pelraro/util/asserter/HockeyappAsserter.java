/*
 * Sends each assertion as a HockeyApp report request: the message becomes an AssertionError and
 * the description's rendered lines travel with it. Requests run through the RequestArbiter found
 * via the Locator.
 */
package ru.pelraro.util.asserter;

import android.content.Context;

import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.data.cmd.server.HockeyappAssertReportParams;
import ru.pelraro.data.cmd.server.HockeyappRequest;
import ru.pelraro.utils.Locator;

public class HockeyappAsserter implements Asserter {

    private final Context appContext;

    public HockeyappAsserter(Context appContext) {
        // The application context is kept rather than the given one, so an Activity passed in is
        // not retained by the asserter.
        this.appContext = appContext.getApplicationContext();
    }

    @Override
    public void reportWithError(String message, Throwable cause, Description description) {
        AssertionError assertionError = new AssertionError(message);
        // The message-only constructor leaves the cause unset, so initCause attaches the original
        // throwable as the cause of the reported error.
        assertionError.initCause(cause);
        IterableVisitor visitor = new IterableVisitor();
        description.accept(visitor);
        Iterable<String> content = visitor.getContent();
        sendReport(assertionError, content);
    }

    @Override
    public void reportMessage(String format, Description description) {
        AssertionError assertionError = new AssertionError(format);
        IterableVisitor visitor = new IterableVisitor();
        description.accept(visitor);
        Iterable<String> content = visitor.getContent();
        sendReport(assertionError, content);
    }

    private void sendReport(Throwable cause, Iterable<String> iterable) {
        HockeyappAssertReportParams params = new HockeyappAssertReportParams(
                appContext,
                "YOUR_HOCKEYAPP_APP_ID",
                cause,
                iterable);
        new HockeyappRequest(
                appContext,
                params
        ).execute(Locator.locate(appContext, RequestArbiter.class));
    }
}
