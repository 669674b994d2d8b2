/*
 * Shows one dot per pager page in a RecyclerView whose adapter reads just two fields, pagesCount
 * and currentPage. attachPager takes both from the pager once and installs the adapter; it does
 * not register this view with the pager, so the caller must also add it as the pager's page change
 * listener for onPageSelected to move the selection.
 */
package ru.pelraro.ui.fragments.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.my.mail.R;

/**
 * A row of dots, one for each page of the pager attached, the current page's dot selected; it
 * follows the pager as its page change listener.
 */
public class TutorialIndicatorView extends RecyclerView implements ViewPager.OnPageChangeListener {

    private final DotsAdapter dotsAdapter = new DotsAdapter();

    private int pagesCount;

    private int currentPage;

    public TutorialIndicatorView(Context context) {
        super(context);
    }

    public TutorialIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TutorialIndicatorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void attachPager(ViewPager pager) {
        // Read once: pages added later are not counted until attachPager runs again, and a pager
        // with no adapter gives no dots.
        pagesCount = pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
        currentPage = pager.getCurrentItem();
        setAdapter(dotsAdapter);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        currentPage = position;
        // Rebinds every dot, since both the old and the new current dot change state.
        dotsAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    private class DotsAdapter extends RecyclerView.Adapter<ViewHolder> {

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View dot = LayoutInflater.from(parent.getContext()).inflate(R.layout.tutorial_indicator_dot, parent, false);
            // An empty anonymous subclass, because RecyclerView.ViewHolder is abstract.
            return new ViewHolder(dot) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            holder.itemView.setSelected(position == currentPage);
        }

        @Override
        public int getItemCount() {
            return pagesCount;
        }
    }
}
