/*
 * Gives a new FacebookBannerAdDelegate on each call. It is open, so a subclass can change which
 * delegate it returns.
 */
package ru.pelraro.ui.fragments.adapter.facebook

import android.content.Context
import ru.pelraro.data.entities.AdvertisingBanner

open class FacebookBannerAdDelegateFactory : FacebookAdDelegateFactory {

    override fun createDelegate(context: Context, banner: AdvertisingBanner, placementId: String): FacebookAdDelegate = FacebookBannerAdDelegate(context, banner, placementId)

}
