/*
 * Delegate for the SDK's full native ad. createNativeAd builds a new NativeAd on every load, and
 * the ad's views are registered together with a MediaView. For that reason the plain registerViews
 * is left empty, and callers must use registerViewsWithMedia.
 */
package ru.pelraro.ui.fragments.adapter.facebook

import android.content.Context
import android.view.View
import android.widget.ImageView
import com.facebook.ads.MediaView
import com.facebook.ads.NativeAd
import com.facebook.ads.NativeAdBase
import ru.pelraro.data.entities.AdvertisingBanner

class FacebookBigBannerAdDelegate(
        context: Context,
        banner: AdvertisingBanner,
        placementId: String
) : FacebookAdDelegate(context, banner, placementId) {

    /**
     * Null until the first loadAd and replaced on each later one.
     */
    private var bigBannerAd: NativeAd? = null

    override fun createNativeAd() {
        bigBannerAd = NativeAd(context, placementId)
    }

    override fun registerViewsWithMedia(view: View, mediaView: MediaView, iconView: ImageView, clickableViews: List<View>) {
        // Does nothing if no ad has been created yet.
        bigBannerAd?.registerViewForInteraction(view, mediaView, iconView, clickableViews)
    }

    override val nativeAd: NativeAdBase?
        get() = bigBannerAd

    override fun hasNativeAd(): Boolean {
        // True once createNativeAd has run, even if loading has not finished.
        return bigBannerAd != null
    }

    override fun registerViews(view: View, iconView: ImageView, clickableViews: List<View>) {
        // A big banner ad is registered together with its media view.
    }

}
