/*
 * Loads cross-promo ad sections and reports banner clicks, on top of an ads manager and an
 * interactor accessor. loadAds goes through the accessor and then asks the manager to load. The
 * manager's result reaches a listener, which posts Success on the shared channel. Banner clicks go
 * first to analytics and then to the manager.
 */
package ru.pelraro.interactor

import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.interactor.CrossPromoInteractor.LoadingAdsEvent
import ru.pelraro.logic.mytarget.MyTargetAdsManager
import ru.pelraro.march.channel.DataChannel
import ru.pelraro.march.interactor.Interactor
import ru.pelraro.ui.fragments.InteractorAccessor
import ru.pelraro.ui.fragments.adapter.AppWallBanner
import ru.pelraro.ui.fragments.adapter.MyTargetSection
import ru.pelraro.ui.mytarget.MyTargetAdsAnalytics

class CrossPromoInteractorImpl(
        mailAnalytics: MailAppAnalytics,
        private val adsManager: MyTargetAdsManager,
        private val interactorAccessor: InteractorAccessor
) : Interactor(), CrossPromoInteractor {

    private val analytics = MyTargetAdsAnalytics(mailAnalytics)

    private val loadingAdsChannel = dataChannel<LoadingAdsEvent>()

    private val loadAdsListener = object : MyTargetAdsManager.LoadAdsListener {
        // A null section list posts nothing, so subscribers get no event for that load.
        override fun onAdsLoaded(crossPromoSections: List<MyTargetSection>?) {
            if (crossPromoSections != null) {
                loadingAdsChannel.value = LoadingAdsEvent.Success(crossPromoSections)
            }
        }
    }

    override fun getLoadingAdsChannel(): DataChannel<LoadingAdsEvent> {
        return loadingAdsChannel
    }

    override fun loadAds() {
        // The first block publishes Cancelled and gives true to the accessor. The second block
        // starts the real load.
        interactorAccessor.access({
            loadingAdsChannel.value = LoadingAdsEvent.Cancelled
            true
        }) {
            adsManager.loadAds(loadAdsListener)
        }
    }

    override fun onBannerClick(banner: AppWallBanner, position: Int) {
        analytics.trackBannerClick(banner.nativeBanner, position, banner.sectionId)
        adsManager.onBannerClick(banner.sectionId, banner.nativeBanner)
    }
}
