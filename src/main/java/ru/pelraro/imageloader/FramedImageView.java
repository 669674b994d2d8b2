/*
 * CropImageView that paints an optional frame drawable over the image. The frame is stretched to
 * the padded content area and follows the view's drawable state. It comes from the frameDrawable
 * attribute; without one, nothing extra is drawn. Drawing runs the content first and then the
 * frame, and a subclass can override either step. A helper also puts a saturation and brightness
 * colour filter on a given drawable.
 */
package ru.pelraro.imageloader;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

public class FramedImageView extends CropImageView {
    /**
     * True only while a frame drawable exists; applyFrame works it out again.
     */
    private boolean hasFrame;
    private Drawable frameDrawable;

    public FramedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(attrs);
    }

    public FramedImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FramedImageView(Context context) {
        this(context, null);
    }

    private void readAttributes(AttributeSet attrs) {
        TypedArray array = null;
        try {
            array = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.FramedImageView, 0, 0);
            frameDrawable = array.getDrawable(R.styleable.FramedImageView_frameDrawable);
            hasFrame = frameDrawable != null;
        } finally {
            if (array != null) {
                array.recycle();
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawContent(canvas);
        // The frame is drawn after the content so it sits on top of the image.
        drawFrame(canvas);
    }

    protected void drawContent(Canvas canvas) {
        super.onDraw(canvas);
    }

    protected void drawFrame(Canvas canvas) {
        if (hasFrame && frameDrawable != null) {
            // Bounds are set on every draw, so the frame follows size and padding changes.
            frameDrawable.setBounds(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
            // Passing the drawable state lets a state-list frame change for pressed, focused and
            // similar states.
            frameDrawable.setState(getDrawableState());
            frameDrawable.draw(canvas);
        }
    }

    protected boolean hasFrame() {
        return hasFrame;
    }

    /**
     * Draws the frame from now on when the view has a frame drawable, and redraws.
     */
    public void applyFrame() {
        hasFrame = frameDrawable != null;
        invalidate();
    }

    /**
     * Tints the drawable: saturation in percent (100 keeps the colours, 0 is grey) and brightness
     * added to each colour channel (0 keeps it).
     */
    protected void applyColorAdjustment(Drawable drawable, int saturation, int brightness) {
        if (drawable == null) {
            return;
        }
        ColorMatrix matrix = new ColorMatrix();
        // Saturation is set first and the shift is post-concatenated, so brightness is added after
        // desaturation: saturation 0 and brightness 40 give grey raised by 40 in each channel.
        matrix.setSaturation(saturation / 100f);
        ColorMatrix shift = new ColorMatrix(new float[]{
                1, 0, 0, 0, brightness,
                0, 1, 0, 0, brightness,
                0, 0, 1, 0, brightness,
                0, 0, 0, 1, 0});
        matrix.postConcat(shift);
        // Replaces any colour filter already set on the drawable.
        drawable.setColorFilter(new ColorMatrixColorFilter(matrix));
    }
}
