package ru.pelraro.logic.content;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.data.entities.MailBoxFolder;

/**
 * Folder lists as a screen offers them to the user.
 */
public final class ContextualMailBoxFolder {

	private ContextualMailBoxFolder() {
	}

	/**
	 * The folders in their order, less the all-mail folder.
	 */
	public static List<MailBoxFolder> foldersWithoutAllMail(List<MailBoxFolder> folders) {
		List<MailBoxFolder> result = new ArrayList<>(folders.size());
		for (MailBoxFolder folder : folders) {
			if (!MailBoxFolder.isAllMail(folder)) {
				result.add(folder);
			}
		}
		return result;
	}
}
