/*
 * Acts as the view side of BonusSectionPresenter, wiring its callbacks to a bonus option section
 * in a sidebar section holder, a separate promo view, an activity launch and a scroll request.
 * bindSection creates the option section and finds the promo view. Before it runs, the callbacks
 * that touch them do nothing, since both are null. Clicks on the option item and on the promo view
 * are reported back to the presenter, which answers through the overridden methods.
 */
package ru.pelraro.ui.bonus

import android.animation.Animator
import android.app.Activity
import android.content.Context
import android.view.View
import com.my.mail.R
import ru.pelraro.logic.bonus.BonusManager
import ru.pelraro.presenter.PresenterFactory
import ru.pelraro.ui.bonus.presenter.BonusSectionPresenter
import ru.pelraro.ui.fragments.adapter.BonusOptionSection
import ru.pelraro.ui.fragments.adapter.OptionItemInfoFactoryCreator
import ru.pelraro.ui.fragments.adapter.OptionsAdapter
import ru.pelraro.ui.fragments.mailbox.SectionHolder

class BonusSectionView(
    presenterFactory: PresenterFactory,
    private val context: Context,
    private val activity: Activity,
    private val sectionScroller: SectionScroller
) : BonusSectionPresenter.View {

    private val presenter: BonusSectionPresenter =
        presenterFactory.createBonusSectionPresenter(this)
    private var sectionHolder: SectionHolder? = null
    private var promoView: View? = null
    private var optionSection: BonusOptionSection? = null
    private var animating = false

    fun bindSection(parentView: View, sectionHolder: SectionHolder) {
        this.sectionHolder = sectionHolder

        val optionItemInfoFactory = OptionItemInfoFactoryCreator.create(context)
        val optionItemInfo: OptionsAdapter.OptionItemInfo =
            optionItemInfoFactory
                .createBonusItemInfo(object : Runnable {
                    override fun run() {
                        presenter.onOfflineChanged(
                            optionSection != null
                                && optionSection!!.isPromoSelected
                        )
                        presenter.stop()
                    }
                })
        // Each call builds a new section and adds it to the holder.
        optionSection = BonusOptionSection(activity, optionItemInfo)
        optionSection?.let { section -> sectionHolder.addSection(section) }

        promoView = parentView.findViewById(R.id.promo_view)
        promoView?.setOnClickListener { presenter.onSectionHidden() }
    }

    fun refreshPresenter() {
        presenter.onSectionShown()
    }

    fun dismissPromo() {
        hideSpinner()
    }

    override fun hidePromo() {
        activity.startActivity(BonusActivity.createIntent(context, BonusActivity.Source.SIDEBAR))
    }

    override fun showContent() {
        optionSection?.setPromoSelected(false)
    }

    override fun showPromo(promoInfo: BonusManager.PromoInfo) {
        // The promo view is only made visible here, never hidden. Hiding happens in showOffline or
        // hideSpinner.
        if (promoInfo.shouldPromoteWithPromoViewButton) {
            promoView?.visibility = View.VISIBLE
        }
        optionSection?.setPromoSelected(promoInfo.shouldPromoteWithIconInSidebar)
        // While a promo shows, the option section is shown (the holder's removeSection shows a
        // section); showOffline hides it through updateSection.
        optionSection?.let { section -> sectionHolder?.removeSection(section) }
    }

    override fun showOffline() {
        promoView?.visibility = View.GONE
        optionSection?.let { section -> sectionHolder?.updateSection(section) }
    }

    override fun hideSpinner() {
        val currentPromoView = promoView
        // Skips when there is no promo view, when it or an ancestor is not visible, or while a
        // shrink is already running, so repeated calls start only one animation.
        if (currentPromoView != null && !animating && currentPromoView.isShown) {
            animating = true
            currentPromoView.animate()
                .scaleX(0f)
                .scaleY(0f)
                .setDuration(200)
                .setListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {}

                    override fun onAnimationEnd(animation: Animator) {
                        // Restores full scale after hiding, so the next time the view is made
                        // visible it appears at normal size rather than shrunk to zero.
                        animating = false
                        promoView?.visibility = View.GONE
                        promoView?.scaleX = 1f
                        promoView?.scaleY = 1f
                    }

                    override fun onAnimationCancel(animation: Animator) {}

                    override fun onAnimationRepeat(animation: Animator) {}
                })
                .start()
        }
    }

    override fun hideBadge() {
        sectionScroller.scrollToPromo()
    }

    interface SectionScroller {
        fun scrollToPromo()
    }

}
