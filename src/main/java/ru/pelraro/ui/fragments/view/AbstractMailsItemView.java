/*
 * The constructor sets up the divider paint once, and an alignment field picks the edge.
 * setDividerAlignment triggers a redraw, and onDraw paints the line across the full width. onDraw
 * runs before the children are drawn, so children that reach the edge cover the line.
 */
package ru.pelraro.ui.fragments.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import com.my.mail.R;

/**
 * The base of a row of the mail list: the row draws a thin divider line along its top or bottom
 * edge (at the bottom unless told otherwise).
 */
public abstract class AbstractMailsItemView extends FrameLayout {

    public enum DividerAlignment {
        TOP, BOTTOM
    }

    private final Paint dividerPaint = new Paint();
    private DividerAlignment dividerAlignment = DividerAlignment.BOTTOM;

    public AbstractMailsItemView(Context context) {
        this(context, null);
    }

    public AbstractMailsItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AbstractMailsItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A ViewGroup skips onDraw by default; without this call the divider would not be painted.
        setWillNotDraw(false);
        dividerPaint.setColor(ContextCompat.getColor(context, R.color.divider));
        // One density unit wide but never under one pixel: density 2.0 gives 2 px, density 0.75
        // gives 1 px.
        dividerPaint.setStrokeWidth(Math.max(1f, getResources().getDisplayMetrics().density));
    }

    public DividerAlignment getDividerAlignment() {
        return dividerAlignment;
    }

    public void setDividerAlignment(DividerAlignment dividerAlignment) {
        this.dividerAlignment = dividerAlignment;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The line is centred half a stroke inside the edge so the whole stroke stays in the view.
        // A 2 px stroke on a 100 px row draws at y 99 for BOTTOM and at y 1 for TOP.
        float half = dividerPaint.getStrokeWidth() / 2;
        float y = dividerAlignment == DividerAlignment.TOP ? half : getHeight() - half;
        canvas.drawLine(0, y, getWidth(), y, dividerPaint);
    }
}
