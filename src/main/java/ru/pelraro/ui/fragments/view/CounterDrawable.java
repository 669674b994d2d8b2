/*
 * Draws the count in bold white through the paint held by TextDrawable, in a square 24 dp wide.
 * setCount redraws only when the value changes. setTint recolours that same paint, so the white
 * set here lasts only until a tint arrives.
 */
package ru.pelraro.ui.fragments.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

/**
 * The navigation icon of a mails list: the count of unread mails, drawn as text centred in its
 * bounds. A count of 0 or less draws nothing; counts above 99 are shown as "99+".
 */
public class CounterDrawable extends TextDrawable {

    private static final long MAX_SHOWN_COUNT = 99L;

    private final int size;
    private long count;

    public CounterDrawable(Context context) {
        super(null, createPaint(context.getResources().getDisplayMetrics().density));
        // At density 3 the icon reports 72×72 px.
        size = Math.round(24 * context.getResources().getDisplayMetrics().density);
    }

    private static Paint createPaint(float density) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        paint.setTextSize(14 * density);
        paint.setColor(0xFFFFFFFF);
        return paint;
    }

    public void setCount(long count) {
        // Setting an equal count causes no redraw.
        if (this.count != count) {
            this.count = count;
            invalidateSelf();
        }
    }

    public long getCount() {
        return count;
    }

    @Override
    public void draw(Canvas canvas) {
        if (count <= 0) {
            return;
        }
        // A count of 150 gives "99+" and 7 gives "7". The comparison is made on the long, so large
        // counts need no cast.
        String text = count > MAX_SHOWN_COUNT ? MAX_SHOWN_COUNT + "+" : String.valueOf(count);
        Rect bounds = getBounds();
        canvas.drawText(text, bounds.exactCenterX(), baseline(bounds), paint);
    }

    @Override
    public int getIntrinsicWidth() {
        return size;
    }

    @Override
    public int getIntrinsicHeight() {
        return size;
    }

    @Override
    public void setTint(int tintColor) {
        // Replaces the white set in createPaint.
        paint.setColor(tintColor);
        invalidateSelf();
    }
}
