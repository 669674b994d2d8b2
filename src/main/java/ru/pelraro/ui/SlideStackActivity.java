/*
 * Hosts the mail list screen with its optional mail view panel, drawers, backdrop, toolbar
 * animators and snackbars. onCreate builds these collaborators in a fixed order, because later
 * ones take earlier ones as constructor arguments. onResume registers data-manager listeners and
 * queues the startup access events, and onPause removes the listeners again. A two-state enum
 * records whether a normal folder or a meta-thread folder is shown, and it decides what back and
 * home presses do. Snackbar calls go to the mails fragment once it is cached, and to an
 * activity-owned updater before that.
 */
package ru.pelraro.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;

import com.my.mail.R;
import com.nobu_games.android.view.web.MailWebView;

import java.lang.ref.WeakReference;
import java.util.List;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.arbiter.SuccessObserver;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.data.entities.SendMessagePersistParamsImpl;
import ru.pelraro.logic.appupdates.AppUpdateFlowListener;
import ru.pelraro.logic.appupdates.AppUpdateFlowType;
import ru.pelraro.logic.appupdates.BaseAppUpdateManager;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.EmptyCallHandler;
import ru.pelraro.logic.content.FragmentAccessEvent;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxProfileResourceObserver;
import ru.pelraro.logic.content.OnMailItemSelectedListener;
import ru.pelraro.logic.content.Permission;
import ru.pelraro.logic.content.impl.BaseMailboxContext;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.content.impl.DefaultDataManagerImpl;
import ru.pelraro.logic.design.Background;
import ru.pelraro.logic.design.DesignManager;
import ru.pelraro.logic.design.ThemeLoaderListener;
import ru.pelraro.logic.design.ThemeManager;
import ru.pelraro.logic.design.theme.ThemeImageView;
import ru.pelraro.logic.header.HeaderInfo;
import ru.pelraro.mailapp.SplashScreenActivity;
import ru.pelraro.mailbox.cmd.Schedulers;
import ru.pelraro.permissions.PermissionHost;
import ru.pelraro.portal.kit.backdrop.BackDropDelegate;
import ru.pelraro.portal.kit.theme.ThemeBean;
import ru.pelraro.ui.bottomsheet.StatusBarIconManager;
import ru.pelraro.ui.bottomsheet.StatusBarIconManagerImpl;
import ru.pelraro.ui.bottomsheet.StatusBarIconManagerResolver;
import ru.pelraro.ui.dialogs.EntityAction;
import ru.pelraro.ui.dialogs.OperationOnOutdatedSendingMailsDialog;
import ru.pelraro.ui.dialogs.InitialPrivacyAgreementDialog;
import ru.pelraro.ui.dialogs.PrivacyAgreementChangedDialog;
import ru.pelraro.ui.fragments.adapter.AdapterEventsService;
import ru.pelraro.ui.fragments.mailbox.AccountsDrawer;
import ru.pelraro.ui.fragments.mailbox.BaseReplyMenuFragment;
import ru.pelraro.ui.fragments.mailbox.BottomLineReplyMessageMenuFragment;
import ru.pelraro.ui.fragments.mailbox.MailViewFragment;
import ru.pelraro.ui.fragments.mailbox.MailsAbstractFragment;
import ru.pelraro.ui.fragments.mailbox.MailsFragment;
import ru.pelraro.ui.fragments.mailbox.ReplyMessageMenuFragment;
import ru.pelraro.ui.fragments.mailbox.ToolbarConfigurationResolver;
import ru.pelraro.ui.fragments.settings.BaseSettingsActivity;
import ru.pelraro.ui.fragments.settings.ThreadPreferenceActivity;
import ru.pelraro.ui.fragments.tutorial.editmode.EditModeTutorialProvider;
import ru.pelraro.ui.fragments.view.RelativeLayoutPosition;
import ru.pelraro.ui.fragments.view.statusbar.SlideStackStatusBar;
import ru.pelraro.ui.fragments.view.statusbar.StatusBarConfigurator;
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarManager;
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarManagerFactory;
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarManagerResolver;
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarResolver;
import ru.pelraro.ui.fragments.view.toolbar.bottom.HiddenViewsIdProvider;
import ru.pelraro.ui.fragments.view.toolbar.theme.SlideStackToolbarConfigurationCreator;
import ru.pelraro.ui.fragments.view.toolbar.theme.ThemeToolbarAnimator;
import ru.pelraro.ui.fragments.view.toolbar.theme.ThemeToolbarConfiguration;
import ru.pelraro.ui.navigation.CompositeDrawerNavigator;
import ru.pelraro.ui.navigation.DrawerDelegate;
import ru.pelraro.ui.navigation.NavigationDrawerDelegate;
import ru.pelraro.ui.navigation.NavigationDrawerManager;
import ru.pelraro.ui.snackbar.MailSnackbarUpdaterImpl;
import ru.pelraro.uikit.animation.ToolBarAnimator;
import ru.pelraro.uikit.animation.ToolBarAnimatorImpl;
import ru.pelraro.uikit.snackbar.SnackbarParams;
import ru.pelraro.uikit.snackbar.SnackbarUpdater;
import ru.pelraro.uikit.snackbar.SnackbarUpdaterImpl;
import ru.pelraro.util.LicenseAgreementManager;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.CastUtils;
import ru.pelraro.utils.Locator;
import ru.pelraro.utils.SystemUtils;
import ru.pelraro.utils.analytics.SessionTracker;

/**
 * The activity implements many small resolver and listener interfaces, so fragments and delegates
 * can reach the toolbar, backdrop, drawers, snackbars and status bar icons through it instead of
 * through concrete types.
 */
@LogConfig(logLevel = Level.D, logTag = "SlideStackActivity")
public class SlideStackActivity extends TwoPanelActivity implements MailWebView.ActionModeListener,
		DataManager.AccountsChangeListener, DataManager.LogoutAccountAsyncListener, DataManager.LogoutLastAccountListener, DataManager.OnFolderNotExistsListener,
		OnMailItemSelectedListener, ThemeLoaderListener, AccountCanceledListener, AccountSelectionListener, BackDropDelegateResolver,
		BottomDrawerResolver, CoordinatorLayoutResolver, CurrentMailViewFragmentInterface, EditModeListener, EditModeTutorialResolver, FadeListener,
		FoldersFragmentListener, NavDrawerResolver, NavigationIconSetter, SetTagInterface, SnackBarUpdaterHolder, StatusBarIconManagerResolver,
		AdapterEventsService.QuickActionsListener, BaseReplyMenuFragment.ReplyMenuInterface, ToolbarConfigurationResolver, ToolbarManagerResolver,
		ToolbarResolver, SnackbarUpdater {

	private final static Log log = Log.getLog(SlideStackActivity.class);

	/**
	 * Stays null until onFragmentsReady caches it. Snackbar routing and the back and home handlers
	 * read this field rather than looking the fragment up by tag.
	 */
	private MailsFragment mailsFragment;

	private CustomToolbar toolbar;
	/**
	 * Kept across recreation through the "extra_action_bar_configuration" key, which
	 * onSaveInstanceState writes and restoreActionBarConfiguration reads back.
	 */
	private ActionBarConfiguration actionBarConfiguration = ActionBarConfiguration.STANDARD;
	private ToolbarManager toolbarManager;
	private ThemeToolbarAnimator themeToolbarAnimator;
	/**
	 * Created lazily on the first getScrollListenerDelegate call and reused after that.
	 */
	private ToolBarAnimator.InnerScrollListenerDelegate scrollListenerDelegate;
	private CoordinatorLayout coordinatorLayout;
	private DesignManager designManager;
	private PermissionHost permissionHost;
	private Background background;
	private BackDropDelegateImpl backDropDelegate;
	private StatusBarIconManager statusBarIconManager;
	private SnackbarUpdaterImpl snackbarUpdater;
	/**
	 * Built lazily by getToolBarAnimator. The action-mode callbacks replace it, so it animates
	 * either the action mode bar or the normal toolbar layout.
	 */
	private ToolBarAnimator toolBarAnimator;
	private ActivityTutorialDelegate tutorialDelegate;
	/**
	 * Holds the activity as a theme listener through a weak reference. The same reference object
	 * is passed to both addListener and removeListener.
	 */
	private WeakReference<ThemeLoaderListener> themeLoaderListenerRef;
	/**
	 * Set only when hasTwoPanels is true in onCreate. getToolbarHeight checks it for null, so
	 * other layouts skip the extra status bar height.
	 */
	private SlideStackTabletLandscapeDelegate tabletLandscapeDelegate;
	private FadeDelegate fadeDelegate;
	private ThemeToolbarConfiguration themeToolbarConfiguration;
	private NavigationDrawerDelegate navigationDrawerDelegate;
	private CompositeDrawerNavigator drawerNavigator;
	private AppUpdateFlowListener appUpdateFlowListener;
	private BaseAppUpdateManager appUpdateManager;

	/**
	 * Registered in onResume and unregistered in onPause, so profile resource changes reach
	 * refreshTheme only while the activity is in the foreground.
	 */
	private final MailboxProfileResourceObserver profileResourceObserver = new MailboxProfileResourceObserver() {
		@Override
		public void onChanged() {
			super.onChanged();
			refreshTheme();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// These delegates are created before super.onCreate. statusBarIconManager and
		// navigationDrawerDelegate are passed to the theme toolbar animator further down, so they
		// must exist by then.
		designManager = Locator.from(asFragmentActivity()).locate(DesignManager.class);
		SessionTracker.getInstance(getApplicationContext()).onEnteredSlideStackActivity();
		tutorialDelegate = createTutorialDelegate();
		statusBarIconManager = new StatusBarIconManagerImpl(this);
		navigationDrawerDelegate = new NavigationDrawerDelegate(this);
		super.onCreate(savedInstanceState);
		final NavigationDrawerManager navigationDrawerManager = new NavigationDrawerManager();
		drawerNavigator = navigationDrawerManager.createDrawerNavigator(this);
		// The layout resource comes from the drawer navigator, so every findViewById call that
		// follows depends on the chosen navigator layout.
		setContentView(drawerNavigator.getLayoutRes());
		// Must run before initThemeToolbarAnimator and before the backdrop delegate is built,
		// because it creates themeToolbarConfiguration and toolbarManager, which both of them
		// receive.
		initToolbar();
		setupStatusBar();
		ThemeManager themeManager = designManager.getThemeManager();
		// Two panels require both landscape orientation and the has_two_panes resource flag. A
		// portrait tablet therefore counts as single-panel.
		boolean hasTwoPanels = SystemUtils.isLandscape(getApplicationContext()) && hasTwoPanes(getResources());
		initThemeToolbarAnimator(themeManager, hasTwoPanels, savedInstanceState);
		restoreActionBarConfiguration(savedInstanceState);
		// The update manager is always located, even when in-app updates are disabled, because
		// onResume, onPause and onDestroy call it without a null check.
		appUpdateManager = Locator.from(getApplicationContext()).locate(BaseAppUpdateManager.class);
		// The update flow listener is created and registered only when the remote configuration
		// enables in-app updates. Otherwise appUpdateFlowListener stays null.
		if (ConfigurationRepository.from(getApplicationContext()).getConfiguration().getInAppUpdateConfig().isEnabled()) {
			initAppUpdateListener();
			appUpdateManager.addUpdateListener(appUpdateFlowListener);
		}
		initNavigationDrawer();
		coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinator_layout);
		snackbarUpdater = new MailSnackbarUpdaterImpl(coordinatorLayout, getLayoutInflater(), this);
		// Needs the toolbar and themeToolbarConfiguration from initToolbar, and getToolBarAnimator
		// here creates the lazily built non-action-mode animator.
		backDropDelegate = new BackDropDelegateImpl(this, statusBarIconManager, toolbar, getToolBarAnimator(), themeToolbarConfiguration);
		backDropDelegate.setupViews(savedInstanceState, coordinatorLayout);
		if (hasTwoPanels) {
			tabletLandscapeDelegate = createTabletLandscapeDelegate();
			tabletLandscapeDelegate.bindInsetsListener();
		}
		fadeDelegate = new FadeDelegate(this);
		background = Background.INSTANCE;
		themeLoaderListenerRef = new WeakReference<ThemeLoaderListener>(CastUtils.safeCast(asFragmentActivity(), ThemeLoaderListener.class));
		// Has to come after backDropDelegate is built, because it hands that delegate to the theme
		// toolbar animator and then restores the saved backdrop state.
		bindThemeListeners(themeManager, savedInstanceState);
		MailAppDependencies.analytics(this).messageListViewWithThread(isLaunchFromPush(),
				shouldOpenThreadMode(), MailBoxFolder.getStatisticName(getCurrentFolderId()));
		ActivityCallback.Companion.register(this);
		permissionHost = new PermissionHost(this);
	}

	/**
	 * Builds the animator for the theme background image. The flag argument is true only on a
	 * fresh start (no saved state) whose intent lacks the meta-thread folder extra. The final
	 * argument is true only when the portal is enabled and the current theme is dark.
	 */
	private void initThemeToolbarAnimator(ThemeManager themeManager, boolean hasTwoPanels, Bundle savedInstanceState) {
		ThemeImageView imageView = (ThemeImageView) findViewById(R.id.theme_background);
		themeToolbarAnimator = new ThemeToolbarAnimator(this, statusBarIconManager,
				themeToolbarConfiguration,
				imageView, getSupportActionBar(),
				toolbarManager,
				savedInstanceState == null && !getIntent().hasExtra("extra_meta_thread_folder"),
				hasTwoPanels, navigationDrawerDelegate,
				themeManager.getCurrentTheme(),
				getPortalManager().isPortalEnabled() && themeManager.isDarkTheme());
	}

	private void bindThemeListeners(ThemeManager themeManager, Bundle savedInstanceState) {
		themeToolbarAnimator.setBackDropDelegate(backDropDelegate);
		restoreBackdropState(savedInstanceState);
		themeManager.addListener(background, themeLoaderListenerRef);
	}

	private void setupStatusBar() {
		StatusBarConfigurator.apply(this, SlideStackStatusBar.INSTANCE);
	}

	@Override
	protected void onStart() {
		super.onStart();
		attachAccountEvent(new BaseMailActivity.ChangeAccountAccessEvent(getAccessFragment()));
	}

	@Override
	protected void onStop() {
		super.onStop();
		MailAppDependencies.analytics(this).sendOnStopSlideStackActivity();
	}

	private void restoreActionBarConfiguration(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			this.actionBarConfiguration = (ActionBarConfiguration) savedInstanceState.getSerializable("extra_action_bar_configuration");
		}
	}

	/**
	 * Does nothing on a fresh start. Otherwise it restores the animator state and the "backdrop"
	 * light-icon flag, but skips the icon flag while a navigation drawer is shown, so the drawer
	 * keeps control of the status bar icons.
	 */
	private void restoreBackdropState(Bundle savedInstanceState) {
		if (savedInstanceState == null) {
			return;
		}
		themeToolbarAnimator.restoreState(savedInstanceState);
		if (!navigationDrawerDelegate.isDrawerShown()) {
			statusBarIconManager.setLightIcons("backdrop",
					savedInstanceState.getBoolean("backdrop_tag"));
		}
	}

	private void initNavigationDrawer() {
		drawerNavigator.showMailsFragment();
	}

	/**
	 * Creates the toolbar configuration and the toolbar manager, then sets the title to ellipsize
	 * in the middle. The shadow view's visibility is taken from the configuration.
	 */
	private void initToolbar() {
		toolbar = (CustomToolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		themeToolbarConfiguration = new SlideStackToolbarConfigurationCreator(getApplicationContext()).create();
		toolbarManager = new ToolbarManagerFactory().createLeelooToolbarManager(this, themeToolbarConfiguration, toolbar);
		toolbar.getTitleView().setEllipsize(TextUtils.TruncateAt.MIDDLE);
		findViewById(R.id.toolbar_shadow).setVisibility(themeToolbarConfiguration.getShadowVisibility());
	}

	private ActivityTutorialDelegate createTutorialDelegate() {
		return new ActivityTutorialDelegate(this);
	}

	private SlideStackTabletLandscapeDelegate createTabletLandscapeDelegate() {
		return new SlideStackTabletLandscapeDelegate(this);
	}

	/**
	 * Listeners registered here are removed in onPause. Startup events are queued again on every
	 * resume, and their dialogs are guarded by fragment tags, so repeats do not stack.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		getToolBarAnimator().refresh();
		getDataManager().addAccountsChangeListener((DataManager.AccountsChangeListener) this);
		getDataManager().registerProfileObserver(profileResourceObserver);
		getDataManager().addFolderNotExistsListener((DataManager.OnFolderNotExistsListener)this);
		// Meta folders keep the META_THREADS configuration across resume. Every other folder is
		// forced back to STANDARD.
		resetActionBarIfNotMeta();
		sendStartupEvents();
		appUpdateManager.checkForUpdate();
		backDropDelegate.attachStateListener();
		refreshTheme();
	}

	/**
	 * Unregisters the background and the weak activity listener from the theme manager. It is
	 * called on resume, on profile resource changes, after a logout that leaves other accounts,
	 * and from onThemeChanged on the UI thread.
	 */
	private void refreshTheme() {
		designManager.getThemeManager().removeListener(background, themeLoaderListenerRef);
	}

	@Override
	public void onPermissionsRequested(List<Permission> permissions) {
		requestAppPermissions(permissions, RequestCode.GET_EXTERNAL_STORAGE_PERMISSION);
	}

	private void resetActionBarIfNotMeta() {
		if (!MailBoxFolder.isMetaFolder(getCurrentFolderId())) {
			resetActionBarToStandard();
		}
	}

	/**
	 * Writes the same keys that restoreActionBarConfiguration and restoreBackdropState read, which
	 * are "extra_action_bar_configuration" and "backdrop_tag", plus the animator's own state.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("extra_action_bar_configuration", actionBarConfiguration);
		themeToolbarAnimator.saveState(outState);
		outState.putBoolean("backdrop_tag", statusBarIconManager.isLightIcons("backdrop"));
	}

	/**
	 * A header counts only if the superclass accepts it, it belongs to the current account and
	 * folder, and the mails fragment already has its recycler view.
	 */
	@Override
	protected boolean isHeaderValid(HeaderInfo headerInfo) {
		return super.isHeaderValid(headerInfo) && isHeaderForCurrentFolder(headerInfo) && findMailsFragment().getRecyclerView() != null;
	}

	@Override
	protected boolean hasActiveMailList() {
		return super.hasActiveMailList() && !findMailsFragment().isEditMode();
	}

	/**
	 * The account name must equal the current profile's login. For a virtual folder, any folder id
	 * matches. For a real folder such as id 5, the header's folder id must also be 5. A null
	 * profile gives a null login, which never equals a non-null account name.
	 */
	public boolean isHeaderForCurrentFolder(HeaderInfo headerInfo) {
		MailboxProfile profile = getDataManager().getMailboxContext().getProfile();
		final String profileLogin = profile == null ? null : profile.getLogin();
		long folderId = getDataManager().getCurrentFolderId();
		return headerInfo.getAccountName() != null &&
				headerInfo.getAccountName().equals(profileLogin) &&
				(MailBoxFolder.isVirtual(folderId) || headerInfo.getFolderId() == folderId);
	}

	private Long getCurrentFolderId() {
		return getDataManager().getCurrentFolderId();
	}

	@Override
	protected ViewGroup getMailViewContainer() {
		return (ViewGroup) findViewById(R.id.mail_view_fragment_container);
	}

	@Override
	protected RelativeLayoutPosition getContainerLayout() {
		return (RelativeLayoutPosition) findViewById(R.id.container);
	}

	@Override
	protected MailsAbstractFragment getMailsFragment() {
		return mailsFragment;
	}

	/**
	 * The bottom-line reply menu is used when the layout contains the mail view container, and the
	 * floating action button menu is used otherwise. createReplyMenuFragment picks the fragment
	 * class from this result.
	 */
	@Override
	protected BaseReplyMenuFragment.Mode getReplyMenuMode() {
		return getMailViewContainer() != null ? BaseReplyMenuFragment.Mode.BOTTOM_LINE : BaseReplyMenuFragment.Mode.FLOATING_ACTION_BUTTON;
	}

	@Override
	protected BaseReplyMenuFragment createReplyMenuFragment() {
		if (getReplyMenuMode() == BaseReplyMenuFragment.Mode.BOTTOM_LINE) {
			return new BottomLineReplyMessageMenuFragment();
		} else {
			return new ReplyMessageMenuFragment();
		}
	}

	@Override
	protected ViewGroup getFloatingMenuContainer() {
		return (ViewGroup) findViewById(R.id.floating_menu_fragment_container);
	}

	/**
	 * Results for the Facebook like, plus-one and Google Pay requests go to the mails fragment
	 * first, if it is cached. The superclass then handles every result, including these.
	 */
	@Override
	protected void handleActivityResult(RequestCode requestCode, int resultCode, Intent data) {
		if(isSocialRequest(requestCode)) {
			if(mailsFragment != null) {
				mailsFragment.handleActivityResult(requestCode, resultCode, data);
			}
		}
		super.handleActivityResult(requestCode, resultCode, data);
	}

	private boolean isSocialRequest(RequestCode requestCode) {
		return requestCode == RequestCode.FACEBOOK_LIKE
				|| requestCode == RequestCode.PLUS_ONE
				|| requestCode == RequestCode.GOOGLE_PAY;
	}

	/**
	 * The fragment is looked up and cached only once. At that moment the backdrop receives the
	 * bottom toolbar returned by the fragment's onAdsLoadError.
	 */
	@Override
	public void onFragmentsReady() {
		if (mailsFragment == null) {
			mailsFragment = findMailsFragment();
			backDropDelegate.setBottomToolBar(mailsFragment.onAdsLoadError());
		}
		super.onFragmentsReady();
	}

	@Override
	public boolean isMetaThreadsMode() {
		return actionBarConfiguration == ActionBarConfiguration.META_THREADS;
	}

	/**
	 * The result counts as an entity action only when it is RESULT_OK and the request code maps to
	 * an EntityAction.
	 */
	@Override
	protected boolean isEntityActionResult(RequestCode requestCode, int resultCode, Intent data) {
		return resultCode == Activity.RESULT_OK && EntityAction.from(requestCode) != null;
	}

	/**
	 * Mirrors onResume by removing the listeners it added. It also asks the update manager to show
	 * its dialog each time the activity pauses.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		getDataManager().removeAccountsChangeListener((DataManager.AccountsChangeListener) this);
		getDataManager().removeFolderNotExistsListener((DataManager.OnFolderNotExistsListener)this);
		getDataManager().unregisterProfileObserver(profileResourceObserver);
		appUpdateManager.showUpdateDialog();
		backDropDelegate.detachStateListener();
	}

	/**
	 * setIntent has to come before processIntent, so that handleIntent, which reads getIntent,
	 * sees the new intent and not the one that started the activity.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		processIntent(intent);
		attachAccountEvent(new BaseMailActivity.ChangeAccountAccessEvent(getAccessFragment()));
		MailAppDependencies.analytics(this).messageListView(isLaunchFromPush(), MailBoxFolder.getStatisticName(getCurrentFolderId()));
	}

	/**
	 * A meta-thread intent sets META_THREADS before selecting the folder, then refreshes the edit
	 * state through configureActionBar. The extra defaults to folder 0 when missing. Any other
	 * intent goes to the superclass.
	 */
	@Override
	protected void handleIntent() throws AccessibilityException {
		final Intent intent = getIntent();
		if (isMetaThreadIntent(intent)) {
			findMailsFragment().refreshHiddenView(HiddenViewsIdProvider.ReplacingHiddenViewVariant.FROM_INBOX_TO_META_THREAD);
			Long metaThreadFolder = intent.getLongExtra("extra_meta_thread_folder", 0);
			actionBarConfiguration = ActionBarConfiguration.META_THREADS;
			selectFolder(metaThreadFolder);
			actionBarConfiguration.configureActionBar(this);
			// Replacing the intent with a plain one stops a later handleIntent call from running
			// the meta-thread branch again.
			setIntent(new Intent(this, SlideStackActivity.class));
		} else {
			super.handleIntent();
		}
	}

	private boolean isMetaThreadIntent(Intent intent) {
		return getString(R.string.action_open_meta_thread_folder).equals(intent.getAction());
	}

	/**
	 * Selecting a folder from the drawer always leaves meta-thread mode before switching folders.
	 */
	@Override
	public void onFolderSelected(long folderId) {
		drawerNavigator.dismissDrawer();
		resetActionBarToStandard();
		selectFolder(folderId);
	}

	private void selectFolder(long folderId) {
		getDataManager().setCurrentFolderId(folderId);
		refreshFragments();
	}

	@Override
	protected void refreshFragments() {
		super.refreshFragments();
		getToolBarAnimator().setToolbarVisibility(true, false);
	}

	/**
	 * Looks the fragment up by tag each time and can return null before the fragment is added.
	 * getActiveView checks for that case.
	 */
	MailsFragment findMailsFragment() {
		return (MailsFragment) getSupportFragmentManager().findFragmentByTag("navigation_drawer_mails");
	}

	@Override
	public void onAccountSwitched(MailboxProfile profile) {
		attachAccountEvent(new SwitchAccountEvent(this, this, this, profile));
		refreshFragments();
	}

	@Override
	public void onAccountSwitchStarted(MailboxProfile profile) {
		attachAccountEvent(new SwitchAccountEvent(this, this, this, profile));
	}

	/**
	 * In two-panel landscape the status bar height from the tablet delegate is added. For example,
	 * a toolbar height of 56 with a status bar height of 24 returns 80.
	 */
	@Override
	public int getToolbarHeight(boolean includeStatusBar) {
		return tabletLandscapeDelegate != null ? super.getToolbarHeight(includeStatusBar) + tabletLandscapeDelegate.getStatusBarHeight() : super.getToolbarHeight(includeStatusBar);
	}

	@Override
	public void onTitleChanged(String text) {
		super.onTitleChanged(text);
		getToolBarAnimator().setToolbarVisibility(true, hasMailViewFragment());
	}

	@Override
	public void onReplyMenuRequested() {
		final ReplyMenuPresenter replyMenuPresenter = getReplyMenuPresenter();
		if (replyMenuPresenter != null) {
			replyMenuPresenter.openMenu();
		}
	}

	@Override
	public ToolBarAnimator getToolBarAnimator() {
		if (toolBarAnimator == null) {
			toolBarAnimator = createToolBarAnimator(false);
		}
		return toolBarAnimator;
	}

	/**
	 * The animator drives either the action mode bar or the normal toolbar layout, both inside the
	 * container view. Auto-hide follows the user's settings.
	 */
	private ToolBarAnimator createToolBarAnimator(boolean isActionMode) {
		int toolbarId = isActionMode ? R.id.action_mode_bar : R.id.toolbar_layout;
		return ToolBarAnimatorImpl.create(findViewById(R.id.container), findViewById(toolbarId), BaseSettingsActivity.isToolbarAutoHideEnabled(this));
	}

	@Override
	public ToolBarAnimator.InnerScrollListenerDelegate getScrollListenerDelegate() {
		if (scrollListenerDelegate == null) {
			scrollListenerDelegate = new MailsScrollListenerDelegate();
		}
		return scrollListenerDelegate;
	}

	@Override
	public void setNavigationIcon(Drawable icon) {
		actionBarConfiguration.setNavigationIcon(this, icon);
	}

	/**
	 * Entering edit mode hides the options menu, ends any text action mode in the mail view and
	 * forces the toolbar visible. Reply visibility gets an outbox flag, which is false when there
	 * is no current header.
	 */
	@Override
	public void onEditModeChanged(boolean isEditMode) {
		super.onEditModeChanged(isEditMode);
		setOptionsMenuVisible(!isEditMode);
		MailViewFragment mailViewFragment = getCurrentMailViewFragment();
		if (mailViewFragment != null && isEditMode) {
			mailViewFragment.finishActionMode();
		}
		HeaderInfo headerInfo = getCurrentHeaderInfo();
		boolean isOutbox = headerInfo != null ? MailBoxFolder.isOutbox(headerInfo.getFolderId()) : false;
		ReplyMenuPresenter replyMenuPresenter = getReplyMenuPresenter();
		if (replyMenuPresenter != null) {
			replyMenuPresenter.setReplyVisibility(isEditMode, isOutbox);
		}
		if (isEditMode) {
			getToolBarAnimator().setToolbarVisibility(true, hasMailViewFragment());
		}
		backDropDelegate.onEditModeChanged(isEditMode);
		getSupportActionBar().invalidateOptionsMenu();
	}

	private boolean hasMailViewFragment() {
		return getCurrentMailViewFragment() != null;
	}

	@Override
	public void onMailItemSelectionChanged(int selectedItemsCount, int itemsCount, SelectionChangedReason selectionChangedReason, boolean hasAction) {
		getSupportActionBar().invalidateOptionsMenu();
	}

	@Override
	public void onLoadingStateChanged(boolean dataIsLoading) {
		getSupportActionBar().invalidateOptionsMenu();
	}

	/**
	 * The normal toolbar layout is made INVISIBLE, so it keeps its space, and the animator is
	 * rebuilt around the action mode bar. The mail view then sets its scroll listeners up again.
	 */
	@Override
	public void onActionModeStarted() {
		findMailsFragment().invalidateDecorations();
		findViewById(R.id.toolbar_layout).setVisibility(View.INVISIBLE);

		toolBarAnimator = createToolBarAnimator(true);
		ReplyMenuPresenter replyMenuPresenter = getReplyMenuPresenter();
		if (replyMenuPresenter !=  null) {
			replyMenuPresenter.onActionModeStarted();
		}
		getCurrentMailViewFragment().setupScrollListeners();
	}

	/**
	 * Reverses onActionModeStarted by showing the toolbar layout again and rebuilding the animator
	 * for it.
	 */
	@Override
	public void onActionModeFinished()  {
		findViewById(R.id.toolbar_layout).setVisibility(View.VISIBLE);
		toolBarAnimator = createToolBarAnimator(false);
		ReplyMenuPresenter replyMenuPresenter = getReplyMenuPresenter();
		if (replyMenuPresenter !=  null) {
			replyMenuPresenter.onActionModeFinished();
		}
		getCurrentMailViewFragment().setupScrollListeners();
	}

	/**
	 * Returns the mail view container while a mail is open. Otherwise it returns the mails
	 * fragment's view, or null when that fragment is not found.
	 */
	@Override
	public View getActiveView() {
		if (hasMailViewFragment()) {
			return getMailViewContainer();
		}
		MailsFragment mailsFragment = findMailsFragment();
		return mailsFragment == null ? null : mailsFragment.getView();
	}

	@Override
	public void onReplyClicked() {
		if (getCurrentMailViewFragment() != null) {
			getCurrentMailViewFragment().reply();
		}
	}

	/**
	 * Panel expand maps to reply-all and panel reset maps to forward. Each call does nothing when
	 * no mail view fragment is open.
	 */
	@Override
	public void onPanelExpand() {
		if (getCurrentMailViewFragment() != null) {
			getCurrentMailViewFragment().replyAll();
		}
	}

	@Override
	public void onPanelReset() {
		if (getCurrentMailViewFragment() != null) {
			getCurrentMailViewFragment().forward();
		}
	}

	@Override
	public HeaderInfo getHeaderInfo() {
		return getCurrentHeaderInfo();
	}

	/**
	 * When the last account logs out, the splash screen starts the logout flow and this activity
	 * finishes. Otherwise only refreshTheme runs.
	 */
	@Override
	public void onLogout(MailboxProfile logoutProfile, boolean hasMoreAccounts) {
		if (!hasMoreAccounts) {
			SplashScreenActivity.startLogout(this, logoutProfile.getLogin());
			finish();
		}
		else {
			refreshTheme();
		}
	}

	@Override
	public void showFoldersDrawer() {
		if (!drawerNavigator.isFoldersDrawerOpen()) {
			drawerNavigator.openFoldersDrawer();
		}
	}

	@Override
	public void hideFoldersDrawer() {
		if (drawerNavigator.isFoldersDrawerOpen()) {
			drawerNavigator.closeFoldersDrawer();
		}
	}

	/**
	 * The drawer is added to the back stack, so back removes it. commitAllowingStateLoss lets this
	 * run even after the activity state has been saved.
	 */
	@Override
	public void showAccountsDrawer() {
		if(!navigationDrawerDelegate.isAccountsDrawerShown()) {
			getSupportFragmentManager()
					.beginTransaction()
					.addToBackStack("account_drawer")
					.add(R.id.bottom_sheet_container, new AccountsDrawer(), "account_drawer")
					.commitAllowingStateLoss();
		}
	}

	@Override
	public void hideAccountsDrawer() {
		final AccountsDrawer accountsDrawer = navigationDrawerDelegate.getAccountsDrawer();
		if (accountsDrawer != null) {
			accountsDrawer.hide();
		}
	}

	@Override
	public void collapseAccountsDrawer() {
		final AccountsDrawer accountsDrawer = navigationDrawerDelegate.getAccountsDrawer();
		if (accountsDrawer != null) {
			accountsDrawer.collapse();
		}
	}

	@Override
	public DrawerDelegate getNavDrawer() {
		return navigationDrawerDelegate;
	}

	@Override
	protected void onPostResume() {
		super.onPostResume();
	}

	@Override
	public void onProfileChanged(MailboxProfile prevProfile) {
		resetActionBarToStandard();
	}

	/**
	 * Told both as an accounts listener and as an account selection listener; the removed account
	 * was the previous profile.
	 */
	@Override
	public void onAccountRemoved(MailboxProfile profile) {
		onProfileChanged(profile);
	}

	@Override
	public void onProfileSwitched(MailboxProfile profile) {
		resetActionBarToStandard();
	}

	@Override
	public void refreshAccountsDrawer() {
		final AccountsDrawer accountsDrawer = navigationDrawerDelegate.getAccountsDrawer();
		if (accountsDrawer != null) {
			accountsDrawer.refresh();
		}
	}

	/**
	 * Sets STANDARD before calling configureActionBar, because that call reads the current mails
	 * fragment and refreshes its edit state.
	 */
	private void resetActionBarToStandard() {
		actionBarConfiguration = ActionBarConfiguration.STANDARD;
		actionBarConfiguration.configureActionBar(this);
	}

	@Override
	public void onMetaThreadsExited() {
		resetActionBarToStandard();
	}

	/**
	 * Skipped while finishing. Both events run through the account access mechanism with the
	 * access fragment as their owner.
	 */
	private void sendStartupEvents() {
		if (!isFinishing()) {
			attachAccountEvent(new PrivacyAgreementEvent(getAccessFragment()));
			attachAccountEvent(new DetectOutdatedSendingMailsEvent(getAccessFragment()));
		}
	}

	/**
	 * Shows the initial agreement dialog if the agreement was never accepted. If it was accepted
	 * but the policy changed, it resets the synced acceptance and shows the changed-policy dialog.
	 * Otherwise it syncs each profile. Fragment tags stop a second copy of either dialog, and
	 * onEventComplete runs in every branch.
	 */
	private static class PrivacyAgreementEvent extends FragmentAccessEvent<AccessFragment, EmptyCallHandler> {

		private static final long serialVersionUID = -52246621814243799L;

		PrivacyAgreementEvent(AccessFragment listener) {
			super(listener);
		}

		@Override
		public void access(AccessCallBackHolder holder) throws AccessibilityException {
			LicenseAgreementManager licenseAgreementManager = LicenseAgreementManager.from(getAppContextOrThrow());
			CommonDataManager commonDataManager = getDataManagerOrThrow();
			if (licenseAgreementManager.isAccepted()) {
				if (licenseAgreementManager.isPrivacyPolicyChanged()) {
					commonDataManager.resetSyncedAccountsAcceptance();
					if (getOwnerOrThrow().getFragmentManager().findFragmentByTag("privacy_agreement_changed") == null) {
						getOwnerOrThrow().getFragmentManager().beginTransaction()
								.add(
										PrivacyAgreementChangedDialog.newInstance(),
										"privacy_agreement_changed")
								.commitAllowingStateLoss();
						MailAppDependencies.analytics(getAppContextOrThrow()).onAgreementPromptDialogShown();
					}
				} else {
					checkProfiles(holder, commonDataManager);
				}
			} else if (getOwnerOrThrow().getFragmentManager().findFragmentByTag("initial_privacy_agreement") == null) {
				getOwnerOrThrow().getFragmentManager().beginTransaction()
						.add(InitialPrivacyAgreementDialog.newInstance(), "initial_privacy_agreement")
						.commitAllowingStateLoss();
				MailAppDependencies.analytics(getAppContextOrThrow()).onAgreementDialogShown();
			}
			onEventComplete();
		}

		/**
		 * Both checks run for every account. A profile without feature one only logs a warning.
		 * Otherwise an unselected newsletter choice sends its current state and is marked selected
		 * on success; errors are ignored. Feature two with no profile for the login sends the
		 * acceptance.
		 */
		private void checkProfiles(AccessCallBackHolder holder, final CommonDataManager dataManager) throws AccessibilityException {
			List<MailboxProfile> profiles = dataManager.getAccounts();
			for (final MailboxProfile profile : profiles) {
				final String login = profile.getLogin();
				if (!dataManager.isFeatureOneAvailable(profile)) {
					log.w("Profile with login = " + login + " is invalid or not supported receive newsletters feature");
				} else if (!dataManager.wasNewsletterSelected(login)) {
					dataManager.changeNewslettersAgreement(holder, login,
							dataManager.getNewslettersState(login),
							new DataManager.Callback<DataManager.AgreeReceiveNewslettersListener>() {
								@Override
								public void handle(DataManager.Call<DataManager.AgreeReceiveNewslettersListener> call) {
									call.call(new DataManager.AgreeReceiveNewslettersListener() {
										@Override
										public void onSuccess() {
											dataManager.setNewslettersSelected(login, true);
										}

										@Override
										public void onError() {
										}
									});
								}
							});
				}
				if (dataManager.isFeatureTwoAvailable(profile) && !dataManager.hasProfileForLogin(login)) {
					dataManager
							.sendPrivacyAgreementAcceptance(new BaseMailboxContext(profile), true);
				}
			}
		}

		@Override
		protected EmptyCallHandler getCallHandler(AccessFragment accessFragment) {
			return new EmptyCallHandler();
		}
	}

	/**
	 * Each constant decides how back, home and the navigation icon behave. A true return from
	 * onBackPressed or onHomePressed means the press was consumed.
	 */
	private enum ActionBarConfiguration {

		STANDARD {

			@Override
			boolean onBackPressed(SlideStackActivity activity) {
				// On folder 0 back is not consumed, so the activity's default back handling runs.
				// From any other folder the screen returns to folder 0 and consumes the press.
				if (activity.getCurrentFolderId() == 0) {
					return false;
				} else {
					goBackToInbox(activity);
					return true;
				}
			}

			@Override
			void setNavigationIcon(SlideStackActivity activity, Drawable icon) {
				setActionBarNavigationIcon(activity, icon);
			}

			@Override
			boolean onHomePressed(SlideStackActivity activity) {
				return false;
			}
		},
		/**
		 * Back and home always return to folder 0. With the portal enabled, back is not consumed,
		 * and home also calls activity.onBackPressed, which by then runs under STANDARD, before
		 * returning false so the folders drawer is toggled.
		 */
		META_THREADS {
			@Override
			boolean onBackPressed(SlideStackActivity activity) {
				goBackToInbox(activity);
				return !activity.getPortalManager().isPortalEnabled();
			}


			@Override
			boolean onHomePressed(SlideStackActivity activity) {
				goBackToInbox(activity);
				if (activity.getPortalManager().isPortalEnabled()) {
					activity.onBackPressed();
					return false;
				}
				return true;
			}

			@Override
			void setNavigationIcon(SlideStackActivity activity, Drawable icon) {
				// The icon passed in is ignored, and the configured up icon is shown tinted
				// instead. If the drawable cannot be loaded, null is set, which clears the
				// navigation icon.
				Drawable arrowBack = AppCompatResources.getDrawable(activity, activity.themeToolbarConfiguration.getUpIcon());
				if (arrowBack != null) {
					arrowBack.setTint(activity.themeToolbarConfiguration.getNavigationIconTint(false));
				}
				setActionBarNavigationIcon(activity, arrowBack);
			}
		};


		abstract boolean onBackPressed(SlideStackActivity activity);

		abstract boolean onHomePressed(SlideStackActivity activity);

		void configureActionBar(SlideStackActivity activity) {
			MailsAbstractFragment mailsFragment = activity.getMailsFragment();
			if (mailsFragment != null) {
				mailsFragment.refreshEditState();
			}
		}

		protected void setActionBarNavigationIcon(Activity activity, Drawable icon) {
			Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
			toolbar.setNavigationIcon(icon);
		}

		/**
		 * The configuration is switched to STANDARD before selectFolder(0), so the refreshed
		 * fragments and configureActionBar see the standard state.
		 */
		protected void goBackToInbox(SlideStackActivity activity) {
			activity.actionBarConfiguration = STANDARD;
			activity.selectFolder(0L);
			configureActionBar(activity);
		}

		abstract void setNavigationIcon(SlideStackActivity activity, Drawable icon);
	}

	/**
	 * The toolbar follows scroll visibility. The second argument is true only when the toolbar
	 * becomes visible while a mail view is open.
	 */
	public class MailsScrollListenerDelegate extends ToolBarAnimator.InnerScrollListenerDelegateImpl {

		@Override
		public void onScrollVisibilityChanged(boolean visible) {
			getToolBarAnimator().setToolbarVisibility(visible, visible && hasMailViewFragment());
		}
	}

	@Override
	public SnackbarUpdater getSnackbarUpdater() {
		return getSnackbarUpdaterImpl();
	}

	@Override
	public EditModeTutorialListener getTutorialListener() {
		return tutorialDelegate;
	}

	@Override
	public EditModeTutorialProvider getTutorialProvider() {
		return tutorialDelegate;
	}

	public SnackbarUpdaterImpl getSnackbarUpdaterImpl() {
		return snackbarUpdater;
	}

	@Override
	public ToolbarManager getToolbarManager() {
		return toolbarManager;
	}

	@Override
	public BackDropDelegate getBackDropDelegate() {
		return backDropDelegate;
	}

	@Override
	public CoordinatorLayout getCoordinatorLayout() {
		return coordinatorLayout;
	}

	@Override
	public ThemeToolbarConfiguration getToolbarConfiguration() {
		return themeToolbarConfiguration;
	}

	@Override
	public void applyThemeBean(ThemeBean themeBean) {
		themeToolbarAnimator.updateTheme(themeBean);
	}

	@Override
	public void onThemeChanged() {
		runOnUiThread(() -> SlideStackActivity.this.refreshTheme());
	}

	@Override
	public StatusBarIconManager getStatusBarIconManager() {
		return statusBarIconManager;
	}

	/**
	 * The order matters. An open drawer closes first, then the mails fragment may consume the
	 * press, and then the configuration decides. When the configuration consumes it, the hidden
	 * view switches from the meta-thread variant to the inbox variant.
	 */
	@Override
	public void onBackPressed() {
		if (navigationDrawerDelegate.isDrawerShown()) {
			super.onBackPressed();
			return;
		}
		MailsAbstractFragment mailsFragment = (MailsAbstractFragment) findFragmentByTag3("navigation_drawer_mails");
		if (mailsFragment != null && mailsFragment.onBackPressed()) {
			return;
		}
		if (!actionBarConfiguration.onBackPressed(this)) {
			super.onBackPressed();
		} else {
			this.mailsFragment.refreshHiddenView(HiddenViewsIdProvider.ReplacingHiddenViewVariant.FROM_META_THREAD_TO_INBOX);
		}
	}

	/**
	 * The menu key is handled like the home button and is always consumed, so the superclass never
	 * sees it.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
			onHomeButtonPressed();
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		permissionHost.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	/**
	 * Drops the flow listener and passes null to addUpdateListener on the shared update manager.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		appUpdateFlowListener = null;
		appUpdateManager.addUpdateListener((AppUpdateFlowListener) null);
	}

	@Override
	protected boolean hasActiveMailView() {
		return getCurrentMailViewFragment() != null;
	}

	@Override
	protected void onHeaderChanged(HeaderInfo newHeader) {
		super.onHeaderChanged(newHeader);
		findMailsFragment().applyHeaderInfo(newHeader);
	}

	/**
	 * When the configuration does not consume home, the folders drawer is toggled. When it does,
	 * the hidden view is switched back to the inbox variant.
	 */
	@Override
	public void onHomeButtonPressed() {
		if (!actionBarConfiguration.onHomePressed(this)) {
			drawerNavigator.toggleFoldersDrawer();
		} else {
			this.mailsFragment.refreshHiddenView(HiddenViewsIdProvider.ReplacingHiddenViewVariant.FROM_META_THREAD_TO_INBOX);
		}
	}

	@Override
	public boolean isSecondPanelVisible() {
		return hasMailViewFragment();
	}

	@Override
	public int getThemeColor() {
		return themeToolbarConfiguration.getThemeColor();
	}

	/**
	 * An available update starts the update flow with this activity. An accepted flexible update
	 * shows the reinstall snackbar, and other flow types are ignored.
	 */
	private void initAppUpdateListener() {
		appUpdateFlowListener = new AppUpdateFlowListener() {

			@Override
			public void onUpdateAvailable() {
				appUpdateManager.startUpdate(SlideStackActivity.this);
			}

			@Override
			public void onUpdateFlowResult(AppUpdateFlowType appUpdateFlowType) {
				if (appUpdateFlowType == AppUpdateFlowType.FLEXIBLE_ACCEPT) {
					showReinstallSnackbar();
				}
			}
		};
	}

	/**
	 * Clicking the action starts the reinstall and then removes the update listener from the
	 * manager. The duration value 7000 goes to SnackbarParams unchanged.
	 */
	private void showReinstallSnackbar() {
		View.OnClickListener onClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				appUpdateManager.onReinstallClicked();
				appUpdateManager.removeUpdateListener();
			}
		};

		showSnackbar(new SnackbarParams()
				.setMessage(getString(R.string.reinstall_app_snackbar_text))
				.setAction(getString(R.string.reinstall_app_button_text), onClickListener)
				.setDuration(7000));
	}

	/**
	 * Subscribes to the outdated sending messages on the main thread and calls onEventComplete
	 * right after subscribing, without waiting for the result. The dialog appears only for a
	 * non-empty list with the owner still attached and no dialog already tagged, and it receives
	 * the count.
	 */
	private static class DetectOutdatedSendingMailsEvent extends FragmentAccessEvent<AccessFragment, EmptyCallHandler> {

		private static final long serialVersionUID = -5522404488829486892L;

		DetectOutdatedSendingMailsEvent(AccessFragment listener) {
			super(listener);
		}

		@Override
		public void access(AccessCallBackHolder holder) throws AccessibilityException {
			getDataManagerOrThrow().getOutdatedSendingMessages()
					.observe(Schedulers.mainThread(), new SuccessObserver<List<SendMessagePersistParamsImpl>>() {
						@Override
						public void onDone(List<SendMessagePersistParamsImpl> outdatedMails) {
							showOutdatedMailsDialog(outdatedMails);
						}

						public void showOutdatedMailsDialog(List<SendMessagePersistParamsImpl> outdatedMails) {
							if (!outdatedMails.isEmpty()) {
								Fragment owner = DetectOutdatedSendingMailsEvent.this.getOwner();
								if ((owner != null) && owner.getFragmentManager()
										.findFragmentByTag("outdated_mails_dialog") == null) {
									owner.getFragmentManager().beginTransaction()
											.add(
													OperationOnOutdatedSendingMailsDialog.newInstance(outdatedMails.size()),
													"outdated_mails_dialog")
											.commitAllowingStateLoss();
									MailAppDependencies.analytics(owner.getContext()).outdateSendingConfirmationView();
								}
							}
						}
					});
			onEventComplete();
		}

		@Override
		protected EmptyCallHandler getCallHandler(AccessFragment accessFragment) {
			return new EmptyCallHandler();
		}
	}

	/**
	 * Cancelling login for a folder other than 0 falls back to folder 0. Cancelling it for folder
	 * 0 switches profile or finishes. The superclass is told in both cases.
	 */
	@Override
	public void onFolderLoginCancelled(MailBoxFolder folder) {
		if (folder.getId().longValue() != 0L) {
			getDataManager().setCurrentFolderId(0L);
		} else {
			handleMissingProfile();
		}
		super.onFolderLoginCancelled(folder);
	}


	/**
	 * Requires the data manager to be a DefaultDataManagerImpl. The activity finishes when no
	 * other profile is found.
	 */
	private void handleMissingProfile() {
		MailboxProfile profile = ((DefaultDataManagerImpl) getDataManager()).findNextProfile();
		if (profile != null) {
			getDataManager().setProfile(profile);
		} else {
			finish();
		}
	}

	@Override
	public void setTag(String tag) {
		View toolbar = findViewById(R.id.toolbar);
		if (toolbar != null) {
			toolbar.setTag(tag);
		}
	}

	/**
	 * Routing through getSnackbarUpdaterOrDefault sends snackbars to the mails fragment once it is
	 * cached.
	 */
	@Override
	public boolean showSnackbar(SnackbarParams params) {
		SnackbarUpdater snackbarUpdater = getSnackbarUpdaterOrDefault();
		return snackbarUpdater.showSnackbar(params);
	}

	@Override
	public void updateSnackbar(SnackbarParams params) {
		getSnackbarUpdaterOrDefault().updateSnackbar(params);
	}


	@Override
	public void replaceSnackbar(SnackbarParams oldSnackbarParams, SnackbarParams newSnackbarParams) {
		getSnackbarUpdaterOrDefault().replaceSnackbar(oldSnackbarParams, newSnackbarParams);
	}

	/**
	 * These three methods delegate to the snackbar methods above. isDuplicate shows the snackbar
	 * and returns that result, enqueue updates, and update replaces.
	 */
	@Override
	public boolean isDuplicate(SnackbarParams params) {
		return showSnackbar(params);
	}

	@Override
	public void enqueue(SnackbarParams params) {
		updateSnackbar(params);
	}

	@Override
	public void update(SnackbarParams before, SnackbarParams current) {
		replaceSnackbar(before, current);
	}

	/**
	 * Falls back to the activity's own updater only while the mails fragment field is still null.
	 */
	private SnackbarUpdater getSnackbarUpdaterOrDefault() {
		SnackbarUpdater fragmentUpdater = mailsFragment;
		return fragmentUpdater == null ? snackbarUpdater : fragmentUpdater;
	}

	@Override
	public void onFadeIn() {
		fadeDelegate.fadeIn();
	}

	@Override
	public void onFadeOut() {
		fadeDelegate.fadeOut();
	}

	/**
	 * Reads a boolean resource, so its value depends on the resource qualifiers of the device
	 * configuration.
	 */
	public static boolean hasTwoPanes(Resources resources) {
		return resources.getBoolean(R.bool.has_two_panes);
	}

	/**
	 * Returns true only when a data manager and a mailbox context exist, the context has a
	 * profile, and threads are enabled for that profile. A missing manager, context or profile
	 * leaves needUseThreadMode true, which returns false.
	 */
	@SuppressWarnings("SimplifiableIfStatement")
	private boolean shouldOpenThreadMode() {
		final Context applicationContext = getApplicationContext();
		CommonDataManager dataManager = CommonDataManager.from(applicationContext);
		boolean needUseThreadMode = true;
		MailboxProfile profile = null;
		if (dataManager != null) {
			MailboxContext mailboxContext = dataManager.getMailboxContext();
			if (mailboxContext != null) {
				profile = mailboxContext.getProfile();
				needUseThreadMode = profile == null;
			}
		}
		if (!needUseThreadMode) {
			return ThreadPreferenceActivity.isThreadsEnabled(applicationContext, profile) ;
		} else {
			return false;
		}
	}

}
