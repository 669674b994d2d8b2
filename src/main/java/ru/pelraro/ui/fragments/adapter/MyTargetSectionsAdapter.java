/*
 * Turns MyTargetSection data into list rows for the base section adapter: a header row per
 * section, one row per banner, and a closing row that reuses the banner layout. Rows are recycled
 * through convertView, and their child views are reached through small holder classes. Binding a
 * banner row also reports a view event to analytics with the row position. Layout and icon
 * resources come from protected methods that a subclass can override.
 */
package ru.pelraro.ui.fragments.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.my.mail.R;
import com.my.target.common.models.ImageData;
import com.my.target.nativeads.banners.NativeAppwallBanner;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.analytics.MailAppDependencies;

public class MyTargetSectionsAdapter extends AbstractMyTargetSectionsAdapter {

    private final LayoutInflater inflater;

    public MyTargetSectionsAdapter(Context context) {
        // Starts with an empty mutable list handed to the base adapter.
        this(context, new ArrayList<MyTargetSection>());
    }

    public MyTargetSectionsAdapter(Context context, List<MyTargetSection> items) {
        super(items, context);
        inflater = LayoutInflater.from(context);
    }

    @Override
    protected View getSectionHeaderView(int position, MyTargetSection item, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated against the parent without attaching, so the parent's layout params apply.
            // The empty click listener is set only on a fresh view; views recycled from this
            // method already carry it.
            convertView = inflater.inflate(getSectionLayout(), parent, false);
            convertView.setOnClickListener(new View.OnClickListener() {

                // do nothing in order to stop click event propagation
                @Override
                public void onClick(View v) {}
            });
        }
        SectionHeaderViewHolder holder = getSectionHeaderHolder(convertView);

        holder.title.setText(item.getTitle());
        // The right label shows only when some banner in the section needs a category highlight;
        // GONE frees its space.
        holder.rightLabel.setVisibility(item.hasCategoryHighlight() ? View.VISIBLE : View.GONE);
        String adman_new = getContext().getResources().getText(R.string.adman_new).toString();
        // Upper-cases the first character of the resource text, so "abc" gives "Abc". The text
        // must be at least one character long, because substring(0,1) throws on an empty string.
        String adman_new_capital = adman_new.substring(0,1).toUpperCase() + adman_new.substring(1);
        holder.rightLabel.setText(adman_new_capital );
        holder.adLabel.setVisibility(View.VISIBLE);
        return convertView;
    }

    /**
     * Takes the holder from the view tag when one is set. Otherwise it looks the child views up
     * again and returns a new holder without tagging the view.
     */
    private SectionHeaderViewHolder getSectionHeaderHolder(View sectionView) {
        if (sectionView.getTag() == null) {
            SectionHeaderViewHolder holder = new SectionHeaderViewHolder();
            holder.title = (TextView) sectionView.findViewById(R.id.text);
            holder.rightLabel = (TextView) sectionView.findViewById(R.id.section_right_label);
            holder.adLabel = sectionView.findViewById(R.id.section_ad_label);
            return holder;
        }
        return (SectionHeaderViewHolder) sectionView.getTag();
    }

    private static class SectionHeaderViewHolder {
        TextView title;
        TextView rightLabel;
        View adLabel;
    }

    @Override
    protected View getBannerView(int position, NativeAppwallBanner banner, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated with no root, so the layout file's root layout attributes are not applied.
            convertView = inflater.inflate(getBannerLayout(), null);
        }

        BannerViewHolder holder = getBannerHolder(convertView);
        holder.title.setText(banner.getTitle());
        holder.description.setVisibility(TextUtils.isEmpty(banner.getDescription()) ? View.GONE : View.VISIBLE);
        holder.description.setText(banner.getDescription());
        bindIcon(holder.icon, banner.getIcon());
        // The highlight marker and the cross-promo icon exclude each other. When there is a
        // cross-promo icon, only that icon shows; without one, the marker shows if the item is
        // highlighted. INVISIBLE keeps both slots' space, so the row layout does not shift.
        holder.highlightIcon.setVisibility(banner.isItemHighlight() && banner.getCrossNotifIcon() == null ? View.VISIBLE : View.INVISIBLE);
        holder.crossPromoIcon.setVisibility(banner.getCrossNotifIcon() == null ? View.INVISIBLE : View.VISIBLE);
        bindIcon(holder.crossPromoIcon, banner.getCrossNotifIcon());

        // Runs each time this method binds a banner row, passing the row position.
        MailAppDependencies.analytics(getContext()).folderListActionAppView(position);
        return convertView;
    }

    /**
     * Falls back to the placeholder when there is no image data or its bitmap is not loaded.
     */
    private void bindIcon(ImageView iconView, ImageData iconDrawable) {
        if (iconDrawable == null || iconDrawable.getBitmap() == null) {
            iconView.setImageResource(R.drawable.ic_adman_folders_placeholder);
        } else {
            iconView.setImageBitmap(iconDrawable.getBitmap());
        }
    }

    @Override
    protected View getMoreView(int position, MyTargetSection item, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(getBannerLayout(), null);
        }

        // Resets every part a recycled banner row may have set, since this row shares the banner
        // layout.
        BannerViewHolder holder = getBannerHolder(convertView);
        holder.title.setText(getContext().getString(R.string.more));
        holder.icon.setImageResource(getIconRes());
        holder.description.setVisibility(View.GONE);
        holder.highlightIcon.setVisibility(View.INVISIBLE);
        holder.crossPromoIcon.setVisibility(View.INVISIBLE);
        return convertView;
    }

    private BannerViewHolder getBannerHolder(View bannerView) {
        if (bannerView.getTag() == null) {
            BannerViewHolder holder = new BannerViewHolder();
            holder.title = (TextView) bannerView.findViewById(R.id.text);
            holder.icon = (ImageView) bannerView.findViewById(R.id.left_icon);
            holder.crossPromoIcon = (ImageView) bannerView.findViewById(R.id.icon_crosspromo);
            holder.highlightIcon = bannerView.findViewById(R.id.icon_highlighted);
            holder.description = (TextView) bannerView.findViewById(R.id.description);
            return holder;
        }
        return (BannerViewHolder) bannerView.getTag();
    }

    private static class BannerViewHolder {
        TextView title;
        ImageView icon;
        ImageView crossPromoIcon;
        TextView description;
        View highlightIcon;
    }

    protected int getIconRes() {
        return R.drawable.ic_all_apps;
    }

    protected int getBannerLayout() {
        return R.layout.folder_list_banner_item;
    }

    protected int getSectionLayout() {
        return R.layout.folder_list_section_item;
    }
}
