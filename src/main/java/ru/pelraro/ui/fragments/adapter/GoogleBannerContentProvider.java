/*
 * Fills a static banner holder from a Google native ad decorator. The headline, body and
 * call-to-action texts go into the holder's views, and then the decorator is asked to bind its
 * native ad with this object as the binder. In bind, the holder's native ad view receives the ad
 * and registers the subject, snippet and install button as its headline, body and call-to-action
 * views.
 */
package ru.pelraro.ui.fragments.adapter;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import ru.pelraro.ui.fragments.adapter.google.GoogleAdDecorator;

public class GoogleBannerContentProvider implements BannerContentProvider<BannersAdapter.StaticBannerHolder>,
        GoogleAdDecorator.UnifiedHolderBinder {

    private final GoogleAdDecorator adDecorator;

    public static GoogleBannerContentProvider create(GoogleAdDecorator decorator) {
        return new GoogleBannerContentProvider(decorator);
    }

    private GoogleBannerContentProvider(GoogleAdDecorator adDecorator) {
        this.adDecorator = adDecorator;
    }

    @Override
    public void bindContent(BannersAdapter.StaticBannerHolder holder) {
        holder.subjectView.setText(adDecorator.getHeadline());
        holder.snippetView.setText(adDecorator.getBody());
        holder.installButton.setText(adDecorator.getCallToAction());
        // The texts are set before this call, so the views registered in bind already show the
        // ad's values.
        adDecorator.bindNativeAd(holder, this);
    }

    @Override
    public void bind(BannersAdapter.StaticBannerHolder holder, UnifiedNativeAd nativeAd) {
        holder.googleAdView.setNativeAd(nativeAd);
        UnifiedNativeAdView adView = holder.googleAdView;

        adView.setHeadlineView(holder.subjectView);
        adView.setBodyView(holder.snippetView);
        adView.setCallToActionView(holder.installButton);
    }

}
