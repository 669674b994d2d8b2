/*
 * Fills a static native banner holder with the current provider's title, description and
 * call-to-action. Clicks on the whole banner, its texts and its button all go to one listener.
 * Instances are built through create and configured with chained setters that return the same
 * instance.
 */
package ru.pelraro.ui.fragments.adapter;

import android.text.TextUtils;
import android.view.View;

import ru.pelraro.data.entities.AdsProvider;
import ru.pelraro.data.entities.AdvertisingBanner;

public class PbNativeBannerContentProvider implements BannerContentProvider<BannersAdapter.StaticBannerHolder> {

    private final AdvertisingBanner banner;
    /**
     * Used when the provider's call-to-action title is null or empty; stays empty unless set.
     */
    private String defaultCtaTitle = "";
    private View.OnClickListener clickListener;

    private PbNativeBannerContentProvider(AdvertisingBanner banner) {
        this.banner = banner;
    }

    public static PbNativeBannerContentProvider create(AdvertisingBanner banner) {
        return new PbNativeBannerContentProvider(banner);
    }

    public PbNativeBannerContentProvider setDefaultCtaTitle(String defaultCtaTitle) {
        this.defaultCtaTitle = defaultCtaTitle;
        return this;
    }

    public PbNativeBannerContentProvider setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        return this;
    }

    @Override
    public void bindContent(BannersAdapter.StaticBannerHolder holder) {
        bindText(holder);
        bindClicks(holder);
    }

    private void bindText(BannersAdapter.StaticBannerHolder holder) {
        String ctaTitle = getProvider().getCtaTitle();
        holder.subjectView.setText(getProvider().getTitle());
        holder.snippetView.setText(getProvider().getDescription());
        holder.installButton.setText(TextUtils.isEmpty(ctaTitle) ? defaultCtaTitle : ctaTitle);
        // INVISIBLE keeps the button's space, so hiding it does not shift the text.
        holder.installButton.setVisibility(getProvider().isCtaVisible() ? View.VISIBLE : View.INVISIBLE);
    }

    private void bindClicks(BannersAdapter.StaticBannerHolder holder) {
        holder.baseView.setOnClickListener(clickListener);
        holder.snippetView.setOnClickListener(clickListener);
        holder.subjectView.setOnClickListener(clickListener);
        holder.installButton.setOnClickListener(clickListener);
    }

    /**
     * Read on each call, so every bind uses the banner's provider at that moment. A null provider
     * makes binding throw.
     */
    private AdsProvider getProvider() {
        return banner.getCurrentProvider();
    }
    
}
