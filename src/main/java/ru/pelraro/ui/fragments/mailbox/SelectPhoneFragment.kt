/*
 * Address book screen for picking a phone: it takes the alternative address book presenter from
 * the factory and an adapter that shows each contact's formatted phone number in the line an
 * e-mail would fill. The adapter's image loader and last-seen manager come from the Locator of the
 * fragment's context.
 */
package ru.pelraro.ui.fragments.mailbox

import ru.pelraro.data.contact.Contact
import ru.pelraro.imageloader.ImageLoaderRepository
import ru.pelraro.ui.addressbook.AddressBookAdapter
import ru.pelraro.ui.addressbook.AddressBookFragment
import ru.pelraro.ui.addressbook.base.LastSeenManager
import ru.pelraro.ui.addressbook.presenter.AddressBookPresenter
import ru.pelraro.utils.Locator
import ru.pelraro.utils.PhoneUtils

class SelectPhoneFragment : AddressBookFragment() {
    override fun createPresenter(): AddressBookPresenter {
        return presenterFactory.createAddressBookPresenterAlt(this, permissionsDelegate)
    }

    override fun createAddressBookAdapter(
        accounts: Set<String>,
        callableDomains: Set<String>
    ): AddressBookAdapter {
        // requireContext and requireActivity throw IllegalStateException when the fragment is not
        // attached, so the adapter can only be built while attached.
        val imageLoaderRepository = Locator.from(requireContext()).locate(ImageLoaderRepository::class.java)
        val lastSeenManager = Locator.from(requireContext()).locate(LastSeenManager::class.java)
        return object : AddressBookAdapter(
            requireActivity(),
            imageLoaderRepository,
            lastSeenManager,
            accounts,
            addressBookListener
        ) {
            // Shows the contact's first phone number in place of an e-mail
            override fun getContactEmail(contact: Contact): String {
                // A contact with no phones shows an empty line; otherwise the number is whichever
                // one the phones collection's iterator yields first.
                return if (contact.phones.isNotEmpty()) {
                    PhoneUtils.formatPhoneNumber(contact.phones.iterator().next().phoneNumber)
                } else {
                    ""
                }
            }
        }
    }

    override lateinit var presenter: AddressBookPresenter

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    override fun clearViewCache() {
        cache?.clear()
    }

    private var cache: HashMap<*, *>? = null

    companion object {
        @JvmStatic
        fun newInstance(): SelectPhoneFragment {
            return SelectPhoneFragment()
        }
    }
}
