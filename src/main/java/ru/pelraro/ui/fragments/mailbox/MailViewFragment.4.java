package ru.pelraro.ui.fragments.mailbox;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;
import androidx.loader.app.LoaderManager;
import androidx.recyclerview.widget.RecyclerView;
import com.my.mail.R;
import com.nobu_games.android.view.web.MailMessageContainer;
import com.nobu_games.android.view.web.MailWebView;
import com.nobu_games.android.view.web.ScrollRegistry;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import ru.pelraro.MailApplication;
import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.auth.AuthenticatorConfig;
import ru.pelraro.data.entities.Attach;
import ru.pelraro.data.entities.AttachCloud;
import ru.pelraro.data.entities.AttachCloudStock;
import ru.pelraro.data.entities.AttachLink;
import ru.pelraro.data.entities.AttachMoney;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.AttachInformation;
import ru.pelraro.logic.content.AttachmentHelper;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.FragmentAccessEvent;
import ru.pelraro.logic.content.MailAttacheMoney;
import ru.pelraro.logic.content.MailFeature;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.converter.MoneyToViewModelConverter;
import ru.pelraro.logic.event.LoadHeaderInfoEvent;
import ru.pelraro.logic.header.HeaderInfo;
import ru.pelraro.logic.header.HeaderInfoBuilder;
import ru.pelraro.network.PreferenceHostProvider;
import ru.pelraro.ui.attachmentsgallery.browser.FileSaver;
import ru.pelraro.ui.datepicker.DateTimePickerDialog;
import ru.pelraro.ui.fragments.AbstractWebViewHandlerFragment;
import ru.pelraro.ui.fragments.adapter.AttachLocation;
import ru.pelraro.ui.fragments.adapter.AttachmentsAdapter;
import ru.pelraro.ui.fragments.adapter.AttachmentsInReadMailDecorator;
import ru.pelraro.ui.fragments.adapter.BaseAttachmentsAdapter;
import ru.pelraro.ui.fragments.mailbox.fastreply.FastReplyPresenter;
import ru.pelraro.ui.fragments.mailbox.menu.Resolution;
import ru.pelraro.ui.fragments.mailbox.mutations.MailViewMutationHost;
import ru.pelraro.ui.fragments.mailbox.plates.AbstractPlateDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.FragmentPaymentPlatesDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.moneta.MonetaViewDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.receipt.ReceiptViewDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.taxi.TaxiDelegate;
import ru.pelraro.ui.fragments.mailbox.promodialog.DialogPromoManager;
import ru.pelraro.ui.fragments.utils.ViewHidingHelper;
import ru.pelraro.ui.fragments.view.AddressViewModel;
import ru.pelraro.ui.fragments.view.BubblePopupWindow;
import ru.pelraro.ui.webview.WebEventsInterface;
import ru.pelraro.uikit.animation.ToolBarAnimator;
import ru.pelraro.uikit.dialog.ProgressDialog;
import ru.pelraro.uikit.view.CheckableImageView;
import ru.pelraro.util.DarkThemeUtils;
import ru.pelraro.util.DateFormat;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.util.printing.PdfPrintAdapter;
import ru.pelraro.utils.CastUtils;
import ru.pelraro.view.letterview.LetterView;

@LogConfig(logLevel = Level.D, logTag = "MailViewFragment")
public class MailViewFragment extends AbstractWebViewHandlerFragment
        implements LoaderManager.LoaderCallbacks, MailWebView.ActionModeListener, LoadHeaderInfoEvent.Receiver,
        FileSaver, DateTimePickerDialog.DateTimePickerObserver, AttachmentsAdapter.OnAttachClickListener,
        AmpBridge.AmpLoadingListener, ContentImagesView, GetMessageEventCallback, MailFooterConfiguration.MailFooterContainer,
        MailFooterState.FooterBroker, MailMessageContentProvider, MessageRenderStatusListener, Replyable,
        SubmitHandlerListener, ToolbarPromoManager.MailView, FastReplyPresenter.SmartReplyLoadedListener,
        MailViewMutationHost, AbstractPlateDelegate.PlateOwner, AbstractPlateDelegate.PlateViewOwner,
        FragmentPaymentPlatesDelegate.Listener, MonetaViewDelegate.MessageCategoryProvider,
        ReceiptViewDelegate.AttachOwner, DialogPromoManager.MailView, BubblePopupWindow.BubbleActionsListener,
        WebEventsInterface.AmpListener {
    private CommonDataManager dataManager;
    private static final Log log = Log.getLog(MailViewFragment.class);
    private TextView headerTextView;
    private View ccAddrBlockTopDivider;
    private View bodyContainer;
    private View contentView2;
    private Collection<Attach> attaches;
    private Collection<AttachCloud> cloudAttaches;
    private Collection<AttachCloudStock> cloudStockAttaches;
    private TextView attachCountLabel;
    private int attachCount;
    private View attachCounterView;
    private LetterView letterView;
    private LetterView secondaryLetterView;
    private LetterView tertiaryLetterView;
    private TaxiDelegate taxiDelegate;
    private Collection<AttachLink> attachLinks;
    private MailMessageContainer messageContainer;
    private boolean fromAddressFlag;
    private String from;
    private View contentPanel;
    private LinearLayout contentLayout;
    /**
     * This starts as an empty list, so hasAttachments and shouldLoadAttachMoney can be called
     * before bindAttachments replaces it with the message's own collection.
     */
    private Collection<AttachMoney> attachMoney = new ArrayList<>();
    private HeaderInfo headerInfo;
    private TextView dateView;
    private CheckableImageView checkableImage;
    private ViewGroup container;
    private RecyclerView recyclerView;
    private AttachmentsAdapter attachmentsAdapter;
    /**
     * The menu resolution starts with an empty map until a menu is built.
     */
    private Resolution resolution = new Resolution(new HashMap<>());
    private ProgressDialog progressDialog;
    private BaseAttachmentsAdapter.DeleteAttachmentCallback deleteAttachCallback = new BaseAttachmentsAdapter.DeleteAttachmentCallback() {
        @Override
        public void onDeleteAttachment(int i) {
            MailAttacheMoney transactionMoneyAttach = CastUtils.castOrNull(attachmentsAdapter.getItem(i), MailAttacheMoney.class);
            removeMoneyAttach(transactionMoneyAttach);
        }
    };
    private CheckableImageView flagButton;
    private ToggleButton flagToggle;
    private ViewHidingHelper viewHidingHelper;
    private ViewGroup topAdContainer;
    private MailFooterConfiguration<FooterSections> footerConfiguration;
    private AnalyticsEventListener analyticsEventListener;
    private AnalyticsProviderImpl analyticsProvider = new AnalyticsProviderImpl();
    private MailWebView webView;
    private MailMessageContent messageContent;
    private MailViewImagePresenter imagePresenter;
    private ToolbarPromoManager mToolbarPromoManager;
    private DialogPromoManager mDialogPromoManager;
    private boolean darkThemeToggled;
    private MailApplication mailApplication;
    private ToolBarAnimator toolBarAnimator;
    private ToolBarAnimator.ShowRule toolbarShowRule;
    private PdfPrintAdapter pdfPrintAdapter;
    private boolean attachMoneyRequested;
    private boolean mAmpEnabled;
    private SaveToCloudConfiguration saveToCloudConfiguration = new SaveToCloudConfiguration();
    private AttachInformation attachInformation = null;
    /**
     * The state moves from here to LOADING_CONTENT in onLoadingContent.
     */
    private State state = State.INITIALIZATION_STARTED;
    private ScrollRegistry scrollRegistry = new ScrollRegistry();
    private ReadDurabilityDelegate readDurabilityDelegate = new ReadDurabilityDelegate();

    @Override
    public void onContentHeightChanged(int height) {
        // Content height goes to the container only when one exists. The read-duration delegate is
        // notified in both cases.
        if (messageContainer != null) {
            PerformanceMonitor
                    .getInstance(getMailApplicationContext())
                    .getContentHeightTimer().stop();
            messageContainer.setContentHeight(height);
        }
        readDurabilityDelegate.onContentLaidOut();
    }

    @Override
    public void showDialogPromoIfCurrent() {
        // A promo is shown only for the fragment currently on screen, not for neighbouring pages.
        if (isCurrentFragment()) {
            mDialogPromoManager.showPromo(this);
        }

    }

    @Override
    public void onMessageRendered(int scrollPosition) {
        // Timers and scroll analytics run only once a container exists. The message-view analytics
        // event below is sent on every render callback.
        MailMessageContainer messageContainer = this.messageContainer;
        if (messageContainer != null) {
            updateScrollPosition(messageContainer.getContentHeight());
            scrollRegistry.invalidate(this.messageContainer);
            PerformanceMonitor monitor = PerformanceMonitor.getInstance(getMailApplicationContext());
            monitor.getMessageOpenTimer().stop();
            monitor.getMessageLoadTimer().stop();
            monitor.getRenderTimer().stop();
            if (hasSignature()) {
                trackSignatureView();
            }
        }
        MailAppDependencies.analytics(getMailApplicationContext()).messageViewEvent(hasHtmlThumbnail());
    }

    @Override
    public void onSquashToggled(boolean isMessageSquashed) {
        // A squash change alters the web view's height, so a new layout pass is requested.
        webView.requestLayout();
        MailAppDependencies.analytics(getMailApplicationContext()).messageViewSquashButtonClicked(isMessageSquashed);
    }

    private void trackSignatureView() {
        MailAppDependencies.analytics(getMailApplicationContext()).finesURLIdSigView();
    }

    private boolean hasSignature() {
        MailMessageContent messageContent = getMessageContent();
        // The signature is detected by a marker attribute in the formatted body HTML.
        return messageContent != null && messageContent.getFormattedBodyHtml().contains("mail-app-replaced-attr-sig");
    }

    private boolean hasHtmlThumbnail() {
        MailMessageContent messageContent = getMessageContent();
        if (messageContent != null) {
            // True as soon as any attachment has non-empty thumbnail HTML. No content means false.
            for (Attach attach : messageContent.getAttachList()) {
                if (!TextUtils.isEmpty(attach.getThumbnailHtml())) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onSubmitPrevented() {
        log.d("onSubmitClick");
        handleFormSubmit();
    }

    private void updateScrollPosition(final int contentHeight) {
        // Scroll events need a listener and a laid-out message. A zero height means rendering has
        // not reported yet, so nothing is sent.
        if (analyticsEventListener == null || contentHeight <= 0) {
            log.d("mAnalyticsEventListener is null object or MessageContainer height less zero");
            return;
        }
        if (attachmentsAdapter != null && attachmentsAdapter.getItemCount() > 0 && attachCounterView.getMeasuredHeight() == 0) {
            View parent = (View) attachCounterView.getParent();
            // The counter view may not have been laid out yet, and then its measured height is
            // still 0. Measuring it here gives a real height for the scroll math below.
            // Integer.MAX_VALUE / 2 is 2^30 - 1, the largest size a MeasureSpec can hold without
            // reaching its mode bits.
            attachCounterView.measure(
                    View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE / 2, View.MeasureSpec.AT_MOST));
        }
        int actionBarHeight = attachCounterView.getMeasuredHeight();
        // This is the scroll range: content, header container, attachment counter and footer
        // stacked together, minus the visible container height, clamped at 0. For example, 2000 +
        // 300 + 48 + 400 - 1200 gives 1548. A message shorter than the screen gives 0.
        int desiredScrollHeight = Math.max(0, contentHeight + container.getHeight() + actionBarHeight + footerConfiguration.getFooterView().getHeight() - messageContainer.getHeight());
        int currentScrollHeight = messageContainer.getScrollContainerY();
        sendScrollEvents(currentScrollHeight, desiredScrollHeight);
    }


    public void setAnalyticsEventListener(AnalyticsEventListener analyticsEventListener) {
        this.analyticsEventListener = analyticsEventListener;
        analyticsProvider.setAnalyticsEventListener(analyticsEventListener);
    }

    public AnalyticsProvider getAnalyticsProvider() {
        return analyticsProvider;
    }

    private int getSmartReplyCenter() {
        // The center is the section top plus half its height. For example, top 900 and height 200
        // give 1000.
        return footerConfiguration.getSectionTop(FooterSections.SMART_REPLY)
                + (footerConfiguration.getSectionHeight(FooterSections.SMART_REPLY) / 2);
    }

    private void sendScrollEvents(int currentScroll, int desiredScrollHeight) {
        ScrollAnalyticEvent.MESSAGE_VIEW_SCROLL.sendEventIfNeeded(currentScroll,
                desiredScrollHeight, this);
        ScrollAnalyticEvent.MESSAGE_VIEW_SMART_REPLY_SHOWN.sendEventIfNeeded(currentScroll,
                desiredScrollHeight, this);
    }

    private void setupWebView() {
        configureWebView(webView);
        webView.getSettings().setMixedContentMode(getMixedContentMode());
        PreferenceHostProvider preferenceHostProvider = new PreferenceHostProvider(getActivity().getApplicationContext(),
                "new_mail_api",
                R.string.new_mail_api_defualt_scheme,
                R.string.new_mail_api_default_host);
        webView.getSettings().setUserAgentString(preferenceHostProvider.getUserAgent());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                log.d("Console message: " + consoleMessage.message());
                // Messages are only logged. Handling is then left to the default WebChromeClient.
                return super.onConsoleMessage(consoleMessage);
            }
        });
        registerForContextMenu(webView);
    }

    private void loadHtml(String html) {
        // The base host depends on AMP being off and either the mailbox feature or the
        // authenticator config being available. AMP content always gets the regular webview host.
        boolean isNull = !mAmpEnabled
                && (CommonDataManager
                .from(getContext())
                .getMailboxContext()
                .isEnabled(MailFeature.imapFeatureM, new Void[0]) || AuthenticatorConfig.getInstance().isAvailable());
        String baseHost = "https://" + getString(isNull ? R.string.null_webview_base_host : R.string.webview_base_host);
        // Relative URLs inside the HTML resolve against this base host. Passing null as the
        // history URL adds no custom history entry.
        webView.loadDataWithBaseURL(baseHost, html, "text/html", "utf-8", null);
        PerformanceMonitor monitor = PerformanceMonitor.getInstance(getContext());
        monitor.getPrepareHtmlTimer().stop();
        // The render timer started here is stopped in onMessageRendered, so it spans from loading
        // the HTML to the render callback.
        monitor.getRenderTimer().start();
    }

    private void switchDarkTheme() {
        darkThemeToggled ^= true;
        webView.toggleDarkTheme(getContext(), getDarkThemeEnabled());
        buildMenu();
        MailAppDependencies.analytics(getContext()).toggleMailDarkMode(getDarkThemeEnabled(), getNightModeSetting());
    }

    private boolean getDarkThemeEnabled() {
        // The toggle flips only the requested state. When the dark theme is disabled, the web view
        // and the menu still see it as off.
        return darkThemeToggled && !isDarkThemeDisabled();
    }

    private String getNightModeSetting() {
        DarkThemeUtils.DarkThemeSetting setting = new DarkThemeUtils(getContext()).getDarkThemeSetting();
        if (setting == DarkThemeUtils.DarkThemeSetting.LIGHT) {
            return "light";
        }
        if (setting == DarkThemeUtils.DarkThemeSetting.DARK) {
            return "dark";
        }
        return "system";
    }

    private void prepareImages() {
        if (messageContent != null) {
            boolean btnAvialable = messageContent.hasImages() || messageContent.hasInlineAttaches();
            if (btnAvialable) {
                imagePresenter.onImagesAvailable();
            }
        }
    }

    private HeaderInfo buildHeaderInfo(MailMessageContent email) {
        return HeaderInfoBuilder.build(email, headerInfo);
    }

    void displayFlagState(boolean checked) {
        flagButton.setChecked(checked);
        flagButton.setEnabled(true);
    }

    private void bindHeader(HeaderInfo headerInfo, boolean isViewCreated) {
        setSubject(headerInfo.getSubject());
        setCheckButtonsEnabled(headerInfo.isComparableWithMailMessage());
        displayFlagState(headerInfo.isFlagged());
        updateCheckableImage(headerInfo.isNew());
        // The date is formatted once, so the shown text and the copied text are identical.
        String dateText = DateFormat.getInstance().format(headerInfo.getTime(), getActivity().getApplicationContext());
        dateView.setText(dateText);
        dateView.setOnLongClickListener(new CopyToClipboardListener(R.string.clipboard_label_date, dateText));
        bindAddresses(headerInfo, isViewCreated);
        setupHiddenBlockToggle();
        if (contentView2 != null) {
            bindAddressBlocks();
        }
    }

    private void bindHeaderFromContent() {
        // Without loaded content, this falls back to the header info already held by the fragment.
        HeaderInfo info = messageContent != null ? buildHeaderInfo(messageContent) : headerInfo;
        bindAddresses(info, false);
        if (contentView2 != null) {
            bindAddressBlocks();
        }
    }

    private void setSubject(String subjectText) {
        // An empty subject is replaced with a placeholder, and the long-press copies that
        // placeholder text too.
        if (TextUtils.isEmpty(subjectText)) {
            subjectText = getString(R.string.mailbox_mailmessage_empty_subject);
        }
        headerTextView.setText(subjectText);
        headerTextView.setOnLongClickListener(new CopyToClipboardListener(R.string.clipboard_label_subject, subjectText));
    }

    protected void bindAddresses(HeaderInfo headerInfo, boolean isViewCreated) {
        findFromBlock();
        bindAddressField(LetterViewType.FROM, headerInfo.getFrom(), R.string.mailbox_from,
                contentPanel, null);
    }

    protected void findFromBlock() {
        letterView = container.findViewById(R.id.from_addr_block);
    }

    protected void findToBlock() {
        secondaryLetterView = container.findViewById(R.id.to_addr_block);
    }

    protected void findCcBlock() {
        tertiaryLetterView = container.findViewById(R.id.cc_addr_block);
    }

    protected void findCcDivider() {
        ccAddrBlockTopDivider = container.findViewById(R.id.cc_addr_block_top_divider);
    }

    protected void findToDivider() {
        // This field holds the divider above the To block, not a body view. Its visibility follows
        // the To address below.
        bodyContainer = container.findViewById(R.id.to_addr_block_top_divider);
    }

    protected void bindAddressField(LetterViewType letterViewType, String from,
                                    int labelResId) {
        bindAddressField(letterViewType, from, labelResId, null, null);
    }

    protected void bindAddressField(LetterViewType letterViewType, String from,
                                    int labelResId, View prevAnchor, View emptyAddrBlock) {
        // getView reads whatever view the matching find*Block call stored last. That is why each
        // find call runs before the bind call for its field.
        LetterView addressLayout = letterViewType.getView(this);
        View labelLayout = LayoutInflater.from(getActivity()).inflate(R.layout.mailview_header_to_label, null);
        ((TextView) labelLayout.findViewById(R.id.label)).setText(labelResId);
        // When no anchor is given, a fresh detached View stands in, so setLabel always receives a
        // non-null anchor.
        addressLayout.setLabel(labelLayout, prevAnchor == null ? new View(getActivity()) : prevAnchor);
        addressLayout.setVisibility(View.VISIBLE);

        // An empty address list either shows the supplied placeholder block or hides the row
        // entirely. Non-empty lists are resolved asynchronously through the access processor.
        if (TextUtils.isEmpty(from)) {
            addressLayout.clearAddresses();
            if (emptyAddrBlock != null) {
                addressLayout.addView(emptyAddrBlock, createAddressLayoutParams());
            } else {
                addressLayout.setVisibility(View.GONE);
            }
        } else {
            getAccessProcessor().process(new LoadAddressesEvent(this, letterViewType, from));
        }
    }

    protected void updateFromAddressState(LetterViewType letterViewType, List<AddressViewModel> addresses) {
        // Only the From field carries the mute state, and only its first address is read. The menu
        // is rebuilt only when that state changes. Otherwise the cached resolution is reused.
        if (letterViewType == LetterViewType.FROM && !addresses.isEmpty()) {
            boolean isMuted = addresses.get(0).isMuted();
            if (fromAddressFlag != isMuted) {
                fromAddressFlag = isMuted;
                mToolbarPromoManager.updateMenu(buildMenu());
            } else {
                mToolbarPromoManager.updateMenu(resolution);
            }
        }
    }

    protected void fillAddresses(LetterViewType letterViewType, List<AddressViewModel> addresses) {
        LetterView addressLayout = letterViewType.getView(this);
        addressLayout.clearAddresses();
        for (AddressViewModel addressViewModel : addresses) {
            addressLayout.addView(createBubbleView(addressViewModel), createAddressLayoutParams());
        }
    }

    private static LinearLayout.LayoutParams createAddressLayoutParams() {
        return new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    private void setupHiddenBlockToggle() {
        if (contentPanel != null) {
            flagToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(final CompoundButton buttonView, boolean isChecked) {
                    // The hidden address block is inflated only on the first toggle. Addresses are
                    // bound right after, because bindAddressBlocks needs the To/Cc views that now
                    // exist.
                    if (contentView2 == null) {
                        LayoutInflater.from(getContext()).inflate(getHiddenBlockLayoutId(), contentLayout, true);
                        contentView2 = contentLayout.findViewById(R.id.hidden_block);
                        bindAddressBlocks();
                        viewHidingHelper = new ViewHidingHelper(contentView2);
                    }
                    // The toggle width is resized only when the hidden block really starts to
                    // change. Otherwise the check state is put back to match the block's
                    // visibility. That setChecked call runs this listener again with the opposite
                    // value.
                    if (animateHiddenBlock(isChecked)) {
                        ViewGroup.LayoutParams params = buttonView.getLayoutParams();
                        int meterials = flagToggle.getPaddingLeft() +
                                flagToggle.getPaddingRight();
                        String title = (isChecked ? flagToggle.getTextOn() : flagToggle.getTextOff()).toString();
                        // The width is the horizontal padding plus the width of the new label
                        // measured in upper case. For example, 16 + 16 padding and 80 px of text
                        // gives 112.
                        int w = (int) (meterials + flagToggle.getPaint().measureText(title.toUpperCase()));
                        params.width = w;
                        buttonView.setLayoutParams(params);
                    } else {
                        buttonView.setChecked(!isChecked);
                    }
                }
            });
        }
    }

    protected void bindAddressBlocks() {
        if (messageContent != null) {
            findToBlock();
            bindAddressField(LetterViewType.TO, messageContent.getTo(), R.string.mailbox_to);

            findCcBlock();
            bindAddressField(LetterViewType.CC, messageContent.getCC(), R.string.mailbox_cc);

            findCcDivider();
            // The dividers follow their own rows: each one is hidden exactly when its address
            // string is empty.
            ccAddrBlockTopDivider.setVisibility(TextUtils.isEmpty(messageContent.getCC()) ? View.GONE : View.VISIBLE);

            findToDivider();
            bodyContainer.setVisibility(!TextUtils.isEmpty(messageContent.getTo()) ? View.VISIBLE : View.GONE);
        }
    }

    protected boolean animateHiddenBlock(boolean isChecked) {
        webView.invalidate();
        boolean isVisible = contentView2.getVisibility() == View.VISIBLE;
        // This returns true only when the request differs from the current visibility and the
        // hiding helper accepts it. Asking for the state the block is already in returns false.
        if (isVisible && !isChecked) {
            return viewHidingHelper.hide();
        } else if (!isVisible && isChecked) {
            return viewHidingHelper.show();
        }
        return false;
    }

    private void bindAttachments() {
        attachCount = messageContent.getAttachCount();
        attaches = messageContent.getAttachList(Attach.Disposition.ATTACHMENT);
        attachLinks = messageContent.getAttachLinksList();
        cloudAttaches = messageContent.getAttachmentsCloud();
        cloudStockAttaches = messageContent.getAttachmentsCloudStock();
        attachMoney = messageContent.getAttachMoney();
        from = messageContent.getFrom();

        logAttachments();

        if (hasAttachments()) {
            recyclerView.setVisibility(View.VISIBLE);
            recyclerView.setItemAnimator(new SimpleAnimation());
            recyclerView.addItemDecoration(new AttachmentsInReadMailDecorator(getActivity()));
            // The list order decides the display order: regular attachments, links, cloud, cloud
            // stock, and money view models last.
            List attachments = new ArrayList<>();
            attachments.addAll(attaches);


            if (!attachLinks.isEmpty()) {
                attachments.addAll(attachLinks);
                if (!hasFileLinks()) {
                    loadAttachLinks();
                }
            }

            if (shouldLoadAttachMoney()) {
                requestAttachMoney();
            }

            attachments.addAll(cloudAttaches);
            attachments.addAll(cloudStockAttaches);
            List baseAttachViewModels = new ArrayList<>();
            baseAttachViewModels.addAll(attachments);
            baseAttachViewModels.addAll(MoneyToViewModelConverter.convert(attachMoney));

            attachmentsAdapter = new AttachmentsAdapter(getActivity(), baseAttachViewModels, getAccountInfo().getAccountName(),
                    this, deleteAttachCallback, AttachLocation.MAIL_READ);
            recyclerView.setAdapter(attachmentsAdapter);

            attachCounterView.setVisibility(View.VISIBLE);
            attachCountLabel.setText(AttachmentHelper
                    .getAttachmentsTitle(requireContext(), attachments.size() + attachMoney.size(), attachments));
        } else {
            recyclerView.setVisibility(View.GONE);
        }
    }

    private boolean shouldLoadAttachMoney() {
        return !attachMoney.isEmpty() && !attachMoneyRequested;
    }

    private void requestAttachMoney() {
        // The flag is set before the request, so money attachments are requested at most once per
        // fragment instance, even if bindAttachments runs again.
        attachMoneyRequested = true;
        dataManager.loadAttachMoney(messageContent.getId(), messageContent.getFrom());
    }

    private boolean hasAttachments() {
        // A message with only money attachments still shows the attachment list, even though
        // attachCount is 0.
        return attachCount > 0 || !attachMoney.isEmpty();
    }

    private void logAttachments() {
        StringBuilder attachmentLog = new StringBuilder("setAttachments: ");
        attachmentLog.append("mAttachCount = ").append(attachCount);
        if (attaches != null) {
            attachmentLog.append("mAttachments.size() = ").append(attaches.size());
        } else {
            attachmentLog.append("mAttachments = null");
        }
        attachmentLog.append("; ");
        if (attachLinks != null) {
            attachmentLog.append("mAttachLink.size() = ").append(attachLinks.size());
        } else {
            attachmentLog.append("mAttachLink = null");
        }
        attachmentLog.append("; ");
        if (cloudAttaches != null) {
            attachmentLog.append("mAttachsCloud.size() = ").append(cloudAttaches.size());
        } else {
            attachmentLog.append("mAttachsCloud = null");
        }
        if (cloudStockAttaches != null) {
            attachmentLog.append("mAttachCloudStock.size() = ").append(cloudStockAttaches.size());
        } else {
            attachmentLog.append("mAttachCloudStock = null");
        }
        attachmentLog.append("; ");
        attachmentLog.append("mFrom = ").append(from).append(";");
        log.d(attachmentLog.toString());
    }

    private boolean hasFileLinks() {
        Iterator<AttachLink> it = attachLinks.iterator();
        // Only the first link is checked. An empty collection yields false. A first link without a
        // file id also yields false, and then links are refreshed.
        return it.hasNext() && it.next().getFileId() != null;
    }

    private void loadAttachLinks() {
        // Without a link group id there is nothing to refresh, so no event is sent.
        if (messageContent.getAttachLinkGroupId() != null) {
            getAccessProcessor().process(new LoadAttachLinksEvent(this));
        }
    }

    @Override
    public void onLoadingContent() {
        changeState(State.LOADING_CONTENT);
    }

    /**
     * This refreshes link attachments through the data manager. On success the new links are
     * stored first and the list is rebuilt after, so the rebuild sees them.
     */
    private static class LoadAttachLinksEvent extends FragmentAccessEvent<MailViewFragment, DataManager.RefreshAttachLinksListener> {

        protected LoadAttachLinksEvent(MailViewFragment mailViewFragment) {
            super(mailViewFragment);
        }

        @Override
        public void access(AccessCallBackHolder holder) throws AccessibilityException {
            getDataManagerOrThrow().refreshAttachLinks(holder, getOwnerOrThrow().getMessageContent(), this);
        }

        @Override
        protected DataManager.RefreshAttachLinksListener getCallHandler(final MailViewFragment fragment) {
            return new DataManager.RefreshAttachLinksListener() {
                @Override
                public void onAttachLinksLoaded(List<AttachLink> links) {
                    fragment.setLinkAttaches(links);
                    fragment.updateAttachmentsList();
                }

                @Override
                public void onError() {

                }
            };
        }
    }

    /**
     * Each header field maps to one of the three LetterView slots: From to primary, To to
     * secondary, Cc to tertiary.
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
     * Every section except BLANK_FRAME gets its own Default delegate through the no-argument
     * constructor.
     */
    enum FooterSections implements AddFooterComponentDelegate.DelegateProvider {
        SMART_REPLY,
        CARD,
        DFP_AD_BAR,
        BOTTOM_AD_BAR,
        BLANK_FRAME(new AddFooterComponentDelegate.BlankFrame());

        private final AddFooterComponentDelegate mDelegate;

        FooterSections(AddFooterComponentDelegate delegate) {
            mDelegate = delegate;
        }

        FooterSections() {
            this(new AddFooterComponentDelegate.Default());
        }

        @Override
        public AddFooterComponentDelegate getDelegate() {
            return mDelegate;
        }

    }

}
