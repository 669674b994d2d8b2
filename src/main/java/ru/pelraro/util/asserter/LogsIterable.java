package ru.pelraro.util.asserter;

import android.content.Context;

import java.util.Iterator;

import ru.pelraro.util.LogCollector;
import ru.pelraro.utils.Locator;

/**
 * The application's log lines, read from the app's LogCollector when iterated.
 */
class LogsIterable implements Iterable<String> {

    private final Context context;

    LogsIterable(Context context) {
        this.context = context;
    }

    @Override
    public Iterator<String> iterator() {
        return Locator.from(context).locate(LogCollector.class).getLogEntries().iterator();
    }
}
