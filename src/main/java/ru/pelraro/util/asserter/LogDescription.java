/*
 * Describes an assertion by the application logs of the given context, which the visitor reads
 * when it visits.
 */
package ru.pelraro.util.asserter;

import android.content.Context;

public class LogDescription implements Asserter.Description {

    private final Context context;

    public LogDescription(Context context) {
        this.context = context;
    }

    @Override
    public void accept(Visitor visitor) {
        visitor.visitContext(context);
    }
}
