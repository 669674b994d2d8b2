package ru.pelraro.logic.content.impl;

import java.io.Serializable;

import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.EditorFactory;

/**
 * An edit over the mails and threads of an EditorFactory that a confirmation dialog runs once the
 * user confirms it. Subclasses say what the edit does.
 */
public abstract class EditOperation implements Serializable {

    private static final long serialVersionUID = -3541893627180466532L;

    private final EditorFactory mEditorFactory;

    protected EditOperation(EditorFactory editorFactory) {
        mEditorFactory = editorFactory;
    }

    public EditorFactory getEditorFactory() {
        return mEditorFactory;
    }

    public abstract void execute(DataManager dataManager,
                                 DataManager.Callback<DataManager.OnCompleteListener> callback,
                                 AccessCallBackHolder holder);
}
