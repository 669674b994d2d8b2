/*
 * Shows the user's mailbox accounts in a popup window and lets them switch to another account. The
 * popup is its presenter's view. show() stores the anchor and offsets and asks the presenter
 * whether a saved state calls for reopening. The presenter then calls showAccounts, which builds a
 * fresh RecyclerView and opens the window, and updateAccounts refreshes the list while the window
 * is open. After layout, onLayoutUpdated enables scrolling only when the rows overflow and jumps
 * to the active account. Touches, back presses and owner callbacks either report a cancel reason
 * to the presenter or close the window, and saveState records whether the popup was showing.
 */
package ru.pelraro.ui.popup.accs

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.my.mail.R
import ru.pelraro.data.entities.MailboxProfile
import ru.pelraro.presenter.PresenterFactory
import ru.pelraro.ui.AccountSelectionListener
import ru.pelraro.ui.fragments.adapter.OnItemClickListenerComposite
import ru.pelraro.ui.fragments.adapter.ProfileWrapper
import ru.pelraro.ui.popup.CustomPopupWindow
import ru.pelraro.ui.popup.PopupContract
import ru.pelraro.ui.popup.PopupOwnerDelegate
import ru.pelraro.ui.popup.PopupOwnerListener
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.LogConfig

@LogConfig(logTag = "AccountPopup", logLevel = Level.D)
class AccountsPopup(context: Context,
                    presenterFactory: PresenterFactory,
                    private val onShown: (() -> Unit)?,
                    private val onHidden: (() -> Unit)?,
                    private val accountSelectionListener: AccountSelectionListener,
                    ownerDelegate: PopupOwnerDelegate
) : CustomPopupWindow(context),
        OnItemClickListenerComposite<MailboxProfile>,
        PopupOwnerListener, AccountsPopupPresenter.View {

    companion object {
        /**
         * Prefixed with the class name so the shown flag is unlikely to clash with other entries
         * in the shared state Bundle.
         */
        private val SHOWN_EXTRA_KEY = "${AccountsPopup::class.java.name}_is_shown_extra"
    }

    private val animationDirection2 = CustomPopupWindow.AnimationDirection.RIGHT
    private val adapter: AccountsPopupAdapter
    private val presenter: AccountsPopupPresenter
    private var recyclerView: RecyclerView? = null


    /**
     * Registers for the owner's callbacks. It then builds the adapter with this popup as the click
     * listener, and asks the factory for a presenter that uses this popup as its view.
     */
    init {
        ownerDelegate.addListener(this)
        adapter = AccountsPopupAdapter(context, this)
        presenter =  presenterFactory.createAccountsPopupPresenter(this, accountSelectionListener)
    }

    override fun onItemClick(item: MailboxProfile, view: View) {
        onProfileClick(item, view)
    }

    override fun onItemLongClick(item: MailboxProfile, view: View) {
        onProfileLongClick(item, view)
    }

    override val animationDirection: CustomPopupWindow.AnimationDirection
        get() = animationDirection2

    fun show(anchorView: View, fadeVerticalOffset: Int, bottomBar: View, savedInstanceState: Bundle?) {
        this.anchorView = anchorView
        this.verticalOffset = fadeVerticalOffset
        this.bottomBar = bottomBar
        // A missing Bundle or key counts as not shown, so a fresh start does not reopen the popup;
        // a true value written by saveState asks the presenter to reopen it.
        val restoredState = savedInstanceState?.getBoolean(SHOWN_EXTRA_KEY) ?: false
        presenter.onVisibilityChanged(restoredState)
    }

    /**
     * Delegates to the presenter's isDismissible. In AccountsPopupPresenterImpl, that call itself
     * opens the popup with animation and returns true only when it did.
     */
    val isNougat: Boolean
        get() = presenter.isDismissible()


    override fun showAccounts(newAccounts: List<ProfileWrapper>, activeLogin: String, animate: Boolean) {
        // A call while the window is already showing does nothing, so the existing list stays;
        // refreshes go through updateAccounts instead.
        if (!isAnimating()) {
            recyclerView = RecyclerView(context).apply {
                layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                )
                setBackgroundColor(color(R.color.bg_popup))
                val context = context
                val dimen = context.resources.getDimension(R.dimen.accounts_popup_margin_first_last_items)
                // The top and bottom padding give the first and last rows a margin, and turning
                // off clipToPadding lets rows scroll through that padding instead of being cut at
                // it.
                clipToPadding = false
                setPadding(0, dimen.toInt(), 0, dimen.toInt())
                isVerticalScrollBarEnabled = true
            }

            recyclerView?.apply {
                layoutManager = LinearLayoutManager(this.context)
                itemAnimator = null
                adapter = this@AccountsPopup.adapter
            }

            adapter.replaceAccounts(newAccounts, activeLogin)
            contentView = recyclerView
            animateIn = animate
            showAtLocation(contentView, Gravity.NO_GRAVITY, 0, 0)
            onShown?.invoke()
        }
    }

    /**
     * Uses the adapter's current list and login, so it reflects the last replaceAccounts call.
     */
    override fun onLayoutUpdated() {
        scrollToActiveAccount(adapter.accounts, adapter.activeLogin)
    }

    // Scrolling is enabled only when the items don't fit into the popup height.
    private fun scrollToActiveAccount(accounts: List<ProfileWrapper>, activeAccount: String) {
        val contentHeight = context.resources.getDimensionPixelSize(R.dimen.popup_account_item_height) * accounts.size
        val maxHeight = height
        val needScrollToActiveAccount = contentHeight > maxHeight
        recyclerView?.layoutManager = object : LinearLayoutManager(
                context
        ) {
            override fun canScrollVertically(): Boolean {
                return needScrollToActiveAccount
            }
        }
        if (needScrollToActiveAccount) {
            var activeAccountPosition = accounts.indexOfFirst { it.login == activeAccount }
            if (activeAccountPosition == -1) {
                activeAccountPosition = 0
            }
            recyclerView?.scrollToPosition(activeAccountPosition)
        }
    }

    override fun updateAccounts(newAccounts: List<ProfileWrapper>, activeLogin: String, animate: Boolean) {
        // Only refreshes a window that is showing, and re-applies the scroll rule because the
        // number of rows may have changed.
        if (isAnimating()) {
            adapter.replaceAccounts(newAccounts, activeLogin)
            scrollToActiveAccount(newAccounts, activeLogin)
        }
    }

    /**
     * Reports whether the window is showing; both this class and the presenter use it as the open
     * or closed test.
     */
    override fun isAnimating(): Boolean {
        return isShowing
    }

    override fun setPopupVisible(visible: Boolean) {
        // Dismisses unless a dismissal is already under way; the argument only chooses between an
        // animated close (true) and an immediate one (false).
        if (!dismissing) {
            dismissAnimated = visible
            dismiss()
        }
    }

    public override fun onDismissChanged(dismissing: Boolean) {
        // Passes every dismiss change reported by the base window to the onHidden callback.
        onHidden?.invoke()
    }

    /**
     * The touch handlers only report a cancel reason to the presenter; of the cancel paths, only
     * the back button also closes the window.
     */
    override fun onOutsideTouched() {
        presenter.onCancel(PopupContract.CancelWay.FADE_CLICKED)
    }

    override fun onAnchorTouched() {
        presenter.onCancel(PopupContract.CancelWay.ANCHOR_VIEW_CLICKED)
    }

    override fun onTouchCancelled() {
        presenter.onCancel(PopupContract.CancelWay.ALLOWED_ZONE_CLICKED)
    }

    private fun onBackButtonClicked() {
        presenter.onCancel(PopupContract.CancelWay.BACK_BUTTON_CLICKED)
        // Closes with animation after the cancel has been recorded.
        setPopupVisible(true)
    }

    override fun saveState(state: Bundle) {
        // Stores whether the window is showing; show() reads it back after the popup is recreated.
        state.putBoolean(SHOWN_EXTRA_KEY, isAnimating())
    }

    override fun onBackPressed(): Boolean {
        // Consumes the back press only while the popup is showing; otherwise the owner handles it.
        if (isAnimating()) {
            onBackButtonClicked()
            return true
        }
        return false
    }

    /**
     * The owner callbacks close the popup without animation; onHidden does so only when the popup
     * is open.
     */
    override fun onShown() {
        setPopupVisible(false)
    }

    override fun onHidden() {
        if (isAnimating()) {
            setPopupVisible(false)
        }
    }

    fun onProfileClick(profile: MailboxProfile?, view: View?) {
        selectProfile(profile)
    }

    /**
     * Clicks on a row end here; the presenter closes the popup and reports the selection.
     */
    private fun selectProfile(profile: MailboxProfile?) {
        presenter.onProfileSelected(profile)
    }

    fun onProfileLongClick(profile: MailboxProfile?, view: View?) {

    }
}
