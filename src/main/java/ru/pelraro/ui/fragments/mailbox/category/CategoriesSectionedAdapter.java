/*
 * Sectioned list adapter whose section headers are plain separators: a 15dp row with a 1dp divider
 * line centred vertically. Rows whose view model is highlighted cannot be clicked.
 */
package ru.pelraro.ui.fragments.mailbox.category;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;

import com.my.mail.R;

import ru.pelraro.ui.fragments.adapter.SectionedListAdapter;
import ru.pelraro.utils.ViewUtils;

public class CategoriesSectionedAdapter extends SectionedListAdapter {

    public CategoriesSectionedAdapter(Context context) {
        super(context);
    }

    @Override
    protected View getHeaderView(String caption, int index, View contentView, ViewGroup parent) {
        // The caption is ignored, and a recycled header view is returned as it is.
        return contentView == null ? createSeparatorView(parent) : contentView;
    }

    @Override
    public boolean isEnabled(int position) {
        // The cast runs only when super reports the position enabled, so positions super disables
        // are never cast.
        return super.isEnabled(position) && !((SelectCategoryPresenter.View.ViewModel) getItem(position)).isHighlighted();
    }

    private View createSeparatorView(ViewGroup parent) {
        Context context = parent.getContext();
        FrameLayout separatorHolder = new FrameLayout(context);
        int height = ViewUtils.dpToPx(15.0F, context);
        // AbsListView.LayoutParams is used because the holder becomes a direct child of the list.
        separatorHolder.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));

        View separatorLine = new View(context);
        separatorLine.setBackgroundColor(context.getResources().getColor(R.color.divider_primary));
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewUtils.dpToPx(1.0F, context));
        // Centring puts the 1dp line midway, leaving about 7dp of space above and below.
        params.gravity = Gravity.CENTER_VERTICAL;
        separatorHolder.addView(separatorLine, params);

        return separatorHolder;
    }
}
