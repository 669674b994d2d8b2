/*
 * Receives a loaded preview meant for a holder's ImageView and fits the holder's aspect layout to
 * it before showing the image. The holder and the width bounds are fixed at construction, while
 * the height is read from the layout at load time.
 */
package ru.pelraro.ui.fragments.mailbox.newmail.filepicker;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import ru.pelraro.filemanager.thumbsource.Thumbnail;
import ru.pelraro.filemanager.loaders.ThumbnailLoadCallback;

/**
 * Puts a loaded thumbnail into its tile, while the tile still shows that view: the tile takes the
 * picture's proportions, kept between the narrowest and the widest tile.
 */
public class FilepickerThumbnailLoadCallback implements ThumbnailLoadCallback {

    private final ThumbnailsAdapter.ThumbnailHolder holder;
    private final int minWidth;
    private final int maxWidth;

    public FilepickerThumbnailLoadCallback(ThumbnailsAdapter.ThumbnailHolder holder, int minWidth, int maxWidth) {
        this.holder = holder;
        this.minWidth = minWidth;
        this.maxWidth = maxWidth;
    }

    @Override
    public void onThumbnailLoaded(BitmapDrawable drawable, Thumbnail thumbnail, ImageView imageView) {
        // A load for a view that the holder no longer shows is dropped, and so is a missing
        // drawable.
        if (drawable == null || imageView != holder.getThumbnailView()) {
            return;
        }
        int height = holder.getAspectLayout().getHeight();
        int width = drawable.getIntrinsicWidth();
        int drawableHeight = drawable.getIntrinsicHeight();
        // If the layout has not been measured yet, or the drawable has no intrinsic size, the
        // current ratio is kept, but the image is still set.
        if (height > 0 && width > 0 && drawableHeight > 0) {
            float ratio = (float) width / drawableHeight;
            float minRatio = (float) minWidth / height;
            float maxRatio = (float) maxWidth / height;
            // Clamping keeps the width between minWidth and maxWidth at this height. Example: with
            // height 200, min 100 and max 400, a 1000×250 picture has ratio 4, which is clamped to
            // 2, so the tile is 400 wide.
            holder.getAspectLayout().setAspectRatio(Math.max(minRatio, Math.min(maxRatio, ratio)));
        }
        holder.getThumbnailView().setImageDrawable(drawable);
    }
}
