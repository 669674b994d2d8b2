/*
 * Declares the cross-promo contract: loadAds starts a load, and its outcome arrives on one data
 * channel as Success with sections or as Cancelled; loadingAdsEvents returns that same channel.
 */
package ru.pelraro.interactor

import ru.pelraro.march.channel.DataChannel
import ru.pelraro.ui.fragments.adapter.AppWallBanner
import ru.pelraro.ui.fragments.adapter.MyTargetSection

interface CrossPromoInteractor {

    sealed class LoadingAdsEvent {
        data class Success(val ads: List<MyTargetSection>) : LoadingAdsEvent()

        object Cancelled : LoadingAdsEvent()
    }

    fun getLoadingAdsChannel(): DataChannel<LoadingAdsEvent>

    fun loadingAdsEvents(): DataChannel<LoadingAdsEvent> = getLoadingAdsChannel()

    fun loadAds()

    fun onBannerClick(banner: AppWallBanner, position: Int)
}
