/*
 * Connects a fragment to the ads presenter: it builds the presenter with itself as the view, then
 * forwards banner clicks, section openings and load requests to it. The presenter calls back
 * through the View methods below. Loaded sections go to the listener, and opening all apps starts
 * AllAppsPromoActivity with the slot and title as extras.
 */
package ru.pelraro.ui.mytarget

import android.content.Intent

import androidx.fragment.app.Fragment

import com.my.mail.R

import ru.pelraro.presenter.PresenterFactory
import ru.pelraro.ui.AllAppsPromoActivity
import ru.pelraro.ui.ViewNavigator
import ru.pelraro.ui.fragments.adapter.AppWallBanner
import ru.pelraro.ui.fragments.adapter.MyTargetSection
import ru.pelraro.ui.fragments.adapter.MyTargetSectionsAdapter
import ru.pelraro.ui.fragments.mailbox.MyTargetAdsListener
import ru.pelraro.ui.fragments.settings.BaseSettingsActivity
import ru.pelraro.ui.mytarget.presenter.MyTargetAdsPresenter

internal class MyTargetAdsSectionView(
        private val fragment: Fragment,
        private val navigator: ViewNavigator,
        presenterFactory: PresenterFactory,
        private val listener: MyTargetAdsListener
) : MyTargetAdsPresenter.View {

    private val presenter: MyTargetAdsPresenter = presenterFactory.createMyTargetAdsPresenter(this)

    fun updateBanner(sectionsAdapter: MyTargetSectionsAdapter, banner: AppWallBanner, position: Int) {
        presenter.updateBanner(banner, position)
        // Records the click through the presenter first, then redraws the whole adapter so the
        // changed banner is shown.
        sectionsAdapter.notifyDataSetChanged()
    }

    fun openPromoSection(slot: Int, title: String) {
        this.presenter.openPromoSection(slot, title)
    }

    // region MyTargetAdsPresenter.View implementation
    override fun canShowAds(): Boolean {
        // The presenter asks this when a load is cancelled; the answer depends only on whether the
        // navigator currently allows navigation.
        return navigator.isNavigationAvailable
    }

    override fun openAllApps(slot: Int, title: String) {
        val intent = Intent(fragment.activity, AllAppsPromoActivity::class.java)
        intent.putExtra("extra_slot", slot)
        intent.putExtra("extra_title", title)
        fragment.activity?.startActivity(intent)
    }

    override fun showSections(sections: MutableList<out MyTargetSection>) {
        listener.onMyTargetAdsLoaded(sections)
    }
    // endregion

    fun refreshAds() {
        // Loading starts only when both checks in isAdsEnabled pass; otherwise the call does
        // nothing.
        if (isAdsEnabled) {
            presenter.loadAds()
        }
    }

    private val isAdsEnabled: Boolean
        get() = BaseSettingsActivity.isAdmanEnabled(fragment.activity) && fragment.resources.getBoolean(R.bool.adman_enable)
}
