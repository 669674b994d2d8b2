/*
 * Shows the messages of one mail thread in a list under a header row, and drives thread-level
 * actions from that header, the toolbar and a popup. The ThreadModel lives in the fragment
 * arguments under "thread_model". It is read again on every access and replaced when a newer
 * representation arrives, so titles, toggles and action targets use the latest copy. Delete,
 * archive, move, spam, read and flag actions all go through the edit-mode thread controller with
 * the single thread id. A successful thread action result closes the screen. A mail-level result
 * starts a count that closes the screen once no messages remain in ordinary folders.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.my.mail.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.data.entities.AdLocation;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.data.entities.ThreadModel;
import ru.pelraro.logic.cmd.MarkOperation;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.AttachInformation;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.EmptyCallHandler;
import ru.pelraro.logic.content.FragmentAccessEvent;
import ru.pelraro.logic.content.MailItemsHolder;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.event.EventFactory;
import ru.pelraro.logic.event.LoadRepresentationEvent;
import ru.pelraro.logic.folders.BaseMessagesController;
import ru.pelraro.logic.folders.ThreadMessagesController;
import ru.pelraro.portal.PortalManager;
import ru.pelraro.ui.NavigationIconSetter;
import ru.pelraro.ui.RequestCode;
import ru.pelraro.ui.SlideStackActivity;
import ru.pelraro.ui.dialogs.EntityAction;
import ru.pelraro.ui.fragments.ActionMenuInflater;
import ru.pelraro.ui.fragments.adapter.MailItemsAdapter;
import ru.pelraro.ui.fragments.adapter.ThreadMessagesHeaderAdapter;
import ru.pelraro.ui.fragments.view.ActionMenuFactory;
import ru.pelraro.ui.fragments.view.ThreadActionListener;
import ru.pelraro.ui.fragments.view.ThreadHeaderPopupWindow;
import ru.pelraro.ui.fragments.view.quickactions.QuickActionsAdapter;
import ru.pelraro.ui.fragments.view.toolbar.base.CustomToolbarResolver;
import ru.pelraro.ui.fragments.view.toolbar.base.FastReplyResolver;
import ru.pelraro.ui.fragments.view.toolbar.base.MenuActionIcons;
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarManager;
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarManagerResolver;
import ru.pelraro.ui.fragments.view.toolbar.theme.ThemeToolbarConfiguration;
import ru.pelraro.ui.portal.MailPortalActivity;
import ru.pelraro.ui.webview.AttachInfoLoadingListener;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.util.push.ClearNotificationParams;
import ru.pelraro.utils.CastUtils;
import ru.pelraro.utils.Locator;

@LogConfig(logTag = "ThreadMessagesFragment", logLevel = Level.V)
public class ThreadMessagesFragment extends BaseAdvertisingWithSnackBarFragment implements LoadRepresentationEvent.Receiver, ThreadActionListener, AttachInfoLoadingListener {

    private static final Log log = Log.getLog(ThreadMessagesFragment.class);

    /**
     * Created together with the controller in createController. Until then it is null, so every
     * method that uses it depends on the view having been created.
     */
    private ThreadMessagesHeaderAdapter headerAdapter;
    /**
     * Set in onActivityCreated; runs the mark, move, archive, delete and spam operations on the
     * current thread id.
     */
    private EditModeThreadsController editModeController;
    /**
     * Built around this fragment by the analytics listener factory; header buttons and the popup
     * send their actions through it.
     */
    private ThreadActionListener threadActionListener;

    /**
     * The header's unread button toggles read state through onAdsLoadError. That method marks the
     * thread read when it is unread and unread otherwise.
     */
    private final View.OnClickListener markUnreadClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onAdsLoadError();
        }
    };

    /**
     * Goes through threadActionListener instead of calling toggleFlag directly, so the header tap
     * passes through the listener built in onActivityCreated.
     */
    private final View.OnClickListener flagClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            threadActionListener.toggleFlag();
        }
    };

    private View.OnClickListener headerClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showHeaderPopup(v);
        }
    };

    /**
     * Adds this thread's id to the clear parameters so that only the push notifications for this
     * thread are reset.
     */
    private static class ResetPushNotificationsEvent extends MailsAbstractFragment.BaseResetPushNotificationsEvent<ThreadMessagesFragment> {

        protected ResetPushNotificationsEvent(ThreadMessagesFragment owner) {
            super(owner);
        }

        @Override
        protected void appendClearPushParams(ClearNotificationParams.Builder builder, CommonDataManager dataManager, ThreadMessagesFragment owner) {
            builder.setThreadId(owner.onMuteUnmuteUnavailable());
        }
    }

    /**
     * Puts loaded messages into the list adapter, then restores the edit selection; the restore
     * must run after the items exist.
     */
    private class ControllerCallback extends BaseAdvertisingFragment.AbstractControllerCallback {
        @Override
        public void onDataLoaded(Object result) {
            // The result is cast to MailItemsHolder, so any other result type throws a
            // ClassCastException here.
            onItemsLoaded((MailItemsHolder<MailMessage>) result);
        }

        public void onItemsLoaded(MailItemsHolder<MailMessage> items) {
            getMessagesAdapter().setItems(items.getItems());
            restoreEditState();
        }
    }

    /**
     * After a mail-level action, counts the thread's messages that are still in ordinary folders,
     * and closes the screen when none remain.
     */
    public static class GetThreadMessagesCountInOrdinaryFoldersEvent extends FragmentAccessEvent<ThreadMessagesFragment, EmptyCallHandler> {
        private static final long serialVersionUID = 8798238734050612092L;
        /**
         * Holds Integer.MAX_VALUE until access() stores the real count, and that value never
         * matches the zero check.
         */
        private int count = Integer.MAX_VALUE;

        /**
         * Transient because Intent is Parcelable, not Serializable; after deserialization it is
         * null and the undo branch is skipped.
         */
        private final transient Intent undoIntent;

        public GetThreadMessagesCountInOrdinaryFoldersEvent(ThreadMessagesFragment owner, Intent undoIntent) {
            super(owner);
            this.undoIntent = undoIntent;
        }

        @Override
        public void access(AccessCallBackHolder accessCallBackHolder) throws AccessibilityException {
            String threadId = getOwnerOrThrow().onMuteUnmuteUnavailable();
            count = getDataManagerOrThrow().getContentProvider().getThreadsDao()
                    .getMessagesCountInOrdinaryFolders(accessCallBackHolder, threadId);
            log.d("GetThreadMessagesCountInOrdinaryFoldersEvent count = " + count);
            // The finish check runs only while the fragment is resumed or when the result carries
            // an undo extra. For example, a count of 0 with the fragment paused and no undo extra
            // leaves the screen open.
            if ((getOwnerOrThrow().isResumed() || hasUndoExtra(undoIntent))) {
                if (count == 0) {
                    getOwnerOrThrow().getActivity().finish();
                    log.d("GetThreadMessagesCountInOrdinaryFoldersEvent call activity finish. Intent = " + undoIntent);
                    // After the activity finishes, an undo token from the result is handed on to
                    // the main screen so the action can still be undone.
                    if (undoIntent != null) {
                        getOwnerOrThrow().handleUndo(undoIntent);
                    }
                }
            }
            // Reported complete whether or not the activity was finished.
            onEventComplete();
        }

        private boolean hasUndoExtra(Intent undoIntent) {
            return undoIntent != null && this.undoIntent.hasExtra("extra_undo");
        }

        @Override
        protected EmptyCallHandler getCallHandler(ThreadMessagesFragment owner) {
            return new EmptyCallHandler();
        }
    }

    @Override
    public DataManager provideDataManager() {
        return super.getDataManager();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Records the open thread in the data manager at creation; this needs the arguments that
        // newInstance sets.
        getDataManager().setOpenedThreadId(getThreadModel().getMailThreadId());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Both controllers take the fragment, and the analytics listener also needs the context,
        // so they are created once the activity exists.
        editModeController = new EditModeThreadHeaderController(this);
        threadActionListener = AnalyticsThreadActionListener.createForHeader(getContext(), this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume asks for this thread's push notifications to be cleared.
        getAccessor().access(new ResetPushNotificationsEvent(this));
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected String getStatisticName() {
        return MailBoxFolder.getStatisticName(getThreadModel().getFolderId());
    }

    /**
     * The supported way to create the fragment. getThreadModel reads "thread_model" from the
     * arguments and throws a NullPointerException if no arguments were set.
     */
    public static ThreadMessagesFragment newInstance(ThreadModel threadModel) {
        Bundle b = new Bundle();
        b.putParcelable("thread_model", threadModel);

        ThreadMessagesFragment fragment = new ThreadMessagesFragment();
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public TransitionDetachableFactory createTransitionFactory() {
        return new TransitionDetachableFactory.ThreadMessagesFactory<>();
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        // The observer is registered through getMessagesController() here and unregistered in
        // onDestroyView, so the two calls must stay paired.
        final View fragment = super.onCreateView(inflater, container, savedInstanceState);
        registerAdapterDataObserver2(adapterDataObserver);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The toolbar manager is set up before super.onViewCreated, so any base-class use of
        // getToolbarManager() during view setup sees a configured manager.
        toolbarManager = CastUtils.castTo(getActivity(), ToolbarManagerResolver.class).getToolbarManager();
        toolbarManager.setUp();
        toolbarManager.setRightMargin(CastUtils.castTo(getActivity(), CustomToolbarResolver.class).getToolbarConfiguration().getRightMargin());
        toolbarManager.setTopPadding();
        super.onViewCreated(view, savedInstanceState);
        getMessagesController();
        setupRefreshListener();
        // On a fresh start the title is empty; after recreation, the action-bar title saved in
        // onSaveInstanceState is used again.
        setupCustomTitle(getTitleFromBundle(savedInstanceState));
        setHasOptionsMenu(true);
        isRealSelectAll();
        registerEventListener();
        getRecyclerView().setTag(R.id.threads_recycler_tag_key, true);
        // Built after the toolbar manager is ready and after setHasOptionsMenu;
        // onCreateOptionsMenu inflates the resulting actionMenu.
        initActionMenu();
    }

    @Override
    protected void updateNavigationIcon() {
        if (getActivity() instanceof NavigationIconSetter) {
            // The icon resource comes from the toolbar theme configuration, so it matches the icon
            // that onCreateOptionsMenu sets.
            int icon = toolbarManager.getConfiguration().getNavigationIconRes();
            ((NavigationIconSetter) getActivity()).setNavigationIcon3(AppCompatResources.getDrawable(getActivity(), icon));
        }
        super.updateNavigationIcon();
    }

    private void initActionMenu() {
        final Configuration configuration = ConfigurationRepository.from(getContext()).getConfiguration();
        // The factory gets the pane layout, so two-pane screens can get a different toolbar menu.
        boolean hasTwoPanes = SlideStackActivity.hasTwoPanes(getResources());
        ThreadActionListener analyticsThreadActionListener = AnalyticsThreadActionListener.createForToolbar(getContext(), this);
        actionMenu = new ActionMenuFactory().createMessagesInThreadToolbar(getDataManager(), analyticsThreadActionListener, configuration, hasTwoPanes);
    }

    private void registerEventListener() {
        ThreadModel threadModel = getThreadModel();
        // Subscribes this fragment for this folder and thread; updates arrive in
        // onRepresentationLoaded and onCountLoaded.
        Locator.from(getContext()).locate(EventFactory.class).registerRepresentationReceiver(this, threadModel.getFolderId(), threadModel.getMailThreadId());
    }

    /**
     * Returns an empty string when there is no saved state. Otherwise it returns the value under
     * "ab_title", which is null if that key was never saved.
     */
    private String getTitleFromBundle(@Nullable Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return "";
        }

        return savedInstanceState.getString("ab_title");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        final ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        // Requires an AppCompatActivity whose support action bar has a non-null title; the string
        // is read back by getTitleFromBundle.
        outState.putString("ab_title", actionBar.getTitle().toString());
        super.onSaveInstanceState(outState);
    }

    @Override
    protected BaseMessagesController<?, ?, ?> createMessagesController() {
        BaseMessagesController<?, ?, ?> controller = createController();
        controller.getMessagesAdapter().setActionsFactory(getActionsFactory());
        if (controller.getMessagesAdapter() instanceof MailItemsAdapter) {
            ((MailItemsAdapter) controller.getMessagesAdapter()).setExternalClickListener(this);
        }
        // Casts the fragment itself, so it must implement BannerActionsFactory, directly or
        // through a superclass, or a ClassCastException is thrown.
        getEventsService().dispatchSetupBannerActionsFactory((BannerActionsFactory) this);
        getEventsService().setBannersClickListener(new BaseAdvertisingFragment.BannersClickListener());
        return controller;
    }

    private BaseMessagesController<?, ?, ?> createController() {
        BaseMessagesController<?, ?, ?> controller;
        controller = new ThreadMessagesController(this,
                getSwipeRefresh(),
                new ControllerCallback(),
                this,
                new EditModeMailsInThreadController(this),
                getThreadModel(),
                this, CastUtils.castTo(getActivity(), FastReplyResolver.class), getPaymentPresenterFactory());
        // The header adapter comes from the controller's recycler setup, and its overflow, unread
        // and flag buttons are wired to the listeners above.
        headerAdapter = ((ThreadMessagesController) controller).createRecyclerView();
        headerAdapter.setOverflowClickListener(headerClickListener);
        headerAdapter.setUnreadClickListener(markUnreadClickListener);
        headerAdapter.setFlagClickListener(flagClickListener);

        return controller;
    }

    private ThreadModel getThreadModel() {
        // Read from the arguments every time, so a model stored by onRepresentationLoaded is seen
        // at once.
        return getArguments().getParcelable("thread_model");
    }

    public void registerAdapterDataObserver2(RecyclerView.AdapterDataObserver observer) {
        getMessagesController().getMessagesAdapter().registerAdapterDataObserver(observer);
    }

    public void unregisterAdapterDataObserver2(RecyclerView.AdapterDataObserver observer) {
        getMessagesController().getMessagesAdapter().unregisterAdapterDataObserver(observer);
    }

    /**
     * Returns the current thread id; every thread action and the push-clearing event use it.
     */
    public String onMuteUnmuteUnavailable() {
        return getThreadModel().getMailThreadId();
    }

    private long getThreadFolderId() {
        return getThreadModel().getFolderId();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.thread_messages_fragment;
    }

    @Override
    public String buildTitle(int priority, int hidden) {
        // The title is the hidden value as text, and priority is ignored; for example,
        // buildTitle(3, 12) returns "12".
        return String.valueOf(hidden);
    }

    @Override
    protected boolean isEditAllowed() {
        return false;
    }

    @Override
    protected AdLocation getAdLocation() {
        // Ads are chosen by the folder id of the thread being shown.
        return AdLocation.forThread(getThreadFolderId());
    }

    /**
     * Returns the adapter's current messages, or a new empty list once the view is gone; the cast
     * to a MailMessage list is unchecked.
     */
    public List<MailMessage> onPushFiltersChanged() {
        if (getView() == null) {
            return new ArrayList<>();
        }
        return (List<MailMessage>) getMessagesController().getMessagesAdapter().getItems();
    }

    /**
     * Opens the main mail screen, chosen by whether the portal is enabled, and passes it the undo
     * token. It clears activities above that screen and skips the animation. The extra is then
     * removed from the source intent so the same undo is not started twice.
     */
    private void handleUndo(Intent data) {
        if (data.hasExtra("extra_undo")) {
            Intent i = new Intent();
            PortalManager portalManager = Locator.locate(getActivity(), PortalManager.class);
            if (getActivity() != null) {
                if (portalManager.isPortalEnabled()) {
                    i.setClass(getActivity(), MailPortalActivity.class);
                } else {
                    i.setClass(getActivity(), SlideStackActivity.class);
                }
                i.putExtra("extra_undo", data.getStringExtra("extra_undo"));
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(i);
                data.removeExtra("extra_undo");
            }
        }
    }

    @Override
    public void handleActivityResult(RequestCode requestCode, int resultCode, Intent data) {
        // A successful spam, move, remove or archive of the whole thread closes this screen. An
        // undo extra in the result is passed on.
        if (resultCode == Activity.RESULT_OK && isThreadActionRequest(requestCode)) {
            getActivity().finish();
            if (data != null) {
                handleUndo(data);
            }
        }
        // Mail-level results, including reading a mail, may have emptied the thread, so the
        // remaining count is checked; data may be null here.
        if (isMailRequest(requestCode)) {
            getAccessor().access(new GetThreadMessagesCountInOrdinaryFoldersEvent(this, data));
        }
        super.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onFolderLoaded(MailBoxFolder folder) {
        // The loaded folder is not used, and the title is reset to empty.
        setupCustomTitle("");
    }

    @Override
    protected ToolbarManager getToolbarManager() {
        return toolbarManager;
    }

    @Override
    protected void enableEditMode(EnablingEditModeReason reason, boolean animate) {
        super.enableEditMode(reason, animate);
        getMessagesController();
        // Header actions are turned off while messages are selected, and disableEditMode turns
        // them back on.
        headerAdapter.setActionsEnabled(false);
    }

    @Override
    protected void disableEditMode(DisablingEditModeReason reason, boolean animate) {
        super.disableEditMode(reason, animate);
        getMessagesController();
        headerAdapter.setActionsEnabled(true);
    }

    /**
     * True only when the code maps to spam, move, remove or archive and its entity is THREAD; for
     * example, a MOVE on a MAIL entity returns false.
     */
    public static boolean isThreadActionRequest(RequestCode requestCode) {
        EntityAction entityAction = EntityAction.from(requestCode);
        boolean isValidCode = entityAction == EntityAction.SPAM || entityAction == EntityAction.MOVE
                || entityAction == EntityAction.REMOVE || entityAction == EntityAction.ARCHIVE;
        EntityAction.Entity entity = EntityAction.getEntity(requestCode);
        final boolean isValidEntity = entity == EntityAction.Entity.THREAD;
        return isValidCode && isValidEntity;

    }

    public static boolean isMailRequest(RequestCode requestCode) {
        // True for any code whose entity is MAIL, and also for READ_MAIL whatever its entity.
        return EntityAction.getEntity(requestCode) == EntityAction.Entity.MAIL || requestCode == RequestCode.READ_MAIL;
    }

    /**
     * Closes the activity on a count of zero, but only while attached and resumed; a count that
     * arrives while paused is ignored.
     */
    private void finishIfEmpty(int count) {
        FragmentActivity activity = getActivity();
        if (activity != null && isResumed()) {
            if (count == 0) {
                activity.finish();
            }
        }
    }

    /**
     * The primary, secondary, dismiss and onRefresh2 callbacks map to deleting, archiving, moving
     * and marking as spam this one thread.
     */
    @Override
    public void onPrimaryAction() {
        editModeController.deleteThreads(getThreadFolderId(), new String[]{onMuteUnmuteUnavailable()});
    }

    @Override
    public void onSecondaryAction() {
        editModeController.archiveThread(onMuteUnmuteUnavailable());
    }

    @Override
    public void onDismiss() {
        editModeController.moveThreads(Collections.emptyList(), new String[]{onMuteUnmuteUnavailable()});
    }

    @Override
    public void onRefresh2() {
        editModeController.spamThread(onMuteUnmuteUnavailable());
    }

    public void onAdsLoadError() {
        // Reads the stored model each time, so the toggle reflects the latest representation
        // received.
        if (getThreadModel().isUnread()) {
            markAsRead();
        } else {
            markAsUnread();
        }
    }

    @Override
    public void toggleFlag() {
        if (getThreadModel().isFlagged()) {
            clearFlag();
        } else {
            setFlag();
        }
    }

    /**
     * UNREAD_SET marks the thread unread and UNREAD_UNSET marks it read; FLAG_SET and FLAG_UNSET
     * below work the same way for the flag.
     */
    private void markAsUnread() {
        editModeController.markThreads(MarkOperation.UNREAD_SET, new String[]{onMuteUnmuteUnavailable()});
    }

    private void markAsRead() {
        editModeController.markThreads(MarkOperation.UNREAD_UNSET, new String[]{onMuteUnmuteUnavailable()});
    }

    private void clearFlag() {
        editModeController.markThreads(MarkOperation.FLAG_UNSET, new String[]{onMuteUnmuteUnavailable()});
    }

    public void setFlag() {
        editModeController.markThreads(MarkOperation.FLAG_SET, new String[]{onMuteUnmuteUnavailable()});
    }

    public void showHeaderPopup(View anchor) {
        // Opens the popup under the anchor, moved down by the thread_header_popup_y_offset
        // dimension.
        new ThreadHeaderPopupWindow(getActivity(), threadActionListener).showAsDropDown(anchor, 0, getResources().getDimensionPixelSize(R.dimen.thread_header_popup_y_offset));
    }

    @Override
    protected void markSelected(MarkOperation operation, String source) {
        super.markSelected(operation, source);
        // Each quick-action override first lets the base class perform the action, then reports it
        // to analytics with the selected folders and this folder's analytics name.
        MailAppDependencies.analytics(getContext()).quickActionMarkThread(getSelectedFolders(), getFolderAnalyticsName(), operation.getNameForLogger());
    }

    @Override
    protected void moveSelected(String source) {
        super.moveSelected(source);
        MailAppDependencies.analytics(getContext()).quickActionMoveThread(getSelectedFolders(), getFolderAnalyticsName());
    }

    @Override
    protected void trashSelected(String source) {
        super.trashSelected(source);
        MailAppDependencies.analytics(getContext()).quickActionMoveToBinThread(getSelectedFolders(), getFolderAnalyticsName());
    }

    @Override
    protected void deletePermanently(String source) {
        super.deletePermanently(source);
        MailAppDependencies.analytics(getContext()).quickActionDeleteThread(getSelectedFolders(), getFolderAnalyticsName());
    }

    @Override
    protected void markNotSpam(String source) {
        super.markNotSpam(source);
        MailAppDependencies.analytics(getContext()).quickActionMarkNoSpamThread(getSelectedFolders(), getFolderAnalyticsName());
    }

    @Override
    protected void markSpam(String source) {
        super.markSpam(source);
        MailAppDependencies.analytics(getContext()).quickActionMarkSpamThread(getSelectedFolders(), getFolderAnalyticsName());
    }

    @Override
    public void onQuickActionsOpened(QuickActionsAdapter.QaHolder holder) {
        super.onQuickActionsOpened(holder);
        // Only quick actions opened on the header row are reported; message rows are not.
        boolean headerHolder = getMessagesAdapter().isHeaderHolder(holder);
        if (headerHolder) {
            MailAppDependencies.analytics(getContext()).sendQuickActionsOpenedAnalytics(getSelectedFolders(), getFolderAnalyticsName());
        }
    }

    @Override
    public void onRepresentationLoaded(ThreadModel representation) {
        // Overwrites the stored model so later getThreadModel calls, including the read and flag
        // toggles, see the new state, then refreshes the header.
        getArguments().putParcelable("thread_model", representation);
        headerAdapter.setThreadModel(representation);
    }

    @Override
    public void onCountLoaded(int count) {
        finishIfEmpty(count);
    }

    /**
     * Built by initActionMenu in onViewCreated and used by the options menu; it is null before
     * that.
     */
    private ActionMenu actionMenu;
    /**
     * Assigned in onViewCreated before the base class's view setup runs, and returned by
     * getToolbarManager.
     */
    private ToolbarManager toolbarManager;

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // In edit mode only the base class menu is built. Otherwise the thread action menu is
        // inflated with theme icons and the navigation icon is tinted.
        if (!isEditMode()) {
            final ThemeToolbarConfiguration configuration = toolbarManager.getConfiguration();
            final MenuActionIcons icons = configuration.getMenuActionIcons();
            final int iconColor = configuration.getMenuIconColor(false);
            new ActionMenuInflater(icons).inflate(actionMenu, menu, iconColor);
            int icon = configuration.getNavigationIconRes();
            Drawable drawable = AppCompatResources.getDrawable(getActivity(), icon);
            // getDrawable can return null, and then tinting is skipped but the null is still
            // passed to the setter.
            if (drawable != null) {
                drawable.setTint(configuration.getNavigationIconTint(false));
            }
            if (getActivity() instanceof NavigationIconSetter) {
                ((NavigationIconSetter) getActivity()).setNavigationIcon3(drawable);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Outside edit mode the action menu handles the id first. If it does not handle the id, or
        // if edit mode is on, the base class gets the item. && binds tighter than ||.
        return !isEditMode() && actionMenu.performAction(item.getItemId()) || super.onOptionsItemSelected(item);
    }

    @Override
    public boolean canHandleAction() {
        // Answers from the header adapter's current model, which onRepresentationLoaded keeps
        // updated.
        return headerAdapter.getThreadModel().isFlagged();
    }

    @Override
    public void onAttachIdLoaded(MailMessageContent message, String fileId, int index) {
        // Attachment updates are passed on to the header adapter with the message and attachment
        // index unchanged.
        headerAdapter.onAttachIdUpdated(message, fileId, index);
    }

    @Override
    public void onAttachInfoLoaded(MailMessageContent message, AttachInformation attachInfo, int index) {
        headerAdapter.onAttachInfoUpdated(message, attachInfo, index);
    }

    @Override
    public void onAttachLoadError() {
        headerAdapter.onHide();
    }

    @Override
    public void onDestroyView() {
        headerAdapter.onShow();
        // Removes the observer registered in onCreateView before the base class tears down the
        // view.
        unregisterAdapterDataObserver2(adapterDataObserver);
        super.onDestroyView();
    }

	/**
	 * The presenter factory the thread's messages adapter builds its rows' presenters with.
	 */
	public ru.pelraro.presenter.PresenterFactory getAdapterDelegate() {
		return getPresenterFactory();
	}
}
