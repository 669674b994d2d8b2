package ru.pelraro.logic.cmd;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import ru.pelraro.logic.content.MailAttacheEntry;
import ru.pelraro.logic.content.MailAttacheEntryLocalFile;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * Works out how large a letter's local attachments would be with their images scaled down: for
 * every scale the images larger than it are written scaled (as JPEG, in the cache) under their own
 * names, so that the one the user picks can replace the originals at once. A cancelled command
 * stops between images.
 */
@LogConfig(logLevel = Level.D, logTag = "CalcImageAttachSizes")
public class CalcImageAttachSizes extends Command<List<MailAttacheEntry>, CalcImageAttachSizes.AttachScalesData> {

	private static final Log log = Log.getLog(CalcImageAttachSizes.class);
	private static final int JPEG_QUALITY = 85;

	/**
	 * The scales offered, by the longest side of the scaled image in pixels.
	 */
	public enum Scale {
		SMALL(640),
		MEDIUM(1280),
		LARGE(1920);

		private final int maxSide;

		Scale(int maxSide) {
			this.maxSide = maxSide;
		}

		public int getMaxSide() {
			return maxSide;
		}
	}

	private final Context context;

	public CalcImageAttachSizes(Context context, MailboxContext mailboxContext, List<MailAttacheEntry> entries) {
		super(entries);
		this.context = context.getApplicationContext();
	}

	@Override
	protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
		return selector.getExecutor("FILE_IO");
	}

	@Override
	protected AttachScalesData onExecute(ExecutorSelector selector) {
		List<MailAttacheEntry> entries = getParams();
		long originalSize = 0;
		for (MailAttacheEntry entry : entries) {
			originalSize += entry.getFileSizeInBytes();
		}
		AttachScalesData data = new AttachScalesData(originalSize);
		for (Scale scale : Scale.values()) {
			List<MailAttacheEntry> scaled = new ArrayList<>();
			long total = 0;
			for (MailAttacheEntry entry : entries) {
				if (isCancelled()) {
					return data;
				}
				MailAttacheEntry scaledEntry = isImage(entry) ? scale(entry, scale) : null;
				if (scaledEntry != null) {
					scaled.add(scaledEntry);
					total += scaledEntry.getFileSizeInBytes();
				} else {
					total += entry.getFileSizeInBytes();
				}
			}
			data.put(scale, scaled, total);
		}
		return data;
	}

	private static boolean isImage(MailAttacheEntry entry) {
		String type = entry.getContentType();
		return entry.getUri() != null && type != null && type.startsWith("image/") && !type.equals("image/gif");
	}

	/**
	 * The entry's image scaled down to the scale, or null when it is not larger than the scale, or
	 * cannot be read, or the scaled file would not be smaller.
	 */
	private MailAttacheEntry scale(MailAttacheEntry entry, Scale scale) {
		ContentResolver resolver = context.getContentResolver();
		Uri uri = Uri.parse(entry.getUri());
		try {
			BitmapFactory.Options bounds = new BitmapFactory.Options();
			bounds.inJustDecodeBounds = true;
			decode(resolver, uri, bounds);
			int longest = Math.max(bounds.outWidth, bounds.outHeight);
			if (longest <= scale.getMaxSide()) {
				return null;
			}
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = sampleSize(longest, scale.getMaxSide());
			Bitmap sampled = decode(resolver, uri, options);
			if (sampled == null) {
				return null;
			}
			float factor = (float) scale.getMaxSide() / Math.max(sampled.getWidth(), sampled.getHeight());
			Bitmap bitmap = factor < 1f
					? Bitmap.createScaledBitmap(sampled, Math.round(sampled.getWidth() * factor),
							Math.round(sampled.getHeight() * factor), true)
					: sampled;
			File file = writeJpeg(bitmap, scale, entry.getFullName());
			if (bitmap != sampled) {
				bitmap.recycle();
			}
			sampled.recycle();
			if (file.length() >= entry.getFileSizeInBytes()) {
				return null;
			}
			return new MailAttacheEntryLocalFile(file.length(), entry.getFullName(), Uri.fromFile(file));
		} catch (IOException | RuntimeException e) {
			log.w("Failed to scale " + entry.getFullName(), e);
			return null;
		}
	}

	private static Bitmap decode(ContentResolver resolver, Uri uri, BitmapFactory.Options options) throws IOException {
		InputStream in = resolver.openInputStream(uri);
		if (in == null) {
			throw new IOException("no stream for " + uri);
		}
		try {
			return BitmapFactory.decodeStream(in, null, options);
		} finally {
			in.close();
		}
	}

	/**
	 * The largest power of two that keeps the decoded image at least as large as the scale.
	 */
	private static int sampleSize(int longest, int maxSide) {
		int sampleSize = 1;
		while (longest / (sampleSize * 2) >= maxSide) {
			sampleSize *= 2;
		}
		return sampleSize;
	}

	private File writeJpeg(Bitmap bitmap, Scale scale, String name) throws IOException {
		File dir = new File(new File(context.getCacheDir(), "scaled_attaches"), scale.name().toLowerCase());
		if (!dir.isDirectory() && !dir.mkdirs()) {
			throw new IOException("cannot create " + dir);
		}
		File file = new File(dir, name);
		OutputStream out = new FileOutputStream(file);
		try {
			bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out);
		} finally {
			out.close();
		}
		return file;
	}

	/**
	 * For every scale, the attachments it scales down (under their own names) and the letter's
	 * size with them; and the size with the originals.
	 */
	public static class AttachScalesData implements Serializable {

		private static final long serialVersionUID = -4105771218434011536L;

		private final long originalSize;
		private final Map<Scale, ArrayList<MailAttacheEntry>> scaledAttachments = new EnumMap<>(Scale.class);
		private final Map<Scale, Long> sizes = new EnumMap<>(Scale.class);

		public AttachScalesData(long originalSize) {
			this.originalSize = originalSize;
		}

		void put(Scale scale, List<MailAttacheEntry> scaled, long size) {
			scaledAttachments.put(scale, new ArrayList<>(scaled));
			sizes.put(scale, size);
		}

		public long getOriginalSize() {
			return originalSize;
		}

		/**
		 * True when some image would be scaled down at some scale.
		 */
		public boolean hasScaledAttachments() {
			for (List<MailAttacheEntry> scaled : scaledAttachments.values()) {
				if (!scaled.isEmpty()) {
					return true;
				}
			}
			return false;
		}

		public ArrayList<MailAttacheEntry> getScaledAttachments(Scale scale) {
			ArrayList<MailAttacheEntry> scaled = scaledAttachments.get(scale);
			return scaled != null ? scaled : new ArrayList<MailAttacheEntry>();
		}

		public long getSize(Scale scale) {
			Long size = sizes.get(scale);
			return size != null ? size : originalSize;
		}
	}
}
