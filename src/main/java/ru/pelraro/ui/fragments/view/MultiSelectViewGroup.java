package ru.pelraro.ui.fragments.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Holds a list whose items the user selects by tapping them: a tap on an item deselects it when
 * it is selected and selects it otherwise. What is selected is told by the Selectable; without
 * one, taps reach the items as usual.
 */
public class MultiSelectViewGroup extends FrameLayout {

    public interface Selectable {

        /**
         * The id of the item that the view at (x, y) of this group shows, or null when none.
         */
        Long findItemId(MultiSelectViewGroup group, float x, float y);

        void onItemSelected(long itemId);

        void onItemDeselected(long itemId);

        /**
         * Whether the item is selected now.
         */
        boolean isItemSelectable(long itemId);
    }

    /**
     * A Selectable over one view group inside the holder, whose direct children are the items.
     */
    public abstract static class SimpleViewGroupSelectable<T extends ViewGroup> implements Selectable {

        private final T viewGroup;

        public SimpleViewGroupSelectable(T viewGroup) {
            this.viewGroup = viewGroup;
        }

        public T getViewGroup() {
            return viewGroup;
        }

        protected abstract long getItemIdForView(View view);

        @Override
        public Long findItemId(MultiSelectViewGroup group, float x, float y) {
            float localX = x - viewGroup.getLeft() + viewGroup.getScrollX();
            float localY = y - viewGroup.getTop() + viewGroup.getScrollY();
            for (int i = viewGroup.getChildCount() - 1; i >= 0; i--) {
                View child = viewGroup.getChildAt(i);
                if (localX >= child.getLeft() && localX < child.getRight()
                        && localY >= child.getTop() && localY < child.getBottom()) {
                    return getItemIdForView(child);
                }
            }
            return null;
        }
    }

    private Selectable selectable;
    private final GestureDetector gestureDetector;

    public MultiSelectViewGroup(Context context) {
        this(context, null);
    }

    public MultiSelectViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return toggleItemAt(e.getX(), e.getY());
            }
        });
    }

    public void setSelectable(Selectable selectable) {
        this.selectable = selectable;
    }

    public Selectable getSelectable() {
        return selectable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (selectable != null && gestureDetector.onTouchEvent(ev)) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    private boolean toggleItemAt(float x, float y) {
        Long itemId = selectable.findItemId(this, x, y);
        if (itemId == null) {
            return false;
        }
        if (selectable.isItemSelectable(itemId)) {
            selectable.onItemDeselected(itemId);
        } else {
            selectable.onItemSelected(itemId);
        }
        return true;
    }
}
