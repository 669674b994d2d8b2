/*
 * Flattens a list of sections into list rows: each section's header sits at offset 0, its n
 * banners at offsets 1 to n, and its "more" row at n + 1 when it has extra banners. getCount,
 * getItem and getItemViewType each walk the sections, subtracting each one's row count from the
 * position until the position falls inside a section. getView asks for the item and the row type
 * at the same position, then hands the row to the matching builder of the subclass.
 */
package ru.pelraro.ui.fragments.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.my.target.nativeads.banners.NativeAppwallBanner;

import java.util.List;

/**
 * Lays the sections out as rows: each section gives one header row, one row per banner and, when
 * it holds extra banners, one "more" row. Subclasses draw the three kinds of row.
 */
public abstract class AbstractMyTargetSectionsAdapter extends BaseAdapter {

    /**
     * These are view type indices for the list, so they must stay within 0 to getViewTypeCount() -
     * 1.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_BANNER = 1;
    private static final int TYPE_MORE = 2;

    private final List<MyTargetSection> items;
    private final Context context;

    public AbstractMyTargetSectionsAdapter(List<MyTargetSection> items, Context context) {
        this.items = items;
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    protected abstract View getSectionHeaderView(int position, MyTargetSection item, View convertView, ViewGroup parent);

    protected abstract View getBannerView(int position, NativeAppwallBanner banner, View convertView, ViewGroup parent);

    protected abstract View getMoreView(int position, MyTargetSection item, View convertView, ViewGroup parent);

    private int getRowCount(MyTargetSection section) {
        // A section with 2 banners and extras takes 1 + 2 + 1 = 4 rows; without extras it takes 3.
        return 1 + section.getBanners().size() + (section.hasExtraBanners() ? 1 : 0);
    }

    @Override
    public int getCount() {
        int count = 0;
        for (MyTargetSection section : items) {
            count += getRowCount(section);
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        for (MyTargetSection section : items) {
            int rows = getRowCount(section);
            if (position < rows) {
                // With section A (2 banners, extras, 4 rows) then B (1 banner, 2 rows): position 5
                // is not under 4, so it becomes 1 in B, bannerIndex 0, B's banner; position 3
                // stays in A with bannerIndex 2, not under 2, so A itself, its "more" row.
                int bannerIndex = position - 1;
                if (bannerIndex >= 0 && bannerIndex < section.getBanners().size()) {
                    return section.getBanners().get(bannerIndex);
                }
                return section;
            }
            position -= rows;
        }
        // Reached when the position is at or past getCount.
        throw new IndexOutOfBoundsException();
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so ids do not follow a row when sections change.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        for (MyTargetSection section : items) {
            int rows = getRowCount(section);
            if (position < rows) {
                if (position == 0) {
                    return TYPE_HEADER;
                }
                // The row after the last banner can only be "more", as getRowCount adds it only
                // for sections with extra banners.
                return position <= section.getBanners().size() ? TYPE_BANNER : TYPE_MORE;
            }
            position -= rows;
        }
        throw new IndexOutOfBoundsException();
    }

    @Override
    public boolean isEnabled(int position) {
        // Header rows cannot be selected or clicked.
        return getItemViewType(position) != TYPE_HEADER;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Object item = getItem(position);
        // Header and "more" rows get the section from getItem and banner rows the banner, so each
        // cast matches the row type.
        switch (getItemViewType(position)) {
            case TYPE_HEADER:
                return getSectionHeaderView(position, (MyTargetSection) item, convertView, parent);
            case TYPE_BANNER:
                return getBannerView(position, (NativeAppwallBanner) item, convertView, parent);
            default:
                return getMoreView(position, (MyTargetSection) item, convertView, parent);
        }
    }
}
