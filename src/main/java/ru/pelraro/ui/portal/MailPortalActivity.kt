/*
 * Hosts the mail list as one tab of the portal's app host (internalAppHost). onCreate builds the
 * delegates, the presenter and the bottom toolbar, and then most interface methods just forward to
 * one of those delegates. A tab listener registered with the host tracks which MailsFragment is
 * attached and rebuilds the toolbar when this tab is selected or its fragment attaches. That
 * fragment reference also decides where snackbars, undo intents and social request results go.
 * Access checks run through simpleAccessor on create, on each new intent and when the activity
 * comes on top.
 */
package ru.pelraro.ui.portal

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment

import com.my.mail.R

import java.lang.ref.WeakReference

import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.config.translations.DynamicStringsFactoryInstaller
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.data.entities.MailboxProfile
import ru.pelraro.interactor.InteractorFactoryCreator
import ru.pelraro.logic.content.AccessibilityErrorDelegate
import ru.pelraro.logic.content.AccessibilityErrorDelegateProvider
import ru.pelraro.logic.content.AuthDialogInvoker
import ru.pelraro.logic.content.CompositeAccessProcessor
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.MailboxProfileResourceObserver
import ru.pelraro.logic.content.OnMailItemSelectedListener
import ru.pelraro.logic.content.Permission
import ru.pelraro.logic.content.SimpleAccessor
import ru.pelraro.logic.content.impl.ActionBuilderImpl
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.logic.design.Background
import ru.pelraro.logic.design.DesignManager
import ru.pelraro.logic.design.ThemeLoaderListener
import ru.pelraro.mailapp.SplashScreenActivity
import ru.pelraro.march.interactor.InteractorObtainers
import ru.pelraro.march.internal.storage.DependencyStorageObtainer
import ru.pelraro.portal.kit.activity.PortalKitActivity
import ru.pelraro.portal.kit.apphost.InternalAppHost
import ru.pelraro.portal.kit.backdrop.BackDropDelegate
import ru.pelraro.portal.kit.theme.ThemeBean
import ru.pelraro.presenter.PresenterFactoryCreator
import ru.pelraro.ui.AccountCanceledListener
import ru.pelraro.ui.AccountSelectionListener
import ru.pelraro.ui.ActivityCallback
import ru.pelraro.ui.BackDropDelegateResolver
import ru.pelraro.ui.BaseMailActivity
import ru.pelraro.ui.CoordinatorLayoutResolver
import ru.pelraro.ui.CustomToolbar
import ru.pelraro.ui.EditModeListener
import ru.pelraro.ui.EditModeTutorialListener
import ru.pelraro.ui.EditModeTutorialResolver
import ru.pelraro.ui.FadeListener
import ru.pelraro.ui.FoldersFragmentListener
import ru.pelraro.ui.MailsFragmentListener
import ru.pelraro.ui.NavDrawerResolver
import ru.pelraro.ui.RequestCode
import ru.pelraro.ui.SetTagInterface
import ru.pelraro.ui.ToolbarAnimatorFactory
import ru.pelraro.ui.base.AccessPresenter
import ru.pelraro.ui.base.BaseErrorResolver
import ru.pelraro.ui.base.BaseViewImpl
import ru.pelraro.ui.bottomsheet.StatusBarIconManager
import ru.pelraro.ui.bottomsheet.StatusBarIconManagerResolver
import ru.pelraro.ui.dialogs.ResultReceiverDialog
import ru.pelraro.ui.dialogs.UpdateCredentialsDialog
import ru.pelraro.ui.fragments.InteractorAccessor
import ru.pelraro.ui.fragments.mailbox.AccessorHolder
import ru.pelraro.ui.fragments.mailbox.AccountsDrawer
import ru.pelraro.ui.fragments.mailbox.FoldersDrawer
import ru.pelraro.ui.fragments.mailbox.MailViewFragment
import ru.pelraro.ui.fragments.mailbox.MailsFragment
import ru.pelraro.ui.fragments.mailbox.ToolbarConfigurationResolver
import ru.pelraro.ui.fragments.tutorial.editmode.EditModeTutorialProvider
import ru.pelraro.ui.fragments.view.statusbar.SlideStackStatusBar
import ru.pelraro.ui.fragments.view.statusbar.StatusBarConfigurator
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarManager
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarManagerFactory
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarManagerResolver
import ru.pelraro.ui.fragments.view.toolbar.bottom.BottomToolBar
import ru.pelraro.ui.fragments.view.toolbar.bottom.BottomToolBarFactory
import ru.pelraro.ui.fragments.view.toolbar.theme.PortalToolbarConfiguration
import ru.pelraro.ui.fragments.view.toolbar.theme.ThemeToolbarConfiguration
import ru.pelraro.ui.navigation.DrawerDelegate
import ru.pelraro.ui.portal.presenter.MailPortalPresenter
import ru.pelraro.ui.snackbar.MailSnackbarUpdaterImpl
import ru.pelraro.uikit.animation.ToolBarAnimator
import ru.pelraro.uikit.snackbar.SnackbarParams
import ru.pelraro.uikit.snackbar.SnackbarUpdater
import ru.pelraro.util.DarkThemeStateHandler
import ru.pelraro.util.DarkThemeUtils
import ru.pelraro.utils.CastUtils
import ru.pelraro.utils.Locator
import ru.pelraro.utils.analytics.SessionTracker
import ru.pelraro.utils.lifecycle.OnTopStateListener

/**
 * Implements many narrow callback interfaces so that fragments and host components can reach it by
 * type. Nearly every override only delegates to a field that onCreate assigns, so none of them may
 * be called before onCreate has run.
 */
class MailPortalActivity : PortalKitActivity(), AccessibilityErrorDelegateProvider, AuthDialogInvoker,
        DataManager.LogoutAccountAsyncListener, DataManager.LogoutLastAccountListener,
        OnMailItemSelectedListener,ThemeLoaderListener,
        AccountCanceledListener, AccountSelectionListener, BackDropDelegateResolver, CoordinatorLayoutResolver,
        EditModeListener,
        EditModeTutorialResolver, FadeListener, FoldersFragmentListener, MailsFragmentListener, NavDrawerResolver,
        SetTagInterface, ToolbarAnimatorFactory, BaseErrorResolver, StatusBarIconManagerResolver, ResultReceiverDialog.DialogResultReceiver,
        AccessorHolder, ToolbarConfigurationResolver, ToolbarManagerResolver, BottomBarUpdater, PortalHostProvider, ToolbarUpdater, SnackbarUpdater, OnTopStateListener {

    /**
     * Built in onCreate; onResume asks it to recreate the activity when the dark theme state calls
     * for it.
     */
    private lateinit var darkThemeHandler: DarkThemeStateHandler

    override lateinit var toolbarConfiguration: ThemeToolbarConfiguration

    private lateinit var presenter: MailPortalPresenter

    /**
     * This tab's id in the host, read from R.string.mail_app_adapter_id. appListener compares
     * incoming app ids with it, so the toolbar is only rebuilt when this tab is selected.
     */
    private lateinit var uniqId: String
    /**
     * Null until initToolbar runs, and set back to null whenever the host removes a tab fragment,
     * so readers such as getToolbarManager and setTag must allow for null.
     */
    private var toolbarManager: ToolbarManager? = null
    private var customToolbar: CustomToolbar? = null
    /**
     * The theme manager is given only this weak reference. The registration itself therefore does
     * not keep the activity reachable.
     */
    private lateinit var themeLoaderListenerRef: WeakReference<ThemeLoaderListener>
    private lateinit var designManager: DesignManager
    /**
     * The mail list last reported by the host's tab callbacks. It is null before the first attach
     * and after a removal, and it is kept while the fragment is only detached.
     */
    private var mailsFragment: MailsFragment? = null
    private lateinit var dataManager: CommonDataManager
    private lateinit var accessProcessorDelegate: AccessPresenter
    private lateinit var drawerDelegate: DrawerDelegate
    private lateinit var accountsSelectionListener: AccountSelectionDelegate
    private lateinit var fadeListener: FadeListener

    private lateinit var editModeTutorialListener: EditModeTutorialListener
    private lateinit var editModeTutorialProvider: EditModeTutorialProvider

    private lateinit var innerScrollListenerDelegate: ToolBarAnimator.InnerScrollListenerDelegate
    private lateinit var toolBarAnimator: ToolBarAnimator

    private lateinit var changeMailboxContextDelegate: ChangeMailboxContextDelegate

    private lateinit var mailsFragmentListener: MailsFragmentListener

    private lateinit var navDrawerResolver: NavDrawerResolver
    private lateinit var errorResolver: BaseErrorResolver
    private lateinit var baseViewImpl: BaseViewImpl
    private lateinit var bottomToolbar: BottomToolBar

    private lateinit var snackbarUpdater: SnackbarUpdater

    /**
     * Exposes the same CommonDataManager instance through the DataManager interface.
     */
    val dataManagerInterface: DataManager
        get() = dataManager

    override fun onCreate(savedInstanceState: Bundle?) {
        SessionTracker.from(applicationContext).onEnteredMailPortalActivity()
        // Theme and string setup are done before super.onCreate, the call from which the base
        // activity sets up its views and restores fragments.
        DarkThemeUtils.applyIfChanged(this)
        DynamicStringsFactoryInstaller.installAppCompat(this)
        darkThemeHandler = DarkThemeStateHandler(this)
        toolbarConfiguration = PortalToolbarConfiguration(this)
        uniqId = getString(R.string.mail_app_adapter_id)
        dataManager = CommonDataManager.from(applicationContext)
        // Fetched once and passed to both BaseViewImpl and AccessPresenter, so both of them work
        // on the same processor instance.
        val compositeAccessProcessor = this.compositeAccessProcessor
        val interactorAccessor = accessorInternal
        baseViewImpl = BaseViewImpl(this, compositeAccessProcessor, dataManager, this)
        accessProcessorDelegate = AccessPresenter(compositeAccessProcessor, interactorAccessor, baseViewImpl)
        // Tutorial, scroll and animator slots are given their Empty implementations here. The
        // getters further down return these objects.
        editModeTutorialListener = EmptyEditModeTutorialListener()
        editModeTutorialProvider = EmptyEditModeTutorialProvider()
        mailsFragmentListener = MailsFragmentListenerImpl(this, accessProcessorDelegate)
        val bottomSheetNavigator1 = internalAppHost.getBottomSheetNavigator()
        drawerDelegate = DrawerDelegateImpl(bottomSheetNavigator1)
        val bottomSheetNavigator = internalAppHost.getBottomSheetNavigator()
        navDrawerResolver = NavDrawerResolverImpl(drawerDelegate, bottomSheetNavigator)
        accountsSelectionListener = AccountSelectionDelegate(this, this, this, simpleAccessor,
                bottomSheetNavigator, savedInstanceState)
        errorResolver = ErrorResolverImpl(this)
        fadeListener = PortalFadeDelegate(this)
        innerScrollListenerDelegate = EmptyInnerScrollLListenerDelegate()
        toolBarAnimator = EmptyToolbarAnimator()

        val dependenciesContainer = InteractorFactoryCreator.create(this, InteractorObtainers.forActivity(this), interactorAccessor)
        val factory = PresenterFactoryCreator.create(this, dependenciesContainer)
        // The presenter gets the access delegate's accessibility delegate. The cast throws a
        // ClassCastException if that object is not an AccessibilityErrorDelegate.
        presenter = factory.createMailPortalPresenter(accessProcessorDelegate.accessibilityDelegate as AccessibilityErrorDelegate)

        val bottomToolBarFactory = BottomToolBarFactory(this)
        // Needs the selection, fade and drawer delegates and the presenter factory, so it has to
        // come after all of them.
        bottomToolbar = bottomToolBarFactory.createBottomToolBar(accountsSelectionListener, fadeListener, factory, drawerDelegate)

        designManager = Locator.from(this).locate<DesignManager>(DesignManager::class.java)
        themeLoaderListenerRef = WeakReference(CastUtils.cast(this, ThemeLoaderListener::class.java))

        // Registered before super.onCreate, so host tab callbacks made during creation already
        // reach appListener. Those callbacks read uniqId and toolbarConfiguration, which are
        // assigned above. Reading a lateinit field before it is assigned throws an
        // UninitializedPropertyAccessException. onDestroy removes the listener again.
        internalAppHost.addTabAppAdapterListener(appListener)
        changeMailboxContextDelegate = ChangeMailboxContextDelegate(this, dataManager)
        super.onCreate(savedInstanceState)
        setupStatusBar(savedInstanceState)
        designManager = Locator.from(this).locate<DesignManager>(DesignManager::class.java)


        // These steps follow super.onCreate because the coordinator layout is looked up by id from
        // the created view hierarchy.
        bottomToolbar.setBottomBar(bar)
        val coordinatorLayout = findViewById<CoordinatorLayout>(R.id.coordinator_layout)

        // The coordinator is handed over as a lambda that returns the view found above, not as a
        // direct reference.
        bottomToolbar.initWithCoordinator(this, navDrawerResolver, { coordinatorLayout }, savedInstanceState, internalAppHost)
        snackbarUpdater = MailSnackbarUpdaterImpl(coordinatorLayout, layoutInflater, this, R.id.coordinator_bottom_app_bar)

        // The theme manager calls onThemeLoaded through the weak reference for Background themes.
        designManager.themeManager
                .addListener(Background, themeLoaderListenerRef)

        ActivityCallback.onCreated(this)
        // Runs on every create, including a recreation with saved state.
        performAccessChecks()
    }

    /**
     * Inside simpleAccessor.execute, the access checks are built and run first, and only then is
     * the current intent handled by changeMailboxContextDelegate. onCreate and onNewIntent both
     * call this, so every new intent is checked again and handled.
     */
    private fun performAccessChecks() {
        simpleAccessor.execute {
            ActionBuilderImpl<ActionBuilderImpl<*>>(this,
                    dataManager).withAccessCallBack(it).performChecks()
            changeMailboxContextDelegate.handleIntent()
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Undo requests arrive as an "extra_undo" extra. They are passed on only if a mail list is
        // currently known; otherwise the extra is ignored.
        if (intent.hasExtra("extra_undo")) {
            getMailsFragment()?.handleUndoIntent(intent)
        }
        performAccessChecks()
    }

    override fun onMailItemIndexSelected(
            index: Int,
            oldIndex: Int,
            reason: OnMailItemSelectedListener.SelectionChangedReason,
            commit: Boolean
    ) {}
    override fun onSelectionModeChanged(active: Boolean) {}
    private fun getMailsFragment() = mailsFragment
    /**
     * Keeps mailsFragment and the toolbar in step with the host's tab lifecycle. Every callback
     * except onTabAppSelected ignores appId.
     */
    private val appListener = object : InternalAppHost.TabAppAdapterChangedListener {
        override fun onTabAppSelected(appId: String) {
            if (uniqId == appId) {
                // A fresh toolbar view is inflated and injected every time this tab is selected.
                initToolbar()
            }
        }

        override fun onTabFragmentDetached(appId: String, fragment: Fragment) {
            if (fragment is MailsFragment) {
                // A detached mail list is still kept as mailsFragment, but the action bar is
                // cleared, so the activity holds no toolbar from the detached view.
                mailsFragment = fragment
                clearSupportActionBar()
            }
        }

        // Any removed fragment clears the toolbar references, even one that is not a
        // MailsFragment. The mail list reference is cleared only for a MailsFragment.
        override fun onTabFragmentRemoved(appId: String, fragment: Fragment) {
            if (fragment is MailsFragment) {
                mailsFragment = null
            }
            customToolbar = null
            toolbarManager = null
        }

        override fun onTabFragmentAttached(appId: String, fragment: Fragment) {
            if (fragment is MailsFragment) {
                mailsFragment = fragment
                initToolbar()
                // initToolbar must run before updateActionBarTitle, so that the title goes into
                // the newly set support action bar.
                fragment.updateActionBarTitle()
            }
        }
    }

    /**
     * Removes the Background listener that onCreate registers. It is called from onResume, from
     * profile changes and on last-account logout.
     */
    private fun updateThemeBackground() {
        designManager.themeManager
                .removeListener(Background, themeLoaderListenerRef)
    }

    /**
     * Inflates a new toolbar view, makes it the support action bar and builds a new ToolbarManager
     * for it. It then injects the view into the host under uniqId together with a theme animator.
     * The !! on supportActionBar relies on setSupportActionBar having just set a non-null toolbar.
     */
    private fun initToolbar() {
        val view = View.inflate(this, R.layout.portal_mail_toolbar, null)
        customToolbar = view.findViewById(R.id.toolbar)
        setSupportActionBar(customToolbar)
        // Clears the navigation icon that the inflated toolbar may have brought with it.
        customToolbar?.navigationIcon = null
        val toolbarManagerFactory = ToolbarManagerFactory()
        toolbarManager = toolbarManagerFactory.createLeelooSupportToolbarManager(this, toolbarConfiguration, customToolbar!!)
        // Long titles are shortened in the middle, so both their start and their end stay visible.
        customToolbar?.titleView?.ellipsize = TextUtils.TruncateAt.MIDDLE
        toolbarManager!!.setUp()
        internalAppHost.injectToolbarView(
                uniqId,
                view,
                PortalToolbarThemeAnimator(supportActionBar!!, toolbarConfiguration, toolbarManager!!)
        )
    }

    private fun setupStatusBar(savedInstanceState: Bundle?) {
        // The status bar is configured only on a fresh start. After a recreation with saved state
        // this step is skipped.
        if (savedInstanceState == null) {
            StatusBarConfigurator.apply(this, SlideStackStatusBar)
        }
    }

    /**
     * Resolves to the current orientation constant, for example Configuration.ORIENTATION_PORTRAIT
     * (1) or ORIENTATION_LANDSCAPE (2). The id therefore changes when the device rotates.
     */
    override val accessorId: Int
        get() = resources.configuration.orientation

    /**
     * The host state change is reported before onActivityResumed. The profile observer registered
     * here is removed again in onPause, so profile changes are only observed while the activity is
     * resumed.
     */
    override fun onResume() {
        super.onResume()
        accessProcessorDelegate.notifyHostStateChanged()
        BaseMailActivity.updateSecureFlag(this)
        accessProcessorDelegate.onActivityResumed()
        darkThemeHandler.recreateIfNeeded()
        dataManager.registerProfileObserver(mailboxProfileResourceObserver)
        updateThemeBackground()
        // The bottom toolbar is hidden while this activity is resumed, and onDestroy shows it
        // again.
        bottomToolbar.hide()
    }

    /**
     * Unregisters the observer before super.onPause, which mirrors the order used in onResume.
     */
    override fun onPause() {
        accessProcessorDelegate.notifyHostStateChanged()
        dataManager.unregisterProfileObserver(mailboxProfileResourceObserver)
        super.onPause()
    }

    /**
     * Trace: with a visible mail list, the fragment gets the first chance to consume the press. If
     * it does not, and the current folder is not 0, the folder is set to 0 and the press ends
     * there. Otherwise a visible bottom toolbar swallows the press. Only then does the default
     * back handling run.
     */
    override fun onBackPressed() {
        mailsFragment?.takeIf { it.isVisible }?.run {
            if (onBackPressed())
                return
            if (!isRootMailbox) {
                removeAccount(0L)
                return
            }
        }
        if (bottomToolbar.isVisible()) return
        super.onBackPressed()
    }

    /**
     * Folder id 0L counts as the root mailbox; onBackPressed returns to it.
     */
    private val isRootMailbox: Boolean
        get() = dataManager.mailboxContext.folderId == 0L

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        bottomToolbar.restoreState(outState)
        // Pairs with the savedInstanceState passed to the AccountSelectionDelegate constructor in
        // onCreate.
        accountsSelectionListener.saveState(outState)
    }

    override fun onStop() {
        super.onStop()
        MailAppDependencies.analytics(this).sendOnStopMailPortalActivity()
    }

    /**
     * Releases what onCreate set up: the access presenter, the hidden bottom toolbar, the account
     * event and the host tab listener.
     */
    override fun onDestroy() {
        super.onDestroy()
        accessProcessorDelegate.release()
        bottomToolbar.show()
        accountsSelectionListener.detachEvent()
        internalAppHost.removeTabAppAdapterListener(appListener)
    }

    /**
     * Each of these accessors reads from accessProcessorDelegate, so they can only be used after
     * onCreate has assigned it.
     */
    override val simpleAccessor: SimpleAccessor
        get() = accessProcessorDelegate.accessor

    override fun getAccessibilityErrorDelegate(): AccessibilityErrorDelegate =
            accessProcessorDelegate.accessibilityDelegate

    override val isAccessorAvailable: Boolean
        get() = accessProcessorDelegate.hasPendingFolderAccessEvents()

    override val interactorAccessor: InteractorAccessor
        get() = accessProcessorDelegate.interactorAccessor

    /**
     * Fetched from DependencyStorageObtainer, which is given a lambda that builds an
     * InteractorAccessor over dataManager. dataManager must therefore be assigned before this is
     * read, as it is in onCreate.
     */
    private val accessorInternal: InteractorAccessor
        get() = DependencyStorageObtainer.obtain(this, InteractorAccessor::class.java) {
            InteractorAccessor(dataManager)
        }

    /**
     * Tagging the dialog with SIGN_IN_DIALOG routes its result through onResult to onSignInResult.
     * commitAllowingStateLoss lets the dialog be added even after the state has been saved, but a
     * dialog added that way can be lost on restore.
     */
    override fun showAuthDialog(mailboxProfile: MailboxProfile) {
        val dialog = UpdateCredentialsDialog.newInstance(this, mailboxProfile)
        dialog.setRequestCode(RequestCode.SIGN_IN_DIALOG)
        supportFragmentManager.beginTransaction()
                .add(dialog, "SignIn")
                .commitAllowingStateLoss()
    }

    override fun setUnreadCount(unreadCount: Long) {
        bottomToolbar.setFolderId(unreadCount)
    }

    /**
     * Initializes the bottom toolbar again with the current drawer resolver and host.
     */
    override fun refresh() {
        bottomToolbar.init(this, navDrawerResolver, internalAppHost)
    }

    override fun updateToolbar() {
        initToolbar()
    }

    fun clearSupportActionBar() {
        setSupportActionBar(null)
    }

    /**
     * Closes the drawers and expands the host backdrop if the host has one. It then makes the
     * chosen folder current.
     */
    override fun onFolderSelected(folderId: Long) {
        navDrawerResolver.closeDrawers()
        val backDropDelegate = internalAppHost.getBackDropDelegate()
        backDropDelegate?.expandBackDrop()
        removeAccount(folderId)
    }

    /**
     * Only sets the current folder id in dataManager. onBackPressed passes 0L to return to the
     * root.
     */
    private fun removeAccount(folderId: Long) {
        dataManager.setCurrentFolderId(folderId)
    }

    /**
     * The same storage lookup as accessorInternal; it builds an empty CompositeAccessProcessor
     * through the lambda.
     */
    private val compositeAccessProcessor: CompositeAccessProcessor
        get() = DependencyStorageObtainer.obtain(this,
                CompositeAccessProcessor::class.java) { CompositeAccessProcessor() }

    /**
     * Access errors from the accessibility delegate are all forwarded unchanged to the
     * ErrorResolverImpl built in onCreate.
     */
    override fun onPermissionsRequired(permissions: List<Permission>?) {
        errorResolver.onPermissionsRequired(permissions)
    }

    override fun onAccessDenied() {
        errorResolver.onAccessDenied()
    }

    override fun onFolderLoginCancelled(folder: MailBoxFolder) {
        errorResolver.onFolderLoginCancelled(folder)
    }

    override fun onFolderAccessRequired(folder: MailBoxFolder?) {
        errorResolver.onFolderAccessRequired(folder)
    }

    override fun onPinRequired() {
        errorResolver.onPinRequired()
    }

    /**
     * Any sign-in result is first offered to the mail list as a possible undo intent. For
     * SIGN_IN_DIALOG with a pending account event, RESULT_OK reads the chosen action from
     * "extra_item_click_action", and any other result cancels the event. The event is cleared in
     * both cases. On RESULT_OK, data must not be null, or the !! throws a NullPointerException.
     */
    fun onSignInResult(requestCode: RequestCode?, resultCode: Int, data: Intent?) {
        mailsFragment?.handleUndoIntent(data)
        if (requestCode == RequestCode.SIGN_IN_DIALOG) {
            if (!accountsSelectionListener.isEventIdle()) {
                if (resultCode == Activity.RESULT_OK) {
                    val action = data!!.getSerializableExtra("extra_item_click_action") as UpdateCredentialsDialog.UpdateCredentialsActions?
                    accountsSelectionListener.handleCredentialsAction(action)
                } else {
                    accountsSelectionListener.cancelEvent()
                }
                accountsSelectionListener.clearEvent()
            }
        }
    }

    override fun openMessage(event: MailViewFragment.GetMessageEvent) {
        mailsFragmentListener.openMessage(event)
    }

    override fun getSelectedCount(): Int {
        return mailsFragmentListener.selectedCount
    }

    override fun onSearchClicked() {
        mailsFragmentListener.onSearchClicked()
    }

    override fun isSearchAvailable(): Boolean {
        return mailsFragmentListener.isSearchAvailable
    }

    override fun isFilterEnabled(): Boolean {
        return mailsFragmentListener.isFilterEnabled
    }

    override fun onNewMessageClicked() {
        mailsFragmentListener.onNewMessageClicked()
    }

    override fun onMailListRefreshed() {
        mailsFragmentListener.onMailListRefreshed()
    }

    override fun getUnreadCount(): Int {
        return mailsFragmentListener.unreadCount
    }

    override fun getTutorialListener(): EditModeTutorialListener {
        return editModeTutorialListener
    }

    override fun getTutorialProvider(): EditModeTutorialProvider {
        return editModeTutorialProvider
    }

    override fun closeDrawers() {
        navDrawerResolver.closeDrawers()
    }

    override fun showAccountsDrawer() {
        internalAppHost.getBottomSheetNavigator().showFragment(AccountsDrawer(), "account_drawer")
    }

    override fun showFoldersDrawer() {
        internalAppHost.getBottomSheetNavigator().showFragment(FoldersDrawer(), "folders_drawer")
    }

    override fun hideAccountsDrawer() {
        val accountsDrawer = internalAppHost.getBottomSheetNavigator()
                .findFragment("account_drawer") as AccountsDrawer?
        accountsDrawer?.hide()
    }

    override fun hideFoldersDrawer() {
        navDrawerResolver.hideFoldersDrawer()
    }

    override fun getNavDrawer(): DrawerDelegate {
        return drawerDelegate
    }

    /**
     * super.onActivityResult runs only when handleActivityResult returns true, which means the
     * code was not a PIN or permission result.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val requestCodeParsed = RequestCode.from(requestCode)
        if (handleActivityResult(requestCodeParsed, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Trace: VALIDATE_PIN goes to the PIN handler, and GET_BASE_PERMISSIONS reports whether
     * resultCode equals RESULT_OK. Both return false. Any other code returns true. FACEBOOK_LIKE,
     * PLUS_ONE and GOOGLE_PAY are also handed to the mail list first. On every path, data is then
     * offered to the mail list as an undo intent.
     */
    fun handleActivityResult(requestCode: RequestCode, resultCode: Int, data: Intent?): Boolean {
        if (isSocialRequest(requestCode)) {
            mailsFragment?.handleActivityResult(requestCode, resultCode, data)
        }
        when (requestCode) {
            RequestCode.VALIDATE_PIN -> accessProcessorDelegate.onPinActivityResult(resultCode)
            RequestCode.GET_BASE_PERMISSIONS -> accessProcessorDelegate.onPermissionResult(resultCode == Activity.RESULT_OK)
            else -> {
                mailsFragment?.handleUndoIntent(data)
                return true
            }
        }
        mailsFragment?.handleUndoIntent(data)
        return false
    }

    private fun isSocialRequest(requestCode: RequestCode): Boolean {
        return requestCode == RequestCode.FACEBOOK_LIKE ||
                requestCode == RequestCode.PLUS_ONE ||
                requestCode == RequestCode.GOOGLE_PAY
    }

    /**
     * Account events are forwarded to the AccountSelectionDelegate, which keeps the pending event
     * that onSignInResult later finishes or cancels.
     */
    override fun onAccountRemoved(mailboxProfile: MailboxProfile) {
        accountsSelectionListener.onAccountRemoved(mailboxProfile)
    }

    override fun onAccountSwitched(mailboxProfile: MailboxProfile) {
        accountsSelectionListener.onAccountSwitched(mailboxProfile)
    }

    override fun onAccountCanceled() {
        accountsSelectionListener.cancelEvent()
    }

    override fun onAccountSelected(mailboxProfile: MailboxProfile) {
        accountsSelectionListener.onAccountSelected(mailboxProfile)
    }

    override fun onAccountClicked(mailboxProfile: MailboxProfile) {
        accountsSelectionListener.onAccountClicked(mailboxProfile)
    }

    /**
     * The menus differ in and out of edit mode, so they are built again.
     */
    override fun onEditModeChanged(isEditMode: Boolean) {
        invalidateOptionsMenu()
    }

    /**
     * A dialog's result: the sign-in dialog's goes to onSignInResult, any other is handled as an
     * activity result.
     */
    override fun onResult(requestCode: RequestCode, resultCode: Int, data: Intent?) {
        if (requestCode == RequestCode.SIGN_IN_DIALOG) {
            onSignInResult(requestCode, resultCode, data)
        } else {
            handleActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Fades are handled by the PortalFadeDelegate built in onCreate.
     */
    override fun onFadeIn() {
        fadeListener.onFadeIn()
    }

    override fun onFadeOut() {
        fadeListener.onFadeOut()
    }

    override fun getToolbarManager(): ToolbarManager? {
        return toolbarManager
    }

    override fun getBackDropDelegate(): BackDropDelegate? {
        return internalAppHost.getBackDropDelegate()
    }

    override fun setTag(tag: String?) {
        customToolbar?.tag = tag
    }

    override fun getInnerScrollListenerDelegate(): ToolBarAnimator.InnerScrollListenerDelegate {
        return innerScrollListenerDelegate
    }

    override fun getToolBarAnimator(): ToolBarAnimator {
        return toolBarAnimator
    }

    /**
     * Clears the access state held by the access presenter.
     */
    override fun reset() {
        accessProcessorDelegate.clearAccessState()
    }

    override fun setBottomBarVisible(visible: Boolean) {
        // Uses the same string resource as uniqId, so this changes the visibility of this tab's
        // bottom bar in the host.
        internalAppHost.setVisible(getString(R.string.mail_app_adapter_id), visible)
    }

    /**
     * If the logged-out account was the last one, the activity stays open and only runs
     * updateThemeBackground. Otherwise it starts the splash logout flow with the deleted profile's
     * login, which may be null, and finishes this activity.
     */
    override fun onLogout(deletedProfile: MailboxProfile?, lastAccountLogout: Boolean) =
            if (lastAccountLogout)
                updateThemeBackground()
            else
                SplashScreenActivity.startLogout(this, deletedProfile?.login).also {
                    finish()
                }

    override fun getStatusBarIconManager(): StatusBarIconManager {
        return statusBarIconManager
    }

    /**
     * The snackbar calls go to the mail list when one is known, and otherwise to the
     * activity-level updater.
     */
    override fun update(oldState: SnackbarParams, newState: SnackbarParams) {
        getSnackbarUpdater().update(oldState, newState)
    }

    override fun enqueue(params: SnackbarParams) {
        getSnackbarUpdater().enqueue(params)
    }

    override fun isDuplicate(params: SnackbarParams): Boolean {
        return getSnackbarUpdater().isDuplicate(params)
    }

    override fun onThemeLoaded(theme: ThemeBean) {
        // Called through the weak reference that the theme manager holds; the theme is applied by
        // the base class's theme animator.
        themeAnimator.applyTheme(theme)
    }

    fun onLastAccountLogout() {
        // Posted to the UI thread, so callers on other threads may use this.
        runOnUiThread { updateThemeBackground() }
    }

    // The attached mail list shows snackbars itself; otherwise the activity-level updater is used.
    private fun getSnackbarUpdater(): SnackbarUpdater {
        return mailsFragment ?: snackbarUpdater
    }

    override fun getCoordinatorLayout(): CoordinatorLayout? {
        return null
    }

    /**
     * Each time the activity becomes top, PIN access is checked through the accessor and the host
     * state change is reported.
     */
    override fun onTop() {
        simpleAccessor.execute {
            dataManager.checkPinAccess()
        }
        accessProcessorDelegate.notifyHostStateChanged()
    }

    override fun onNotTop() {}

    /**
     * Registered in onResume and unregistered in onPause. Each profile change calls
     * updateThemeBackground after the base handling.
     */
    private val mailboxProfileResourceObserver = object : MailboxProfileResourceObserver() {
        override fun onChanged() {
            super.onChanged()
            updateThemeBackground()
        }
    }

    /**
     * Always uses the activity-level updater, even when a mail list is attached. The message is
     * shown centered.
     */
    override fun showToast(message: String) {
        snackbarUpdater.enqueue(SnackbarParams().setMessage(message, SnackbarParams.TextAlignment.CENTER))
    }

}
