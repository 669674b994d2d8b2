package ru.pelraro.ui.fragments.mailbox;

import java.util.Collections;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.logic.content.EditOperationContextImpl;
import ru.pelraro.logic.content.EditorFactory;

/**
 * Edit-mode controller for a list of single mails: the selected row ids are mail ids, and the
 * mails edit menu is shown.
 */
public class EditModeMailsController extends EditModeController {

    protected EditModeMailsController(MailsAbstractFragment fragment) {
        super(fragment);
    }

    @Override
    protected EditorFactory createEditorFactory(String[] ids) {
        return new EditorFactory.MailsEditorFactory(ids, Collections.<MailBoxFolder>emptyList(),
                new EditOperationContextImpl());
    }

    @Override
    protected boolean isThreadMode() {
        return false;
    }
}
