package ru.pelraro.ui.fragments.mailbox;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.my.mail.R;
import com.nobu_games.android.view.web.MailMessageContainer;
import com.nobu_games.android.view.web.MailWebView;
import com.nobu_games.android.view.web.ScrollRegistry;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.pelraro.MailApplication;
import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.data.dao.ResourceObserver;
import ru.pelraro.data.entities.Attach;
import ru.pelraro.data.entities.AttachCloud;
import ru.pelraro.data.entities.AttachCloudStock;
import ru.pelraro.data.entities.AttachLink;
import ru.pelraro.data.entities.AttachMoney;
import ru.pelraro.data.entities.BannersContent;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.AttachInformation;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.FragmentAccessEvent;
import ru.pelraro.logic.content.MailAttacheMoney;
import ru.pelraro.logic.content.MailPaymentsMeta;
import ru.pelraro.logic.content.MetaContact;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.event.EventFactory;
import ru.pelraro.logic.event.LoadHeaderInfoEvent;
import ru.pelraro.logic.header.HeaderInfo;
import ru.pelraro.logic.plates.NotificationPromoPlate;
import ru.pelraro.march.interactor.InteractorObtainers;
import ru.pelraro.ui.CancelMoneyTransactionDialog;
import ru.pelraro.ui.RequestCode;
import ru.pelraro.ui.attachmentsgallery.browser.FileSaver;
import ru.pelraro.ui.datepicker.DateTimePickerDialog;
import ru.pelraro.ui.dialogs.AlertResultReceiverDialog;
import ru.pelraro.ui.dkim.DkimDelegate;
import ru.pelraro.ui.fragments.AbstractWebViewHandlerFragment;
import ru.pelraro.ui.fragments.AttachMoneyViewModel;
import ru.pelraro.ui.fragments.adapter.AttachmentsAdapter;
import ru.pelraro.ui.fragments.adapter.BaseAttachmentsAdapter;
import ru.pelraro.ui.fragments.adapter.CancelMoneyTransactionProcessor;
import ru.pelraro.ui.fragments.adapter.ReadEmailBannerBinder;
import ru.pelraro.ui.fragments.adapter.SmartReplyActionDelegate;
import ru.pelraro.ui.fragments.mailbox.category.CategoryViewModel;
import ru.pelraro.ui.fragments.mailbox.fastreply.FastReplyPresenter;
import ru.pelraro.ui.fragments.mailbox.menu.Resolution;
import ru.pelraro.ui.fragments.mailbox.mutations.MailViewMutationHost;
import ru.pelraro.ui.fragments.mailbox.mutations.Mutation;
import ru.pelraro.ui.fragments.mailbox.newmail.FragmentPermissionListener;
import ru.pelraro.ui.fragments.mailbox.plates.AbstractPlateDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.FragmentPaymentPlatesDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.PaymentPlatesPresenterFactory;
import ru.pelraro.ui.fragments.mailbox.plates.PlateDelegatesFactory;
import ru.pelraro.ui.fragments.mailbox.plates.ReadMailPlateDelegatesFactory;
import ru.pelraro.ui.fragments.mailbox.plates.moneta.MonetaViewDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.receipt.ReceiptViewDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.taxi.TaxiDelegate;
import ru.pelraro.ui.fragments.mailbox.promodialog.DialogPromoManager;
import ru.pelraro.ui.fragments.utils.ViewHidingHelper;
import ru.pelraro.ui.fragments.view.BubblePopupWindow;
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarManager;
import ru.pelraro.ui.readmail.MailViewListener;
import ru.pelraro.ui.reminder.LetterReminderDelegate;
import ru.pelraro.ui.webview.WebEventsInterface;
import ru.pelraro.uikit.animation.ToolBarAnimator;
import ru.pelraro.uikit.dialog.ProgressDialog;
import ru.pelraro.uikit.snackbar.SnackbarUpdater;
import ru.pelraro.uikit.view.CheckableImageView;
import ru.pelraro.util.DarkThemeUtils;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.util.printing.PdfPrintAdapter;
import ru.pelraro.utils.CastUtils;
import ru.pelraro.utils.Locator;
import ru.pelraro.view.letterview.LetterView;

@LogConfig(logLevel = Level.D, logTag = "MailViewFragment")
public class MailViewFragment extends AbstractWebViewHandlerFragment implements LoaderManager.LoaderCallbacks,
    MailWebView.ActionModeListener, LoadHeaderInfoEvent.Receiver, FileSaver,
    DateTimePickerDialog.DateTimePickerObserver, AttachmentsAdapter.OnAttachClickListener,
    AmpBridge.AmpLoadingListener, ContentImagesView, GetMessageEventCallback,
    MailFooterConfiguration.MailFooterContainer, MailFooterState.FooterBroker,
    MailMessageContentProvider, MessageRenderStatusListener, Replyable, SubmitHandlerListener,
    ToolbarPromoManager.MailView, FastReplyPresenter.SmartReplyLoadedListener,
    MailViewMutationHost, AbstractPlateDelegate.PlateOwner, AbstractPlateDelegate.PlateViewOwner,
    FragmentPaymentPlatesDelegate.Listener, MonetaViewDelegate.MessageCategoryProvider,
    ReceiptViewDelegate.AttachOwner, DialogPromoManager.MailView, BubblePopupWindow.BubbleActionsListener, WebEventsInterface.AmpListener {

    private static final Log log = Log.getLog(MailViewFragment.class);

    private static final String EXTRA_MAIL_HEADER_INFO = "extra_mail_header_info";

    private static final String EXTRA_IS_PRIMARY_FRAGMENT = "extra_is_primary_fragment";

    private static final String EXTRA_MENU_VISIBILITY = "menu_visibility";

    private static final String EXTRA_SELECTED_ATTACH = "selected_attach";

    private static final String EXTRA_IMAGE_LOADER_STATE = "extra_image_loader_state";

    private boolean messageLoaded;
    private PdfPrintWebViewClient pdfPrintClient;
    private CheckableImageView checkableImage;
    private CheckableImageView flagButton;
    private boolean attachesExpanded;
    private LetterView primaryLetterView;
    private LetterView secondaryLetterView;
    private LetterView tertiaryLetterView;
    private View headerView;
    private View subjectView;
    private View fromView;
    private View messageContainerView;
    private View accessDeniedBlock;
    private View retryView;
    private View contentView;
    private View loadingView;
    private ToggleButton squashToggle;
    private TextView folderText;
    private LinearLayout attachmentsLayout;
    private ViewGroup bottomContainer;
    private View footerView;
    private MailViewListener mailViewListener;
    private View errorView;
    private ViewGroup topAdContainer;
    private MailViewImagePresenter imagePresenter;
    private NotificationPromoPlate notificationPromoPlate;
    private ToolbarPromoManager toolbarPromoManager;
    private DialogPromoManager dialogPromoManager;
    private ToolbarManager toolbarManager;
    private boolean ampEnabled;
    private SmartReplyActionDelegate<MailViewFragment> smartReplyActionDelegate;
    private FragmentPaymentPlatesDelegate<MailViewFragment> paymentPlatesDelegate;
    private AnalyticsEventListener analyticsEventListener;
    private LinearLayout actionsLayout;
    private RelativeLayout headerLayout;
    private CommonDataManager dataManager;
    private MailApplication application;
    private ViewHidingHelper viewHidingHelper;
    private ToolBarAnimator toolBarAnimator;
    private ToolBarAnimator.ShowRule showRule;
    private PdfPrintAdapter pdfPrintAdapter;
    private MetaContact metaContact;
    private boolean fromAddressFlag;
    private boolean webViewReady;
    private CategoryViewModel categoryViewModel;
    private OnMenuListener menuListener;
    private LetterReminderDelegate letterReminderDelegate;
    private DkimDelegate dkimDelegate;
    private boolean isPrinting;
    private AbstractPlateDelegate firstPlateDelegate;
    private AbstractPlateDelegate plateDelegate;
    private AbstractPlateDelegate thirdPlateDelegate;
    private AbstractPlateDelegate fourthPlateDelegate;
    private AbstractPlateDelegate fifthPlateDelegate;
    private TaxiDelegate taxiDelegate;
    private HeaderInfo headerInfo;
    private TextView subjectText;
    private TextView dateText;
    private MailMessageContainer messageContainer;
    private MailWebView webView;
    private ProgressDialog progressDialog;
    private MailMessageContent messageContent;
    private BannersContent banners;
    private BannersContent bottomBanners;
    private int scrollPosition;
    private Collection<Attach> attachments;
    private Collection<AttachLink> attachLinks;
    private Collection<AttachCloud> cloudAttachments;
    private Collection<AttachCloudStock> cloudStockAttachments;
    private View contentPanel;
    private RecyclerView attachmentsRecyclerView;
    private AttachmentsAdapter attachmentsAdapter;
    private ViewGroup container;
    private MailFooter footer;
    private DfpContainer dfpContainer;
    private ReadEmailBannerBinder bannerBinder;
    private MailFooterConfiguration<FooterSections> footerConfiguration;
    private String threadId;
    private SaveToCloudConfiguration saveToCloudConfiguration = new SaveToCloudConfiguration();
    private Collection<AttachMoney> attachMoneys = new ArrayList<>();
    private FragmentPermissionListener permissionListener = new FragmentPermissionListener(this);
    private AttachInformation attachInformation = null;
    private State state = State.INITIALIZATION_STARTED;
    private State previousState = null;
    /**
     * Bound to the main looper, so posted runnables run on the UI thread where they may touch
     * views.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ScrollRegistry scrollRegistry = new ScrollRegistry();
    private ReadDurabilityDelegate readDurabilityDelegate = new ReadDurabilityDelegate();
    private ReadEmailAdBannerStorage adBannerStorage = new ReadEmailAdBannerStorage();
    private final CancelMoneyTransactionProcessor cancelMoneyTransactionProcessor = new CancelMoneyTransactionProcessor();
    private boolean isMenuCreated = false;
    private Runnable invalidateRunnable = new Runnable() {
        @Override
        public void run() {
            getMailWebView().invalidate();
        }
    };
    private boolean isBodyRendered = false;
    private boolean isHeaderLoaded = false;
    private Resolution resolution = new Resolution(new HashMap<>());
    /**
     * An immutable empty map until real params arrive. It must be replaced, not filled.
     */
    private Map<String, List<String>> messageParams = Collections.emptyMap();
    private AnalyticsProviderImpl analyticsProvider = new AnalyticsProviderImpl();
    private View.OnClickListener hideDetailsClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            setDetailsExpanded(false);
        }
    };
    private View.OnClickListener showDetailsClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            setDetailsExpanded(true);
        }
    };
    private View.OnClickListener showImagesClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The mode is reported before showImages, so analytics records the mode that was
            // active when the button was pressed.
            MailAppDependencies.analytics(getContext())
                .showImagesBtnPressed(getImagesMode().toString());
            imagePresenter.showImages();
        }
    };
    private final ResourceObserver attachMoneyObserver = new ResourceObserver("vnd.android.cursor.dir/vnd.com.my.mailbox.content.mails_money_attachments") {
        @Override
        public void onChanged() {
            // Changes that arrive before any message content is loaded are ignored, because the
            // generated id comes from that content.
            if (messageContent != null) {
                getAccessProcessor()
                    .process(new UpdateAttachMoneyEvent(MailViewFragment.this, messageContent.getGeneratedId()));
            }
        }
    };
    private BaseAttachmentsAdapter.DeleteAttachmentCallback deleteAttachmentCallback = new BaseAttachmentsAdapter.DeleteAttachmentCallback() {
        @Override
        public void onDeleteAttachment(int position) {
            // The item at this position is expected to be a money attachment.
            // showCancelMoneyDialog reads its transaction id.
            MailAttacheMoney money = CastUtils.cast(attachmentsAdapter.getItem(position), MailAttacheMoney.class);
            showCancelMoneyDialog(money);
        }
    };
    private SaveAsActionConfiguration saveAsActionConfiguration = new SaveAsActionConfiguration();

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        // The loader result is expected to be a String and is cast without a check.
        onPdfPrintFinished(loader, (String) data);
    }

    private void showCancelMoneyDialog(AttachMoneyViewModel attach) {
        AlertResultReceiverDialog cancelMoney = CancelMoneyTransactionDialog.newInstance(attach.getTransactionId(), "SENT");
        cancelMoney.setResultReceiver(this, RequestCode.CANCEL_TRANSACTION);
        // commitAllowingStateLoss lets the dialog be added even after the activity saved its
        // state. The dialog is not restored if that state is later used.
        getFragmentManager()
            .beginTransaction()
            .add(cancelMoney, "cancel_money")
            .commitAllowingStateLoss();
    }

    private void setCheckButtonsEnabled(boolean enable) {
        flagButton.setEnabled(enable);
        // Both check buttons must have been bound before this is called.
        checkableImage.setEnabled(enable);
    }

    public State getState() {
        return state;
    }

    private void showMessageContent(boolean reloaded) {
        setSnackbarUpdater((SnackbarUpdater) null);
        showContent();
        dismissProgressDialog();
        messageContainerView.setVisibility(View.VISIBLE);
        retryView.setVisibility(View.VISIBLE);

        // The content view is shown again only on reload. On the first load it keeps its current
        // visibility.
        if (reloaded) {
            contentView.setVisibility(View.VISIBLE);
        }

        mailViewListener.onUrlOpened(headerInfo.getMailMessageId());
        // The web view is hidden while the message is shown in the message container.
        webView.setVisibility(View.GONE);
    }

    private void hideProtectedFolderView() {
        accessDeniedBlock.setVisibility(View.GONE);
        refreshState();
    }

    private void showProtectedFolderView() {
        showContent();
        dismissProgressDialog();
        messageContainerView.setVisibility(View.GONE);
        retryView.setVisibility(View.GONE);
        accessDeniedBlock.setVisibility(View.VISIBLE);

        webView.setVisibility(View.GONE);
        TextView accessDeniedTextView = (TextView) accessDeniedBlock.findViewById(R.id.message_in_protected_folder);
        String text = getProtectedFolderMessage();
        accessDeniedTextView.setText(text);
        actionsLayout.setVisibility(View.GONE);
        flagButton.setEnabled(false);
        checkableImage.setEnabled(false);

        mailViewListener.onAttachmentOpened(headerInfo.getMailMessageId());

        contentPanel.setVisibility(View.GONE);

        // The subject is cleared so a message in a protected folder does not show its subject.
        setSubject(null);

        // Every mutation from createViewMutations is reverted, so the access-denied view shows
        // none of their changes.
        for (Mutation mutation : createViewMutations()) {
            mutation.revert();
        }
        refreshState();
    }

    private void addDkimWarning() {
        if (messageContent != null && dkimDelegate.shouldShowWarning(messageContent.getDkim())) {
            dkimDelegate.addWarningView(LayoutInflater.from(getContext()), container);
        }
    }

    /**
     * The insert index is 1 when the warning view is present and 0 when it is absent.
     */
    public void addViewToContainer(View view) {
        // the DKIM warning, when shown, stays first
        container.addView(view, dkimDelegate.hasWarningView(container) ? 1 : 0);
    }

    public ViewGroup getContainerView() {
        return container;
    }

    protected String getProtectedFolderMessage() {
        final long folderId = getHeaderInfo3().getFolderId();
        final AccessCallBackHolder holder = new AccessCallBackHolder(getAccessCallBack(), null);
        final MailBoxFolder folder = dataManager.getFolder(holder, folderId);

        String protectedFolderName = null;
        // Either the folder or its name may be missing. Both cases fall back to the generic
        // message without a folder name.
        if (folder != null) {
            protectedFolderName = folder.getName(getActivity());
        }

        String messageText;
        if (protectedFolderName == null) {
            messageText = getString(R.string.message_in_protected_folder);
        } else {
            messageText = getString(R.string.message_in_protected_folder_template, protectedFolderName);
        }
        return messageText;
    }

    public static MailViewFragment newInstance(HeaderInfo info) {
        return FragmentsFactory.create(info);
    }

    public static MailViewFragment newInstance(HeaderInfo info, boolean isPrimary) {
        return FragmentsFactory.create(info, isPrimary);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mailViewListener = CastUtils.cast(activity, MailViewListener.class);
        pdfPrintClient = new PdfPrintWebViewClient(this);

        getInnerScrollListenerDelegate(activity).addListener(getShowRule());

        PlateDelegatesFactory plateDelegatesFactory = new ReadMailPlateDelegatesFactory();
        // This must be built before the five plate delegates below, because all of them share the
        // presenter factory it owns.
        paymentPlatesDelegate = new FragmentPaymentPlatesDelegate<>(
            this,
            requireActivity(),
            InteractorObtainers.from(this),
            createPresenterFactory(activity)
        );
        PaymentPlatesPresenterFactory paymentPlatesPresenterFactory = paymentPlatesDelegate.getPresenterFactory();
        firstPlateDelegate = plateDelegatesFactory.createReceiptDelegate(this, this, requireActivity(), this, paymentPlatesPresenterFactory);
        plateDelegate = plateDelegatesFactory.createPlateDelegate(this, this, requireActivity(), paymentPlatesPresenterFactory);
        thirdPlateDelegate = plateDelegatesFactory.createThirdPlateDelegate(this, this, requireActivity(), paymentPlatesPresenterFactory);
        fourthPlateDelegate = plateDelegatesFactory.createFourthPlateDelegate(this, this, requireActivity(), paymentPlatesPresenterFactory);
        fifthPlateDelegate = plateDelegatesFactory.createMonetaDelegate(this, this, requireActivity(), this, paymentPlatesPresenterFactory);
        taxiDelegate = plateDelegatesFactory.createTaxiDelegate(this);

        log.d("onAttach");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Stops a pending invalidateRunnable from reaching the web view after the fragment has
        // left its activity.
        handler.removeCallbacks(invalidateRunnable);
        // The listener added in onAttach is removed by equality. getShowRule() has to yield the
        // same object on both calls.
        getInnerScrollListenerDelegate(getActivity()).removeListener(getShowRule());
        // The client is created in onAttach and released here, so it is tied to a single
        // attach/detach cycle.
        pdfPrintClient.release();
        log.d("onDetach");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // True only when the fragment is recreated from saved state.
        fromAddressFlag = savedInstanceState != null;
        imagePresenter = createImagePresenter(new ImageLoaderModeManagerImpl(PreferenceManager.getDefaultSharedPreferences(getContext()), getContext()), this);
        if (savedInstanceState != null) {
            // The stored value must be an Attach. A missing key gives null, which leaves
            // attachInformation empty.
            attachInformation = (Attach) savedInstanceState.getSerializable(EXTRA_SELECTED_ATTACH);
            setMenuVisibility(savedInstanceState.getBoolean(EXTRA_MENU_VISIBILITY));
            MailViewImagePresenterImpl.State instanceState = savedInstanceState.getParcelable(EXTRA_IMAGE_LOADER_STATE);
            if (instanceState != null) {
                imagePresenter.restoreState(instanceState);
            }
            // The plate delegates are built in onAttach, which runs before onCreate, so they are
            // non-null here. Each reads its own state back from the same bundle.
            firstPlateDelegate.restoreInstanceState(savedInstanceState);
            plateDelegate.restoreInstanceState(savedInstanceState);
            thirdPlateDelegate.restoreInstanceState(savedInstanceState);
            fourthPlateDelegate.restoreInstanceState(savedInstanceState);
            fifthPlateDelegate.restoreInstanceState(savedInstanceState);
        }
        restoreDarkTheme(savedInstanceState);
        // The application context must be a MailApplication, or this cast throws.
        application = (MailApplication) getActivity().getApplicationContext();
        toolbarPromoManager = new ToolbarPromoManager(this);
        dialogPromoManager = DialogPromoManager.Companion.create(getMailApplicationContext());
        dataManager = CommonDataManager.getInstance(getActivity());
        notificationPromoPlate = new NotificationPromoPlate(getMailApplicationContext());
        // Arguments are read after the data manager and promo helpers exist.
        readArguments();
        setHasOptionsMenu(true);

        letterReminderDelegate = new LetterReminderDelegate(this);
        dkimDelegate = new DkimDelegate(getActivity(), getConfiguration());
        // The state is refreshed last, once every delegate created in onCreate is in place.
        refreshState();
    }

    private void restoreDarkTheme(Bundle savedInstanceState) {
        boolean darkThemeInApp = DarkThemeUtils.isDarkThemeEnabled(getContext());
        // On restore, ampEnabled comes from the saved flag. On a fresh start, or when the key is
        // absent, it follows the current app dark theme setting.
        ampEnabled = savedInstanceState != null
            ? savedInstanceState.getBoolean("extra_dark_theme_in_mail", darkThemeInApp)
            : darkThemeInApp;
    }

    @Override
    public View findViewById(int id) {
        // Returns null when this is not the current fragment or its view is not created yet, so
        // callers must handle null.
        if (isCurrentFragment()) {
            View view = getView();
            if (view != null) {
                return view.findViewById(id);
            }
        }

        return null;
    }

    @Override
    public String getMessageId() {
        // The value returned is the merchant id from the payments meta, or null when the message
        // has no such meta.
        MailPaymentsMeta paymentsMeta = getPaymentsMeta();
        if (paymentsMeta != null) {
            return paymentsMeta.getMerchantId();
        }
        return null;
    }

    public void loadHeaderInfo() {
        Locator.from(getContext())
            .locate(EventFactory.class)
            .sendEvent(this, headerInfo);
    }

    public void onContentRendered() {
        // dispatchContentEvent fires only on the first render of this instance. Later renders only
        // update the scroll position.
        if (!isHeaderLoaded) {
            isHeaderLoaded = true;
            dispatchContentEvent();
        }

        // Before the container exists there is no content height, so the scroll position is left
        // untouched.
        if (messageContainer != null) {
            updateScrollPosition(messageContainer.getContentHeight());
        }
    }

    private MailViewImagePresenter createImagePresenter(ImageLoaderModeManager imageLoaderModeManager, ContentImagesView contentImagesView) {
        return new MailViewImagePresenterImpl(imageLoaderModeManager, contentImagesView);
    }

    @Override
    public TransitionDetachableFactory createTransitionFactory() {
        return new TransitionDetachableFactory.MailViewFactory<>(getContext());
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        // The menu is built only while the fragment is visible. menu.clear drops whatever was
        // already there before this fragment's two menus are inflated.
        if (isVisible()) {
            menu.clear();

            menuInflater.inflate(toolbarManager.getConfiguration().getMenuResId(), menu);
            menuInflater.inflate(R.menu.mailview_additional_actions, menu);
            super.onCreateOptionsMenu(menu, menuInflater);
            ActionBar actionBar = getActionBar();
            // The guard keeps one visibility listener per menu lifetime. onDestroyOptionsMenu
            // removes it and nulls the field, so the next menu registers a fresh one.
            if (actionBar != null && menuListener == null) {
                menuListener = new OnMenuListener();
                actionBar.addOnMenuVisibilityListener(menuListener);
            }
            // Icons are tinted with the colour from getIconColor(false). Items without an icon are
            // skipped.
            for (int index = 0; index < menu.size(); index++) {
                Drawable icon = menu.getItem(index).getIcon();
                if (icon != null) {
                    DrawableCompat.setTint(icon, toolbarManager.getConfiguration().getIconColor(false));
                }
            }

            toolbarPromoManager.onThreadResolved(resolution);
        }
    }

    private ActionBar getActionBar() {
        FragmentActivity activity = getActivity();
        // A null result means the fragment is detached. A host that is not an AppCompatActivity
        // fails the cast.
        return activity != null ? ((AppCompatActivity) activity).getSupportActionBar() : null;
    }

    @Override
    public void onDestroyOptionsMenu() {
        if (menuListener != null) {
            ActionBar actionBar = getActionBar();
            if (actionBar != null) {
                actionBar.removeOnMenuVisibilityListener(menuListener);
            }
            menuListener = null;
        }

        super.onDestroyOptionsMenu();
    }

    private static final class FragmentsFactory {

        private static MailViewFragment create(HeaderInfo info) {
            return create(info, false);
        }

        private static MailViewFragment create(HeaderInfo info, boolean isPrimaryFragment) {
            Bundle args = new Bundle();
            args.putParcelable(EXTRA_MAIL_HEADER_INFO, info);
            // newInstance(info) stores false here.
            args.putBoolean(EXTRA_IS_PRIMARY_FRAGMENT, isPrimaryFragment);

            MailViewFragment mailViewFragment = createForHeader(info);
            mailViewFragment.setArguments(args);

            return mailViewFragment;
        }

        private static MailViewFragment createForHeader(HeaderInfo headerInfo) {
            // sent folder
            if (headerInfo != null && headerInfo.getFolderId() == 500000L) {
                return new MailViewSentFragment();
            } else {
                return new MailViewFragment();
            }
        }
    }

    private static class DfpContainer {
        private final PublisherAdView adView;
        private final ViewGroup container;

        DfpContainer(Context context, PublisherAdView adView) {
            this.adView = adView;
            LayoutInflater inflater = LayoutInflater.from(context);
            // Inflated with no parent, so the container gets layout params only when it is added
            // somewhere. The ad view fills the width and wraps its height.
            this.container = (ViewGroup) inflater.inflate(R.layout.google_dfp_banner_container, null);
            attachBanner();
        }

        private void attachBanner() {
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

    private class OnMenuListener implements ActionBar.OnMenuVisibilityListener {

        @Override
        public void onMenuVisibilityChanged(boolean visible) {
            // View tracking happens only when the menu opens. The promo manager is told about both
            // opening and closing.
            if (visible) {
                trackOptionMenuView();
            }
            toolbarPromoManager.setMenuOpen(visible);
        }
    }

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

        /**
         * Constants declared without an argument get the Default delegate. Only BLANK_FRAME
         * supplies its own.
         */
        FooterSections() {
            this(new AddFooterComponentDelegate.Default());
        }

        @Override
        public AddFooterComponentDelegate getDelegate() {
            return mDelegate;
        }
    }

    private class SaveToCloudConfiguration {

        private final View.OnClickListener defaultClickListener = new SaveToCloudClickListener();

        /**
         * This starts as the save-all listener. setAttachClickListener switches it to a single
         * attachment until resetClickListener restores the default.
         */
        private View.OnClickListener clickListener = defaultClickListener;

        View.OnClickListener getClickListener() {
            return clickListener;
        }

        void resetClickListener() {
            clickListener = defaultClickListener;
        }

        void setAttachClickListener(Attach attachment) {
            clickListener = new SaveOneAttachToCloudListener(attachment);
        }
    }

    private class SaveAsActionConfiguration {

        private SaveAsCallback callback;

        void setBodyImage(String url) {
            callback = new BodyImageSaveAsCallback(url);
        }

        void setAttach(AttachInformation attach) {
            callback = new AttachSaveAsCallback(attach);
        }

        void performSave(Uri tree) {
            // The field is read once into a local. If neither setBodyImage nor setAttach has been
            // called, nothing is saved. The last setter called decides what is saved.
            SaveAsCallback callback = this.callback;
            if (callback != null) {
                callback.saveTo(tree);
            }
        }
    }

    private static class UpdateAttachMoneyEvent extends FragmentAccessEvent<MailViewFragment, DataManager.SelectAttachMoneyListener> {
        private static final long serialVersionUID = -6897607395798989237L;

        private final Integer mId;

        protected UpdateAttachMoneyEvent(MailViewFragment fragment, Integer id) {
            super(fragment);
            mId = id;
        }

        @Override
        public void access(AccessCallBackHolder callbackHolder) throws AccessibilityException {
            getDataManagerOrThrow().selectAttachMoney(mId, this);
        }

        @Override
        protected DataManager.SelectAttachMoneyListener getCallHandler(final MailViewFragment fragment) {
            return new DataManager.SelectAttachMoneyListener() {
                @Override
                public void onAttachMoneySelected(List<AttachMoney> attachMoneys) {
                    // Only the first money attachment is kept. A null or empty result, or an
                    // error, leaves the current list as it is.
                    if (attachMoneys != null && !attachMoneys.isEmpty()) {
                        fragment.updateAttachMoney(Collections.singletonList(attachMoneys.get(0)));
                    }
                }

                @Override
                public void onError() {
                }
            };
        }
    }
}
