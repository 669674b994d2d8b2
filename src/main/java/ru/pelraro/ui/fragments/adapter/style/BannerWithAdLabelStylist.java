/*
 * Styles a banner's ad label. The label's text colour comes from the current provider through
 * AdsProviderWrapper, and its visibility comes from a value set on the stylist.
 */
package ru.pelraro.ui.fragments.adapter.style;

import android.content.Context;
import android.view.View;

import ru.pelraro.data.entities.AdsProvider;
import ru.pelraro.data.entities.AdvertisingBanner;
import ru.pelraro.ui.fragments.adapter.BannersAdapter;

public class BannerWithAdLabelStylist implements BannerStylist<BannersAdapter.BannerWithAdLabel> {

    /**
     * Defaults to visible. setVisibility takes a View visibility constant and returns this, for
     * chaining after create.
     */
    private int visibility = View.VISIBLE;

    private final AdvertisingBanner banner;
    private final Context context;

    private BannerWithAdLabelStylist(AdvertisingBanner banner, Context context) {
        this.banner = banner;
        this.context = context;
    }

    public static BannerWithAdLabelStylist create(AdvertisingBanner banner, Context context) {
        return new BannerWithAdLabelStylist(banner, context);
    }

    public BannerWithAdLabelStylist setVisibility(int visibility) {
        this.visibility = visibility;
        return this;
    }

    @Override
    public void bind(BannersAdapter.BannerWithAdLabel holder) {
        final AdsProvider provider = banner.getCurrentProvider();
        // Without a provider, the label keeps whatever text colour it already had.
        if (provider != null) {
            AdsProviderWrapper providerWrapper = new AdsProviderWrapper(context, provider);
            holder.label.setTextColor(providerWrapper.adMarkTextColor());
        }
        // Visibility is applied whether or not a provider is present.
        holder.label.setVisibility(visibility);
    }
}
