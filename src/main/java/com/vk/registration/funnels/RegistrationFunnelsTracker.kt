package com.vk.registration.funnels

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.FragmentManager
import com.vk.stat.Stat
import com.vk.stat.scheme.SchemeStat

/**
 * Follows the screens of the registration funnel, as a stack, and saves an event for each step:
 * going on to a screen, going back, a failure and the other funnel events.
 */
object RegistrationFunnelsTracker {

    private const val KEY_SCREENS = "registration_funnel_screens"
    private const val KEY_SID = "registration_funnel_sid"

    private val screens = ArrayList<SchemeStat.EventScreen>()
    private var sid: String? = null
    private var blurredScreen: SchemeStat.EventScreen? = null
    private var blurredFields: ArrayList<SchemeStat.RegistrationFieldItem>? = null

    private val currentScreen: SchemeStat.EventScreen
        get() = screens.lastOrNull() ?: SchemeStat.EventScreen.NOWHERE

    /**
     * Takes back the screens that saveState kept, if any.
     */
    fun init(context: Context, bundle: Bundle?) {
        val saved = bundle?.getStringArrayList(KEY_SCREENS) ?: return
        screens.clear()
        saved.forEach { screens.add(SchemeStat.EventScreen.valueOf(it)) }
        sid = bundle.getString(KEY_SID)
    }

    fun saveState(outState: Bundle) {
        outState.putStringArrayList(KEY_SCREENS, ArrayList(screens.map { it.name }))
        outState.putString(KEY_SID, sid)
    }

    fun reset() {
        screens.clear()
        sid = null
        blurredScreen = null
        blurredFields = null
    }

    fun onSidReceived(sid: String?) {
        this.sid = sid
    }

    fun isCurrentScreenValid() = screens.isNotEmpty()

    fun isPreviousScreenValid() = screens.size > 1

    /**
     * Leaves the screen (the given previous one, else the current one) with the state of its
     * fields, for the next screen.
     */
    fun onScreenProceed(
        previousScreen: SchemeStat.EventScreen?,
        screen: SchemeStat.EventScreen,
        info: ArrayList<SchemeStat.RegistrationFieldItem>?
    ) {
        save(previousScreen ?: currentScreen, SchemeStat.TypeRegistrationItem.EventType.SCREEN_PROCEED, info, null)
        screens.add(screen)
    }

    fun onProceedToPreviousScreen(
        reason: SchemeStat.EventScreen?,
        info: ArrayList<SchemeStat.RegistrationFieldItem>?
    ) {
        save(currentScreen, SchemeStat.TypeRegistrationItem.EventType.SCREEN_RETURN, info, reason)
        if (screens.isNotEmpty()) {
            screens.removeAt(screens.size - 1)
        }
    }

    fun onScreenFail(
        reason: SchemeStat.EventScreen?,
        info: ArrayList<SchemeStat.RegistrationFieldItem>?,
        eventType: SchemeStat.TypeRegistrationItem.EventType
    ) = save(currentScreen, eventType, info, reason)

    fun event(eventType: SchemeStat.TypeRegistrationItem.EventType) = save(currentScreen, eventType, null, null)

    /**
     * Keeps the screen the user left the app on, with its fields.
     */
    fun onScreenBlur(screen: SchemeStat.EventScreen?, info: ArrayList<SchemeStat.RegistrationFieldItem>?) {
        blurredScreen = screen
        blurredFields = info
    }

    /**
     * Back on another screen than the one left: that step is saved too.
     */
    fun onScreenFocus(screen: SchemeStat.EventScreen?) {
        val left = blurredScreen
        if (screen != null && left != null && screen != left) {
            onScreenProceed(left, screen, blurredFields)
        }
        blurredScreen = null
        blurredFields = null
    }

    /**
     * Going back from a funnel screen to the one before it is saved as a return.
     */
    fun wrapBackPressed(fragmentManager: FragmentManager, containerId: Int, onBackPressed: () -> Unit) {
        if (fragmentManager.findFragmentById(containerId) is RegistrationFunnelHost && isPreviousScreenValid()) {
            onProceedToPreviousScreen(null, null)
        }
        onBackPressed()
    }

    private fun save(
        screen: SchemeStat.EventScreen,
        eventType: SchemeStat.TypeRegistrationItem.EventType,
        info: ArrayList<SchemeStat.RegistrationFieldItem>?,
        errorScreen: SchemeStat.EventScreen?
    ) {
        Stat.registrationEventBuilder()
            .screen(screen)
            .item(SchemeStat.TypeRegistrationItem(eventType, info, errorScreen))
            .build()
    }
}
