/*
 * Implements the ads presenter by handing its work to a cross-promo interactor made by the
 * factory. Clicks go straight to the interactor. Opening a section goes straight to the view.
 * loadAds first subscribes to the interactor's loading events and then starts the load through
 * SignalActionController. A Success event passes its ads to the view as a mutable list; a
 * Cancelled event queries the view's canShowAds.
 */
package ru.pelraro.ui.mytarget.presenter

import android.content.Context

import com.facebook.network.connectionclass.ConnectionQuality

import java.util.concurrent.Callable

import ru.pelraro.interactor.CrossPromoInteractor
import ru.pelraro.interactor.CrossPromoInteractor.LoadingAdsEvent
import ru.pelraro.interactor.InteractorFactory
import ru.pelraro.ui.fragments.adapter.AppWallBanner
import ru.pelraro.ui.fragments.adapter.MyTargetSection
import ru.pelraro.util.signal_indicator.SignalActionController

internal class MyTargetAdsPresenterImpl(
        interactorFactory: InteractorFactory,
        private val view: MyTargetAdsPresenter.View,
        private val context: Context
) : MyTargetAdsPresenter {

    private val crossPromoInteractor: CrossPromoInteractor = interactorFactory.createCrossPromoInteractor()

    override fun updateBanner(banner: AppWallBanner, position: Int) {
        crossPromoInteractor.onBannerClick(banner, position)
    }

    override fun openPromoSection(slot: Int, title: String) {
        view.openAllApps(slot, title)
    }

    override fun loadAds() {
        // Subscribing here, before the load starts below, lets this subscriber receive the events
        // that load emits.
        crossPromoInteractor.loadingAdsEvents().subscribe {
            when (it) {
                is LoadingAdsEvent.Success -> renderSections(it.ads.toMutableList())
                is LoadingAdsEvent.Cancelled -> canShowAds()
            }
        }

        SignalActionController.Builder<Void>(context)
                .withCallable(ConnectionQuality.GOOD, Callable<Void> {
                    crossPromoInteractor.loadAds()
                    // The builder is typed Void, so the callable must return null; it has no other
                    // value to return.
                    null
                })
                .build().fetch()
    }

    private fun renderSections(sections: MutableList<out MyTargetSection>) {
        view.showSections(sections)
    }

    private fun canShowAds() = view.canShowAds()
}
