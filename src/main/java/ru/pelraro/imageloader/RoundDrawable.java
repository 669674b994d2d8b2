/*
 * Draws a bitmap through a clamped BitmapShader into a rounded rectangle inset from the drawable's
 * bounds by a margin. The intrinsic size is the bitmap's size. The shader maps the bitmap at its
 * own scale unless setMatrix supplies a local matrix. Its constant state builds new drawables over
 * the same Bitmap with the current radius and margin.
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
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public class RoundDrawable extends Drawable {
    private static final boolean USE_VIGNETTE = false;

    /**
     * The drawing area, recomputed only in onBoundsChange from the bounds and the margin at that
     * moment.
     */
    private final RectF mRect = new RectF();
    private final BitmapShader mBitmapShader;
    private final Paint mPaint;
    private final int mWidth;
    private final int mHeight;
    private float mCornerRadius;
    private int mMargin;
    private final Bitmap mBitmap;
    private final RoundDrawableConstantState mConstantState;
    private final Matrix mMatrix = new Matrix();

    public RoundDrawable(Bitmap bitmap, float cornerRadius, int margin) {
        super();
        mCornerRadius = cornerRadius;
        mBitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

        mBitmap = bitmap;
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setFilterBitmap(true);
        mPaint.setShader(mBitmapShader);
        mMargin = margin;
        mWidth = bitmap.getWidth();
        mHeight = bitmap.getHeight();
        mConstantState = new RoundDrawableConstantState();
    }

    public RoundDrawable(BitmapDrawable drawable, float cornerRadius, int margin) {
        this(drawable.getBitmap(), cornerRadius, margin);
    }

    @Override
    public void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        // Each side moves inward by the margin, so bounds 0,0,100,100 with a margin of 4 give
        // 4,4,96,96.
        mRect.set(bounds.left + mMargin, bounds.top + mMargin,
                bounds.right - mMargin, bounds.bottom - mMargin);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawRoundRect(mRect, mCornerRadius, mCornerRadius, mPaint);
    }

    public void setMatrix(Matrix matrix) {
        // The stored copy backs getMatrix. The shader receives the caller's matrix, which sets how
        // the bitmap is positioned and scaled inside the rounded area.
        mMatrix.set(matrix);
        mBitmapShader.setLocalMatrix(matrix);

    }

    public Matrix getMatrix() {
        return mMatrix;
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        mPaint.setColorFilter(cf);
    }

    @Override
    public int getOpacity() {
        // Reported as translucent because the corners and the margin are left unpainted.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public int getIntrinsicWidth() {
        return mWidth;
    }

    @Override
    public int getIntrinsicHeight() {
        return mHeight;
    }

    public float getCornerRadius() {
        return mCornerRadius;
    }

    public void setCornerRadius(float cornerRadius) {
        mCornerRadius = cornerRadius;
        // Redrawn right away, since draw reads the radius on every call.
        invalidateSelf();
    }

    public int getMargin() {
        return mMargin;
    }

    public void setMargin(int margin) {
        mMargin = margin;
    }

    public RectF getRect() {
        return mRect;
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }

    @Override
    public ConstantState getConstantState() {
        return mConstantState;
    }

    private class RoundDrawableConstantState extends ConstantState {
        @Override
        public Drawable newDrawable() {
            // Shares the same Bitmap object rather than a copy. Radius and margin are read at the
            // moment newDrawable runs.
            return new RoundDrawable(mBitmap, getCornerRadius(), mMargin);
        }

        @Override
        public int getChangingConfigurations() {
            // Zero means no configuration change is declared as affecting this state.
            return 0;
        }
    }
}
