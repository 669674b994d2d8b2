package ru.pelraro.ui.fragments.mailbox;
import android.content.Context;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.ContextCompat;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.nobu_games.android.view.web.MailMessageContainer;
import com.nobu_games.android.view.web.MailWebView;
import com.nobu_games.android.view.web.ScrollRegistry;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.config.Configuration;
import ru.pelraro.data.entities.AdLocation;
import ru.pelraro.data.entities.AttachCloudStock;
import ru.pelraro.data.entities.AttachMoney;
import ru.pelraro.data.entities.BannersContent;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.FragmentAccessEvent;
import ru.pelraro.logic.content.Recoverable;
import ru.pelraro.logic.content.TrackAction;
import ru.pelraro.logic.event.LoadHeaderInfoEvent;
import ru.pelraro.logic.header.HeaderInfo;
import ru.pelraro.logic.plates.NotificationPromoPlate;
import ru.pelraro.ui.attachmentsgallery.browser.FileSaver;
import ru.pelraro.ui.datepicker.DateTimePickerDialog;
import ru.pelraro.ui.fragments.AbstractWebViewHandlerFragment;
import ru.pelraro.ui.fragments.adapter.AttachmentsAdapter;
import ru.pelraro.ui.fragments.adapter.BannerArbiterBinder;
import ru.pelraro.ui.fragments.adapter.BannersAdapter;
import ru.pelraro.ui.fragments.adapter.OnBannerItemClickListener;
import ru.pelraro.ui.fragments.adapter.ReadEmailAdAdapter;
import ru.pelraro.ui.fragments.mailbox.category.CategoryViewModel;
import ru.pelraro.ui.fragments.mailbox.fastreply.FastReplyPresenter;
import ru.pelraro.ui.fragments.mailbox.mutations.MailViewMutationHost;
import ru.pelraro.ui.fragments.mailbox.plates.AbstractPlateDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.FragmentPaymentPlatesDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.moneta.MonetaViewDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.receipt.ReceiptViewDelegate;
import ru.pelraro.ui.fragments.mailbox.promodialog.DialogPromoManager;
import ru.pelraro.ui.fragments.view.AbstractMailsItemView;
import ru.pelraro.ui.fragments.view.AddressViewModel;
import ru.pelraro.ui.fragments.view.BubblePopupWindow;
import ru.pelraro.ui.fragments.view.MailsBannerView;
import ru.pelraro.ui.webview.WebEventsInterface;
import ru.pelraro.uikit.dialog.ProgressDialog;
import ru.pelraro.uikit.view.CheckableImageView;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.util.printing.MessagePrinter;
import ru.pelraro.util.printing.PdfPrintAdapter;
import ru.pelraro.util.reporter.AppReporter;
import ru.pelraro.view.letterview.LetterView;

@LogConfig(logLevel = Level.D, logTag = "MailViewFragment")
public class MailViewFragment extends AbstractWebViewHandlerFragment implements
        LoaderManager.LoaderCallbacks, MailWebView.ActionModeListener,
        LoadHeaderInfoEvent.Receiver, FileSaver, DateTimePickerDialog.DateTimePickerObserver,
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

    private static final Log log = Log.getLog(MailViewFragment.class);
    private HeaderInfo headerInfo;
    private boolean ampEnabled;
    private String from;
    private SaveToCloudConfiguration saveToCloudConfiguration = new SaveToCloudConfiguration();
    private AnalyticsEventListener analyticsEventListener;
    private MailMessageContainer messageContainer;
    private MailMessageContent messageContent;
    private View messageContainerView;
    private TextView headerTextView;
    private TextView dateView;
    private Collection<AttachCloudStock> cloudStockAttaches;
    private RelativeLayout fromAddressBlock;
    private LinearLayout contentLayout;
    private MailWebView webView;
    private ProgressDialog progressDialog;
    private CheckableImageView checkableImage;
    private ToggleButton toggleButton;
    private MailFooterConfiguration<FooterSections> footerConfiguration;
    private Collection<AttachMoney> attachMoney = new ArrayList<>();
    private PdfPrintAdapter pdfPrintAdapter;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private AttachmentsAdapter attachmentsAdapter;
    private ViewGroup topAdContainer;
    private DialogPromoManager dialogPromoManager;
    private ToolbarPromoManager toolbarPromoManager;
    private CategoryViewModel categoryViewModel;
    private AbstractPlateDelegate plateDelegate;
    private View accessDeniedBlock;
    private NotificationPromoPlate notificationPromoPlate;

    private ScrollRegistry scrollRegistry = new ScrollRegistry();

    @Override
    public void onAmpLoadingStarted(String str) {

    }

    @Override
    public void onAmpLoadingFinished(String str) {
    }

    protected int getMessageContainerLayout() {
        return com.my.mail.R.layout.mailview_message_container;
    }

    protected int getHeaderFromToLayout() {
        return com.my.mail.R.layout.mailview_header_from_to;
    }

    protected int getHiddenBlockFromToLayout() {
        return com.my.mail.R.layout.hidden_block_from_to;
    }

    /**
     * Loads the content of one message by id and folder, then prints it through the fragment's
     * activity.
     */
    private static class PrintEvent extends FragmentAccessEvent<MailViewFragment, DataManager.SelectMailContentListener> {

        private static final long serialVersionUID = -6897607395798989237L;
        private final String mMessageId;
        private final long mFolderId;

        protected PrintEvent(MailViewFragment fragment, String messageId, long folderId) {
            super(fragment);
            mMessageId = messageId;
            mFolderId = folderId;
        }

        @Override
        public void access(AccessCallBackHolder callBackHolder) throws AccessibilityException {
            getDataManagerOrThrow().selectMailContent(callBackHolder, mMessageId, mFolderId, this);
        }

        @Override
        protected DataManager.SelectMailContentListener getCallHandler(final MailViewFragment fragment) {
            return new DataManager.SelectMailContentListener() {
                @Override
                public void onMailContentSelected(MailMessageContent messageContent) {
                    new MessagePrinter(getAppContext(), messageContent).print(fragment.getActivity());
                }
            };
        }
    }

    /**
     * Maps each address row to its view: TO to the secondary view, FROM to the primary, CC to the
     * tertiary.
     */
    protected enum LetterViewType {
        TO {
            @Override
            public LetterView getView(MailViewFragment fragment) {
                return fragment.getSecondaryLetterView();
            }
        },
        FROM {
            @Override
            public LetterView getView(MailViewFragment fragment) {
                return fragment.getPrimaryLetterView();
            }
        },
        CC {
            @Override
            public LetterView getView(MailViewFragment fragment) {
                return fragment.getTertiaryLetterView();
            }
        };

        public abstract LetterView getView(MailViewFragment fragment);
    }

    /**
     * Mutes or unmutes an address. On completion it reports the new state to the user and rebinds
     * the header from content.
     */
    private static class ChangeAddressMuteStateEvent extends FragmentAccessEvent<MailViewFragment, DataManager.OnCompleteListener> {
        private final String mAddress;
        private final boolean mNeedMute;

        private ChangeAddressMuteStateEvent(MailViewFragment fragment, String address, boolean needMute) {
            super(fragment);
            mAddress = address;
            mNeedMute = needMute;
        }

        @Override
        public void access(AccessCallBackHolder callBackHolder) throws AccessibilityException {
            getDataManagerOrThrow().changeAddressMuteState(mAddress, mNeedMute, this);
        }

        @Override
        protected DataManager.OnCompleteListener getCallHandler(final MailViewFragment fragment) {
            return new DataManager.OnCompleteListener() {
                @Override
                public void onCompleted() {
                    AppReporter.getInstance(getAppContext()).createBuilder()
                            .setMessage(mNeedMute ? com.my.mail.R.string.user_muted : com.my.mail.R.string.user_unmuted)
                            .show();
                    fragment.bindHeaderFromContent();
                }
            };
        }
    }

    /**
     * Loads view models for an address string and puts them in the row given by the letter view
     * type.
     */
    private static class LoadAddressesEvent extends FragmentAccessEvent<MailViewFragment, DataManager.LoadAddressesListener> {

        private final LetterViewType mLetterViewType;
        private final String mAddresses;

        private LoadAddressesEvent(MailViewFragment fragment, LetterViewType letterViewType, String addresses) {
            super(fragment, new Recoverable.False());
            mLetterViewType = letterViewType;
            mAddresses = addresses;
        }

        @Override
        public void access(AccessCallBackHolder callBackHolder) throws AccessibilityException {
            getDataManagerOrThrow().loadAddresses(mAddresses, this);
        }

        @Override
        protected DataManager.LoadAddressesListener getCallHandler(final MailViewFragment fragment) {
            return new DataManager.LoadAddressesListener() {
                @Override
                public void onAddressesLoaded(List<AddressViewModel> addresses) {
                    // The from-address state is updated before the addresses are filled in, and
                    // this order is kept.
                    fragment.updateFromAddressState(mLetterViewType, addresses);
                    fragment.fillAddresses(mLetterViewType, addresses);
                }
            };
        }
    }

    /**
     * Returns with no effect when the fragment is not ready to render. Otherwise it resets the
     * WebView and loads the given content, then shows the footer and ad blocks.
     */
    private void showMessageContent(String content) {
        if (isNotReadyForRendering()) {
            return;
        }

        log.d("Setting message content to the WebView");
        // Cache and back history are cleared so resources and navigation from a previously shown
        // message are not reused for this one.
        webView.clearCache(true);
        webView.clearHistory();
        // The WebView is tagged with the message id of the header being shown.
        webView.setTag(headerInfo.getMailMessageId());
        setupWebView(webView, messageContent, new MessageContentInlineAttachProvider(messageContent), new MailWebViewClient.AMPCallback() {
            @Override
            public void onAmpError() {
                // The AMP error callback is posted to the main looper, because WebView calls in
                // onAmpLoadingFailed must run on the UI thread.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        onAmpLoadingFailed();
                    }
                });
            }
        });
        // Images are prepared before the HTML is loaded.
        prepareImages();
        loadHtml(content);
        webView.refreshDrawableState();
        // With AMP on, content is not shown here. onAmpLoadingFailed turns AMP off and dispatches
        // the content event itself.
        if (!ampEnabled) {
            showContent();
        }
        applyFooterConfiguration();
        notifyAdsReadEmailShown();
        showTopAdBlock();
        showBottomAdBlock();
        requestGoogleAds();
    }

    /**
     * Drops the partial AMP page by loading about:blank and falls back to the non-AMP flow. With
     * no WebView the reset is skipped, but the error is still sent to analytics.
     */
    private void onAmpLoadingFailed() {
        if (webView != null) {
            webView.stopLoading();
            webView.getSettings().setMixedContentMode(getMixedContentMode());
            webView.loadUrl("about:blank");
            ampEnabled = false;
            dispatchContentEvent();
        }
        MailAppDependencies.analytics(getMailApplicationContext()).ampLoadingError();
    }

    /**
     * Values match the WebSettings constants: 1 is MIXED_CONTENT_NEVER_ALLOW, 0 is
     * MIXED_CONTENT_ALWAYS_ALLOW.
     */
    private int getMixedContentMode() {
        return !getConfiguration().isMixedContentAllowed() ? 1 : 0;
    }

    void requestGoogleAds() {
        MailMessageContent messageContent = getMessageContent();
        // Before content is loaded the ads request goes out with an empty sender.
        String from = messageContent != null ? messageContent.getFrom() : "";
        getAccessProcessor().process(new LoadGoogleAdsEvent(this, from));
    }

    // Keeps the view within the middle third of the screen
    public void scrollViewIntoView(View view) {
        // Only views somewhere inside the message container are scrolled; any other view is left
        // as it is.
        if (isChildOf(view, getMessageContainer())) {
            final int[] position = new int[2];
            view.getLocationOnScreen(position);
            int positionY = position[1];
            // Integer division: with heightPixels 1800 the band is 600..1200. A view at y=300
            // scrolls by -300 (up) and one at y=1500 by +300. Inside the band nothing moves.
            int screenThirdY = getMailApplicationContext().getResources().getDisplayMetrics().heightPixels / 3;
            int screenTwoThirdsY = screenThirdY * 2;
            // A negative delta scrolls up, so the view's top lands on the one-third line, or the
            // two-thirds line in the branch below.
            if (positionY < screenThirdY) {
                getMessageContainer().scrollBy(0, positionY - screenThirdY);
            } else if (positionY > screenTwoThirdsY) {
                getMessageContainer().scrollBy(0, positionY - screenTwoThirdsY);
            }
        }
    }

    /**
     * Walks the whole ancestor chain, not just the direct parent. A detached view (null parent) or
     * the group itself yields false.
     */
    private boolean isChildOf(View view, ViewGroup group) {
        ViewParent parent = view.getParent();
        while (parent != null) {
            if (parent == group) {
                return true;
            }
            parent = parent.getParent();
        }
        return false;
    }

    private static boolean isSpecialStatus(int status) {
        return status == 5 || status == 8;
    }

    private void trackOptionMenuView() {
        MailAppDependencies.analytics(getMailApplicationContext()).messageOptionMenuView();
    }

    /**
     * Analytics fires only when the menu opens. The toolbar promo manager is told about both
     * opening and closing.
     */
    private class OnMenuListener implements ActionBar.OnMenuVisibilityListener {
        @Override
        public void onMenuVisibilityChanged(boolean visible) {
            if (visible) {
                trackOptionMenuView();
            }
            toolbarPromoManager.setMenuOpen(visible);
        }
    }

    /**
     * A GetMessageEventCallback whose methods all do nothing, for callers that need a callback but
     * ignore the results.
     */
    private static class GetMessageEventCallbackStub implements GetMessageEventCallback {
        @Override
        public void onMessageContentLoaded(MailMessageContent mailMessageContent, BannersContent bannersContent, BannersContent bannersContent1) {
            // do nothing
        }

        @Override
        public void onLoadingChanged(boolean isLoading) {
            // do nothing
        }

        @Override
        public void onLoadCompleted() {
            // do nothing
        }

        @Override
        public void onError() {
            // do nothing
        }
    }

    public MailMessageContainer getMessageContainer() {
        return messageContainer;
    }

    @Override
    public void onLoaderReset(Loader loader) {
        // do nothing
    }

    /**
     * Loads money attachments for an id and keeps only the first item. Null, empty and failed
     * results leave the current state as it is.
     */
    private static class UpdateAttachMoneyEvent extends FragmentAccessEvent<MailViewFragment, DataManager.SelectAttachMoneyListener> {

        private static final long serialVersionUID = -6897607395798989237L;
        private final Integer mId;

        protected UpdateAttachMoneyEvent(MailViewFragment fragment, Integer id) {
            super(fragment);
            mId = id;
        }

        @Override
        public void access(AccessCallBackHolder callBackHolder) throws AccessibilityException {
            // mId is unboxed here, so it must not be null.
            getDataManagerOrThrow().selectAttachMoney(mId.intValue(), this);
        }

        @Override
        protected DataManager.SelectAttachMoneyListener getCallHandler(final MailViewFragment fragment) {
            return new DataManager.SelectAttachMoneyListener() {
                @Override
                public void onAttachMoneySelected(List<AttachMoney> items) {
                    if (items != null && !items.isEmpty()) {
                        fragment.updateAttachMoney(Collections.singletonList(items.get(0)));
                    }
                }

                @Override
                public void onFailed() {
                    //do nothing
                }
            };
        }
    }

    private class ChangeCategoryClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            showChangeCategoryDialog(Configuration.CategoryChangeBehavior.ViewType.PLATE);
        }
    }

    /**
     * Wraps a PublisherAdView in a container inflated without a parent. The ad view gets
     * FrameLayout params: full width, height wrapping its content.
     */
    private static class DfpContainer {
        private final PublisherAdView adView;
        private final ViewGroup container;

        DfpContainer(final Context context, final PublisherAdView adView) {
            this.adView = adView;
            container = (ViewGroup) LayoutInflater.from(context).inflate(com.my.mail.R.layout.google_dfp_banner_container, null);
            // Called only from the constructor. A View can have only one parent, so adding the
            // same adView again would throw.
            attachBanner();
        }

        private void attachBanner() {
            adView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
            container.addView(adView);
        }

        ViewGroup getContainer() {
            return container;
        }

        PublisherAdView getAdView() {
            return adView;
        }
    }

    private class TopBarAdBlockScrollListener extends AdBlockScrollListener {

        TopBarAdBlockScrollListener(Context context, AdLocation.Type type,
                                    BannerArbiterBinder binderAdapter) {
            super(context, type, binderAdapter);
        }

        /**
         * Both edges are clamped into 0..contentHeight. Example: contentHeight 1000, container
         * bottom 1200, banner 300 gives top 900 and bottom 1000. With container bottom 100, the
         * top is max(0, -200) = 0.
         */
        @Override
        void onBannerVisible(BannersAdapter.BannerHolder bannerHolder, RectF bannerBounds) {
            final int contentHeight = messageContainer.getHeight();
            bannerBounds.set(container.getLeft(),
                    Math.max(0, Math.min(container.getBottom() - bannerHolder.itemView.getHeight(),
                            contentHeight)),
                    container.getRight(),
                    Math.max(0, Math.min(container.getBottom(), contentHeight)));
        }
    }

    private class BottomBarAdBlockScrollListener extends AdBlockScrollListener {

        BottomBarAdBlockScrollListener(Context context, AdLocation.Type replyAd,
                                       BannerArbiterBinder binderAdapter) {
            super(context, replyAd, binderAdapter);
        }

        @Override
        void onBannerVisible(BannersAdapter.BannerHolder bannerHolder, RectF bannerBounds) {
            // Bottom banner bounds come from the footer layout, not from this container.
            footerConfiguration.computeBounds(bannerHolder.itemView, bannerBounds);
        }
    }

    /**
     * Hosts the banner shown below the message, inside the footer under BOTTOM_AD_BAR. Banners are
     * offered only while the fragment is added.
     */
    private class BottomAdBlockProvider implements ReadEmailAdAdapter.AdHostProvider {

        private final int bottomPadding;

        BottomAdBlockProvider() {
            this.bottomPadding =
                    getResources().getDimensionPixelSize(com.my.mail.R.dimen.bottom_banner_vertical_padding);

        }

        @Override
        public boolean canShowBanner() {
            return isAdded();
        }

        @Override
        public OnBannerItemClickListener<BannersAdapter.BannerHolder, TrackAction> getClickListener() {
            return new OnBannerItemClickListener<BannersAdapter.BannerHolder, TrackAction>() {
                @Override
                public void onItemClick(BannersAdapter.BannerHolder t, TrackAction trackAction) {
                    BannersAdapter.StaticBannerHolder holder = (BannersAdapter.StaticBannerHolder) t;
                    trackBannerClick(holder, AdLocation.Type.MESSAGEBELOW);
                }
            };
        }

        @Override
        public void putHolder(ReadEmailAdAdapter.BannerType bannerType, BannersAdapter.StaticBannerHolder holder) {
            // A default banner gets its divider at the top. The big Google, Facebook and RB
            // banners get a transparent background instead.
            if (bannerType == ReadEmailAdAdapter.BannerType.DEFAULT_BANNER) {
                final MailsBannerView baseItemView =
                        (MailsBannerView) holder.itemRoot.findViewById(com.my.mail.R.id.item_view_base_internal);
                baseItemView.setDividerAlignment(AbstractMailsItemView.DividerAlignment.TOP);
            } else if (bannerType == ReadEmailAdAdapter.BannerType.BIG_GOOGLE_BANNER ||
                    bannerType == ReadEmailAdAdapter.BannerType.BIG_FACEBOOK_BANNER ||
                    bannerType == ReadEmailAdAdapter.BannerType.BIG_RB_BANNER) {
                holder.itemRoot.setBackgroundColor(
                        ContextCompat.getColor(getContext(), android.R.color.transparent));
            }
        }

        @Override
        public void bindArbiter(BannerArbiterBinder binderAdapter) {
            scrollRegistry.register(ScrollRegistry.Position.BOTTOM_AD_BLOCK,
                    new BottomBarAdBlockScrollListener(getContext(), AdLocation.Type.MESSAGEBELOW,
                            binderAdapter));
        }

        @Override
        public void bindHolder(BannersAdapter.StaticBannerHolder holder) {
            // The component is added to the footer before the bottom padding is set.
            footerConfiguration.addComponent(holder.itemRoot, FooterSections.BOTTOM_AD_BAR);
            footerConfiguration.setBottomPadding(getAdsBottomPadding());
        }

        @Override
        public void release() {
            // Removing the section undoes bindHolder.
            footerConfiguration.removeComponent(FooterSections.BOTTOM_AD_BAR);
        }

    }

    /**
     * Hosts the banner shown at the top of the message, inside topAdContainer.
     */
    private class TopAdBlockProvider implements ReadEmailAdAdapter.AdHostProvider {

        @Override
        public boolean canShowBanner() {
            return isAdded();
        }

        @Override
        public OnBannerItemClickListener<BannersAdapter.BannerHolder, TrackAction> getClickListener() {
            return new OnBannerItemClickListener<BannersAdapter.BannerHolder, TrackAction>() {
                @Override
                public void onItemClick(BannersAdapter.BannerHolder t, TrackAction trackAction) {
                    onStaticBannerClick((BannersAdapter.StaticBannerHolder) t);
                }
            };
        }

        @Override
        public void putHolder(ReadEmailAdAdapter.BannerType bannerType, BannersAdapter.StaticBannerHolder holder) {
        }

        @Override
        public void bindArbiter(BannerArbiterBinder binderAdapter) {
            scrollRegistry.register(ScrollRegistry.Position.TOP_AD_BLOCK,
                    new TopBarAdBlockScrollListener(getContext(), AdLocation.Type.MSG_BODY,
                            binderAdapter));
        }

        @Override
        public void bindHolder(BannersAdapter.StaticBannerHolder holder) {
            // Old views are cleared first, so the container holds at most one banner.
            topAdContainer.removeAllViews();
            holder.itemRoot.setLayoutParams(createBannerLayoutParams());
            topAdContainer.addView(holder.itemRoot);
            topAdContainer.setVisibility(View.VISIBLE);
        }

        @Override
        public void release() {
            topAdContainer.removeAllViews();
        }

        private ViewGroup.LayoutParams createBannerLayoutParams() {
            return new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Footer sections. BLANK_FRAME uses the BlankFrame delegate and every other section uses
     * Default.
     */
    enum FooterSections implements AddFooterComponentDelegate.DelegateProvider {
        SMART_REPLY,
        CARD,
        DFP_AD_BAR,
        BOTTOM_AD_BAR,
        BLANK_FRAME(new AddFooterComponentDelegate.BlankFrame());

        private final AddFooterComponentDelegate delegate;

        FooterSections() {
            this(new AddFooterComponentDelegate.Default());
        }

        FooterSections(AddFooterComponentDelegate delegate) {
            this.delegate = delegate;
        }

        @Override
        public AddFooterComponentDelegate getDelegate() {
            return delegate;
        }
    }

    private boolean isAtLeast(int x, int y) {
        return x >= y;
    }

    /**
     * Reports how far the message has been viewed: the outer container's scroll position plus dy,
     * out of its maximum scroll. Nothing is sent while analyticsEventListener is null.
     */
    private class MessageViewedAnalyticsScrollListener implements ScrollRegistry.OnScrollListener {

        @Override
        public ScrollRegistry.ListenerState onScrolled(MailMessageContainer messageContainer, int dx, int dy) {
            if (analyticsEventListener != null) {
                int viewedContentSize = MailViewFragment.this.messageContainer.getScrollContainerY() + dy;
                int contentSize = messageContainer.getMaxScrollContainerY();
                sendScrollEvents(viewedContentSize, contentSize);
            }
            // Always returns LISTENING, so this listener is never dropped from the registry on its
            // own account.
            return ScrollRegistry.ListenerState.LISTENING;
        }
    }

    /**
     * First step of the AMP chain. Cookies are cleared, then PrepareAMPContentEvent loads the
     * template asset. Only after that is the body rendered, so the template never loads with the
     * old cookies still in place.
     */
    private static class ClearWebViewCookiesEvent extends FragmentAccessEvent<MailViewFragment, DataManager.OnCompleteListener> {

        private static final long serialVersionUID = 3718046069649231590L;
        private final String mAmpBody;

        ClearWebViewCookiesEvent(MailViewFragment fragment, String ampBody) {
            super(fragment);
            mAmpBody = ampBody;
        }

        @Override
        public void access(AccessCallBackHolder callBackHolder) throws AccessibilityException {
            getDataManagerOrThrow().clearWebViewCookies(this);
        }

        @Override
        protected DataManager.OnCompleteListener getCallHandler(final MailViewFragment fragment) {
            return new DataManager.OnCompleteListener() {
                @Override
                public void onCompleted() {
                    // The AMP body is handed on unchanged; this event only clears cookies.
                    fragment.getAccessProcessor().process(new PrepareAMPContentEvent(fragment, mAmpBody));
                }
            };
        }
    }

    private static class PrepareAMPContentEvent extends FragmentAccessEvent<MailViewFragment, DataManager.LoadAssetsListener> {

        private static final long serialVersionUID = 6166348488755681452L;
        private final String mAmpBody;

        PrepareAMPContentEvent(MailViewFragment fragment, String ampBody) {
            super(fragment);
            mAmpBody = ampBody;
        }

        @Override
        public void access(AccessCallBackHolder callBackHolder) throws AccessibilityException {
            // Exactly one asset is requested, so the listener below can treat the first returned
            // file as the template path.
            List<String> fileNames = new ArrayList<>();
            fileNames.add("iframe.html");
            getDataManagerOrThrow().loadAssets(fileNames, this);
        }

        @Override
        protected DataManager.LoadAssetsListener getCallHandler(final MailViewFragment fragment) {
            return new DataManager.LoadAssetsListener() {
                @Override
                public void onAssetsLoaded(List<String> files) {
                    // A null or empty asset list ends the chain silently. Nothing is rendered and
                    // no error is reported.
                    if (files == null || files.isEmpty()) {
                        return;
                    }
                    // The page script finds these objects by the names "MailRuWebviewInterface"
                    // and "AmpBridge", so renaming either breaks the script. A WebView exposes
                    // added interfaces only from the next page load. That is why both are added
                    // before showMessageContent loads the template.
                    fragment.webView.addJavascriptInterface(new WebEventsInterface(getAppContext(),
                            fragment.getConfiguration().getWebEventsConfig().getValue(), fragment), "MailRuWebviewInterface");
                    String templatePath = files.get(0);
                    MailMessageContent content = fragment.getMessageContent();
                    fragment.webView.addJavascriptInterface(
                            new AmpBridge(fragment.getConfiguration().getAmpConfig(), mAmpBody,
                                    content != null ? content.getFrom() : fragment.from,
                                    content != null ? content.getTo() : "", fragment), "AmpBridge");
                    // The mixed content mode is set before the load so it applies to the page
                    // being loaded.
                    fragment.webView.getSettings().setMixedContentMode(fragment.getMixedContentMode());
                    fragment.showMessageContent(templatePath);
                }
            };
        }
    }
}
