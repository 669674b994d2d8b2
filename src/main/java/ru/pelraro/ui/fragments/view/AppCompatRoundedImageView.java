/*
 * Clips the image to a rounded rectangle through the view outline. Nothing is clipped until
 * applyRoundedCorners runs, either directly or from setCornerRadius, because the constructors do
 * not call it.
 */
package ru.pelraro.ui.fragments.view;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image view clipped to rounded corners: a circle until a corner radius is set, square corners
 * with a radius of 0.
 */
public class AppCompatRoundedImageView extends AppCompatImageView {

	/**
	 * A marker for "half the shorter side", not a real radius.
	 */
	private static final float RADIUS_CIRCLE = -1f;

	private float cornerRadius = RADIUS_CIRCLE;

	public AppCompatRoundedImageView(Context context) {
		super(context);
	}

	public AppCompatRoundedImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AppCompatRoundedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public void setCornerRadius(float radius) {
		cornerRadius = radius;
		applyRoundedCorners();
	}

	public void applyRoundedCorners() {
		setOutlineProvider(new ViewOutlineProvider() {
			@Override
			public void getOutline(View view, Outline outline) {
				// The radius is read each time the outline is rebuilt, so a circle follows the
				// current size: a 100×60 view gets radius 30.
				float radius = cornerRadius == RADIUS_CIRCLE
						? Math.min(view.getWidth(), view.getHeight()) / 2f
						: cornerRadius;
				outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
			}
		});
		setClipToOutline(true);
		// Makes the framework query the provider now instead of waiting for the next size change.
		invalidateOutline();
	}
}
