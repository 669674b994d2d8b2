/*
 * Defines the contract between the ads screen and its presenter. The presenter takes clicks,
 * section openings and load requests. The View shows sections, opens the all-apps screen and says
 * whether ads may show. Analytics tracks banner clicks by slot and sequence.
 */
package ru.pelraro.ui.mytarget.presenter

import com.my.target.nativeads.banners.NativeAppwallBanner
import ru.pelraro.ui.fragments.adapter.AppWallBanner
import ru.pelraro.ui.fragments.adapter.MyTargetSection

interface MyTargetAdsPresenter {

    fun updateBanner(banner: AppWallBanner, position: Int)
    fun openPromoSection(slot: Int, title: String)
    fun loadAds()

    interface View {
        fun openAllApps(slot: Int, title: String)
        fun showSections(sections: MutableList<out MyTargetSection>)
        fun canShowAds(): Boolean
    }

    interface Analytics {
        fun trackBannerClick(appwallBanner: NativeAppwallBanner, slotId: Int, sequenceId: Int)
    }
}
