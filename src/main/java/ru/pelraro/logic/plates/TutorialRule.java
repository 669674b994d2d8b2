package ru.pelraro.logic.plates;

import android.content.Context;

import ru.pelraro.ui.fragments.tutorial.editmode.EditModeTutorialProvider;
import ru.pelraro.ui.presentation.EventsAcceptor;

/**
 * Holds the plate back while the mail list tutorial is showing.
 */
public class TutorialRule implements ShowRule {

    @Override
    public boolean shouldShow(Context context) {
        return !(context instanceof EditModeTutorialProvider
                && ((EditModeTutorialProvider) context).isListTutorialActive());
    }

    @Override
    public void dispatchEvent(EventsAcceptor.Event event) {
    }
}
