/*
 * Draws over the RoundedImageView's own output. A checked view gets a filled circle in the
 * selection colour. An unchecked view gets a thin ring when the checkbox is visible. Never both.
 * Both setters invalidate only on a real change.
 */
package ru.pelraro.ui.fragments.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.Checkable;

import androidx.core.content.ContextCompat;

import com.my.mail.R;

import ru.pelraro.imageloader.RoundedImageView;

/**
 * The avatar of a mail row, which doubles as its checkbox: in edit mode a ring marks it as
 * checkable, and a checked row is covered with the selection colour.
 */
public class HighlightedRoundedImageView extends RoundedImageView implements Checkable {

    private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean checked;
    private boolean checkboxVisible;

    public HighlightedRoundedImageView(Context context) {
        this(context, null);
    }

    public HighlightedRoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        selectedPaint.setColor(ContextCompat.getColor(context, R.color.mail_item_avatar_selected));
        ringPaint.setColor(ContextCompat.getColor(context, R.color.mail_item_avatar_selected));
        ringPaint.setStyle(Paint.Style.STROKE);
        // A 2 dp stroke, which is 4 px at density 2.
        ringPaint.setStrokeWidth(getResources().getDisplayMetrics().density * 2);
    }

    public void setCheckboxVisible(boolean visible) {
        if (checkboxVisible != visible) {
            checkboxVisible = visible;
            invalidate();
        }
    }

    /**
     * With animate, the selection fades in or out instead of changing at once.
     */
    public void setSelectedState(boolean selected, boolean animate) {
        setChecked(selected);
        if (animate) {
            // The alpha drop applies to the whole view, so the avatar and its overlay fade in
            // together from half opacity over 150 ms. This happens for selecting and deselecting
            // alike.
            setAlpha(0.5f);
            animate().alpha(1f).setDuration(150);
        }
    }

    @Override
    public void setChecked(boolean checked) {
        if (this.checked != checked) {
            this.checked = checked;
            invalidate();
        }
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    @Override
    public void draw(Canvas canvas) {
        // The overlays come after super.draw so that they cover the image.
        super.draw(canvas);
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        if (checked) {
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, selectedPaint);
        } else if (checkboxVisible) {
            // The stroke is centred on the circle, so insetting by one stroke width keeps the ring
            // inside the view. A 48 px view with a 4 px stroke draws at radius 20, covering 18 to
            // 22.
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius - ringPaint.getStrokeWidth(), ringPaint);
        }
    }
}
