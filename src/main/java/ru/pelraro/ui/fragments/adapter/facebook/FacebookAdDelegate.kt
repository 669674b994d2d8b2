/*
 * Wraps one native ad from the Facebook ads SDK for a banner list item. Subclasses build the
 * concrete ad in createNativeAd and expose it through nativeAd, while this base loads it, reports
 * whether it is loaded and reads its text and images. loadAd has to run first, because the
 * delegates here keep nativeAd null until createNativeAd sets it. applyStylists and
 * bindContentProviders fill pipelines keyed by BannersAdapter holder classes, and the content
 * providers get this delegate as their data source. The banner's current provider decides whether
 * loading uses a bid and whether the ad label is shown.
 */
package ru.pelraro.ui.fragments.adapter.facebook

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import com.facebook.ads.AdOptionsView
import com.facebook.ads.MediaView
import com.facebook.ads.NativeAdBase
import com.facebook.ads.NativeAdListener
import ru.pelraro.data.entities.AdvertisingBanner
import ru.pelraro.ui.fragments.adapter.BannerContentProviderPipeline
import ru.pelraro.ui.fragments.adapter.BannersAdapter
import ru.pelraro.ui.fragments.adapter.FacebookAvatarBannerContentProvider
import ru.pelraro.ui.fragments.adapter.FacebookBannerContentProvider
import ru.pelraro.ui.fragments.adapter.FacebookBigBannerContentProvider
import ru.pelraro.ui.fragments.adapter.style.BannerStylistPipeline
import ru.pelraro.ui.fragments.adapter.style.BannerWithAdLabelStylist
import ru.pelraro.ui.fragments.adapter.style.BannerWithPaddingStylist
import ru.pelraro.ui.fragments.adapter.style.DefaultBannerStylist
import ru.pelraro.ui.fragments.adapter.style.FacebookBigBannerStylist

abstract class FacebookAdDelegate(
        protected val context: Context,
        private val banner: AdvertisingBanner,
        protected val placementId: String
) {

    /**
     * Each subclass returns its own typed ad field here, so this stays null until createNativeAd
     * has run.
     */
    protected abstract val nativeAd: NativeAdBase?

    abstract fun hasNativeAd(): Boolean

    /**
     * Only the native banner delegate acts on this; the big banner delegate leaves it empty.
     */
    abstract fun registerViews(view: View, iconView: ImageView, clickableViews: List<View>)

    /**
     * Only the big banner delegate acts on this; the native banner delegate leaves it empty.
     */
    abstract fun registerViewsWithMedia(view: View, mediaView: MediaView, iconView: ImageView, clickableViews: List<View>)

    /**
     * Called at the start of every loadAd, so each load replaces the ad object that was there
     * before.
     */
    protected abstract fun createNativeAd()

    /**
     * Builds a fresh ad and then starts loading it, with the listener receiving the SDK's load
     * callbacks.
     */
    fun loadAd(nativeAdListener: NativeAdListener) {
        createNativeAd()
        // A bid is used only when a current provider exists and its bid is neither null nor empty,
        // so a provider whose bid is "" falls through to the plain load.
        if (banner.currentProvider != null && !TextUtils.isEmpty(banner.currentProvider!!.bid)) {
            // If the subclass left nativeAd null, nothing is loaded and the listener is never
            // called.
            nativeAd?.let {
                it.loadAd(it.buildLoadAdConfig()
                        .withBid(banner.currentProvider!!.bid)
                        .withAdListener(nativeAdListener)
                        .build())
            }
        } else {
            nativeAd?.let {
                it.loadAd(it.buildLoadAdConfig()
                        .withAdListener(nativeAdListener)
                        .build())
            }
        }
    }

    fun isAdLoaded(): Boolean {
        // Gives false before any ad has been created and otherwise asks the SDK ad itself.
        return if (hasNativeAd()) nativeAd?.isAdLoaded!! else false
    }

    fun unregisterView() {
        // Does nothing while no ad has been created.
        nativeAd?.unregisterView()
    }

    /**
     * Needs a non-null current provider on the banner, because the label visibility below reads it
     * with !!.
     */
    fun applyStylists(stylistPipeline: BannerStylistPipeline, itemBackgroundRes: Int, buttonBackgroundRes: Int) {
        val stylist = DefaultBannerStylist.create(banner, context)
                .withItemBackground(itemBackgroundRes)
                .withButtonBackground(buttonBackgroundRes)
        // The ad label is shown only when the provider marks it as highlighted and is otherwise
        // GONE.
        stylistPipeline.add(BannersAdapter.StaticBannerHolder::class.java, stylist.withGoogleLabelVisibility(if (banner.currentProvider!!.isAdLabelHighlighted) View.VISIBLE else View.GONE))
                .add(BannersAdapter.BannerWithAdLabel::class.java, BannerWithAdLabelStylist.create(banner, context))
                .add(BannersAdapter.BigBannerHolder::class.java, BannerWithPaddingStylist.create(banner, context))
                .add(BannersAdapter.FacebookBigBannerHolder::class.java, FacebookBigBannerStylist.create(banner, context))
    }

    /**
     * FacebookBannerBinder's name for applyStylists.
     */
    fun registerViews(stylistPipeline: BannerStylistPipeline, itemBackgroundRes: Int, buttonBackgroundRes: Int) {
        applyStylists(stylistPipeline, itemBackgroundRes, buttonBackgroundRes)
    }

    /**
     * FacebookBannerBinder's name for bindContentProviders.
     */
    fun registerContentProviders(contentProviders: BannerContentProviderPipeline) {
        bindContentProviders(contentProviders)
    }

    fun bindContentProviders(contentProviders: BannerContentProviderPipeline) {
        // Each provider is given this delegate and reads the ad's content through the getters
        // below.
        contentProviders.add(BannersAdapter.StaticBannerHolder::class.java, FacebookBannerContentProvider.create(this))
                .add(BannersAdapter.AvatarHolder::class.java, FacebookAvatarBannerContentProvider.create(this))
                .add(BannersAdapter.FacebookBigBannerHolder::class.java, FacebookBigBannerContentProvider.create(this))
    }

    /**
     * This getter and the ones after it give null until an ad has been created.
     */
    fun getAdHeadline(): String? = nativeAd?.adHeadline

    fun getAdBodyText(): String? = nativeAd?.adBodyText

    fun getAdCallToAction(): String? = nativeAd?.adCallToAction

    fun getAdIcon(): NativeAdBase.Image? = nativeAd?.adIcon

    fun getAdChoicesLinkUrl(): String? = nativeAd?.adChoicesLinkUrl

    /**
     * Gives the ad object's string form, not a text field from the ad.
     */
    fun getAdDescription(): String? = nativeAd?.toString()

    fun getAdId(): String? = nativeAd?.id

    fun getAdSocialContext(): String? = nativeAd?.adSocialContext

    /**
     * The options view is built around whatever nativeAd holds at the time of the call.
     */
    fun createAdOptionsView(context: Context): View = AdOptionsView(context, nativeAd, null)
}
