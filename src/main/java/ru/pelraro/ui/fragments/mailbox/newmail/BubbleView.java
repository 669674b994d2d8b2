/*
 * Draws an address bubble as a layout whose filled background has each corner rounded or square by
 * a bit mask. Every new bubble starts with all corners rounded, and each setCornerFlags call
 * builds a new background.
 */
package ru.pelraro.ui.fragments.mailbox.newmail;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.my.mail.R;

/**
 * The bubble of one address. The corner flags tell which of its corners are rounded.
 */
public class BubbleView extends LinearLayout {

    /**
     * Each corner is its own bit, so flags combine with |; CORNER_ALL is 15.
     */
    public static final int CORNER_TOP_LEFT = 1;
    public static final int CORNER_TOP_RIGHT = 2;
    public static final int CORNER_BOTTOM_RIGHT = 4;
    public static final int CORNER_BOTTOM_LEFT = 8;
    public static final int CORNER_ALL = CORNER_TOP_LEFT | CORNER_TOP_RIGHT | CORNER_BOTTOM_RIGHT | CORNER_BOTTOM_LEFT;

    public BubbleView(Context context) {
        this(context, null);
    }

    public BubbleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setCornerFlags(CORNER_ALL);
    }

    public void setCornerFlags(int flags) {
        float radius = getResources().getDimension(R.dimen.bubble_corner_radius);
        float topLeft = (flags & CORNER_TOP_LEFT) != 0 ? radius : 0;
        float topRight = (flags & CORNER_TOP_RIGHT) != 0 ? radius : 0;
        float bottomRight = (flags & CORNER_BOTTOM_RIGHT) != 0 ? radius : 0;
        float bottomLeft = (flags & CORNER_BOTTOM_LEFT) != 0 ? radius : 0;
        GradientDrawable background = new GradientDrawable();
        background.setColor(ContextCompat.getColor(getContext(), R.color.bubble_background));
        // GradientDrawable takes an x and y radius per corner, in the order top-left, top-right,
        // bottom-right, bottom-left; flags 1|8, for example, round only the left side.
        background.setCornerRadii(new float[]{topLeft, topLeft, topRight, topRight,
                bottomRight, bottomRight, bottomLeft, bottomLeft});
        setBackground(background);
    }
}
