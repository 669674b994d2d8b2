/*
 * Maps the app's storage needs onto Android directories. Each getter picks a Source, which
 * resolves a sub-path under the external files dir, the external cache, the internal cache or the
 * internal files dir. Logins and folder ids become directory names only through toHashedName, so
 * one login maps to the same folder name in every source. shrinkFiles builds on this for cleanup:
 * it lists the per-account folders of all sources and reports those whose name matches no given
 * login. isPathAllowed and excludePath share a synchronized set of exact path strings that veto a
 * path before the canonical root check runs.
 */
package ru.pelraro.util;

import android.accounts.Account;
import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import ru.pelraro.auth.Authenticator;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.DirectoryUtils;
import ru.pelraro.utils.FileUtils;
import ru.pelraro.utils.MD5;

@LogConfig(logLevel = Level.D, logTag = "AndroidDirectoryRepository")
public class AndroidDirectoryRepository extends DirectoryRepository {

	private static final Log logger = Log.getLog(AndroidDirectoryRepository.class);

	private final Context context;
	/**
	 * Parent of the internal files dir, which is the app's data root; isPathAllowed accepts this
	 * root and packageDataPath.
	 */
	private final String dataDirPath;
	private final String packageDataPath;
	/**
	 * Holds raw argument strings, not canonical paths, so only an identical string is vetoed.
	 */
	private final Set<String> excludedPaths;

	/**
	 * Each constant resolves a sub-path against one storage root. EXT_FILE and EXT_CACHE return
	 * null when external storage is not ready or the platform reports no directory. INT_CACHE and
	 * INTERNAL never return null here.
	 */
	private enum Source {
		EXT_FILE() {
			@Override
			public File getDir(Context context, String subPath) {
				if (!isExternalStorageReady(context)) {
					return null;
				}
				File filesDir = context.getExternalFilesDir(null);
				if (filesDir == null) {
					return null;
				}
				return new File(filesDir, subPath);
			}
		},
		EXT_CACHE() {
			@Override
			public File getDir(Context context, String subPath) {
				if (!isExternalStorageReady(context)) {
					return null;
				}
				File cacheRoot = DirectoryUtils.getExternalCacheDir(context);
				if (cacheRoot == null) {
					return null;
				}
				return new File(cacheRoot, subPath);
			}
		},
		INT_CACHE() {
			@Override
			public File getDir(Context context, String subPath) {
				return new File(context.getCacheDir(), subPath);
			}
		},
		/**
		 * Falls back to the internal cache only when EXT_CACHE yields null, so this source always
		 * produces a path.
		 */
		EXT_OR_INT_CACHE() {
			@Override
			public File getDir(Context context, String subPath) {
				File extCache = EXT_CACHE.getDir(context, subPath);
				if (extCache != null) {
					return extCache;
				}
				return INT_CACHE.getDir(context, subPath);
			}
		},
		INTERNAL() {
			@Override
			public File getDir(Context context, String subPath) {
				return new File(context.getFilesDir(), subPath);
			}
		};

		public abstract File getDir(Context context, String subPath);
	}

	public AndroidDirectoryRepository(Context context) {
		this.context = context;
		// Synchronized because excludePath and isPathAllowed may run on different threads against
		// the same set.
		excludedPaths = Collections.synchronizedSet(new HashSet<String>());
		dataDirPath = this.context.getFilesDir().getParent();
		// A second, hard-coded root, so paths spelled under /data/data/<package> pass even when
		// the parent of getFilesDir is spelled differently.
		packageDataPath = String.format("/data/data/%s", this.context.getPackageName());
	}

	@Override
	public boolean isPathAllowed(String path) {
		// The exclusion check comes first, so an excluded string is refused even if it lies under
		// an allowed root.
		if (excludedPaths.contains(path)) {
			return false;
		}

		boolean res = true;
		try {
			// This is a directory prefix match on the canonical path. If canonicalization throws,
			// the path stays allowed.
			String absolutePath = new File(path).getCanonicalPath();
			// Example with dataDirPath "/data/user/0/pkg": "/data/user/0/pkg/files/a" is allowed;
			// "/data/user/0/pkg2/x" is refused, because a prefix must end at a separator.
			res = isUnder(absolutePath, dataDirPath) || isUnder(absolutePath, packageDataPath);
		} catch (IOException ignored) {

		}
		return res;
	}

	private static boolean isUnder(String path, String root) {
		// Matches the root itself or anything below it. "/a/bc" is not under "/a/b", because the
		// appended separator blocks plain string prefixes.
		return path.equals(root) || path.startsWith(root + File.separator);
	}

	@Override
	public void excludePath(String path) {
		excludedPaths.add(path);
	}

	private File getSourceAccountsDir(Source source) {
		return source.getDir(context, "accounts");
	}

	private File getAccountDir(String login, Source source) {
		File accountsRootDir = getSourceAccountsDir(source);
		if (accountsRootDir == null) {
			return null;
		}
		// The layout is <source root>/accounts/<hashed login>; null comes only from an unavailable
		// external source.
		return new File(accountsRootDir, toHashedName(login));
	}

	@Override
	public List<String> getAccountPaths() {
		Account[] accounts = Authenticator.getAccountManager(context).getAccountsByType("com.my.mail");
		List<String> accountsPaths = new ArrayList<>(accounts.length);
		for (Account account : accounts) {
			// Relative paths; the caller decides which source root to resolve them against.
			String accountPath = "accounts" + File.separatorChar + toHashedName(account.name);
			accountsPaths.add(accountPath);
		}
		return accountsPaths;
	}

	/**
	 * Collects the attachments dir of each login, skipping any login whose external cache is
	 * unavailable. It also collects each entry under any source's accounts folder whose name
	 * matches none of the logins' hashes. Nothing is deleted here, and an empty accountNames marks
	 * every account entry as unused.
	 */
	@Override
	public ShrinkFilesData shrinkFiles(Iterable<String> accountNames) {
		Set<File> sourceFiles = listSourceFiles();

		Set<File> attachmentDirs = new HashSet<>();
		List<String> hashedNames = new ArrayList<>();
		for (String login : accountNames) {
			File attachmentsDir = getAttachmentsDir(login);
			if (attachmentsDir != null) {
				attachmentDirs.add(attachmentsDir);
			}
			hashedNames.add(toHashedName(login));
		}

		Set<File> unusedFiles = new HashSet<>();
		for (File f : sourceFiles) {
			// Linear scan over files times logins; names are compared exactly against the hash
			// strings.
			if (!containsFileName(f, hashedNames)) {
				unusedFiles.add(f);
			}
		}
		return new ShrinkFilesData(attachmentDirs, unusedFiles);
	}

	private Set<File> listSourceFiles() {
		Set<File> sourceFiles = new HashSet<>();
		// EXT_OR_INT_CACHE resolves to the same folder as EXT_CACHE or INT_CACHE, and the Set
		// drops the duplicate Files, since File equality is by path.
		for (Source source : Source.values()) {
			File accountsDir = getSourceAccountsDir(source);
			if (accountsDir == null || !accountsDir.exists()) {
				continue;
			}
			File[] accountFiles = accountsDir.listFiles();
			// listFiles returns null when the path is not a directory or on an I/O error, so such
			// a source is skipped.
			if (accountFiles == null) {
				continue;
			}
			sourceFiles.addAll(Arrays.asList(accountFiles));
		}
		return sourceFiles;
	}

	private boolean containsFileName(File file, List<String> hashedNames) {
		for (String hashedName : hashedNames) {
			if (file.getName().equals(hashedName)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public File getLogsDir() {
		return Source.INTERNAL.getDir(context, "logs");
	}

	@Override
	public File getTempDir() {
		return Source.INTERNAL.getDir(context, "temp");
	}

	@Override
	public File getSharedFilesDir() {
		// All four shared dirs sit under <external cache, or internal cache>/shared, so they
		// switch location with external storage state.
		return new File(Source.EXT_OR_INT_CACHE.getDir(context, "shared"), "files");
	}

	@Override
	public File getSharedImagesDir() {
		return new File(Source.EXT_OR_INT_CACHE.getDir(context, "shared"), "images");
	}

	@Override
	public File getStickersCacheDir() {
		return new File(Source.EXT_OR_INT_CACHE.getDir(context, "shared"), "stickers_cache");
	}

	@Override
	public File getStickersDir() {
		return new File(Source.EXT_OR_INT_CACHE.getDir(context, "shared"), "stickers");
	}

	@Override
	public File getTranslationsDir() {
		return Source.INTERNAL.getDir(context, "translations");
	}

	@Override
	public File getAccountImagesDir(String login) {
		// getAccountDir cannot return null for EXT_OR_INT_CACHE, so this always yields a path.
		File accountCacheDir = getAccountDir(login, Source.EXT_OR_INT_CACHE);
		return new File(accountCacheDir, "images");
	}

	@Override
	public File getExternalResDir() {
		return Source.EXT_OR_INT_CACHE.getDir(context, "external_res");
	}

	@Override
	public boolean isExternalStorageEnabled() {
		return isExternalStorageReady(context);
	}

	@Override
	public File getAttachmentsDir(String login) {
		// Attachments live only on the external cache; null is returned when it is unavailable,
		// with no internal fallback.
		File accountDataDir = getAccountDir(login, Source.EXT_CACHE);
		if (accountDataDir != null) {
			return new File(accountDataDir, "attachments");
		}
		return null;
	}

	@Override
	public File getAttachmentFile(String login, String folderId, String itemId) {
		// A relative path matching the layout under getAttachmentsDir: accounts/<hash of
		// login>/attachments/<hash of folderId>/itemId, with itemId used unhashed.
		return new File("accounts" + File.separator +
				toHashedName(login) + File.separator +
				"attachments" + File.separator +
				toHashedName(folderId) + File.separator +
				itemId);
	}

	@Override
	public File getCacheDirFor(File dir) {
		// The given path is recreated under the external cache; null when external storage is not
		// ready.
		return Source.EXT_CACHE.getDir(context, dir.getPath());
	}

	@Override
	public File getAttachmentSubDir(String login, String folderId, String itemId) {
		File attachmentsDir = getAttachmentsDir(login);
		if (attachmentsDir != null) {
			// File normalizes away the trailing separator, giving <attachments>/<hash of
			// folderId>/itemId.
			return new File(attachmentsDir, toHashedName(folderId) + File.separator +
					itemId + File.separator);
		}
		return null;
	}

	private static String toHashedName(String name) {
		String md5 = MD5.hash(name);
		// A null or empty hash throws. This makes every account-path method throw instead of
		// producing a folder with an empty name.
		if (TextUtils.isEmpty(md5)) {
			throw new IllegalArgumentException();
		}
		return md5;
	}

	@Override
	public File getRemoteDir(String login) {
		File accountDir = getAccountDir(login, Source.EXT_FILE);
		if (accountDir == null) {
			return null;
		}
		return new File(accountDir, "remote");
	}

	@Override
	public File getExtAttachmentsDir() {
		// The leading and trailing slashes are normalized by File, giving <external
		// files>/ext_attachments, or null if external storage is unavailable.
		File file = Source.EXT_FILE.getDir(context, "/ext_attachments/");
		return file != null ? file : null;
	}

	@Override
	@Deprecated
	public File getDownloadDir() {
		// Points at the public Download folder without checking whether external storage is ready.
		return new File(Environment.getExternalStorageDirectory(), "Download");
	}

	@Override
	public File getRadarDir() {
		return Source.INTERNAL.getDir(context, "radar");
	}

	@Override
	public String resolveInternalPath(String path) {
		return new File(context.getFilesDir().getAbsolutePath(), path).getAbsolutePath();
	}

	/**
	 * The single readiness check that the external sources and isExternalStorageEnabled share.
	 */
	private static boolean isExternalStorageReady(Context context) {
		return FileUtils.isExternalStorageAvailable(context);
	}
}
