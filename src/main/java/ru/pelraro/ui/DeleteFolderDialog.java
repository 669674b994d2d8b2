/*
 * Confirmation dialog for deleting a mail folder. newInstance stores the folder and two string
 * resources in the arguments, and onAttach reads the folder back. The message is formatted with
 * the folder's name. Confirming hands the deletion to a DeleteFolderProgress dialog aimed at the
 * same target fragment and request code.
 */
package ru.pelraro.ui;

import android.app.Activity;
import android.os.Bundle;

import com.my.mail.R;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.ui.dialogs.AlertResultReceiverDialog;
import ru.pelraro.ui.dialogs.DeleteFolderProgress;

public class DeleteFolderDialog extends AlertResultReceiverDialog {

    private MailBoxFolder folder;

    public static DeleteFolderDialog newInstance(MailBoxFolder folder) {
        DeleteFolderDialog dialog = new DeleteFolderDialog();
        dialog.setArguments(createArguments(folder));
        return dialog;
    }

    protected static Bundle createArguments(MailBoxFolder folder) {
        Bundle arguments = createAlertArguments(R.string.delete_folder, R.string.delete_folder_confirmation);
        arguments.putSerializable("folder", folder);
        return arguments;
    }

    @Override
    protected String getMessage() {
        // Relies on onAttach having set folder; the base message needs a format placeholder for
        // the name.
        return String.format(super.getMessage(), folder.getName(getActivity()));
    }

    @Override
    protected void onDialogConfirmed() {
        DeleteFolderProgress progressDialog = DeleteFolderProgress.newInstance(folder);
        progressDialog.setTarget(getTargetFragment(), RequestCode.from(getTargetRequestCode()));
        // commitAllowingStateLoss lets the progress dialog be added even after the host's state
        // was saved, at the cost of that addition not being restored.
        getFragmentManager().beginTransaction().add(progressDialog, "delete_folder_dialog").commitAllowingStateLoss();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        folder = (MailBoxFolder) getArguments().getSerializable("folder");
    }
}
