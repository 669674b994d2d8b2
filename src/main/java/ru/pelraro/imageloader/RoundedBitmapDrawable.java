/*
 * Draws a bitmap into its bounds, either as a plain scaled bitmap or as a rounded rectangle filled
 * through a paint shader, and as a circle when circular is set. onBoundsChange records the bitmap
 * size and marks the geometry dirty. draw calls updateShader, which recomputes destRect and
 * drawRect only while dirty, so placement follows the last bounds change. Alpha, color filter,
 * filtering and dither all live on the one paint that both drawing paths use.
 */
package ru.pelraro.imageloader;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.Gravity;

public abstract class RoundedBitmapDrawable
        extends Drawable {
    Bitmap mBitmap;
    Rect destRect = new Rect();
    private RectF drawRect = new RectF();
    private BitmapShader shader;
    private Paint paint = new Paint();
    private int bitmapWidth;
    private int bitmapHeight;
    private float cornerRadius;
    private Matrix matrix;
    private int scaleType;
    private boolean circular;
    /**
     * Set by onBoundsChange and cleared by updateShader; while it is false, draws reuse the last
     * computed rects.
     */
    private boolean dirty;

    void calculateDestRect(int scaleType, int bitmapWidth, int bitmapHeight, Rect originDestRect, Rect resDestRect) {
        throw new UnsupportedOperationException();
    }

    void updateShader() {
        if (dirty) {
            updateBitmapSize();
            if (circular) {
                // center a square inside the destination rect
                int initSize = Math.min(bitmapWidth, bitmapHeight);
                // The bitmap's shorter side is sized as a square, then the result is cut to its
                // own shorter side and centred. For example, if destRect comes out 300 by 200,
                // finalSize is 200, dx is 50 and dy is 0, which leaves a 200 by 200 square with a
                // corner radius of 100.
                calculateDestRect(scaleType, initSize, initSize, getBounds(), destRect);
                int finalSize = Math.min(destRect.width(), destRect.height());
                int dx = Math.max(0, (destRect.width() - finalSize) / 2);
                int dy = Math.max(0, (destRect.height() - finalSize) / 2);
                destRect.inset(dx, dy);
                cornerRadius = finalSize * 0.5f;
            } else {
                calculateDestRect(scaleType, bitmapWidth, bitmapHeight, getBounds(), destRect);
            }
            drawRect.set(destRect);

            if (shader != null) {
                // The shader maps the whole bitmap onto drawRect: it translates to the rect's
                // top-left corner, then scales each axis by the rect size over the bitmap size. A
                // 100-pixel-wide bitmap in a 200-wide rect scales x by 2.
                matrix.setTranslate(drawRect.left, drawRect.top);
                matrix.preScale(drawRect.width() / mBitmap.getWidth(), drawRect.height() / mBitmap.getHeight());
                shader.setLocalMatrix(matrix);
                paint.setShader(shader);
            }
            dirty = false;
        }
    }
    
    @Override
    public void draw(Canvas canvas) {
        Bitmap bitmap = mBitmap;
        // Without a bitmap nothing is drawn and the dirty geometry is not recomputed.
        if (bitmap == null) {
            return;
        }

        updateShader();

        // Without a shader the bitmap is stretched into destRect with no rounding; with one, the
        // rounded rect is filled by the shader using cornerRadius on both axes.
        if (paint.getShader() == null) {
            canvas.drawBitmap(bitmap, null, destRect, paint);
        } else {
            canvas.drawRoundRect(drawRect, cornerRadius, cornerRadius, paint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        // Invalidating only on a real change avoids redraws when the same alpha is set again.
        if (alpha != paint.getAlpha()) {
            paint.setAlpha(alpha);
            invalidateSelf();
        }
    }

    @Override
    public int getAlpha() {
        return paint.getAlpha();
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        paint.setColorFilter(cf);
        invalidateSelf();
    }

    @Override
    public ColorFilter getColorFilter() {
        return paint.getColorFilter();
    }

    @Override
    public void setFilterBitmap(boolean filter) {
        paint.setFilterBitmap(filter);
        invalidateSelf();
    }

    @Override
    public void setDither(boolean dither) {
        paint.setDither(dither);
        invalidateSelf();
    }

    private void updateCornerRadius() {
        cornerRadius = Math.min(bitmapHeight, bitmapWidth) / 2;
    }

    private void updateBitmapSize() {
        bitmapWidth = mBitmap == null ? 0 : mBitmap.getWidth();
        bitmapHeight = mBitmap == null ? 0 : mBitmap.getHeight();
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        // For circles the radius is set here from the bitmap size. The next draw then resets it
        // from the fitted square, because dirty forces updateShader to recompute.
        updateBitmapSize();
        if (circular) {
            updateCornerRadius();
        }
        dirty = true;
    }
    
    public float getCornerRadius() {
        return cornerRadius;
    }

    @Override
    public int getIntrinsicWidth() {
        // The intrinsic size is the bitmap's own pixel size, and 0 by 0 without a bitmap.
        updateBitmapSize();
        return bitmapWidth;
    }

    @Override
    public int getIntrinsicHeight() {
        updateBitmapSize();
        return bitmapHeight;
    }

    @Override
    public int getOpacity() {
        // OPAQUE is reported only with fill gravity, no circle, a bitmap without alpha, full paint
        // alpha and a radius of at most 0.05; every other case is TRANSLUCENT.
        if (scaleType == Gravity.FILL && !circular && mBitmap != null && !mBitmap.hasAlpha() && paint.getAlpha() >= 255 && !isSignificantRadius(cornerRadius)) {
            return PixelFormat.OPAQUE;
        } else {
            return PixelFormat.TRANSLUCENT;
        }
    }

    private static boolean isSignificantRadius(float r) {
        // Radii up to 0.05 pixels count as square corners.
        return r > 0.05f;
    }

}
