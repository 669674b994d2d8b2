package ru.pelraro.ui.dialogs;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.my.mail.R;

import ru.pelraro.data.entities.MailBoxFolder;

/**
 * Asks whether to clean the spam or the trash folder. The answer goes to the target under its
 * request code; a confirmation carries the folder id in the "folder_id" extra.
 */
public class CleanConfirmDialog extends AlertResultReceiverDialog {

    private static final String KEY_FOLDER_ID = "folder_id";

    public static CleanConfirmDialog newInstance(long folderId) {
        CleanConfirmDialog dialog = new CleanConfirmDialog();
        boolean spam = MailBoxFolder.isSpam(folderId);
        Bundle args = createAlertArguments(
                spam ? R.string.clean_spam_title : R.string.clean_trash_title,
                spam ? R.string.clean_spam_confirmation : R.string.clean_trash_confirmation);
        args.putLong(KEY_FOLDER_ID, folderId);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    protected void onDialogConfirmed() {
        Intent data = new Intent();
        data.putExtra(KEY_FOLDER_ID, getArguments().getLong(KEY_FOLDER_ID));
        sendResult(Activity.RESULT_OK, data);
    }
}
