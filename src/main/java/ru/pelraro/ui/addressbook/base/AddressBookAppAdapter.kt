/*
 * Registers the address book as a portal tab with the "AddressBook" id. Each read of fragment
 * builds a new PortalAddressBookFragment with the call and search flags.
 */
package ru.pelraro.ui.addressbook.base

import android.content.Context
import androidx.fragment.app.Fragment
import com.my.mail.R
import ru.pelraro.logic.content.MailFeature
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.portal.PortalAppIdProviderImpl
import ru.pelraro.portal.app.adapter.TabAppAdapter
import ru.pelraro.portal.kit.PortalKit
import ru.pelraro.ui.addressbook.PortalAddressBookFragment

class AddressBookAppAdapter(private val context: Context) : TabAppAdapter {
    override fun attachContext(context: Context) {

    }

    override val tabIndex: Int get() = R.string.contacts_adapter_name

    override val appId: String get() = "AddressBook"

    override val tabWeight: Int get() = R.drawable.ic_for_chooses_addressbook

    override val fragment: Fragment get() {
        // The second flag becomes search_icon_enabled_extra, so the search icon depends on the
        // portal app being available.
        return PortalAddressBookFragment.newInstance(isCallContactEnabled(), isPortalAppAvailable())
    }

    override fun onTabSelected() {
    }

    override fun onTabUnselected() {
    }

    override val shouldKeepAlive: Boolean get() = true

    /**
     * Checks the outgoing p2p call feature using the constructor's context.
     */
    private fun isCallContactEnabled() = CommonDataManager.from(context).isFeatureEnabled(MailFeature.callsP2pOutgoingFeature, context)

    /**
     * True only when the app id is non-blank and is a key among the repository's adapters; a blank
     * id gives false without a lookup.
     */
    private fun isPortalAppAvailable() = with(PortalKit.appsRepository.getAppAdapters()) {
        val address =  PortalAppIdProviderImpl.getAppId()
        !address.isBlank() && containsKey(address)
    }

    companion object
}
