package ru.pelraro.ui.fragments.mailbox;

import java.util.List;

import ru.pelraro.data.entities.MailBoxFolder;

/**
 * Told when the account's folders have been loaded.
 */
public interface OnFoldersLoadingCompleted {

	void onFoldersLoaded(List<MailBoxFolder> folders);
}
