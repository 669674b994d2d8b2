/*
 * Decides which folders to show. With showAll every folder passes; otherwise only the standard
 * folders recognized by MailBoxFolder and the ids listed in the configuration pass.
 */
package ru.pelraro.util;

import android.content.Context;

import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.data.entities.MailBoxFolder;

public class FolderMatcherImpl implements FolderMatcher {

	private Configuration configuration;

	public FolderMatcherImpl(Context context) {
		// The configuration object is fetched once and reused for every check.
		configuration = ConfigurationRepository.from(context).getConfiguration();
	}

	@Override
	public boolean isConfiguredFolder(long folderId) {
		return configuration.getConfiguredFolderIds().contains(folderId);
	}

	@Override
	public boolean isFolderIncluded(long folderId, boolean showAll) {
		return showAll
				|| MailBoxFolder.isIncoming(folderId)
				|| MailBoxFolder.isSpam(folderId)
				|| MailBoxFolder.isSent(folderId)
				|| MailBoxFolder.isDraft(folderId)
				|| MailBoxFolder.isTrash(folderId)
				|| MailBoxFolder.isAllMail(folderId)
				|| isConfiguredFolder(folderId);
	}
}
