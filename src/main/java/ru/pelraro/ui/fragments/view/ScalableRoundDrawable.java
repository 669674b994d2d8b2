package ru.pelraro.ui.fragments.view;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;

import ru.pelraro.imageloader.RoundDrawable;

/**
 * A RoundDrawable whose bitmap is scaled to its bounds: the shader matrix and the corner radius
 * (given for the bitmap's own size) follow each bounds change.
 */
public class ScalableRoundDrawable extends RoundDrawable {

    private final float bitmapCornerRadius;

    public ScalableRoundDrawable(Bitmap bitmap, float cornerRadius) {
        super(bitmap, cornerRadius, 0);
        this.bitmapCornerRadius = cornerRadius;
    }

    @Override
    public void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        Bitmap bitmap = getBitmap();
        if (bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0 || bounds.isEmpty()) {
            return;
        }
        float scaleX = (float) bounds.width() / bitmap.getWidth();
        float scaleY = (float) bounds.height() / bitmap.getHeight();
        Matrix matrix = new Matrix();
        matrix.setScale(scaleX, scaleY);
        matrix.postTranslate(bounds.left, bounds.top);
        setMatrix(matrix);
        setCornerRadius(bitmapCornerRadius * Math.min(scaleX, scaleY));
    }
}
