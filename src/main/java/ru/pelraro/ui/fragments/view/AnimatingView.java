package ru.pelraro.ui.fragments.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The image a gallery page animates from the letter to full screen: it shows a preview until the
 * content is set, and tells a listener when its size changes.
 */
public class AnimatingView extends AppCompatImageView {

    private OnSizeChangeListener onSizeChangeListener;

    public AnimatingView(Context context) {
        super(context);
    }

    public AnimatingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimatingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnSizeChangeListener(OnSizeChangeListener listener) {
        onSizeChangeListener = listener;
    }

    /**
     * Shows the preview while the view has no image of its own.
     */
    public void setPreviewDrawable(Drawable preview) {
        if (getDrawable() == null && preview != null) {
            setImageDrawable(preview);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (onSizeChangeListener != null) {
            onSizeChangeListener.onViewSizeChanged(w, h, oldw, oldh);
        }
    }

    public interface OnSizeChangeListener {
        void onViewSizeChanged(int w, int h, int oldW, int oldH);
    }
}
