/*
 * Lays out children left to right and starts a new line when the next one does not fit. onMeasure
 * and onLayout use the same wrapping rule and the same childWidth, so the positions match the
 * measured size. Only the label gets the anchor's width as its minimum.
 */
package ru.pelraro.view.letterview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * A row of a letter's header: its label, then the address bubbles, which wrap onto further lines.
 * The label is at least as wide as the anchor, so the labels of the rows line up.
 */
public class LetterView extends ViewGroup {

    /**
     * Kept at child index 0 by setLabel, and skipped by clearAddresses.
     */
    private View label;
    /**
     * Only read for its current width; it is not a child of this view.
     */
    private View anchor;

    public LetterView(Context context) {
        super(context);
    }

    public LetterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The old label is removed first so that there is only one. Adding at index 0 places the new
     * label before any addresses.
     */
    public void setLabel(View label, View anchor) {
        if (this.label != null) {
            removeView(this.label);
        }
        this.label = label;
        this.anchor = anchor;
        addView(label, 0, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /** Removes the addresses, and keeps the label. */
    public void clearAddresses() {
        // Goes from the end so that removing a child does not shift the indices still to be
        // visited.
        for (int i = getChildCount() - 1; i >= 0; i--) {
            if (getChildAt(i) != label) {
                removeViewAt(i);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        // With no width limit, everything stays on one line.
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            maxWidth = Integer.MAX_VALUE;
        }
        int x = 0, lineHeight = 0, height = 0, width = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = childWidth(child);
            // The x > 0 test puts a child wider than the row alone on its own line instead of
            // leaving an empty line before it. With maxWidth 300 and widths 120, 100 and 90, the
            // third starts at 220, 310 > 300, so it wraps.
            if (x > 0 && x + w > maxWidth) {
                height += lineHeight;
                x = 0;
                lineHeight = 0;
            }
            x += w;
            width = Math.max(width, x);
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
        height += lineHeight + getPaddingTop() + getPaddingBottom();
        // resolveSize lets an EXACTLY or AT_MOST parent limit the size that the children need.
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Uses the width actually given, which can differ from the width measured, so lines can
        // break in other places than in onMeasure.
        int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
        int x = 0, y = getPaddingTop(), lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = childWidth(child);
            if (x > 0 && x + w > maxWidth) {
                y += lineHeight;
                x = 0;
                lineHeight = 0;
            }
            int left = getPaddingLeft() + x;
            // The child keeps its own measured width; the extra width from the anchor is left
            // empty after the label.
            child.layout(left, y, left + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            x += w;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
    }

    private int childWidth(View child) {
        int w = child.getMeasuredWidth();
        // anchor.getWidth() is 0 until the anchor has been laid out, so until then the label just
        // takes its own width.
        return child == label && anchor != null ? Math.max(w, anchor.getWidth()) : w;
    }
}
