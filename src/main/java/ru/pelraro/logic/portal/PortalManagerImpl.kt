/*
 * Keeps the portal-mode flag as one boolean in default shared preferences and answers UI questions
 * by combining that flag with the portal configuration and the PORTAL feature check. Those
 * questions cover the accounts menu option, the promo dialog, the toggle, the choose-apps button
 * and the secret phrase. Entering or leaving portal mode writes the flag, reports to analytics,
 * restarts the app at the splash screen in a fresh task and then notifies any registered mode
 * listeners. One ServiceModeResolver is built at construction and calls back into this manager for
 * the current flag.
 */
package ru.pelraro.logic.portal

import android.content.Context
import android.content.Intent
import android.preference.PreferenceManager
import java.util.concurrent.CopyOnWriteArraySet
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.logic.content.MailFeature
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.mailapp.SplashScreenActivity
import ru.pelraro.portal.PortalManager
import ru.pelraro.portal.dual.ServiceModeResolver
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logTag = "PortalManagerImpl")
class PortalManagerImpl(private val context: Context) : PortalManager {

    companion object {
        private val log = Log.getLog(PortalManagerImpl::class.java)
        /**
         * Preference key for the flag; when the key is absent, the read at isPortalActive falls
         * back to false, so portal mode starts off.
         */
        private const val IS_PORTAL_ACTIVATED = "PortalManagerImpl_is_portal_activated"
    }

    private val preferences = PreferenceManager.getDefaultSharedPreferences(context)
    private val portalConfig = ConfigurationRepository.from(context).configuration.portal
    private val analytics = MailAppDependencies.analytics(context)
    /**
     * Copy-on-write set, so notifying iterates a snapshot and listeners added or removed during a
     * notification cause no ConcurrentModificationException.
     */
    private val portalModeListeners = CopyOnWriteArraySet<PortalManager.PortalModeListener>()
    private val dataManager = CommonDataManager.from(context)
    /**
     * Must stay below portalConfig: initializers run in declaration order, and
     * createServiceModeResolver reads portalConfig, which would still be null if declared later.
     */
    private val serviceModeResolver = createServiceModeResolver()

    override fun shouldShowPortalInAccountsMenu(): Boolean {
        val isActive = isPortalActive()
        if (isActive) {
            log.i("Portal mode is active so no need to show option in accounts menu")
            return false
        }
        // Both the configuration switch and the PORTAL feature must be on; either one off hides
        // the option.
        val result = portalConfig.isAccountsMenuOptionEnabled() && dataManager.isFeatureEnabled(MailFeature.PORTAL, context)
        log.i("Should show Portal option in accounts menu: $result")
        return result
    }

    override fun shouldShowPromoDialog(): Boolean {
        if (isPortalActive()) {
            log.i("Portal mode is already active!")
            return false
        }
        val promo = portalConfig.isPromoDialogEnabled()
        log.i("Should use promo dialog:: $promo")
        return promo
    }

    /**
     * The feature check gates everything, then the current state picks which button setting
     * counts. Example: portal active with the leave button disabled returns false even if the
     * enter button is enabled.
     */
    override fun shouldShowToggle(): Boolean {
        if (!dataManager.isFeatureEnabled(MailFeature.PORTAL, context)) {
            log.i("Portal is not supported, toggle won't be shown")
            return false
        }
        if (portalConfig.isLeaveButtonEnabled() && isPortalActive()) {
            log.i("Portal is active, leave button enabled, will show toggle")
            return true
        }
        if (portalConfig.isEnterButtonEnabled() && !isPortalActive()) {
            log.i("Portal is not active, enter button enabled, will show toggle")
            return true
        }
        log.i("Toggle won't be shown")
        return false
    }

    override fun shouldShowChooseAppsButton(): Boolean {
        if (!isPortalActive()) {
            log.i("Portal is not active, choose apps button won't be shown")
            return false
        }
        val choose = portalConfig.isChooseAppsButtonEnabled()
        log.i("Should show choose apps from settings button: $choose")
        return choose
    }

    override fun isPortalActive(): Boolean {
        val isActive = preferences.getBoolean(IS_PORTAL_ACTIVATED, false)
        log.i("Is portal mode active: $isActive")
        return isActive
    }

    override fun activatePortalMode() {
        // Silently does nothing when the feature is off; leavePortalMode has no such check, so
        // leaving always works.
        if (!dataManager.isFeatureEnabled(MailFeature.PORTAL, context)) {
            return
        }

        log.i("Activating portal mode!")
        // commit() writes synchronously, so the flag is stored before the splash screen is started
        // below.
        preferences.edit().putBoolean(IS_PORTAL_ACTIVATED, true).commit()
        analytics.onPortalModeActivated()
        startSplashScreen()
        notifyPortalModeListeners(true)
    }

    override fun leavePortalMode() {
        log.i("Leaving portal mode!")
        preferences.edit().putBoolean(IS_PORTAL_ACTIVATED, false).commit()
        analytics.onPortalModeLeft()
        startSplashScreen()
        notifyPortalModeListeners(false)
    }

    override fun togglePortalMode() {
        // Reads the stored flag once and routes to the opposite mode, so each call flips it.
        if (isPortalActive()) leavePortalMode() else activatePortalMode()
    }

    override fun matchesSecretPhrase(phrase: String): Boolean {
        val secretPhrase = portalConfig.matchesSecretPhrase(phrase) && dataManager.isFeatureEnabled(MailFeature.PORTAL, context)
        log.i("Phrase $phrase matches with secret phrase: $secretPhrase")
        return secretPhrase
    }

    override fun getServiceModeResolver(): ServiceModeResolver {
        return serviceModeResolver
    }

    private fun startSplashScreen() {
        val intent = Intent(context, SplashScreenActivity::class.java)
        // CLEAR_TASK together with NEW_TASK drops the existing task, so the app restarts from the
        // splash screen with an empty back stack; NEW_TASK also allows starting from a
        // non-activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    private fun notifyPortalModeListeners(isActive: Boolean) {
        // Listeners run synchronously on the calling thread, after the splash screen has been
        // requested.
        portalModeListeners.forEach {
            it.onPortalModeChanged(isActive)
        }
    }

    private fun createServiceModeResolver(): ServiceModeResolver {
        val isPrimaryMode = portalConfig.isPrimaryAppsMode()
        return ServiceModeResolverImpl(this, isPrimaryMode)
    }

}
