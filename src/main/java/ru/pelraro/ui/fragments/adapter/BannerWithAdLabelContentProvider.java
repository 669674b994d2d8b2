package ru.pelraro.ui.fragments.adapter;

import android.text.TextUtils;

/**
 * Puts the provider's advertising label into the label view of a holder that has one. Without a
 * label the view keeps the text of its layout.
 */
public class BannerWithAdLabelContentProvider implements BannerContentProvider<BannersAdapter.BannerWithAdLabel> {

    private String label;

    public static BannerWithAdLabelContentProvider create() {
        return new BannerWithAdLabelContentProvider();
    }

    public BannerWithAdLabelContentProvider withLabel(String label) {
        this.label = label;
        return this;
    }

    @Override
    public void bindContent(BannersAdapter.BannerWithAdLabel holder) {
        if (holder.label != null && !TextUtils.isEmpty(label)) {
            holder.label.setText(label);
        }
    }
}
