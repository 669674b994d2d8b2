/*
 * Shows images with rounded corners by wrapping bitmaps, bitmap resources and BitmapDrawables in
 * RoundDrawable instances. These carry the view's corner radius and margin, both read from XML
 * attributes at construction. Round and transition round drawables get the image matrix, radius
 * and margin from the view, and draw stretches their bounds to the whole view on every frame.
 * Because the radius can depend on the view width, setFrame pushes a fresh radius into the current
 * drawable whenever the frame changes. Two empty hooks let subclasses react to bitmap and
 * transition changes.
 */
package ru.pelraro.imageloader;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

public class RoundedImageView extends FramedImageView {

    /**
     * -1 stands for the view width and is resolved in getCornerRadius.
     */
    private float cornerRadius = 0;
    private int margin = 0;

    public RoundedImageView(Context context) {
        this(context, null);
    }
    
    public RoundedImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    public RoundedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(attrs);
    }

    private void readAttributes(AttributeSet attrs) {
        TypedArray array = null;
        try {

            // Attributes come only from the XML, with no default style; the array is recycled in
            // finally even if reading throws.
            array = getContext().getTheme().obtainStyledAttributes(attrs,
                    R.styleable.RoundedImageView, 0, 0);

            // A missing radius falls back to -1, so the view width is used.
            cornerRadius = array.getDimension(R.styleable.RoundedImageView_cornerRadius, -1);

            // A missing margin falls back to 2 pixels.
            margin = array.getDimensionPixelOffset(R.styleable.RoundedImageView_margin,
                    2);
        } finally {
            if (array != null) {
                array.recycle();
            }
        }
    }

    /**
     * Empty hook for subclasses, called with each bitmap this view wraps in a RoundDrawable.
     */
    protected void onBitmapChanged(Bitmap bitmap) {

    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {

        // Check if we already set that bitmap
        Drawable current = getDrawable();
        // A null bitmap is ignored and the current drawable stays. A bitmap already shown by the
        // current RoundDrawable is not wrapped again.
        if (bitmap != null && !(current instanceof RoundDrawable && ((RoundDrawable) current).getBitmap() == bitmap)) {
            RoundDrawable draw = new RoundDrawable(bitmap, getCornerRadius(), margin);
            applyRoundDrawable(draw);
            onBitmapChanged(draw.getBitmap());
        }
    }

    @Override
    public void setImageResource(int resId) {
        if (getDrawable() == null || !getDrawable().equals(getResources().getDrawable(resId))) {
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resId);
            // Resources that BitmapFactory cannot decode, such as vector or shape drawables, give
            // null and fall back to ImageView's own handling, without rounding.
            if (bitmap != null) {
                RoundDrawable draw = new RoundDrawable(bitmap, getCornerRadius(), margin);
                applyRoundDrawable(draw);
                onBitmapChanged(draw.getBitmap());

            } else {
                // the resource could not be decoded to a bitmap
                super.setImageResource(resId);
            }
        }
    }

    protected void onTransitionDrawableSet(TransitionRoundDrawable transition) {

    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        // Every branch ends in super.setImageDrawable, directly or through applyRoundDrawable, so
        // this method never re-enters itself.
        if (getDrawable() == null || !getDrawable().equals(drawable)) {
            if (drawable instanceof BitmapDrawable) {
                BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
                if (bitmapDrawable.getBitmap() == null) {
                    // we can't deal with that so let's behave normally
                    super.setImageDrawable(drawable);
                } else {
                    // The hook runs with the bitmap before it is wrapped, and the BitmapDrawable
                    // itself is replaced by a new RoundDrawable.
                    Bitmap bitmap = bitmapDrawable.getBitmap();
                    onBitmapChanged(bitmap);
                    RoundDrawable round = new RoundDrawable(bitmap, getCornerRadius(), margin);
                    applyRoundDrawable(round);
                }
            } else if (drawable instanceof TransitionRoundDrawable) {

                TransitionRoundDrawable trd = (TransitionRoundDrawable) drawable;
                onTransitionDrawableSet(trd);
                // A drawable passed in takes the view's radius and margin, overwriting whatever it
                // was built with.
                trd.setCornerRadius(getCornerRadius());
                trd.setMargin(margin);
                super.setImageDrawable(drawable);
            } else if (drawable instanceof RoundDrawable) {
                RoundDrawable roundDrawable = (RoundDrawable) drawable;
                roundDrawable.setCornerRadius(getCornerRadius());
                roundDrawable.setMargin(margin);
                super.setImageDrawable(drawable);
            } else {
                // other drawables are set as usual
                super.setImageDrawable(drawable);
            }
        }
    }

    /**
     * The new drawable inherits getImageMatrix, which returns the current RoundDrawable's own
     * matrix when there is one, so replacing one round image keeps the earlier transform. Calling
     * super skips the conversion done in setImageDrawable.
     */
    void applyRoundDrawable(RoundDrawable draw) {
        draw.setMatrix(getImageMatrix());
        super.setImageDrawable(draw);
    }

    @Override
    public void draw(Canvas canvas) {
        if ((getDrawable() instanceof RoundDrawable || getDrawable() instanceof TransitionRoundDrawable) && hasFrame()) {
            // Once a frame exists, the bounds are reset to the whole view on every draw, so round
            // drawables fill the view whatever bounds ImageView gave them.
            getDrawable().setBounds(0, 0, getWidth(), getHeight());
        }

        super.draw(canvas);
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        boolean changed = super.setFrame(l, t, r, b);
        // A new frame can change the width, and with it a -1 radius, so the current drawable's
        // radius is refreshed; its margin is left as it was.
        if (changed) {
            Drawable drawable = getDrawable();
            if (drawable instanceof RoundDrawable) {
                ((RoundDrawable) drawable).setCornerRadius(getCornerRadius());
            } else if (drawable instanceof TransitionRoundDrawable) {
                ((TransitionRoundDrawable) drawable).setCornerRadius(getCornerRadius());
            }
        }
        return changed;
    }
    
    @Override
    public void setImageMatrix(Matrix m) {
        Drawable drawable = getDrawable();
        // Round drawables keep the matrix themselves and ImageView's own matrix is left unchanged;
        // other drawables take the normal path.
        if (drawable instanceof RoundDrawable) {
            ((RoundDrawable) drawable).setMatrix(m);
        } else if (drawable instanceof TransitionRoundDrawable) {
            ((TransitionRoundDrawable) drawable).setMatrix(m);
        } else {
            super.setImageMatrix(m);
        }
    }

    @Override
    protected void applyColorAdjustment(Drawable drawable, int saturation, int brightness) {
        // A transition has two layers, so each is colour-adjusted separately and given the crop
        // matrix from the parent class.
        if (drawable instanceof TransitionRoundDrawable) {
            TransitionRoundDrawable trd = (TransitionRoundDrawable) drawable;
            super.applyColorAdjustment(trd.getStartDrawable(), saturation, brightness);
            trd.getStartDrawable().setMatrix(getCropMatrix());

            super.applyColorAdjustment(trd.getEndDrawable(), saturation, brightness);
            trd.getEndDrawable().setMatrix(getCropMatrix());
        } else {
            super.applyColorAdjustment(drawable, saturation, brightness);
        }
    }

    @Override
    public Matrix getImageMatrix() {
        // Only a plain RoundDrawable reports its own matrix; a transition falls through to
        // ImageView's matrix.
        if (getDrawable() instanceof RoundDrawable) {
            return ((RoundDrawable) getDrawable()).getMatrix();
        }

        return super.getImageMatrix();
    }

    // -1 means the view width is used as the radius
    public float getCornerRadius() {
        // Before layout getWidth returns 0, so a -1 radius resolves to 0 at that point.
        return cornerRadius == -1 ? getWidth() : cornerRadius;
    }

    public void setCornerRadius2(int cornerRadius) {
        // The stored radius reaches drawables built later; it reaches the current one only on a
        // frame change or through applyRoundedCorners.
        this.cornerRadius = cornerRadius;
        requestLayout();
    }
    
    /**
     * Rounds the image shown now with this view's radius and margin; images set later are rounded
     * as they are set.
     */
    public void applyRoundedCorners() {
        Drawable drawable = getDrawable();
        if (drawable instanceof RoundDrawable) {
            ((RoundDrawable) drawable).setCornerRadius(getCornerRadius());
            ((RoundDrawable) drawable).setMargin(margin);
            invalidate();
        } else if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            // A BitmapDrawable without a bitmap, or any other drawable, is left unrounded.
            applyRoundDrawable(new RoundDrawable(((BitmapDrawable) drawable).getBitmap(), getCornerRadius(), margin));
        }
    }

    public void setMargin(int margin) {
        // The margin reaches drawables created later and applyRoundedCorners; setFrame does not
        // push it into the current drawable.
        this.margin = margin;
        requestLayout();
    }
}
