/*
 * Renders one row for each folder option in an options list section, reusing the row view the list
 * hands back. Each call sets the row's divider and placeholder visibility from the section state.
 * It then shows or hides the whole folder item by the enabled flag, and fills the icon, the label
 * and a trailing drawable taken from the item's priority value. Subclasses can override the
 * protected hooks for the layout, the title resource and the visibility of the views at the row's
 * edges.
 */
package ru.pelraro.ui.fragments.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.my.mail.R;

import java.util.List;

public class FolderListSection extends OptionSection<OptionsAdapter.OptionItemInfo> {

    /**
     * Stores the enabled state in the inherited enabled field; the two-argument constructor leaves
     * that field as the parent sets it.
     */
    public FolderListSection(Context context, List<OptionsAdapter.OptionItemInfo> items, boolean selectable, boolean isEnabled) {
        super(context, items, selectable);
        this.enabled = isEnabled;
    }

    public FolderListSection(Context context, List<OptionsAdapter.OptionItemInfo> list) {
        super(context, list);
    }

    protected int getLayoutId() {
        return R.layout.folder_list_item;
    }

    /**
     * The section's title; 0 when the section has none.
     */
    protected int getTitleRes() {
        return 0;
    }

    /**
     * Visibility of the icon at the start of each row.
     */
    protected int getLeadingViewVisibility() {
        return View.VISIBLE;
    }

    /**
     * Visibility of the view at the end of each row.
     */
    protected int getTrailingViewVisibility() {
        return View.VISIBLE;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflates against the parent for its layout params but without attaching, since the
            // list adds the returned view itself.
            convertView = getInflater().inflate(getLayoutId(), parent, false);
        }
        View divider = convertView.findViewById(R.id.top_shadow_divider);
        // The top divider shows only in selectable sections.
        divider.setVisibility(isSelectable() ? View.VISIBLE : View.GONE);

        View top = convertView.findViewById(R.id.top_placeholder);
        View bottom = convertView.findViewById(R.id.bottom_placeholder);
        // Both placeholders are set on every call because a recycled row may still carry the state
        // of another position.
        top.setVisibility(getVisibility());
        bottom.setVisibility(getDefaultVisibility());

        // A disabled section still returns a row for each position; only the inner folder item
        // collapses, while the divider and placeholders keep the state set above.
        if (!isEnabled()) {
            convertView.findViewById(R.id.folder_list_item).setVisibility(View.GONE);
        } else {
            convertView.findViewById(R.id.folder_list_item).setVisibility(View.VISIBLE);
        }

        ImageView leftIcon = (ImageView) convertView.findViewById(R.id.left_icon);
        leftIcon.setImageResource(getItem(position).getIconResId());
        leftIcon.setVisibility(getLeadingViewVisibility());
        // The priority value is used as a drawable resource id for the right-hand compound
        // drawable; a value of 0 puts no drawable there.
        int priority = getItem(position).getPriority();
        TextView folderText = (TextView) convertView.findViewById(R.id.text);
        folderText.setText(getItem(position).getLabel());
        folderText.setCompoundDrawablesWithIntrinsicBounds(0, 0, priority, 0);

        return convertView;
    }

}
