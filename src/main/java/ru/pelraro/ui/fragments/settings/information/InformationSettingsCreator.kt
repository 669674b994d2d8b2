/*
 * Turns each information-settings item into its view and supplies the interactor that decides
 * which items are shown. HELP, RATE_APP and ABOUT become plain text rows whose click action comes
 * from SettingsNavigator. SHARE_TO_FRIENDS builds a share tile with its own presenter factory and
 * three sharing preferences. The interactor is fetched through the obtainer, keyed by its class,
 * and built from the fragment's context.
 */
package ru.pelraro.ui.fragments.settings.information

import android.view.View
import androidx.fragment.app.Fragment
import com.my.mail.R
import ru.pelraro.march.interactor.InteractorObtainer
import ru.pelraro.settings.MailAppItemsPresenterFactoryImpl
import ru.pelraro.settings.items.ItemsInteractorFactoryImpl
import ru.pelraro.settings.items.SettingsItems
import ru.pelraro.settings.screen.SettingsInteractor
import ru.pelraro.settings.screen.SettingsScreen
import ru.pelraro.settings.sharetofriends.ShareToFriendsTile
import ru.pelraro.ui.fragments.settings.SharingPreference
import ru.pelraro.ui.fragments.settings.navigation.SettingsNavigator

class InformationSettingsCreator(val fragment: Fragment) : SettingsScreen.Creator<InformationSettingsItems> {
    override fun createView(item: InformationSettingsItems): View {
        val inflater = fragment.layoutInflater
        val activity = fragment.requireActivity()
        // This when is the return expression, so it must cover every item type; a new item needs a
        // branch here or the code will not compile.
        return when (item) {
            InformationSettingsItems.HELP ->
                SettingsItems.createTextItem(fragment, SettingsNavigator.openHelp(activity), inflater, R.string.mapp_help)
            InformationSettingsItems.RATE_APP ->
                SettingsItems.createTextItem(fragment, SettingsNavigator.openRateApp(activity), inflater, R.string.prefs_rate_app_title)
            InformationSettingsItems.ABOUT ->
                SettingsItems.createTextItem(fragment, SettingsNavigator.openAbout(activity), inflater, R.string.mapp_set_other_about)
            // The tile gets its own ItemsInteractorFactoryImpl for this fragment, wrapped in a
            // presenter factory. The three SharingPreference objects each come from the same
            // context, one per share button kind, and only the tile's view is returned.
            InformationSettingsItems.SHARE_TO_FRIENDS -> {
                val navigator = SettingsNavigator.shareToFriends(activity)
                val itemsInteractorFactory = ItemsInteractorFactoryImpl(fragment)
                val presenterFactory = MailAppItemsPresenterFactoryImpl(itemsInteractorFactory)
                val apps = SharingPreference.create(fragment.requireContext(), SharingPreference.ShareButtons.APPS)
                val sms = SharingPreference.create(fragment.requireContext(), SharingPreference.ShareButtons.SMS)
                val mail = SharingPreference.create(fragment.requireContext(), SharingPreference.ShareButtons.EMAIL)
                ShareToFriendsTile(inflater, navigator, presenterFactory, R.string.setting_share, apps, mail, sms).view
            }
        }
    }

    override fun createInteractor(interactorObtainer: InteractorObtainer): SettingsInteractor<InformationSettingsItems> {
        return interactorObtainer.get(InformationSettingsInteractor::class.java) { InformationSettingsInteractor(fragment.requireContext()) }
    }
}
