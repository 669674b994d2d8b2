/*
 * Hosts a SwipeProgressBar animation inside a view. The constructor reads four colors from the
 * view's styled attributes, falling back to app color resources for any that are missing. It
 * paints the view background with the first color and hands all four to the animator. Layout sizes
 * the animator to the measured view, setRunning starts or stops it, and each draw paints the
 * background first and the animation over it.
 */
package ru.pelraro.ui.view.pulltorefresh;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.ViewGroup;

import ru.pelraro.ui.R;

public class IndeterminateProgressBar extends ViewGroup {

    private final SwipeProgressBar swipeProgressBar;

    public IndeterminateProgressBar(Context context) {
        this(context, null);
    }

    public IndeterminateProgressBar(final Context context, AttributeSet attrs) {
        super(context, attrs);
        // The animator keeps this view so it can request redraws of it while animating.
        swipeProgressBar = new SwipeProgressBar(this);
        final TypedArray attributes = context.getTheme().obtainStyledAttributes(
                attrs, R.styleable.IndeterminateProgressBar, 0, 0);
        int color1 = attributes.getColor(R.styleable.IndeterminateProgressBar_progressColor1, context.getResources().getColor(R.color.progress_color1));
        int color2 = attributes.getColor(R.styleable.IndeterminateProgressBar_progressColor2, context.getResources().getColor(R.color.progress_color2));
        int color3 = attributes.getColor(R.styleable.IndeterminateProgressBar_progressColor3, context.getResources().getColor(R.color.progress_color3));
        int color4 = attributes.getColor(R.styleable.IndeterminateProgressBar_progressColor4, context.getResources().getColor(R.color.progress_color4));
        setBackgroundColor(color1);
        // The TypedArray must not be used after recycle, so every color read comes before this
        // line.
        attributes.recycle();
        swipeProgressBar.setColorScheme(color1, color2, color3, color4);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int width = getMeasuredWidth();
        final int height = getMeasuredHeight();
        // Bounds start at the view's own origin because the canvas given to draw is already in
        // view coordinates; until this runs the animator's bounds are empty and its clip hides
        // everything.
        swipeProgressBar.setBounds(0,0,width, height);
    }

    public void setRunning(boolean running) {
        swipeProgressBar.setRunning(running);
    }

    @Override
    public void draw(final Canvas canvas) {
        // super.draw paints the background color first, so the animation lies over it.
        super.draw(canvas);
        swipeProgressBar.draw(canvas);
    }

}
