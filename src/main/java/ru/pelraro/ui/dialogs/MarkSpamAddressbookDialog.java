/*
 * Asks the user to confirm marking entities as spam and then starts the completion step. The title
 * is fixed, and the message is passed in as a raw string. On confirmation, showCompleteDialog
 * picks the follow-up dialog. If the REMOVE_AFTER_SPAM feature is enabled for this context and for
 * whether the editor has newsletters, it shows an OperationConfirmDialog with the title and
 * description from the configuration; otherwise it shows MarkSpamAddressBookCompleteDialog. In
 * both cases the result goes to this dialog's target fragment.
 */
package ru.pelraro.ui.dialogs;

import android.os.Bundle;

import com.my.mail.R;

import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.logic.content.EditorFactory;
import ru.pelraro.logic.content.MailFeature;
import ru.pelraro.logic.content.impl.EditOperationFactory;
import ru.pelraro.ui.fragments.OperationConfirmDialog;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "MarkSpamAddressbookDialog")
public class MarkSpamAddressbookDialog extends RepeatingDialog {

    private final static Log logger = Log.getLog(CheckSenderInAddressBookCompleteDialog.class);

    public static MarkSpamAddressbookDialog newInstance(String message, EditorFactory editorFactory) {
        MarkSpamAddressbookDialog dialog = new MarkSpamAddressbookDialog();
        dialog.setArguments(createArguments(R.string.mapp_mark_spam_dialog_title, message, editorFactory));
        return dialog;
    }

    protected static Bundle createArguments(int title, String message, EditorFactory editorFactory) {
        Bundle args = argumentsBuilder()
                .setTitle(title)
                .setEditorFactory(editorFactory)
                .build();
        // The message is stored as a literal string under "message", and getMessage reads it back
        // unformatted.
        args.putString("message", message);
        return args;
    }

    @Override
    protected String getMessage() {
        return getArguments().getString("message");
    }

    @Override
    protected void showCompleteDialog() {
        AbstractAccessDialogFragment dialog = createCompleteDialog();
        // The request code comes from the SPAM action for this entity type, so the target fragment
        // can match the result.
        dialog.setResultTarget(getTargetFragment(), EntityAction.SPAM.getCode(getEntityType()));
        // commitAllowingStateLoss lets the follow-up dialog be added even after the fragment state
        // has been saved.
        getFragmentManager().beginTransaction().add(dialog, "MarkSpamComplete").commitAllowingStateLoss();
    }

    private AbstractAccessDialogFragment createCompleteDialog() {
        // Feature parameters include whether the edited entities include newsletters, so the
        // answer can differ between editors.
        if (getDataManager().isFeatureEnabled(MailFeature.REMOVE_AFTER_SPAM,
                new MailFeature.RemoveAfterSpamParams[]{new MailFeature.RemoveAfterSpamParams(getContext(),
                getEditorFactory().hasNewsletters())})) {
            Configuration c = ConfigurationRepository.from(getContext()).getConfiguration();
            // The removal operation is built from the same editor factory, so it acts on the same
            // entities.
            return OperationConfirmDialog.newInstance(new EditOperationFactory(getEditorFactory()).create(),
                    c.getRemoveAfterSpamTitle(), c.getRemoveAfterSpamDescription());
        } else {
            return MarkSpamAddressBookCompleteDialog.newInstance(getEditorFactory());
        }
    }

    @Override
    public boolean isRepeatable() {
        return false;
    }
}
