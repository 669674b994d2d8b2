package ru.pelraro.ui.fragments.adapter;

import android.graphics.Canvas;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import ru.pelraro.ui.fragments.CardOnScreenListener;

/**
 * Watches a horizontal list of cards while it is drawn. A card whose view lies fully inside the
 * list is reported to the listener by its item id, once per id, until the decorator is detached.
 */
public class CardsListItemDecorator extends RecyclerView.ItemDecoration {

    private final Set<Long> reportedIds = new HashSet<>();
    private CardOnScreenListener onScreenListener;

    public void setOnScreenListener(CardOnScreenListener onScreenListener) {
        this.onScreenListener = onScreenListener;
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(canvas, parent, state);
        if (onScreenListener == null || state.didStructureChange()) {
            return;
        }
        List<Long> newIds = new ArrayList<>();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (isFullyVisible(parent, child)) {
                RecyclerView.ViewHolder holder = parent.getChildViewHolder(child);
                long id = holder.getItemId();
                if (id != RecyclerView.NO_ID && reportedIds.add(id)) {
                    newIds.add(id);
                }
            }
        }
        if (!newIds.isEmpty()) {
            onScreenListener.onCardsOnScreen(newIds.toArray(new Long[0]));
        }
    }

    private boolean isFullyVisible(RecyclerView parent, View child) {
        return child.getLeft() >= parent.getPaddingLeft()
                && child.getRight() <= parent.getWidth() - parent.getPaddingRight();
    }

    /**
     * Stops watching the given list; cards seen later are reported again.
     */
    public void detachFrom(RecyclerView recyclerView) {
        recyclerView.removeItemDecoration(this);
        reportedIds.clear();
    }
}
