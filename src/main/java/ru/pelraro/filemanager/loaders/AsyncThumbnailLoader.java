/*
 * Contract for asynchronous thumbnail loading: a downsample strategy is set once, then each load
 * call fills an ImageView and reports through a callback.
 */
package ru.pelraro.filemanager.loaders;

import android.widget.ImageView;

import ru.pelraro.filemanager.thumbsource.Thumbnail;
import ru.pelraro.imageloader.DownsampleStrategyWrapper;

public interface AsyncThumbnailLoader {

	void setDownsampleStrategy(DownsampleStrategyWrapper strategy);

	<Target extends ImageView> void load(Thumbnail thumbnail, Target imageView, int reqWidth, int reqHeight,
			ThumbnailLoadCallback callback, long tag);
}
