/*
 * Shows the mailbox settings list and reacts to the contacts permission request started from the
 * address book checkbox. onCreateView sets up the toolbar and has SettingsScreen fill the
 * container, using MailSettingsCreator and an obtainer bound to this fragment. After a permission
 * result, the fragment stores whether address book sync is on. It also hides the address book row
 * when the permission can no longer be asked for.
 */
package ru.pelraro.ui.fragments.settings.mailbox

import android.os.Bundle
import android.preference.PreferenceManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewPropertyAnimator
import android.view.animation.LinearInterpolator

import com.my.mail.R

import ru.pelraro.data.contact.ContactsProvider
import ru.pelraro.logic.content.Permission
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.march.interactor.InteractorObtainers
import ru.pelraro.settings.screen.SettingsScreen
import ru.pelraro.ui.fragments.mailbox.AbstractAccessFragment
import ru.pelraro.ui.fragments.settings.SettingsToolbar

internal class MailSettingsFragment : AbstractAccessFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.settings_fragment, null)
        SettingsToolbar.setupToolbar(activity!!, view, R.string.contactlistmenu_mailbox_settings)

        val settingsContainer = view.findViewById<ViewGroup>(R.id.container)
        val obtainer = InteractorObtainers.forFragment(this)
        // The creator holds this fragment, so its permission requests are delivered back to this
        // fragment's onRequestPermissionsResult.
        SettingsScreen.createSettings(obtainer, settingsContainer, MailSettingsCreator(this))

        return view
    }

    /**
     * Fades the tagged address book row to transparent over the platform's short animation time,
     * then sets it to GONE so the list closes the gap only after the fade. A missing or already
     * hidden row is left alone.
     */
    private fun hideAddressBookView() {
        val contactsItemView = view?.findViewWithTag<View>(MailSettingsCreator.ADDRESS_BOOK_VIEW_TAG)
        if (contactsItemView != null && contactsItemView.visibility == View.VISIBLE) {
            val animator: ViewPropertyAnimator = contactsItemView.animate()
            animator.interpolator = LinearInterpolator()
            animator.duration = contactsItemView.resources
                .getInteger(android.R.integer.config_shortAnimTime).toLong()
            animator.alpha(0f)
            animator.startDelay = 0
            animator.withEndAction { contactsItemView.visibility = View.GONE }
            animator.start()
        }
    }

    /**
     * Every permission result on this fragment, whatever its request code, updates the stored sync
     * flag from the current grant state.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        val preferences = PreferenceManager.getDefaultSharedPreferences(context)
        // Sync is stored as on only when both contacts permissions are granted, using the same key
        // string the creator gives the address book checkbox. Otherwise it is stored as off.
        if (Permission.READ_CONTACTS.isGranted(requireContext()) && Permission.WRITE_CONTACTS.isGranted(requireContext())) {
            CommonDataManager.getInstance(context).resetPackageData(ContactsProvider.CONTACTS_AUTHORITY)
            preferences.edit().putBoolean("addressbook_sync", true).apply()
        } else {
            preferences.edit().putBoolean("addressbook_sync", false).apply()
        }

        // This condition matches the one the interactor uses to leave out the address book item.
        // The row therefore disappears now rather than on the next build of the screen.
        if (Permission.READ_CONTACTS.cannotBeRequested(requireActivity())) {
            // The fragment is looked up again by this fragment's container id and cast. The cast
            // throws if a fragment of another type holds that id.
            val fragment = fragmentManager!!.findFragmentById(this.id) as MailSettingsFragment
            fragment.hideAddressBookView()
        }
    }
}
