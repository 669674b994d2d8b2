package ru.pelraro.ui.fragments.adapter

import com.google.android.gms.ads.doubleclick.PublisherAdRequest
import com.google.android.gms.ads.doubleclick.PublisherAdView
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd

/**
 * Decides when and how an ad is loaded with the request made for it.
 */
abstract class AdsLoaderStrategy {
    abstract fun loadInterstitial(ad: PublisherInterstitialAd, publisherAdRequest: PublisherAdRequest)

    abstract fun loadBanner(adView: PublisherAdView, request: PublisherAdRequest)
}
