/*
 * Immutable pair of a UiRole and the string resource for its label. Only classes in this package
 * can create one, as the configurator's static table does.
 */
package ru.pelraro.ui.fragments.view.toolbar.massoperations;

import ru.pelraro.ui.fragments.mailbox.UiRole;

public class ContentEntry {

    private final UiRole role;
    private final int stringResId;

    ContentEntry(UiRole role, int stringResId) {
        this.role = role;
        this.stringResId = stringResId;
    }

    public UiRole getRole() {
        return role;
    }

    public int getStringResId() {
        return stringResId;
    }
}
