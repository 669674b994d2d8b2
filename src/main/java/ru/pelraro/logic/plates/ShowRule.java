package ru.pelraro.logic.plates;

import android.content.Context;

import ru.pelraro.ui.presentation.EventsAcceptor;

/**
 * Decides whether a plate may be shown now, from the events it has been told of.
 */
public interface ShowRule extends EventsAcceptor {
    boolean shouldShow(Context context);
}
