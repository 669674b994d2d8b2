/*
 * Supplies SettingsScreen with the personal data screen's pieces: one view per item, and the
 * interactor that picks which items exist. Each item becomes a text row with its own label string,
 * paired with a SettingsNavigator destination built for the fragment's activity.
 */
package ru.pelraro.ui.fragments.settings.personaldata

import android.view.View
import androidx.fragment.app.Fragment
import com.my.mail.R
import ru.pelraro.march.interactor.InteractorObtainer
import ru.pelraro.settings.items.SettingsItems
import ru.pelraro.settings.screen.SettingsInteractor
import ru.pelraro.settings.screen.SettingsScreen
import ru.pelraro.ui.fragments.settings.navigation.SettingsNavigator

class PersonalDataSettingsCreator(val fragment: Fragment) : SettingsScreen.Creator<PersonalDataSettingsItems> {
    /**
     * Needs the fragment attached, because requireActivity throws otherwise.
     */
    override fun createView(item: PersonalDataSettingsItems): View {
        val inflater = fragment.layoutInflater
        val activity = fragment.requireActivity()
        // Used as an expression, this when must cover every enum value, so a new item without a
        // branch here will not compile.
        return when (item) {
            PersonalDataSettingsItems.NAME_AND_AVATAR -> {
                val navigator = SettingsNavigator.openAccountAvatarAndNameActivity(activity)
                return SettingsItems.createTextItem(fragment, navigator, inflater, R.string.name_and_avatar)

            }
            PersonalDataSettingsItems.SIGNATURE -> {
                val navigator = SettingsNavigator.openSubscriptPreference(activity)
                return SettingsItems.createTextItem(fragment, navigator, inflater, R.string.mapp_set_other_subscript)
            }
            PersonalDataSettingsItems.PHONE_SETTINGS -> {
                val navigator = SettingsNavigator.openPhoneSettings(activity)
                return SettingsItems.createTextItem(fragment, navigator, inflater, R.string.phone_number)
            }
            PersonalDataSettingsItems.SECURITY -> {
                val navigator = SettingsNavigator.openSecuritySettings(activity)
                return SettingsItems.createTextItem(fragment, navigator, inflater, R.string.security)
            }
            PersonalDataSettingsItems.DELETE_ACCOUNT -> {
                val navigator = SettingsNavigator.openDeleteAccount(activity)
                return SettingsItems.createTextItem(fragment, navigator, inflater, R.string.delete_account)

            }
        }
    }

    override fun createInteractor(interactorObtainer: InteractorObtainer): SettingsInteractor<PersonalDataSettingsItems> {
        // The lambda is a factory handed to the obtainer, so requireContext runs only if and when
        // the obtainer calls it, not here.
        return interactorObtainer.get(PersonalDataSettingsInteractor::class.java) {
            PersonalDataSettingsInteractor(fragment.requireContext())
        }
    }

}
