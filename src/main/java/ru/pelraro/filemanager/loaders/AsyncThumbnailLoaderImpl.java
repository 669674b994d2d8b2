/*
 * A process-wide thumbnail loader that passes each request to the app's default image loader and
 * turns the outcome into a ThumbnailLoadCallback call. The instance is created on the first
 * getInstance call and keeps the application context. The downsample strategy set on it applies to
 * every later load.
 */
package ru.pelraro.filemanager.loaders;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import ru.pelraro.filemanager.thumbsource.Thumbnail;
import ru.pelraro.imageloader.BitmapDownloadedCallbackDelegate;
import ru.pelraro.imageloader.DownsampleStrategyWrapper;
import ru.pelraro.imageloader.ImageLoader;
import ru.pelraro.imageloader.ImageLoaderRepository;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.Locator;

@LogConfig(logTag = "AsyncThumbnailLoader", logLevel = Level.D)
public class AsyncThumbnailLoaderImpl implements AsyncThumbnailLoader {

	/**
	 * Starts as DEFAULT. setDownsampleStrategy may replace it, even with null, which load then
	 * maps back to DEFAULT.
	 */
	private DownsampleStrategyWrapper downsampleStrategy = DownsampleStrategyWrapper.DEFAULT;
	private ImageLoader imageLoader;
	private Context context;
	private static AsyncThumbnailLoaderImpl instance;

	private AsyncThumbnailLoaderImpl(Context context) {
		this.context = context;
		imageLoader = Locator.from(this.context).locate(ImageLoaderRepository.class).getDefaultImageLoader();
	}

	public static AsyncThumbnailLoader getInstance(Context context) {
		if (instance == null) {
			// Wrapping the application context means the singleton never keeps a reference to an
			// Activity passed in by the first caller.
			instance = new AsyncThumbnailLoaderImpl(context.getApplicationContext());
		}
		return instance;
	}

	@Override
	public void setDownsampleStrategy(DownsampleStrategyWrapper strategy) {
		downsampleStrategy = strategy;
	}

	@Override
	public <Target extends ImageView> void load(final Thumbnail thumbnail, final Target imageView, int reqWidth,
			int reqHeight, final ThumbnailLoadCallback callback, long tag) {
		final DownsampleStrategyWrapper strategy = (downsampleStrategy != null) ? downsampleStrategy :
				DownsampleStrategyWrapper.DEFAULT;
		imageLoader.loadBitmapView(thumbnail.getContentUriString(), imageView,
				new BitmapDownloadedCallbackDelegate() {

					@Override
					public void onBitmapReady(Bitmap bitmap) {
						// The decoded bitmap is wrapped with the target view's resources, so the
						// drawable uses that view's display density.
						callback.onThumbnailLoaded(new BitmapDrawable(imageView.getResources(), bitmap), thumbnail,
								imageView);
					}

					@Override
					public void onDrawableReady(Drawable placeHolder) {
						// When only a placeholder drawable arrives, the callback gets a null
						// drawable, and the placeholder itself is not passed on.
						callback.onThumbnailLoaded(null, thumbnail, imageView);
					}
				}, strategy, reqWidth, reqHeight, context, null);
	}
}
