/*
 * Abstract contract for where logs, temp files, shared media, stickers, translations and
 * per-account attachments and images are kept. It also covers the path allow and exclude checks.
 * The concrete instance is looked up from the Locator through from(context). ShrinkFilesData
 * carries the result of a cleanup scan as two sets of files.
 */
package ru.pelraro.util;

import android.content.Context;

import java.io.File;
import java.util.List;
import java.util.Set;

import ru.pelraro.utils.Locator;

public abstract class DirectoryRepository {

	public abstract boolean isPathAllowed(String path);

	public abstract void excludePath(String path);

	public abstract List<String> getAccountPaths();

	public abstract ShrinkFilesData shrinkFiles(Iterable<String> accountName);

	public abstract File getLogsDir();

	public abstract File getTempDir();

	public abstract File getSharedFilesDir();

	public abstract File getSharedImagesDir();

	public abstract File getTranslationsDir();

	public abstract File getStickersDir();

	public abstract File getStickersCacheDir();

	public abstract File getAccountImagesDir(String account);

	public abstract File getExternalResDir();

	public abstract boolean isExternalStorageEnabled();

	public abstract File getAttachmentsDir(String account);

	/**
	 * The callers' other name of getAttachmentsDir.
	 */
	public File getAttachDirectory(String account) {
		return getAttachmentsDir(account);
	}

	public abstract File getAttachmentFile(String account, String folderId, String itemId);

	public abstract File getAttachmentSubDir(String account, String folderId, String itemId);

	public abstract File getCacheDirFor(File dir);

	public abstract File getRemoteDir(String account);

	public abstract File getRadarDir();

	public abstract File getExtAttachmentsDir();

	@Deprecated
	public abstract File getDownloadDir();

	public abstract String resolveInternalPath(String filename);

	/**
	 * Returns whatever instance the Locator has registered for this type; nothing is cached here.
	 */
	public static DirectoryRepository from(Context context) {
		return Locator.from(context).locate(DirectoryRepository.class);
	}

	/**
	 * Pairs the attachment directories still in use with the files that belong to no current
	 * account. Both sets are stored as given, not copied.
	 */
	public static class ShrinkFilesData {
		private final Set<File> attachmentDirs;
		private final Set<File> unusedFiles;

		public ShrinkFilesData(Set<File> attachmentDirs, Set<File> unusedFiles) {
			this.attachmentDirs = attachmentDirs;
			this.unusedFiles = unusedFiles;
		}

		public Set<File> getAttachmentDirs() {
			return attachmentDirs;
		}

		public Set<File> getUnusedFiles() {
			return unusedFiles;
		}

		@Override
		public boolean equals(Object o) {
			// Value equality over both sets, so two scans with the same files compare equal
			// regardless of set implementation or order. Neither set may be null.
			if (this == o) return true;
			if (o == null || getClass() != o.getClass()) return false;

			ShrinkFilesData that = (ShrinkFilesData) o;

			if (!attachmentDirs.equals(that.attachmentDirs)) return false;
			return unusedFiles.equals(that.unusedFiles);

		}

		@Override
		public int hashCode() {
			// Combines the same two sets that equals compares, so equal objects hash alike.
			int result = attachmentDirs.hashCode();
			result = 31 * result + unusedFiles.hashCode();
			return result;
		}
	}
}
