/*
 * Gives a new FacebookBigBannerAdDelegate on each call, so that callers holding this factory get
 * full native ads.
 */
package ru.pelraro.ui.fragments.adapter.facebook

import android.content.Context
import ru.pelraro.data.entities.AdvertisingBanner

class FacebookBigBannerAdDelegateFactory : FacebookAdDelegateFactory {

    override fun createDelegate(context: Context, banner: AdvertisingBanner, placementId: String): FacebookAdDelegate = FacebookBigBannerAdDelegate(context, banner, placementId)

}
