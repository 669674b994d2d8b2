/*
 * Runs the portal shell: one activity that builds a bottom bar, a backdrop delegate, a fragment
 * manager for app tabs, a nav controller and a kit view, all wired around the shared
 * InternalAppHostImpl. onCreate constructs them in a fixed order because later pieces take earlier
 * ones as constructor arguments. Intent extras choose what opens first: a deeplink, an app id, or
 * the home state. Bar, backdrop, theme, fragment and view state go through the Bundle across
 * recreation. onDestroy undoes each registration that onCreate made.
 */
package ru.pelraro.portal.kit.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.coordinatorlayout.widget.CoordinatorLayout

import ru.pelraro.logic.design.theme.ThemeImageView
import ru.pelraro.portal.app.adapter.AppHost
import ru.pelraro.portal.app.adapter.ToolbarInjector
import ru.pelraro.portal.app.adapter.di.Portal
import ru.pelraro.portal.app.adapter.theme.ThemeChangeListener
import ru.pelraro.portal.kit.PortalKit
import ru.pelraro.portal.kit.PortalKitFragmentsManager
import ru.pelraro.portal.kit.PortalKitFragmentsManagerImpl
import ru.pelraro.portal.kit.R
import ru.pelraro.portal.kit.apphost.InternalAppHost
import ru.pelraro.portal.kit.apphost.InternalAppHostHolder
import ru.pelraro.portal.kit.apphost.InternalAppHostImpl
import ru.pelraro.portal.kit.backdrop.BackDropDelegateImpl
import ru.pelraro.portal.kit.bottombar.BottomBarStateTracker
import ru.pelraro.portal.kit.bottomsheet.BottomSheetNavigatorImpl
import ru.pelraro.portal.kit.navigation.portal.PortalNavController
import ru.pelraro.portal.kit.navigation.portal.PortalNavControllerImpl
import ru.pelraro.portal.kit.navigation.portal.PortalNavHost
import ru.pelraro.portal.kit.prefetch.AppPrefetchResolver
import ru.pelraro.portal.kit.prefetch.AppPrefetcher
import ru.pelraro.portal.kit.presenter.PresenterFactoryCreator
import ru.pelraro.portal.kit.repository.AppsRepository
import ru.pelraro.portal.kit.theme.ThemeAnimator
import ru.pelraro.portal.kit.utils.InputMethodManager
import ru.pelraro.portal.kit.utils.PortalTrackerImpl
import ru.pelraro.portal.kit.utils.transparentActivity
import ru.pelraro.portal.kit.utils.setMargins
import ru.pelraro.portal.kit.utils.withConsumedBottomInset
import ru.pelraro.portal.kit.view.CurrentServiceHostImpl
import ru.pelraro.portal.kit.view.PortalKitView
import ru.pelraro.portal.kit.view.ShowInfoMessageDelegate
import ru.pelraro.ui.bottombar.BottomBar
import ru.pelraro.ui.bottomsheet.StatusBarIconManagerImpl

/**
 * The activity passes itself to several collaborators: as toolbar-injection listener, nav host,
 * prefetch resolver and apps-repository listener.
 */
open class PortalKitActivity : AppCompatActivity(), ToolbarInjector.ToolbarInjectingListener, InternalAppHostHolder, PortalNavHost,
    AppPrefetchResolver, AppsRepository.AppsListener {

    private val appsRepository = PortalKit.appsRepository
    private val presenterFactory = PresenterFactoryCreator.createFactory()
    private val kitPresenter = presenterFactory.createKitActivityPresenter()
    /**
     * Built at construction from supportFragmentManager; internalAppHost below takes it, so this
     * field must be declared first.
     */
    protected val bottomSheetNavigator = BottomSheetNavigatorImpl(supportFragmentManager)
    protected val internalAppHost = InternalAppHostImpl(bottomSheetNavigator)
    private lateinit var fragmentsManager: PortalKitFragmentsManager
    private val portalTracker: PortalTrackerImpl = PortalKit.tracker
    protected val statusBarIconManager = StatusBarIconManagerImpl(this)
    /**
     * Last bottom margin written by the inset listener. It starts at 0, so a first computed
     * padding of 0 writes nothing.
     */
    private var appliedInset = 0
    /**
     * Receives the activity itself, shared configuration and the auth manager; prefetch is only
     * triggered from onCreate on a fresh start.
     */
    private val appPrefetcher = AppPrefetcher(this, PortalKit.configuration, Portal.authManager)

    protected lateinit var bar: BottomBar

    /**
     * Reads the lateinit backing field, so access before initNavController runs in onCreate throws
     * UninitializedPropertyAccessException.
     */
    override val navController: PortalNavController
        get() = _navController

    private lateinit var _navController: PortalNavController
    private lateinit var portalKitView: PortalKitView
    private lateinit var backDropDelegate: BackDropDelegateImpl
    private lateinit var barStateTracker: BottomBarStateTracker

    /**
     * Open for subclasses, but onCreate wires internalAppHost directly. Overriding this changes
     * only what appHost and ThemeAnimator receive.
     */
    open val internalHost: InternalAppHost
        get() = internalAppHost

    override val appHost: AppHost
        get() = internalHost

    protected lateinit var themeAnimator: ThemeAnimator

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_portal_kit)
        // The fragments manager must exist before initNavController and createPortalKitView, which
        // both take it.
        initFragmentsManager()
        initNavController()
        transparentActivity()
        // Must run before initBackDropDelegate, which passes the lateinit bar into the delegate.
        initBottomBar(savedInstanceState)
        setupInsets()
        initBackDropDelegate()
        initBackDropView(savedInstanceState)
        // The delegate is set on the host before it is registered as views, edit-mode, spinner,
        // toolbar and tab-adapter listener below.
        internalAppHost.setBackDropDelegate(backDropDelegate)
        restoreBackdropState(savedInstanceState)
        addViewsChangedListener(backDropDelegate)
        addEditModeListener(backDropDelegate)
        addSpinnerListener(backDropDelegate)
        addToolbarListener(backDropDelegate)
        addTabAdapterListener(backDropDelegate)
        createPortalKitView()
        initPortalKitView(savedInstanceState)
        // Paired with PortalKit.release in onDestroy.
        PortalKit.attachView(portalKitView)
        appsRepository.addAppsListener(this)
        val themeImageView = findViewById<ThemeImageView>(R.id.theme_background)
        // Created last because it needs the backdrop delegate, the kit view and the theme
        // background, all built above.
        themeAnimator = ThemeAnimator(
            this,
            statusBarIconManager,
            backDropDelegate,
            themeImageView,
            savedInstanceState,
            false,
            bottomSheetNavigator,
            portalKitView,
            internalHost
        )
        // Only on a fresh start; on recreation the restored state drives what is shown.
        if (savedInstanceState == null) {
            appPrefetcher.prefetch(getOpenAppId())
        }
        openInitialContent(savedInstanceState)
    }

    /**
     * selectApp reports whether the app could be selected. When it cannot, the view is paused,
     * which is the same action showHome takes.
     */
    override fun prefetchApp(appId: String) {
        if (!portalKitView.selectApp(appId)) {
            portalKitView.pause()
        }
    }

    /**
     * Precedence is deeplink, then app id, then home. With both extras set, only the deeplink is
     * routed here. On recreation with neither extra, nothing is opened and the restored state
     * stands.
     */
    private fun openInitialContent(savedInstanceState: Bundle?) {
        val deeplinkUri = getDeeplinkUri()
        val openAppId = getOpenAppId()
        when {
            deeplinkUri != null -> {
                Portal.router.route(deeplinkUri)
                // The extra is removed from the retained intent so that a later call with the same
                // intent does not route the deeplink a second time.
                clearDeeplinkExtra()
            }
            openAppId != null -> prefetchApp(openAppId)
            savedInstanceState == null -> showHome()
        }
    }

    private fun showHome() {
        portalKitView.pause()
    }

    private fun getOpenAppId(): String? {
        return intent.getStringExtra("open_app_id_extra")
    }

    private fun getDeeplinkUri(): Uri? {
        return intent.getStringExtra("app_deeplink_extra")
            ?.let { Uri.parse(it) }
    }

    private fun clearDeeplinkExtra() {
        intent.removeExtra("app_deeplink_extra")
    }

    private fun initFragmentsManager() {
        // The tab limit from configuration caps how many app fragments the manager keeps active in
        // app_content_container.
        fragmentsManager = PortalKitFragmentsManagerImpl(
            maxActiveFragments = PortalKit.configuration.tabLimit,
            idContainer = R.id.app_content_container,
            fragmentManager = supportFragmentManager,
            repository = appsRepository,
            appHost = internalAppHost,
            tracker = portalTracker
        )
    }

    private fun initNavController() {
        val navController = PortalNavControllerImpl(fragmentsManager, this)
        // Binds the controller to the activity as its owner before it is published through
        // navController.
        navController.bindToOwner(this)
        _navController = navController
    }

    private fun initPortalKitView(savedInstanceState: Bundle?) {
        val container = findViewById<ViewGroup>(R.id.apps_bar)
        // Receives both the launch extras and the saved state, so the view can pick its start
        // state from either.
        portalKitView.initialize(this, container, intent.extras, savedInstanceState)
    }

    private fun createPortalKitView() {
        val inputMethodManager = InputMethodManager(this)
        val infoMessageDelegate = ShowInfoMessageDelegate(this)
        val serviceHost = CurrentServiceHostImpl(fragmentsManager)
        portalKitView =
            PortalKitView(presenterFactory, this, inputMethodManager, infoMessageDelegate, serviceHost, this)
    }

    private fun initBackDropDelegate() {
        val appContainer = findViewById<ViewGroup>(R.id.back_layout_header)
        backDropDelegate = BackDropDelegateImpl(
            this,
            appContainer,
            internalAppHost,
            PortalKit.tagsInjector,
            statusBarIconManager,
            bar,
            this
        )
    }

    private fun initBackDropView(savedInstanceState: Bundle?) {
        // Both calls get the same bundle, which is null on a fresh start.
        backDropDelegate.initViews(savedInstanceState, findViewById(R.id.coordinator_layout))
        backDropDelegate.restoreState(savedInstanceState)
    }

    /**
     * Each add helper below has a matching remove that onDestroy calls; setToolbarInjector is
     * undone by clearToolbarInjector in releaseAppHost.
     */
    private fun addViewsChangedListener(backDropDelegate: BackDropDelegateImpl) {
        internalAppHost.addViewsChangedListener(backDropDelegate)
    }

    private fun removeViewsChangedListener(backDropDelegate: BackDropDelegateImpl) {
        internalAppHost.removeViewsChangedListener(backDropDelegate)
    }

    private fun addEditModeListener(backDropDelegate: BackDropDelegateImpl) {
        internalAppHost.addEditModeStateListener(backDropDelegate)
    }

    private fun removeEditModeListener(backDropDelegate: BackDropDelegateImpl) {
        internalAppHost.removeEditModeStateListener(backDropDelegate)
    }

    private fun addSpinnerListener(backDropDelegate: BackDropDelegateImpl) {
        internalAppHost.addSpinnerStateListener(backDropDelegate)
    }

    private fun removeSpinnerListener(backDropDelegate: BackDropDelegateImpl) {
        internalAppHost.removeSpinnerStateListener(backDropDelegate)
    }

    private fun addToolbarListener(backDropDelegate: BackDropDelegateImpl) {
        internalAppHost.setToolbarInjector(backDropDelegate)
    }

    private fun releaseAppHost() {
        internalAppHost.clearToolbarInjector()
    }

    private fun addTabAdapterListener(backDropDelegate: BackDropDelegateImpl) {
        internalAppHost.addTabAppAdapterListener(backDropDelegate)
    }

    private fun removeTabAdapterListener(backDropDelegate: BackDropDelegateImpl) {
        internalAppHost.removeTabAppAdapterListener(backDropDelegate)
    }

    private fun initBottomBar(savedInstanceState: Bundle?) {
        val barContainer = findViewById<CoordinatorLayout>(R.id.coordinator_layout)
        bar = BottomBar(barContainer)
        // The tracker restores the shown or hidden flag first, then the bar is synced to that
        // flag.
        barStateTracker = BottomBarStateTracker(bar).apply {
            restoreState(savedInstanceState)
            // When the restored state reports the bar as hidden, it starts hidden.
            if (!isBarShown) {
                bar.hide()
            }
        }
        // Undone by unbindBottomBar in detachAppHost during onDestroy.
        internalAppHost.bindBottomBar(bar)
    }

    private fun detachAppHost() {
        internalAppHost.unbindBottomBar()
    }

    private fun setupInsets() {
        applyTopInsetToBackLayout()
        applyBottomInsetToContent()
    }

    private fun applyTopInsetToBackLayout() {
        val backLayout = findViewById<View>(R.id.back_layout)
        // The layout margin is captured once, so every dispatch adds the inset to the original
        // value instead of piling up. Example: margin 8 and inset 24 give 32 on every pass.
        val topMargin = (backLayout.layoutParams as ViewGroup.MarginLayoutParams).topMargin
        backLayout.setOnApplyWindowInsetsListener { view, insets ->
            view.setMargins(top = topMargin + insets.systemWindowInsetTop)
            return@setOnApplyWindowInsetsListener insets
        }
    }

    //Checks if the view can fit in constraints
    private fun isContentFit(
        viewHeight: Int,
        contentViewBottomMargin: Int,
        backContainerBottomInsets: Int,
        bottomBarHeight: Int
    ): Boolean {
        // True only when the view has a height, a bottom inset exists, and inset plus margin plus
        // bar height reaches the view height. Example: height 100, margin 0, inset 48, bar 56
        // gives 104 ≥ 100, so true. With height 1000 it is false.
        return viewHeight > 0 &&
                backContainerBottomInsets > 0 &&
                backContainerBottomInsets + contentViewBottomMargin + bottomBarHeight >= viewHeight
    }

    private fun applyBottomInsetToContent() {
        val backContainer = findViewById<View>(R.id.portal_content_container)
        val prevContentContainer = findViewById<View>(R.id.app_content_container)
        val contentContainerMargins =
            (backContainer.layoutParams as ViewGroup.MarginLayoutParams)
        val contentViewBottomMargin = contentContainerMargins.bottomMargin
        val bottomBarHeight = resources.getDimensionPixelSize(R.dimen.bottom_bar_height)

        // Sizes are read on each dispatch, so prevContentContainer.height is whatever the last
        // layout produced; it is 0 before the first layout, which makes isContentFit false.
        backContainer.setOnApplyWindowInsetsListener { container, insets ->
            val backContainerBottomInset =
                contentViewBottomMargin + insets.systemWindowInsetBottom
            val contentFit = isContentFit(
                prevContentContainer.height,
                contentViewBottomMargin,
                insets.systemWindowInsetBottom,
                bottomBarHeight
            )
            // when the content would not fit, the margin is limited so that the content stays taller than the bottom bar
            val padding = if (contentFit) {
                (prevContentContainer.height - bottomBarHeight - 1).coerceAtMost(backContainerBottomInset)
            } else {
                // Worked case: height 100, margin 0, inset 48, bar 56 fits, so padding is
                // min(100-56-1=43, 48) = 43. With height 1000 it does not fit, so padding is 0+48
                // = 48.
                backContainerBottomInset
            }
            // Margins are only rewritten when the stored value differs from the computed
            // padding, so repeated dispatches with the same values skip
            // setMargins and requestLayout.
            if (appliedInset != padding) {
                container.setMargins(bottom = padding)
                container.requestLayout()
                appliedInset = padding
            }
            // The returned insets are what the framework hands on to this container's children.
            insets.withConsumedBottomInset()
        }
    }

    private fun refreshAppHost() {
        internalAppHost.clearViews()
    }

    override fun onResume() {
        super.onResume()
        // A session is tracked on every resume, not once per creation.
        kitPresenter.trackSession()
        // The backdrop state listener is active only between onResume and onPause.
        backDropDelegate.attachStateListener()
    }

    override fun onPause() {
        super.onPause()
        backDropDelegate.detachStateListener()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent makes getOpenAppId and getDeeplinkUri read the new extras. Passing null lets
        // an intent with neither extra fall through to showHome. Prefetch is not repeated here.
        setIntent(intent)
        openInitialContent(null)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Theme, bar and backdrop state saved here are read back in onCreate. Fragments and the
        // kit view are read in onRestoreInstanceState instead.
        themeAnimator.saveState(outState)
        fragmentsManager.saveState(outState)
        portalKitView.saveState(outState)
        barStateTracker.saveState(outState)
        saveBackdropState(outState)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        fragmentsManager.restoreState(savedInstanceState)
        portalKitView.restoreState(savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        appsRepository.removeAppsListener(this)
        barStateTracker.release()
        portalKitView.resume()
        removeViewsChangedListener(backDropDelegate)
        removeEditModeListener(backDropDelegate)
        releaseAppHost()
        // Releases the view attached in onCreate. Host views are cleared and the bottom bar is
        // unbound afterwards.
        PortalKit.release()
        refreshAppHost()
        detachAppHost()
        removeSpinnerListener(backDropDelegate)
        removeTabAdapterListener(backDropDelegate)
        internalAppHost.clearBackDropDelegate()
    }

    fun openAppsChooser() {
        // The kit view is reset before the chooser starts; the intent uses the application
        // context.
        portalKitView.resetAll()
        val intent = Intent(applicationContext, AppsChooserActivity::class.java)
        startActivity(intent)
    }

    private fun saveBackdropState(outState: Bundle) {
        // Saves the light-icons flag kept under the "backdrop" tag; restoreBackdropState writes it
        // back under the same tag when a bundle exists.
        outState.putBoolean(BACKDROP_STATUS_BAR_DARK_KEY, statusBarIconManager.isLightIcons("backdrop"))
    }

    private fun restoreBackdropState(inState: Bundle?) {
        inState?.let {
            statusBarIconManager.setLightIcons("backdrop", inState.getBoolean(BACKDROP_STATUS_BAR_DARK_KEY))
        }
    }

    override fun onToolbarInjected(appId: String, toolbar: View, themeListener: ThemeChangeListener?) {
        // Posted to the UI thread because the theme animator is view-bound and this callback may
        // come from elsewhere. A null listener is passed on unchanged.
        runOnUiThread { themeAnimator.addThemeListener(themeListener) }
    }

    open fun showToast(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show()
    }

    override fun onAppsChanged() {
        refreshTabApps()
    }

    private fun refreshTabApps() {
        // Tabs are rebuilt from the enabled tab apps on every repository change, and then the home
        // state is shown.
        portalKitView.showTabs(PortalKit.appsRepository.getEnabledTabApps().values)
        showHome()
    }

    companion object {
        /**
         * Bundle key for the saved backdrop light-icons flag.
         */
        private const val BACKDROP_STATUS_BAR_DARK_KEY = "portal_backdrop_tag"
    }
}
