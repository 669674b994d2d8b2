/*
 * Gives every item the same gap on its right and bottom, and none on its left or top.
 */
package ru.pelraro.ui.fragments.adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Leaves a fixed gap after each item, across and below it.
 */
public class SpacingItemDecorator extends RecyclerView.ItemDecoration {

	private final int horizontalOffset;
	private final int verticalOffset;

	public SpacingItemDecorator(int horizontalOffset, int verticalOffset) {
		this.horizontalOffset = horizontalOffset;
		this.verticalOffset = verticalOffset;
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		// Offsets are in pixels and go on the right, not the end, even in right-to-left layouts;
		// the last item gets the gap too.
		outRect.set(0, 0, horizontalOffset, verticalOffset);
	}
}
