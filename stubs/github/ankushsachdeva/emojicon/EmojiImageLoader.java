// Stand-in for the emoji keyboard library: the app's image loader for stickers.
package github.ankushsachdeva.emojicon;

import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

public interface EmojiImageLoader {
    /** Loads a sticker into a view, telling the image's size once it is known. */
    void a(int width, int height, String url, ImageView imageView, DimensionResolvedCallback callback);

    /** Loads a sticker as a drawable for the given view. */
    void a(String url, StickerLoadCallback callback, View view);

    interface DimensionResolvedCallback {
        void a(Point size);
    }

    interface StickerLoadCallback {
        void a();

        void a(Drawable drawable);
    }
}
