/*
 * Receives a loaded thumbnail drawable, or null when none was produced, with its item and view.
 */
package ru.pelraro.filemanager.loaders;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import ru.pelraro.filemanager.thumbsource.Thumbnail;

public interface ThumbnailLoadCallback {
	void onThumbnailLoaded(BitmapDrawable drawable, Thumbnail thumbnail, ImageView imageView);
}
