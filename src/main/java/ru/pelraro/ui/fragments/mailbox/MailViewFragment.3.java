package ru.pelraro.ui.fragments.mailbox;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.util.StateSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;
import androidx.core.content.ContextCompat;
import androidx.loader.app.LoaderManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.my.mail.R;
import com.nobu_games.android.view.web.MailMessageContainer;
import com.nobu_games.android.view.web.MailWebView;
import com.nobu_games.android.view.web.ScrollRegistry;

import ru.pelraro.MailApplication;
import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.data.entities.AdLocation;
import ru.pelraro.logic.content.FragmentAccessEvent;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.content.impl.MessageReadDurationEvaluator;
import ru.pelraro.logic.event.LoadHeaderInfoEvent;
import ru.pelraro.logic.header.HeaderInfo;
import ru.pelraro.ui.ToolbarAnimatorFactory;
import ru.pelraro.ui.attachmentsgallery.browser.FileSaver;
import ru.pelraro.ui.datepicker.DateTimePickerDialog;
import ru.pelraro.ui.fragments.AbstractWebViewHandlerFragment;
import ru.pelraro.ui.fragments.adapter.AttachmentsAdapter;
import ru.pelraro.ui.fragments.adapter.ReadEmailBannerBinder;
import ru.pelraro.ui.fragments.mailbox.fastreply.FastReplyPresenter;
import ru.pelraro.ui.fragments.mailbox.mutations.MailViewMutationHost;
import ru.pelraro.ui.fragments.mailbox.plates.AbstractPlateDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.FragmentPaymentPlatesDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.moneta.MonetaViewDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.receipt.ReceiptViewDelegate;
import ru.pelraro.ui.fragments.mailbox.promodialog.DialogPromoManager;
import ru.pelraro.ui.fragments.utils.ViewHidingHelper;
import ru.pelraro.ui.fragments.view.BubblePopupWindow;
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarManager;
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarManagerResolver;
import ru.pelraro.ui.readmail.MailViewListener;
import ru.pelraro.ui.webview.WebEventsInterface;
import ru.pelraro.uikit.animation.ToolBarAnimator;
import ru.pelraro.uikit.dialog.ProgressDialog;
import ru.pelraro.uikit.view.CheckableImageView;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.util.push.ClearNotificationParams;
import ru.pelraro.util.push.NotificationHandler;
import ru.pelraro.utils.CastUtils;
import ru.pelraro.view.letterview.LetterView;

@LogConfig(logLevel = Level.D, logTag = "MailViewFragment")
public class MailViewFragment extends AbstractWebViewHandlerFragment implements
        LoaderManager.LoaderCallbacks,
        MailWebView.ActionModeListener,
        LoadHeaderInfoEvent.Receiver,
        FileSaver,
        DateTimePickerDialog.DateTimePickerObserver,
        AttachmentsAdapter.OnAttachClickListener,
        AmpBridge.AmpLoadingListener,
        ContentImagesView,
        GetMessageEventCallback,
        MailFooterConfiguration.MailFooterContainer,
        MailFooterState.FooterBroker,
        MailMessageContentProvider,
        MessageRenderStatusListener,
        Replyable,
        SubmitHandlerListener,
        ToolbarPromoManager.MailView,
        FastReplyPresenter.SmartReplyLoadedListener,
        MailViewMutationHost,
        AbstractPlateDelegate.PlateOwner,
        AbstractPlateDelegate.PlateViewOwner,
        FragmentPaymentPlatesDelegate.Listener,
        MonetaViewDelegate.MessageCategoryProvider,
        ReceiptViewDelegate.AttachOwner,
        DialogPromoManager.MailView,
        BubblePopupWindow.BubbleActionsListener,
        WebEventsInterface.AmpListener {

    private static class DfpContainer {
        private final PublisherAdView adView;
        private final ViewGroup container;

        DfpContainer(Context context, PublisherAdView adView) {
            this.adView = adView;
            // The container is inflated with no parent, so attributes that depend on a parent in
            // its root element are not applied at this point. addView in attachBanner throws if
            // the ad view already has a parent, so each ad view can be wrapped only once.
            this.container = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.google_dfp_banner_container, null);
            attachBanner();
        }

        private void attachBanner() {
            // The banner takes the container's full width, and its height follows the ad's own
            // size.
            adView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            container.addView(adView);
        }

        ViewGroup getContainer() {
            return container;
        }

        PublisherAdView getAdView() {
            return adView;
        }
    }

    private static final Log log = Log.getLog(MailViewFragment.class);

    private LinearLayout contentLayout;
    private RelativeLayout fromAddressBlock;
    private ViewGroup topAdContainer;
    private MailViewImagePresenter imagePresenter;

    private CheckableImageView flagButton;
    private CheckableImageView checkableImage;
    private LetterView letterView;
    private ViewGroup bottomContainer;
    private LinearLayout bottomLayout;
    private View retryView;
    private View accessDeniedBlock;
    private View contentView;
    private TextView headerTextView;
    private TextView attachCountLabel;
    private View footerContainer;
    private View messageContainerView;
    private View contentPanel;
    private ToggleButton toggleButton;
    private HeaderInfo headerInfo;
    private CommonDataManager dataManager;
    private View attachCounterView;
    private MailWebView webView;
    private MailMessageContainer messageContainer;
    private TextView dateView;

    private View contentView2;
    private ProgressDialog progressDialog;
    private MailViewListener mailViewListener;
    private View imagesButtonView;
    private RecyclerView recyclerView;
    private ViewGroup container;
    private DfpContainer dfpContainer;

    private SaveToCloudConfiguration saveToCloudConfiguration = new SaveToCloudConfiguration();
    private State state = State.INITIALIZATION_STARTED;
    private State pendingState = null;
    private ToolbarManager toolbarManager;
    private boolean ampEnabled;
    private ViewHidingHelper viewHidingHelper;
    private ToolBarAnimator toolBarAnimator;
    private ToolBarAnimator.ShowRule showRule;
    private MailFooterConfiguration<FooterSections> footerConfiguration;
    private ScrollRegistry scrollRegistry = new ScrollRegistry();
    private ReadDurabilityDelegate readDurabilityDelegate = new ReadDurabilityDelegate();

    private ReadEmailAdBannerStorage adBannerStorage = new ReadEmailAdBannerStorage();

    private ReadEmailBannerBinder bannerBinder;

    private boolean isHeaderLoaded = false;

    private View.OnClickListener collapseImagesListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            requestMessage(false);
        }
    };
    private View.OnClickListener enterPasswordClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            requestMessage(true);
        }
    };
    private View.OnClickListener showImagesClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            MailAppDependencies.analytics(getContext()).showImagesBtnPressed(getLoadingPolicyFactory().toString());
            imagePresenter.showImages();
        }
    };

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
        log.d(System.currentTimeMillis() + " onCreateView start");
        View view = inflater.inflate(getContainerLayoutId(), group, false);
        // The tag holds the message id's int hash widened to Long, so different ids can share a
        // tag. headerInfo must already be set from the arguments, or this dereference fails.
        view.setTag(R.id.tag_item_id, Long.valueOf(headerInfo.getMailMessageId().hashCode()));

        container = (ViewGroup) inflater.inflate(R.layout.mailview_header, null);
        bottomLayout = (LinearLayout) container.findViewById(R.id.notice_container);
        bottomContainer = container.findViewById(R.id.payment_plate_container);
        contentPanel = inflater.inflate(R.layout.mailview_toggle_view, null);
        messageContainer = (MailMessageContainer) view.findViewById(R.id.mailbox_mailmessage_content_view);
        messageContainer.setScrollListener(scrollRegistry);
        messageContainer.setNeedDrawBody(true);
        imagesButtonView = container.findViewById(R.id.show_images_layout);
        imagesButtonView.setVisibility(View.GONE);
        imagesButtonView.setOnClickListener(showImagesClickListener);
        toolbarManager = CastUtils.cast(requireActivity(), ToolbarManagerResolver.class).getToolbarManager();
        updateNavigationIcon();
        webView = messageContainer.getWebView();
        webView.initBackground(getContext(), getDarkThemeEnabled());
        // JavaScript interfaces are only exposed to pages loaded after they are added, so both
        // bridges are registered before any content goes into the web view. The second argument is
        // the global name that page scripts use to reach the bridge.
        webView.addJavascriptInterface(new MessageRenderJsBridge(this), "MessageRenderJsBridge");
        webView.addJavascriptInterface(new SubmitHandlerJsBridge(this, getMailApplicationContext()), "SubmitHandlerJsBridge");
        webView.addActionModeListener(this);
        final MailWebView.ActionModeListener layoutActionModeListener;
        // The hosting activity also gets text-selection action-mode callbacks, but only if it
        // implements the listener.
        if (getActivity() instanceof MailWebView.ActionModeListener) {
            layoutActionModeListener = (MailWebView.ActionModeListener) getActivity();
        } else {
            layoutActionModeListener = null;
        }
        if (layoutActionModeListener != null) {
            webView.addActionModeListener(layoutActionModeListener);
        }

        // The web view starts invisible, and this method never makes it visible.
        webView.setVisibility(View.INVISIBLE);
        setupWebView();

        // The header view is handed to the message container first. updateHeaderPadding below pads
        // it, and it has no effect while mailViewListener is still null.
        messageContainer.setHeader(container);
        updateHeaderPadding(false);
        footerContainer = container.findViewById(R.id.progress_bar);
        messageContainerView = container.findViewById(R.id.retry_block);
        contentView = container.findViewById(R.id.retry);
        contentView.setOnClickListener(collapseImagesListener);
        accessDeniedBlock = container.findViewById(R.id.access_denied_block);
        accessDeniedBlock.findViewById(R.id.enter_password).setOnClickListener(enterPasswordClickListener);
        retryView = container.findViewById(R.id.unable_to_load_message);
        attachCountLabel = container.findViewById(R.id.mailbox_attach_count_label);
        attachCounterView = container.findViewById(R.id.mailbox_mailcontent_attachcounter_view);
        headerTextView = container.findViewById(R.id.mailbox_mailmessage_content_theme);
        dateView = container.findViewById(R.id.mailbox_mailmessage_content_date);
        flagButton = container.findViewById(R.id.mailbox_mailmessage_content_flagged);
        flagButton.setImageDrawable(createFlagIcon(requireContext()));
        flagButton.setOnClickListener(new ToggleFlagUnflagListener());
        checkableImage = container.findViewById(R.id.mailbox_mailmessage_content_readed);
        checkableImage.setImageDrawable(createUnreadIcon(requireContext()));
        checkableImage.setOnClickListener(new ReadUnreadAction());
        toggleButton = contentPanel.findViewById(R.id.toggle_btn);
        toggleButton.setEnabled(false);
        updateToggleWidth();
        contentLayout = container.findViewById(R.id.from_to_layout);

        // The header layout is attached into contentLayout here, so the from-address lookup on the
        // next line has to stay after this inflate.
        inflater.inflate(getHeaderLayoutId(), contentLayout, true);
        fromAddressBlock = contentLayout.findViewById(R.id.from_addr_block_container);
        topAdContainer = container.findViewById(R.id.read_msg_ad_block);
        // This first bind uses the header passed in the arguments. renderLoadedMessage binds again
        // from the loaded content, with true as the second argument.
        bindHeader(headerInfo, false);

        recyclerView = container.findViewById(R.id.attachments_gallery);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);

        if (isLoaderActive()) {
            initMessageLoader();
        }
        log.d(System.currentTimeMillis() + " onCreateView finish");
        // The state advances only from INITIALIZATION_STARTED. If the view is recreated after the
        // state has moved on, the state is not reset.
        if (state == State.INITIALIZATION_STARTED) {
            applyState(State.INITIALIZATION_FINISHED);
        }

        footerConfiguration = new MailFooterConfiguration<>(requireActivity(), this);
        scrollRegistry.register(ScrollRegistry.Position.MESSAGE_SHOWED, new MessageViewedAnalyticsScrollListener());
        initDfpContainer();
        return view;
    }

    /**
     * StateListDrawable uses the first state set that matches, so the order is a rule: checked and
     * enabled, then checked (so checked but disabled), then enabled (so unchecked and enabled),
     * and the wildcard last for unchecked and disabled. mutate() gives each copy its own state, so
     * tinting one copy does not retint the others loaded from the same resource.
     */
    public static Drawable createUnreadIcon(Context context) {
        StateListDrawable drawable = new StateListDrawable();
        Drawable checkedEnabledDrawable = context.getDrawable(R.drawable.ic_unread_checked).mutate();
        checkedEnabledDrawable.setTint(ContextCompat.getColor(context, R.color.contrast_primary));
        drawable.addState(new int[] {android.R.attr.state_checked, android.R.attr.state_enabled}, checkedEnabledDrawable);

        Drawable checkedDrawable = context.getDrawable(R.drawable.ic_unread_checked).mutate();
        checkedDrawable.setTint(ContextCompat.getColor(context, R.color.contrast_primary_disabled));
        drawable.addState(new int[] {android.R.attr.state_checked}, checkedDrawable);

        Drawable normalDrawable = context.getDrawable(R.drawable.ic_unread_normal).mutate();
        normalDrawable.setTint(ContextCompat.getColor(context, R.color.icon_secondary));
        drawable.addState(new int[] {android.R.attr.state_enabled}, normalDrawable);

        Drawable disabledDrawable = context.getDrawable(R.drawable.ic_unread_normal).mutate();
        disabledDrawable.setTint(ContextCompat.getColor(context, R.color.icon_secondary_disabled));
        drawable.addState(StateSet.WILD_CARD, disabledDrawable);
        return drawable;
    }

    /**
     * Same four-state scheme and order as createUnreadIcon. Only the icons and the checked tint
     * colours differ.
     */
    public static Drawable createFlagIcon(Context context) {
        StateListDrawable drawable = new StateListDrawable();
        Drawable checkedEnabledDrawable = context.getDrawable(R.drawable.ic_flag_checked).mutate();
        checkedEnabledDrawable.setTint(ContextCompat.getColor(context, R.color.ic_flag));
        drawable.addState(new int[] {android.R.attr.state_checked, android.R.attr.state_enabled}, checkedEnabledDrawable);

        Drawable checkedDrawable = context.getDrawable(R.drawable.ic_flag_checked).mutate();
        checkedDrawable.setTint(ContextCompat.getColor(context, R.color.ic_flag_disabled));
        drawable.addState(new int[] {android.R.attr.state_checked}, checkedDrawable);

        Drawable normalDrawable = context.getDrawable(R.drawable.ic_flag_normal).mutate();
        normalDrawable.setTint(ContextCompat.getColor(context, R.color.icon_secondary));
        drawable.addState(new int[] {android.R.attr.state_enabled}, normalDrawable);

        Drawable disabledDrawable = context.getDrawable(R.drawable.ic_flag_normal).mutate();
        disabledDrawable.setTint(ContextCompat.getColor(context, R.color.icon_secondary_disabled));
        drawable.addState(StateSet.WILD_CARD, disabledDrawable);
        return drawable;
    }

    @Override
    protected void onLoadError() {
        super.onLoadError();
        // Any deferred state is dropped, so onResume cannot replace the error state with an older
        // pending one.
        pendingState = null;
        applyState(State.INITIALIZATION_ERROR);
    }

    private void updateHeaderPadding(boolean isTablet) {
        if (container != null && mailViewListener != null) {
            int padding = mailViewListener.getVisibilityForState(isTablet);
            container.setPadding(container.getPaddingLeft(), padding, container.getPaddingRight(), container.getPaddingRight());
            webView.requestLayout();
        }
    }

    /**
     * Created lazily and reused, so every caller shares one rule instance.
     */
    private ToolBarAnimator.ShowRule getShowRule() {
        if (showRule == null) {
            showRule = new ToolBarShowRule();
        }
        return showRule;
    }

    // Keeps the toggle wide enough for the longer of its "hide" and "show" labels.
    private void updateToggleWidth() {
        // The toggle's minimum width is its padding plus the wider of the two upper-cased labels.
        // For example, 16 + 16 padding with labels measuring 40 and 52 px gives 84. That way the
        // width does not jump when the label switches.
        int toggleWidth = (int) (toggleButton.getPaddingLeft() + toggleButton.getPaddingRight() + Math.max(toggleButton.getPaint().measureText(getString(R.string.mailbox_hide).toUpperCase()),
                toggleButton.getPaint().measureText(getString(R.string.mailbox_show).toUpperCase())));
        contentPanel.setMinimumWidth(toggleWidth);
    }

    /**
     * setInitialScale(1) asks for 1% zoom, the smallest there is. Together with the wide viewport
     * and overview mode, this makes a page first appear fitted to the screen width. Pinch zoom
     * stays on and the on-screen zoom buttons are hidden. Nothing is served from the HTTP cache.
     */
    public void configureWebView(WebView webView) {
        webView.setVerticalScrollBarEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        webView.setLongClickable(true);
        webView.setInitialScale(1);
        WebSettings settings = webView.getSettings();
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDisplayZoomControls(false);
        settings.setJavaScriptEnabled(true);
        settings.setLoadWithOverviewMode(true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        state.onViewCreated(this);
        super.onViewCreated(view, savedInstanceState);
    }

    public void finishActionMode() {
        if (webView != null) {
            webView.finishActionMode();
        }
    }

    /**
     * No-op without a header or message id. The notification is cleared only when the listener
     * reports the message's link as trusted.
     */
    protected void clearNotificationIfNeeded() {
        String mailMessageId = headerInfo == null ? null : headerInfo.getMailMessageId();
        if (mailMessageId == null) {
            return;
        }
        if (mailViewListener != null && mailViewListener.isLinkTrusted(mailMessageId)) {
            clearMessageNotification();
        }
    }

    public void clearMessageNotification() {
        String messageId = headerInfo == null ? null : headerInfo.getMailMessageId();
        if (messageId == null) {
            return;
        }
        // Clears the notification only for this one message in this header's account.
        ClearNotificationParams params = new ClearNotificationParams.Builder(headerInfo.getAccountName())
                .setMessageIds(headerInfo.getMailMessageId()).build();
        NotificationHandler.from(requireActivity()).clearNotification(params);
    }

    /**
     * With no arguments, the method only logs and the previous header stays. A header is replaced
     * only by a non-null one, and isHeaderLoaded only ever goes from false to true here.
     */
    private void readArguments() {
        final Bundle bundle = getArguments();
        if (bundle == null) {
            log.e("Mail view fragment invoked with null arguments");
            return;
        }
        HeaderInfo header = bundle.getParcelable("extra_mail_header_info");
        log.d("Header argument is '" + header);
        if (header != null) {
            headerInfo = header;
        }

        if (!isHeaderLoaded) {
            isHeaderLoaded = getArguments().getBoolean("extra_is_primary_fragment");
        }
    }

    public void startReadDurability() {
        readDurabilityDelegate.start();
    }

    /**
     * The timer is stopped only if it was started, so a duration is reported at most once per
     * start. It feeds both the message-leave event and the read event.
     */
    public void stopReadDurability() {
        if (readDurabilityDelegate.isStarted()) {
            reportMessageLeave(readDurabilityDelegate.stop());
        }
    }

    private void reportMessageLeave(long duration) {
        MailAppDependencies.analytics(getMailApplicationContext()).messageLeave(getAccount(), getMailMessageId(), duration);
        reportMessageRead(duration);
    }

    private void reportMessageRead(long duration) {
        MessageReadDurationEvaluator eventEvaluator = new MessageReadDurationEvaluator();
        String eventFormatedDuration = eventEvaluator.formatDuration(duration);
        // The read event is sent only when the evaluator does not abort, after it has formatted
        // the duration.
        if (!eventEvaluator.abort()) {
            MailAppDependencies.analytics(getMailApplicationContext()).messageViewRead(eventFormatedDuration);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        state.onPause(this);
        // No enter animation, with a fade-out on exit.
        getActivity().overridePendingTransition(0, R.anim.fade_out);
        // The message ad provider is released and the banner paused only when a DFP container was
        // created.
        if (dfpContainer != null) {
            releaseMessageAd();
            dfpContainer.getAdView().pause();
        }
    }

    private void releaseMessageAd() {
        ((MailApplication) getMailApplicationContext()).getDataManager().getAdsManager()
                .getAdsProvider(AdLocation.Type.MESSAGE)
                .release();
    }

    @Override
    public void onResume() {
        // A state change deferred while the fragment was paused is applied once, after the super
        // call, and then forgotten.
        state.onResume(this);
        super.onResume();
        if (pendingState != null) {
            applyState(pendingState);
            pendingState = null;
        }
        imagePresenter.resume();
        if (dfpContainer != null) {
            dfpContainer.getAdView().resume();
        }
        adBannerStorage.pauseAll();
    }

    protected void requestFolderPasswordCheck() {
        getAccessor().access(new FolderPasswordCheck(this, headerInfo.getFolderId()));
    }

    public void setupScrollListeners() {
        // No-op before the fragment is attached or before the content view exists. The activity
        // must implement ToolbarAnimatorFactory.
        if (getActivity() == null || messageContainer == null) {
            return;
        }
        toolBarAnimator = ((ToolbarAnimatorFactory) getActivity()).getToolBarAnimator();
        ToolBarAnimator.InnerScrollListenerDelegate innerScrollListenerDelegate = getInnerScrollListenerDelegate(getActivity());
        scrollRegistry.register(ScrollRegistry.Position.TOOLBAR, new MailMessageContainerOnScrollListener(getActivity(), innerScrollListenerDelegate));
        messageContainer.setClickListener(new MailMessageContainer.ClickListener() {
            @Override
            public void onClicked() {
                // Tapping the message content always brings the toolbar back.
                toolBarAnimator.show(true, true);
            }
        });
        messageContainer.setToolbarAnimator(toolBarAnimator);
    }

    public void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        log.d("onDestroy");
        imagePresenter.destroy();
        if (bannerBinder != null) {
            bannerBinder.render();
        }

        // On destroy, a timer that is still running reports only the read event, not the
        // message-leave event.
        if (readDurabilityDelegate.isStarted()) {
            reportMessageRead(readDurabilityDelegate.stop());
        }
    }

    @Override
    public void onDestroyView() {
        log.d("onDestroyView");
        dismissProgressDialog();
        // Stops data callbacks from reaching views that are being torn down.
        dataManager.removeListener(dataListener);
        if (webView != null) {
            // The web view is detached from its parent before destroy(). It is then nulled so that
            // finishActionMode and updateHeaderPadding callers see it as gone.
            if (webView.getParent() instanceof ViewGroup) {
                ((ViewGroup) webView.getParent()).removeView(webView);
            }
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
        this.viewHidingHelper = null;
        // Each plate delegate is cleared before the base class tears down the view.
        firstPlateDelegate.clear();
        plateDelegate.clear();
        thirdPlateDelegate.clear();
        fourthPlateDelegate.clear();
        fifthPlateDelegate.clear();
        super.onDestroyView();
    }

    private void renderLoadedMessage() {
        // Nothing is rendered until content has loaded and the header views exist. The order is:
        // header first, then attachments and the body event, with markMessageRead last.
        if (messageContent == null) {
            return;
        }
        if (headerTextView == null) {
            return;
        }
        log.d("loaded messageContent = " + messageContent.getId());
        bindHeader(buildHeaderInfo(messageContent), true);
        bindAttachments();
        dispatchContentEvent();
        toolbarPromoManager.updatePromo(buildMenu());
        markMessageRead();
    }

    public void markMessageRead() {
        // Only the current fragment marks its message read. Fragments created but not shown leave
        // it unread.
        if (isCurrentFragment()) {
            if (messageContent != null) {
                dataManager.markRead(messageContent);
            }
        }
    }

    public void onMessageShown() {
        applyFooterConfiguration();
        releaseBanner();
        if (isTopAdVisible()) {
            MailAppDependencies.analytics(getContext()).adsReadMsgView();
        }
    }

    private void dispatchContentEvent() {
        // The body is pushed only once isHeaderLoaded is set. AMP content goes through the
        // cookie-clearing event, and everything else gets the script-appending event with the
        // theme flag.
        if (!isHeaderLoaded || messageContent == null) {
            return;
        }
        FragmentAccessEvent event;
        if (ampEnabled) {
            event = new ClearWebViewCookiesEvent(this, messageContent.getAmpBody());
        } else {
            event = new AppendScriptToMessageEvent(this, getDarkThemeEnabled(), messageContent.getFormattedBodyHtml());
        }
        getAccessor().access(event);
    }

    private final class ReadUnreadAction implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // Clicks that arrive after the fragment detaches are ignored.
            if (getActivity() != null) {
                toggleReadState();
            }
        }
    }

    private final class ToggleFlagUnflagListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            if (getActivity() != null) {
                toggleFlagged();
            }
        }
    }

    public static class MailMessageContainerOnScrollListener implements ScrollRegistry.OnScrollListener {
        private final ToolBarAnimator.InnerScrollListener innerListener;

        public MailMessageContainerOnScrollListener(Context context, ToolBarAnimator.InnerScrollListenerDelegate delegate) {
            innerListener = new ToolBarAnimator.InnerScrollListener(context, delegate);
        }

        @Override
        public ScrollRegistry.ListenerState onScrolled(MailMessageContainer view, int dx, int dy) {
            innerListener.onScroll(dy);
            return ScrollRegistry.ListenerState.LISTENING;
        }
    }

    private class MessageViewedAnalyticsScrollListener implements ScrollRegistry.OnScrollListener {
        @Override
        public ScrollRegistry.ListenerState onScrolled(MailMessageContainer messageContainer, int dx, int dy) {
            if (analyticsEventListener != null) {
                // The position is estimated as the current Y plus this event's delta, e.g. 300 +
                // 20 = 320. Y is read from the fragment's container, while the maximum is read
                // from the container passed to the callback.
                final int scrollY = MailViewFragment.this.messageContainer.getScrollContainerY() + dy;
                final int maxScrollY = messageContainer.getMaxScrollContainerY();
                sendScrollEvents(scrollY, maxScrollY);
            }
            return ScrollRegistry.ListenerState.LISTENING;
        }
    }

    private class ToolBarShowRule implements ToolBarAnimator.ShowRule {
        @Override
        public boolean shouldShow() {
            // The toolbar is forced visible for any fragment that is not current. For the current
            // one, it is shown only when the content is scrolled away from both edges.
            return !isCurrentFragment() || (!isAtTop() && !isAtBottom());
        }

        public boolean isAtTop() {
            // "At top" means within one minimum toolbar height of the top. For example, with a 56
            // px minimum the view counts as at the top while Y < 56.
            return messageContainer.getScrollContainerY() < getMinToolbarHeight(messageContainer.getContext());
        }

        private int getMinToolbarHeight(Context context) {
            return context.getResources().getDimensionPixelSize(R.dimen.toolbar_min_height);
        }

        public boolean isAtBottom() {
            // "At bottom" means within one minimum toolbar height of the end. For example, with a
            // max scroll of 1000 and a 56 px minimum, the view counts as at the bottom once Y >
            // 944.
            return messageContainer.getMaxScrollContainerY()
                    - getMinToolbarHeight(messageContainer.getContext()) < messageContainer.getScrollContainerY();
        }
    }
}
