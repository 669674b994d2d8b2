/*
 * Shows the message list for the current mailbox folder and keeps the screen around it in step:
 * the action bar title or filter spinner, the mass-operations bar that stands in for a hidden
 * view, and one of two bottom bars. When the activity offers a PortalHostProvider the activity's
 * BottomBarUpdater is driven; otherwise the fragment builds and drives its own BottomToolBar.
 * onAttach and onCreateView look up collaborators by casting the activity, and onCreate and
 * onCreateView bring back the folder, filter index and hidden-view variant from saved state or
 * arguments. A mailbox context change, a thread preference change for the current login, or a new
 * filter resets the accessor and recreates the messages controller, whose callbacks push loaded
 * items into the adapter and state into the toolbar. Folder-wide "mark all read" and "delete all"
 * run as serializable access events that reach back to their owning fragment.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;
import androidx.swiperefreshlayout.widget.CustomSwipeRefreshLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.my.mail.R;

import java.io.Serializable;
import java.util.List;

import kotlin.Unit;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.data.entities.AdLocation;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.data.entities.MailboxSearch;
import ru.pelraro.logic.cmd.MarkOperation;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.EmptyCallHandler;
import ru.pelraro.logic.content.FragmentAccessEvent;
import ru.pelraro.logic.content.MailItem;
import ru.pelraro.logic.content.MailItemListState;
import ru.pelraro.logic.content.MailItemsHolder;
import ru.pelraro.logic.content.MailListItem;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MetaThreadsPosition;
import ru.pelraro.logic.content.OnMailItemSelectedListener;
import ru.pelraro.logic.content.Permission;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.content.impl.DefaultDataManagerImpl;
import ru.pelraro.logic.content.impl.MailsOperationCountEvaluator;
import ru.pelraro.logic.event.CalculateCounterEvent;
import ru.pelraro.logic.event.EventFactory;
import ru.pelraro.logic.folders.BaseMessagesController;
import ru.pelraro.logic.folders.CommonFolderController;
import ru.pelraro.logic.folders.MailControllerEventFactory;
import ru.pelraro.logic.header.HeaderInfo;
import ru.pelraro.logic.pushfilters.PushFilter;
import ru.pelraro.portal.app.adapter.AppHostHolder;
import ru.pelraro.portal.app.adapter.RecyclerScrollableView;
import ru.pelraro.portal.app.adapter.analytics.PortalTracker;
import ru.pelraro.portal.app.adapter.di.Portal;
import ru.pelraro.portal.app.adapter.ui.Rule;
import ru.pelraro.portal.kit.backdrop.BackDropDelegate;
import ru.pelraro.ui.AccountSelectionListener;
import ru.pelraro.ui.BackDropDelegateResolver;
import ru.pelraro.ui.CoordinatorLayoutResolver;
import ru.pelraro.ui.EditModeTutorialResolver;
import ru.pelraro.ui.FadeListener;
import ru.pelraro.ui.MailsFragmentListener;
import ru.pelraro.ui.MassOperationsToolBar;
import ru.pelraro.ui.NavDrawerResolver;
import ru.pelraro.ui.NavigationIconSetter;
import ru.pelraro.ui.PositionableAndHiddenView;
import ru.pelraro.ui.PositionableView;
import ru.pelraro.ui.RequestCode;
import ru.pelraro.ui.SearchActivity;
import ru.pelraro.ui.ToolbarAnimatorFactory;
import ru.pelraro.ui.bottombar.SwipeableCoordinatorLayout;
import ru.pelraro.ui.fragments.MailList;
import ru.pelraro.ui.fragments.ReplacingHiddenView;
import ru.pelraro.ui.fragments.adapter.BaseMailMessagesAdapter;
import ru.pelraro.ui.fragments.adapter.CommonMailListAdapter;
import ru.pelraro.ui.fragments.adapter.MailItemsAdapter;
import ru.pelraro.ui.fragments.adapter.MailListFiltersAdapter;
import ru.pelraro.ui.fragments.mailbox.filter.Filter;
import ru.pelraro.ui.fragments.mailbox.filter.FilterUtils;
import ru.pelraro.ui.fragments.settings.BaseSettingsActivity;
import ru.pelraro.ui.fragments.settings.FragmentPrefChangeListener;
import ru.pelraro.ui.fragments.settings.ThreadPreferenceChangeListener;
import ru.pelraro.ui.fragments.tutorial.MailsListTutorialDelegate;
import ru.pelraro.ui.fragments.view.quickactions.QuickActionsAdapter;
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarManager;
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarManagerResolver;
import ru.pelraro.ui.fragments.view.toolbar.bottom.BottomToolBar;
import ru.pelraro.ui.fragments.view.toolbar.bottom.BottomToolBarFactory;
import ru.pelraro.ui.fragments.view.toolbar.bottom.HiddenViewsIdProvider;
import ru.pelraro.ui.fragments.view.toolbar.hidden.HiddenViewProvider;
import ru.pelraro.ui.fragments.view.toolbar.massoperations.MassOperationsToolBarConfigurator;
import ru.pelraro.ui.fragments.view.toolbar.massoperations.ToolbarConfiguration;
import ru.pelraro.ui.fragments.view.toolbar.massoperations.ToolbarConfigurationFolder;
import ru.pelraro.ui.portal.BottomBarUpdater;
import ru.pelraro.ui.portal.PortalHostProvider;
import ru.pelraro.ui.portal.ToolbarUpdater;
import ru.pelraro.ui.presentation.PlatePresenter;
import ru.pelraro.ui.writemail.WriteActivity;
import ru.pelraro.uikit.animation.ToolBarAnimator;
import ru.pelraro.util.DaysOfUsageCounter;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.util.push.ClearNotificationParams;
import ru.pelraro.utils.CastUtils;
import ru.pelraro.utils.Locator;

/**
 * The class passes itself into its helpers as their callback: for counter events, hidden-view
 * replacement, header unselection, push filter updates and the mass-operations bar's extra data.
 * Much of the code below passes "this" for that reason.
 */
@LogConfig(logTag = "MailsFragment", logLevel = Level.V)
public class MailsFragment extends BaseAdvertisingWithSnackBarFragment implements CalculateCounterEvent.Receiver, ReplacingHiddenView,
        BaseMailMessagesAdapter.HeaderUnselectedListener, BottomToolbarHolder, PushFilterDelegate.PushFilterUpdateListener,
        HiddenViewProvider, MassOperationsToolBarConfigurator.ExtraDataSupplier {

    /**
     * Registered in onViewCreated and removed in onDestroy. On a mailbox context switch it tears
     * the list down in a fixed order: stop the refresh spinner, leave edit mode with no reason,
     * clear the loader and adapter through shouldShowHeaders, reset both the activity's and the
     * fragment's accessor, and only then build a new controller for the new context.
     */
    private final DataManager.ContextChangedListener contextChangedListener = new DataManager.ContextChangedListener() {
        @Override
        public void onContextChanged(MailboxContext mailboxContext) {
            getMessagesController().hideRefreshing();
            disableEditMode((DisablingEditModeReason) null, true);
            shouldShowHeaders();
            ((AccessorHolder) requireActivity()).reset();
            getAccessor().reset();
            // Dropping the adapter here makes getFilterAdapter, called from
            // createMessagesController during recreateController below, build a new one. The old
            // context's filter selection is therefore not reused.
            filterAdapter = null;
            recreateController();
            // The counter subscription is set up again for the new context, and its result comes
            // back through onCounterCalculated.
            subscribeToEvents();
            clearNotification2(mailboxContext);
            isRealSelectAll();
        }

    };

    private static final Log log = Log.getLog(MailsFragment.class);
    private ViewGroup container;
    private BackDropDelegate backDropDelegate;
    private MailsListTutorialDelegate tutorialDelegate;
    /**
     * Holds the last filter flag reported by the controller's MailItemListState. It is reused when
     * the toolbar configuration is rebuilt outside onStateChanged: on edit mode changes and on
     * push filter updates.
     */
    private boolean filterEnabled;
    private PushFilterDelegate pushFilterDelegate;
    /**
     * Created lazily by getFilterAdapter and rebound to each new folder. It is null for folders
     * without filters and after a context change. While it is null, isEditAllowed permits editing
     * and onSaveInstanceState stores no filter index.
     */
    private MailListFiltersAdapter filterAdapter;

    /**
     * Reports the first non-empty layout to analytics once, and updates the tutorial on every
     * layout.
     */
    private MailList.LayoutListener layoutListener = new MailsListLayoutListener();
    private NavDrawerResolver navDrawerResolver;
    private BottomBarUpdater bottomBarUpdater;
    private BottomToolBar bottomToolBar;
    /**
     * Both preference listeners are kept in fields because SharedPreferences holds its listeners
     * only weakly. The fields also let onDestroy unregister the same instances that onViewCreated
     * registered.
     */
    private SharedPreferences.OnSharedPreferenceChangeListener threadPreferenceListener = new ThreadPreferenceChangeListenerImpl(this);
    private SharedPreferences.OnSharedPreferenceChangeListener advertisingPrefsListener = new AdvertisingPrefsChangeListener(this);
    /**
     * Non-null only when the activity implements PortalHostProvider, and its null-ness is the mode
     * switch read by isPortalHosted. In portal mode bottomBarUpdater is set and bottomToolBar
     * stays null; otherwise the reverse holds. Any branch that touches one of them checks the mode
     * first.
     */
    private PortalHostProvider portalHostProvider;
    private PortalTracker portalTracker;
    private ToolbarManager toolbarManager;
    /**
     * The mass-operations bar found for hiddenViewId. It can be null, so every toolbar update
     * checks it before use.
     */
    private PositionableView positionableView;
    /**
     * View id chosen by HiddenViewsIdProvider for the current variant. The value -1 makes
     * findPositionableView skip the lookup.
     */
    private int hiddenViewId;
    /**
     * Told the id of the view that the mass operations bar now stands in for; the coordinator
     * layout is laid out again, so that the behaviours that depend on the bar follow the new one.
     */
    private final Observer<Integer> hiddenViewIdObserver = new Observer<Integer>() {
        @Override
        public void onChanged(Integer viewId) {
            if (container != null) {
                container.requestLayout();
            }
        }
    };
    /**
     * Saved under "extra_in_meta_thread_from_inbox" in onSaveInstanceState and read back in
     * onCreate. It must be restored before onCreateView computes hiddenViewId from it.
     */
    private HiddenViewsIdProvider.ReplacingHiddenViewVariant hiddenViewVariant =
            HiddenViewsIdProvider.ReplacingHiddenViewVariant.FROM_META_THREAD_TO_INBOX;

    @Override
    public SwipeRefreshLayout getSwipeRefresh() {
        // Hands out the same instance as onDismiss. That instance is the base class's layout cast
        // to CustomSwipeRefreshLayout, so the layout must be of that type.
        return onDismiss();
    }

    @Override
    public void onAttach(Activity activity) {
        // Runs before onCreate, and onCreate relies on the tutorial delegate made here. The
        // PortalHostProvider lookup is the only one done with castOrNull. Whether it finds a
        // provider decides, for the rest of the lifecycle, which bottom bar the fragment drives.
        super.onAttach(activity);
        EditModeTutorialResolver editModeTutorialResolver = CastUtils.cast(activity, EditModeTutorialResolver.class);
        navDrawerResolver = CastUtils.cast(activity, NavDrawerResolver.class);
        portalHostProvider = CastUtils.castOrNull(requireActivity(), PortalHostProvider.class);
        portalTracker = Portal.getPortalTracker();
        tutorialDelegate = new MailsListTutorialDelegate(this);
        tutorialDelegate.setEditModeResolver(editModeTutorialResolver);
        toolbarManager = CastUtils.cast(requireActivity(),
                ToolbarManagerResolver.class).getToolbarManager();
        if (isPortalHosted()) {
            bottomBarUpdater = CastUtils.cast(requireActivity(), BottomBarUpdater.class);
            // In portal mode the activity's toolbar is refreshed at once, through ToolbarUpdater,
            // which the activity must implement.
            CastUtils.cast(getActivity(), ToolbarUpdater.class).updateToolbar();
        } else {
            // The standalone bottom bar is wired to the activity's account selection, fade
            // listener and nav drawer. It is set up against the coordinator layout later, in
            // onCreateView.
            bottomToolBar = new BottomToolBarFactory(activity).createBottomToolBar(
                    CastUtils.cast(activity, AccountSelectionListener.class),
                    CastUtils.cast(activity, FadeListener.class), getPresenterFactory(), navDrawerResolver.getNavDrawer());
        }
    }

    private boolean isPortalHosted() {
        return portalHostProvider != null;
    }

    @Override
    public void onDetach() {
        log.d("onDetach");
        // Undoes setEditModeResolver from onAttach, so the delegate stops listening to the
        // activity's edit-mode resolver.
        tutorialDelegate.releaseEditModeListeners();
        super.onDetach();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        log.d("onCreate " + this);
        super.onCreate(savedInstanceState);
        // Given the bundle even when it is null, so the tutorial delegate handles both a first
        // start and a recreation.
        tutorialDelegate.restoreState(savedInstanceState);
        // Runs only on a first creation: the usage-day counter is updated and the mail list is
        // marked as shown. A recreation after a configuration change therefore does not count
        // again.
        if (savedInstanceState == null) {
            DaysOfUsageCounter.updateCounter(getActivity());
            BaseSettingsActivity.setMailListShown(getActivity(), true);
        } else {
            // onSaveInstanceState always writes this key, so any bundle saved by this class
            // carries a variant.
            setHiddenViewVariant((HiddenViewsIdProvider.ReplacingHiddenViewVariant)
                    savedInstanceState.getSerializable("extra_in_meta_thread_from_inbox"));
        }
        // The folder is chosen only when the data manager has none. A saved folder id takes
        // precedence over the arguments, and a missing "extra_folder_id" key reads as 0 from the
        // Bundle.
        if (getCurrentFolder() == null) {
            if (savedInstanceState != null) {
                long folderId = savedInstanceState.getLong("extra_folder_id");
                getCommonDataManager().setCurrentFolderId(folderId);
            } else {
                // The boolean result is not used. With no arguments the current folder stays
                // unset, and getCurrentFolderOrDefault later stands in a placeholder folder.
                restoreFolderFromArguments();
            }

        }
        setHasOptionsMenu(true);
        // Created here and registered as an observer only between onStart and onStop.
        pushFilterDelegate = new PushFilterDelegate(getContext(), this);
    }

    /**
     * Called from onCreateView. The spinner folder comes from the saved "extra_filter_folder" or,
     * failing that, from the data manager's default folder. onFolderLoaded may create
     * filterAdapter, so the saved filter index can only be applied after it. The index step is
     * skipped for folders without filters, because filterAdapter is then null.
     */
    private void restoreFolderState(Bundle savedInstanceState) {
        MailBoxFolder folder = null;
        if (savedInstanceState != null) {
            folder = (MailBoxFolder) savedInstanceState.getSerializable("extra_filter_folder");
        }
        if (folder == null) {
            folder = CommonDataManager.from(getActivity()).getDefaultFolder(getActivity());
        }

        onFolderLoaded(folder);
        toolbarManager.setUp();
        toolbarManager.setTopPadding();
        if (savedInstanceState != null && filterAdapter != null) {
            // A missing index falls back to 0, the first filter.
            int selectedFilterIndex = savedInstanceState.getInt("extra_current_filter", 0);
            filterAdapter.setSelectedIndex(selectedFilterIndex);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle savedInstanceState) {
        log.d("onCreateView " + this);
        // Fetched again because restoreFolderState, just below, uses it to set up the toolbar and
        // its top padding.
        toolbarManager = CastUtils.cast(requireActivity(),
                ToolbarManagerResolver.class).getToolbarManager();
        restoreFolderState(savedInstanceState);
        CoordinatorLayoutResolver coordinatorLayoutResolver = CastUtils.cast(requireActivity(), CoordinatorLayoutResolver.class);
        // The container is taken from the activity before super.onCreateView.
        // findCoordinatorLayout returns this field, so it has to be set before anything asks for
        // it.
        container = coordinatorLayoutResolver.getCoordinatorLayout();
        View view = super.onCreateView(inflater, group, savedInstanceState);
        // Must follow super.onCreateView, and it compares the controller class saved in the bundle
        // with the current one.
        checkControllerConfiguration(savedInstanceState);
        setupRefreshListener();
        // The cast requires the mails_list layout to host a MailList.
        MailList mailList = (MailList) getRecyclerView();
        mailList.setLayoutListener(layoutListener);
        mailList.setSwipeRefreshLayout(onDismiss());
        backDropDelegate = CastUtils.cast(requireActivity(), BackDropDelegateResolver.class).getBackDropDelegate();
        // The backdrop is built only in standalone mode. onViewCreated restores its state under
        // the same condition.
        if (backDropDelegate != null && portalHostProvider == null) {
            backDropDelegate.createView(inflater, group, savedInstanceState, mailList);
        }
        // When no view was created, the bottom bar is not set up and positionableView stays null.
        // All later toolbar updates then do nothing.
        if (view != null) {
            if (!isPortalHosted()) {
                bottomToolBar.initWithCoordinator(requireActivity(), navDrawerResolver, coordinatorLayoutResolver, savedInstanceState, null);
            }
            // Uses the variant restored in onCreate, or the FROM_META_THREAD_TO_INBOX default on a
            // first start.
            hiddenViewId = new HiddenViewsIdProvider().getHiddenViewId(this, this, hiddenViewVariant);
            if (container != null) {
                positionableView = findPositionableView(container, hiddenViewId);
                if (positionableView != null) {
                    positionableView.setExtraDataSupplier(this);
                    positionableView.setActionsCallback(new MassOperationsToolbarListener());
                }
            }
        }
        return view;
    }

    /**
     * Returns the base class's swipe refresh layout, cast to CustomSwipeRefreshLayout. The same
     * instance is given to the list here and to the controller in createMessagesController.
     */
    public CustomSwipeRefreshLayout onDismiss() {
        return ((CustomSwipeRefreshLayout) super.getSwipeRefresh());
    }

    @Override
    protected ViewGroup findCoordinatorLayout(View view) {
        return container;
    }

    @Override
    protected void setCounter(final long count) {
        super.setCounter(count);
        if (isPortalHosted()) {
            bottomBarUpdater.setUnreadCount(count);
        } else {
            bottomToolBar.setFolderId(count);
        }
    }

    /**
     * Works only when the bundle carries a class name. If the controller now in use has a
     * different simple class name from the saved one, the accessor is reset. For example, a saved
     * "CommonFolderController" against a current CommonFolderController leaves everything as it
     * is.
     */
    private void checkControllerConfiguration(Bundle savedInstanceState) {
        if (savedInstanceState != null && savedInstanceState.containsKey("extra_controller_configuration")) {
            final String savedName = savedInstanceState.getString("extra_controller_configuration");
            final String currentName = getMessagesController().getClass().getSimpleName();
            if (!currentName.equals(savedName)) {
                getAccessor().reset();
            }
        }
    }

    /**
     * The current bar is always hidden first. If the new variant maps to the same id, the method
     * returns there, and the bar stays hidden until updateToolbar shows it again. Otherwise the
     * bar with the new id is adopted and given the same supplier and callback that onCreateView
     * sets.
     */
    public void refreshHiddenView(HiddenViewsIdProvider.ReplacingHiddenViewVariant hiddenViewVariant) {
        if (positionableView != null) {
            positionableView.hide(getToolBarAnimator());
            if (!this.updateHiddenViewId(hiddenViewVariant)) return;
            if (container != null) {
                PositionableView positionableView = findPositionableView(container, hiddenViewId);
                if (positionableView != null) {
                    this.positionableView = positionableView;
                    // The observer is called directly so the coordinator layout is laid out again
                    // around the new bar.
                    hiddenViewIdObserver.onChanged(Integer.valueOf(hiddenViewId));
                    this.positionableView.setExtraDataSupplier(this);
                    this.positionableView.setActionsCallback(new MassOperationsToolbarListener());
                }
            }
        }
    }

    /**
     * Returns true only when the id changes, and stores the new id as a side effect.
     * refreshHiddenView relies on that to know whether a new bar must be looked up.
     */
    private boolean updateHiddenViewId(HiddenViewsIdProvider.ReplacingHiddenViewVariant currentHiddenViewVariant) {
        int newHiddenViewId = new HiddenViewsIdProvider().getHiddenViewId(this, this, currentHiddenViewVariant);
        if (hiddenViewId != newHiddenViewId) {
            hiddenViewId = newHiddenViewId;
            return true;
        }
        return false;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (isPortalHosted()) {
            bottomBarUpdater.refresh();
            refreshEditState();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tutorialDelegate.attachAdapterObserver(view, savedInstanceState);
        // The result is discarded. The call runs before the title and toolbar updates below, which
        // read the controller and its adapter.
        getMessagesController();
        updateActionBarTitle();
        getCommonDataManager().addContextChangedListener(contextChangedListener);
        isRealSelectAll();
        // Initial toolbar state before any controller callback: the editing flag is whether the
        // adapter already has items, edit is marked available, and filters are off.
        // CommonMailsControllerCallback.onStateChanged later replaces these values.
        updateToolbar(getMessagesAdapter().getItemCount() > 0, true, false);
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        preferences.registerOnSharedPreferenceChangeListener(threadPreferenceListener);
        preferences.registerOnSharedPreferenceChangeListener(advertisingPrefsListener);
        subscribeToEvents();
        if (backDropDelegate != null && portalHostProvider == null) {
            backDropDelegate.restoreState(savedInstanceState);
        }
        // When an app host is found, the list is registered as its scrollable view. The host asks
        // the rule whether the list is between edges, and the rule answers with the toolbar show
        // rule.
        AppHostHolder appHostHolder = Portal.findAppHost(this);
        if (appHostHolder != null) {
            appHostHolder.getAppHost().registerScrollableView(getString(R.string.mail_app_adapter_id),
                    new RecyclerScrollableView(getRecyclerView()), new Rule() {
                        @Override
                        public boolean isBetweenEdges() {
                            return getToolbarShowRule().shouldShow();
                        }
                    });
        }
    }

    /**
     * Sets the folder from the "extra_folder_id" argument, which reads as 0 when absent. It
     * returns false only when there are no arguments at all.
     */
    private boolean restoreFolderFromArguments() {
        Bundle args = getArguments();
        if (args != null) {
            getCommonDataManager().setCurrentFolderId(args.getLong("extra_folder_id"));
            return true;
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isPortalHosted()) {
            // The standalone bottom bar is hidden while the list is in front and shown again in
            // onDestroy.
            bottomToolBar.hide();
        }
        tutorialDelegate.disableTutorial();
        // Clears push notifications for the data manager's current folder; see
        // ResetPushNotificationsEvent.
        getAccessor().access(new ResetPushNotificationsEvent(this));
        ((MailsFragmentListener) requireActivity()).onMailsScreenResumed();
        getEventsService().resume();
        // The meta-thread toolbar view is reported only when shouldTrackMetaThread allows it for
        // the current folder.
        if (shouldTrackMetaThread()) {
            MailAppDependencies.analytics(getContext()).metaThreadToolbarView(hasUnreadMessages(), getScreen(), getAnalyticsFolderName());
        }

    }

    @Override
    public boolean onBackPressed() {
        if (!isPortalHosted() && bottomToolBar.isVisible()) {
            return true;
        }
        return super.onBackPressed();
    }

    @Override
    protected void invalidateMenu() {
        // The navigation icon is set before the menu is rebuilt, and only when the activity
        // implements NavigationIconSetter.
        if (getActivity() instanceof NavigationIconSetter) {
            ((NavigationIconSetter) getActivity()).setNavigationIcon(getNavigationIcon());
        }
        super.invalidateMenu();
    }

    @Override
    public void handleActivityResult(RequestCode requestCode, int resultCode, Intent data) {
        super.handleActivityResult(requestCode, resultCode, data);
        // Results are forwarded to the events service only when it exists.
        if (getEventsService() != null) {
            getEventsService().onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        tutorialDelegate.saveState(outState);
        if (backDropDelegate != null) {
            backDropDelegate.saveState(outState);
        }
        super.onSaveInstanceState(outState);
        if (filterAdapter != null) {
            outState.putInt("extra_current_filter", filterAdapter.getSelectedIndex());
            outState.putSerializable("extra_filter_folder", filterAdapter.getFolder());
        }
        outState.putString("extra_controller_configuration", getMessagesController().getClass().getSimpleName());
        outState.putSerializable("extra_in_meta_thread_from_inbox", hiddenViewVariant);
        if (!isPortalHosted()) {
            // In standalone mode the bottom bar is also given outState.
            bottomToolBar.restoreState(outState);
        }
    }

    @Override
    protected BaseMessagesController<?, ?, ?> createMessagesController() {
        final MailBoxFolder folder = getCurrentFolderOrDefault();
        MailListFiltersAdapter filterAdapter = getFilterAdapter(folder);
        Filter filter = filterAdapter.getSelectedFilter();
        MailControllerEventFactory eventFactory = new MailControllerEventFactory(getActivity(), folder, filter, getCommonDataManager());
        BaseMessagesController controller = new CommonFolderController(getActivity(), onDismiss(), new CommonMailsControllerCallback(),
                this, this, new CommonEditModeController(this), folder, folder.getId(), this, paymentPlatesDelegate.getPlatesProvider(),
                eventFactory.createControllerConfig());
        controller.getMessagesAdapter().setActionsFactory(getActionsFactory());
        // Listener wiring depends on the adapter's type: a MailItemsAdapter gets this fragment as
        // its external click listener. Any other adapter is cast to CommonMailListAdapter and gets
        // it as its selection listener.
        if (controller.getMessagesAdapter() instanceof MailItemsAdapter) {
            ((MailItemsAdapter) controller.getMessagesAdapter()).setExternalClickListener(this);
        } else {
            ((CommonMailListAdapter) controller.getMessagesAdapter()).setSelectionListener(this);
        }
        getEventsService().dispatchSetupBannerActionsFactory((BannerActionsFactory) this);
        getEventsService().setBannersClickListener(new BannersClickListener());
        return controller;
    }

    @Override
    protected boolean isEditAllowed() {
        // Without a filter adapter editing is allowed. Otherwise FilterUtils decides for the
        // selected filter.
        return filterAdapter == null || FilterUtils.isEditModeAllowed(filterAdapter.getSelectedFilter());
    }

    @Override
    protected void detachController(BaseMessagesController controller) {
        // Listeners are told the list changed after the old controller has been detached.
        super.detachController(controller);
        notifyListChanged();
    }

    @Override
    public void onItemSelectionChanged(int prevCount, int newCount,
            OnMailItemSelectedListener.SelectionChangedReason selectionChangedReason, boolean topShouldBeShown) {
        super.onItemSelectionChanged(prevCount, newCount, selectionChangedReason, topShouldBeShown);
        // The list tutorial is switched off once a selection actually changes count. A callback
        // with an unchanged count leaves it running.
        if (tutorialDelegate.isListTutorialActive() && prevCount != newCount) {
            tutorialDelegate.setListTutorialActive(false);
        }
        // Forwarded to the activity only while attached. The activity must implement
        // OnMailItemSelectedListener.
        if (getActivity() != null) {
            ((OnMailItemSelectedListener) getActivity())
                    .onItemSelectionChanged(prevCount, newCount, selectionChangedReason, topShouldBeShown);
        }
    }

    @Override
    public void onDestroyView() {
        log.d("onDestroyView");
        // Detaches the adapter observer that onViewCreated attached.
        tutorialDelegate.detachAdapterObserver();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        log.d("onDestroy");
        // Undoes the registrations from onViewCreated, and in standalone mode shows the bottom bar
        // again, which onResume hid.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        preferences.unregisterOnSharedPreferenceChangeListener(threadPreferenceListener);
        preferences.unregisterOnSharedPreferenceChangeListener(advertisingPrefsListener);
        getCommonDataManager().removeContextChangedListener(contextChangedListener);
        if (!isPortalHosted()) {
            bottomToolBar.show();
        }
        super.onDestroy();
    }


    public void notifyListChanged() {
        // Passes the change on to the fragment listener. It is called after a controller detach
        // and before a synced delete-all.
        getFragmentListener().onListChanged();
    }

    private void subscribeToEvents() {
        // Asks the EventFactory from the Locator to calculate the counter, with this fragment as
        // receiver. The result arrives in onCounterCalculated and goes to setCounter.
        Locator.from(getContext())
                .locate(EventFactory.class)
                .calculateCounter(this);
    }

    @Override
    protected void shouldShowHeaders() {
        super.shouldShowHeaders();
        getMessagesController().getItemsLoader().reset();
        getMessagesAdapter().unselectAll();
        getMessagesAdapter().clearItems();
    }

    @Override
    protected AdLocation createCounterDrawable() {
        long folderId = getCurrentFolderOrDefault().getId();
        return AdLocation.forFolder(folderId);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.mails_list;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);
        // Toolbar actions are inflated only outside edit mode.
        if (!isEditMode()) {
            toolbarManager.inflateMenu(menu, menuInflater);
        }
    }

    /**
     * Never returns null. The placeholder carries only the data manager's folder id and an unread
     * count of 0, so callers should read only its id and counts.
     */
    private MailBoxFolder getCurrentFolderOrDefault() {
        MailBoxFolder boxFolder = getCurrentFolder();
        if (boxFolder == null) {
            boxFolder = new MailBoxFolder();
            boxFolder.setId(getCommonDataManager().getFolderId());
            boxFolder.setUnreadCount(0);
        }
        return boxFolder;
    }

    @Override
    public String buildTitle(int folderId, int unreadCount) {
        return getMessagesController().idToString(unreadCount);
    }

    @Override
    public void setHiddenViewVariant(HiddenViewsIdProvider.ReplacingHiddenViewVariant hiddenViewVariant) {
        this.hiddenViewVariant = hiddenViewVariant;
    }

    /**
     * The mail shown beside the list changed: its row is marked.
     */
    public void updateHeader(HeaderInfo headerInfo) {
        applyHeaderInfo(headerInfo);
    }

    @Override
    public int addBannerDecoration() {
        // Uses the same provider and variant as hiddenViewId, but with null as the second
        // argument.
        return new HiddenViewsIdProvider().getHiddenViewId(this, null, hiddenViewVariant);
    }

    @Override
    protected void onFolderLoaded(MailBoxFolder folder) {
        ActionBar actionBar = ((AppCompatActivity) requireActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle("");
            if (MailBoxFolder.supportFilter(folder)) {
                updateSpinner(actionBar, getFilterAdapter(folder));
            } else {
                filterAdapter = null;
                setupTitleView(actionBar, folder.getName(getActivity()));
            }
            setMetaThreadEdit(false);
        }
    }

    @Override
    protected void updateActionBarCounts(int checkedItemsAmount, int newUnreadMessagesCount) {
        super.updateActionBarCounts(checkedItemsAmount, newUnreadMessagesCount);
        // Entering counts mode shows the edit navigation icon, undoing onFolderLoaded's cleared
        // icon.
        setMetaThreadEdit(true);
    }

    /**
     * Acts only in portal mode while attached, and only on the activity's R.id.toolbar. The edit
     * icon is tinted with getIconTint(false). If the drawable cannot be loaded, a null icon is
     * set, which leaves no navigation icon.
     */
    private void setMetaThreadEdit(boolean metaEdit) {
        if (isPortalHosted() && getActivity() != null) {
            View toolbarView = getActivity().findViewById(R.id.toolbar);
            if (toolbarView != null) {
                if (metaEdit) {
                    int editIconId = getToolbarConfiguration().getNavigationIconRes();
                    Drawable newIcon = AppCompatResources.getDrawable(getActivity(), editIconId);
                    if (newIcon != null) {
                        newIcon.setTint(getToolbarConfiguration().getIconTint(false));
                    }
                    ((Toolbar) toolbarView).setNavigationIcon(newIcon);
                } else {
                    ((Toolbar) toolbarView).setNavigationIcon(null);
                }
            }
        }
    }

    @Override
    protected ToolbarManager getToolbarManager() {
        return toolbarManager;
    }

    private void updateSpinner(ActionBar actionBar, MailListFiltersAdapter filterAdapter) {
        // The existing custom view is reused when it already holds a spinner; otherwise a spinner
        // view is inflated and installed.
        View view = actionBar.getCustomView();
        if (view == null || view.findViewById(R.id.spinner) == null) {
            createSpinnerView(actionBar, filterAdapter);
        } else {
            bindSpinner(view, filterAdapter);
        }
    }

    private void setupTitleView(ActionBar actionBar, String folderTitle) {
        // A new title view is inflated on every call, and its tap area opens search. Its width
        // comes from the activity and its height from the action_bar_custom_view_height dimension.
        View view = LayoutInflater.from(requireActivity()).inflate(R.layout.leeloo_toolbar_no_filter_custom_view, null);
        ImageView searchIcon = (ImageView) view.findViewById(R.id.icon_search);
        searchIcon.setColorFilter(getToolbarManager().getConfiguration().getSearchIconColor());
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        actionBar.setCustomView(view);
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_HOME_AS_UP);
        int width = CastUtils.cast(requireActivity(), MailsFragmentListener.class).getCustomViewWidth();
        int height = getResources().getDimensionPixelSize(R.dimen.action_bar_custom_view_height);
        Toolbar.LayoutParams layoutParams = new Toolbar.LayoutParams(width, height);
        view.setLayoutParams(layoutParams);
        view.findViewById(R.id.search_tap_area)
                .setOnClickListener(this::onTitleSearchTapped);
        TextView folderName = (TextView) view.findViewById(R.id.toolbar_folder_name);
        folderName.setTextColor(getToolbarManager().getConfiguration().getTextColor());
        folderName.setText(folderTitle);
    }

    private void onTitleSearchTapped(View view) {
        openSearch();
    }

    private void bindSpinner(View view, MailListFiltersAdapter filterAdapter) {
        Spinner spinner = (Spinner) view.findViewById(R.id.spinner);
        // The adapter is replaced only when the spinner has none or a different one.
        if (spinner.getAdapter() == null || spinner.getAdapter() != filterAdapter) {
            spinner.setAdapter(filterAdapter);
        }
    }

    private void createSpinnerView(ActionBar actionBar, MailListFiltersAdapter filterAdapter) {
        // The layout and icon colours come from the toolbar configuration, and the drop-down width
        // comes from the adapter's widest filter. The saved index is selected before the listener
        // is attached. onFilterSelected also ignores a position equal to the current filter, so
        // reporting the initial selection does not rebuild the controller.
        int layoutId = toolbarManager.getConfiguration().getFilterLayoutRes();
        View view = LayoutInflater.from(requireActivity()).inflate(layoutId, null);
        ImageView spinnerIcon = (ImageView) view.findViewById(R.id.spinner_icon);
        spinnerIcon.setColorFilter(toolbarManager.getConfiguration().getSpinnerIconColor());
        ImageView searchIcon = (ImageView) view.findViewById(R.id.icon_search);
        searchIcon.setColorFilter(toolbarManager.getConfiguration().getSearchIconColor());
        Spinner spinner = (Spinner) view.findViewById(R.id.spinner);
        spinner.setDropDownWidth(filterAdapter.getMaxFilterWidth());
        spinner.setAdapter(filterAdapter);
        spinner.setSelection(filterAdapter.getSelectedIndex());
        spinner.setOnItemSelectedListener(new FilterSpinnerListener());
        actionBar.setCustomView(view);
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_HOME_AS_UP);
        int width = CastUtils.cast(requireActivity(), MailsFragmentListener.class).getCustomViewWidth();
        int height = getResources().getDimensionPixelSize(R.dimen.action_bar_custom_view_height);
        Toolbar.LayoutParams layoutParams = new Toolbar.LayoutParams(width, height);
        view.setLayoutParams(layoutParams);
        // A tap anywhere on the filter area opens the drop-down through performClick; the tapped
        // view is not used.
        view.findViewById(R.id.filter_tap_area).setOnClickListener(v -> openSpinner(spinner, v));
        view.findViewById(R.id.search_tap_area).setOnClickListener(this::onSearchAreaTapped);
    }

    private static void openSpinner(Spinner spinner, View v) {
        spinner.performClick();
    }

    private void onSearchAreaTapped(View view) {
        openSearch();
    }

    @Override
    protected void moveSelected(String folderId) {
        super.moveSelected(folderId);
        tutorialDelegate.onQuickActionPerformed("Move");
        MailAppDependencies.analytics(getContext()).messageListQuickAction("Move", isSettingEnabled(), getAnalyticsFolderName(), getFolderAnalyticsName());
    }

    @Override
    protected void trashSelected(String folderId) {
        super.trashSelected(folderId);
        tutorialDelegate.onQuickActionPerformed("MoveToBin");
        MailAppDependencies.analytics(getContext()).messageListQuickAction("MoveToBin", isSettingEnabled(), getAnalyticsFolderName(), getFolderAnalyticsName());
    }

    @Override
    protected void deletePermanently(String folderId) {
        super.deletePermanently(folderId);
        tutorialDelegate.onQuickActionPerformed("Delete");
        MailAppDependencies.analytics(getContext()).messageListQuickAction("Delete", isSettingEnabled(), getAnalyticsFolderName(), getFolderAnalyticsName());
    }

    @Override
    protected void markNotSpam(String folderId) {
        super.markNotSpam(folderId);
        tutorialDelegate.onQuickActionPerformed("MarkNoSpam");
        MailAppDependencies.analytics(getContext()).messageListQuickAction("MarkNoSpam", isSettingEnabled(), getAnalyticsFolderName(), getFolderAnalyticsName());
    }

    @Override
    protected void markSpam(String folderId) {
        super.markSpam(folderId);
        tutorialDelegate.onQuickActionPerformed("MarkSpam");
        MailAppDependencies.analytics(getContext()).messageListQuickAction("MarkSpam", isSettingEnabled(), getAnalyticsFolderName(), getFolderAnalyticsName());
    }

    @Override
    public void onQuickActionsOpened(QuickActionsAdapter.QaHolder holder) {
        super.onQuickActionsOpened(holder);
        if (getMessagesAdapter().isHeaderHolder(holder)) {
            tutorialDelegate.onQuickActionBound(holder);
            MailAppDependencies.analytics(getContext()).messageListQuickAction("Show", isSettingEnabled(), getAnalyticsFolderName(), getFolderAnalyticsName());
        }
    }

    @Override
    public void onQuickActionsClosed(QuickActionsAdapter.QaHolder qaHolder) {
        super.onQuickActionsClosed(qaHolder);
        // The tutorial is unbound only when no other row still has quick actions open.
        if (getMessagesAdapter().isHeaderHolder(qaHolder)
                && !quickActionsObserver.hasOpenedQuickActions()) {
            tutorialDelegate.onQuickActionUnbound();
        }
    }

    @Override
    protected void markSelected(MarkOperation op, String folderId) {
        super.markSelected(op, folderId);
        // The operation's logger name is used for both the tutorial and analytics, so each mark
        // kind is reported separately.
        tutorialDelegate.onQuickActionPerformed(op.getNameForLogger());
        MailAppDependencies.analytics(getContext()).messageListQuickAction(op.getNameForLogger(), isSettingEnabled(), getAnalyticsFolderName(), getFolderAnalyticsName());
    }

    /**
     * Opens search with an empty query. The activity's accessor id is passed under
     * "extra_prev_orientation", and whether the fragment listener uses an arrow as nav icon is
     * passed too. It returns Unit.INSTANCE and reports "Search".
     */
    private Unit openSearch() {
        Intent searchIntent = new Intent(getActivity(), SearchActivity.class);
        searchIntent.putExtra("extra_search_query", (Serializable) new MailboxSearch.Builder()
                .setSearchText("")
                .build());
        searchIntent.putExtra("extra_prev_orientation", ((AccessorHolder) requireActivity()).getAccessorId());
        searchIntent.putExtra("exta_use_arrow_as_nav_icon", getFragmentListener().useArrowAsNavIcon());
        startActivity(searchIntent);
        MailAppDependencies.analytics(getContext()).messageListAction("Search");
        return Unit.INSTANCE;
    }

    private MailListFiltersAdapter getFilterAdapter(MailBoxFolder folder) {
        // Created once with the toolbar configuration of that moment. Later calls only rebind the
        // folder, so the selected index survives folder changes until filterAdapter is cleared.
        if (filterAdapter == null) {
            filterAdapter = new MailListFiltersAdapter(getActivity(), folder, this.getToolbarConfiguration());
        }
        filterAdapter.setFolder(folder);
        return filterAdapter;
    }

    private void openNewMail() {
        // Starts WriteActivity with the new-mail action title and the default category, then
        // reports "New".
        startActivity(WriteActivity.createIntent(getContext(), R.string.action_new_mail)
                .addCategory(Intent.CATEGORY_DEFAULT));
        MailAppDependencies.analytics(getContext()).messageListAction("New");
    }

    @Override
    public void onCounterCalculated(final int count) {
        // Receives the result requested in subscribeToEvents.
        setCounter(count);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The push filter observer is active only between onStart and onStop. Any loading state
        // left from before is stopped when the fragment becomes visible again.
        pushFilterDelegate.registerObserver();
        pushFilterDelegate.stopLoading();
    }

    @Override
    public void onStop() {
        pushFilterDelegate.unregisterObserver();
        super.onStop();
    }

    /**
     * Handles both spinner selection and action bar navigation callbacks through onFilterSelected.
     */
    public class FilterSpinnerListener implements AdapterView.OnItemSelectedListener, ActionBar.OnNavigationListener {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            onFilterSelected(position);
        }

        /**
         * Acts only when the position maps to a filter other than the selected one. Example: with
         * index 0 selected, picking 2 stores index 2, resets the accessor and rebuilds the
         * controller, which reads filter 2 in createMessagesController. Picking 0 again while 0 is
         * selected does nothing.
         */
        public void onFilterSelected(int position) {
            Filter filter = filterAdapter.getFilter(position);
            if (!filterAdapter.getSelectedFilter().equals(filter)) {
                filterAdapter.setSelectedIndex(position);
                getAccessor().reset();
                recreateController();
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }

        @Override
        public boolean onNavigationItemSelected(int itemPosition, long itemId) {
            onFilterSelected(itemPosition);
            return true;
        }
    }

    /**
     * Each action of the mass-operations bar also reports analytics with an action name. Most also
     * pass a count bucket from MailsOperationCountEvaluator, based on unread, total or listed
     * messages.
     */
    private class MassOperationsToolbarListener implements MassOperationsToolBar.ActionsCallback {

        @Override
        public void markAllRead() {
            // Leaving edit mode is logged only when something is selected. The read marking itself
            // runs through the accessor as a MarkAllEmailsReadEvent.
            if (getMessagesAdapter().getSelectedCount() > 0) {
                logDisableEditMode(DisablingEditModeReason.META_THREAD_MARK_ALL_READ);
            }
            getAccessor().access(new MarkAllEmailsReadEvent(MailsFragment.this));
            MailAppDependencies.analytics(getContext()).metaThreadToolbarActionWithFolder(
                    "markread", hasUnreadMessages(), getScreen(), getAnalyticsFolderName(),
                    new MailsOperationCountEvaluator().evaluate(getUnreadMessagesCount()));

        }

        @Override
        public void enterEditMode() {
            startMetaThreadEdit();
            MailAppDependencies.analytics(getContext()).metaThreadToolbarActionWithFolder(
                    "edit", hasUnreadMessages(), getScreen(), getAnalyticsFolderName(),
                    new MailsOperationCountEvaluator().evaluate(getUnreadMessagesCount()));
        }

        @Override
        public void exitEditMode() {
            cancelMetaThreadEdit();
            MailAppDependencies.analytics(getContext()).metaThreadToolbarActionWithFolder(
                    "canceledit", hasUnreadMessages(), getScreen(), getAnalyticsFolderName(),
                    new MailsOperationCountEvaluator().evaluate(getUnreadMessagesCount()));
        }

        @Override
        public void selectAll() {
            // Toggles selection. In select mode everything is unselected. Otherwise everything is
            // selected, and the adapter's select-all flag is set only when the editor factory
            // supports select-all. Enabling edit mode is logged only when nothing was selected
            // before.
            if (getMessagesAdapter().isSelectMode()) {
                logDisableEditMode(DisablingEditModeReason.META_THREAD_UNSELECT_ALL);
                getMessagesAdapter().unselectAll();
            } else {
                if (getMessagesAdapter().getSelectedCount() == 0) {
                    logEnableEditMode(EnablingEditModeReason.META_THREAD_SELECT_ALL);
                }
                getMessagesAdapter().selectAll();
                if (getMessagesController().getEditorFactory().isSelectAllSupported()) {
                    getMessagesAdapter().setSelectAll(true);
                }
            }
            MailAppDependencies.analytics(getContext()).metaThreadToolbarActionWithFolder(
                    "selectall", hasUnreadMessages(), getScreen(), getAnalyticsFolderName()
                    , new MailsOperationCountEvaluator().evaluate(getAvailableMessagesCount()));
        }

        @Override
        public void deleteAll() {
            // Like markAllRead, the disable is logged only with a selection. The count bucket is
            // built from the folder's total message count.
            if (getMessagesAdapter().getSelectedCount() > 0) {
                logDisableEditMode(DisablingEditModeReason.META_THREAD_DELETE_ALL);
            }
            getAccessor().access(new DeleteAllEmailsEvent(MailsFragment.this));
            MailAppDependencies.analytics(getContext()).metaThreadToolbarActionWithFolder(
                    "deleteall", hasUnreadMessages(), getScreen(), getAnalyticsFolderName(),
                    new MailsOperationCountEvaluator().evaluate(getTotalMessagesCount()));
        }

        @Override
        public void muteNotifications() {
            // With no push filter for the current folder, nothing is changed and only the
            // analytics event is sent. Muting marks the filter with false and unmuting with true.
            PushFilter filter = pushFilterDelegate.findFolderFilter(getCurrentFolder());
            if (filter != null) {
                CommonDataManager.from(getContext()).getPushFilterManager().mark(filter, false);
            }
            MailAppDependencies.analytics(getContext()).metaThreadToolbarAction(
                    "mute", getScreen(), getAnalyticsFolderName());
        }

        @Override
        public void unmuteNotifications() {
            PushFilter filter = pushFilterDelegate.findFolderFilter(getCurrentFolder());
            if (filter != null) {
                CommonDataManager.from(getContext()).getPushFilterManager().mark(filter, true);
            }
            MailAppDependencies.analytics(getContext()).metaThreadToolbarAction(
                    "unmute", getScreen(), getAnalyticsFolderName());
        }

        @Override
        public void onAddition() {
            MailAppDependencies.analytics(getContext()).metaThreadToolbarAction(
                    "addition", hasUnreadMessages(), getScreen(), getAnalyticsFolderName());
        }

        /**
         * The three count helpers fall back to 0 when there is no current folder or no adapter.
         */
        private Integer getTotalMessagesCount() {
            MailBoxFolder mailBoxFolder = getCurrentFolder();
            return mailBoxFolder != null ? mailBoxFolder.getMessagesCount() : 0;
        }

        private Integer getUnreadMessagesCount() {
            MailBoxFolder mailBoxFolder = getCurrentFolder();
            return mailBoxFolder != null ? mailBoxFolder.getUnreadMessagesCount() : 0;
        }

        private Integer getAvailableMessagesCount() {
            BaseMailMessagesAdapter adapter = getMessagesAdapter();
            return adapter != null ? adapter.getItemCount() : 0;
        }

    }

    /**
     * Loads a MailItemsHolder through its fragment field: it sets the items, tracks the event,
     * passes meta-thread positions to the events service when present, then restores edit state.
     */
    private class MailsControllerCallback<T extends MailItem<?>> extends AbstractControllerCallback {

        MailsFragment fragment;

        @Override
        public void onDataLoaded(Object data) {
            onItemsLoaded((MailItemsHolder<T>) data);
        }

        public void onItemsLoaded(MailItemsHolder<T> holder) {
            ((BaseMailMessagesAdapter) fragment.getMessagesAdapter()).setItems(holder.getItems());
            fragment.portalTracker.trackEvent(fragment.getString(R.string.mail_app_adapter_id));
            MetaThreadsPosition metaThreadsPosition = holder.getThreadsPosition();
            if (metaThreadsPosition != null) {
                fragment.getEventsService().setMetaThreadsPosition(metaThreadsPosition.getMetaThreads(),
                        metaThreadsPosition.getPositions(), metaThreadsPosition.getIndex());
            }
            fragment.restoreEditState();
        }

        protected MailsControllerCallback() {
            super();
        }
    }

    /**
     * The callback that createMessagesController gives to the controller. Loaded mails replace the
     * adapter items before edit state is restored.
     */
    private class CommonMailsControllerCallback extends AbstractControllerCallback {

        private CommonMailsControllerCallback() {
            super();
        }

        @Override
        public void onDataLoaded(Object data) {
            onMailsLoaded((List<MailListItem<?>>) data);
        }

        public void onMailsLoaded(List<MailListItem<?>> mails) {
            ((BaseMailMessagesAdapter) getMessagesAdapter()).setItems(mails);
            portalTracker.trackEvent(getString(R.string.mail_app_adapter_id));
            restoreEditState();
        }

        @Override
        public void onStateChanged(MailItemListState state) {
            // The filter flag is stored before the toolbar update, so later rebuilds in
            // enableEditMode, disableEditMode and onPushFiltersChanged use the same value.
            filterEnabled = state.isFilterEnabled();
            updateToolbar(state.isEditing(), state.isEditAvailable(), filterEnabled);
        }
    }


    /**
     * Works like MailsControllerCallback through its fragment field, without tracking. It also
     * forwards state changes into the fragment's filter flag and toolbar.
     */
    private class AdapterControllerCallback<T extends MailItem<?>> extends AbstractControllerCallback {

        MailsFragment fragment;

        @Override
        public void onDataLoaded(Object data) {
            onItemsLoaded((MailItemsHolder<T>) data);
        }

        public void onItemsLoaded(MailItemsHolder<T> holder) {
            ((BaseMailMessagesAdapter) fragment.getMessagesAdapter()).setItems(holder.getItems());
            MetaThreadsPosition metaThreadsPosition = holder.getThreadsPosition();
            if (metaThreadsPosition != null) {
                fragment.getEventsService().setMetaThreadsPosition(metaThreadsPosition.getMetaThreads(),
                        metaThreadsPosition.getPositions(), metaThreadsPosition.getIndex());
            }
            fragment.restoreEditState();
        }

        @Override
        public void onStateChanged(MailItemListState state) {
            fragment.filterEnabled = state.isFilterEnabled();
            fragment.updateToolbar(state.isEditing(), state.isEditAvailable(), fragment.filterEnabled);

        }

        protected AdapterControllerCallback() {
            super();
        }
    }

    private Configuration getAppConfiguration() {
        // Read from the repository on every call, not cached.
        return ConfigurationRepository.from(getContext()).getConfiguration();
    }

    @Override
    protected void reloadMessages() {
        // After the base reload, "Pull_to_Refresh" is reported.
        super.reloadMessages();
        MailAppDependencies.analytics(getContext()).messageListAction("Pull_to_Refresh");
    }

    /**
     * Needs both a current folder and a bar; without either it does nothing. The select-all
     * secondary control is shown only when editing is available and not active. Example: isEditing
     * false and isEditAvailable true give true, while isEditing true gives false.
     */
    private void updateToolbar(boolean isEditing, boolean isEditAvailable, boolean isFilterEnable) {
        final MailBoxFolder folder = getCurrentFolder();
        if (folder != null && positionableView != null) {
            ToolbarConfiguration configuration = buildToolbarConfiguration(folder, isFilterEnable, isEditAvailable && !isEditing);
            positionableView.show(getToolBarAnimator(), shouldTrackMetaThread(), isEditing, isEditAvailable, configuration);
        }
    }

    private ToolbarConfiguration buildToolbarConfiguration(MailBoxFolder folder, boolean isFilterEnable, boolean defaultToSelectAllShown) {
        // The edit control is visible by default when a filter is on or the folder has unread
        // mail. Example: 0 unread and no filter give false, 3 unread give true.
        boolean defaultEditVisibility = isFilterEnable || folder.getUnreadMessagesCount() > 0;
        return ToolbarConfigurationFolder.of(folder)
                .setFlagged(isEditMode())
                .applyContent(getAppConfiguration(), defaultEditVisibility)
                .setSecondary(defaultToSelectAllShown);
    }

    @Override
    protected void enableEditMode(EnablingEditModeReason enablingEditModeReason, boolean animate) {
        super.enableEditMode(enablingEditModeReason, animate);
        if (getCurrentFolder() != null && positionableView != null) {
            ToolbarConfiguration toolbarConfiguration =
                    buildToolbarConfiguration(getCurrentFolder(), filterEnabled, getMessagesAdapter().getItemCount() == 0);
            positionableView.setConfiguration(toolbarConfiguration);
        }
    }

    @Override
    protected void disableEditMode(DisablingEditModeReason disablingEditModeReason, boolean animate) {
        super.disableEditMode(disablingEditModeReason, animate);
        if (getCurrentFolder() != null && positionableView != null) {
            ToolbarConfiguration toolbarConfiguration =
                    buildToolbarConfiguration(getCurrentFolder(), filterEnabled, getMessagesAdapter().getItemCount() == 0);
            positionableView.setConfiguration(toolbarConfiguration);
        }
    }

    private ToolBarAnimator getToolBarAnimator() {
        // Returns null while detached. The activity must implement ToolbarAnimatorFactory.
        if (getActivity() != null) {
            return ((ToolbarAnimatorFactory) getActivity()).getToolBarAnimator();
        }
        return null;
    }

    /**
     * Meta folders use the per-folder mass-operations config, and other folders use the clicker
     * flag. It returns false with no current folder.
     */
    private boolean shouldTrackMetaThread() {
        MailBoxFolder currentFolder = getCurrentFolder();
        if (currentFolder != null) {
            if (MailBoxFolder.isMetaFolder(currentFolder.getId())) {
                return getAppConfiguration().getMetaThreadMassOperationsConfig().isEnabledForFolder(currentFolder.getId());
            } else {
                return getAppConfiguration().isClickerEnabled();
            }
        }
        return false;
    }

    public boolean hasUnreadMessages() {
        return (getCurrentFolder() != null && getCurrentFolder().getUnreadMessagesCount() > 0);
    }

    public String getScreen() {
        // The screen name depends only on whether getFolderId3 is a meta folder id.
        return MailBoxFolder.isMetaFolder(getFolderId3()) ? "metathread" : "folder";
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // New mail and search are handled here; other items go to the base class.
        switch (item.getItemId()) {
            case R.id.toolbar_action_new:
                openNewMail();
                return true;
            case R.id.toolbar_action_search:
                openSearch();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * With a synced current folder, listeners are told the list changed and the data manager
     * deletes the whole folder, with this event as its listener. Otherwise every id held by the
     * fragment is moved through the editor factory to folder id 500002.
     */
    private static class DeleteAllEmailsEvent extends FragmentAccessEvent<MailsFragment, DataManager.OnCompleteListener> {

        private static final long serialVersionUID = -1716348520671284641L;

        DeleteAllEmailsEvent(MailsFragment ownerFragment) {
            super(ownerFragment);
        }

        @Override
        public void access(AccessCallBackHolder ownerProvider) throws AccessibilityException {
            MailsFragment ownerFragment = getOwnerOrThrow();
            MailBoxFolder folder = ownerFragment.getCurrentFolder();
            if (folder != null && folder.isSynced()) {
                ownerFragment.notifyListChanged();
                getDataManagerOrThrow().deleteAll(folder, this);
            } else {
                List ids = ownerFragment.getAllIds();
                ownerFragment.getMessagesController().getEditorFactory()
                        .forIds((String[]) ids.toArray(new String[ids.size()])).edit(getDataManagerOrThrow())
                        .move(500002L);
            }
        }

        @Override
        protected DataManager.OnCompleteListener getCallHandler(final MailsFragment ownerFragment) {
            // The OnCompleteListener built here checks, when completed, that the current login is
            // not empty. The cast requires the common data manager to be a DefaultDataManagerImpl.
            return new DataManager.OnCompleteListener() {
                @Override
                public void onCompleted() {
                    final DefaultDataManagerImpl dataManagerImpl = getDataManagerImpl(ownerFragment);
                    dataManagerImpl.assertLoginNotEmpty(dataManagerImpl.getCurrentLogin());
                }
            };
        }

        private DefaultDataManagerImpl getDataManagerImpl(MailsFragment ownerFragment) {
            return (DefaultDataManagerImpl) ownerFragment.getCommonDataManager();
        }
    }

    private static class MarkAllEmailsReadEvent extends
            FragmentAccessEvent<MailsFragment, DataManager.OnCompleteListener> {

        private static final long serialVersionUID = 6695109406749086675L;

        MarkAllEmailsReadEvent(MailsFragment ownerFragment) {
            super(ownerFragment);
        }

        @Override
        public void access(AccessCallBackHolder ownerProvider) throws AccessibilityException {
            // A synced folder is marked read through the data manager. Otherwise only the
            // fragment's unread ids get UNREAD_UNSET. In both branches the adapter selection is
            // cleared afterwards.
            MailsFragment ownerFragment = getOwnerOrThrow();
            MailBoxFolder folder = ownerFragment.getCurrentFolder();
            if (folder != null && folder.isSynced()) {
                getDataManagerOrThrow().markAllRead(folder, this);
            } else {
                List ids = ownerFragment.getUnreadIds();
                ownerFragment.getMessagesController().getEditorFactory()
                        .forIds((String[]) ids.toArray(new String[ids.size()])).edit(getDataManagerOrThrow())
                        .mark(MarkOperation.UNREAD_UNSET);
            }
            ownerFragment.getMessagesAdapter().unselectAll();
        }

        private DefaultDataManagerImpl getDataManagerImpl(MailsFragment ownerFragment) {
            return (DefaultDataManagerImpl) ownerFragment.getCommonDataManager();
        }

        @Override
        protected DataManager.OnCompleteListener getCallHandler(final MailsFragment ownerFragment) {
            // Like DeleteAllEmailsEvent, completion checks that the current login is not empty.
            return new DataManager.OnCompleteListener() {

                @Override
                public void onCompleted() {
                    final DefaultDataManagerImpl dataManagerImpl = getDataManagerImpl(ownerFragment);
                    dataManagerImpl.assertLoginNotEmpty(dataManagerImpl.getCurrentLogin());
                }
            };
        }
    }


    /**
     * Pauses the owner's events service only when the mailbox context has a profile.
     * onEventComplete is called in every case.
     */
    private static final class CheckProfileAllowedEvent extends FragmentAccessEvent<MailsAbstractFragment, EmptyCallHandler> {

        private static final long serialVersionUID = 2311850457046629062L;

        protected CheckProfileAllowedEvent(MailsAbstractFragment ownerFragment) {
            super(ownerFragment);
        }

        @Override
        public void access(AccessCallBackHolder ownerProvider) throws AccessibilityException {
            if (getDataManagerOrThrow().getMailboxContext().getProfile() != null) {
                getOwnerOrThrow().getEventsService().pause();
            }
            onEventComplete();
        }

        @Override
        protected EmptyCallHandler getCallHandler(MailsAbstractFragment ownerFragment) {
            return new EmptyCallHandler();
        }
    }

    private static class ResetPushNotificationsEvent extends BaseResetPushNotificationsEvent<MailsFragment> {

        private static final long serialVersionUID = -8885928548075568948L;

        protected ResetPushNotificationsEvent(MailsFragment ownerFragment) {
            super(ownerFragment);
        }

        @Override
        protected void appendClearPushParams(ClearNotificationParams.Builder builder, CommonDataManager dataManager, MailsFragment ownerFragment) {
            // The folder id comes from the data manager's mailbox context, not from the fragment's
            // current folder.
            builder.setFolderId(dataManager.getMailboxContext().getFolderId());
        }

    }

    @Override
    public PushFilter canHandleAction() {
        return pushFilterDelegate.findFolderFilter(getCurrentFolder());
    }

    @Override
    public void onMuteUnmuteUnavailable() {
        // The delegate's loading state runs until onStart stops it.
        pushFilterDelegate.startLoading();
    }

    @Override
    public void onPushFiltersChanged() {
        // Ignored while the fragment is not added. Both the editing and edit-available flags are
        // taken from whether the list has items.
        if (isAdded()) {
            boolean isNotEmpty = getMessagesAdapter().getItemCount() > 0;
            updateToolbar(isNotEmpty, isNotEmpty, filterEnabled);
        }
    }

    public PositionableView findPositionableView(View container, int id) {
        View view = null;
        // With id -1 no lookup happens, so view stays null and the method returns null.
        if (id != -1) {
            view = container.findViewById(id);
        }
        // the coordinator layout itself stands for the bottom toolbar's positionable view
        if (view instanceof SwipeableCoordinatorLayout && !isPortalHosted()){
            return bottomToolBar.getPositionableView();
        }
        // Any other view counts only if it is a PositionableAndHiddenView; otherwise there is no
        // bar.
        return view instanceof PositionableAndHiddenView ? (PositionableAndHiddenView) view : null;
    }

    /**
     * Returns the standalone bottom bar, which is null in portal mode.
     */
    public BottomToolBar onAdsLoadError() {
        return bottomToolBar;
    }

    @Override
    protected void attachController(BaseMessagesController<?, ?, ?> controller) {
        super.attachController(controller);
        // The tutorial is pointed at the items provider of the controller just attached, so it
        // follows each recreation.
        tutorialDelegate.setItemsProvider(getMessagesController().getItemsProvider());
    }

    private class MailsListLayoutListener implements MailList.LayoutListener {
        /**
         * Set once per listener instance, so "NonEmptyListDisplayed" is reported at most once per
         * fragment instance.
         */
        private boolean nonEmptyReported = false;

        @Override
        public void onLayout() {
            tutorialDelegate.updateTutorialState();
            if (!nonEmptyReported && getMessagesAdapter().getItemCount() > 0) {
                MailAppDependencies.analytics(getContext()).messageListAction("NonEmptyListDisplayed");
                nonEmptyReported = true;
            }
        }
    }

    @Override
    public void onPause() {
        log.d("onPause");
        super.onPause();
        tutorialDelegate.enableTutorial();
        // Checks for a profile and pauses events only when one exists; onResume resumes them.
        getAccessor().access(new CheckProfileAllowedEvent(this));
    }


    @Override
    protected String createScrollListener() {
        // Returns the statistic name for the current folder id, or for the placeholder's id.
        return MailBoxFolder.getStatisticName(getCurrentFolderOrDefault().getId());
    }

    private static class AdvertisingPrefsChangeListener extends FragmentPrefChangeListener<MailsFragment> {

        protected AdvertisingPrefsChangeListener(MailsFragment from) {
            super(from);
        }

        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            // A change to this first preference key makes the events service reload, when the
            // fragment is still reachable. Snippet and avatar appearance changes call
            // isRealSelectAll instead.
            if ("dont_use_this_password_jgeVjtimgjvjxm".equals(key)) {
                MailsFragment from = getFragment();
                if (from == null) {
                    return;
                }
                from.getEventsService().reload();
            }
            if ("prefs_key_appearance_snippets".equals(key)
                    || "prefs_key_appearance_avatar".equals(key)) {
                MailsFragment from = getFragment();
                if (from != null) {
                    from.isRealSelectAll();
                }
            }
        }
    }

    private static class ThreadPreferenceChangeListenerImpl extends ThreadPreferenceChangeListener<MailsFragment> {

        protected ThreadPreferenceChangeListenerImpl(MailsFragment from) {
            super(from);
        }

        @Override
        protected void onThreadPreferenceChanged(String login) {
            // Acts only when the fragment is still reachable and attached, and the change is for
            // the current account. It then rebuilds the list; unlike the context listener, it
            // subscribes to events before recreating the controller.
            MailsFragment from = getFragment();
            if (from == null) {
                return;
            }
            if (isCurrentAccount(login, from) && from.getActivity() != null) {
                from.getMessagesController().hideRefreshing();
                from.shouldShowHeaders();
                from.getAccessor().reset();
                from.subscribeToEvents();
                from.recreateController();
                from.isRealSelectAll();
            }
        }

        private boolean isCurrentAccount(String login, MailsFragment from) {
            MailboxProfile profile = from.getCommonDataManager().getMailboxContext().getProfile();
            // A missing profile or an empty login never matches. Example: a login of "a" matches
            // only when the profile's login is also "a".
            String currentLogin = profile == null ? null : profile.getLogin();
            return (!TextUtils.isEmpty(login) && login.equals(currentLogin));
        }
    }

    public static class ActivityPermissionDelegate implements PlatePresenter.PermissionsDelegate {

        private final Activity activity;

        public ActivityPermissionDelegate(Activity activity) {
            this.activity = activity;
        }

        @Override
        public boolean checkPermission(Permission permission) {
            // Returns the permission's own shouldBeRequested answer for the activity.
            return permission.shouldBeRequested(activity);
        }

        public void requestPermission(Permission permission, int requestCode) {
            // The request is made with RequestCode.GET_PERMISSIONS_FOR_ACTIVITY.
            permission.request(activity, RequestCode.GET_PERMISSIONS_FOR_ACTIVITY);
        }
    }
}
