/*
 * Delegate for the SDK's native banner ad. createNativeAd builds a new NativeBannerAd on every
 * load. The ad registers its views with an icon but no media view, so registerViewsWithMedia is
 * left empty.
 */
package ru.pelraro.ui.fragments.adapter.facebook

import android.content.Context
import android.view.View
import android.widget.ImageView
import com.facebook.ads.MediaView
import com.facebook.ads.NativeAdBase
import com.facebook.ads.NativeBannerAd
import ru.pelraro.data.entities.AdvertisingBanner

open class FacebookBannerAdDelegate(
        context: Context,
        banner: AdvertisingBanner,
        placementId: String
) : FacebookAdDelegate(context, banner, placementId) {

    /**
     * Null until the first loadAd and replaced on each later one.
     */
    private var bannerAd: NativeBannerAd? = null

    override fun createNativeAd() {
        bannerAd = NativeBannerAd(context, placementId)
    }

    override fun registerViews(view: View, iconView: ImageView, clickableViews: List<View>) {
        // Does nothing if no ad has been created yet.
        bannerAd?.registerViewForInteraction(view, iconView, clickableViews)
    }

    override fun registerViewsWithMedia(view: View, mediaView: MediaView, iconView: ImageView, clickableViews: List<View>) {
        // A native banner ad has no media view to register.
    }

    override val nativeAd: NativeAdBase?
        get() = bannerAd

    override fun hasNativeAd(): Boolean {
        // True once createNativeAd has run, even if loading has not finished.
        return bannerAd != null
    }

}
