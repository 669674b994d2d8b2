/*
 * Implements SettingsScreen.Creator for the security screen. createView maps each item to a text
 * row that opens a SettingsNavigator target, and createInteractor supplies the
 * SecuritySettingsInteractor that decides which items appear.
 */
package ru.pelraro.ui.fragments.settings.security

import android.view.LayoutInflater
import android.view.View

import androidx.fragment.app.Fragment

import com.my.mail.R

import ru.pelraro.march.interactor.InteractorObtainer
import ru.pelraro.settings.items.SettingsItems
import ru.pelraro.settings.screen.SettingsInteractor
import ru.pelraro.settings.screen.SettingsScreen
import ru.pelraro.ui.fragments.settings.navigation.SettingsNavigator

internal class SecuritySettingsCreator(val fragment: Fragment) : SettingsScreen.Creator<SecuritySettingsItems> {

    /**
     * The fragment must be attached, because requireActivity throws otherwise. The activity is the
     * context handed to every navigator call.
     */
    override fun createView(item: SecuritySettingsItems): View {
        val layoutInflater = fragment.layoutInflater
        val context = fragment.requireActivity()
        // The when is an expression over the enum, so it must be exhaustive, and adding an item
        // value forces a new branch here. Each branch pairs a navigator action with its title
        // string.
        return when (item) {
            SecuritySettingsItems.RECOVERY -> SettingsItems.createTextItem(fragment, SettingsNavigator.openRecoverySettings(context), layoutInflater, R.string.recovery_preference_title)
            SecuritySettingsItems.GARAGE -> SettingsItems.createTextItem(fragment, SettingsNavigator.openGarage(context), layoutInflater, R.string.garage_preference_title)
            SecuritySettingsItems.OAUTH -> SettingsItems.createTextItem(fragment, SettingsNavigator.openOauth(context), layoutInflater, R.string.oauth_preference_title)
            SecuritySettingsItems.AUTH_TYPE -> SettingsItems.createTextItem(fragment, SettingsNavigator.openAuthType(context), layoutInflater, R.string.auth_type_preference_title)
            SecuritySettingsItems.ADD_PHONE -> SettingsItems.createTextItem(fragment, SettingsNavigator.openAddPhone(context), layoutInflater, R.string.security_phone_settings)
        }
    }

    /**
     * The factory lambda is passed to the obtainer under the interactor's class key. Whether it
     * runs, or an earlier instance is reused, is decided by the obtainer.
     */
    override fun createInteractor(interactorObtainer: InteractorObtainer): SettingsInteractor<SecuritySettingsItems> {
        return interactorObtainer.get(SecuritySettingsInteractor::class.java) {
            SecuritySettingsInteractor(fragment.requireContext())
        }
    }
}
