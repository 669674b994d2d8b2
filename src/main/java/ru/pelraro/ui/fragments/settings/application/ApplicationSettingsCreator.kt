/*
 * Turns each application settings item into its view and supplies the interactor that decides
 * which items are shown. The when in createView has no else branch, so every enum constant needs a
 * branch here. List rows go through the shared dialogProvider so their chooser dialogs report back
 * to the fragment. Checkbox and list rows are stored under the string keys passed here.
 */
package ru.pelraro.ui.fragments.settings.application

import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.Fragment
import com.my.mail.R
import ru.pelraro.march.interactor.InteractorObtainer
import ru.pelraro.settings.MailAppSettingsItems
import ru.pelraro.settings.items.DialogProvider
import ru.pelraro.settings.items.SettingsItems
import ru.pelraro.settings.screen.SettingsInteractor
import ru.pelraro.settings.screen.SettingsScreen
import ru.pelraro.ui.fragments.settings.application.callerident.CallerIdentSettingsInteractorFactory
import ru.pelraro.ui.fragments.settings.application.contact_export.ContactExportInteractorFactory
import ru.pelraro.ui.fragments.settings.navigation.SettingsNavigator
import ru.pelraro.ui.fragments.settings.pin.PinProtectionPreference

class ApplicationSettingsCreator(
    val fragment: Fragment,
    private val dialogProvider: DialogProvider
) : SettingsScreen.Creator<ApplicationSettingsItems> {

    /**
     * requireActivity throws if the fragment is not attached, so views can only be built while it
     * is attached; the activity is the context used for navigation targets.
     */
    override fun createView(item: ApplicationSettingsItems): View {
        val inflater = fragment.layoutInflater
        val context = fragment.requireActivity()
        return when (item) {
            // A text row that opens the notifications screen; the "push" key is handed to the
            // stateful item along with it.
            ApplicationSettingsItems.NOTIFICATIONS ->
                SettingsItems.createStatefulTextItem(
                    inflater,
                    navigation = SettingsNavigator.openNotifications(context),
                    fragment = fragment,
                    titleResId = R.string.mapp_set_notif,
                    prefKey = "push"
                )
            // Passes the title, separate value and label arrays, the key under which the choice is
            // kept and "WIFI" as the default value.
            ApplicationSettingsItems.PRECACHE ->
                MailAppSettingsItems.createListItemWithAnalytics(
                    dialogProvider,
                    fragment,
                    R.string.prefs_precache_attach,
                    R.array.prefs_precache_attach_values,
                    R.array.prefs_precache_attach_labels,
                    "prefs_key_prefetch_attach",
                    "WIFI"
                )
            ApplicationSettingsItems.SHOW_IMAGES ->
                MailAppSettingsItems.createListItemWithAnalytics(
                    dialogProvider,
                    fragment,
                    R.string.show_images_settings,
                    R.array.prefs_show_image_values,
                    R.array.prefs_show_image_labels,
                    "show_images_settings_pref",
                    "WIFI"
                )
            // The default comes from a boolean resource, so it can differ by device configuration
            // through resource qualifiers.
            ApplicationSettingsItems.OPEN_LINKS_IN_BROWSER ->
                MailAppSettingsItems.createCheckboxWithAnalytics(
                    fragment,
                    "open_in_browser",
                    R.string.prefs_open_links_in_browser,
                    default = fragment.resources.getBoolean(R.bool.open_links_in_browser)
                )
            // The interactor lists this row only on non-tablets; it defaults to checked.
            ApplicationSettingsItems.SCREEN_ROTATION ->
                MailAppSettingsItems.createCheckboxWithAnalytics(
                    fragment,
                    "screen_rotation",
                    R.string.mapp_set_other_screen_rotation,
                    default = true
                )
            // The title resource is chosen by PinProtectionPreference at the moment the view is
            // created.
            ApplicationSettingsItems.PIN ->
                SettingsItems.createTextItem(
                    fragment,
                    SettingsNavigator.openPinSettings(context),
                    inflater,
                    PinProtectionPreference.getTitleResId(fragment.context)
                )
            ApplicationSettingsItems.SOUND ->
                SettingsItems.createTextItem(
                    fragment,
                    SettingsNavigator.openSoundSettings(context),
                    inflater,
                    R.string.mapp_set_sound
                )
            // Both this row and caller identification pass their own interactor factory instead of
            // using the analytics checkbox helper; only caller identification sets its default
            // explicitly, to false.
            ApplicationSettingsItems.CONTACT_BACKUP ->
                SettingsItems.createCheckboxItem(
                    fragment,
                    "key_pref_contact_export",
                    ContactExportInteractorFactory(fragment),
                    R.string.prefs_contact_export
                )
            ApplicationSettingsItems.CALLER_IDENTIFICATION ->
                SettingsItems.createCheckboxItem(
                    fragment,
                    "caller_identification",
                    CallerIdentSettingsInteractorFactory(fragment),
                    R.string.mapp_set_caller_ident,
                    default = false
                )
        }
    }

    /**
     * The interactor is requested from the obtainer under its class, and the lambda builds it with
     * the fragment's context.
     */
    override fun createInteractor(interactorObtainer: InteractorObtainer): SettingsInteractor<ApplicationSettingsItems> =
        interactorObtainer.get(ApplicationSettingsInteractor::class.java) {
            ApplicationSettingsInteractor(fragment.requireContext())
        }

}
