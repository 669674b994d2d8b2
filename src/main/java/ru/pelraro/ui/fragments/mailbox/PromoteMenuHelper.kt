/*
 * Finds a menu item's toolbar view and shows a fullscreen promo dialog for it once the toolbar has
 * its expected children. The activity supplies a ToolbarWrapper. Its default methods look items up
 * through the toolbar's menu and views, and treat the content group's last child as the promo
 * badge when it is not an ActionMenuItemView. promote runs through whenToolbarReady, which acts at
 * once or retries on each child added to the content group. The companion stores per-item promo
 * progress in default shared preferences and finds the dialog by a single fragment tag.
 */
package ru.pelraro.ui.fragments.mailbox

import android.content.Context
import android.preference.PreferenceManager
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.view.menu.ActionMenuItemView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.FragmentManager
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.ui.fragments.mailbox.menu.Resolution

class PromoteMenuHelper(private val context: Context,
                        private val toolbarActivity: PromoteMenuHelper.ToolbarActivity) {

    interface ToolbarActivity {
        fun getToolbarWrapper(): ToolbarWrapper?
    }

    interface ToolbarWrapper {

        fun getToolbar(): Toolbar?

        fun findPromoBadgeView(): View? {
            // With an empty content group the index is -1, and getChildAt returns null for it, so
            // no badge is found.
            val contentGroup = getContentGroup() ?: return null
            val maybeBadge = contentGroup.getChildAt(contentGroup.childCount - 1)

            if (maybeBadge != null && isNotActionMenuItemView(maybeBadge)) {
                return maybeBadge
            }

            return null
        }

        fun hasMenuItem(menuId: Int): Boolean = getToolbar()?.menu?.findItem(menuId) != null

        fun hasPromoBadge(): Boolean = findPromoBadgeView() != null

        fun isResolutionMet(resolution: Resolution): Boolean {
            val toolbar = getToolbar()

            // Met when the toolbar's child count equals resolution.countEnabled(), or when a badge
            // is present whatever the count. With countEnabled 3, 2 children and no badge this is
            // false; a third child makes it true.
            if ((toolbar == null || toolbar.childCount != resolution.countEnabled()) && !hasPromoBadge()) {
                return false
            }

            return true
        }

        fun getContentGroup(): ViewGroup?
        fun findViewById(id: Int): View? = getToolbar()?.findViewById(id)

        /**
         * Also true when there is no toolbar at all.
         */
        fun isViewMissing(id: Int): Boolean = getToolbar()?.findViewById<View>(id) == null
    }

    fun findToolbarView(id: Int): View? = findToolbarChild(id)

    /**
     * The dialog appears only if the item's view, or the fallback badge, exists when the toolbar
     * becomes ready; resName is the key passed to analytics and the dialog.
     */
    fun promote(resId: Int, resName: String, resolution: Resolution, supportFragmentManager: FragmentManager) {
        whenToolbarReady(resolution) {
            if (findToolbarChild(resId) != null) {
                showFullscreenPromo(resName, supportFragmentManager)
            }
        }
    }

    /**
     * Returns null when there is no wrapper or the toolbar's menu lacks the item.
     */
    private fun findToolbarChild(menuId: Int): View? {
        val toolbar = toolbarActivity.getToolbarWrapper() ?: return null

        if (!toolbar.hasMenuItem(menuId)) {
            return null
        }

        // The item has no view of its own in the toolbar, so the last non-action child is used instead
        if (toolbar.isViewMissing(menuId)) {
            return toolbar.findPromoBadgeView()
        }

        return toolbar.findViewById(menuId)
    }

    private fun showFullscreenPromo(promoKey: String, fragmentManager: FragmentManager) {
        // The tag check keeps a second dialog from stacking, and the analytics event fires only
        // when a dialog is actually shown.
        if (fragmentManager.findFragmentByTag(FRAGMENT_FULLSCREEN_PROMO_TAG) == null) {
            val fragmentTransaction = fragmentManager.beginTransaction()

            MailAppDependencies.analytics(context).inMailPromoView(promoKey)

            val fullscreenPromo = ToolbarPromoteDialog.newInstance(promoKey)

            // DialogFragment.show with a transaction adds the fragment under the tag and commits
            // it.
            fullscreenPromo.show(fragmentTransaction, FRAGMENT_FULLSCREEN_PROMO_TAG)
        }
    }

    private fun whenToolbarReady(resolution: Resolution, function: () -> Unit) {
        // Without a wrapper the action is dropped, not deferred.
        val toolbarWrapper = toolbarActivity.getToolbarWrapper() ?: return

        if (toolbarWrapper.isResolutionMet(resolution)) {
            function()
        } else {
            // A ViewGroup holds one hierarchy listener, so this replaces any earlier one. The
            // action then runs once, on the first child addition for which the resolution holds.
            // With no content group, nothing is scheduled.
            val listener = ToolbarFinishedLoadingListener(toolbarWrapper, function, resolution)
            toolbarWrapper.getContentGroup()?.setOnHierarchyChangeListener(listener)
        }
    }

    /**
     * Stored by name, so getPromoProgress's valueOf throws for a stored string that matches no
     * constant.
     */
    enum class PromoProgress {
        BADGE_PRESSED,
        FULLSCREEN_DISMISSED,
        NONE,
    }

    class ToolbarWrapperImpl(private val toolbar: Toolbar?) : ToolbarWrapper {
        override fun getToolbar(): Toolbar? = toolbar

        /**
         * The content group is the toolbar's child at index 1 when it is a ViewGroup; with fewer
         * children or another view type it is null.
         */
        override fun getContentGroup(): ViewGroup? = getToolbar()?.getChildAt(1) as? ViewGroup
    }

    class ToolbarFinishedLoadingListener(private val toolbar: ToolbarWrapper,
                                         private val action: () -> Unit,
                                         private val resolution: Resolution)
        : ViewGroup.OnHierarchyChangeListener {
        override fun onChildViewAdded(parent: View?, child: View?) {
            // The listener clears itself before running the action, so children the action adds
            // cannot trigger it again.
            if (toolbar.isResolutionMet(resolution)) {
                (parent as? ViewGroup)?.setOnHierarchyChangeListener(null)
                action()
            }
        }

        override fun onChildViewRemoved(parent: View?, child: View?) {
            // doing nothing
        }
    }

    companion object {
        private const val FRAGMENT_FULLSCREEN_PROMO_TAG = "FRAGMENT_FULLSCREEN_PROMO_TAG"
        /**
         * Each preference key is this prefix plus the item's resource name.
         */
        private const val MENU_PROMO_PROGRESS_KEY = "MENU_PROMO_PROGRESS_"

        @JvmStatic
        fun getPromoProgress(context: Context, res: String): PromoProgress {
            // A missing key reads as NONE.
            val value = PreferenceManager.getDefaultSharedPreferences(context)
                    .getString(MENU_PROMO_PROGRESS_KEY + res, null)

            return if (value != null) {
                PromoProgress.valueOf(value)
            } else {
                PromoProgress.NONE
            }
        }

        @JvmStatic
        fun setPromoProgress(context: Context, res: String, progress: PromoProgress) {
            // apply writes asynchronously, so a read right after still sees the new value through
            // the same preferences.
            PreferenceManager.getDefaultSharedPreferences(context)
                    .edit()
                    .putString(MENU_PROMO_PROGRESS_KEY + res, progress.name)
                    .apply()
        }

        @JvmStatic
        fun findResourceId(context: Context?, id: String): Int {
            // Yields 0 when the context is null or the name does not resolve.
            return context?.resources?.getIdentifier(id, "id", context.packageName) ?: 0
        }

        @JvmStatic
        fun hasVisibleToolbarItem(toolbarActivity: ToolbarActivity, menuId: Int): Boolean {
            val toolbar = toolbarActivity.getToolbarWrapper() ?: return false

            // True only when the menu contains the item but the toolbar has no view with its id.
            return toolbar.hasMenuItem(menuId) && toolbar.isViewMissing(menuId)
        }

        fun dismissPromoDialog(fragmentManager: FragmentManager) {
            // A fragment under the tag that is not a ToolbarPromoteDialog is left alone.
            val dialogFragment = fragmentManager.findFragmentByTag(FRAGMENT_FULLSCREEN_PROMO_TAG) as? ToolbarPromoteDialog
            dialogFragment?.dismiss()
        }

        /**
         * Used by findPromoBadgeView, so that a real menu item view is never taken for the badge.
         */
        fun isNotActionMenuItemView(view: View): Boolean {
            return view !is ActionMenuItemView
        }
    }
}
