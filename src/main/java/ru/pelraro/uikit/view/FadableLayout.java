/*
 * Draws a vertical gradient over the top fadeOffset pixels, after the children are drawn. The
 * gradient runs from the window background colour to fully transparent. setFadeOffset builds the
 * gradient, and fadeIn and fadeOut switch its drawing on and off; both are needed before anything
 * shows.
 */
package ru.pelraro.uikit.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import com.my.mail.R;

/**
 * A layout whose top edge fades out over its content while the fade is in: the fade is the given
 * offset high.
 */
public class FadableLayout extends FrameLayout {

    private final Paint paint = new Paint();
    private int fadeOffset;
    private boolean faded;

    public FadableLayout(Context context) {
        this(context, null);
    }

    public FadableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public void setFadeOffset(int offset) {
        // The shader is rebuilt only when the offset changes.
        if (fadeOffset != offset) {
            fadeOffset = offset;
            int color = ContextCompat.getColor(getContext(), R.color.window_background);
            // color & 0x00FFFFFF clears the alpha to give a transparent end colour. Math.max(1,
            // offset) keeps the gradient at least one pixel tall when the offset is 0.
            paint.setShader(new LinearGradient(0, 0, 0, Math.max(1, offset), color, color & 0x00FFFFFF, Shader.TileMode.CLAMP));
            invalidate();
        }
    }

    public void fadeIn() {
        faded = true;
        invalidate();
    }

    public void fadeOut() {
        faded = false;
        invalidate();
    }

    public void invalidateFade() {
        invalidate();
    }

    public void reset() {
        fadeOut();
        // Turns the fade off first, then clears the offset. With an offset of 0, nothing is drawn
        // even if the fade is turned on later.
        setFadeOffset(0);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Drawn after the children, so the gradient covers their top edge.
        if (faded && fadeOffset > 0) {
            canvas.drawRect(0, 0, getWidth(), fadeOffset, paint);
        }
    }
}
