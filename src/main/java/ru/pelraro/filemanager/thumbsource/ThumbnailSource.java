/*
 * Supplies media thumbnails: all of them, capped to a count, or restricted to chosen bucket ids.
 */
package ru.pelraro.filemanager.thumbsource;

import java.util.List;

public interface ThumbnailSource extends BitmapSource {
	public interface Selection {
		Long[] getBucketIds();
	}

	List<Thumbnail> getThumbnails();

	List<Thumbnail> getThumbnails(int limit);

	List<Thumbnail> getThumbnails(Selection selection);
}
