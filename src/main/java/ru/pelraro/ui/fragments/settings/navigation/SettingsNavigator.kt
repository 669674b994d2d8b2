/*
 * Builds `Navigation` objects for the settings screens, each bound to the `Activity` it is given;
 * building one only prepares it, and the action runs when the caller triggers it. Most entries
 * pair an explicit `Intent` or a URL with a lambda that reports the click, and hand both to
 * `StartActivityNavigator` or `StartAuthorizedWevViewActivityNavigator`. Entries that need
 * branching implement `Navigation` inline: the rate dialog, the dark-theme restart, the PIN gate
 * and the portal chooser. `shareToFriends` returns a `NavigationWithId` that picks a share channel
 * by view id. The object keeps no state, and most click events go through `sendSettingsAnalytics`.
 */
package ru.pelraro.ui.fragments.settings.navigation

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.my.mail.R
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.march.internal.navigation.Navigation
import ru.pelraro.pin.PinChangeActivity
import ru.pelraro.portal.PortalManager
import ru.pelraro.portal.kit.activity.AppsChooserActivity
import ru.pelraro.settings.sharetofriends.NavigationWithId
import ru.pelraro.ui.RequestCode
import ru.pelraro.ui.SlideStackActivity
import ru.pelraro.ui.dialogs.RateTheAppDialog
import ru.pelraro.ui.fragments.settings.AboutActivity
import ru.pelraro.ui.fragments.settings.AccountAvatarAndNameActivity
import ru.pelraro.ui.fragments.settings.AccountSettingsPreference
import ru.pelraro.ui.fragments.settings.AuthTypePreferenceActivity
import ru.pelraro.ui.fragments.settings.PersonalDataProcessingPrefActivity
import ru.pelraro.ui.fragments.settings.PushSettingsActivity
import ru.pelraro.ui.fragments.settings.security.SecuritySettingsActivity
import ru.pelraro.ui.fragments.settings.SentMsgImapSettingsActivity
import ru.pelraro.ui.fragments.settings.SoundSettingsActivity
import ru.pelraro.ui.fragments.settings.SubscriptPreferenceActivity
import ru.pelraro.ui.fragments.settings.SubscriptionsActivity
import ru.pelraro.ui.fragments.settings.ThreadPreferenceActivity
import ru.pelraro.ui.portal.MailPortalActivity
import ru.pelraro.ui.settings.AccountPhoneSettingsActivity
import ru.pelraro.ui.settings.DeleteAccountActivity
import ru.pelraro.ui.settings.FiltersSettingsActivity
import ru.pelraro.ui.settings.FoldersSettingsActivity
import ru.pelraro.ui.settings.ProtectionSettingsActivity
import ru.pelraro.ui.theme.ThemePickerActivity
import ru.pelraro.util.DarkThemeUtils
import ru.pelraro.utils.Locator

object SettingsNavigator {

    /**
     * The lambda carrying the "name_and_avatar" event is handed to `StartActivityNavigator`, so
     * that class decides when the event is sent relative to the launch.
     */
    fun openAccountAvatarAndNameActivity(activity: Activity): Navigation {
        return StartActivityNavigator(activity, Intent(activity, AccountAvatarAndNameActivity::class.java)) {
            sendSettingsAnalytics(activity, "name_and_avatar")
        }
    }

    /**
     * Unlike most entries, no analytics lambda is passed here, so this screen reports no settings
     * click from this object.
     */
    fun openSubscriptPreference(activity: Activity): Navigation =
        StartActivityNavigator(activity, Intent(activity, SubscriptPreferenceActivity::class.java))

    /**
     * The extra key is resolved from a string resource when the `Navigation` is built, so the
     * receiving activity must look it up through the same resource. The value is the literal
     * "SMS", and `openDeleteAccount` uses the same key and value.
     */
    fun openPhoneSettings(activity: Activity): Navigation {
        val intent = Intent(activity, AccountPhoneSettingsActivity::class.java)
                .putExtra(activity.resources.getString(R.string.extra_visibility_controller), "SMS")
        return StartActivityNavigator(activity, intent) {
            sendSettingsAnalytics(activity, "change_phone_number")
        }
    }

    fun openSecuritySettings(activity: Activity): Navigation {
        return StartActivityNavigator(activity, Intent(activity, SecuritySettingsActivity::class.java)) {
            sendSettingsAnalytics(activity, "security")
        }
    }

    fun openDeleteAccount(activity: Activity): Navigation {
        val intent = Intent(activity, DeleteAccountActivity::class.java)
                .putExtra(activity.resources.getString(R.string.extra_visibility_controller), "SMS")
        return StartActivityNavigator(activity, intent) {
            sendSettingsAnalytics(activity, "delete_account")
        }
    }

    fun openFiltersSettings(activity: Activity): Navigation {
        return StartActivityNavigator(activity, Intent(activity, FiltersSettingsActivity::class.java)) {
            sendSettingsAnalytics(activity, "filters")
        }
    }

    fun openFoldersSettings(activity: Activity): Navigation {
        return StartActivityNavigator(activity, Intent(activity, FoldersSettingsActivity::class.java)) {
            sendSettingsAnalytics(activity, "folders")
        }
    }

    fun openImapSettings(activity: Activity): Navigation {
        return StartActivityNavigator(activity, Intent(activity, SentMsgImapSettingsActivity::class.java)) {
            sendSettingsAnalytics(activity, "imap")
        }
    }

    fun openAuthType(activity: Activity): Navigation {
        return StartActivityNavigator(activity, Intent(activity, AuthTypePreferenceActivity::class.java)) {
            sendSettingsAnalytics(activity, "auth_type")
        }
    }

    /**
     * The URL comes from a string resource. The analytics action is the enum's `preferenceKey`
     * rather than a literal, so changing that key also changes the reported action. `openGarage`
     * and `openOauth` follow the same pattern.
     */
    fun openRecoverySettings(activity: Activity): Navigation {
        return StartAuthorizedWevViewActivityNavigator(activity, activity.getString(R.string.recovery_url)) {
            sendSettingsAnalytics(activity, AccountSettingsPreference.RECOVERY.preferenceKey)
        }
    }

    fun openGarage(activity: Activity): Navigation {
        return StartAuthorizedWevViewActivityNavigator(activity, activity.getString(R.string.garage_url)) {
            sendSettingsAnalytics(activity, AccountSettingsPreference.GARAGE.preferenceKey)
        }
    }

    fun openOauth(activity: Activity): Navigation {
        return StartAuthorizedWevViewActivityNavigator(activity, activity.getString(R.string.oauth_url)) {
            sendSettingsAnalytics(activity, AccountSettingsPreference.OAUTH.preferenceKey)
        }
    }

    /**
     * The configuration is read when this method runs, not when navigation happens, so a
     * `Navigation` kept for later still opens the URL captured here.
     */
    fun openAddPhone(activity: Activity): Navigation {
        val configuration = ConfigurationRepository.from(activity).configuration
        return StartAuthorizedWevViewActivityNavigator(activity, configuration.securitySettingsUrl) {
            sendSettingsAnalytics(activity, "add_phone")
        }
    }

    /**
     * Reports through the dedicated `settingsHelpAction` instead of `sendSettingsAnalytics`, so
     * this click does not appear as a generic settings item.
     */
    fun openHelp(activity: Activity): Navigation {
        return StartAuthorizedWevViewActivityNavigator(activity, activity.getString(R.string.help_link)) {
            MailAppDependencies.analytics(activity).settingsHelpAction()
        }
    }

    fun openAdsSubscriptionsSettings(activity: Activity): Navigation {
        return StartActivityNavigator(activity, Intent(activity, SubscriptionsActivity::class.java)) {
            sendSettingsAnalytics(activity, "ads_subscriptions")
        }
    }

    /**
     * No analytics lambda is passed; `openAbout` does the same.
     */
    fun openThreadPreference(activity: Activity): Navigation {
        return StartActivityNavigator(activity, Intent(activity, ThreadPreferenceActivity::class.java))
    }

    fun openPrivacySettings(activity: Activity): Navigation {
        return StartActivityNavigator(activity, Intent(activity, PersonalDataProcessingPrefActivity::class.java)) {
            sendSettingsAnalytics(activity, "privacy")
        }
    }

    /**
     * The reported action is "prefs_key_theme_picker", which is named like a preference key rather
     * than the short labels used by the other entries.
     */
    fun openThemePicker(activity: Activity): Navigation {
        val intent = Intent(activity, ThemePickerActivity::class.java)
        return StartActivityNavigator(activity, intent) {
            sendSettingsAnalytics(activity, "prefs_key_theme_picker")
        }
    }

    /**
     * Shows the dialog with the tag "RateTheApp" and sends the event straight after `show`, inside
     * `navigate`, with no wrapper class involved.
     */
    fun openRateApp(activity: FragmentActivity): Navigation {
        return object : Navigation {
            override fun navigate() {
                RateTheAppDialog.newInstance(true).show(activity.fragmentManager, "RateTheApp")
                sendSettingsAnalytics(activity, "rate_app")
            }
        }
    }

    fun openAbout(activity: Activity): Navigation {
        return StartActivityNavigator(activity, Intent(activity, AboutActivity::class.java))
    }

    /**
     * The extras use literal key names that `PushSettingsActivity` must read back as they are. The
     * title string and the default boolean are resolved from resources when the `Navigation` is
     * built.
     */
    fun openNotifications(activity: Activity): Navigation {
        val pushIntent = Intent(activity, PushSettingsActivity::class.java)
                .putExtra("extra_key", "push")
                .putExtra("extra_title", activity.getString(R.string.mapp_set_notif))
                .putExtra("extra_default_value", activity.resources.getBoolean(R.bool.push_preference_default))
        return StartActivityNavigator(activity, pushIntent) {
            sendSettingsAnalytics(activity, "push")
        }
    }

    fun openSoundSettings(activity: Activity): Navigation {
        return StartActivityNavigator(activity, Intent(activity, SoundSettingsActivity::class.java)) {
            sendSettingsAnalytics(activity, "sound")
        }
    }

    /**
     * Nothing happens, not even analytics, unless `reapplySetting` returns true. When it does, a
     * fresh root activity is started with `NEW_TASK` and `CLEAR_TASK`, which wipes the existing
     * back stack so no screen survives with the old theme.
     */
    fun darkThemeApplyNew(activity: Activity): Navigation {
        return object : Navigation {
            override fun navigate() {
                val darkThemeUtils = DarkThemeUtils(activity)
                if (darkThemeUtils.reapplySetting()) {
                    val portalManager = Locator.locate(activity, PortalManager::class.java)
                    val intent = Intent().addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    // The root is `MailPortalActivity` when the portal is enabled and
                    // `SlideStackActivity` otherwise, so the restart lands on whichever main
                    // screen this configuration uses.
                    if (portalManager.isPortalEnabled()) {
                        intent.setClass(activity, MailPortalActivity::class.java)
                    } else {
                        intent.setClass(activity, SlideStackActivity::class.java)
                    }
                    activity.startActivity(intent)
                    // Sent after `startActivity`. The theme name is read again through a new
                    // `DarkThemeUtils`, so it reflects the setting that was just reapplied.
                    MailAppDependencies.analytics(activity).sendDarkThemeAnalytic(getThemeName(activity))
                }
            }

            /**
             * Maps `LIGHT` to "light" and `DARK` to "dark". Any other value, including a future
             * enum constant, is reported as "system". The identity check `===` works here because
             * enum constants are singletons.
             */
            private fun getThemeName(activity: Activity): String {
                val darkThemeUtils = DarkThemeUtils(activity)
                val result: String
                val darkThemeSetting = darkThemeUtils.getSetting()
                result = when {
                    darkThemeSetting === DarkThemeUtils.DarkThemeSetting.LIGHT -> "light"
                    darkThemeSetting === DarkThemeUtils.DarkThemeSetting.DARK -> "dark"
                    else -> "system"
                }
                return result
            }
        }
    }

    fun openPinSettings(activity: Activity): Navigation {
        return object : Navigation {
            override fun navigate() {
                // With a PIN set, only the validation screen is opened, for a result. Opening
                // `ProtectionSettingsActivity` after successful validation is left to whoever
                // handles `VALIDATE_PIN_BEFORE_ENTER_SETTINGS` in `onActivityResult`.
                if (ProtectionSettingsActivity.isPinEnabled(activity)) {
                    val validatePinIntent = Intent(activity, PinChangeActivity::class.java).setAction("action_validate_pin")
                            .putExtra("pin_change_extra_key_title", R.string.pin_protection)
                    activity.startActivityForResult(validatePinIntent, RequestCode.VALIDATE_PIN_BEFORE_ENTER_SETTINGS.id())
                } else {
                    val intent = Intent(activity, ProtectionSettingsActivity::class.java)
                    val commonDataManager = CommonDataManager.from(activity)
                    // `!!` throws a `NullPointerException` when no current login exists, so this
                    // branch requires a signed-in account.
                    activity.startActivity(intent.putExtra("account_login", commonDataManager.currentLogin!!))
                }
                // Runs on both branches with the action "unknown".
                sendSettingsAnalytics(activity, "unknown")
            }
        }
    }

    fun shareToFriends(activity: Activity): NavigationWithId {
        return object : NavigationWithId {
            /**
             * A new `SharingPreferenceNavigator` is created on every call. An id matching none of
             * the three branches shares nothing, but the "share" event is still sent.
             */
            override fun openShareTarget(shareTypeId: Int) {
                val sharingPreferenceNavigator = SharingPreferenceNavigator(activity)
                when (shareTypeId) {
                    R.id.share_email -> sharingPreferenceNavigator.shareByEmail()
                    R.id.share_app -> sharingPreferenceNavigator.shareViaApps()
                    R.id.share_sms -> sharingPreferenceNavigator.shareBySms()
                }
                sendSettingsAnalytics(activity, "share")
            }
        }
    }

    fun openPortalAppsChooser(activity: Activity): Navigation {
        return object : Navigation {
            /**
             * Starts the chooser directly and then reports the click; there is no portal check,
             * unlike the dark-theme restart.
             */
            override fun navigate() {
                val intent = Intent(activity, AppsChooserActivity::class.java)
                activity.startActivity(intent)
                sendSettingsAnalytics(activity, "portal_apps_chooser")
            }
        }
    }

    /**
     * Every generic settings click passes `false` as the first argument, so only the action string
     * tells events apart.
     */
    private fun sendSettingsAnalytics(activity: Activity, action: String) {
        val analytics = MailAppDependencies.analytics(activity)
        analytics.clickSettingsItemAction(false, action)
    }
}
