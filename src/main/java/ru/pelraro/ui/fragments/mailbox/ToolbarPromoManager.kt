package ru.pelraro.ui.fragments.mailbox

import android.content.Context
import androidx.fragment.app.FragmentManager
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.ui.fragments.mailbox.menu.Resolution

/**
 * Shows the toolbar promo once thread, message, folder and menu resolutions have all arrived, the
 * menu is closed and the promo has not started.
 */
class ToolbarPromoManager(private val mailView: MailView) {

    /**
     * Read at construction through mailView.context, so the view must supply a context by then.
     */
    private val promoteConfig = ConfigurationRepository.from(context).configuration.promoteMenuItem
    /**
     * An id of 0 makes showPromoIfReady never show the promo.
     */
    private val promoMenuItemId = PromoteMenuHelper.findResourceId(context, promoteConfig.xmlId)

    private var threadReady = false
    private var messageReady = false
    private var folderReady = false
    private var menuReady = false
    private var menuOpen = false

    private fun canShowPromo(): Boolean {
        val progress = PromoteMenuHelper.getPromoProgress(context, promoteConfig.xmlId)
        // Badge counts as showable until the promo item has been pressed.
        return promoteConfig.isBadgeVisible && progress != PromoteMenuHelper.PromoProgress.BADGE_PRESSED
    }

    /**
     * Each flag latches on the first call; later resolutions from the same source do not recheck.
     */
    fun onThreadResolved(newResolution: Resolution) {
        if (!threadReady) {
            threadReady = true
            showPromoIfReady(newResolution)
        }
    }

    fun onMenuResolved(newResolution: Resolution) {
        if (!menuReady) {
            menuReady = true
            showPromoIfReady(newResolution)
        }
    }

    fun onFolderResolved(newResolution: Resolution) {
        if (!folderReady) {
            folderReady = true
            showPromoIfReady(newResolution)
        }
    }

    fun onMessageResolved(newResolution: Resolution) {
        if (!messageReady) {
            messageReady = true
            showPromoIfReady(newResolution)
        }
    }

    /**
     * The letter (its content, or its header) is in: the message and folder resolutions arrive.
     */
    fun updatePromo(resolution: Resolution?) {
        resolution?.let {
            onMessageResolved(it)
            onFolderResolved(it)
        }
    }

    /**
     * The letter's menu was built (again).
     */
    fun updateMenu(resolution: Resolution?) {
        resolution?.let { onMenuResolved(it) }
    }

    fun setMenuOpen(open: Boolean) {
        menuOpen = open
        mailView.toolbarActivity?.let {
            // The open event is logged only while the promo item is visible and its badge not yet
            // pressed.
            if (menuOpen && PromoteMenuHelper.hasVisibleToolbarItem(it, promoMenuItemId) && canShowPromo()) {
                MailAppDependencies.analytics(context).inMailPromoMenuOpenAction(promoteConfig.xmlId)
            }
        }
        // Opening the menu dismisses any promo dialog still shown.
        if (open) {
            mailView.fragmentManager?.let { PromoteMenuHelper.dismissPromoDialog(it) }
        }
    }

    private fun areAllResolutionsReady(): Boolean {
        return threadReady && messageReady && folderReady && menuReady
    }

    /**
     * Because flags latch, only the handler call that sets the last flag can pass, using that
     * call's resolution; if another check fails then, these handlers never retry.
     */
    private fun showPromoIfReady(resolution: Resolution) {
        if (promoMenuItemId != 0 &&
            !menuOpen &&
            promoteConfig.isEnabled &&
            areAllResolutionsReady() &&
            resolution.items.containsKey(promoMenuItemId) &&
            mailView.isMailListVisible &&
            mailView.isResumed &&
            isPromoNotStarted(promoteConfig.xmlId)
        ) {
            showPromo(resolution)
        }
    }

    private fun showPromo(resolution: Resolution) {
        mailView.toolbarActivity?.let {
            mailView.fragmentManager?.run {
                PromoteMenuHelper(context, it).promote(promoMenuItemId, promoteConfig.xmlId, resolution, this)
            }
        }
    }

    private fun isPromoNotStarted(promoName: String): Boolean {
        val progress = PromoteMenuHelper.getPromoProgress(context, promoName)
        // Any progress other than NONE blocks showing.
        return progress == PromoteMenuHelper.PromoProgress.NONE
    }

    fun onMenuItemClicked(itemId: Int) {
        if (itemId == promoMenuItemId) {
            // Guarded so the press is stored, tracked and reported to the view only once per
            // promo.
            if (PromoteMenuHelper.getPromoProgress(context, promoteConfig.xmlId) != PromoteMenuHelper.PromoProgress.BADGE_PRESSED) {
                PromoteMenuHelper.setPromoProgress(
                    context,
                    promoteConfig.xmlId,
                    PromoteMenuHelper.PromoProgress.BADGE_PRESSED
                )
                MailAppDependencies.analytics(context).inMailPromoAction(promoteConfig.xmlId)
                mailView.onPromoShown()
            }
        }
    }

    private val context
        get() = mailView.context

    interface MailView {
        val toolbarActivity: PromoteMenuHelper.ToolbarActivity?
        val isMailListVisible: Boolean
        val isResumed: Boolean
        val fragmentManager: FragmentManager?
        val context: Context
        fun onPromoShown()
    }
}
