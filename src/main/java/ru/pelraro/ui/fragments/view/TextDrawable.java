package ru.pelraro.ui.fragments.view;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Draws one line of text with the given paint, from the left of its bounds and centred
 * vertically in them.
 */
public class TextDrawable extends Drawable {

    private final String text;
    protected final Paint paint;

    public TextDrawable(String text, Paint paint) {
        this.text = text;
        this.paint = paint;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        canvas.drawText(text, bounds.left, baseline(bounds), paint);
    }

    /**
     * The baseline that centres a line of the paint's text vertically in the bounds.
     */
    protected float baseline(Rect bounds) {
        Paint.FontMetrics metrics = paint.getFontMetrics();
        return bounds.exactCenterY() - (metrics.ascent + metrics.descent) / 2;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
