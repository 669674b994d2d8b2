/*
 * Confirmation dialog for applying a MarkOperation to entities that include meta-threads. The
 * message and the Serializable operation are kept in the arguments, next to a fixed title and the
 * editor factory. On confirmation it adds a MarkCompleteDialog for the same factory and operation,
 * with the result routed to this dialog's target fragment.
 */
package ru.pelraro.ui.dialogs;

import android.os.Bundle;

import com.my.mail.R;

import ru.pelraro.logic.cmd.MarkOperation;
import ru.pelraro.logic.content.EditorFactory;
import ru.pelraro.ui.RequestCode;

public class MarkWithMetaThreadsDialog extends RepeatingDialog {

    public static MarkWithMetaThreadsDialog newInstance(String message, EditorFactory editorFactory, MarkOperation operation) {
        MarkWithMetaThreadsDialog dialog = new MarkWithMetaThreadsDialog();
        dialog.setArguments(createArguments(message, editorFactory, operation));
        return dialog;
    }

    private static Bundle createArguments(String message, EditorFactory editorFactory, MarkOperation operation) {
        Bundle args = argumentsBuilder()
                .setTitle(R.string.mapp_mark_dialog_title)
                .setEditorFactory(editorFactory).build();
        // The message is kept as a literal string, and getMessage returns it unformatted.
        args.putString("extra_message", message);
        args.putSerializable("extra_operation", operation);
        return args;
    }

    @Override
    protected String getMessage() {
        return getArguments().getString("extra_message");
    }

    private MarkOperation getOperation() {
        return (MarkOperation) getArguments().getSerializable("extra_operation");
    }

    @Override
    protected void showCompleteDialog() {
        BaseCommandCompleteDialog dialog = MarkCompleteDialog.newInstance(getEditorFactory(), getOperation());
        // The MARK_WITH_META_THREADS request code lets the target fragment recognise this result.
        // The transaction allows state loss so the commit does not throw after the state has been
        // saved.
        dialog.setResultTarget(getTargetFragment(), RequestCode.MARK_WITH_META_THREADS);
        getFragmentManager().beginTransaction().add(dialog, "MarkWithMetaThreadsComplete").commitAllowingStateLoss();
    }

    @Override
    public boolean isRepeatable() {
        return false;
    }
}
