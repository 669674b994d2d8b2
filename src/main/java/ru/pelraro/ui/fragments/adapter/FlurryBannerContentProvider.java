/*
 * Fills a static banner holder from a Flurry native ad. The headline, summary and call-to-action
 * asset values go into the subject, snippet and install button, and then the holder's tracking
 * view is handed to the ad. Instances come only from the create factory and keep the ad they were
 * built with.
 */
package ru.pelraro.ui.fragments.adapter;

import com.flurry.android.ads.FlurryAdNative;
import com.flurry.android.ads.FlurryAdNativeAsset;

public class FlurryBannerContentProvider implements BannerContentProvider<BannersAdapter.StaticBannerHolder> {

    public static FlurryBannerContentProvider create(FlurryAdNative flurryAd) {
        return new FlurryBannerContentProvider(flurryAd);
    }

    private final FlurryAdNative flurryAd;

    private FlurryBannerContentProvider(FlurryAdNative flurryAd) {
        this.flurryAd = flurryAd;
    }

    @Override
    public void bindContent(BannersAdapter.StaticBannerHolder holder) {
        String title = getAssetValue("headline");
        String description = getAssetValue("summary");
        String actionBtnText = getAssetValue("callToAction");
        holder.subjectView.setText(title);
        holder.snippetView.setText(description);
        holder.installButton.setText(actionBtnText);
        // Drops any click listener a recycled holder may still carry from an earlier binding.
        holder.baseView.setOnClickListener(null);
        flurryAd.setTrackingView(holder.trackingView);
    }

    /**
     * A missing asset yields an empty string rather than null.
     */
    private String getAssetValue(String key) {
        final FlurryAdNativeAsset asset = flurryAd.getAsset(key);
        if (asset != null) {
            return asset.getValue();
        }
        return "";
    }
}
