/*
 * Hosts one ThreadMessagesFragment that lists the messages of a single mail thread. The fragment
 * is built from the "thread_representation" intent extra, mapped to a ThreadModel for the current
 * login. The activity owns the toolbar, its lazily built animator and scroll delegate, and a
 * fallback snackbar updater. Reply, reply-all and forward go through an access event that checks
 * folder access before the compose screen opens. Toolbar size follows the fragment's message list
 * and edit state: onContentLoaded applies them, and a list observer registered in
 * onResumeFragments and removed in onPause calls it again when the list switches between empty and
 * non-empty.
 */
package ru.pelraro.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.recyclerview.widget.RecyclerView;

import com.my.mail.R;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.data.entities.RepresentationToThreadModelMapper;
import ru.pelraro.data.entities.ThreadModel;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.ActionBuilder;
import ru.pelraro.logic.content.EmptyCallHandler;
import ru.pelraro.logic.content.FragmentAccessEvent;
import ru.pelraro.logic.content.MailFeature;
import ru.pelraro.logic.content.impl.ActionBuilderImpl;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.header.HeaderInfo;
import ru.pelraro.logic.header.HeaderInfoBuilder;
import ru.pelraro.logic.share.NewMailParameters;
import ru.pelraro.ui.dialogs.EntityAction;
import ru.pelraro.ui.fragments.mailbox.AbstractAccessFragment;
import ru.pelraro.ui.fragments.mailbox.BaseReplyMenuFragment;
import ru.pelraro.ui.fragments.mailbox.BottomLineReplyMenuFragment;
import ru.pelraro.ui.fragments.mailbox.MailsAbstractFragment;
import ru.pelraro.ui.fragments.mailbox.ReplyMenuFragment;
import ru.pelraro.ui.fragments.mailbox.Replyable;
import ru.pelraro.ui.fragments.mailbox.SmartReplyInterface;
import ru.pelraro.ui.fragments.mailbox.ThreadMessagesFragment;
import ru.pelraro.ui.fragments.mailbox.ToolbarConfigurationResolver;
import ru.pelraro.ui.fragments.mailbox.fastreply.FastReplyMode;
import ru.pelraro.ui.fragments.settings.BaseSettingsActivity;
import ru.pelraro.ui.fragments.view.RelativeLayoutPosition;
import ru.pelraro.ui.fragments.view.statusbar.StatusBarConfigurator;
import ru.pelraro.ui.fragments.view.toolbar.base.CustomToolbarResolver;
import ru.pelraro.ui.fragments.view.toolbar.base.ThemeConfigToolbarConfigurationCreator;
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarManager;
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarManagerFactory;
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarManagerResolver;
import ru.pelraro.ui.fragments.view.toolbar.theme.ThemeToolbarConfiguration;
import ru.pelraro.ui.portal.MailPortalActivity;
import ru.pelraro.ui.snackbar.MailSnackbarUpdaterImpl;
import ru.pelraro.ui.writemail.WriteActivity;
import ru.pelraro.uikit.animation.ToolBarAnimator;
import ru.pelraro.uikit.animation.ToolBarAnimatorImpl;
import ru.pelraro.uikit.animation.ToolbarLayoutAction;
import ru.pelraro.uikit.snackbar.SnackbarParams;
import ru.pelraro.uikit.snackbar.SnackbarUpdater;
import ru.pelraro.uikit.snackbar.SnackbarUpdaterImpl;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

/**
 * Snackbar calls from the implemented SnackbarUpdater go to the thread fragment when it can be
 * found by tag, otherwise to the activity's own updater.
 */
@LogConfig(logLevel = Level.D, logTag = "ThreadMessagesActivity")
public class ThreadMessagesActivity extends TwoPanelActivity implements ViewTreeObserver.OnGlobalLayoutListener,
        CurrentMailViewFragmentInterface, NavigationIconSetter, SetTagInterface, BaseReplyMenuFragment.ReplyMenuInterface,
        Replyable, SmartReplyInterface, ToolbarConfigurationResolver, CustomToolbarResolver, ToolbarManagerResolver,
        SnackbarUpdater {

    /**
     * Set in initToolbar; setNavigationIcon relies on it, so it may only be called after onCreate
     * has run initToolbar.
     */
    private CustomToolbar customToolbar;
    /**
     * Created in initToolbar; getToolbarConfiguration dereferences it, so that method also needs
     * initToolbar to have run first.
     */
    private ToolbarManager toolbarManager;
    /**
     * Fallback target for snackbars, placed in the fragment container; used only while no fragment
     * is registered under the "thread_messages_fragment" tag.
     */
    private SnackbarUpdaterImpl snackbarUpdater;

    /**
     * Assigned in onCreate, either newly created or recovered by tag after recreation; several
     * methods instead look the fragment up by tag again through getThreadMessagesFragment.
     */
    private ThreadMessagesFragment threadMessagesFragment;
    /**
     * Built on first use in getToolBarAnimator, so the auto-hide setting is read once per activity
     * instance.
     */
    private ToolBarAnimator toolBarAnimator;
    private MailsScrollListenerDelegate scrollListenerDelegate;

    /**
     * One instance lives for the whole activity, so its last seen message count survives pause and
     * resume.
     */
    private RecyclerView.AdapterDataObserver headersListChangeListener = new MailHeadersListChangeListener();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs the intent to carry the "thread_representation" extra; the model is built before
        // the layout because the fragment below is created from it.
        ThreadModel model = loadThreadModel();
        setContentView(R.layout.thread_messages_activity);
        // Must come before the snackbar updater and anything that reads customToolbar or
        // toolbarManager.
        initToolbar();
        configureStatusBar();
        snackbarUpdater = new MailSnackbarUpdaterImpl((ViewGroup) findViewById(R.id.thread_messages_fragment_container),
                LayoutInflater.from(this), this);
        ReplyMenuPresenter replyMenuPresenter = getReplyMenuPresenter();
        if (replyMenuPresenter != null) {
            replyMenuPresenter.onForward();
        }
        // On a fresh start the fragment is created and added under a fixed tag. After recreation
        // the fragment manager has already restored it, so it is only looked up, which avoids a
        // second copy.
        if (savedInstanceState == null) {
            threadMessagesFragment = ThreadMessagesFragment.newInstance(model);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.thread_messages_fragment_container, threadMessagesFragment, "thread_messages_fragment")
                    .commitAllowingStateLoss();
        } else {
            threadMessagesFragment = (ThreadMessagesFragment) getSupportFragmentManager().findFragmentByTag("thread_messages_fragment");
        }
        // The reply menu can only attach once the container has a real size; onGlobalLayout waits
        // for that and then removes this listener.
        getFragmentRootView().getViewTreeObserver().addOnGlobalLayoutListener(this);
        // Runs the base class's account access flow for this launch; onNewIntent queues the same
        // event again.
        attachAccessEvent(new ChangeAccountAccessEvent(getAccessFragment()));
        MailAppDependencies.analytics(this).threadMessagesView(isLaunchFromPush());
    }

    @Override
    public void onGlobalLayout() {
        // Runs on every layout pass until attachment succeeds. If the presenter is missing or the
        // container still measures 0 in either dimension, the listener stays registered and tries
        // again on the next pass.
        ReplyMenuPresenter replyMenuPresenter = getReplyMenuPresenter();
        View containerView = findViewById(R.id.thread_messages_fragment_container);
        if (replyMenuPresenter != null && containerView != null
                && containerView.getHeight() > 0 && containerView.getWidth() > 0) {
            // Removed before attaching, so the presenter is attached at most once per
            // registration.
            getFragmentRootView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
            replyMenuPresenter.attachView(containerView);
        }
    }

    @Override
    protected RelativeLayoutPosition getRootLayoutPosition() {
        View rootView = findViewById(R.id.fragment_root_view);
        // Returns null when the root view does not implement RelativeLayoutPosition.
        return rootView instanceof RelativeLayoutPosition ? (RelativeLayoutPosition) rootView : null;
    }

    protected View getFragmentRootView() {
        return findViewById(R.id.fragment_root_view);
    }

    @Override
    protected ViewGroup getMessageFragmentContainer() {
        return (ViewGroup) findViewById(R.id.message_fragment_container);
    }

    @Override
    protected BaseReplyMenuFragment.Mode getReplyMenuMode() {
        return isBottomLineMode() ? BaseReplyMenuFragment.Mode.BOTTOM_LINE : BaseReplyMenuFragment.Mode.FLOATING_ACTION_BUTTON;
    }

    @Override
    protected BaseReplyMenuFragment createReplyMenuFragment() {
        // Follows getReplyMenuMode: bottom-line mode gets BottomLineReplyMenuFragment, and every
        // other mode gets the floating ReplyMenuFragment.
        return getReplyMenuMode() == BaseReplyMenuFragment.Mode.BOTTOM_LINE ?
                new BottomLineReplyMenuFragment() :
                new ReplyMenuFragment();
    }

    @Override
    protected ViewGroup getFloatingMenuContainer() {
        return (ViewGroup) findViewById(R.id.floating_menu_fragment);
    }

    @Override
    public void onContentLoaded() {
        ThreadMessagesFragment threadMessagesFragment = getThreadMessagesFragment();
        // largeCard means the thread has at least one message; small means edit mode or an active
        // selection. Example: 3 messages, no edit, nothing selected gives largeCard=true,
        // small=false, so the toolbar keeps its visibility and is shown large.
        boolean largeCard = !threadMessagesFragment.onPushFiltersChanged().isEmpty();
        boolean small = threadMessagesFragment.isEditMode() || threadMessagesFragment.hasSelectedItems();
        dispatchToolbarBehavior(largeCard, small);
    }

    @Override
    protected MailsAbstractFragment getMailsFragment() {
        return threadMessagesFragment;
    }

    @Override
    protected boolean isMailListEnabled() {
        // The mail list is disabled while the thread fragment is in edit mode, whatever the base
        // class allows.
        return super.isMailListEnabled() && !threadMessagesFragment.isEditMode();
    }

    @Override
    protected void updateHeaderInfo(HeaderInfo info) {
        super.updateHeaderInfo(info);
        // Uses the field rather than a tag lookup, and skips the fragment when the field has not
        // been assigned yet.
        final ThreadMessagesFragment f = threadMessagesFragment;
        if (f != null) {
            f.setSelectedHeaderInfo(info);
        }
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        // Registration happens on each resume and is paired with the removal in onPause, so the
        // observer is attached only while the activity is in the foreground. This assumes the
        // fragment exists by tag.
        getThreadMessagesFragment().registerAdapterDataObserver2(headersListChangeListener);
        // Brings the toolbar in line with the list state right away, because list changes made
        // while paused were not observed.
        onContentLoaded();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refresh the animator first, then update the toolbar, so the toolbar update works from
        // the animator's refreshed state.
        getToolBarAnimator().refresh();
        updateToolbar();
    }

    @Override
    protected void onPause() {
        super.onPause();
        getThreadMessagesFragment().unregisterAdapterDataObserver2(headersListChangeListener);
    }

    private void dispatchToolbarBehavior(boolean largeCard, boolean editMode) {
        // Any open reply menu is closed whenever the toolbar behaviour is recomputed.
        ReplyMenuPresenter presenter = getReplyMenuPresenter();
        if (presenter != null) {
            presenter.close();
        }
        // Edit mode forces the large form. Example: empty list (false) in edit mode (true) gives
        // true.
        largeCard |= editMode;
        // The current visibility is passed back unchanged; only the large/small choice is
        // recomputed.
        getToolBarAnimator().setToolbarVisibility(getToolBarAnimator().isToolbarVisible(), largeCard);
    }

    @Override
    protected boolean hasMessages() {
        // True if a single message view is open or the thread list is non-empty.
        return getCurrentMailViewFragment() != null
                || !getThreadMessagesFragment().onPushFiltersChanged().isEmpty();
    }

    private ThreadMessagesFragment getThreadMessagesFragment() {
        // Returns whatever fragment the manager holds under the tag right now, or null. This can
        // differ from the threadMessagesFragment field.
        return (ThreadMessagesFragment) getSupportFragmentManager()
                .findFragmentByTag("thread_messages_fragment");
    }

    @Override
    public void onPanelModeChanged(boolean expanded) {
        super.onPanelModeChanged(expanded);
        // When the panel expands, the toolbar is shown large and the reply controls become
        // visible. The outbox flag is true only when a current header exists and its folder is the
        // outbox.
        if (expanded) {
            getToolBarAnimator().setToolbarVisibility(true, true);
            ReplyMenuPresenter presenter = getReplyMenuPresenter();
            if (presenter != null) {
                HeaderInfo info = getCurrentHeaderInfo();
                presenter.setReplyVisibility(expanded, info != null && MailBoxFolder.isOutbox(info.getFolderId()));
            }
        }
        // Panels stay interactive only while the panel is collapsed.
        setPanelsInteractive(!expanded);
    }

    @Override
    public void onBackAction() {
        // Push launches go through onBackPressed so they can return to a mail list instead of
        // simply closing.
        if (isLaunchFromPush()) {
            onBackPressed();
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        final ReplyMenuPresenter replyMenuPresenter = getReplyMenuPresenter();
        // For a push launch with the reply menu closed, the main screen is opened instead: the
        // portal activity when the portal is active, otherwise the slide stack. CLEAR_TOP reuses
        // an existing instance in the task, and this activity then finishes. If the presenter is
        // null or its menu is shown, normal back handling runs with a fade-out.
        if (replyMenuPresenter != null && !replyMenuPresenter.isMenuShown() && isLaunchFromPush()) {
            Intent intent = new Intent();
            if (getPortalManager().isPortalActive()) {
                intent.setClass(ThreadMessagesActivity.this, MailPortalActivity.class);
            } else {
                intent.setClass(ThreadMessagesActivity.this, SlideStackActivity.class);
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(intent);
            finish();
        } else {
            super.onBackPressed();
            overridePendingTransition(0, R.anim.fade_out);
        }
    }

    @Override
    public boolean isSecondPanelOpen() {
        return isTwoPanelLayout();
    }

    @Override
    public int getToolbarMinHeight() {
        return getResources().getDimensionPixelSize(R.dimen.toolbar_min_height);
    }

    @Override
    public ToolBarAnimator getToolBarAnimator() {
        if (toolBarAnimator == null) {
            final View toolbarLayout = findViewById(R.id.toolbar_layout);
            toolBarAnimator = ToolBarAnimatorImpl.create(findViewById(R.id.fragment_root_view),
                    toolbarLayout, BaseSettingsActivity.isToolbarAutoHideEnabled(this));
            // Makes the toolbar layout itself follow the animator's visibility changes.
            toolBarAnimator.addViewAction(new ToolbarLayoutAction(toolbarLayout));
        }
        return toolBarAnimator;
    }

    @Override
    public ToolBarAnimator.InnerScrollListenerDelegate getInnerScrollListenerDelegate() {
        if (scrollListenerDelegate == null) {
            scrollListenerDelegate = new MailsScrollListenerDelegate();
        }
        return scrollListenerDelegate;
    }

    @Override
    public void setTag(String tag) {
        // The tag is dropped silently when no toolbar view exists.
        View tmp = findViewById(R.id.toolbar);
        if (tmp != null) {
            tmp.setTag(tag);
        }
    }

    @Override
    public View getContentView() {
        // Two-panel layout returns the message container. Single-panel layout returns the
        // fragment's recycler view, or null if the fragment or its view is not available yet.
        if (isTwoPanelLayout()) {
            return getMessageFragmentContainer();
        } else {
            ThreadMessagesFragment fragment = getThreadMessagesFragment();
            View fragmentView = fragment == null ? null : fragment.getView();
            return fragmentView == null ? null : fragmentView.findViewById(R.id.recycler_view);
        }
    }

    @Override
    public void onReplyClicked() {
        // Reply uses only the current header, so with no opened message nothing happens. Reply-all
        // and forward fall back to the first message in the thread.
        final HeaderInfo headerInfo = getCurrentHeaderInfo();
        if (headerInfo != null) {
            MailAppDependencies.analytics(getApplicationContext()).messageInThreadAction(headerInfo.getMailMessageId(), "Reply", headerInfo.getAccountName());
            ReplyIntentBuilder builder = new ReplyIntentBuilder(getString(R.string.action_reply));
            // previous_folder is the first message's folder, or -1 when the list is empty.
            builder.addExtra("reply_all", false);
            builder.addExtra("previous_folder", getPreviousFolderId());
            builder.addExtra("extra_new_mail_params", createNewMailParameters(headerInfo));
            // The compose screen is not opened here; it waits until the queued access event passes
            // its folder check.
            startReplyAction(headerInfo, builder);
        }
    }

    @Override
    public void onReplyAllClicked() {
        final HeaderInfo headerInfo = getActiveHeaderInfo();
        if (headerInfo != null) {
            MailAppDependencies.analytics(getApplicationContext()).messageInThreadAction(headerInfo.getMailMessageId(), "ReplyAll", headerInfo.getAccountName());
            ReplyIntentBuilder builder = new ReplyIntentBuilder(getString(R.string.action_reply));
            builder.addExtra("reply_all", true);
            builder.addExtra("previous_folder", getPreviousFolderId());
            builder.addExtra("extra_new_mail_params", createNewMailParameters(headerInfo));
            startReplyAction(headerInfo, builder);
        }
    }

    @Override
    public void onForwardClicked() {
        final HeaderInfo headerInfo = getActiveHeaderInfo();
        if (headerInfo != null) {
            MailAppDependencies.analytics(getApplicationContext()).messageInThreadAction(headerInfo.getMailMessageId(), "Forward", headerInfo.getAccountName());
            ReplyIntentBuilder builder = new ReplyIntentBuilder(getString(R.string.action_forward));
            // Forward carries only the new-mail parameters, with no reply_all or previous_folder
            // extras.
            builder.addExtra("extra_new_mail_params", createNewMailParameters(headerInfo));
            startReplyAction(headerInfo, builder);
        }
    }

    @Override
    public FastReplyMode getFastReplyMode() {
        // Bottom-line mode takes its mode from the base class. Otherwise the thread fast-reply
        // feature flag chooses between EDIT_ONLY and NONE.
        if (isBottomLineMode()) {
            return getBottomLineFastReplyMode();
        }
        return getDataManager().isFeatureEnabled(MailFeature.mailFastReplyInThreadFeature, getApplicationContext())
                ? FastReplyMode.EDIT_ONLY
                : FastReplyMode.NONE;
    }

    @Override
    public boolean isFastReplyEnabled() {
        // Enabled only when the feature flag is on and bottom-line mode is off, so it is false
        // whenever getFastReplyMode returns the bottom-line value.
        return getDataManager().isFeatureEnabled(MailFeature.mailFastReplyInThreadFeature, getApplicationContext())
                && !isBottomLineMode();
    }

    @Override
    public CustomToolbar getCustomToolbar() {
        // Looks the view up again on each call, unlike the cached customToolbar field.
        return (CustomToolbar) findViewById(R.id.toolbar);
    }

    @Override
    public ToolbarManager getToolbarManager() {
        return toolbarManager;
    }

    @Override
    public void setNavigationIcon(Drawable navigationIcon) {
        customToolbar.setNavigationIcon(navigationIcon);
    }

    private MailThreadRepresentation getThreadRepresentation() {
        // Reads the same extra as loadThreadModel but returns it unmapped, for the push account
        // check.
        return getIntent().getExtras().getParcelable("thread_representation");
    }

    private void startReplyAction(HeaderInfo HeaderInfo, ReplyIntentBuilder builder) {
        attachAccessEvent(new ReplyMenuAccessEvent(getAccessFragment(), HeaderInfo, builder));
    }

    private ThreadModel loadThreadModel() {
        // The thread model is bound to whichever login is current when the activity is created.
        return RepresentationToThreadModelMapper.mapToThreadModel(getIntent().getExtras().
                getParcelable("thread_representation"), CommonDataManager.getInstance(this).getCurrentLogin());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Each new intent queues the account access check again.
        attachAccessEvent(new ChangeAccountAccessEvent(getAccessFragment()));
    }

    private NewMailParameters createNewMailParameters(HeaderInfo HeaderInfo) {
        return new NewMailParameters.Builder().withHeaderInfo(HeaderInfo).build();
    }

    private HeaderInfo getActiveHeaderInfo() {
        HeaderInfo headerInfo = getCurrentHeaderInfo();
        // Falls back to the first message of the thread when no message is current; null if
        // neither exists.
        return headerInfo != null ? headerInfo : getFirstMessageHeaderInfo();
    }

    @Override
    public HeaderInfo getHeaderInfo2() {
        // Bottom-line mode uses only the current header, which may be null; other modes use the
        // first-message fallback.
        return isBottomLineMode() ? getCurrentHeaderInfo() : getActiveHeaderInfo();
    }

    private HeaderInfo getFirstMessageHeaderInfo() {
        ThreadMessagesFragment fragment = getThreadMessagesFragment();
        if (fragment == null) {
            return null;
        }
        List<MailMessage> messages = fragment.onPushFiltersChanged();
        // Null when the fragment is missing or the list is empty; otherwise the header of the
        // element at index 0.
        return !messages.isEmpty() ? HeaderInfoBuilder.fromMessage(messages.get(0)) : null;
    }

    @Override
    protected HeaderInfo buildHeaderInfo(HeaderInfo headerInfo) {
        return HeaderInfoBuilder.fromHeaderInfo(headerInfo);
    }

    public long getPreviousFolderId() {
        final HeaderInfo firstMessageHeaderInfo = getFirstMessageHeaderInfo();
        // -1 means no first message, for example in an empty thread.
        return firstMessageHeaderInfo != null ? firstMessageHeaderInfo.getFolderId() : -1L;
    }

    @Override
    protected void checkAccountAccess() throws AccessibilityException {
        // Only push launches are checked. They open the folder of the thread's account so that
        // account becomes active; without a representation nothing happens.
        if (isLaunchFromPush()) {
            final MailThreadRepresentation mailThreadRepresentation = getThreadRepresentation();
            if (mailThreadRepresentation != null) {
                openProfileFolder(mailThreadRepresentation.getMailThread().getAccountName(), mailThreadRepresentation.getFolderId());
            }
        }
    }

    @Override
    protected boolean isResultHandled(RequestCode requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results can be handled. A MOVE counts as handled only when the
        // destination folder does not support threads; a missing extra passes -1. Any other
        // request code counts when EntityAction.from maps it to an action.
        if (resultCode == RESULT_OK) {
            EntityAction action = EntityAction.from(requestCode);
            if (action == EntityAction.MOVE) {
                return !MailBoxFolder.isThreadEnabled(data.getLongExtra("destination_folder_id", -1L));
            }
            return action != null;
        }
        return false;
    }

    @Override
    protected void dispatchActivityResult(RequestCode requestCode, int resultCode, Intent data) {
        ThreadMessagesFragment fragment = getThreadMessagesFragment();
        if (fragment != null) {
            // The fragment receives the result before the base class does.
            fragment.handleActivityResult(requestCode, resultCode, data);
        }
        super.dispatchActivityResult(requestCode, resultCode, data);
    }

    private SnackbarUpdater getSnackbarDelegate() {
        // Looks the fragment up by tag on every call, so snackbars switch to the fragment as soon
        // as it is registered.
        return getThreadMessagesFragment() != null ? getThreadMessagesFragment() : snackbarUpdater;
    }

    @Override
    public boolean isDuplicate(SnackbarParams snackbarParams) {
        return getSnackbarDelegate().isDuplicate(snackbarParams);
    }

    @Override
    public void enqueue(SnackbarParams snackbarParams) {
        getSnackbarDelegate().enqueue(snackbarParams);
    }

    @Override
    public void update(SnackbarParams oldSnackbar, SnackbarParams newSnackbar) {
        getSnackbarDelegate().update(oldSnackbar, newSnackbar);
    }

    @Override
    public ThemeToolbarConfiguration getToolbarConfiguration() {
        return toolbarManager.getConfiguration();
    }

    private void initToolbar() {
        // Sets customToolbar and toolbarManager; the shadow visibility comes from the same theme
        // configuration that is passed to the manager.
        customToolbar = (CustomToolbar) findViewById(R.id.toolbar);
        setSupportActionBar(customToolbar);
        ThemeToolbarConfiguration toolbarConfiguration = new ThemeConfigToolbarConfigurationCreator(getApplicationContext()).create();
        toolbarManager = new ToolbarManagerFactory().createLeelooToolbarManager(this, toolbarConfiguration, customToolbar);
        findViewById(R.id.toolbar_shadow).setVisibility(toolbarConfiguration.getShadowVisibility());
    }

    private void configureStatusBar() {
        StatusBarConfigurator.applyDefault(this);
    }

    /**
     * Holds the header and intent builder until the base access machinery runs it. It is
     * Serializable, so both fields must stay serializable.
     */
    private static class ReplyMenuAccessEvent extends FragmentAccessEvent<AbstractAccessFragment, EmptyCallHandler> {
        private static final long serialVersionUID = 2072031423763589698L;

        private HeaderInfo mHeaderInfo;
        private ReplyIntentBuilder mIntentBuilder;

        protected ReplyMenuAccessEvent(AbstractAccessFragment owner,
                                       HeaderInfo headerInfo, ReplyIntentBuilder intentBuilder) {
            super(owner);
            mHeaderInfo = headerInfo;
            mIntentBuilder = intentBuilder;
        }

        @Override
        public void access(AccessCallBackHolder holder) throws AccessibilityException {
            // Checks access to the message's folder through the action builder. The start-activity
            // action runs through the action builder and is skipped if the owner has no activity
            // by then.
            new ActionBuilderImpl<>(getOwnerOrThrow().getContext(), getDataManagerOrThrow())
                    .withAccessCallBack(holder)
                    .withFolderAccessCheck(mHeaderInfo.getFolderId())
                    .doAction(new ActionBuilder.AccessAction() {
                        @Override
                        public void run() {
                            final Activity activity = getOwnerOrThrow().getActivity();
                            if (activity != null) {
                                activity.startActivity(mIntentBuilder.build(activity));
                            }
                        }
                    });
            // Called after doAction returns, so the event is marked complete whether or not the
            // action ran.
            onEventComplete();
        }

        @Override
        protected EmptyCallHandler getCallHandler(AbstractAccessFragment fragment) {
            return new EmptyCallHandler();
        }

        @Override
        public boolean onCancelled() {
            // Returning false from onCancelled leaves cancellation to the base class's default
            // handling.
            return false;
        }
    }

    /**
     * Describes the compose intent as data, so it can travel inside the serializable access event
     * and be built only when needed.
     */
    private static class ReplyIntentBuilder implements Serializable {
        private static final long serialVersionUID = -4253441806827110403L;
        
        private final String mAction;
        /**
         * A repeated key overwrites the earlier value, so the last addExtra wins.
         */
        private final Map<String, Serializable> mExtras = new HashMap<>();

        private ReplyIntentBuilder(String action) {
            mAction = action;
        }

        public String getAction() {
            return mAction;
        }

        public Map<String, Serializable> getExtras() {
            return mExtras;
        }

        public void addExtra(String key, Serializable val) {
            mExtras.put(key, val);
        }

        public Intent build(Context context) {
            // The action string goes to WriteActivity.createIntent, and each stored extra is then
            // copied onto the intent.
            Intent intent = WriteActivity.createIntent(context, mAction);
            for (Map.Entry<String, Serializable>  entry : mExtras.entrySet()) {
                intent.putExtra(entry.getKey(), entry.getValue());
            }
            return intent;
        }
    }

    private class MailHeadersListChangeListener extends RecyclerView.AdapterDataObserver {

        private int lastMessageCount = 0;

        @Override
        public void onChanged() {
            // Example: a count going 0 to 3 or 5 to 0 triggers onContentLoaded; 3 to 5 does not.
            // Only onChanged is overridden, so range notifications do nothing here.
            int messageCount = getThreadMessagesFragment().onPushFiltersChanged().size();
            if (lastMessageCount == 0 && messageCount > 0
                    || lastMessageCount > 0 && messageCount == 0) {
                onContentLoaded();
            }
            lastMessageCount = messageCount;
        }
    }

    public class MailsScrollListenerDelegate extends ToolBarAnimator.InnerScrollListenerDelegateImpl {
        @Override
        public void onScrollVisibilityChanged(boolean scrolledTop) {
            // The toolbar is shown when scrolled to the top, and shown large only if the thread
            // also has messages.
            getToolBarAnimator().setToolbarVisibility(scrolledTop, scrolledTop && !getThreadMessagesFragment().onPushFiltersChanged().isEmpty());
        }
    }
}
