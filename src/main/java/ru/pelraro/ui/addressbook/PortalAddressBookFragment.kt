/*
 * Adapts the address book screen to run inside a portal host when one is found for this fragment,
 * and keeps the base behaviour otherwise. Each override first asks
 * Portal.findAppHost(this)?.getAppHost(). A null host sends setupToolbar, layoutId and
 * initSearchMenu to the superclass, and makes showProgress and hideProgress do nothing. With a
 * host, setupToolbar builds its own toolbar, stores it in the toolbar field and hands it to the
 * host under the "AddressBook" key. initSearchMenu relies on that field, so it only takes the
 * portal path after setupToolbar has set it.
 */
package ru.pelraro.ui.addressbook

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.core.view.isVisible
import com.my.mail.R
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.portal.app.adapter.RecyclerScrollableView
import ru.pelraro.portal.app.adapter.getAppHost
import ru.pelraro.portal.app.adapter.di.Portal
import ru.pelraro.portal.app.adapter.ui.RecyclerViewRule
import ru.pelraro.ui.CustomToolbar
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarManagerFactory

class PortalAddressBookFragment : AddressBookFragment() {

    /**
     * Set only on the host path of setupToolbar; while it is null, initSearchMenu defers to the
     * superclass.
     */
    private var toolbar: CustomToolbar? = null

    override fun setupToolbar(toolbar: View) {
        val findAppHost = Portal.findAppHost(this)
        val appHost = findAppHost?.getAppHost()
        if (appHost == null) {
            super.setupToolbar(toolbar)
            return
        }
        // Inflated with no parent and without attaching, so nothing places it here;
        // injectToolbarView passes it to the host.
        val toolbarWithTitle = LayoutInflater.from(requireContext())
            .inflate(R.layout.address_book_portal_toolbar, null, false) as CustomToolbar
        this.toolbar = toolbarWithTitle
        toolbarWithTitle.setTitle(R.string.contacts)
        // Read once, so the manager, the theme processor and the title size and padding all share
        // one configuration instance.
        val themeToolbarConfiguration = toolbarConfiguration
        val createLeelooSupportToolbarManager =
            ToolbarManagerFactory().createLeelooSupportToolbarManager(
                requireActivity(),
                themeToolbarConfiguration,
                toolbarWithTitle
            )
        // The processor holds this toolbar, configuration and manager, so later dark-mode changes
        // from the host re-run setUp on this same manager.
        appHost.injectToolbarView(
            "AddressBook",
            toolbarWithTitle,
            PortalDefaultToolbarThemeChangeProcessor(
                toolbarWithTitle,
                themeToolbarConfiguration,
                createLeelooSupportToolbarManager
            )
        )
        // Applies the initial theme; the processor calls setUp again on each dark-mode change.
        createLeelooSupportToolbarManager.setUp()
        toolbarWithTitle.setTitleTextSize(0, themeToolbarConfiguration.titleTextSize)
        toolbarWithTitle.setTitlePadding(themeToolbarConfiguration.titleLeftMargin, 0, 0, 0)

        val additionalSearchButton = toolbarWithTitle.findViewById<ImageView>(R.id.icon_search)
        // The flag comes from the search_icon_enabled_extra argument; when it is false the icon
        // gets no tint and no click listener.
        if (isSearchEnabled()) {
            initSearchMenu()
            additionalSearchButton.setColorFilter(createLeelooSupportToolbarManager.getConfiguration().getIconColor())
            // A tap closes the presenter and logs the search click with the "Portal" source.
            additionalSearchButton.setOnClickListener {
                presenter.close()
                MailAppDependencies.analytics(context).onContactsSearchIconClicked("Portal")
            }
        }
    }

    /**
     * Depends only on the argument written by newInstance, not on the host.
     */
    override fun isSearchEnabled(): Boolean {
        return hasSearchMenuItem()
    }

    /**
     * On the portal path the shown event is logged whether or not the icon view exists in the
     * toolbar.
     */
    override fun initSearchMenu() {
        toolbar?.let {
            val additionalSearchButton: ImageView? = it.findViewById(R.id.icon_search)
            if (additionalSearchButton != null) {
                additionalSearchButton.isVisible = true
            }
            MailAppDependencies.analytics(context).onContactsSearchIconShown("Portal")
        } ?: super.initSearchMenu()
    }

    /**
     * Evaluated on every read, so the layout follows whether a host is found at that moment.
     */
    override val layoutId: Int get() {
        val findAppHost = Portal.findAppHost(this)
        return if (findAppHost?.getAppHost() == null) {
            super.layoutId
        } else R.layout.portal_address_book
    }

    override fun showProgress() {
        Portal.findAppHost(this)?.getAppHost()?.hide("AddressBook")
    }

    /**
     * Both the scrollable view and the rule wrap the same contactList and are registered under the
     * same "AddressBook" key that was removed.
     */
    override fun hideProgress() {
        val portalAddressBook = Portal.findAppHost(this)
        portalAddressBook?.getAppHost()?.let { appHost ->
            appHost.remove("AddressBook")
            appHost.registerScrollableView(
                "AddressBook",
                RecyclerScrollableView(contactList),
                RecyclerViewRule(contactList)
            )
        }
    }

    /**
     * Missing arguments or a missing key both yield false.
     */
    private fun hasSearchMenuItem(): Boolean {
        return arguments?.getBoolean("search_icon_enabled_extra", false) ?: false
    }

    companion object {
        @JvmStatic
        fun newInstance(callContactEnabled: Boolean, searchIconEnabled: Boolean): PortalAddressBookFragment {
            return PortalAddressBookFragment().apply {
                arguments = Bundle().apply {
                    putSerializable("address_book_listener", BrowseContactAddressBookListener)
                    putBoolean("call_contact_enabled_listener", callContactEnabled)
                    putBoolean("search_icon_enabled_extra", searchIconEnabled)
                }
            }
        }
    }
}
