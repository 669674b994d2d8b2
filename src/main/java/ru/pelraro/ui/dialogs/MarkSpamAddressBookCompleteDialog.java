/*
 * Completion step that marks the editor's entities as spam without undo and sends the result to
 * the target fragment. submitAccessEvent starts a MarkSpamAbEvent through the access processor. On
 * completion the handler plays the spam sound, builds a result intent that carries the editor
 * factory, dismisses the dialog, detaches the event, and then sends RESULT_OK. On cancellation the
 * handler only dismisses the owner if it still exists.
 */
package ru.pelraro.ui.dialogs;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.DialogFragment;

import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.EditorFactory;
import ru.pelraro.logic.content.FragmentAccessEvent;
import ru.pelraro.util.sound.SoundService;
import ru.pelraro.util.sound.Sounds;

public class MarkSpamAddressBookCompleteDialog extends EntityEditorCompleteDialog {
    /**
     * Package-private; MarkSpamAddressbookDialog creates it when removal after spam is not
     * enabled.
     */
    static BaseCommandCompleteDialog newInstance(EditorFactory factory) {
        BaseCommandCompleteDialog dialog = new MarkSpamAddressBookCompleteDialog();
        dialog.setArguments(createArguments(factory));
        return dialog;
    }

    @Override
    protected void submitAccessEvent() {
        getAccessProcessor().process(new MarkSpamAbEvent(this));
    }

    private void playSpamSound() {
        SoundService.from(getContext()).play(Sounds.spamSound());
    }

    private static class MarkSpamAbEvent extends FragmentAccessEvent<MarkSpamAddressBookCompleteDialog, DataManager.OnCompleteListener> {

        private static final long serialVersionUID = 5286813588533230142L;

        MarkSpamAbEvent(MarkSpamAddressBookCompleteDialog dialog) {
            super(dialog);
        }

        @Override
        public void access(AccessCallBackHolder accessCallBackHolder) throws AccessibilityException {
            final MarkSpamAddressBookCompleteDialog dialog = getOwnerOrThrow();
            dialog.getEditorFactory().edit(getDataManagerOrThrow())
                    .setCallback(this)
                    .withAccessCallBack(accessCallBackHolder)
                    .markSpam();
        }

        @Override
        public boolean onCancelled() {
            DialogFragment dialog = getOwner();
            if (dialog != null) {
                dialog.dismissAllowingStateLoss();
            }
            return true;
        }

        protected Intent getResultIntent() {
            final Intent spamData = new Intent();
            // Puts the editor factory into the result so the receiver can tell which entities were
            // marked.
            spamData.putExtra("editor_factory", getOwnerOrThrow().getEditorFactory());
            return spamData;
        }

        @Override
        protected DataManager.OnCompleteListener getCallHandler(final MarkSpamAddressBookCompleteDialog dialog) {
            return new DataManager.OnCompleteListener() {
                @Override
                public void onCompleted() {
                    dialog.playSpamSound();
                    // The intent is built while the owner is still reachable through
                    // getOwnerOrThrow, before the event's onDetach runs. The result is sent last,
                    // after dismissal.
                    final Intent spamData = getResultIntent();
                    dialog.dismissAllowingStateLoss();
                    onDetach();
                    dialog.sendResult(Activity.RESULT_OK, spamData);
                }
            };
        }


    }
}
