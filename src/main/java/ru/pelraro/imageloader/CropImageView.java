/*
 * ImageView that builds its own image matrix when its scale type is MATRIX. The drawable is scaled
 * so it covers the view enlarged by a crop factor, then centred, so whatever lies beyond the view
 * is cut off. The matrix is rebuilt on every frame change, and when a drawable is set after the
 * view has been measured. Cropping is off unless the cropEnabled attribute or setCropEnabled turns
 * it on. The factor comes from XML or from a stored preference.
 */
package ru.pelraro.imageloader;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.widget.ImageView;

import ru.pelraro.uikit.view.RecyclingImageView;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logTag = "CropImageView", logLevel = Level.D)
public class CropImageView extends RecyclingImageView {
    private static final Log LOG = Log.getLog(CropImageView.class);
    /**
     * One static Matrix for all instances; every rebuild resets it before scaling and passes it to
     * setImageMatrix.
     */
    private static final Matrix matrix = new Matrix();

    private boolean cropEnabled = false;
    private float cropFactor = 1.0f;

    public CropImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Crop attributes are read only when the style gives the MATRIX scale type; otherwise
        // cropEnabled stays false and cropFactor 1.0.
        if (isMatrixScaleType()) {
            readAttributes(attrs);
        }
    }

    public CropImageView(Context context, AttributeSet attrs) {
        this(context, attrs, R.style.CropImageViewStyle);
    }

    public CropImageView(Context context) {
        this(context, null);
    }

    protected boolean isMatrixScaleType() {
        return getScaleType() == ImageView.ScaleType.MATRIX;
    }

    private void readAttributes(AttributeSet attrs) {
        TypedArray array = null;
        try {
            array = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.CropImageView, 0, 0);
            cropEnabled = array.getBoolean(R.styleable.CropImageView_cropEnabled, false);
            // An explicit cropFactor attribute wins; otherwise the stored preference or 1.35 is
            // used.
            cropFactor = array.getFloat(R.styleable.CropImageView_cropFactor, loadCropFactor(getContext()));
        } finally {
            if (array != null) {
                array.recycle();
            }
        }
    }

    private float loadCropFactor(Context context) {
        try {
            // The preference is stored as a string: a missing key gives "1.35", and unparsable
            // text falls back to 1.35f.
            return Float.parseFloat(PreferenceManager.getDefaultSharedPreferences(context).getString("avatar_crop_factor", "1.35"));
        } catch (NumberFormatException e) {
            return 1.35f;
        }
    }

    public void setCropEnabled(boolean enabled) {
        cropEnabled = enabled;
        // requestLayout starts a layout pass, whose setFrame call rebuilds the matrix with the new
        // flag.
        requestLayout();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);

        // Before the first measure the size is 0, so fitting is left to setFrame; after that, a
        // new drawable is fitted at once.
        if (isMatrixScaleType() && getDrawable() != null && getMeasuredWidth() > 0 && getMeasuredHeight() > 0) {
            updateMatrix(getDrawable(), getMeasuredWidth(), getMeasuredHeight());
            setImageMatrix(getCropMatrix());
        }
    }

    protected void updateMatrix(Drawable drawable, int width, int height) {
        // A missing drawable gives sizes of 0, which fitMatrix skips, leaving the matrix as the
        // reset identity.
        int drawableWidth = drawable == null ? 0 : drawable.getIntrinsicWidth();
        int drawableHeight = drawable == null ? 0 : drawable.getIntrinsicHeight();
        getCropMatrix().reset();
        // With cropping off the factor is 1.0, so the image just covers the view.
        fitMatrix(width, height, drawableWidth, drawableHeight, cropEnabled ? cropFactor : 1.0f);
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        if (isMatrixScaleType()) {
            // Uses the new frame size, because getWidth still returns the old one until
            // super.setFrame runs.
            updateMatrix(getDrawable(), r - l, b - t);
            setImageMatrix(getCropMatrix());
        }
        return super.setFrame(l, t, r, b);
    }

    /**
     * Scales the drawable so that it covers the view enlarged by {@code scale} and centres it in the view.
     */
    public void fitMatrix(int viewWidth, int viewHeight, int drawableWidth, int drawableHeight, float scale) {
        float scaledVieWidth = viewWidth * scale;
        float scaledVieHeight = viewHeight * scale;
        // If any size is zero or negative, nothing is applied.
        if (scaledVieWidth > 0 && drawableWidth > 0 && scaledVieHeight > 0 && drawableHeight > 0) {
            RectF drawableRect = new RectF(0, 0, drawableWidth, drawableHeight);
            float scaleW = scaledVieWidth / drawableRect.width();
            float scaleH = scaledVieHeight / drawableRect.height();
            // The larger ratio makes the drawable cover both scaled sides. For example, a 100x100
            // view with factor 1.35 and a 200x100 drawable gives ratios 0.675 and 1.35, so 1.35
            // scales the drawable to 270x135.
            if (scaleW >= scaleH) {
                scale = scaleW;
            } else {
                scale = scaleH;
            }
            applyMatrixTransform(viewWidth, viewHeight, drawableRect, scale);
        }
    }

    protected void applyMatrixTransform(int viewWidth, int viewHeight, RectF drawableRect, float scale) {
        getCropMatrix().postScale(scale, scale);
        // The matrix holds only the scale at this point, so mapRect leaves the rect at the origin
        // with its scaled size, ready for centring.
        getCropMatrix().mapRect(drawableRect);
        // For 270x135 in a 100x100 view the shift is (-85, -17.5), cropping equally from opposite
        // edges.
        getCropMatrix().postTranslate((viewWidth - drawableRect.width()) / 2, (viewHeight - drawableRect.height()) / 2);
    }

    protected Matrix getCropMatrix() {
        return matrix;
    }
}
