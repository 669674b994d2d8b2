/*
 * Hosts the auth flow in one fragment container and ties AuthLib's lifecycle to the activity's.
 * The final onCreate runs a fixed order: the pre-create hook, orientation and soft-input setup,
 * finishing any earlier instance, theming, an intent check, then callback registration and config
 * creation before super.onCreate, then the content view, the first screen on a fresh start, and a
 * subscription that sends validation events to CaptchaEventObserver on the main thread. onDestroy
 * undoes the callback, the library state, the static instance and the subscription. Funnel
 * tracking reads the current screen from the fragment in the container.
 */
package com.vk.auth

import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
import android.view.WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import com.vk.auth.defaultimpl.R
import com.vk.auth.main.AuthCallback
import com.vk.auth.main.AuthLib
import com.vk.auth.main.SignUpConfig
import com.vk.auth.main.VkAuthValidationHandlerDecorator
import com.vk.registration.funnels.RegistrationFunnelHost
import com.vk.registration.funnels.RegistrationFunnelsTracker
import com.vk.registration.funnels.TrackingFieldsProvider
import com.vk.registration.funnels.collectInfo
import com.vk.stat.scheme.SchemeStat
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

abstract class DefaultAuthActivity<C : SignUpConfig> : AppCompatActivity() {

    protected lateinit var authConfig: C
    private val disposables = CompositeDisposable()

    /**
     * Null when the container is empty or its fragment is not a RegistrationFunnelHost; the lookup
     * runs on every read, so it reflects the fragment shown at that moment.
     */
    private val currentEventScreen: SchemeStat.EventScreen?
        get() = (supportFragmentManager.findFragmentById(R.id.fragment_container) as? RegistrationFunnelHost)?.eventScreen

    override fun getThemeResId() = R.style.VkSuperappkit_Light

    protected abstract fun createAuthConfig(savedInstanceState: Bundle?, containerId: Int): C

    /**
     * Executing before set content view, before super.onCreate()
     */
    protected open fun onPreCreate() {
    }

    /**
     * Executing after super.onCreate()
     */
    protected open fun onCreateInternal(savedInstanceState: Bundle?) {
        setContentView(FrameLayout(this).apply { id = R.id.fragment_container })
    }

    /**
     * Set portrait orientation by default
     */
    protected open fun setUpOrientation() {
        if (!resources.getBoolean(R.bool.vk_is_tablet)) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }

    protected open fun setUpSoftInputMode() {
        window?.setSoftInputMode(SOFT_INPUT_ADJUST_RESIZE or SOFT_INPUT_STATE_HIDDEN)
    }

    protected open fun checkContinueWithIntent(intent: Intent?) = true

    protected abstract val authCallback: AuthCallback

    protected open fun initAuthLib(savedInstanceState: Bundle?) {
        authConfig = createAuthConfig(savedInstanceState, R.id.fragment_container)
        AuthLib.init(this, authConfig, savedInstanceState)
    }

    protected open fun openFirstScreen() {
        authConfig.router.openLanding()
    }

    protected open fun releaseAuthLib() {
        // authConfig stays uninitialized when checkContinueWithIntent returned false in onCreate,
        // so release is skipped in that case.
        if (!this::authConfig.isInitialized) return
        AuthLib.release(authConfig)
    }

    /**
     * The default back handling runs inside the tracker wrapper, which is given the fragment
     * manager and the container id.
     */
    override fun onBackPressed() = RegistrationFunnelsTracker.wrapBackPressed(supportFragmentManager, R.id.fragment_container) { super.onBackPressed() }

    final override fun onCreate(savedInstanceState: Bundle?) {
        onPreCreate()

        setUpOrientation()
        setUpSoftInputMode()

        // Only one instance is kept at a time: a previous activity still held in the static field
        // is finished before this one takes its place.
        currentInstance?.finish()
        currentInstance = this

        setTheme(themeResId)

        // When a subclass rejects the intent, super.onCreate still runs, as Android requires, but
        // no callback, config, view or subscription is set up.
        if (!checkContinueWithIntent(intent)) {
            super.onCreate(savedInstanceState)
            return
        }

        AuthLib.addAuthCallback(authCallback)
        // Config creation and AuthLib.init happen before super.onCreate, so the library is in
        // place before any saved fragments are restored.
        initAuthLib(savedInstanceState)

        super.onCreate(savedInstanceState)

        onCreateInternal(savedInstanceState)

        // On recreation the fragment manager restores the previous screen, so the landing screen
        // is opened only on a fresh start.
        if (savedInstanceState == null) {
            openFirstScreen()
        }

        disposables.add(VkAuthValidationHandlerDecorator.bus.events.observeOn(AndroidSchedulers.mainThread()).subscribe(CaptchaEventObserver))
    }

    override fun onDestroy() {
        AuthLib.removeAuthCallback(authCallback)
        releaseAuthLib()
        // A newer instance may already have replaced this one in onCreate; the identity check
        // keeps that newer reference intact.
        if (currentInstance === this) {
            currentInstance = null
        }
        disposables.dispose()
        super.onDestroy()
    }

    override fun onRestart() {
        super.onRestart()
        // Coming back from the stopped state reports focus for whichever screen is currently
        // shown.
        RegistrationFunnelsTracker.onScreenFocus(currentEventScreen)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        AuthLib.saveState(outState)
    }

    /**
     * Exceptions thrown by super.onStop() are ignored
     */
    override fun onStop() {
        // A blur is reported only when the activity stops without finishing; the fragment's
        // tracked fields are added when it is a TrackingFieldsProvider, and collectInfo is called
        // on the possibly null result.
        if (!isFinishing) {
            RegistrationFunnelsTracker.onScreenBlur(currentEventScreen, (supportFragmentManager.findFragmentById(R.id.fragment_container) as? TrackingFieldsProvider)?.actualFields().collectInfo())
        }
        try {
            super.onStop()
        } catch (e: Exception) {
            // Ignore
        }
    }

    companion object {
        private var currentInstance: DefaultAuthActivity<*>? = null
    }
}
