package ru.pelraro.ui.dialogs;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.logic.cmd.UndoListener;
import ru.pelraro.logic.cmd.UndoPreparedListener;
import ru.pelraro.logic.cmd.Undoable;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.EditorFactory;
import ru.pelraro.logic.content.FragmentAccessEvent;
import ru.pelraro.ui.fragments.mailbox.UndoStringProvider;
import ru.pelraro.util.sound.Sound;

/**
 * An editor command that the user can take back: once it is done, the screen that asked for it
 * (the result target, else the activity) shows the undo snackbar with the success message, and
 * the given undo listener is told as well.
 */
public abstract class UndoableCompleteDialog extends EntityEditorCompleteDialog {

    private static final String KEY_UNDO_STRING_PROVIDER = "undo_string_provider";
    private static final String KEY_UNDO_PREPARED_LISTENER = "undo_prepared_listener";

    protected static Bundle createUndoableArguments(EditorFactory editorFactory, UndoStringProvider stringProvider,
                                                    UndoPreparedListener listener) {
        Bundle args = createArguments(editorFactory);
        args.putSerializable(KEY_UNDO_STRING_PROVIDER, stringProvider);
        args.putSerializable(KEY_UNDO_PREPARED_LISTENER, listener);
        return args;
    }

    protected UndoStringProvider getUndoStringProvider() {
        return (UndoStringProvider) getArguments().getSerializable(KEY_UNDO_STRING_PROVIDER);
    }

    protected UndoPreparedListener getUndoPreparedListener() {
        return (UndoPreparedListener) getArguments().getSerializable(KEY_UNDO_PREPARED_LISTENER);
    }

    /**
     * The screen that shows the undo snackbar: the result target if it takes undo, else the
     * activity if it does; null when neither does.
     */
    UndoListener findUndoListener() {
        Fragment target = getTargetFragment();
        if (target instanceof UndoListener) {
            return (UndoListener) target;
        }
        FragmentActivity activity = getActivity();
        return activity instanceof UndoListener ? (UndoListener) activity : null;
    }

    /**
     * Runs the undoable action; when the change can be taken back it keeps it, and on completion
     * offers it for undo with the success message and sound, then closes the dialog.
     */
    abstract static class UndoableDialogAccessEvent<T extends UndoableCompleteDialog>
            extends FragmentAccessEvent<T, DataManager.OnCompleteListener> implements UndoPreparedListener {

        private static final long serialVersionUID = 2034518263318504217L;

        private final String successMessage;
        private final Sound sound;
        private final UndoPreparedListener undoListener;
        private transient Undoable preparedUndoable;

        protected UndoableDialogAccessEvent(T dialog, String successMessage, UndoPreparedListener undoListener) {
            this(dialog, successMessage, null, undoListener);
        }

        protected UndoableDialogAccessEvent(T dialog, String successMessage, Sound sound,
                                            UndoPreparedListener undoListener) {
            super(dialog);
            this.successMessage = successMessage;
            this.sound = sound;
            this.undoListener = undoListener;
        }

        abstract Undoable getUndoableAction(AccessCallBackHolder accessCallBackHolder) throws AccessibilityException;

        /**
         * This event (to offer the change for undo on screen) and the listener given by the caller.
         */
        protected List<UndoPreparedListener> getUndoListeners() {
            List<UndoPreparedListener> listeners = new ArrayList<>();
            listeners.add(this);
            if (undoListener != null) {
                listeners.add(undoListener);
            }
            return listeners;
        }

        @Override
        public void access(AccessCallBackHolder accessCallBackHolder) throws AccessibilityException {
            getUndoableAction(accessCallBackHolder);
        }

        @Override
        public void onUndoPrepared(Undoable undoable) {
            preparedUndoable = undoable;
        }

        @Override
        public boolean onCancelled() {
            T dialog = getOwner();
            if (dialog != null) {
                dialog.dismissAllowingStateLoss();
            }
            return true;
        }

        @Override
        protected DataManager.OnCompleteListener getCallHandler(final T dialog) {
            return new DataManager.OnCompleteListener() {
                @Override
                public void onCompleted() {
                    UndoListener undoScreen = dialog.findUndoListener();
                    if (undoScreen != null && preparedUndoable != null) {
                        undoScreen.showUndoSnackbar(preparedUndoable, successMessage, sound);
                    }
                    dialog.dismissAllowingStateLoss();
                    UndoableDialogAccessEvent.this.onEventComplete();
                }
            };
        }
    }
}
