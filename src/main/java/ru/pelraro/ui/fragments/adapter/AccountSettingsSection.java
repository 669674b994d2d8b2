/*
 * Renders account-settings rows as a FolderListSection with its own row layout, and hides the
 * leading and trailing views on every row. Each row's highlighted root gets vertical padding from
 * a dimension that is read once per section. A non-empty item description is shown in the row's
 * progress message.
 */
package ru.pelraro.ui.fragments.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.my.mail.R;

import java.util.List;

public class AccountSettingsSection extends FolderListSection {

    /**
     * Pixel size of the padding dimension, set by initPadding in each constructor after the parent
     * constructor returns.
     */
    private int padding;

    public AccountSettingsSection(Context context, List<OptionsAdapter.OptionItemInfo> items) {
        super(context, items);
        initPadding();
    }

    public AccountSettingsSection(Context context, List<OptionsAdapter.OptionItemInfo> items, boolean showHeader, boolean uppercaseHeader) {
        super(context, items, showHeader, uppercaseHeader);
        initPadding();
    }

    private void initPadding() {
        padding = getContext().getResources().getDimensionPixelSize(R.dimen.leeloo_account_settings_item_padding);
    }

    @Override
    public View getView(int position, final View recycledView, final ViewGroup root) {
        View itemView = super.getView(position, recycledView, root);
        View highlightedView = itemView.findViewById(getHighlightedRootViewId());
        // Both branches set all four sides, so a recycled view never keeps padding from an earlier
        // row, and horizontal padding is always zero.
        if (hasVerticalPadding()) {
            highlightedView.setPadding(0, padding, 0, padding);
        } else {
            highlightedView.setPadding(0, 0, 0, 0);
        }

        // An empty description leaves the progress message as the parent's getView left it; a
        // non-empty one is written and made visible.
        if (!getItem(position).getDescription().isEmpty()) {
            TextView progressMessage = findProgressMessage(itemView);
            progressMessage.setText(getItem(position).getDescription());
            progressMessage.setVisibility(View.VISIBLE);
        }
        return itemView;
    }

    /**
     * Whether the rows get the vertical padding read in initPadding.
     */
    protected boolean hasVerticalPadding() {
        return true;
    }

    protected final TextView findProgressMessage(View view) {
        return (TextView) view.findViewById(R.id.progress_message);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.leeloo_account_settings_list_item;
    }

    private int getHighlightedRootViewId() {
        return R.id.highlighted_root_view;
    }

    @Override
    protected int getTrailingViewVisibility() {
        return View.GONE;
    }

    @Override
    protected int getLeadingViewVisibility() {
        return View.GONE;
    }
}
