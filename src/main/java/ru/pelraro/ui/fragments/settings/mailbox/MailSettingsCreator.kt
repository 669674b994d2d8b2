/*
 * Builds the views and the interactor for the mailbox settings screen, serving as the creator that
 * SettingsScreen calls for each item. The interactor decides which MailSettingsItems are listed,
 * and createView turns each one into either a checkbox or a text row that opens another settings
 * page. Turning on the address book checkbox can start a contacts permission request. The result
 * of that request comes back to the hosting fragment, which finds that row again through
 * ADDRESS_BOOK_VIEW_TAG.
 */
package ru.pelraro.ui.fragments.settings.mailbox

import android.view.View

import androidx.fragment.app.Fragment

import com.my.mail.R

import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.logic.content.Permission
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.march.interactor.InteractorObtainer
import ru.pelraro.settings.MailAppSettingsItems
import ru.pelraro.settings.items.SettingsItems
import ru.pelraro.settings.screen.SettingsInteractor
import ru.pelraro.settings.screen.SettingsScreen
import ru.pelraro.ui.RequestCode
import ru.pelraro.ui.fragments.settings.navigation.SettingsNavigator

internal class MailSettingsCreator(val fragment: Fragment): SettingsScreen.Creator<MailSettingsItems> {
    override fun createView(item: MailSettingsItems): View {
        val layoutInflater = fragment.layoutInflater
        val activity = fragment.requireActivity()

        // This when has no else branch, so it must cover every MailSettingsItems case. Adding a
        // case therefore means adding a branch here.
        return when (item) {
            MailSettingsItems.GOOGLE_ARCHIVE -> {
                MailAppSettingsItems.createCheckboxWithAnalytics(fragment, "google_archive",
                    R.string.enable_archive_for_google, null, true)
            }
            MailSettingsItems.BCC_MYSELF -> {
                MailAppSettingsItems.createCheckboxWithAnalytics(fragment, "blind_copy",
                    R.string.prefs_confirm_blind_copy_title, R.string.prefs_confirm_blind_copy_summary) {
                    // The checkbox callback value is passed unchanged to the Bcc analytics event.
                    MailAppDependencies.analytics(fragment.context).settingsBccAction(it)
                }
            }
            MailSettingsItems.ADDRESS_BOOK -> {
                MailAppSettingsItems.createCheckboxWithAnalytics(fragment, "addressbook_sync",
                    R.string.dialog_addressook_sync_title, R.string.dialog_addressook_sync_text,
                    fragment.resources.getBoolean(R.bool.prefs_addressbook_sync)) { requestContactsPermissions(it) }.also {
                    it.tag = ADDRESS_BOOK_VIEW_TAG
                }
            }
            MailSettingsItems.FOLDERS -> {
                SettingsItems.createTextItem(
                    fragment,
                    SettingsNavigator.openFoldersSettings(activity),
                    layoutInflater,
                    R.string.folders
                )
            }
            MailSettingsItems.FILTERS -> {
                SettingsItems.createTextItem(
                    fragment,
                    SettingsNavigator.openFiltersSettings(activity),
                    layoutInflater,
                    R.string.filters
                )
            }
            MailSettingsItems.SENT_MESSAGES_IMAP -> {
                SettingsItems.createTextItem(
                    fragment,
                    SettingsNavigator.openImapSettings(activity),
                    layoutInflater,
                    R.string.save_sent_messages_imap_setting,
                    R.string.save_sent_messages_imap_setting_summary
                )
            }
        }
    }

    override fun createInteractor(interactorObtainer: InteractorObtainer): SettingsInteractor<MailSettingsItems> {
        // The lambda gives the obtainer a way to build the interactor from the host activity.
        // requireActivity throws if the lambda runs while the fragment is detached.
        return interactorObtainer.get(MailSettingsInteractor::class.java) {
            MailSettingsInteractor(fragment.requireActivity())
        }
    }

    /**
     * Receives the new value of the address book checkbox as a string. It collects only those
     * contacts permissions that still need requesting, and only when sync is being turned on.
     */
    private fun requestContactsPermissions(value: String) {
        val activity = fragment.requireActivity()
        // String.toBoolean is true only for "true" in any letter case. Any other value counts as
        // turning sync off, so nothing is requested.
        val enable = value.toBoolean()
        val permissionsToRequest = arrayListOf<Permission>()

        if (enable && Permission.WRITE_CONTACTS.shouldBeRequested(activity)) {
            permissionsToRequest.add(Permission.WRITE_CONTACTS)
        }

        if (enable && Permission.READ_CONTACTS.shouldBeRequested(activity)) {
            permissionsToRequest.add(Permission.READ_CONTACTS)
        }

        // An empty list means either sync was turned off or neither permission needs requesting.
        // In both cases the contacts package data is reset at once instead of asking the user. For
        // example, enable true with neither permission needing a request gives an empty list and a
        // reset.
        if (permissionsToRequest.isEmpty()) {
            CommonDataManager.getInstance(fragment.context).resetPackageData("com.android.contacts")
        } else {
            val permissions = Permission.permissionsToNames(fragment.context, permissionsToRequest)
            // The result arrives in this fragment's onRequestPermissionsResult. That method stores
            // the outcome and resets contacts data only if both permissions end up granted.
            fragment.requestPermissions(permissions, RequestCode.GET_CONTACTS_PERMISSION.id())
        }
    }

    companion object {
        const val ADDRESS_BOOK_VIEW_TAG = "address_book_view"
    }
}
