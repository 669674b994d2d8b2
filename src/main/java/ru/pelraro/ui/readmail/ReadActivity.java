/*
 * Shows mails one per page in a swipeable pager, starting from the header passed in the launch
 * intent or restored from saved state. It builds the pager adapter later, through an access event,
 * and keeps the current header field, the adapter's current header and the pager position in step
 * through setCurrentHeader and a data-set observer. Reply, link, attachment and page callbacks are
 * routed to whichever MailViewFragment shows the current header. It also drives the toolbar
 * animator, a swipe tutorial counted in default shared preferences, interstitials on back, the
 * read-time tracking of fragments, and snackbars for send progress.
 */
package ru.pelraro.ui.readmail;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.DataSetObserver;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.my.mail.R;
import com.nobu_games.android.view.web.MailWebView;

import java.util.Iterator;
import java.util.List;

import kotlin.Pair;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.data.cmd.database.InterstitialAdvertisingContentInfo;
import ru.pelraro.data.entities.AdLocation;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.ActivityAccess;
import ru.pelraro.logic.content.EmptyCallHandler;
import ru.pelraro.logic.content.FragmentAccessEvent;
import ru.pelraro.logic.content.MailFeature;
import ru.pelraro.logic.content.Permission;
import ru.pelraro.logic.content.Recoverable;
import ru.pelraro.logic.content.SendMessageProgressDetachableStatus;
import ru.pelraro.logic.content.SendingMessageSnackBarUpdater;
import ru.pelraro.logic.content.SimpleAccessor;
import ru.pelraro.logic.content.impl.ActionBuilderImpl;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.header.HeaderInfo;
import ru.pelraro.logic.plates.NotificationPromoPlate;
import ru.pelraro.mailbox.cmd.ProgressListener;
import ru.pelraro.ui.AccessFragment;
import ru.pelraro.ui.BaseMailActivity;
import ru.pelraro.ui.CurrentMailViewFragmentInterface;
import ru.pelraro.ui.CustomToolbar;
import ru.pelraro.ui.HeaderInfoState;
import ru.pelraro.ui.NavigationIconSetter;
import ru.pelraro.ui.OnPageChangeListenerWrapper;
import ru.pelraro.ui.ReplyMenuPresenter;
import ru.pelraro.ui.ReplyMenuPresenterImpl;
import ru.pelraro.ui.RequestCode;
import ru.pelraro.ui.SlideStackActivity;
import ru.pelraro.ui.ToolbarAnimatorFactory;
import ru.pelraro.ui.dialogs.EntityAction;
import ru.pelraro.ui.fragments.CommonViewTypeFactoryCreator;
import ru.pelraro.ui.fragments.adapter.AbstractCompositeAdapter;
import ru.pelraro.ui.fragments.adapter.AdapterEventsService;
import ru.pelraro.ui.fragments.adapter.CommonMailListAdapter;
import ru.pelraro.ui.fragments.adapter.EndlessViewPagerAdapter;
import ru.pelraro.ui.fragments.adapter.metathreads.StubMetaThreadActionListener;
import ru.pelraro.ui.fragments.mailbox.BaseReplyMenuFragment;
import ru.pelraro.ui.fragments.mailbox.InterstitialsFragment;
import ru.pelraro.ui.fragments.mailbox.MailViewFragment;
import ru.pelraro.ui.fragments.mailbox.PerformanceMonitor;
import ru.pelraro.ui.fragments.mailbox.PromoteMenuHelper;
import ru.pelraro.ui.fragments.mailbox.ReadMailsAccessorFragment;
import ru.pelraro.ui.fragments.mailbox.ReplyMenuFragment;
import ru.pelraro.ui.fragments.mailbox.SmartReplyInterface;
import ru.pelraro.ui.fragments.mailbox.fastreply.FastReplyMode;
import ru.pelraro.ui.fragments.mailbox.promodialog.PromoteViewDialog;
import ru.pelraro.ui.fragments.settings.BaseSettingsActivity;
import ru.pelraro.ui.fragments.view.ScrollableViewPager;
import ru.pelraro.ui.fragments.view.statusbar.StatusBarConfigurator;
import ru.pelraro.ui.fragments.view.toolbar.base.ThemeConfigToolbarConfigurationCreator;
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarManager;
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarManagerFactory;
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarManagerResolver;
import ru.pelraro.ui.fragments.view.toolbar.theme.ThemeToolbarConfiguration;
import ru.pelraro.ui.portal.MailPortalActivity;
import ru.pelraro.ui.snackbar.MailSnackbarUpdaterImpl;
import ru.pelraro.uikit.animation.ToolBarAnimator;
import ru.pelraro.uikit.animation.ToolBarAnimatorImpl;
import ru.pelraro.uikit.animation.ToolbarLayoutAction;
import ru.pelraro.uikit.snackbar.SnackbarParams;
import ru.pelraro.uikit.snackbar.SnackbarUpdater;
import ru.pelraro.uikit.snackbar.SnackbarUpdaterImpl;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.util.reporter.AppReporter;

@LogConfig(logTag = "ReadActivity", logLevel = Level.D)
public abstract class ReadActivity extends ReadAnalyticsActivity implements MailWebView.ActionModeListener, ProgressListener, CurrentMailViewFragmentInterface, NavigationIconSetter, OnPageChangeListenerWrapper.ViewPagerListener, ToolbarAnimatorFactory, BaseReplyMenuFragment.ReplyMenuInterface, InterstitialsFragment.OnResumeAppListener, PromoteMenuHelper.ToolbarActivity, SmartReplyInterface, PromoteViewDialog.PromoActivity, ToolbarManagerResolver, MailViewListener, SnackbarUpdater {

    /**
     * Tag under which the headless accessor fragment is added and looked up, so only one instance
     * exists per activity.
     */
    private static final Log log = Log.getLog(ReadActivity.class);
    private static final String TAG_ACCESSOR_FRAGMENT = "headers_accessor_fragment";
    /**
     * Preference keys for the swipe counter and the count of tutorial animations shown; both
     * default to 0 when absent.
     */
    private static final String SWIPE_COUNT = "swipe_count";
    private static final String READ_TUTORIAL_COUNT = "read_tutorial_count";
    /**
     * Limits used by shouldShowTutorial: the tutorial stops after 10 showings or after 2 recorded
     * swipes, whichever comes first.
     */
    private static final int MAX_PAGER_TUTORIAL_COUNT = 10;
    private static final int MAX_PAGER_SWIPE_COUNT = 2;

    /**
     * How the latest page change happened; onPageSelected reads it through updateTutorial and then
     * resets it to SWIPE, while syncViewPagerPosition sets INTERNAL before moving the pager
     * itself.
     */
    private PageChangeMethod pageChangeMethod = PageChangeMethod.SWIPE;
    /**
     * The header of the mail currently shown; mirrored into the adapter by setCurrentHeader once
     * the adapter exists.
     */
    private HeaderInfo headerInfo;

    protected CommonDataManager dataManager;
    protected SimpleAccessor accessor;
    /**
     * Null until the InitViewPagerAdapter event runs, so methods that read it either check for
     * null or call checkAdapterInitialized.
     */
    private EndlessViewPagerAdapter pagerAdapter;

    private ScrollableViewPager viewPager;
    private boolean tutorialShown;
    private ToolBarAnimator toolBarAnimator;
    private ToolBarAnimator.InnerScrollListenerDelegate scrollListenerDelegate;

    /**
     * Set by onPageSelected when the selected position lies past the last header;
     * syncViewPagerPosition then moves to the next header if one has appeared.
     */
    private boolean pendingAdvance = false;
    private ReplyMenuPresenter replyMenuPresenter;
    private ClipboardManager clipboardManager;
    private ClipboardManager.OnPrimaryClipChangedListener clipChangeListener;
    private SnackbarUpdaterImpl snackbarUpdater;
    private ToolbarManager toolbarManager;
    private SendingMessageSnackBarUpdater sendingSnackbarUpdater;

    /**
     * Receives send progress as a plain Object and casts it, so anything other than a
     * SendMessageProgressDetachableStatus throws ClassCastException.
     */
    @Override
    public void updateProgress(@NonNull Object data) {
        onSendProgress((SendMessageProgressDetachableStatus)data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before super.onCreate and setContentView, otherwise
        // the overlay action bar request is rejected.
        requestWindowFeatures();
        super.onCreate(savedInstanceState);
        dataManager = CommonDataManager.getInstance(this);
        // A null header makes the activity finish right away and open the mail list instead of
        // showing anything.
        HeaderInfo header = loadHeaderInfo(savedInstanceState);
        setCurrentHeader(header);
        clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        // The clipboard listener is only created here; it is registered in onResume and removed in
        // onPause.
        clipChangeListener = new RemoveSoftHyphensListener(clipboardManager);
        if (getCurrentHeaderInfo() == null) {
            finish();
            // Passing null means no mail is preselected even in two-pane mode, and the return
            // skips all layout setup.
            openMailList(null);
            return;
        }
        // For push launches, the startup, layout and render timers are started here, before the
        // layout is inflated, so they include inflation, and the push message id is handed to the
        // promo plate.
        if (isLaunchFromPush()) {
            PerformanceMonitor performanceMonitor = PerformanceMonitor.getInstance(getApplicationContext());
            performanceMonitor.getStartupTimer().start();
            performanceMonitor.getLayoutTimer().start();
            performanceMonitor.getRenderTimer().start();
            String messageId = header.getMailMessageId();
            NotificationPromoPlate notificationPromoPlate = new NotificationPromoPlate(getApplicationContext());
            notificationPromoPlate.setPushMessageId(messageId);
        }
        setContentView(R.layout.read_activity);
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
        // The coordinator layout must exist, so this comes after setContentView; the sending
        // updater wraps this snackbar updater.
        snackbarUpdater = new MailSnackbarUpdaterImpl((ViewGroup) findViewById(R.id.coordinator_layout), LayoutInflater.from(this), this);
        sendingSnackbarUpdater = new SendingMessageSnackBarUpdater(this, snackbarUpdater);
        setUpToolbar();
        setUpStatusBar();
        ReplyMenuFragment smartReplyMenuFragment = (ReplyMenuFragment) getSupportFragmentManager().findFragmentById(R.id.floating_menu_fragment_container);
        // The presenter drives the floating reply menu fragment already present in the layout
        // container and is first put into its onForward state.
        replyMenuPresenter = new ReplyMenuPresenterImpl(smartReplyMenuFragment);
        replyMenuPresenter.onForward();
        accessor = getSimpleAccessor();
        attachAccountEvent(new BaseMailActivity.ChangeAccountAccessEvent(getAccessFragment()));
        getSupportActionBar().setTitle("");
        // The pager view is configured now, but its adapter is only set when the
        // InitViewPagerAdapter access event runs.
        setUpViewPager();
        attachAccessEvent(new InitViewPagerAdapter(getAccessFragment(), savedInstanceState, header));
        InterstitialsFragment.show(this, new InterstitialAdvertisingContentInfo(AdLocation.withType(AdLocation.Type.READ)), false);
    }

    private void requestWindowFeatures() {
        supportRequestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
    }

    /**
     * On a fresh start the header comes from the launch intent; after recreation it comes from the
     * "current_header" entry written by onSaveInstanceState.
     */
    private HeaderInfo loadHeaderInfo(Bundle savedInstanceState) {
        HeaderInfo header;
        if (savedInstanceState == null) {
            header = getIntent().getParcelableExtra("extra_mail_header_info");
        } else {
            header = savedInstanceState.getParcelable("current_header");
        }
        return header;
    }

    /**
     * Replacing the stored intent lets later getIntent calls, such as the push-launch checks, see
     * the new intent; the shown header is not reloaded here.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }

    /**
     * The toolbar manager gets a theme-derived configuration, and the shadow view's visibility
     * comes from that same configuration.
     */
    private void setUpToolbar() {
        CustomToolbar toolbar = (CustomToolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ThemeToolbarConfiguration themeBundle = new ThemeConfigToolbarConfigurationCreator(getApplicationContext()).create();
        toolbarManager = new ToolbarManagerFactory().createLeelooToolbarManager(this, themeBundle, toolbar);
        toolbarManager.setUp();
        toolbarManager.setTopPadding();
        getSupportActionBar().setElevation(0f);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        findViewById(R.id.action_bar_shadow).setVisibility(themeBundle.getShadowVisibility());
    }

    private void setUpStatusBar() {
        StatusBarConfigurator.applyDefault(this);
    }

    @Override
    public ToolbarManager getToolbarManager() {
        return toolbarManager;
    }

    /**
     * Both navigation icon setters look up the toolbar view each time instead of keeping a
     * reference.
     */
    @Override
    public void setNavigationIcon(Drawable navigationIcon) {
        setNavigationIcon2(navigationIcon);
    }

    @Override
    public void setNavigationIcon2(Drawable navigationIcon) {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(navigationIcon);
    }

    /**
     * Created lazily for the toolbar layout; action mode callbacks replace it with an animator
     * bound to the action mode bar and back.
     */
    @NonNull
    @Override
    public ToolBarAnimator getToolBarAnimator() {
        if (toolBarAnimator == null) {
            toolBarAnimator = createToolBarAnimator(false);
        }
        return toolBarAnimator;
    }

    /**
     * The flag picks the view to animate: true uses the action mode bar, false the toolbar layout.
     * Both variants follow pager scrolling and honour the auto-hide setting, and a
     * ToolbarLayoutAction is attached for the chosen view.
     */
    @NonNull
    private ToolBarAnimator createToolBarAnimator(boolean createAnimationForActionModeBar) {
        View animationView;
        ToolBarAnimator toolBarAnimator;
        if (createAnimationForActionModeBar) {
            animationView = findViewById(R.id.action_mode_bar);
            toolBarAnimator = ToolBarAnimatorImpl.create(viewPager, animationView, BaseSettingsActivity.isToolbarAutoHideEnabled(this));
        } else {
            animationView = findToolbarLayout();
            toolBarAnimator = ToolBarAnimatorImpl.create(viewPager, findToolbarLayout(), BaseSettingsActivity.isToolbarAutoHideEnabled(this));
        }
        toolBarAnimator.addViewAction(new ToolbarLayoutAction(animationView));
        return toolBarAnimator;
    }

    /**
     * When text selection starts, the action bar is hidden and a new animator for the action mode
     * bar takes over; the current fragment rebinds its scroll listeners so they feed the new
     * animator.
     */
    @Override
    public void onActionModeStarted() {
        getSupportActionBar().hide();
        toolBarAnimator = createToolBarAnimator(true);
        getCurrentMailViewFragment().setupScrollListeners();
        replyMenuPresenter.onReply();
        toolBarAnimator.refresh();
    }

    /**
     * Mirrors onActionModeStarted: the action bar comes back and the animator is rebuilt for the
     * toolbar layout before being refreshed.
     */
    @Override
    public void onActionModeFinished() {
        getSupportActionBar().show();
        toolBarAnimator = createToolBarAnimator(false);
        getCurrentMailViewFragment().setupScrollListeners();
        replyMenuPresenter.onReplyAll();
        toolBarAnimator.refresh();
    }

    /**
     * The denial is passed on to the visible mail page only; fragments for neighbouring pages are
     * not told.
     */
    @Override
    public void onAccessDenied() {
        super.onAccessDenied();
        MailViewFragment mailViewFragment = getCurrentMailViewFragment();
        if (mailViewFragment != null) {
            mailViewFragment.handleAccessDenied();
        }
    }

    private void setUpViewPager() {
        viewPager = (ScrollableViewPager) findViewById(R.id.view_pager);
        configureViewPager(viewPager);
    }

    /**
     * Keeping one page on each side means neighbouring mails stay attached, which is why
     * refreshFragmentsVisibility must tell them apart from the current one. Each layout change
     * recomputes which fragment is counting read time.
     */
    protected void configureViewPager(final ScrollableViewPager viewPager) {
        viewPager.setPageMargin(getResources().getDimensionPixelSize(R.dimen.view_pager_page_margin));
        viewPager.setOffscreenPageLimit(1);
        viewPager.setPageMarginDrawable(R.color.border);
        viewPager.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                refreshFragmentsVisibility();
            }
        });
    }

    public EndlessViewPagerAdapter getAdapter() {
        return pagerAdapter;
    }

    /**
     * Unwraps the list adapter's delegate to reach its events service; returns null while no pager
     * adapter exists, which onSaveInstanceState relies on.
     */
    public AdapterEventsService getAdapterEventsService() {
        return pagerAdapter == null ? null : ((AdapterEventsService) ((AbstractCompositeAdapter) pagerAdapter.getListAdapter().getDelegate()).getEventsService());
    }

    /**
     * The old adapter is detached and released before replacement. The accessor fragment's items
     * event runs before the pager gets the adapter, and the observer is called once by hand so the
     * pager jumps to the current header. Saved state is restored only after that. In two-pane mode
     * no page listener is added, and every call outside that mode adds another listener.
     */
    protected void setViewPagerAdapter(EndlessViewPagerAdapter adapter, Bundle savedInstanceState) {
        if (pagerAdapter != null) {
            pagerAdapter.unregisterDataSetObserver(dataSetObserver);
            pagerAdapter.release();
        }
        pagerAdapter = adapter;
        pagerAdapter.registerDataSetObserver(dataSetObserver);
        getOrAddAccessorFragment(getCurrentHeaderInfo()).initItemsEvent();
        viewPager.setAdapter(pagerAdapter);
        dataSetObserver.onChanged();
        if (savedInstanceState != null) {
            getAdapterEventsService().dispatchRestoreState(savedInstanceState);
        }
        if (!isSlideStackMode()) {
            viewPager.addOnPageChangeListener(new PageChangeListener(this, pagerAdapter));
        }
    }

    /**
     * Refreshing the animator here covers settings or layout changes made while the activity was
     * in the background.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getToolBarAnimator().refresh();
        registerClipListener();
        refreshFragmentsVisibility();
    }

    /**
     * Every mail fragment stops counting read time while the activity is paused; onResume lets the
     * current one resume through refreshFragmentsVisibility.
     */
    @Override
    protected void onPause() {
        super.onPause();
        unregisterClipListener();
        pauseAllFragments();
    }

    private void registerClipListener() {
        clipboardManager.addPrimaryClipChangedListener(clipChangeListener);
    }

    private void unregisterClipListener() {
        clipboardManager.removePrimaryClipChangedListener(clipChangeListener);
    }

    /**
     * In two-pane mode this activity is not kept: it returns the current header as an OK result,
     * resets access and closes as if Back were pressed.
     */
    @Override
    public void onSlideStackResume() {
        super.onSlideStackResume();
        if (isSlideStackMode()) {
            setResultWithHeader(RESULT_OK, getCurrentHeaderInfo());
            resetAccess();
            finishWithBack();
        }
    }

    protected boolean isSlideStackMode() {
        return SlideStackActivity.hasTwoPanes(getResources());
    }

    /**
     * The result carries both the header and its header-info state, so the caller can tell whether
     * the message was already reported as shown.
     */
    private void setResultWithHeader(int resultCode, HeaderInfo currentHeader) {
        Intent result = new Intent();
        result.putExtra("current_header", (Parcelable) currentHeader);
        result.putExtra("current_header_state", getHeaderInfoState());
        setResult(resultCode, result);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        getToolBarAnimator().refresh();
    }

    /**
     * Releases the adapter on destroy as well; setViewPagerAdapter releases a replaced one.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (pagerAdapter != null) {
            pagerAdapter.release();
        }
        log.d("onDestroy");
    }

    /**
     * The fragment has no container. Executing pending transactions right after the commit makes
     * it findable by tag at once, so a second getOrAddAccessorFragment call in the same pass does
     * not add a duplicate.
     */
    private ReadMailsAccessorFragment addAccessorFragment(HeaderInfo header) {
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
        ReadMailsAccessorFragment fragment = createAccessorFragment(header);
        fragmentTransaction.add(fragment, TAG_ACCESSOR_FRAGMENT);
        fragmentTransaction.commitAllowingStateLoss();
        supportFragmentManager.executePendingTransactions();
        return fragment;
    }

    protected ReadMailsAccessorFragment getOrAddAccessorFragment(HeaderInfo headerInfo) {
        ReadMailsAccessorFragment accessorFragment = findAccessorFragment();
        if (accessorFragment == null) {
            accessorFragment = addAccessorFragment(headerInfo);
        }
        return accessorFragment;
    }

    protected ReadMailsAccessorFragment findAccessorFragment() {
        return (ReadMailsAccessorFragment) getSupportFragmentManager().findFragmentByTag(TAG_ACCESSOR_FRAGMENT);
    }

    protected abstract ReadMailsAccessorFragment createAccessorFragment(HeaderInfo headerInfo);

    /**
     * Only the GOOGLE_PAY result is handled here, by forwarding it to the visible mail page; every
     * other code goes to the base class.
     */
    @Override
    protected void handleRequestResult(RequestCode requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case GOOGLE_PAY:
                MailViewFragment mailViewFragment = getCurrentMailViewFragment();
                if (mailViewFragment != null) {
                    mailViewFragment.onRequestResult(requestCode, resultCode, data);
                }
                break;
            default:
                super.handleRequestResult(requestCode, resultCode, data);
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        log.d("onPageScrolled, positionOffset = " + positionOffset + ", positionOffsetPixels = " + positionOffsetPixels);
    }

    /**
     * The result is cleared first. If an interstitial fragment is attached and showIfReady returns
     * true, the activity stays open; onResumeApp below finishes it. Otherwise it closes normally.
     */
    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED, null);
        InterstitialsFragment interstitialsFragment = (InterstitialsFragment) findFragmentByTag3("INTERSTITIAL");
        if (interstitialsFragment != null && interstitialsFragment.isAdded()) {
            if (!interstitialsFragment.showIfReady()) {
                finishWithBack();
            }
        } else {
            finishWithBack();
        }
    }

    /**
     * Runs the default back handling and then, for push launches only, reopens the mail list.
     */
    private void finishWithBack() {
        super.onBackPressed();
        navigateBackToList();
    }

    @Override
    public void onResumeApp() {
        finish();
        navigateBackToList();
    }

    /**
     * Only push launches reopen the list; otherwise nothing else is started here.
     */
    protected void navigateBackToList() {
        if (isLaunchFromPush()) {
            openMailList(getCurrentHeaderInfo());
        }
    }

    /**
     * Открывает главный экран (портал или список писем),
     * в двухпанельном режиме передаёт текущее письмо.
     */
    public void openMailList(HeaderInfo currentHeader) {
        // Builds an intent for the portal or the slide-stack screen and clears activities above
        // it.
        Intent mainActivityIntent = new Intent();
        if (getPortalManager().isPortalEnabled()) {
            mainActivityIntent.setClass(ReadActivity.this, MailPortalActivity.class);
        } else {
            mainActivityIntent.setClass(this, SlideStackActivity.class);
        }
        mainActivityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mainActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        // The selected mail is passed only when the screen has two panes and a header is known.
        if (SlideStackActivity.hasTwoPanes(getResources()) && currentHeader != null) {
            mainActivityIntent.putExtra("selected_mail", (Parcelable) currentHeader);
        }
        startActivity(mainActivityIntent);
    }

    /**
     * The folder id is reset to 0. Push launches get the same main-screen intent as openMailList
     * but never with a selected mail, and the activity finishes either way.
     */
    @Override
    public void onFolderLoginCancelled(MailBoxFolder mailBoxFolder) {
        getDataManager().setCurrentFolderId(0L);
        if (isLaunchFromPush()) {
            Intent mainActivityIntent = new Intent();
            if (getPortalManager().isPortalEnabled()) {
                mainActivityIntent.setClass(this, MailPortalActivity.class);
            } else {
                mainActivityIntent.setClass(this, SlideStackActivity.class);
            }
            mainActivityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            mainActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(mainActivityIntent);
        }
        finish();
    }

    /**
     * Returns null before the adapter exists or when the pager sits past the last header.
     * Otherwise it scans attached fragments for the one whose header compares equal to the
     * adapter's header at the current position, skipping fragments without a header.
     */
    @Override
    @Nullable
    public MailViewFragment getCurrentMailViewFragment() {
        if (pagerAdapter == null || viewPager.getCurrentItem() >= pagerAdapter.getHeadersCount()) {
            return null;
        }
        HeaderInfo currentHeader = pagerAdapter.getHeader(viewPager.getCurrentItem());
        for (MailViewFragment f : getMailViewFragments()) {
            if (f.getHeaderInfo() != null && currentHeader.compareTo(f.getHeaderInfo()) == 0) {
                return f;
            }
        }
        return null;
    }

    public MailViewFragments getMailViewFragments() {
        return new MailViewFragments(getSupportFragmentManager().getFragments());
    }

    /**
     * Only RESULT_OK results reach handleEntityAction; others are ignored here.
     */
    @Override
    public void onRequestResultOk(RequestCode requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            handleEntityAction(requestCode, resultCode, data);
        }
    }

    /**
     * Previous-page availability is judged from the adapter's current header index, while
     * hasNextPage compares the pager position with the adapter's total page count.
     */
    protected boolean hasPreviousPage() {
        return pagerAdapter != null && pagerAdapter.getCurrentHeaderIndex() > 0;
    }

    protected boolean hasNextPage() {
        return pagerAdapter != null && viewPager.getCurrentItem() < pagerAdapter.getCount() - 1;
    }

    /**
     * Codes that map to no entity action, or results for a different message, are ignored. After
     * an action such as archive, the next mail is shown and receives the same result; with no next
     * mail, the activity cancels with the data and closes.
     */
    protected void handleEntityAction(RequestCode requestCode, int resultCode, Intent data) {
        EntityAction action = EntityAction.from(requestCode);
        if (action == null || isMessageMismatch(data)) {
            return;
        }
        if (action == EntityAction.ARCHIVE) {
            AppReporter.getInstance(this).createBuilder().message(R.string.message_archived).show();
        }
        if (canShowNextPage()) {
            showNextPage();
            getCurrentMailViewFragment().onRequestResult(requestCode, resultCode, data);
        } else {
            setResult(RESULT_CANCELED, data);
            finish();
            navigateBackToList();
        }
    }

    private boolean isMessageMismatch(Intent data) {
        return !matchesCompletedMessage(data);
    }

    /**
     * Returns true when no page is visible, when the result has no message id, or when the id
     * equals the visible mail's id; it returns false only for a non-null id naming another mail.
     * Example: visible "a", result "b" gives false; result null gives true.
     */
    private boolean matchesCompletedMessage(Intent data) {
        MailViewFragment currentFragment = getCurrentMailViewFragment();
        if (currentFragment == null) {
            return true;
        }
        String messageIdFromComplete = data.getStringExtra("extra_msg_id_from_complete");
        return !currentFragment.getHeaderInfo().getMailMessageId().equals(messageIdFromComplete) && messageIdFromComplete != null ? false : true;
    }

    /**
     * True only when the adapter has a current header that is not the last one. Example: index 2
     * of 4 headers gives true, index 3 gives false, and -1 gives false.
     */
    private boolean canShowNextPage() {
        if (getAdapter() == null) {
            return false;
        } else {
            int currentIndex = getAdapter().getCurrentHeaderIndex();
            return currentIndex >= 0 && currentIndex < getAdapter().getHeadersCount() - 1;
        }
    }

    /**
     * Throws IllegalStateException without an adapter. After the current header moves one step,
     * notifying the adapter's observers runs syncViewPagerPosition, which moves the pager. The
     * reply menu is dismissed afterwards.
     */
    protected void showNextPage() {
        checkAdapterInitialized();
        int index = getAdapter().getCurrentHeaderIndex();
        setCurrentHeader(getAdapter().getHeader(index + 1));
        pagerAdapter.notifyDataSetChanged();
        refreshCurrentFragment();
        updateMailFragment();
        replyMenuPresenter.dismiss();
    }

    /**
     * Both limits must still hold. Example: 1 swipe and 9 showings gives true; a second recorded
     * swipe stops the tutorial for good.
     */
    private boolean shouldShowTutorial() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        return preferences.getInt(SWIPE_COUNT, 0) < MAX_PAGER_SWIPE_COUNT && preferences.getInt(READ_TUTORIAL_COUNT, 0) < MAX_PAGER_TUTORIAL_COUNT;
    }

    /**
     * The left hint shows only if a previous page exists and the right hint only if a next one
     * exists; the showing counter goes up once per call, and only if either hint played.
     */
    private void showTutorialIfNeeded() {
        if (shouldShowTutorial()) {
            if (hasPreviousPage()) {
                animateTutorial(findViewById(R.id.tutorial_left));
            }
            if (hasNextPage()) {
                animateTutorial(findViewById(R.id.tutorial_right));
            }
            if (hasPreviousPage() || hasNextPage()) {
                incrementTutorialCount();
            }
        }
    }

    /**
     * Tells the page now shown that its message is on screen; nothing happens when no page
     * matches.
     */
    @Override
    public void onViewPagerPage(int position) {
        MailViewFragment fragment = getCurrentMailViewFragment();
        if (fragment != null) {
            fragment.onMessageShown();
        }
    }

    /**
     * A swipe only counts towards the swipe limit, a button change shows the hints, and INTERNAL
     * changes do neither.
     */
    private void updateTutorial() {
        if (pageChangeMethod == PageChangeMethod.SWIPE) {
            incrementSwipeCount();
        } else if (pageChangeMethod == PageChangeMethod.BUTTON) {
            showTutorialIfNeeded();
        }
    }

    /**
     * The listener shows the hint view for the animation's length and hides it with GONE when it
     * ends.
     */
    private void animateTutorial(View view) {
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.read_tutorial_anim);
        animation.setAnimationListener(new TutorialAnimationListener(view));
        view.startAnimation(animation);
    }

    /**
     * Read, add one and write back with apply, so the write is asynchronous and two rapid calls
     * may read the same old value.
     */
    private void incrementTutorialCount() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        int tutorialCount = preferences.getInt(READ_TUTORIAL_COUNT, 0);
        preferences.edit().putInt(READ_TUTORIAL_COUNT, tutorialCount + 1).apply();
    }

    private void incrementSwipeCount() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        int swipeCount = preferences.getInt(SWIPE_COUNT, 0);
        preferences.edit().putInt(SWIPE_COUNT, swipeCount + 1).apply();
    }

    /**
     * Restarts the showing counter only while no swipe has ever been recorded; after the first
     * swipe the count is left as it is.
     */
    public static void resetTutorialOnFirstRun(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        if (preferences.getInt(SWIPE_COUNT, 0) == 0) {
            preferences.edit().putInt(READ_TUTORIAL_COUNT, 0).apply();
        }
    }

    /**
     * Events from any mail other than the current one are dropped. The header state is recreated
     * when it belongs to another mail, so each mail is reported as shown at most once, and not
     * while finishing. Menu and toolbar refresh even if the page has no content yet.
     */
    @Override
    public void onLinkClicked(String mailId) {
        if (mailId == null || !mailId.equals(getCurrentMailId())) {
            return;
        }
        MailViewFragment fragment = getCurrentMailViewFragment();
        if (fragment != null && fragment.getMessageContent() != null) {
            if (getHeaderInfoState() == null || !getHeaderInfoState().getMailId().equals(mailId)) {
                setHeaderInfoState(new HeaderInfoState(mailId));
            }
            if (!getHeaderInfoState().isReported() && !isFinishing()) {
                reportMessageShown();
                getHeaderInfoState().setReported(true);
            }
            fragment.markAsRead();
            showTutorialIfNeeded();
        }
        invalidateOptionsMenu();
        refreshToolbarState();
    }

    /**
     * The first argument is always true and the third always false; the second and fourth depend
     * on whether content loaded or rendered and whether the mail sits in the outbox folder.
     */
    private void refreshToolbarState() {
        MailViewFragment fragment = getCurrentMailViewFragment();
        if (fragment != null) {
            HeaderInfo headerInfo = getCurrentHeaderInfo();
            boolean isOutbox = headerInfo != null && MailBoxFolder.isOutbox(headerInfo.getFolderId());
            boolean isContentLoaded = fragment.getState() == MailViewFragment.State.LOADED_CONTENT_OK || fragment.getState() == MailViewFragment.State.RENDERED;
            replyMenuPresenter.setActionsVisibility(true, isContentLoaded, false, isOutbox);
        }
    }

    @Override
    public void onPermissionsRequired(List<Permission> permissions) {
        requestAppPermissions(permissions, RequestCode.GET_EXTERNAL_STORAGE_PERMISSION);
    }

    /**
     * The tutorial check runs at most once per activity instance, and before the mail id filter,
     * so a URL from any mail can trigger it.
     */
    @Override
    public void onUrlOpened(String mailId) {
        if (!tutorialShown) {
            showTutorialIfNeeded();
            tutorialShown = true;
        }
        if (mailId == null || !mailId.equals(getCurrentMailId())) {
            return;
        }
        refreshToolbarState();
    }

    @Override
    public void onAttachmentOpened(String mailId) {
        if (mailId == null || !mailId.equals(getCurrentMailId())) {
            return;
        }
        refreshToolbarState();
    }

    /**
     * The three reply actions act only on the visible mail and do nothing when no page matches.
     */
    @Override
    public void onForwardClicked() {
        MailViewFragment fragment = getCurrentMailViewFragment();
        if (fragment != null) {
            fragment.forward();
        }
    }

    @Override
    public void onReplyAllClicked() {
        MailViewFragment fragment = getCurrentMailViewFragment();
        if (fragment != null) {
            fragment.replyAll();
        }
    }

    @Override
    public void onReplyClicked() {
        MailViewFragment fragment = getCurrentMailViewFragment();
        if (fragment != null) {
            fragment.reply();
        }
    }

    /**
     * Fast reply mode is BOTH when the feature flag is on and NONE otherwise.
     */
    @Override
    public FastReplyMode getFastReplyMode() {
        return dataManager.isFeatureEnabled(MailFeature.FAST_REPLY, getApplicationContext()) ? FastReplyMode.BOTH : FastReplyMode.NONE;
    }

    /**
     * Fixed answers: fast reply is reported as disabled and smart reply as shown.
     */
    @Override
    public boolean isFastReplyEnabled() {
        return false;
    }

    @Override
    public boolean isSmartReplyShown() {
        return true;
    }

    @Override
    public HeaderInfo getHeaderInfo2() {
        return headerInfo;
    }

    @Override
    public View getContentView() {
        return viewPager;
    }

    /**
     * Positions past the last header set pendingAdvance instead of changing the header. A header
     * change also updates the activity result. The change method is reset to SWIPE only after
     * updateTutorial has read it. A rendered page whose header state belongs to another mail gets
     * a new state and is reported as shown once.
     */
    @Override
    public void onPageSelected(int position) {
        checkAdapterInitialized();
        refreshCurrentFragment();
        updateMailFragment();
        if (position < pagerAdapter.getHeadersCount()) {
            HeaderInfo header = pagerAdapter.getHeader(position);
            if (!header.getMailMessageId().equals(pagerAdapter.getCurrentMailId())) {
                setCurrentHeader(header);
                setResultWithHeader(RESULT_OK, header);
            }
            pendingAdvance = false;
        } else {
            pendingAdvance = true;
        }
        updateTutorial();
        getToolBarAnimator().setToolbarVisibility(true, true);
        pageChangeMethod = PageChangeMethod.SWIPE;
        refreshToolbarState();
        if (getCurrentMailViewFragment() != null) {
            getCurrentMailViewFragment().markMessageRead();
            if (getCurrentMailViewFragment().getState() == MailViewFragment.State.RENDERED && isCurrentHeaderStale()) {
                setHeaderInfoState(new HeaderInfoState(getCurrentMailId()));
                getHeaderInfoState().setReported(true);
                reportMessageShown();
            }
        }
        MailAppDependencies.analytics(this).messagePageChange(getPageChangeMethod().toString(), getCurrentMailIdOrEmpty(), getCurrentAccount());
    }

    /**
     * Stale means there is no state yet, or the state was made for a different mail than the
     * current one.
     */
    private boolean isCurrentHeaderStale() {
        return getHeaderInfoState() == null || !getHeaderInfoState().getMailId().equals(getCurrentMailId());
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Guards code paths that cannot work before the access event has built the adapter.
     */
    protected void checkAdapterInitialized() {
        if (pagerAdapter == null) {
            throw new IllegalStateException("adapter not initialized");
        }
    }

    private PageChangeMethod getPageChangeMethod() {
        return pageChangeMethod;
    }

    /**
     * Only a page whose content has loaded is marked read here.
     */
    protected void refreshCurrentFragment() {
        MailViewFragment fragment = getCurrentMailViewFragment();
        if (fragment != null && fragment.isContentLoaded()) {
            fragment.markAsRead();
        }
    }

    protected void updateMailFragment() {
        if (getCurrentMailViewFragment() != null) {
            getCurrentMailViewFragment().clearNotification3();
        }
    }

    /**
     * Returns the header top margin in pixels whatever the flag is.
     */
    @Override
    public int getVisibilityForState(boolean visible) {
        return getResources().getDimensionPixelSize(R.dimen.mailview_header_top_margin);
    }

    /**
     * Saving without a current header throws, so any recreation path depends on onCreate having
     * finished early when the header was null. The adapter's events service adds its state only
     * when the adapter exists.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (getCurrentHeaderInfo() == null) {
            throw new IllegalArgumentException("OnSaveInstanceState mAdapter.getCurrentHeader is null");
        }
        outState.putParcelable("current_header", getCurrentHeaderInfo());
        AdapterEventsService adapterEventsService = getAdapterEventsService();
        if (adapterEventsService != null) {
            adapterEventsService.dispatchSaveState(outState);
        }
    }

    /**
     * Links count as trusted only when they come from the mail currently shown.
     */
    @Override
    public boolean isLinkTrusted(String mailMessageId) {
        return mailMessageId.equals(getCurrentMailId());
    }

    @Override
    public void onMailViewClosed() {

    }

    @Override
    public HeaderInfo getCurrentHeaderInfo() {
        return headerInfo;
    }

    /**
     * Before the adapter exists only the field changes; the InitViewPagerAdapter event later
     * passes the header to the new adapter itself.
     */
    protected void setCurrentHeader(HeaderInfo currentHeader) {
        headerInfo = currentHeader;
        if (pagerAdapter != null) {
            pagerAdapter.setCurrentHeader(headerInfo);
        }
    }

    private View findToolbarLayout() {
        return findViewById(R.id.toolbar_layout);
    }

    @Override
    public ToolBarAnimator.InnerScrollListenerDelegate getInnerScrollListenerDelegate() {
        if (scrollListenerDelegate == null) {
            scrollListenerDelegate = new MailsScrollListenerDelegate();
        }
        return scrollListenerDelegate;
    }

    /**
     * Uses whatever toolBarAnimator is current when called, so it follows the swaps made by the
     * action mode callbacks.
     */
    public class MailsScrollListenerDelegate extends ToolBarAnimator.InnerScrollListenerDelegateImpl {
        @Override
        public void onScrollVisibilityChanged(boolean visible) {
            toolBarAnimator.setToolbarVisibility(visible, visible);
        }
    }

    /**
     * Reports a mail change only at position 0, and only when the adapter's current mail id
     * differs from the last one seen. At other positions it just records the first id. Example:
     * last "a", current "b" at position 0 gives true and stores "b"; a repeat call gives false.
     */
    private static class PageChangeListener extends OnPageChangeListenerWrapper {
        private final EndlessViewPagerAdapter pagerAdapter;

        private String lastMailId;

        public PageChangeListener(ViewPagerListener pagerListener, EndlessViewPagerAdapter pagerAdapter) {
            super(pagerListener);
            this.pagerAdapter = pagerAdapter;
        }

        @Override
        protected boolean isMailChanged(int position) {
            if (position == 0) {
                String currentMailId = pagerAdapter.getCurrentMailId();
                if (!TextUtils.equals(currentMailId, lastMailId)) {
                    lastMailId = currentMailId;
                    return true;
                }
            } else if (lastMailId == null) {
                lastMailId = pagerAdapter.getCurrentMailId();
            }
            return false;
        }

        /**
         * Despite returning int, this gives the adapter position of the current mail id, not the
         * id itself.
         */
        @Override
        protected int currentMailId() {
            String currentMailId = pagerAdapter.getCurrentMailId();
            return pagerAdapter.getPosition(currentMailId);
        }
    }


    /**
     * Filters a fragment list down to MailViewFragments with one-item lookahead: the constructor
     * and each next call prefetch the following match, so hasNext just checks the prefetched
     * value. Once the list is exhausted, next returns null.
     */
    public static class MailViewFragmentsIterator implements Iterator<MailViewFragment> {
        private final Iterator<Fragment> fragmentIterator;
        private MailViewFragment nextFragment;

        public MailViewFragmentsIterator(List<Fragment> fragmentIterator) {
            this.fragmentIterator = fragmentIterator.iterator();
            findNextFragment();
        }

        private void findNextFragment() {
            nextFragment = null;
            while (fragmentIterator.hasNext() && nextFragment == null) {
                Fragment fragment = this.fragmentIterator.next();
                if (fragment instanceof MailViewFragment) {
                    nextFragment = (MailViewFragment) fragment;
                }
            }
        }

        @Override
        public boolean hasNext() {
            return nextFragment != null;
        }

        @Override
        public MailViewFragment next() {
            return nextMailView();
        }

        public MailViewFragment nextMailView() {
            MailViewFragment iteration = nextFragment;
            findNextFragment();
            return iteration;
        }
    }

    /**
     * Wraps the fragment manager's list so callers can loop over mail pages in a for-each
     * statement.
     */
    private static class MailViewFragments implements Iterable<MailViewFragment> {
        private final List<Fragment> fragments;


        private MailViewFragments(List<Fragment> fragments) {
            this.fragments = fragments;
        }

        @Override
        public Iterator<MailViewFragment> iterator() {
            return new MailViewFragmentsIterator(fragments);
        }
    }

    /**
     * Keeps the hint view visible only while its animation runs.
     */
    private static class TutorialAnimationListener implements Animation.AnimationListener {
        private View targetView;

        private TutorialAnimationListener(View targetView) {
            this.targetView = targetView;
        }

        @Override
        public void onAnimationStart(Animation animation) {
            targetView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            targetView.setVisibility(View.GONE);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }

    /**
     * Registered on each new adapter; every data change re-syncs the pager position with the
     * adapter's current header.
     */
    private final DataSetObserver dataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            syncViewPagerPosition();
        }
    };

    private enum PageChangeMethod {
        SWIPE,
        BUTTON,
        INTERNAL
    }

    /**
     * An index of -1 means no current header, so the pager jumps to the last page. Otherwise, if a
     * forward move is pending and another header now exists, the header one past the current index
     * is shown and becomes the result. The pager then goes to whatever index the adapter reports
     * as current. Each move is marked INTERNAL so it is not treated as a swipe.
     */
    protected void syncViewPagerPosition() {
        checkAdapterInitialized();
        int currentHeaderIndex = pagerAdapter.getCurrentHeaderIndex();
        if (currentHeaderIndex == -1) {
            pageChangeMethod = PageChangeMethod.INTERNAL;
            viewPager.setCurrentItem(pagerAdapter.getCount() - 1, false);
        } else if (viewPager.getCurrentItem() != currentHeaderIndex) {
            if (pendingAdvance && (currentHeaderIndex + 1 < pagerAdapter.getHeadersCount())) {
                log.d("currentHeaderIndex  = " + currentHeaderIndex);
                viewPager.setCurrentItem(currentHeaderIndex + 1, false);
                HeaderInfo header = pagerAdapter.getHeader(currentHeaderIndex + 1);
                setCurrentHeader(header);
                refreshToolbarState();
                setResultWithHeader(RESULT_OK, header);
            }
            pageChangeMethod = PageChangeMethod.INTERNAL;
            viewPager.setCurrentItem(pagerAdapter.getCurrentHeaderIndex(), false);
        }
    }

    /**
     * Only the fragment whose message id equals the current mail id counts read time; with no
     * current id, every fragment stops.
     */
    private void refreshFragmentsVisibility() {
        String currentMailId = getCurrentMailId();
        for (MailViewFragment fragment : getMailViewFragments()) {
            if (currentMailId == null || !currentMailId.equals(fragment.getMailMessageId2())) {
                fragment.stopReadDurability();
            } else {
                fragment.resumeReadDurability();
            }
        }
    }

    private void pauseAllFragments() {
        for (MailViewFragment fragment : getMailViewFragments()) {
            fragment.stopReadDurability();
        }
    }

    /**
     * Runs once access checks pass and builds the adapter chain for the pager. The header and
     * saved bundle are transient, so they are not serialized with the event, and the event is
     * marked not recoverable.
     */
    private static class InitViewPagerAdapter extends FragmentAccessEvent<AccessFragment, EmptyCallHandler> {

        private static final long serialVersionUID = -4703733790540668149L;
        private final transient HeaderInfo initialHeader;

        private final transient Bundle savedState;

        protected InitViewPagerAdapter(AccessFragment owner, Bundle savedInstanceState,
                                       HeaderInfo initialHeader) {
            super(owner, new Recoverable.False());
            this.savedState = savedInstanceState;
            this.initialHeader = initialHeader;
        }

        @Override
        protected EmptyCallHandler getCallHandler(AccessFragment type) {
            return new EmptyCallHandler();
        }

        /**
         * Throws AccessibilityException when the owner, data manager or activity checks fail,
         * leaving the pager without an adapter. Otherwise it reuses or adds the accessor fragment,
         * wraps a list adapter built from its presenter factories into an endless pager adapter,
         * installs it with the saved state, and completes the event.
         */
        @Override
        public void access(AccessCallBackHolder accessCallBackHolder) throws AccessibilityException {
            AccessFragment fragment = getOwnerOrThrow();
            Context applicationContext = fragment.getContext();

            new ActionBuilderImpl<>(applicationContext, getDataManagerOrThrow()).withAccessCallBack(accessCallBackHolder).performChecks();

            ReadActivity activity = (ReadActivity) fragment.getActivity();
            new ActivityAccess(activity).check();

            ReadMailsAccessorFragment accessorFragment = activity.getOrAddAccessorFragment(initialHeader);

            CommonViewTypeFactoryCreator creator = new CommonViewTypeFactoryCreator(applicationContext,
                    accessorFragment.getPresenterFactory(), accessorFragment.getPaymentPlatesPresenterFactory());
            CommonMailListAdapter mailListAdapter = new CommonMailListAdapter(applicationContext, null, new StubMetaThreadActionListener(), creator);
            activity.setViewPagerAdapter(new EndlessViewPagerAdapter(activity.getApplicationContext(),
                    activity.getSupportFragmentManager(), initialHeader,
                    mailListAdapter, accessorFragment), savedState);
            onEventComplete();
        }
    }

    /**
     * Closes the reply menu once a mail's content has loaded.
     */
    @Override
    public void onContentLoaded() {
        replyMenuPresenter.close();
    }

    /**
     * The three snackbar methods delegate to the updater made in onCreate; before it exists they
     * report no duplicate and drop the message.
     */
    @SuppressWarnings("all")
    @Override
    public boolean isDuplicate(SnackbarParams newMessage) {
        return snackbarUpdater != null && snackbarUpdater.isDuplicate(newMessage);
    }

    @SuppressWarnings("all")
    @Override
    public void enqueue(SnackbarParams snackbar) {
        if (snackbarUpdater != null) {
            snackbarUpdater.enqueue(snackbar);
        }
    }

    @SuppressWarnings("all")
    @Override
    public void update(SnackbarParams oldSnackbar, SnackbarParams newSnackbar) {
        if (snackbarUpdater != null) {
            snackbarUpdater.update(oldSnackbar, newSnackbar);
        }
    }

    /**
     * Send-progress status is cleared on stop; onStart attaches the listener again, so progress is
     * shown only while the activity is visible.
     */
    @Override
    protected void onStop() {
        super.onStop();
        sendingSnackbarUpdater.clearStatus();
    }

    @Override
    protected void onStart() {
        super.onStart();
        sendingSnackbarUpdater.attachListener(this);
    }

    public void onSendProgress(@NonNull SendMessageProgressDetachableStatus status) {
        sendingSnackbarUpdater.updateStatus(status);
    }

    @NonNull
    @Override
    public PromoteMenuHelper.ToolbarWrapper getToolbarWrapper() {
        Toolbar toolbar = (Toolbar) asFragmentActivity().findViewById(R.id.toolbar);
        return new PromoteMenuHelper.ToolbarWrapperImpl(toolbar);
    }


    /**
     * Scrolls the visible mail so the promoted view is on screen; a missing fragment, fragment
     * view or child view leaves everything unchanged.
     */
    @Override
    public void prepareViewForPromo(int viewId) {
        MailViewFragment mailViewFragment = getCurrentMailViewFragment();
        if (mailViewFragment != null) {
            View mailViewFragmentView = mailViewFragment.getView();
            if (mailViewFragmentView != null) {
                View viewToPromote = mailViewFragmentView.findViewById(viewId);
                if (viewToPromote != null) {
                    mailViewFragment.scrollViewIntoView(viewToPromote);
                }
            }
        }
    }

    /**
     * Returns the promoted view with its window coordinates as x and y, or null when the visible
     * fragment, its view or the child view is missing.
     */
    @Override
    public Pair<View, int[]> findViewForPromo(int viewId) {
        Fragment currentMailViewFragment = getCurrentMailViewFragment();
        if (currentMailViewFragment != null) {
            View fragmentView = currentMailViewFragment.getView();
            if (fragmentView != null) {
                View viewToPromote = fragmentView.findViewById(viewId);
                if (viewToPromote != null) {
                    int[] locationOnScreen = new int[2];
                    viewToPromote.getLocationInWindow(locationOnScreen);
                    return new Pair<View, int[]>(viewToPromote, locationOnScreen);
                }
            }
        }
        return null;
    }
}
