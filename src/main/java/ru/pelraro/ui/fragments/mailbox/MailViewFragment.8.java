package ru.pelraro.ui.fragments.mailbox;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Pair;
import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;

import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.my.mail.R;
import com.nobu_games.android.view.web.MailMessageContainer;
import com.nobu_games.android.view.web.MailWebView;
import com.nobu_games.android.view.web.ScrollRegistry;
import com.xiaofeng.flowlayoutmanager.FlowLayoutManager;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.data.entities.AdLocation;
import ru.pelraro.data.entities.AdsProvider;
import ru.pelraro.data.entities.AdvertisingBanner;
import ru.pelraro.data.entities.AdvertisingParameters;
import ru.pelraro.data.entities.Attach;
import ru.pelraro.data.entities.AttachLink;
import ru.pelraro.data.entities.AttachMoney;
import ru.pelraro.data.entities.BannersContent;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.data.entities.SmartReply;
import ru.pelraro.data.entities.SmartReplyInfo;
import ru.pelraro.googlepay.ui.bottomsheet.paymentmethod.PaymentMethod;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.AdsManager;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.FragmentAccessEvent;
import ru.pelraro.logic.content.MailFeature;
import ru.pelraro.logic.content.MailItemTransactionCategory;
import ru.pelraro.logic.content.MetaContact;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.event.LoadHeaderInfoEvent;
import ru.pelraro.logic.header.HeaderInfo;
import ru.pelraro.logic.plates.NotificationPromoPlate;
import ru.pelraro.ui.CurrentMailViewFragmentInterface;
import ru.pelraro.ui.attachmentsgallery.browser.FileSaver;
import ru.pelraro.ui.datepicker.DateTimePickerDialog;
import ru.pelraro.ui.fragments.AbstractWebViewHandlerFragment;
import ru.pelraro.ui.fragments.adapter.AttachmentsAdapter;
import ru.pelraro.ui.fragments.adapter.ReadEmailAdAdapter;
import ru.pelraro.ui.fragments.adapter.ReadEmailBannerBinder;
import ru.pelraro.ui.fragments.adapter.SmartReplyActionDelegate;
import ru.pelraro.ui.fragments.adapter.SmartReplyAdapter;
import ru.pelraro.ui.fragments.adapter.SpacingItemDecorator;
import ru.pelraro.ui.fragments.mailbox.fastreply.FastReplyMode;
import ru.pelraro.ui.fragments.mailbox.fastreply.FastReplyPresenter;
import ru.pelraro.ui.fragments.mailbox.menu.MailViewMenuBuilder;
import ru.pelraro.ui.fragments.mailbox.menu.Resolution;
import ru.pelraro.ui.fragments.mailbox.mutations.AbandonedCartViewMutation;
import ru.pelraro.ui.fragments.mailbox.mutations.CategoryViewMutation;
import ru.pelraro.ui.fragments.mailbox.mutations.FinesViewMutation;
import ru.pelraro.ui.fragments.mailbox.mutations.MailViewMutationHost;
import ru.pelraro.ui.fragments.mailbox.mutations.MobilesPaymentViewMutation;
import ru.pelraro.ui.fragments.mailbox.mutations.MonetaMutation;
import ru.pelraro.ui.fragments.mailbox.mutations.Mutation;
import ru.pelraro.ui.fragments.mailbox.mutations.NotificationFilterPromoMutation;
import ru.pelraro.ui.fragments.mailbox.mutations.ReceiptViewMutation;
import ru.pelraro.ui.fragments.mailbox.mutations.TaxiMutation;
import ru.pelraro.ui.fragments.mailbox.plates.AbstractPlateDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.FragmentPaymentPlatesDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.moneta.MonetaViewDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.receipt.ReceiptViewDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.taxi.TaxiDelegate;
import ru.pelraro.ui.fragments.mailbox.promodialog.DialogPromoManager;
import ru.pelraro.ui.fragments.view.BubblePopupWindow;
import ru.pelraro.ui.fragments.view.SmartReplyView;
import ru.pelraro.ui.reminder.LetterReminderDelegate;
import ru.pelraro.ui.webview.WebEventsInterface;
import ru.pelraro.uikit.dialog.ProgressDialog;
import ru.pelraro.uikit.view.CheckableImageView;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.view.letterview.LetterView;

@LogConfig(logLevel = Level.D, logTag = "MailViewFragment")
public class MailViewFragment extends AbstractWebViewHandlerFragment
        implements LoaderManager.LoaderCallbacks, MailWebView.ActionModeListener, LoadHeaderInfoEvent.Receiver, FileSaver,
        DateTimePickerDialog.DateTimePickerObserver, AttachmentsAdapter.OnAttachClickListener,
        AmpBridge.AmpLoadingListener, ContentImagesView, GetMessageEventCallback, MailFooterConfiguration.MailFooterContainer,
        MailFooterState.FooterBroker, MailMessageContentProvider, MessageRenderStatusListener,
        Replyable, SubmitHandlerListener, ToolbarPromoManager.MailView,
        FastReplyPresenter.SmartReplyLoadedListener, MailViewMutationHost, AbstractPlateDelegate.PlateOwner,
        AbstractPlateDelegate.PlateViewOwner, FragmentPaymentPlatesDelegate.Listener,
        MonetaViewDelegate.MessageCategoryProvider, ReceiptViewDelegate.AttachOwner, DialogPromoManager.MailView,
        BubblePopupWindow.BubbleActionsListener, WebEventsInterface.AmpListener {

    /**
     * Each footer section carries the delegate used to add its component. BLANK_FRAME supplies its
     * own BlankFrame delegate; every other section uses the Default one.
     */
    enum FooterSections implements AddFooterComponentDelegate.DelegateProvider {
        SMART_REPLY, CARD,
        DFP_AD_BAR,
        BOTTOM_AD_BAR, BLANK_FRAME(new AddFooterComponentDelegate.BlankFrame());

        private final AddFooterComponentDelegate mDelegate;

        FooterSections(AddFooterComponentDelegate valueResolver) {
            mDelegate = valueResolver;
        }

        FooterSections() {
            this(new AddFooterComponentDelegate.Default());
        }

        @Override
        public AddFooterComponentDelegate getDelegate() {
            return mDelegate;
        }
    }

    private static final Log log = Log.getLog(MailViewFragment.class);
    /**
     * Bound to the main looper, so runnables posted here run on the UI thread whichever thread
     * posts them.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private BannersContent bannersContent;
    private LinearLayout bottomLayout;
    private ViewGroup bottomContainer;
    private ViewGroup topAdContainer;
    private boolean bannerShown;
    private ReadEmailAdBannerStorage adBannerStorage = new ReadEmailAdBannerStorage();

    private AbstractPlateDelegate plateDelegate;

    private View ccAddrBlockTopDivider;
    private MailMessageContent messageContent;
    private Collection<Attach> attaches;
    private Collection<AttachLink> attachLinks;
    private HeaderInfo headerInfo;
    private boolean fromAddressFlag;
    private MailWebView webView;
    private LetterView letterView;
    private boolean adsEnabled;
    /**
     * Set only from onSmartReplyLoaded, and only when at least one reply arrived; it then copies
     * isDefault of the first reply.
     */
    private boolean reloadPending = false;
    private ProgressDialog progressDialog;
    private ToggleButton toggleButton;
    private ScrollRegistry scrollRegistry = new ScrollRegistry();
    private CheckableImageView checkableImage;
    private String from;
    private MetaContact metaContact;
    private RelativeLayout fromAddressBlock;
    private TextView headerTextView;
    private NotificationPromoPlate notificationPromoHelper;

    private MailMessageContainer messageContainer;
    private MailFooter mailFooter;
    private MailFooterConfiguration<FooterSections> footerConfiguration;
    private LetterReminderDelegate letterReminderDelegate;
    /**
     * Starts as an empty map so fillSurfaceParams can iterate it before any labels are set, adding
     * no parameters.
     */
    private Map<String, List<String>> messageLabels = Collections.emptyMap();
    private DfpContainer dfpContainer;
    private FragmentPaymentPlatesDelegate<MailViewFragment> paymentPlatesDelegate;
    private ReadEmailBannerBinder bannerBinder;
    private TaxiDelegate taxiDelegate;
    private SmartReplyActionDelegate<MailViewFragment> smartReplyActionDelegate;
    private Collection<AttachMoney> attachMoney = new ArrayList<>();

    private BannersContent bottomBanners;
    private CommonDataManager dataManager;
    private SaveToCloudConfiguration saveToCloudConfiguration = new SaveToCloudConfiguration();
    /**
     * The fragment always starts in INITIALIZATION_STARTED; applyState replaces it and
     * applyPendingState hands a later state to the current one.
     */
    private State state = State.INITIALIZATION_STARTED;
    private State pendingState = null;
    private AnalyticsProviderImpl analyticsProvider = new AnalyticsProviderImpl();
    private View.OnClickListener hideDetailsClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            MailViewFragment.this.setHeaderExpanded(false);
        }
    };
    private View.OnClickListener showDetailsClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            MailViewFragment.this.setHeaderExpanded(true);
        }
    };
    private View.OnClickListener showImagesClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The loading policy name is reported before the images are requested.
            MailAppDependencies.analytics(MailViewFragment.this.getContext())
                    .showImagesBtnPressed(MailViewFragment.this.getLoadingPolicyFactory().toString());
            MailViewFragment.this.imagePresenter.showImages();
        }
    };
    private SaveAsActionConfiguration saveAsActionConfiguration = new SaveAsActionConfiguration();

    @Override
    public boolean shouldShowNotificationPromo() {
        // The null checks run first, so shouldShow is reached only with an activity, a letter view
        // and message content present.
        return getActivity() != null && letterView != null && messageContent != null &&
                notificationPromoHelper.shouldShow(messageContent.getId(), messageContent.isNewsletter());
    }

    @Override
    public void showNotificationPromo() {
        // Assumes an attached activity; call only after shouldShowNotificationPromo returned true.
        LayoutInflater inflater = getActivity().getLayoutInflater();
        // With attachToRoot true, inflate returns fromAddressBlock itself, so the promo view is
        // looked up inside that block.
        final View promoView = inflater.inflate(R.layout.notification_filter_promo, fromAddressBlock, true)
                .findViewById(R.id.notification_promo_view);
        promoView.findViewById(R.id.close_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logContactNotificationClose();
                promoView.setVisibility(View.GONE);
                // Closing hides the view in place and resets the helper's state; the view stays in
                // the hierarchy.
                notificationPromoHelper.resetState();
            }
        });
        notificationPromoHelper.onImpression();
        logContactNotificationView();
    }

    private void logContactNotificationClose() {
        MailAppDependencies.analytics(getContext()).contactNotificationAction("close");
    }

    private void logContactNotificationView() {
        MailAppDependencies.analytics(getContext()).contactNotificationView();
    }

    private void reportSmartReplyOpened() {
        MailAppAnalytics analytics = MailAppDependencies.analytics(getContext());
        analytics.messageViewMessageWithSmartReplyOpened(isSmartReplyStage(), isSmartReplyVisible());
        // The stage event is sent only in addition to the general event, never on its own.
        if (isSmartReplyStage()) {
            analytics.messageViewMessageWithSmartReplyOpenedStage(isSmartReplyVisible());
        }
    }


    private boolean hasFastReplyMode() {
        // An activity that does not implement SmartReplyInterface counts as having no fast reply
        // mode.
        if (getActivity() instanceof SmartReplyInterface) {
            return ((SmartReplyInterface) getActivity()).getFastReplyMode() != FastReplyMode.NONE;
        }
        return false;
    }

    /**
     * Smart replies need a loaded message marked as smart reply, the feature switched on, and no
     * fast reply mode.
     */
    private boolean isSmartReplyAvailable() {
        return messageContent != null && messageContent.isSmartReply() &&
                dataManager.isFeatureEnabled(MailFeature.smartReplyFeature, getMailApplicationContext())
                && !hasFastReplyMode();
    }

    @Override
    public void onSmartReplyLoaded(String messageId, SmartReplyInfo smartReplyInfo) {
        List<SmartReply> smartReplies = smartReplyInfo.getReplies();
        // An empty reply list changes nothing: no footer section, no analytics and reloadPending
        // keeps its value.
        if (smartReplies.size() > 0) {
            reloadPending = smartReplies.get(0).isDefault();
            // The delegate must exist before createSmartReplyView, because the adapter built there
            // receives it.
            smartReplyActionDelegate = new SmartReplyActionDelegate<>(this, getHeaderInfo());
            View view = createSmartReplyView(extractReplyTexts(smartReplies));
            footerConfiguration.addComponent(view, FooterSections.SMART_REPLY);
            reportSmartReplyOpened();
            // Padding is recomputed after the section is added, and the footer is set again so the
            // container shows the new section.
            footerConfiguration.setBottomPadding(getAdsBottomPadding());
            messageContainer.setFooter(footerConfiguration.getContainer());
            smartReplyActionDelegate.setSmartReplyFlags(isSmartReplyStage(), isSmartReplyVisible());
        }
    }

    private List<String> extractReplyTexts(List<SmartReply> smartReplies) {
        List<String> replyTexts = new ArrayList<>();
        for (SmartReply smartReply : smartReplies) {
            replyTexts.add(smartReply.getSmartReplyContent());
        }
        return replyTexts;
    }

    private View createSmartReplyView(List<String> texts) {
        // Inflated with a null parent, so layout attributes on the layout's root are not applied;
        // footerConfiguration adds the view later.
        final View smartReplyView = getLayoutInflater(null).inflate(R.layout.smart_reply_view, null);
        final SmartReplyView smartReplyRecyclerView = (SmartReplyView) smartReplyView.findViewById(R.id.smart_reply_recycler_view);
        final FlowLayoutManager manager = new FlowLayoutManager();
        // Lets the RecyclerView measure itself from its items, so the flow of reply chips sets its
        // height in the footer.
        manager.setAutoMeasureEnabled(true);
        smartReplyRecyclerView.setLayoutManager(manager);
        smartReplyRecyclerView.setAdapter(new SmartReplyAdapter(texts, smartReplyActionDelegate));
        int horizontalOffset = getResources().getDimensionPixelOffset(R.dimen.smart_reply_items_horizontal_offset);
        int verticalOffset = getResources().getDimensionPixelOffset(R.dimen.smart_reply_items_vertical_offset);
        smartReplyRecyclerView.addItemDecoration(new SpacingItemDecorator(horizontalOffset, verticalOffset));
        return smartReplyView;
    }

    @Override
    public void onAmpLoadingStarted() {
        unsubscribe();
    }

    @Override
    public void onAmpLoadingFinished() {
        onAddContactClick();
    }

    @Override
    public void onAmpError() {
        // The error handling always runs on the main thread through handler.
        handler.post(new Runnable() {
            @Override
            public void run() {
                onAmpLoadingFailed();
            }
        });
    }

    @Override
    public void onAmpLoaded() {
        // Showing content touches views, so it is posted to the main thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                showContent();
            }
        });

    }


    /**
     * Top views live in bottomLayout; addTopView and removeTopView use the same group.
     */
    public ViewGroup getTopContainer() {
        return bottomLayout;
    }

    private void initDfpContainer() {
        dfpContainer = new DfpContainer(getActivity(), new PublisherAdView(getActivity()));
    }

    private void loadTopAdBanner(BannersContent bannersContent) {
        // No DFP banner in the content means no parameter request and no DFP footer section.
        AdvertisingBanner banner = findGoogleDfpBanner(bannersContent);
        if (banner != null) {
            LoadAdsParametersEvent event = new LoadAdsParametersEvent(this, banner);
            getAccessProcessor().process(event);
        }
    }

    // Only banners placed in the message can be served by Google DFP.
    private AdvertisingBanner findGoogleDfpBanner(BannersContent bannersContent) {
        // moveToNext advances the banner's provider cursor. A returned banner is therefore left
        // pointing at its DFP provider, which showAdBanner reads through getCurrentProvider to
        // pick the binder factory.
        if (bannersContent.getLocation().getType() == AdLocation.Type.MESSAGE) {
            for (AdvertisingBanner banner : bannersContent.getBanners()) {
                while (banner.moveToNext()) {
                    if (banner.getCurrentProvider().getType() == AdsProvider.Type.GOOGLE_DFP) {
                        return banner;
                    }
                }
            }
        }
        return null;
    }

    private void showAdBanner(AdvertisingParameters parameters, AdvertisingBanner advertisingBanner) {
        // The binder is created once. Parameters that arrive after that are ignored.
        if (!hasBannerBinder()) {
            footerConfiguration.addComponent(dfpContainer.getContainer(), FooterSections.DFP_AD_BAR);
            bannerBinder = advertisingBanner.getCurrentProvider().getType().getBinderFactory()
                    .createReadEmailBannerBinder(getContext(), advertisingBanner);
            bannerBinder.setParameters(parameters);
            bannerBinder.bindSurface(fillSurfaceParams(ReadEmailBannerBinder.Surface.of(dfpContainer.getAdView())
                    .setPositionProvider(footerConfiguration)));
            // The listener always answers LISTENING, so it stays registered and every scroll calls
            // handleImpression.
            scrollRegistry.register(ScrollRegistry.Position.ITALIA_AD, new AdScrollListener(bannerBinder.getImpressionHandler()));
            footerConfiguration.setBottomPadding(getAdsBottomPadding());
        }
    }

    private ReadEmailBannerBinder.Surface fillSurfaceParams(ReadEmailBannerBinder.Surface surface) {
        for (Map.Entry<String, List<String>> entry : messageLabels.entrySet()) {
            surface.addParameter(entry.getKey(), entry.getValue());
        }
        return surface;
    }

    private List<Mutation> createViewMutations() {
        return Arrays.asList(
                new ReceiptViewMutation(1000, this),
                new AbandonedCartViewMutation(1000, this),
                new FinesViewMutation(1000, this),
                new MobilesPaymentViewMutation(1000, this),
                new MonetaMutation(1000, this),
                new TaxiMutation(999, this),
                new NotificationFilterPromoMutation(998, this),
                new CategoryViewMutation(997, this)
        );
    }

    private boolean hasBannerBinder() {
        return bannerBinder != null;
    }

    private MailFooterState resolveFooterState() {
        Context context = getContext();
        // Without a context, unsubscribe counts as unavailable. Priority is unsubscribe, then add
        // contact, then disabled.
        boolean isUnsubscribeAvailable = context != null
                && new MailViewMenuBuilder.UnsubscribeAction(context).isUnsubscribeAvailable(headerInfo, messageContent);
        if (isUnsubscribeAvailable) {
            return MailFooterState.UNSUBSCRIBE;
        }
        if (canAddContact()) {
            return MailFooterState.ADD_CONTACT;
        }
        return MailFooterState.DISABLED;
    }

    private static class LoadAdsParametersEvent
            extends FragmentAccessEvent<MailViewFragment, DataManager.GetAdsParametersListener> {
        private final AdvertisingBanner mContent;

        LoadAdsParametersEvent(MailViewFragment fragment, AdvertisingBanner content) {
            super(fragment);
            mContent = content;
        }

        @Override
        public void access(AccessCallBackHolder hostCallbacks) throws AccessibilityException {
            getDataManagerOrThrow().requestAdsParameters(this);
        }

        @Override
        protected DataManager.GetAdsParametersListener getCallHandler(final MailViewFragment fragment) {
            return new DataManager.GetAdsParametersListener() {
                @Override
                public void onParametersLoaded(AdvertisingParameters params) {
                    // Parameters can arrive after the fragment was detached; showing the banner
                    // then would use a missing context.
                    if (fragment.isAdded()) {
                        fragment.showAdBanner(params, mContent);
                    }
                }
            };
        }
    }

    private static class DfpContainer {
        private final PublisherAdView adView;
        private final ViewGroup container;

        DfpContainer(Context context, PublisherAdView publisherAdView) {
            adView = publisherAdView;
            LayoutInflater inflater = LayoutInflater.from(context);
            // Inflated without a parent; the container is added to the footer by showAdBanner.
            container = (ViewGroup) inflater.inflate(R.layout.google_dfp_banner_container, null);
            attachBanner();
        }


        private void attachBanner() {
            // The ad view fills the container's width and takes the height of its own content.
            adView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            container.addView(adView);
        }

        ViewGroup getContainer() {
            return container;
        }

        PublisherAdView getAdView() {
            return adView;
        }
    }

    private static class AdScrollListener implements ScrollRegistry.OnScrollListener {
        private ReadEmailBannerBinder.ImpressionHandler impressionHandler;

        AdScrollListener(ReadEmailBannerBinder.ImpressionHandler impressionHandler) {
            this.impressionHandler = impressionHandler;
        }

        @Override
        public ScrollRegistry.ListenerState onScrolled(MailMessageContainer container, int dx, int dy) {
            impressionHandler.handleImpression();
            return ScrollRegistry.ListenerState.LISTENING;
        }
    }

    private Resolution buildMenu() {
        FragmentActivity activity = getActivity();

        // Returns null without touching the stored resolution when there is no activity or header
        // yet.
        if (activity == null || headerInfo == null) {
            return null;
        }
        boolean isReminderAdded = letterReminderDelegate != null && letterReminderDelegate.isReminderSet();
        Context ctx = activity;
        resolution = new MailViewMenuBuilder(ctx)
                .buildResolution(headerInfo, messageContent, fromAddressFlag, isReminderAdded,
                        getDarkThemeEnabled(), isDataReadyFlag());
        // Makes the activity rebuild its options menu from the new resolution.
        activity.invalidateOptionsMenu();
        return resolution;
    }


    // Reports to analytics which of the required parts is missing.
    private boolean isNotReadyForRendering() {
        // Each condition is kept separately so the analytics event reports exactly which ones
        // failed.
        boolean notAdded = !isAdded();
        boolean webViewIsNull = webView == null;
        boolean messageIsNull = messageContent == null;
        boolean notReady = notAdded || webViewIsNull || messageIsNull;
        if (notReady) {
            MailAppDependencies.analytics(getContext()).onMailViewNotReadyForRendering(notAdded, webViewIsNull, messageIsNull);
        }
        return notReady;
    }

    private boolean isCurrentFragment() {
        return getCurrentMailViewFragment() == this;
    }

    private MailViewFragment getCurrentMailViewFragment() {
        if (isAdded()) {
            // The host activity must implement CurrentMailViewFragmentInterface; any other
            // activity fails the cast with ClassCastException.
            CurrentMailViewFragmentInterface activity = (CurrentMailViewFragmentInterface) getActivity();
            return activity.getCurrentMailViewFragment();
        }
        return null;
    }

    public long getHeaderFolderId() {
        // Requires header info. Unlike getFolderIdValue, there is no -1 fallback here.
        return getHeaderInfo().getFolderId();
    }

    protected void applyState(final State state) {
        log.d("Apply state " + state + " this = " + this);
        // The field is set before apply runs, so the state sees itself as current while applying.
        this.state = state;
        state.apply(this);
    }

    private void applyPendingState(final MailViewFragment.State state) {
        // The current state decides what to do with the incoming one.
        this.state.applyPendingState(this, state);
    }

    @Override
    public void addTopView(View promoView) {
        bottomLayout.addView(promoView);
    }

    @Override
    public void addBottomView(View view) {
        bottomContainer.addView(view);
        bottomContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void removeBottomView(View view) {
        bottomContainer.removeView(view);
        // The container is hidden once its last child is removed; addBottomView makes it visible
        // again.
        if (bottomContainer.getChildCount() == 0) {
            bottomContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void removeTopView(View view) {
        bottomLayout.removeView(view);
    }

    @Nullable
    @Override
    public String getAccountName() {
        return getAccount();
    }

    @Override
    public String getMessageId() {
        return getMailMessageId();
    }

    @Override
    public boolean isReadyForPromo() {
        return isMessageLoaded();
    }

    @Nullable
    @Override
    public String getMessageSubject() {
        return headerInfo != null ? headerInfo.getSubject() : null;
    }

    @Nullable
    @Override
    public String getTimeInSeconds() {
        // Header time is in milliseconds and is sent as whole seconds, e.g. 1234567 becomes
        // "1234".
        return headerInfo != null ? String.valueOf(headerInfo.getTime() / 1000L) : null;
    }

    @Override
    public long getFolderIdValue() {
        // -1 stands for "no header loaded yet".
        return headerInfo == null ? -1 : headerInfo.getFolderId();
    }

    @Override
    public void openAttachByPartId(String partId) {
        Attach attach = findAttachByPartId(partId);
        // An unknown part ID is only logged; nothing opens.
        if (attach == null) {
            log.w("Attach is null!! Part ID = " + partId);
        } else {
            previewAttach(attach, 0);
        }
    }

    @Nullable
    @Override
    public MailItemTransactionCategory getMailCategory() {
        return headerInfo != null ? headerInfo.getMailCategory() : null;
    }

    @Override
    public void onPaymentMethodSelected(@NonNull PaymentMethod method, @NonNull Bundle bundle) {
        paymentPlatesDelegate.startPayment(method, bundle);
    }

    @Override
    public void onPaymentFinished() {
        paymentPlatesDelegate.dismissDialogs();
    }

    @Override
    public void restorePaymentState(Bundle savedState) {
        paymentPlatesDelegate.restoreState(savedState);
    }

    @Override
    public void savePaymentState(Bundle outState) {
        paymentPlatesDelegate.saveState(outState);
    }

    @Override
    public void onPaymentAttached() {
        paymentPlatesDelegate.onDestroy();
    }

    private void showTopAdBlock() {
        // With no banners, or none allowed for the read email screen, the top container is hidden.
        if (bannersContent != null && isBannersAvailable(bannersContent)) {
            showAdBlock(bannersContent, new TopAdBlockProvider());
        } else {
            topAdContainer.setVisibility(View.GONE);
        }
        // Analytics counts the top ad only for the fragment the activity reports as current, and
        // only while the container is visible.
        if (isTopAdVisible()) {
            MailAppDependencies.analytics(getContext()).adsReadMsgView();
        }
    }

    private void showBottomAdBlock() {
        if (bottomBanners != null && isBannersAvailable(bottomBanners)) {
            showAdBlock(bottomBanners, new BottomAdBlockProvider());
        }
    }

    // Leaves room below the ads for the reply button.
    private int getAdsBottomPadding() {
        // Example: a 56 px button, 16 px margins and 8 px padding give 56 + 2 * 16 + 8 = 96 px.
        return getResources().getDimensionPixelSize(R.dimen.fab_size_normal)
                + 2 * getResources().getDimensionPixelSize(R.dimen.reply_menu_margin)
                + getResources().getDimensionPixelSize(R.dimen.ads_in_letter_bottom_padding);
    }

    private void notifyAdsReadEmailShown() {
        dataManager.getAdsManager().onScreenShown(AdsManager.Screen.READ_EMAIL);
    }

    private boolean isBannersAvailable(BannersContent bannersContent) {
        return dataManager.getAdsManager().canShowBanners(AdsManager.Screen.READ_EMAIL, bannersContent);
    }


    // Only the first banner of the content is shown.
    private void showAdBlock(BannersContent bannersContent, ReadEmailAdAdapter.AdHostProvider provider) {
        // An empty banner list shows nothing.
        for (AdvertisingBanner banner : bannersContent.getBanners()) {
            adBannerStorage.createAdapter(getActivity(), banner, provider, bannersContent.getLocation().getType()).attachBanner();
            break;
        }
    }

    private void updateAttachMoney(Collection<AttachMoney> attaches) {
        setMoneyAttaches(attaches);
        updateAttachmentsList();
    }

    /**
     * The result is always true or false here, never null.
     */
    private Boolean isTopAdVisible() {
        return isCurrentFragment() && topAdContainer.getVisibility() == View.VISIBLE;
    }

    Pair<Boolean,String> getLoadingPolicyPair() {
        // Pairs whether a banner was shown with the name of the current image loading policy.
        return new Pair<>(bannerShown, getLoadingPolicyFactory().toString());
    }

    ImageLoaderModeManagerImpl.LoadingPolicyFactory getLoadingPolicyFactory() {
        // The policy is read from default shared preferences on every call, so a changed setting
        // applies at the next call.
        return ImageLoaderModeManagerImpl.LoadingPolicyFactory.from(
                PreferenceManager.getDefaultSharedPreferences(getMailApplicationContext()));
    }
}
