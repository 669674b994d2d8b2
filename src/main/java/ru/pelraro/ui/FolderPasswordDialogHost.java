package ru.pelraro.ui;

import ru.pelraro.data.entities.MailBoxFolder;

/**
 * Gets the outcome of a folder password dialog: the folder was opened, the password was refused,
 * or the dialog was cancelled.
 */
public interface FolderPasswordDialogHost {

	void onFolderLoginCompleted(MailBoxFolder folder);

	void onFolderLoginDenied();

	void onFolderLoginCancelled(MailBoxFolder folder);
}
