/*
 * A dialog edit operation that can be built only through its Builder, since its constructor is
 * private. Its dialog is the not-spam complete dialog, made from the editor factory, undo text
 * provider and undo listeners held by the base class.
 */
package ru.pelraro.logic.content.impl;

import ru.pelraro.ui.dialogs.BaseCommandCompleteDialog;
import ru.pelraro.ui.dialogs.MarkNoSpamCompleteDialog;

/**
 * Marks the mails as not spam in its complete dialog.
 */
public class MarkNoSpamOperation extends DialogEditOperation {

    private MarkNoSpamOperation(Builder builder) {
        super(builder);
    }

    @Override
    protected BaseCommandCompleteDialog createDialog() {
        return MarkNoSpamCompleteDialog.newInstance(getEditorFactory(), getUndoStringProvider(), getUndoListeners());
    }

    public static class Builder extends DialogEditOperation.Builder<Builder> {

        @Override
        public MarkNoSpamOperation build() {
            return new MarkNoSpamOperation(this);
        }
    }
}
