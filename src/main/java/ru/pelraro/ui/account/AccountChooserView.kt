/*
 * Drives the account carousel in a navigation header. bindHeader finds the login and name views
 * and sets up a horizontal recycler with a snap helper; the lazily created presenter then pushes
 * account lists into the adapter. onResume reloads accounts and refreshes the label section, so
 * bindHeader must run first because both lateinit views are set there. Taps select an account
 * through the presenter, and long taps copy the login and close the drawer. The logout option
 * opens an exit dialog whose result goes back to the host fragment.
 */
package ru.pelraro.ui.account

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper
import com.my.mail.R
import ru.pelraro.MailApplication
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.data.entities.MailboxProfile
import ru.pelraro.presenter.PresenterFactory
import ru.pelraro.ui.AccountSelectionListener
import ru.pelraro.ui.NavDrawerResolver
import ru.pelraro.ui.RequestCode
import ru.pelraro.ui.ViewNavigator
import ru.pelraro.ui.account.label.AccountLabelPresenter
import ru.pelraro.ui.account.label.AccountLabelView
import ru.pelraro.ui.dialogs.ExitDialog
import ru.pelraro.ui.fragments.adapter.AccountsAdapter
import ru.pelraro.ui.fragments.adapter.AccountsDecorator
import ru.pelraro.ui.fragments.adapter.CarouselLayoutManager
import ru.pelraro.ui.fragments.adapter.OnItemClickListenerComposite
import ru.pelraro.ui.fragments.adapter.OptionItemInfoFactoryCreator
import ru.pelraro.ui.fragments.adapter.OptionsAdapter
import ru.pelraro.ui.fragments.adapter.ProfileWrapper
import ru.pelraro.ui.fragments.adapter.SnappyRecyclerHelper
import ru.pelraro.ui.fragments.mailbox.CopyToClipboardListener
import ru.pelraro.util.DisplayUtils
import ru.pelraro.utils.runIfBothNotNull

open class AccountChooserView(
    accountSelectionListener: AccountSelectionListener,
    val context: Context,
    open val fragment: Fragment,
    val activity: FragmentActivity,
    private val presenterFactory: PresenterFactory,
    private val navigator: ViewNavigator,
    private val navDrawerResolver: NavDrawerResolver,
) : AccountChooserPresenter.View, AccountLabelPresenter.View, OnItemClickListenerComposite<MailboxProfile> {

    /**
     * Fragment manager tag for the exit dialog shown by logout.
     */
    private val dialogTag = "ExitDialog"

    /**
     * Null until bindHeader runs; showAccountDetails writes through safe calls, so it does nothing
     * before then.
     */
    private var currentAccountLoginView: TextView? = null
    private var currentAccountNameView: TextView? = null

    private lateinit var accountLabelSectionView: AccountLabelView

    /**
     * Set in setupRecycler; reading it earlier throws.
     */
    protected lateinit var accountsRecycler: RecyclerView

    /**
     * This view is passed in, and it implements the item click listener interface used for account
     * taps.
     */
    open val accountsAdapter = AccountsAdapter(context, this)
    /**
     * Open so subclasses can swap it; the snap helper and clearCurrentAccountAvatar use whichever
     * instance is set.
     */
    open val layoutManager: LinearLayoutManager =
        CarouselLayoutManager(context, RecyclerView.HORIZONTAL, false)
    open val itemDecoration: RecyclerView.ItemDecoration = AccountsDecorator()

    /**
     * Created on first use: the presenter can show accounts as soon as it subscribes, and a
     * subclass's properties are not set while this constructor runs.
     */
    private val presenter by lazy {
        presenterFactory.createAccountChooserPresenter(
            this,
            accountSelectionListener
        )
    }

    /**
     * Returns the fragment's laid-out width, or the screen width when the view is absent or not
     * measured yet (width 0).
     */
    open fun containerWidth(): Int {
        val fragmentView = fragment.view
        return if (fragmentView != null && fragmentView.width > 0) {
            fragmentView.width
        } else DisplayUtils.getScreenSize(context).x
    }

    open fun bindHeader(header: View) {
        currentAccountLoginView = header.findViewById(R.id.current_account_login)
        currentAccountNameView = header.findViewById(R.id.current_account_name)

        // Must be set before reloadAccounts, which refreshes it.
        accountLabelSectionView =
            AccountLabelView(this, presenterFactory)

        setupRecycler(header)
    }

    fun restoreAccounts() {
        presenter.restoreAccounts()
    }

    /**
     * The host calls this on every resume, and it is what loads the accounts in the first place.
     */
    fun onResume() {
        reloadAccounts()
    }

    fun createSignOutItemInfo(): OptionsAdapter.OptionItemInfo = createLogoutOption()

    /**
     * The exit dialog has already started the logout; the avatar of the account leaving is
     * cleared.
     */
    fun onLogoutConfirmed() {
        resetCurrentAccountAvatar()
    }

    /**
     * Pops the host fragment, unless its state is already saved (a pop then would throw).
     */
    fun popBackStackSafely() {
        if (!fragment.isStateSaved) {
            activity.supportFragmentManager.popBackStackImmediate()
        }
    }

    open fun setupRecycler(header: View) {
        accountsRecycler = header.findViewById(R.id.accounts_recycler)
        accountsRecycler.layoutManager = layoutManager
        // With no item animator, adapter updates apply without change animations.
        accountsRecycler.itemAnimator = null
        accountsRecycler.addItemDecoration(itemDecoration)
        accountsRecycler.adapter = accountsAdapter

        // Attached last, once the recycler has its layout manager, decoration and adapter.
        createSnapHelper().attachToRecyclerView(accountsRecycler)
    }

    open fun createSnapHelper(): SnapHelper {
        return SnappyRecyclerHelper(layoutManager, accountsAdapter)
    }

    override fun showAccount(login: String, firstName: String?, lastName: String?) {
        // Example: a null first name and last name "Ivanova" give "Ivanova"; two empty names give
        // "", which hides the name view.
        showAccountDetails(login, joinNames(firstName, lastName))
    }

    open fun showAccountDetails(login: String, fullName: String) {
        currentAccountLoginView?.text = login
        currentAccountNameView?.apply {
            text = fullName
            visibility = if (fullName.isEmpty()) View.GONE else View.VISIBLE
        }
    }

    /**
     * Null and empty parts are skipped, so there is no stray space; two parts are joined with one
     * space.
     */
    private fun joinNames(firstName: String?, lastName: String?): String {
        val names = mutableListOf<String>()
        if (!firstName.isNullOrEmpty()) {
            names.add(firstName)
        }
        if (!lastName.isNullOrEmpty()) {
            names.add(lastName)
        }
        return TextUtils.join(" ", names)
    }

    open fun clearCurrentAccountAvatar() {
        // Only a laid-out child at the active profile's adapter position is changed, its avatar
        // painted with a plain colour; if that item is off-screen, findViewByPosition returns null
        // and nothing happens.
        runIfBothNotNull(accountsAdapter, layoutManager) { adapter, layoutManager ->
            layoutManager
                .findViewByPosition(adapter.indexOfActiveProfile())
                ?.findViewById<ImageView>(R.id.account_avatar)
                ?.setImageResource(R.color.bg_secondary)
        }
    }

    fun resetCurrentAccountAvatar() {
        clearCurrentAccountAvatar()
    }

    fun reloadAccounts() {
        presenter.reload()
        // Depends on bindHeader having set the label view; calling earlier throws.
        accountLabelSectionView.refresh()
    }

    override fun onLoadingCancelled() {
        // A cancelled load closes the screen through the navigator.
        navigator.close()
    }

    override fun showAccounts(accounts: List<ProfileWrapper>, activeLogin: String) {
        // Each update recomputes the container width, so a later layout can change the width the
        // adapter receives.
        accountsAdapter.updateAccounts(
            accounts,
            activeLogin,
            containerWidth()
        )
    }

    private fun logout() {
        ExitDialog.newInstance().run {
            // The dialog's result is delivered to the host fragment under RequestCode.LOGOUT, not
            // to this class.
            setTarget(fragment, RequestCode.LOGOUT)
            show(this@AccountChooserView.activity.supportFragmentManager, dialogTag)
        }
    }

    fun createLogoutOption(): OptionsAdapter.OptionItemInfo {
        // The logout item only opens the confirmation dialog; it does not log out directly.
        return OptionItemInfoFactoryCreator.create(context).createLogoutItem {
            logout()
        }
    }

    protected fun addAccount() {
        // The application context must be MailApplication, or this cast throws.
        val accountManagerWrapper =
            (activity.applicationContext as MailApplication).getAccountManagerWrapper()
        val bundle = Bundle().apply {
            // Marks the add-account flow as started from the sidebar.
            putString("extra_login_from", "Sidebar")
        }
        accountManagerWrapper.addAccount(
            "com.my.mail",
            "ru.pelraro",
            null,
            bundle,
            activity,
            null,
            null
        )
    }

    /**
     * Tracking runs before the add-account flow starts.
     */
    protected fun addAccountClick() {
        trackNewAccountClick()
        addAccount()
    }

    protected fun trackNewAccountClick() {
        MailAppDependencies.analytics(context).folderListNewAccountClick()
    }

    override fun onItemLongClick(profile: MailboxProfile?, view: View) {
        // Copies the profile's login; a null profile passes a null login to the listener.
        CopyToClipboardListener(
            R.string.clipboard_label_email,
            profile?.login,
            R.string.copied_to_clipboard_toast_email
        ).copy(context)
        // The drawer is closed after the copy.
        navDrawerResolver.closeDrawer()
    }

    override fun onItemClick(profile: MailboxProfile?, view: View?) {
        // Null profiles are ignored; the presenter decides whether the selection is new.
        profile?.let {
            presenter.selectAccount(it)
        }
    }

    /**
     * Its accountChooserView must be assigned before the first click, or the lateinit access
     * throws. It runs the same tracking and add-account steps as addAccountClick.
     */
    private class AddAccountClickListener : View.OnClickListener {
        lateinit var accountChooserView: AccountChooserView

        override fun onClick(v: View) {
            accountChooserView.trackNewAccountClick()
            accountChooserView.addAccount()
        }
    }
}
