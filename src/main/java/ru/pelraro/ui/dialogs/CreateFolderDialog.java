/*
 * Builds a folder name dialog around a blank folder that carries only the account name. Saving
 * sends an access event that asks the data manager to create that folder. The event keeps the
 * dialog as its owner and looks it up again when it runs. Its listener then calls the dialog's
 * onSaved or onSaveError.
 */
package ru.pelraro.ui.dialogs;

import android.os.Bundle;

import com.my.mail.R;

import java.util.List;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.FragmentAccessEvent;
import ru.pelraro.ui.FolderNameDialog;

/**
 * Asks for the name of a new folder of the account and creates it. The names of the given folders
 * are refused, as in FolderNameDialog; a created folder answers the target with RESULT_OK.
 */
public class CreateFolderDialog extends FolderNameDialog {

    public static CreateFolderDialog newInstance(String accountName, List<MailBoxFolder> folders) {
        // Only the account name is set here; the folder list goes on to createArguments along with
        // this folder.
        MailBoxFolder folder = new MailBoxFolder();
        folder.setAccountName(accountName);
        CreateFolderDialog dialog = new CreateFolderDialog();
        Bundle args = createArguments(R.string.create_folder, folder, folders);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    protected void saveFolder() {
        // Nothing is saved directly here: the event goes to the access processor, and the work
        // happens in CreateFolderEvent.access below.
        getAccessProcessor().process(new CreateFolderEvent(this));
    }

    private static class CreateFolderEvent extends FragmentAccessEvent<CreateFolderDialog, DataManager.CreateFolderListener> {

        private static final long serialVersionUID = -1536201468874917215L;

        CreateFolderEvent(CreateFolderDialog owner) {
            super(owner);
        }

        @Override
        public void access(AccessCallBackHolder accessCallBackHolder) throws AccessibilityException {
            // The folder is read from the owner when the event runs, not when it is made, and the
            // event passes itself to createFolder.
            MailBoxFolder folder = getOwnerOrThrow().getFolder();
            getDataManagerOrThrow().createFolder(accessCallBackHolder, folder, this);
        }

        @Override
        protected DataManager.CreateFolderListener getCallHandler(CreateFolderDialog owner) {
            return new DataManager.CreateFolderListener() {
                @Override
                public void onError() {
                    // A failure reports the key "create_folder" to onSaveError; onSuccess ignores
                    // the name it is given and only calls onSaved.
                    owner.onSaveError("create_folder");
                }

                @Override
                public void onSuccess(String name) {
                    owner.onSaved();
                }
            };
        }
    }
}
