/*
 * Runs a rename dialog for one mail folder. The arguments carry the title, the folder and a copy
 * of the folder list. onNameEntered checks the trimmed name against empty input and the other
 * folders, writes the new name into the folder kept in the arguments, and hands an
 * UpdateFolderEvent to the access processor. The event reads the folder back through getFolder,
 * calls the data manager, and routes success, errors and denied access to onSaved, onSaveError and
 * onFolderDenied, each of which dismisses the dialog.
 */
package ru.pelraro.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.my.mail.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.logic.content.AccessCallBack;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.FragmentAccessEvent;
import ru.pelraro.ui.dialogs.AbstractAccessDialogFragment;
import ru.pelraro.uikit.dialog.AlertDialog;
import ru.pelraro.uikit.dialog.AlertDialogImpl;
import ru.pelraro.uikit.reporter.ErrorBuilder;
import ru.pelraro.util.reporter.AppReporter;

/**
 * Asks for a folder's name and saves the folder under it. A name that is empty or that another
 * folder of the list already has is refused, and the dialog stays open. The save answers the
 * target with RESULT_OK; a folder whose access is denied goes back under code 101 in
 * "extra_folder", as the other folder dialogs do.
 */
public class FolderNameDialog extends AbstractAccessDialogFragment {

    protected static final String KEY_FOLDER = "extra_folder";
    protected static final String KEY_FOLDERS = "extra_folders";
    private static final String KEY_TITLE = "title";

    private EditText nameInput;

    public static FolderNameDialog newInstance(MailBoxFolder folder, List<MailBoxFolder> folders) {
        FolderNameDialog dialog = new FolderNameDialog();
        dialog.setArguments(createArguments(R.string.rename_folder, folder, folders));
        return dialog;
    }

    protected static Bundle createArguments(int title, MailBoxFolder folder, List<MailBoxFolder> folders) {
        Bundle args = new Bundle();
        args.putInt(KEY_TITLE, title);
        args.putSerializable(KEY_FOLDER, folder);
        // The list is copied into an ArrayList so the bundle stores a Serializable list.
        args.putSerializable(KEY_FOLDERS, new ArrayList<>(folders));
        return args;
    }

    protected MailBoxFolder getFolder() {
        return (MailBoxFolder) getArguments().getSerializable(KEY_FOLDER);
    }

    @SuppressWarnings("unchecked")
    protected List<MailBoxFolder> getFolders() {
        List<MailBoxFolder> folders = (List<MailBoxFolder>) getArguments().getSerializable(KEY_FOLDERS);
        // A missing list reads as empty, so every name passes the duplicate check.
        return folders == null ? new ArrayList<>() : folders;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        nameInput = new EditText(requireContext());
        nameInput.setSingleLine(true);
        nameInput.setHint(R.string.folder_name_hint);
        MailBoxFolder folder = getFolder();
        // The current name is filled in only on first creation, with the cursor placed after it.
        if (savedInstanceState == null && folder != null && folder.getName() != null) {
            nameInput.setText(folder.getName());
            nameInput.setSelection(nameInput.length());
        }
        AlertDialogImpl dialog = new AlertDialog.Builder(getActivity())
                .setTitle(getArguments().getInt(KEY_TITLE))
                .setView(nameInput)
                .setPositiveButton(android.R.string.ok, null)
                .setNegativeButton(android.R.string.cancel, (d, which) -> sendResult(Activity.RESULT_CANCELED, null))
                .create();
        // The positive button is bound once shown, so a refused name leaves the dialog open.
        dialog.getDialog().setOnShowListener(d -> dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE)
                .setOnClickListener(v -> onNameEntered(nameInput.getText().toString().trim())));
        return dialog.getDialog();
    }

    private void onNameEntered(String name) {
        // The name arrives trimmed, so whitespace-only input counts as empty and gets the error.
        if (TextUtils.isEmpty(name)) {
            nameInput.setError(getString(R.string.folder_name_empty));
            return;
        }
        MailBoxFolder folder = getFolder();
        if (isNameTaken(name, folder)) {
            nameInput.setError(getString(R.string.folder_name_exists));
            return;
        }
        // Requires the arguments to hold a folder. The renamed folder is put back so that the
        // event, which reads getFolder, saves the new name.
        folder.setName(name);
        getArguments().putSerializable(KEY_FOLDER, folder);
        saveFolder();
    }

    /**
     * Another folder (by id) of the list with the same name, case ignored, takes the name.
     */
    private boolean isNameTaken(String name, MailBoxFolder folder) {
        for (MailBoxFolder other : getFolders()) {
            // A folder matches itself only by a non-null id. Renaming "Work" to "work" skips its
            // own entry and passes. With a null id every entry counts, so even the folder's own
            // entry can refuse its current name.
            boolean same = folder.getId() != null && folder.getId().equals(other.getId());
            // A list entry with a null name never matches.
            if (!same && name.equalsIgnoreCase(other.getName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Saves the folder of the arguments, already renamed.
     */
    protected void saveFolder() {
        getAccessProcessor().process(new UpdateFolderEvent(this));
    }

    protected void onSaved() {
        // Dismissing with state loss allowed lets the save's callback close the dialog even after
        // the host has saved its state.
        sendResult(Activity.RESULT_OK, null);
        dismissAllowingStateLoss();
    }

    protected void onSaveError(String error) {
        // A failed save is reported with a fixed message and the raw error goes to analytics. The
        // dialog then closes without sending any result.
        ErrorBuilder<?> builder = AppReporter.getInstance(getContext()).createBuilder();
        builder.setMessage(getString(R.string.folder_save_error));
        builder.report();
        MailAppDependencies.analytics(getContext()).settingsFoldersError(error);
        dismissAllowingStateLoss();
    }

    protected void onFolderDenied(MailBoxFolder folder) {
        Intent data = new Intent();
        data.putExtra(KEY_FOLDER, (Serializable) folder);
        // Result code 101 with the folder under "extra_folder" tells the target that access was
        // denied.
        sendResult(101, data);
        dismissAllowingStateLoss();
    }

    private static class UpdateFolderEvent extends FragmentAccessEvent<FolderNameDialog, DataManager.ChangeFolderListener> {

        private static final long serialVersionUID = 3120497561860714270L;

        UpdateFolderEvent(FolderNameDialog owner) {
            super(owner);
        }

        @Override
        public void access(AccessCallBackHolder accessCallBackHolder) throws AccessibilityException {
            MailBoxFolder folder = getOwnerOrThrow().getFolder();
            // This event is passed as the listener holder. The answer comes back through
            // getCallHandler or onFolderAccessDenied.
            getDataManagerOrThrow().updateFolder(accessCallBackHolder, folder, this);
        }

        @Override
        protected DataManager.ChangeFolderListener getCallHandler(FolderNameDialog owner) {
            return new DataManager.ChangeFolderListener() {
                @Override
                public void onSuccess() {
                    owner.onSaved();
                }

                @Override
                public void onError(String error) {
                    owner.onSaveError(error);
                }

                @Override
                public void onFolderNotExist(String error) {
                    // A folder that no longer exists is handled like any other save error.
                    owner.onSaveError(error);
                }
            };
        }

        @Override
        public void onFolderAccessDenied(AccessCallBack callback, MailBoxFolder folder) {
            getOwnerOrThrow().onFolderDenied(folder);
            // Access denial bypasses the call handler, so the event marks itself complete after
            // telling the dialog.
            onEventComplete();
        }
    }
}
