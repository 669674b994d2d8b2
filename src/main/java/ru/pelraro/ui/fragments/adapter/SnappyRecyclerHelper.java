/*
 * Keeps the snap target that LinearSnapHelper picks for a fling within the adapter's items.
 */
package ru.pelraro.ui.fragments.adapter;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Stops a fling of the accounts row on an account, and never past the last one.
 */
public class SnappyRecyclerHelper extends LinearSnapHelper {

    private final LinearLayoutManager layoutManager;
    private final RecyclerView.Adapter<?> adapter;

    public SnappyRecyclerHelper(LinearLayoutManager layoutManager, RecyclerView.Adapter<?> adapter) {
        this.layoutManager = layoutManager;
        this.adapter = adapter;
    }

    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager manager, int velocityX, int velocityY) {
        // The search uses the layout manager given at construction.
        int target = super.findTargetSnapPosition(layoutManager, velocityX, velocityY);
        if (target == RecyclerView.NO_POSITION) {
            return target;
        }
        // Example with 5 items: a target of 7 becomes 4 and -2 becomes 0. With no items the result
        // is 0.
        return Math.max(0, Math.min(target, adapter.getItemCount() - 1));
    }
}
