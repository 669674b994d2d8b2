/*
 * Builds the tab row from a PageAdapter and keeps it in step with the adapter's selected position.
 * setPageAdapter links the adapter back to this layout, so each setSelectedPosition call reaches
 * onSelectionChanged, which marks the selected tab, scrolls it toward the centre and redraws the
 * strip. The inner TabStrip paints the dividers and the indicator in onDraw, reading the colorizer
 * and adapter of the enclosing layout. The ids from setCustomTabView are read only when the tabs
 * are built in setPageAdapter, so they must be set first.
 */
package ru.pelraro.ui.fragments.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of tabs, one for each item of its PageAdapter, that scrolls sideways when they don't fit.
 * Each tab is inflated from the custom tab layout and filled by the adapter; the adapter's
 * selected tab is marked with an indicator line under it, in the colorizer's colour. A tap on a
 * tab hands its item to the tab click listener.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    /**
     * The scroll view's one child; every tab is added to it.
     */
    private final TabStrip tabStrip;
    private int tabViewLayoutId;
    private int tabViewTextViewId;
    private PageAdapter adapter;
    private TabColorizer colorizer;
    private OnTabClickListener tabClickListener;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setHorizontalScrollBarEnabled(false);
        // Lets the strip stretch to the full width when the tabs are narrower than the view.
        setFillViewport(true);
        tabStrip = new TabStrip(context);
        addView(tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    public void setCustomTabView(int layoutResId, int textViewId) {
        tabViewLayoutId = layoutResId;
        tabViewTextViewId = textViewId;
    }

    public void setTabColorizer(TabColorizer colorizer) {
        this.colorizer = colorizer;
        // The colours are read only in TabStrip.onDraw, so a redraw applies them.
        tabStrip.invalidate();
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        tabClickListener = listener;
    }

    public void setPageAdapter(PageAdapter adapter) {
        // The old adapter is unlinked first, so its later setSelectedPosition calls no longer
        // reach this layout.
        if (this.adapter != null) {
            this.adapter.layout = null;
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.layout = this;
        }
        populateTabStrip();
    }

    private void populateTabStrip() {
        // Tabs are rebuilt from scratch each time; a null adapter leaves an empty strip.
        tabStrip.removeAllViews();
        if (adapter == null) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < adapter.getCount(); i++) {
            View tabView = inflater.inflate(tabViewLayoutId, tabStrip, false);
            TextView textView = (TextView) tabView.findViewById(tabViewTextViewId);
            adapter.populateTabView(textView, i);
            // Copied to a final local so each listener keeps its own index; the item itself is
            // fetched from the adapter at click time, not when the tab is built.
            final int position = i;
            tabView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (tabClickListener != null) {
                        tabClickListener.onTabClick(adapter.getItem(position));
                    }
                }
            });
            tabStrip.addView(tabView);
        }
        // Marks the first selection; selectedPosition is 0 unless the adapter set it earlier.
        onSelectionChanged();
    }

    void onSelectionChanged() {
        // With no adapter -1 matches no tab, so every tab is deselected and nothing scrolls.
        int selected = adapter != null ? adapter.getSelectedPosition() : -1;
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            tabStrip.getChildAt(i).setSelected(i == selected);
        }
        if (selected >= 0 && selected < tabStrip.getChildCount()) {
            View tab = tabStrip.getChildAt(selected);
            // Centres the tab: one at left 500 and 100 wide in a 300-wide view scrolls to 500 -
            // (300 - 100) / 2 = 400; the max with 0 keeps tabs near the start from asking for a
            // negative scroll.
            smoothScrollTo(Math.max(0, tab.getLeft() - (getWidth() - tab.getWidth()) / 2), 0);
        }
        // The indicator is painted by the strip, so it must redraw for the line to move.
        tabStrip.invalidate();
    }

    /**
     * The tabs: how many, the item behind each, how each is labelled, and which one is selected.
     */
    public abstract static class PageAdapter {

        private int selectedPosition;
        /**
         * Set only by setPageAdapter; while it is null, selection changes are stored but touch no
         * view.
         */
        private SlidingTabLayout layout;

        public abstract int getCount();

        public abstract Object getItem(int position);

        public abstract void populateTabView(TextView textView, int position);

        public int getSelectedPosition() {
            return selectedPosition;
        }

        public void setSelectedPosition(int position) {
            // No range check: a position with no tab simply leaves every tab unmarked and no
            // indicator drawn.
            selectedPosition = position;
            if (layout != null) {
                layout.onSelectionChanged();
            }
        }
    }

    /**
     * The colours of the selected tab's indicator and of the dividers between tabs.
     */
    public interface TabColorizer {

        int getIndicatorColor(int position);

        int getDividerColor(int position);
    }

    public interface OnTabClickListener {

        void onTabClick(Object item);
    }

    private class TabStrip extends LinearLayout {

        private final Paint paint = new Paint();
        private final int indicatorHeight;
        private final int dividerWidth;

        TabStrip(Context context) {
            super(context);
            // LinearLayout skips onDraw by default; without this the dividers and indicator would
            // never be painted.
            setWillNotDraw(false);
            setOrientation(HORIZONTAL);
            float density = context.getResources().getDisplayMetrics().density;
            // The indicator is 2dp; the divider is 1dp but never thinner than one pixel, even
            // where rounding would give 0.
            indicatorHeight = Math.round(2 * density);
            dividerWidth = Math.max(1, Math.round(density));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            if (colorizer == null || adapter == null) {
                return;
            }
            int height = getHeight();
            // Stops one short of the last child, so dividers fall only between tabs, at each tab's
            // right edge, over the middle half of the height (12 to 36 for a height of 48).
            for (int i = 0; i < getChildCount() - 1; i++) {
                View child = getChildAt(i);
                paint.setColor(colorizer.getDividerColor(i));
                canvas.drawRect(child.getRight(), height / 4f, child.getRight() + dividerWidth, height * 3 / 4f, paint);
            }
            int selected = adapter.getSelectedPosition();
            // Same range check as onSelectionChanged; the line runs the tab's full width along the
            // bottom edge.
            if (selected >= 0 && selected < getChildCount()) {
                View tab = getChildAt(selected);
                paint.setColor(colorizer.getIndicatorColor(selected));
                canvas.drawRect(tab.getLeft(), height - indicatorHeight, tab.getRight(), height, paint);
            }
        }
    }
}
