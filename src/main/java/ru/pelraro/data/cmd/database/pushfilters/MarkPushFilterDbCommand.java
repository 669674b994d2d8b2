package ru.pelraro.data.cmd.database.pushfilters;

import android.content.Context;

import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.logic.pushfilters.PushFilter;

/**
 * Turns a notification filter of a table on or off.
 */
public abstract class MarkPushFilterDbCommand<T> extends DatabaseCommandBase<MarkPushFilterDbCommand.Param, T, Long> {

    public MarkPushFilterDbCommand(Context context, Class<T> entityClass, Param param) {
        super(context, entityClass, param);
    }

    public static class Param {
        private final PushFilter filter;
        private final boolean state;

        public Param(PushFilter filter, boolean state) {
            this.filter = filter;
            this.state = state;
        }

        public PushFilter getFilter() {
            return filter;
        }

        public boolean getState() {
            return state;
        }
    }
}
