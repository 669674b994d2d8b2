/*
 * Drives a horizontal carousel of account avatars inside a bottom drawer and keeps the centred
 * avatar, the active account and a login/name switcher in step. When accounts are shown, the list
 * scrolls so the active login's avatar is centred. In infinite-scroll mode it scrolls to a wrapped
 * position deep inside a long virtual list; otherwise it scrolls straight to the item. The layout
 * manager reports centre changes back through OnCenterItemChangedListener, which updates the
 * switcher or activates the account. bindHeader must run before any centre callback or click,
 * because the lateinit switcher and analytics fields are only set there.
 */
package ru.pelraro.ui.account

import android.content.Context
import android.view.View
import android.view.animation.AnimationUtils
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper
import com.my.mail.R
import ru.pelraro.data.entities.MailboxProfile
import ru.pelraro.logic.design.DesignManager
import ru.pelraro.presenter.PresenterFactory
import ru.pelraro.ui.AccountSelectionListener
import ru.pelraro.ui.NavDrawerResolver
import ru.pelraro.ui.ViewNavigator
import ru.pelraro.ui.account.ZoomingLinearLayoutManager.OnCenterItemChangedListener
import ru.pelraro.ui.bottomsheet.BottomDrawerFragment
import ru.pelraro.ui.fragments.adapter.LeelooAccountsAdapter
import ru.pelraro.ui.fragments.adapter.LeelooAccountsAdapter.AddAccountListener
import ru.pelraro.ui.fragments.adapter.LeelooAccountsDecorator
import ru.pelraro.ui.fragments.adapter.ProfileWrapper
import ru.pelraro.ui.fragments.mailbox.AccountsAnalytic
import ru.pelraro.utils.CastUtils

class LeelooAccountChooserView(context: Context, override val fragment: BottomDrawerFragment,
                               activity: FragmentActivity,
                               presenterFactory: PresenterFactory,
                               accountSelectionListener: AccountSelectionListener,
                               navigator: ViewNavigator,
                               navDrawerResolver: NavDrawerResolver, designManager: DesignManager)
    : AccountChooserView(accountSelectionListener,
        context, fragment, activity, presenterFactory, navigator, navDrawerResolver),
        OnCenterItemChangedListener, AddAccountListener {

    override val accountsAdapter get() = adapterInternal

    private lateinit var viewSwitcher: LeelooAccountDetailsSwitcher
    private lateinit var accountsAnalytic: AccountsAnalytic
    private val activeAvatarSize: Int = context.resources.getDimensionPixelSize(R.dimen.leeloo_account_avatar_size_active)
    /**
     * Last login scrolled to or clicked; a scroll request for the same login again is ignored.
     */
    private var lastLogin: String = ""
    /**
     * Resolved from the activity, not from the constructor parameter of the same name; only used
     * to close the drawer after a click.
     */
    private var navDrawerResolver: NavDrawerResolver = CastUtils.checkedCastTo(activity, NavDrawerResolver::class.java)
    private val bottomDrawer: BottomDrawerFragment = fragment

    override val itemDecoration: RecyclerView.ItemDecoration = LeelooAccountsDecorator(context)
    private val adapterInternal=  LeelooAccountsAdapter(context, designManager, this, this)
    private val adapter: LeelooAccountsAdapter get() =  adapterInternal

    /**
     * Receives this view as its centre-change listener, so scrolling the carousel calls back into
     * onCenterItemChanged and onCenterItemSelected.
     */
    override val layoutManager : ZoomingLinearLayoutManager = ZoomingLinearLayoutManager(this, context,
            LinearLayoutManager.HORIZONTAL,
            false,
            adapter)
    private val linearLayoutManager : ZoomingLinearLayoutManager get() = layoutManager

    /**
     * Starts the add-account flow, then collapses the bottom drawer.
     */
    override fun onAddAccountClick() {
        addAccountClick()
        bottomDrawer.moveToCollapsed()
    }

    override fun setupRecycler(header: View) {
        super.setupRecycler(header)
        accountsRecycler.setNestedScrollingEnabled(false)
        adapter.resetToPlusButton()
    }

    override fun createSnapHelper(): SnapHelper {
        return LeelooAccountCenterLinearSnapper(adapter)
    }

    override fun showAccounts(accounts: List<ProfileWrapper>, activeLogin: String) {
        super.showAccounts(accounts, activeLogin)
        scrollToAccount(activeLogin)
    }

    override fun bindHeader(header: View) {
        super.bindHeader(header)
        accountsAnalytic = AccountsAnalytic(context)
        viewSwitcher = header.findViewById(R.id.switcher) as LeelooAccountDetailsSwitcher
        viewSwitcher.inAnimation = AnimationUtils.loadAnimation(context, R.anim.fade_in)
        viewSwitcher.outAnimation = AnimationUtils.loadAnimation(context, R.anim.fade_out)
    }

    private fun scrollToAccount(login: String) {
        if (adapter.isInfiniteScroll) {
            scrollToAccountCircular(login)
        } else {
            scrollToAccountPosted(login)
        }
    }

    /**
     * The offset puts the item's left edge where a centred active-size avatar would begin: width
     * 1080 and avatar 120 give offset 480, so the avatar spans 480..600 around centre 540. If the
     * list is still scrolling, nothing happens and lastLogin is left unchanged, so a later call
     * can retry.
     */
    private fun scrollToAccountPosted(login: String) {
        if (login != lastLogin) {
            val list = adapter.accountWrappers
            val index = list.indexOfFirst { profileWrapper -> profileWrapper.login == login }
            if (index != -1 && accountsRecycler.scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                lastLogin = login
                linearLayoutManager.postOnAnimation {
                    linearLayoutManager.scrollToPositionWithOffset(index,
                            linearLayoutManager.width / 2 - activeAvatarSize / 2)
                }
            }
        }
    }

    /**
     * Keeps the new target in the same block of adapter.count items as the current centre, so the
     * carousel does not jump far through the virtual list.
     */
    private fun scrollToAccountCircular(login: String) {
        if (login != lastLogin) {
            val list = adapter.accountWrappers
            val index = list.indexOfFirst { profileWrapper -> profileWrapper.login == login }
            if (index != -1 && accountsRecycler.scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                lastLogin = login
                var currentCenter = linearLayoutManager.centerItemPosition
                var newCenter = computeWrappedPosition(currentCenter, index)
                // With count 3 and an early centre, the target is recomputed from Int.MAX_VALUE /
                // 2 (1073741823). Since 1073741823 / 3 * 3 = 1073741823, index 2 gives 1073741825.
                val limit = Int.MAX_VALUE / 8
                // Too close to the start of the virtual list: jump back to its middle
                if (newCenter < limit) {
                    newCenter = computeWrappedPosition(Int.MAX_VALUE / 2, index)
                    currentCenter = Int.MAX_VALUE / 2
                }
                // Scrolls when the target differs from the current centre, or when the middle
                // reset was applied.
                if (currentCenter != newCenter || currentCenter == Int.MAX_VALUE / 2 ) {
                    linearLayoutManager.postOnAnimation {
                        linearLayoutManager.scrollToPositionWithOffset(newCenter,
                                linearLayoutManager.width / 2 - activeAvatarSize / 2)
                    }
                }
            }
        }
    }

    /**
     * Rounds the centre down to a multiple of count, then adds index. Centre 1000, count 3, index
     * 2: 1000 / 3 = 333, 333 * 3 = 999, result 1001.
     */
    private fun computeWrappedPosition(currentCenter: Int, index: Int): Int {
        return currentCenter / adapter.count * adapter.count + index
    }

    /**
     * Analytics gets the drawer state, which must be non-null because of the !!. The nav drawer
     * closes only when the drawer reports state 4.
     */
    override fun onItemClick(profile: MailboxProfile?, view: View?) {
        val fragmentState = bottomDrawer.getState()
        accountsAnalytic.trackAvatarClick(fragmentState!!)
        scrollToProfile(profile, view)
        super.onItemClick(profile, view)
        if (bottomDrawer.getState() == 4)
            navDrawerResolver.closeDrawer()
    }

    /**
     * Smooth-scrolls by the gap between the clicked view's centre and the recycler's centre: x 700
     * and width 120 give centre 760, minus 540 scrolls 220 px. Setting lastLogin stops a later
     * showAccounts for this login from scrolling again.
     */
    private fun scrollToProfile(profile: MailboxProfile?, innerContainer: View?) {
        val index = adapter.accounts.indexOfFirst { wrapper -> wrapper.login == profile?.login }
        if(index != -1 && innerContainer != null){
            lastLogin = profile!!.login
            accountsRecycler.smoothScrollBy((innerContainer.x + innerContainer.width / 2 - linearLayoutManager.width / 2).toInt(), 0)
        }
    }

    override fun onCenterItemChanged(position: Int) {
        invokeForChildAt(position) { profileWrapper: ProfileWrapper ->
            showAccountDetails(profileWrapper.login.orEmpty(), profileWrapper.fullName.orEmpty())
        }
    }

    /**
     * Calls the base onItemClick directly, skipping this class's analytics, scroll and drawer
     * close.
     */
    override fun onCenterItemSelected(position: Int, centerView: View) {
        invokeForChildAt(position) { profileWrapper: ProfileWrapper ->
            if (!profileWrapper.isEmptyProfile()) {
                super.onItemClick(profileWrapper.profile, centerView)
            }
        }
    }

    override fun showAccountDetails(login: String, fullName: String) {
        viewSwitcher.setAccount(login, fullName)
    }

    /**
     * position is a child index among the attached views, not an adapter position. The adapter
     * position modulo the list size maps a wrapped position to its real account: 1001 % 3 = 2.
     * Negative adapter positions and empty profiles are skipped.
     */
    private fun invokeForChildAt(position: Int, function: (profileWrapper: ProfileWrapper) -> Unit) {
        val list = adapter.accounts
        val centerView = linearLayoutManager.getChildAt(position)
        val adapterPosition = (centerView?.layoutParams as RecyclerView.LayoutParams).viewAdapterPosition
        if (adapterPosition >= 0) {
            val profileWrapper = list[adapterPosition % list.size]
            if (!profileWrapper.isEmptyProfile()) {
                function.invoke(profileWrapper)
            }
        }
    }

    companion object
}
