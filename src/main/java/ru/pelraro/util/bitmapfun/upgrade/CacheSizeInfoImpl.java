/*
 * Reports two cache sizes: the entry count of the data manager's cache and the image loader's
 * cache size, which it finds through the service locator.
 */
package ru.pelraro.util.bitmapfun.upgrade;

import android.content.Context;

import ru.pelraro.MailApplication;
import ru.pelraro.imageloader.CacheSizeInfo;
import ru.pelraro.imageloader.ImageLoaderRepository;
import ru.pelraro.utils.Locator;

public class CacheSizeInfoImpl implements CacheSizeInfo {
	private final MailApplication application;

	public CacheSizeInfoImpl(Context context) {
		// The cast means the context's application object must be a MailApplication, or
		// construction throws ClassCastException.
		application = (MailApplication) context.getApplicationContext();
	}

	public static CacheSizeInfo create(Context context) {
		return new CacheSizeInfoImpl(context);
	}

	@Override
	public int getDataCacheSize() {
		return application.getDataManager().getCache().sizeAll();
	}

	@Override
	public long getImageCacheSize() {
		ImageLoaderRepository imageLoader = Locator.from(application).locate(ImageLoaderRepository.class);
		return imageLoader.getCacheSize();
	}
}
