package ru.pelraro.filemanager.thumbsource;

import android.content.Context;
import android.graphics.BitmapFactory;

import ru.pelraro.imageloader.ImageLoader;
import ru.pelraro.imageloader.ImageLoaderRepository;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.Locator;
import ru.pelraro.utils.MemoryUtils;

/**
 * Checks decodability of bitmaps from their bounds-only decode result.
 */
@LogConfig(logTag = "BitmapLoader", logLevel = Level.D)
public class BitmapLoader implements BitmapSource {
	private final Context appContext;
	private final ImageLoader imageLoader;
	private static final Log LOG = Log.getLog(BitmapLoader.class);

	public BitmapLoader(Context context) {
		appContext = context.getApplicationContext();
		imageLoader = Locator.from(context).locate(ImageLoaderRepository.class).getDefaultImageLoader();
	}

	/**
	 * <p>
	 * {@link BitmapFactory} can decode the bitmap metadata(height, width,...) without restrictions but may fail on the
	 * actual pixels.<br/>
	 * BMP images are only accepted if they fit into 1/4 of the app's memory limit.
	 * 
	 * @return true if the bitmap is actually decode-able by BitmapFactory
	 */
	public static boolean isDecodable(BitmapFactory.Options options) {
		// Only BMP is limited. Any other MIME type, including a null one, passes.
		return isNotBmp(options) || hasEnoughMemory(options);
	}

	private static boolean hasEnoughMemory(BitmapFactory.Options options) {
		// The quarter of the limit is divided by 4 again, so the pixel count is compared with one
		// sixteenth of it. Example: 268,435,456 → 67,108,864 → 16,777,216, so a 4096×4096 BMP just
		// passes. The long cast keeps width × height from overflowing int.
		return ((long) (MemoryUtils.getMaxMemory() * 0.25f) / 4) >= ((long) options.outWidth * options.outHeight);
	}

	private static boolean isNotBmp(BitmapFactory.Options options) {
		return !"image/bmp".equals(options.outMimeType);
	}
}
