/*
 * A loader that reads the thumbnail list off the main thread, caches it, and reloads when the
 * media store's image or video tables change. onStartLoading delivers any cached list, registers a
 * ContentObserver once, and forces a load when needed. The observer's change signal feeds back
 * into that same path. onReset drops the cache and unregisters the observer.
 */
package ru.pelraro.filemanager.loaders;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;
import android.provider.MediaStore;

import androidx.loader.content.AsyncTaskLoader;

import java.util.List;

import ru.pelraro.filemanager.thumbsource.Thumbnail;
import ru.pelraro.filemanager.thumbsource.ThumbnailSource;

public class ThumbnailsLoader extends AsyncTaskLoader<List<Thumbnail>> {
	private ContentObserver galleryObserver;
	private List<Thumbnail> thumbnails;

	private final ThumbnailSource source;
	private ThumbnailSource.Selection selection;

	public ThumbnailsLoader(Context context, ThumbnailSource thumbnailSource, ThumbnailSource.Selection selection) {
		super(context);
		source = thumbnailSource;
		this.selection = selection;
	}

	@Override
	protected void onReset() {
		// Cancels any running load before the cached list and the observer are dropped.
		onStopLoading();
		thumbnails = null;
		if (galleryObserver != null) {
			getContext().getContentResolver().unregisterContentObserver(galleryObserver);
			galleryObserver = null;
		}
	}

	@Override
	protected void onStopLoading() {
		cancelLoad();
	}

	@Override
	public void deliverResult(List<Thumbnail> thumbnails) {
		deliverThumbnails(thumbnails);
	}

	public void deliverThumbnails(List<Thumbnail> thumbnails) {
		if (isReset()) {
			// The loader has been reset, the result is dropped
			return;
		}
		// The list is cached even while stopped, so the next onStartLoading can hand it out
		// without querying again.
		this.thumbnails = thumbnails;
		if (isStarted()) {
			// If the Loader is currently started, we can immediately
			// deliver its results.
			super.deliverResult(thumbnails);
		}
	}

	@Override
	public List<Thumbnail> loadInBackground() {
		return loadThumbnails();
	}

	public List<Thumbnail> loadThumbnails() {
		// A null selection means every bucket; otherwise only the selected buckets are queried.
		return this.selection == null ? source.getThumbnails() : source.getThumbnails(this.selection);
	}

	/**
	 * Handles a request to start the Loader.
	 */
	@Override
	protected void onStartLoading() {
		if (thumbnails != null) {
			// If we currently have a result available, deliver it
			// immediately.
			deliverThumbnails(thumbnails);
		}

		if (galleryObserver == null) {
			galleryObserver = new GalleryObserver();
			getContext().getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					false, galleryObserver);
			getContext().getContentResolver().registerContentObserver(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
					false, galleryObserver);
		}

		// Reloads when a change was recorded while the loader was stopped, or on the first start
		// when nothing is cached.
		if (takeContentChanged() || thumbnails == null) {
			forceLoad();
		}
	}

	private class GalleryObserver extends ContentObserver {

		private GalleryObserver() {
			// new Handler() binds to the looper of the thread that starts the loader, so change
			// callbacks run on that thread.
			super(new Handler());
		}

		@Override
		public void onChange(boolean selfChange) {
			onContentChanged();
		}
	}

}
