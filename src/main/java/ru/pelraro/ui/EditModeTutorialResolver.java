/*
 * Gives access to the edit-mode tutorial's provider and its listener.
 */
package ru.pelraro.ui;

import ru.pelraro.ui.fragments.tutorial.editmode.EditModeTutorialProvider;

public interface EditModeTutorialResolver {
    EditModeTutorialProvider getTutorialProvider();
    EditModeTutorialListener getTutorialListener();
}
