package ru.pelraro.ui.bottomsheet;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

/**
 * The behaviour of the sheet in CustomBottomSheetDialog. setCallback adds a listener for the
 * sheet's state changes and slides.
 */
public class CustomBottomSheetBehavior<V extends View> extends BottomSheetBehavior<V> {

	public CustomBottomSheetBehavior() {
	}

	public CustomBottomSheetBehavior(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setCallback(BottomSheetCallback callback) {
		addBottomSheetCallback(callback);
	}
}
