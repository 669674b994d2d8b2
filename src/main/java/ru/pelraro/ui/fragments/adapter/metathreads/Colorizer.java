package ru.pelraro.ui.fragments.adapter.metathreads;

import android.graphics.drawable.Drawable;

import androidx.annotation.ColorInt;
import androidx.core.graphics.drawable.DrawableCompat;

/**
 * Paints a drawable in one colour. Callers pass a mutated drawable, so others loaded from the
 * same resource keep theirs.
 */
public final class Colorizer {

	private Colorizer() {
	}

	public static void colorize(Drawable drawable, @ColorInt int color) {
		if (drawable != null) {
			DrawableCompat.setTint(drawable, color);
		}
	}
}
