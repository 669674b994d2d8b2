package ru.pelraro.ui.fragments.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image that fills its view, cropped at the centre, turned by the orientation of the picture
 * it shows (0, 90, 180 or 270 degrees, as the media store gives it).
 */
public class ScalingImageView extends AppCompatImageView {

    private int orientation;
    private float aspectRatio;

    public ScalingImageView(Context context) {
        super(context);
    }

    public ScalingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScalingImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The image is placed by the view's own matrix from now on.
     */
    public void setupScaling() {
        setScaleType(ScaleType.MATRIX);
        updateMatrix();
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
        updateMatrix();
    }

    /**
     * Width over height of the picture, before it is turned.
     */
    public void setAspectRatio(float aspectRatio) {
        this.aspectRatio = aspectRatio;
        updateMatrix();
    }

    public float getAspectRatio() {
        return aspectRatio;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        updateMatrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateMatrix();
    }

    private void updateMatrix() {
        Drawable drawable = getDrawable();
        int viewWidth = getWidth();
        int viewHeight = getHeight();
        if (drawable == null || viewWidth == 0 || viewHeight == 0 || getScaleType() != ScaleType.MATRIX) {
            return;
        }
        int dw = drawable.getIntrinsicWidth();
        int dh = drawable.getIntrinsicHeight();
        if (dw <= 0 || dh <= 0) {
            return;
        }
        boolean turned = orientation % 180 != 0;
        float contentWidth = turned ? dh : dw;
        float contentHeight = turned ? dw : dh;
        float scale = Math.max(viewWidth / contentWidth, viewHeight / contentHeight);
        Matrix matrix = new Matrix();
        matrix.postTranslate(-dw / 2f, -dh / 2f);
        matrix.postRotate(orientation);
        matrix.postScale(scale, scale);
        matrix.postTranslate(viewWidth / 2f, viewHeight / 2f);
        setImageMatrix(matrix);
    }
}
