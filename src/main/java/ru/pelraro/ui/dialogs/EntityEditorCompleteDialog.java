/*
 * Abstract base for invisible complete dialogs that carry an EditorFactory. createArguments stores
 * it as a Serializable under "editor_factory", and getEditorFactory casts it back.
 */
package ru.pelraro.ui.dialogs;

import android.os.Bundle;

import ru.pelraro.logic.content.EditorFactory;

public abstract class EntityEditorCompleteDialog extends InvisibleCompleteDialog {

    public static Bundle createArguments(EditorFactory editorFactory) {
        Bundle args = new Bundle();
        args.putSerializable("editor_factory", editorFactory);
        return args;
    }

    protected EditorFactory getEditorFactory() {
    	return (EditorFactory) getArguments().getSerializable("editor_factory");
    }
}
