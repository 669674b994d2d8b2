/*
 * Completion step that applies a serialized MarkOperation to the entities that the editor factory
 * describes. submitAccessEvent passes a MarkEvent to the access processor. When access is granted,
 * the event builds an editor from the data manager, registers itself as callback and runs the
 * mark. Both completion and cancellation dismiss the dialog while allowing state loss.
 */
package ru.pelraro.ui.dialogs;

import android.os.Bundle;

import ru.pelraro.logic.cmd.MarkOperation;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.EditorFactory;
import ru.pelraro.logic.content.FragmentAccessEvent;

public class MarkCompleteDialog extends EntityEditorCompleteDialog {
    public static MarkCompleteDialog newInstance(EditorFactory factory, MarkOperation operation) {
        MarkCompleteDialog dialog = new MarkCompleteDialog();
        Bundle args = createArguments(factory);
        // The operation is stored as Serializable in the arguments so that it survives fragment
        // re-creation.
        args.putSerializable("extra_operation", operation);
        dialog.setArguments(args);
        return dialog;
    }

    private MarkOperation getOperation() {
        return (MarkOperation) getArguments().getSerializable("extra_operation");
    }

    @Override
    protected void submitAccessEvent() {
        getAccessProcessor().process(new MarkEvent(this));
    }

    private static class MarkEvent extends FragmentAccessEvent<MarkCompleteDialog, DataManager.OnCompleteListener> {
        /**
         * The fixed serialVersionUID keeps serialized events compatible for this class.
         */
        private static final long serialVersionUID = -2750844330886274326L;

        protected MarkEvent(MarkCompleteDialog fragment) {
            super(fragment);
        }

        @Override
        public void access(AccessCallBackHolder accessCallBackHolder) throws AccessibilityException {
            final MarkCompleteDialog dialog = getOwnerOrThrow();
            // The OrThrow getters raise AccessibilityException when the owning dialog or the data
            // manager is not available.
            dialog.getEditorFactory().edit(getDataManagerOrThrow()).setCallback(this).mark(dialog.getOperation());
        }

        @Override
        public boolean onCancelled() {
            MarkCompleteDialog dialog = getOwner();
            // The owner can already be gone at cancellation time, so dismissal is skipped when it
            // is null. Returning true reports the cancellation as handled.
            if (dialog != null) {
                dialog.dismissAllowingStateLoss();
            }
            return true;
        }

        @Override
        protected DataManager.OnCompleteListener getCallHandler(final MarkCompleteDialog dialog) {
            return new DataManager.OnCompleteListener() {
                @Override
                public void onCompleted() {
                    // dismissAllowingStateLoss avoids an exception when completion arrives after
                    // the fragment state has been saved. The event's own completion is signalled
                    // after the dismissal.
                    dialog.dismissAllowingStateLoss();
                    MarkEvent.this.onEventComplete();
                }
            };
        }
    }



}
