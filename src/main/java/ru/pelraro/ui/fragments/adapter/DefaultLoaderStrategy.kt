/*
 * Loads interstitial and banner ads by passing the given request unchanged to each ad's own
 * loadAd, with no delay or retry.
 */
package ru.pelraro.ui.fragments.adapter

import com.google.android.gms.ads.doubleclick.PublisherAdRequest
import com.google.android.gms.ads.doubleclick.PublisherAdView
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd

class DefaultLoaderStrategy : AdsLoaderStrategy() {
    override fun loadInterstitial(ad: PublisherInterstitialAd, publisherAdRequest: PublisherAdRequest) {
        ad.loadAd(publisherAdRequest)
    }

    override fun loadBanner(adView: PublisherAdView, request: PublisherAdRequest) {
        adView.loadAd(request)
    }
}
