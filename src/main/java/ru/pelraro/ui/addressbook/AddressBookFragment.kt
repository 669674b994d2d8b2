/*
 * Shows the user's contacts in a RecyclerView and passes presenter results into it. onAttach takes
 * the toolbar resolver, the tracker and the listener from the activity or the arguments.
 * onCreateView inflates the layout, then builds the permission delegate, the presenter and the
 * toolbar, in that order. onResume and every permission result ask the presenter to load contacts.
 * The createView callback builds the wrapping adapter, its decorations and the optional scroll
 * listener, and the later View callbacks do nothing until that adapter exists. Subclasses can
 * replace the layout, presenter, adapter, toolbar and search behaviour through the open members.
 */
package ru.pelraro.ui.addressbook

import android.app.Activity
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.my.mail.R
import kotlin.math.max
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.imageloader.ImageLoaderRepository
import ru.pelraro.logic.content.Permission
import ru.pelraro.portal.PortalAppIdProviderImpl
import ru.pelraro.portal.app.adapter.analytics.PortalTracker
import ru.pelraro.portal.app.adapter.di.Portal
import ru.pelraro.portal.kit.PortalKitHelper
import ru.pelraro.ui.CustomToolbar
import ru.pelraro.ui.addressbook.base.FragmentPermissionDelegate
import ru.pelraro.ui.addressbook.base.LastSeenManager
import ru.pelraro.ui.addressbook.header.LetterHeaderDecoration
import ru.pelraro.ui.addressbook.model.ContactViewState
import ru.pelraro.ui.addressbook.presenter.AddressBookPresenter
import ru.pelraro.ui.fragments.ShowCounters
import ru.pelraro.ui.fragments.adapter.MarginItemDecorator
import ru.pelraro.ui.fragments.mailbox.AbstractAccessFragment
import ru.pelraro.ui.fragments.mailbox.ToolbarConfigurationResolver
import ru.pelraro.ui.fragments.mailbox.newmail.FragmentPermissionListener
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarConfigurator
import ru.pelraro.ui.fragments.view.toolbar.theme.ThemeToolbarConfiguration
import ru.pelraro.ui.moretab.MoreTabAdapter
import ru.pelraro.ui.moretab.MoreTabListItemsFactoryImpl
import ru.pelraro.ui.moretab.MoreTabNavigatorImpl
import ru.pelraro.uikit.dialog.ProgressDialog
import ru.pelraro.util.reporter.AppReporter
import ru.pelraro.utils.CastUtils
import ru.pelraro.utils.Locator

open class AddressBookFragment : AbstractAccessFragment(), AddressBookPresenter.View {

    /**
     * Taken from a serializable listener in the arguments when one is present; otherwise the
     * hosting activity must implement AddressBookFragmentListener.
     */
    protected lateinit var addressBookListener: AddressBookFragmentListener
    protected lateinit var permissionsDelegate: AddressBookPresenter.PermissionsDelegate
    protected lateinit var contactList: RecyclerView
    protected open lateinit var presenter: AddressBookPresenter
    private lateinit var toolbarConfigurationResolver: ToolbarConfigurationResolver
    private lateinit var portalTracker: PortalTracker
    private lateinit var layoutManager: LinearLayoutManager
    private lateinit var callsPromoAdapter: MoreTabAdapter

    /**
     * Read from the arguments at the start of createView, before createAddressBookAdapter passes
     * it on to AddressBookAdapter.
     */
    private var callContactEnabled = false
    private var toolbar:CustomToolbar? =null
    private var progressDialog: ProgressDialog? = null
    /**
     * Assigned only in createView, so presenter callbacks check isInitialized and drop any data
     * that arrives before the list is built.
     */
    private lateinit var contactListAdapter: PermissionedAddressBookAdapter

    /**
     * Registered only when createView receives isScrollToLoadEnabled, so the presenter hears about
     * visible contacts only in that mode.
     */
    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                reportVisibleContacts()
            }
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            // RecyclerView calls onScrolled with zero deltas when the visible range changes after
            // a layout, so this also reports the contacts shown first, without any scroll.
            if (dy == 0) {
                reportVisibleContacts()
            }
        }

        // Hands the contacts on screen to the presenter, skipping the items shown above the contacts
        private fun reportVisibleContacts() {
            // childCount counts the attached rows, header rows included. With 2 header rows, first
            // visible position 5 and 10 children, the range is 3 to 13. With first visible
            // position 0, the start becomes -2 and is clamped to 0, while the end stays 8.
            val visibleItemCount = layoutManager.childCount
            val itemsOnTop = contactListAdapter.headerCount
            // Nothing is reported when only header rows are on screen.
            if (visibleItemCount <= itemsOnTop) {
                return
            }
            val fromPosition = layoutManager.findFirstVisibleItemPosition() - itemsOnTop
            presenter.updateContacts(contactListAdapter.getContactRange(max(fromPosition, 0), fromPosition + visibleItemCount))
        }
    }

    /**
     * The layout must contain the list, toolbar and action_bar_shadow ids, because onCreateView
     * and setupToolbar look them up.
     */
    protected open val layoutId: Int
        get() = R.layout.address_book

    /**
     * When it returns true, setupToolbar adds the search menu.
     */
    protected open fun isSearchEnabled(): Boolean {
        return false
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        // The hosting activity must implement ToolbarConfigurationResolver, which the default
        // toolbarConfiguration reads.
        toolbarConfigurationResolver = CastUtils.checkedCastTo(activity, ToolbarConfigurationResolver::class.java)
        portalTracker = Portal.portalTracker
        addressBookListener = resolveListener(activity)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(layoutId, container, false)
        contactList = view.findViewById(R.id.list)
        // Created before the presenter because createPresenter hands this delegate to the factory.
        permissionsDelegate = FragmentPermissionDelegate(requireActivity())
        presenter = createPresenter()
        setupToolbar(view)
        return view
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume, so the list is loaded again after the user returns to the
        // screen.
        presenter.loadContacts()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Reloads after any permission result, whatever the request code or grant outcome.
        presenter.loadContacts()
    }

    override fun createView(accounts: Set<String>, callableDomains: Set<String>, isSendLetterToMyselfSupported: Boolean, isSuggestionsEnabled: Boolean, isScrollToLoadEnabled: Boolean, isWithCallsPromoPlate: Boolean) {
        callContactEnabled = isCallContactEnabled()
        // The promo adapter is always created and passed to the wrapper. It gets a single calls
        // item, and logs the shown event, only when the presenter asks for the promo plate.
        callsPromoAdapter = MoreTabAdapter(requireContext()).apply {
            if (isWithCallsPromoPlate) {
                MailAppDependencies.analytics(this@AddressBookFragment.context).contactsCallsShown()
                val strategy = MoreTabListItemsFactoryImpl(requireContext())
                val adapterItem = strategy.createCallsItem {
                    MoreTabNavigatorImpl(requireActivity()).navigateToCalls()
                    MailAppDependencies.analytics(this@AddressBookFragment.context).contactsOnCallsClicked()
                }
                setItems(listOf(adapterItem))
            }
        }
        // The email-to-myself row needs both the argument flag and presenter support. Its login is
        // passed only when suggestions are enabled, and is null otherwise.
        contactListAdapter = PermissionedAddressBookAdapter(
            activity,
            createAddressBookAdapter(accounts, callableDomains),
            FragmentPermissionListener(this),
            ShowCounters.getAddressBookCounter(requireContext()),
            PermissionedAddressBookAdapter.createEmailToMyselfAdapter(
                requireContext(),
                shouldIncludeEmailToMyself() && isSendLetterToMyselfSupported,
                getEmailToMyself(isSuggestionsEnabled),
                addressBookListener
            ),
            callsPromoAdapter
        )
        layoutManager = LinearLayoutManager(requireContext())
        contactList.adapter = contactListAdapter
        contactList.layoutManager = layoutManager
        // Decorations are added in this order: promo, list, letter headers, then the outer margins
        // last.
        contactList.addItemDecoration(ContactsCallsPromoDecoration(contactListAdapter, requireContext()))
        contactList.addItemDecoration(ContactsListDecoration(contactListAdapter))
        contactList.addItemDecoration(LetterHeaderDecoration(contactListAdapter, requireContext()))
        if (isScrollToLoadEnabled) {
            contactList.addOnScrollListener(scrollListener)
        }
        contactList.addItemDecoration(MarginItemDecorator.Builder.create(requireContext())
            .withFirstMargin()
            .withTopMargin(R.dimen.list_boundary_padding)
            .withLastMargin()
            .withBottomMargin(R.dimen.list_boundary_padding)
            .build())
        // Without READ_CONTACTS, the new adapter refreshes its permission state at once instead of
        // waiting for a presenter callback.
        if (!permissionsDelegate.hasPermission(Permission.READ_CONTACTS)) {
            notifyPermissionsChanged()
        }
    }

    override fun showProgress() {
        // The dialog is kept so that hideProgress can dismiss it.
        progressDialog = ProgressDialog(activity).apply {
            setProgressText(requireActivity().getString(R.string.mailbox_progress_load_addressbook))
            show()
        }
    }

    override fun hideProgress() {
        // Does nothing if showProgress never ran or the dialog is already hidden.
        progressDialog?.takeIf { it.isShowing }?.dismiss()
    }

    override fun notifyPermissionsChanged() {
        if (::contactListAdapter.isInitialized) {
            contactListAdapter.refreshPermission()
        }
    }

    override fun setContacts(contacts: List<ContactViewState>) {
        if (::contactListAdapter.isInitialized) {
            contactListAdapter.setContacts(contacts)
            // The tracking event is sent on every contact delivery, not only the first.
            portalTracker.trackEvent("AddressBook")
        }
    }

    override fun updateUsersLastSeenInfo(contacts: List<ContactViewState>) {
        if (::contactListAdapter.isInitialized) {
            contactListAdapter.updateContacts(contacts)
        }
    }

    override fun showEmptyState() {
        // requireContext throws once the fragment is detached, so the message is shown only while
        // it is added.
        if (isAdded) {
            AppReporter
                .getInstance(requireContext())
                .createBuilder()
                .withMessage(R.string.contacts_empty_addressbook)
                .build()
                .show()
        }
    }

    /**
     * Open so that subclasses can supply their own presenter; permissionsDelegate must already be
     * set.
     */
    protected open fun createPresenter(): AddressBookPresenter {
        return getPresenterFactory()
            .createAddressBookPresenter(this, permissionsDelegate)
    }

    protected open val toolbarConfiguration: ThemeToolbarConfiguration
        get() = toolbarConfigurationResolver.toolbarConfiguration

    /**
     * Reads callContactEnabled, which createView sets before calling this method.
     */
    protected open fun createAddressBookAdapter(accounts: Set<String>, callableDomains: Set<String>): AddressBookAdapter {
        return AddressBookAdapter(
            requireActivity(),
            Locator.from(requireContext()).locate(ImageLoaderRepository::class.java),
            Locator.from(requireContext()).locate(LastSeenManager::class.java),
            addressBookListener,
            callContactEnabled,
            accounts, callableDomains
        )
    }

    protected open fun setupToolbar(view: View) {
        val shadow: View = view.findViewById(R.id.action_bar_shadow)
        val toolbarView: CustomToolbar = view.findViewById(R.id.toolbar)
        toolbarView.setTitle(R.string.contacts)
        // The configurator's configuration supplies the navigation icon. The navigation button
        // finishes the whole activity rather than popping this fragment.
        val toolbarManager = ToolbarConfigurator().setupToolbarWithView(requireActivity(), toolbarView, shadow)
        toolbarView.setNavigationOnClickListener { requireActivity().finish() }

        val configuration = toolbarManager.toolbarConfiguration
        toolbarView.setNavigationIcon(configuration.getNavigationIcon())
        // Kept so that the search menu helpers can reach the toolbar; those helpers do nothing
        // while it is null.
        toolbar = toolbarView
        if (isSearchEnabled()) {
            initSearchMenu()
        }
    }

    protected open fun initSearchMenu(){
        // The check stops a repeated call from inflating a second search item and logging the
        // shown event again.
        if(!hasSearchMenuItem()){
            inflateSearchMenu()
            MailAppDependencies.analytics(context).onContactsSearchIconShown("AddressBook")
        }
    }

    private fun hasSearchMenuItem():Boolean{
        val menu = toolbar?.menu
        val item = menu?.findItem(R.id.search_menu_item)
        return item !=null
    }

    private fun inflateSearchMenu(){
        toolbar?.apply {
            inflateMenu(R.menu.address_book_menu)
            // Returns true to consume clicks on the search item; any other item falls through with
            // false.
            setOnMenuItemClickListener {
                if (it.itemId == R.id.search_menu_item) {
                    presenter.close()
                    MailAppDependencies.analytics(this@AddressBookFragment.context).onContactsSearchIconClicked("AddressBook")
                    true
                } else false
            }
            // Relies on the search item being the first item of address_book_menu.
            val searchMenuItem = menu.getItem(0)
            tintIcon(searchMenuItem, ContextCompat.getColor(requireContext(),  R.color.icon_accent))
        }
    }

    private fun tintIcon(menuItem: MenuItem, @ColorInt color: Int) {
        val icon = menuItem.icon
        // mutate gives this icon its own drawable state, so the tint does not spread to other
        // users of the same drawable.
        icon.mutate()
        icon.colorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN)
    }

    override fun closeScreen() {
        activity?.let {
            // Leaves through PortalKitHelper by opening the single-app entry for the current app
            // id, instead of popping the fragment.
            PortalKitHelper.openSingleApp(
                it,
                PortalAppIdProviderImpl.getAppId()
            )
        }
    }

    private fun resolveListener(context: Activity): AddressBookFragmentListener {
        // An argument listener, as set by newInstanceWithCallsEnabled, takes priority over the
        // activity.
        return (arguments?.getSerializable(ADDRESS_BOOK_LISTENER_KEY) as? AddressBookFragmentListener)
            ?: CastUtils.checkedCastTo(context, AddressBookFragmentListener::class.java)
    }

    /**
     * Also returns null when the login argument is missing.
     */
    private fun getEmailToMyself(isSuggestionsEnabled: Boolean): String? {
        return if (isSuggestionsEnabled) {
            arguments?.getString(EMAIL_TO_MYSELF_LOGIN_KEY, null)
        } else {
            null
        }
    }

    /**
     * False when there are no arguments or the key is absent.
     */
    private fun shouldIncludeEmailToMyself() = arguments?.let { requireArguments().getBoolean(INCLUDE_EMAIL_TO_MYSELF_KEY, false)
    } ?: false

    private fun isCallContactEnabled() = arguments?.let { it.getBoolean(CALL_CONTACT_ENABLED_KEY, false) }
        ?: false

    /**
     * newInstance passes no arguments, so the listener comes from the activity and every flag
     * reads as false.
     */
    companion object {

        private const val ADDRESS_BOOK_LISTENER_KEY = "address_book_listener"
        private const val INCLUDE_EMAIL_TO_MYSELF_KEY = "include_email_to_myself"
        private const val EMAIL_TO_MYSELF_LOGIN_KEY = "email_to_myself_login"
        private const val CALL_CONTACT_ENABLED_KEY = "call_contact_enabled_listener"

        @JvmStatic
        fun newInstance(): AddressBookFragment {
            return AddressBookFragment()
        }

        @JvmStatic
        fun newInstanceWithCallsEnabled(isCallEnabled: Boolean): AddressBookFragment {
            val fragment = AddressBookFragment()
            val bundle = Bundle()
            // The listener object travels in the arguments as a Serializable, and resolveListener
            // reads it back.
            bundle.putSerializable(ADDRESS_BOOK_LISTENER_KEY, BrowseContactAddressBookListener)
            bundle.putBoolean(CALL_CONTACT_ENABLED_KEY, isCallEnabled)
            fragment.arguments = bundle
            return fragment
        }

        @JvmStatic
        fun newInstanceForEmail(myEmail: String): AddressBookFragment {
            val fragment = AddressBookFragment()
            val bundle = Bundle()
            // The login is used only if the presenter later reports suggestions as enabled; calls
            // stay off for this instance.
            bundle.putBoolean(INCLUDE_EMAIL_TO_MYSELF_KEY, true)
            bundle.putString(EMAIL_TO_MYSELF_LOGIN_KEY, myEmail)
            fragment.arguments = bundle
            return fragment
        }
    }
}
