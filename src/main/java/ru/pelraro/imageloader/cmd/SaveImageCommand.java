/*
 * Writes a bitmap as a PNG and reports the resulting Uri inside a CommandStatus, run on the
 * FILE_IO executor. saveImage picks one of three paths. On Android Q and later, a content Uri
 * equal to the MediaStore Downloads collection gets a new pending entry that is written and then
 * published, and any other content Uri is written in place. Everything else is treated as a
 * directory path where a file with a non-clashing name is created. Both content paths share
 * writeBitmap as their write step.
 */
package ru.pelraro.imageloader.cmd;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.OutputStream;
import java.util.Objects;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.FileUtils;
import ru.pelraro.utils.IOUtils;
import ru.pelraro.utils.SdkUtils;
import ru.pelraro.utils.UriUtils;

@LogConfig(logTag = "SaveImageCommand")
public class SaveImageCommand extends Command<SaveImageCommand.Params, CommandStatus<Uri>> {

	private static final Log log = Log.getLog(SaveImageCommand.class);

	private final ContentResolver resolver;

	public SaveImageCommand(ContentResolver resolver, Params params) {
		super(params);
		this.resolver = resolver;
	}

	@Override
	protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
		return selector.getExecutor("FILE_IO");
	}

	@Override
	protected CommandStatus<Uri> onExecute(ExecutorSelector selector) {
		return saveImage(selector);
	}

	protected CommandStatus<Uri> saveImage(ExecutorSelector selector) {
		Uri fileUri = getParams().uri;
		// Both checks are needed for the MediaStore routes; below Q even a content Uri goes to
		// saveToFile, which uses its path as a directory.
		if (SdkUtils.isAtLeastQ() && UriUtils.isContentUri(fileUri)) {
			// Only the exact collection Uri takes the insert route; an item Uri inside Downloads
			// is written in place.
			if (MediaStore.Downloads.EXTERNAL_CONTENT_URI.equals(fileUri)) {
				return saveToDownloads();
			} else {
				return saveToContentUri();
			}
		} else {
			return saveToFile();
		}
	}

	private CommandStatus<Uri> saveToDownloads() {
		Uri pendingUri = insertPendingDownload();
		if (pendingUri == null) {
			// A null from insert means no entry was created, so ERROR carries the requested
			// collection Uri rather than an item.
			return new CommandStatus.ERROR<>(getParams().uri);
		}

		boolean success = writeBitmap(pendingUri);
		if (!success) {
			// Removes the pending entry when writing fails, so no empty item is left behind.
			resolver.delete(pendingUri, null, null);
			return new CommandStatus.ERROR<>(pendingUri);
		}

		// Clearing IS_PENDING makes the item visible to other apps. If no row was updated it stays
		// pending and ERROR carries its Uri.
		boolean published = markNotPending(pendingUri);
		if (published) {
			return new CommandStatus.OK<>(pendingUri);
		}

		return new CommandStatus.ERROR<>(pendingUri);
	}

	private CommandStatus<Uri> saveToContentUri() {
		SaveImageCommand.Params params = getParams();
		if (writeBitmap(params.uri)) {
			return new CommandStatus.OK<>(params.uri);
		}
		return new CommandStatus.ERROR<>(params.uri);
	}

	private CommandStatus<Uri> saveToFile() {
		Closeable out = null;
		try {
			SaveImageCommand.Params params = getParams();
			// The Uri's path is the target directory and fileName the wanted name;
			// resolveUniqueFile picks a new name rather than overwriting.
			File file = resolveUniqueFile(params.uri.getPath(), params.fileName);
			out = new FileOutputStream(file);
			// PNG is lossless, so the quality value 100 has no effect; a false from compress gives
			// ERROR without a Uri.
			if (!params.bitmap.compress(Bitmap.CompressFormat.PNG, 100, (OutputStream) out)) {
				return new CommandStatus.ERROR<>();
			}
			return new CommandStatus.OK<>(Uri.fromFile(file));
		} catch (FileNotFoundException e) {
			log.e("Exception when was saving file to path", e);
			return new CommandStatus.ERROR<>();
		} finally {
			if (out != null) {
				IOUtils.closeQuietly(out);
			}
		}
	}

	private ContentValues buildContentValues() {
		Params params = getParams();
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.TITLE, params.fileName);
		values.put(MediaStore.Images.Media.DISPLAY_NAME, params.fileName);
		values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
		// IS_PENDING 1 keeps the new entry hidden until markNotPending sets it to 0.
		values.put(MediaStore.Images.Media.IS_PENDING, 1);
		// The size is the bitmap's in-memory allocation in bytes, not the length of the encoded
		// PNG.
		values.put(MediaStore.Images.Media.SIZE, params.bitmap.getAllocationByteCount());
		return values;
	}

	private Uri insertPendingDownload() {
		ContentValues values = buildContentValues();
		return resolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, values);
	}

	/**
	 * Returns true only when the stream opened and the bitmap was written. A FileNotFoundException
	 * is logged and gives false; other exceptions propagate.
	 */
	private boolean writeBitmap(Uri uri) {
		OutputStream outputStream = null;
		boolean isSuccess = false;
		try {
			outputStream = resolver.openOutputStream(uri);
			isSuccess = getParams().bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
		} catch (FileNotFoundException e) {
			log.e("Error when tried to write image to Uri", e);
		} finally {
			IOUtils.closeQuietly(outputStream);
		}
		return isSuccess;
	}

	private boolean markNotPending(Uri uri) {
		ContentValues values = new ContentValues();
		String where = null;
		String[] selectionArgs = null;
		values.put(MediaStore.Images.Media.IS_PENDING, 0);
		// Null selection and arguments target just the item Uri; true when at least one row
		// changed.
		return resolver.update(uri, values, where, selectionArgs) > 0;
	}

	// Appends a number in parentheses to the name when the file already exists
	private File resolveUniqueFile(String filesPath, String fileName) {
		File file = new File(filesPath, fileName);
		if (!file.exists()) {
			return file;
		}

		String name = FileUtils.getNameWithoutExtension(file.getName());
		String patternForBuild = name + "(";
		File parentFile = file.getParentFile();
		File[] filesWithSameName = parentFile.listFiles(new Filter(patternForBuild));
		// listFiles gives null when the directory cannot be listed, which yields number 0.
		// Otherwise the number is the count of matching names plus one.
		int newNumber = filesWithSameName == null ? 0 : filesWithSameName.length + 1;
		String ext = FileUtils.getExtension(fileName);
		String patternForFormat = filenamePattern(ext);
		// With an empty extension, the shorter pattern drops the last %s, and String.format
		// ignores the unused argument.
		String newFileName = String.format(patternForFormat, name, newNumber, ext);
		return new File(parentFile, newFileName);
	}

	private String filenamePattern(String ext) {
		if (!TextUtils.isEmpty(ext)) {
			return "%s(%d)%s"; //	filename(number).ext
		}
		return "%s(%d)"; //	filename(number)
	}

	/**
	 * Keeps names starting with the prefix: "photo(" matches "photo(2).png" but not "photo.png" or
	 * "photograph.png".
	 */
	private static class Filter implements FilenameFilter {

		private final String prefix;

		public Filter(String prefix) {
			this.prefix = prefix;
		}

		@Override
		public boolean accept(File dir, String name) {
			return name.startsWith(prefix);
		}
	}

	/**
	 * Bitmap, destination Uri (a collection, an item or a directory path) and file name; all three
	 * take part in equality and the hash.
	 */
	public static class Params {

		private final Bitmap bitmap;
		private final Uri uri;
		private final String fileName;

		public Params(Bitmap bitmap, Uri uri, String fileName) {
			this.bitmap = bitmap;
			this.uri = uri;
			this.fileName = fileName;
		}

		@Override
		public boolean equals(Object o) {
			if (this == o)
				return true;
			if (o == null || getClass() != o.getClass())
				return false;
			Params params = (Params) o;
			if (!Objects.equals(bitmap, params.bitmap))
				return false;
			if (!Objects.equals(fileName, params.fileName))
				return false;
			return Objects.equals(uri, params.uri);
		}

		@Override
		public int hashCode() {
			int result = bitmap != null ? bitmap.hashCode() : 0;
			result = 31 * result + (uri != null ? uri.hashCode() : 0);
			result = 31 * result + (fileName != null ? fileName.hashCode() : 0);
			return result;
		}
	}
}
