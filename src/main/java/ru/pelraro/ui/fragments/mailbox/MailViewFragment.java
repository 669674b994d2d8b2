/*
 * Shows one mail message: header, addresses, attachments, payment plates, ads and a footer around
 * a web view that renders the body. The nested State enum drives the screen. The view's creation
 * moves it to INITIALIZATION_FINISHED, which asks for the message through GetMessageEvent. The
 * loaded content then moves it to LOADED_CONTENT_OK, which binds the header and attachments and
 * then lands on RENDERED. Any work that needs the data manager is wrapped in a FragmentAccessEvent
 * subclass that hands its result back to this fragment, and the body reaches the web view only
 * through those events, via either the AMP chain or the script-appending chain. headerInfo,
 * messageContent and state are the shared fields that most methods read, and a state chosen while
 * the fragment is not resumed is stored and applied in onResume.
 */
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
import android.os.Build;
import android.view.MenuItem;
import android.widget.ImageView;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;
import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepositoryImpl;
import ru.pelraro.logic.content.MailFeature;
import ru.pelraro.logic.content.impl.IsMetaThreadsEnabledForCurrentAccountEvaluator;
import ru.pelraro.logic.converter.CategoryViewModelConverter;
import ru.pelraro.ui.NavigationIconSetter;
import ru.pelraro.ui.ToolbarAnimatorFactory;
import ru.pelraro.ui.dialogs.SaveAllAttachToCloudProgress;
import ru.pelraro.ui.dialogs.SaveToCloudBaseProgress;
import ru.pelraro.ui.fragments.adapter.metathreads.Colorizer;
import ru.pelraro.ui.fragments.mailbox.category.ChangeCategoryPlateTypeEvaluator;
import ru.pelraro.ui.fragments.mailbox.category.SelectCategoryDialog;
import ru.pelraro.ui.fragments.mailbox.menu.ResolutionApplier;
import ru.pelraro.uikit.view.FontTextView;
import ru.pelraro.uikit.view.Fonts;
import ru.pelraro.util.reporter.AppReporter;
import android.graphics.drawable.StateListDrawable;
import android.util.StateSet;
import android.webkit.WebSettings;
import android.webkit.WebView;
import androidx.recyclerview.widget.LinearLayoutManager;
import ru.pelraro.data.entities.AdLocation;
import ru.pelraro.logic.content.impl.MessageReadDurationEvaluator;
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarManagerResolver;
import ru.pelraro.util.push.ClearNotificationParams;
import ru.pelraro.util.push.NotificationHandler;
import android.text.TextUtils;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.widget.CompoundButton;
import java.util.Iterator;
import ru.pelraro.auth.AuthenticatorConfig;
import ru.pelraro.logic.content.AttachmentHelper;
import ru.pelraro.logic.converter.MoneyToViewModelConverter;
import ru.pelraro.logic.header.HeaderInfoBuilder;
import ru.pelraro.network.PreferenceHostProvider;
import ru.pelraro.ui.fragments.adapter.AttachLocation;
import ru.pelraro.ui.fragments.adapter.AttachmentsInReadMailDecorator;
import ru.pelraro.ui.fragments.view.AddressViewModel;
import ru.pelraro.util.DateFormat;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.provider.ContactsContract;
import androidx.annotation.NonNull;
import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import java.io.File;
import org.json.JSONException;
import ru.pelraro.analytics.LogEvaluator;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.logic.cmd.MarkOperation;
import ru.pelraro.logic.content.EditorFactory;
import ru.pelraro.logic.content.EmptyCompleteListener;
import ru.pelraro.logic.content.MailPaymentsMetaUtils;
import ru.pelraro.logic.content.Permission;
import ru.pelraro.logic.content.TrackModel;
import ru.pelraro.ui.attachmentsgallery.AttachPagerAdapter;
import ru.pelraro.ui.attachmentsgallery.AttachmentGalleryActivity;
import ru.pelraro.ui.fragments.adapter.AttachViewBinder;
import ru.pelraro.ui.fragments.adapter.AttachableEntity;
import ru.pelraro.ui.fragments.adapter.BannersAdapter;
import ru.pelraro.ui.fragments.settings.BaseSettingsActivity;
import ru.pelraro.uikit.dialog.AlertDialog;
import ru.pelraro.util.DirectoryRepository;
import ru.pelraro.utils.MemoryUtils;
import ru.pelraro.utils.safeutils.PackageManagerUtil;
import android.content.ActivityNotFoundException;
import android.os.Parcelable;
import android.util.Patterns;
import android.view.ContextMenu;
import ru.pelraro.data.entities.MailboxSearch;
import ru.pelraro.imageloader.ImageLoaderRepository;
import ru.pelraro.ui.SearchActivity;
import ru.pelraro.ui.addressbook.ContactActivity;
import ru.pelraro.ui.addressbook.model.ContactInfo;
import ru.pelraro.ui.attachmentsgallery.AttachIntent;
import ru.pelraro.ui.dialogs.ArraySelectionDialog;
import ru.pelraro.ui.dialogs.WebViewMenu;
import ru.pelraro.ui.fragments.mailbox.newmail.BubbleView;
import ru.pelraro.ui.photos.ImageViewerActivity;
import ru.pelraro.ui.writemail.SharingActivity;
import ru.pelraro.ui.writemail.WriteActivity;
import ru.pelraro.util.printing.PdfPrintLoader;
import ru.pelraro.util.reporter.AbstractErrorReporter;
import ru.pelraro.webcomponent.chrometabs.CustomTab;
import android.print.PrintDocumentAdapter;
import java.util.Date;
import ru.pelraro.logic.content.EditOperationContextImpl;
import ru.pelraro.logic.content.MailInfo;
import ru.pelraro.logic.content.MailItemTransactionCategory;
import ru.pelraro.logic.content.impl.EditOperationFactory;
import ru.pelraro.logic.content.impl.MarkNoSpamOperation;
import ru.pelraro.logic.content.impl.MoveTrashOperation;
import ru.pelraro.logic.content.impl.RemoveFromTrashOperation;
import ru.pelraro.logic.share.NewMailParameters;
import ru.pelraro.ui.attachmentsgallery.browser.FileBrowserIntentProcessorCompat;
import ru.pelraro.ui.dialogs.AbstractAccessDialogFragment;
import ru.pelraro.ui.dialogs.BaseCommandCompleteDialog;
import ru.pelraro.ui.dialogs.CheckSenderInAddressBookCompleteDialog;
import ru.pelraro.ui.dialogs.EntityAction;
import ru.pelraro.ui.dialogs.FolderSelectDialog;
import ru.pelraro.ui.dialogs.MoveCompleteDialog;
import ru.pelraro.ui.dialogs.UndoListenerFabric;
import ru.pelraro.ui.dialogs.UndoListenerMailViewFabric;
import ru.pelraro.ui.dialogs.UnsubscribeCompleteDialog;
import ru.pelraro.ui.dialogs.WaitForActionDialogComplereFactory;
import ru.pelraro.ui.fragments.OperationConfirmDialog;
import ru.pelraro.ui.fragments.settings.SettingsActivity;
import ru.pelraro.uikit.snackbar.SnackbarParams;
import ru.pelraro.uikit.snackbar.SnackbarWrapper;
import ru.pelraro.util.printing.MessagePrinter;
import androidx.annotation.Nullable;
import com.xiaofeng.flowlayoutmanager.FlowLayoutManager;
import java.util.Arrays;
import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.data.entities.AdsProvider;
import ru.pelraro.data.entities.AdvertisingBanner;
import ru.pelraro.data.entities.AdvertisingParameters;
import ru.pelraro.data.entities.SmartReply;
import ru.pelraro.data.entities.SmartReplyInfo;
import ru.pelraro.googlepay.ui.bottomsheet.paymentmethod.PaymentMethod;
import ru.pelraro.logic.content.AdsManager;
import ru.pelraro.ui.CurrentMailViewFragmentInterface;
import ru.pelraro.ui.fragments.adapter.ReadEmailAdAdapter;
import ru.pelraro.ui.fragments.adapter.SmartReplyAdapter;
import ru.pelraro.ui.fragments.adapter.SpacingItemDecorator;
import ru.pelraro.ui.fragments.mailbox.fastreply.FastReplyMode;
import ru.pelraro.ui.fragments.mailbox.menu.MailViewMenuBuilder;
import ru.pelraro.ui.fragments.mailbox.mutations.AbandonedCartViewMutation;
import ru.pelraro.ui.fragments.mailbox.mutations.CategoryViewMutation;
import ru.pelraro.ui.fragments.mailbox.mutations.FinesViewMutation;
import ru.pelraro.ui.fragments.mailbox.mutations.MobilesPaymentViewMutation;
import ru.pelraro.ui.fragments.mailbox.mutations.MonetaMutation;
import ru.pelraro.ui.fragments.mailbox.mutations.NotificationFilterPromoMutation;
import ru.pelraro.ui.fragments.mailbox.mutations.ReceiptViewMutation;
import ru.pelraro.ui.fragments.mailbox.mutations.TaxiMutation;
import ru.pelraro.ui.fragments.view.SmartReplyView;
import android.graphics.RectF;
import android.view.ViewParent;
import ru.pelraro.logic.content.Recoverable;
import ru.pelraro.logic.content.TrackAction;
import ru.pelraro.ui.fragments.adapter.BannerArbiterBinder;
import ru.pelraro.ui.fragments.adapter.OnBannerItemClickListener;
import ru.pelraro.ui.fragments.view.AbstractMailsItemView;
import ru.pelraro.ui.fragments.view.MailsBannerView;
import ru.pelraro.data.cmd.database.BannersAdvertisingContentInfo;
import ru.pelraro.logic.content.AdvertisingContent;
import ru.pelraro.logic.content.DataManagerAccess;
import ru.pelraro.logic.content.EmptyCallHandler;
import ru.pelraro.logic.content.impl.ActionBuilderImpl;
import ru.pelraro.logic.share.MailFileProvider;
import ru.pelraro.util.BuildVariantHelper;
import ru.pelraro.util.printing.PdfPrinter;
import android.webkit.WebResourceResponse;
import android.webkit.WebViewClient;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import ru.pelraro.data.cmd.database.SelectMailContent;
import ru.pelraro.data.cmd.server.RequestInitiator;
import ru.pelraro.logic.content.AccessCallBack;
import ru.pelraro.logic.content.TransitionAccessEvent;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.ui.fragments.mailbox.mutations.MutationKt;
import ru.pelraro.logic.cmd.UndoPreparedListener;

@LogConfig(logLevel = Level.D, logTag = "MailViewFragment")
public class MailViewFragment extends AbstractWebViewHandlerFragment implements LoaderManager.LoaderCallbacks, MailWebView.ActionModeListener, LoadHeaderInfoEvent.Receiver, FileSaver, DateTimePickerDialog.DateTimePickerObserver, AttachmentsAdapter.OnAttachClickListener, AmpBridge.AmpLoadingListener, ContentImagesView, GetMessageEventCallback, MailFooterConfiguration.MailFooterContainer, MailFooterState.FooterBroker, MailMessageContentProvider, MessageRenderStatusListener, Replyable, SubmitHandlerListener, ToolbarPromoManager.MailView, FastReplyPresenter.SmartReplyLoadedListener, MailViewMutationHost, AbstractPlateDelegate.PlateOwner, AbstractPlateDelegate.PlateViewOwner, FragmentPaymentPlatesDelegate.Listener, MonetaViewDelegate.MessageCategoryProvider, ReceiptViewDelegate.AttachOwner, DialogPromoManager.MailView, BubblePopupWindow.BubbleActionsListener, WebEventsInterface.AmpListener {

    private static final Log log = Log.getLog(MailViewFragment.class);

    /**
     * Argument key for the header that FragmentsFactory stores; readArguments reads it back by the
     * same literal string, so the two must stay equal.
     */
    private static final String EXTRA_MAIL_HEADER_INFO = "extra_mail_header_info";

    /**
     * Argument flag that readArguments copies into isHeaderLoaded, so a primary fragment may
     * dispatch its content event without waiting for onContentRendered.
     */
    private static final String EXTRA_IS_PRIMARY_FRAGMENT = "extra_is_primary_fragment";

    /**
     * Saved-state key for menu visibility; onSaveInstanceState writes the same literal and
     * onCreate passes the value back to setMenuVisibility.
     */
    private static final String EXTRA_MENU_VISIBILITY = "menu_visibility";

    /**
     * Saved-state key for the selected attachment; onCreate reads it back and casts it to Attach.
     */
    private static final String EXTRA_SELECTED_ATTACH = "selected_attach";

    /**
     * Saved-state key for the image presenter's loader state, which onCreate restores only when
     * the stored parcel is present.
     */
    private static final String EXTRA_IMAGE_LOADER_STATE = "extra_image_loader_state";

    private boolean messageLoaded;
    /**
     * Web view client for the save-as-PDF path: created in onAttach, handed to PdfPrinter by
     * SaveAsPdfEvent and released in onDetach. Its onPageFinished starts the print loader.
     */
    private PdfPrintWebViewClient pdfPrintClient;
    /** The letter's printer, kept so its web view lives until the page has loaded. */
    private MessagePrinter printer;
    /**
     * Read/unread toggle in the header; setCheckButtonsEnabled enables and disables it together
     * with flagButton.
     */
    private CheckableImageView checkableImage;
    /**
     * Flag toggle in the header; displayFlagState checks it and also re-enables it.
     */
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
    /**
     * The host activity cast to MailViewListener in onAttach; most state changes report to it with
     * the message id.
     */
    private MailViewListener mailViewListener;
    private View errorView;
    private ViewGroup topAdContainer;
    /**
     * Created in onCreate with this fragment as its ContentImagesView; it is resumed in onResume,
     * destroyed in onDestroy and its loader state is saved with the instance.
     */
    private MailViewImagePresenter imagePresenter;
    private NotificationPromoPlate notificationPromoPlate;
    private ToolbarPromoManager toolbarPromoManager;
    private DialogPromoManager dialogPromoManager;
    private ToolbarManager toolbarManager;
    /**
     * True when the configuration allows AMP and the content has a non-empty AMP body;
     * onAmpLoadingFailed clears it. dispatchContentEvent and renderBody pick the AMP path from it,
     * and buildMenu passes it on through isDataReadyFlag.
     */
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
    /**
     * Starts as "restored from saved state" in onCreate. updateFromAddressState then reuses it as
     * the mute state of the first From address, and buildMenu passes it to the menu builder.
     */
    private boolean fromAddressFlag;
    private boolean webViewReady;
    /**
     * Last category model bound by updateCategoryPlate; a new alert-view analytics event is sent
     * only when the freshly converted model differs from it.
     */
    private CategoryViewModel categoryViewModel;
    private OnMenuListener menuListener;
    private LetterReminderDelegate letterReminderDelegate;
    private DkimDelegate dkimDelegate;
    private boolean isPrinting;
    /**
     * The five plate delegates are made in onAttach from one factory and share one presenter
     * factory. They are restored in onCreate, updated on each header load, saved with the instance
     * and cleared in onDestroyView.
     */
    private AbstractPlateDelegate firstPlateDelegate;
    private AbstractPlateDelegate plateDelegate;
    private AbstractPlateDelegate thirdPlateDelegate;
    private AbstractPlateDelegate fourthPlateDelegate;
    private AbstractPlateDelegate fifthPlateDelegate;
    private TaxiDelegate taxiDelegate;
    /**
     * The message header: first taken from the arguments, then replaced by onHeaderInfoLoaded.
     * Most getters return an empty value while it is null.
     */
    private HeaderInfo headerInfo;
    private TextView subjectText;
    private TextView dateText;
    private MailMessageContainer messageContainer;
    private MailWebView webView;
    private ProgressDialog progressDialog;
    /**
     * Loaded body and metadata, or null until onMailContentLoaded; LOADED_CONTENT_OK sets it back
     * to null when its id doesn't match the header's message id.
     */
    private MailMessageContent messageContent;
    private BannersContent banners;
    /**
     * Banners below the message as filtered by GetMessageEvent; null when banners are turned off
     * in settings, in which case showBottomAdBlock shows nothing.
     */
    private BannersContent bottomBanners;
    private int scrollPosition;
    private Collection<Attach> attachments;
    private Collection<AttachLink> attachLinks;
    private Collection<AttachCloud> cloudAttachments;
    private Collection<AttachCloudStock> cloudStockAttachments;
    /**
     * Panel holding the show/hide toggle; it is inflated without a parent, given a minimum width
     * in updateToggleWidth and used as the From label's anchor.
     */
    private View contentPanel;
    private RecyclerView attachmentsRecyclerView;
    /**
     * Adapter for the horizontal attachment strip; it exists only after bindAttachments found
     * attachments, so callers that use it assume a loaded message with at least one item.
     */
    private AttachmentsAdapter attachmentsAdapter;
    /**
     * Header view placed above the body by messageContainer.setHeader; padding, banners, plates
     * and address blocks all live inside it.
     */
    private ViewGroup container;
    /**
     * One MailFooter reused across createFooter calls, rebound each time instead of recreated.
     */
    private MailFooter footer;
    /**
     * Wrapper around the DFP ad view, created in onCreateContentView; onPause pauses the ad and
     * onResume resumes it.
     */
    private DfpContainer dfpContainer;
    /**
     * Binder of the DFP banner; once it is set, showAdBanner adds nothing more, so at most one DFP
     * banner is attached per fragment.
     */
    private ReadEmailBannerBinder bannerBinder;
    private MailFooterConfiguration<FooterSections> footerConfiguration;
    private String threadId;
    /**
     * Source of the save-to-cloud retry listener: saveAttachesToCloud resets it to the save-all
     * listener and saveAttachToCloud sets it to a single attachment.
     */
    private SaveToCloudConfiguration saveToCloudConfiguration = new SaveToCloudConfiguration();
    private Collection<AttachMoney> attachMoneys = new ArrayList<>();
    /**
     * Asks for the contacts permission on behalf of this fragment; the grant comes back through
     * onRequestPermissionsResult.
     */
    private FragmentPermissionListener permissionListener = new FragmentPermissionListener(this);
    /**
     * Attachment selected for later actions, kept across recreation under the selected_attach key.
     */
    private AttachInformation attachInformation = null;
    /**
     * Current screen state; every change goes through applyState so its apply hook runs.
     */
    private State state = State.INITIALIZATION_STARTED;
    private State previousState = null;
    /**
     * Main-thread handler. It posts menu rebuilds and AMP callbacks, and onDetach removes
     * invalidateRunnable from it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Scroll dispatcher given to the message container; toolbar, analytics and ad listeners
     * register in it under separate positions.
     */
    private ScrollRegistry scrollRegistry = new ScrollRegistry();
    private ReadDurabilityDelegate readDurabilityDelegate = new ReadDurabilityDelegate();
    /**
     * Keeps the read-screen ad adapters made by showAdBlock; onResume calls pauseAll and
     * onSaveInstanceState calls resumeAll.
     */
    private ReadEmailAdBannerStorage adBannerStorage = new ReadEmailAdBannerStorage();
    private final CancelMoneyTransactionProcessor cancelMoneyTransactionProcessor = new CancelMoneyTransactionProcessor();
    private boolean isMenuCreated = false;
    /**
     * Redraws the web view; onDetach removes it from the handler so a posted run can't reach a
     * destroyed view.
     */
    private Runnable invalidateRunnable = new Runnable() {
        @Override
        public void run() {
            getMailWebView().invalidate();
        }
    };
    private boolean isBodyRendered = false;
    /**
     * Gate for dispatchContentEvent: the body is prepared only once this is true, set by the
     * primary-fragment argument or by the first onContentRendered.
     */
    private boolean isHeaderLoaded = false;
    /**
     * Menu resolution last built by buildMenu; it starts empty so onPrepareOptionsMenu and the
     * promo manager always get a non-null value.
     */
    private Resolution resolution = new Resolution(new HashMap<>());
    private Map<String, List<String>> messageParams = Collections.emptyMap();
    /**
     * Analytics provider handed out by getAnalyticsProvider; setAnalyticsEventListener gives it
     * the same listener as this fragment.
     */
    private AnalyticsProviderImpl analyticsProvider = new AnalyticsProviderImpl();
    /**
     * Collapses the hidden address block by unchecking the toggle, whose own listener runs the
     * animation.
     */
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
    /**
     * Tapping "show images" logs the current loading policy name, then asks the presenter to load
     * the blocked images.
     */
    private View.OnClickListener showImagesClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            MailAppDependencies.analytics(getContext())
                .showImagesBtnPressed(getLoadingPolicyFactory().toString());
            imagePresenter.showImages();
        }
    };
    /**
     * Content observer registered in State.onViewCreated and unregistered in onDestroyView; each
     * change re-selects the money attachments of the shown message.
     */
    private final ResourceObserver attachMoneyObserver = new ResourceObserver("vnd.android.cursor.dir/vnd.com.my.mailbox.content.mails_money_attachments") {
        @Override
        public void onChanged() {
            // Without loaded content there is no generated id to query, so a change is ignored
            // until the message arrives.
            if (messageContent != null) {
                getAccessProcessor()
                    .process(new UpdateAttachMoneyEvent(MailViewFragment.this, messageContent.getGeneratedId()));
            }
        }
    };
    private BaseAttachmentsAdapter.DeleteAttachmentCallback deleteAttachmentCallback = new BaseAttachmentsAdapter.DeleteAttachmentCallback() {
        @Override
        public void onDeleteAttachment(int position) {
            MailAttacheMoney money = CastUtils.cast(attachmentsAdapter.getItem(position), MailAttacheMoney.class);
            showCancelMoneyDialog(money);
        }
    };
    /**
     * Holds what a later file-browser result saves: a body image or an attachment, picked before
     * the browser opens.
     */
    private SaveAsActionConfiguration saveAsActionConfiguration = new SaveAsActionConfiguration();

    /**
     * The only loader this fragment creates is the PdfPrintLoader from onCreateLoader, so its data
     * is the result string shown to the user.
     */
    @Override
    public void onLoadFinished(Loader loader, Object data) {
        onPdfPrintFinished(loader, (String) data);
    }

    /**
     * Opens the cancel-transfer dialog for one money attachment, passing its transaction id and
     * "SENT". A confirmed result comes back as CANCEL_TRANSACTION to onRequestResult, which
     * cancels the transaction in the adapter. commitAllowingStateLoss lets this run even after the
     * state was saved.
     */
    private void showCancelMoneyDialog(AttachMoneyViewModel attach) {
        AlertResultReceiverDialog cancelMoney = CancelMoneyTransactionDialog.newInstance(attach.getTransactionId(), "SENT");
        cancelMoney.setResultReceiver(this, RequestCode.CANCEL_TRANSACTION);
        getFragmentManager()
            .beginTransaction()
            .add(cancelMoney, "cancel_money")
            .commitAllowingStateLoss();
    }

    private void setCheckButtonsEnabled(boolean enable) {
        flagButton.setEnabled(enable);
        checkableImage.setEnabled(enable);
    }

    public State getState() {
        return state;
    }

    /**
     * Shown for LOAD_ERROR with the loadError flag. It hides the loading placeholder and shows the
     * error block. The retry button is shown only when the flag is true, and the web view is
     * hidden because there is no body to show.
     */
    private void showMessageContent(boolean reloaded) {
        // Drops any snackbar updater so that no earlier snackbar keeps updating over the error
        // view.
        setSnackbarUpdater((SnackbarUpdater) null);
        // showContent removes the placeholder and restores the attachment counter, but it also
        // makes the web view visible, which the last line of this method undoes.
        showContent();
        dismissProgressDialog();
        messageContainerView.setVisibility(View.VISIBLE);
        retryView.setVisibility(View.VISIBLE);

        if (reloaded) {
            contentView.setVisibility(View.VISIBLE);
        }

        mailViewListener.onUrlOpened(headerInfo.getMailMessageId());
        webView.setVisibility(View.GONE);
    }

    /**
     * Hides the access-denied block and queues a menu rebuild, since updateMenuItems disables
     * actions while the state is ACCESS_DENIED.
     */
    private void hideProtectedFolderView() {
        accessDeniedBlock.setVisibility(View.GONE);
        refreshOnUi();
    }

    /**
     * ACCESS_DENIED view: hides the body, the retry block and the action row, and disables the
     * header toggles. It shows the protected-folder text, blanks the subject and reverts every
     * view mutation so no plate from an earlier render stays visible.
     */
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

        // A null subject makes setSubject show the empty-subject string instead of the real one.
        setSubject(null);

        // createViewMutations builds new mutation objects on each call, so revert runs on fresh
        // instances bound to this fragment.
        for (Mutation mutation : createViewMutations()) {
            mutation.revert();
        }
        refreshOnUi();
    }

    /**
     * Adds the DKIM warning header only when content exists and the delegate judges its DKIM value
     * as needing one; called from LOADED_CONTENT_OK before the message renders.
     */
    private void addDkimWarning() {
        if (messageContent != null && dkimDelegate.shouldShowWarning(messageContent.getDkim())) {
            dkimDelegate.addWarningHeader(LayoutInflater.from(getContext()), container);
        }
    }

    public void addViewToContainer(View view) {
        // the DKIM warning, when shown, stays first
        container.addView(view, dkimDelegate.hasWarningHeader(container) ? 1 : 0);
    }

    public ViewGroup getContainerView() {
        return container;
    }

    /**
     * Looks up the message's folder to name it in the text; when the folder or its name is
     * missing, the generic message without a name is used.
     */
    protected String getProtectedFolderMessage() {
        final long folderId = getHeaderInfo().getFolderId();
        final AccessCallBackHolder holder = new AccessCallBackHolder(getAccessibilityErrorDelegate(), null);
        final MailBoxFolder folder = dataManager.getFolder(holder, folderId);

        String protectedFolderName = null;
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

    /**
     * Creates a non-primary fragment for the header, so its isHeaderLoaded starts false.
     */
    public static MailViewFragment newInstance(HeaderInfo info) {
        return FragmentsFactory.create(info);
    }

    /**
     * isPrimary is stored as an argument; readArguments turns true into isHeaderLoaded, so content
     * dispatch may start before onContentRendered.
     */
    public static MailViewFragment newInstance(HeaderInfo info, boolean isPrimary) {
        return FragmentsFactory.create(info, isPrimary);
    }

    /**
     * Runs before onCreate. The plate delegates are built here because onCreate restores their
     * saved state and would fail without them.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must implement MailViewListener; later lifecycle steps call it without null
        // checks.
        mailViewListener = CastUtils.cast(activity, MailViewListener.class);
        pdfPrintClient = new PdfPrintWebViewClient(this);

        // getShowRule caches one instance, so onDetach can remove the exact rule registered here.
        getInnerScrollListenerDelegate(activity).onShowRuleApplied(getShowRule());

        PlateDelegatesFactory plateDelegatesFactory = new ReadMailPlateDelegatesFactory();
        paymentPlatesDelegate = new FragmentPaymentPlatesDelegate<>(
            this,
            requireActivity(),
            InteractorObtainers.from(this),
            getInteractorAccessor(activity)
        );
        // All five plate delegates share this one presenter factory from the payment-plates
        // delegate.
        PaymentPlatesPresenterFactory paymentPlatesPresenterFactory = paymentPlatesDelegate.getPresenterFactory();
        firstPlateDelegate = plateDelegatesFactory.createReceiptDelegate(this, this, requireActivity(), this, paymentPlatesPresenterFactory);
        plateDelegate = plateDelegatesFactory.createPlateDelegate(this, this, requireActivity(), paymentPlatesPresenterFactory);
        thirdPlateDelegate = plateDelegatesFactory.createThirdPlateDelegate(this, this, requireActivity(), paymentPlatesPresenterFactory);
        fourthPlateDelegate = plateDelegatesFactory.createFourthPlateDelegate(this, this, requireActivity(), paymentPlatesPresenterFactory);
        fifthPlateDelegate = plateDelegatesFactory.createMonetaDelegate(this, this, requireActivity(), this, paymentPlatesPresenterFactory);
        taxiDelegate = plateDelegatesFactory.createTaxiDelegate(this);

        log.d("onAttach");
    }

    /**
     * Undoes what onAttach set up: the pending redraw, the toolbar show rule and the print
     * client's fragment reference.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        handler.removeCallbacks(invalidateRunnable);
        getInnerScrollListenerDelegate(getActivity()).onShowRuleRemoved(getShowRule());
        pdfPrintClient.release();
        log.d("onDetach");
    }

    /**
     * Restores per-instance state, wires the collaborators and reads the header from the
     * arguments. The order matters, because several later steps need the application context and
     * the header set earlier.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // True only when recreated from saved state; updateFromAddressState later overwrites it
        // with the sender's mute state.
        fromAddressFlag = savedInstanceState != null;
        imagePresenter = createImagePresenter(new ImageLoaderModeManagerImpl(PreferenceManager.getDefaultSharedPreferences(getContext()), getContext()), this);
        if (savedInstanceState != null) {
            attachInformation = (Attach) savedInstanceState.getSerializable(EXTRA_SELECTED_ATTACH);
            setMenuVisibility(savedInstanceState.getBoolean(EXTRA_MENU_VISIBILITY));
            MailViewImagePresenterImpl.State instanceState = savedInstanceState.getParcelable(EXTRA_IMAGE_LOADER_STATE);
            if (instanceState != null) {
                imagePresenter.restoreState(instanceState);
            }
            // The delegates exist here because onAttach built them first.
            firstPlateDelegate.restoreInstanceState(savedInstanceState);
            plateDelegate.restoreInstanceState(savedInstanceState);
            thirdPlateDelegate.restoreInstanceState(savedInstanceState);
            fourthPlateDelegate.restoreInstanceState(savedInstanceState);
            fifthPlateDelegate.restoreInstanceState(savedInstanceState);
        }
        // Must run before onCreateContentView, which colours the web view background from
        // getDarkThemeEnabled.
        restoreDarkTheme(savedInstanceState);
        // getMailApplicationContext returns this field, so it has to be set before the promo
        // managers and the plate below use it.
        application = (MailApplication) getActivity().getApplicationContext();
        toolbarPromoManager = new ToolbarPromoManager(this);
        dialogPromoManager = DialogPromoManager.Companion.create(getMailApplicationContext());
        dataManager = CommonDataManager.getInstance(getActivity());
        notificationPromoPlate = new NotificationPromoPlate(getMailApplicationContext());
        // Sets headerInfo; buildMenu returns null without it, and the posted refreshOnUi below
        // relies on that.
        readArguments();
        setHasOptionsMenu(true);

        letterReminderDelegate = new LetterReminderDelegate(this);
        dkimDelegate = new DkimDelegate(getActivity(), getConfiguration());
        // Posted to the handler, so the menu is built after onCreate returns, once the reminder
        // and DKIM delegates exist.
        refreshOnUi();
    }

    private void restoreDarkTheme(Bundle savedInstanceState) {
        boolean darkThemeInApp = DarkThemeUtils.isDarkThemeEnabled(getContext());
        // On restore, the letter's dark theme comes from the saved flag. On a fresh start, or when
        // the key is absent, it follows the current app dark theme setting.
        darkThemeToggled = savedInstanceState != null
            ? savedInstanceState.getBoolean("extra_dark_theme_in_mail", darkThemeInApp)
            : darkThemeInApp;
    }

    /**
     * Only the fragment the host reports as current answers lookups; any other returns null even
     * when its view has the id.
     */
    @Override
    public View findViewById(int id) {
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
        // The letter's id: what the reminder, print, PDF and the analytics of its actions name.
        return getMailMessageId();
    }

    /**
     * Sends a header-load event with this fragment as receiver; the result arrives in
     * onHeaderInfoLoaded.
     */
    public void loadHeaderInfo() {
        Locator.from(getContext())
            .locate(EventFactory.class)
            .sendEvent(this, headerInfo);
    }

    /**
     * The first call opens the isHeaderLoaded gate and dispatches the body; every call refreshes
     * scroll analytics with the current content height.
     */
    public void onContentRendered() {
        if (!isHeaderLoaded) {
            isHeaderLoaded = true;
            dispatchContentEvent();
        }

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

    /**
     * Builds the menu only while visible. It clears the menu, inflates the toolbar configuration's
     * menu and then the extra actions. It adds one visibility listener, tints every icon with the
     * configuration's normal icon colour and passes the current resolution to the promo manager.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        if (isVisible()) {
            menu.clear();

            menuInflater.inflate(toolbarManager.getConfiguration().getMenuResId(), menu);
            menuInflater.inflate(R.menu.mailview_additional_actions, menu);
            super.onCreateOptionsMenu(menu, menuInflater);
            ActionBar actionBar = getActionBar();
            // menuListener stays set until onDestroyOptionsMenu, so repeated creation never adds a
            // second listener.
            if (actionBar != null && menuListener == null) {
                menuListener = new OnMenuListener();
                actionBar.addOnMenuVisibilityListener(menuListener);
            }
            // Icons are tinted here, and ResolutionApplier in onPrepareOptionsMenu then decides
            // which items show.
            for (int index = 0; index < menu.size(); index++) {
                Drawable icon = menu.getItem(index).getIcon();
                if (icon != null) {
                    DrawableCompat.setTint(icon, toolbarManager.getConfiguration().getIconColor(false));
                }
            }

            toolbarPromoManager.onThreadResolved(resolution);
        }
    }

    /**
     * The host is cast to AppCompatActivity; it returns null only while the fragment is detached.
     */
    private ActionBar getActionBar() {
        FragmentActivity activity = getActivity();
        return activity != null ? ((AppCompatActivity) activity).getSupportActionBar() : null;
    }

    /**
     * Removes the visibility listener and clears the field, so the next onCreateOptionsMenu
     * installs a fresh one.
     */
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

        /**
         * Both values go into the arguments so that a recreated fragment gets them again through
         * readArguments.
         */
        private static MailViewFragment create(HeaderInfo info, boolean isPrimaryFragment) {
            Bundle args = new Bundle();
            args.putParcelable(EXTRA_MAIL_HEADER_INFO, info);
            args.putBoolean(EXTRA_IS_PRIMARY_FRAGMENT, isPrimaryFragment);

            MailViewFragment mailViewFragment = createForHeader(info);
            mailViewFragment.setArguments(args);

            return mailViewFragment;
        }

        /**
         * A null header falls through to the plain MailViewFragment.
         */
        private static MailViewFragment createForHeader(HeaderInfo headerInfo) {
            // sent folder
            if (headerInfo != null && headerInfo.getFolderId() == 500000L) {
                return new MailViewSentFragment();
            } else {
                return new MailViewFragment();
            }
        }
    }

    /**
     * Wraps a PublisherAdView in an inflated container so that showAdBanner can add it to the
     * footer as one component.
     */
    private static class DfpContainer {
        private final PublisherAdView adView;
        private final ViewGroup container;

        DfpContainer(Context context, PublisherAdView adView) {
            this.adView = adView;
            LayoutInflater inflater = LayoutInflater.from(context);
            // Inflated with no parent, so the container's own layout params come from the footer
            // that later adds it.
            this.container = (ViewGroup) inflater.inflate(R.layout.google_dfp_banner_container, null);
            attachBanner();
        }

        private void attachBanner() {
            // The ad spans the full width and takes its own height.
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

    /**
     * Logs an analytics event each time the overflow menu opens and tells the promo manager
     * whether it is open.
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
     * The footer sections this fragment fills: smart replies, card, DFP ad, bottom ad and a blank
     * frame. BLANK_FRAME gets a BlankFrame delegate and every other section gets a Default one.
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

    /**
     * Holds which click listener a save-to-cloud retry runs: the default saves all attachments
     * again, and setAttachClickListener switches it to one attachment.
     */
    private class SaveToCloudConfiguration {

        /**
         * Made once per instance, so resetClickListener always restores the same object.
         */
        private final View.OnClickListener defaultClickListener = new SaveToCloudClickListener();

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

		private final View.OnClickListener mDefaultListener = new SaveToCloudClickListener();

		private View.OnClickListener mListener = mDefaultListener;

		View.OnClickListener getListener() {
			return mListener;
		}

		void reset() {
			mListener = mDefaultListener;
		}

		void setAttach(Attach attach) {
			mListener = new SaveOneAttachToCloudListener(attach);
		}
	
    }

    /**
     * The file browser answers later through saveToFolder or saveToUri; the callback chosen before
     * it opened decides whether an image or an attachment is saved there.
     */
    private class SaveAsActionConfiguration {

        private SaveAsCallback callback;

        void setBodyImage(String url) {
            callback = new BodyImageSaveAsCallback(url);
        }

        void setAttach(AttachInformation attach) {
            callback = new AttachSaveAsCallback(attach);
        }

        /**
         * With no callback chosen yet, a returned location is ignored.
         */
        void performSave(Uri tree) {
            SaveAsCallback callback = this.callback;
            if (callback != null) {
                callback.saveTo(tree);
            }
        }
    }

    /**
     * Re-reads the money attachments of one message by its generated id. Null or empty results and
     * errors leave the list unchanged.
     */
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
                public void onLoaded(List<AttachMoney> attachMoneys) {
                    if (attachMoneys != null && !attachMoneys.isEmpty()) {
                        // Only the first entry is kept: it replaces the whole money list and the
                        // adapter is rebuilt.
                        fragment.updateAttachMoney(Collections.singletonList(attachMoneys.get(0)));
                    }
                }

                @Override
                public void onError() {
                }
            };
        }
    }

    /**
     * The notice container in the header: it holds the change-category plate at index 0 and the
     * views passed to addTopView.
     */
    private LinearLayout bottomLayout;

    /**
     * The header's progress bar, visible while the loading placeholder shows and hidden by
     * showContent.
     */
    private View footerContainer;

    private View ccAddrBlockTopDivider;

    private TextView headerTextView;

    /**
     * Holds the divider above the To block, found by findToDivider.
     */
    private View bodyContainer;

    /**
     * Sender address copied from the content in bindAttachments; it is null until then, and the
     * mute actions and attachment events use it.
     */
    private String from;

    private Collection<Attach> attaches;

    private Collection<AttachCloud> cloudAttaches;

    private Collection<AttachCloudStock> cloudStockAttaches;

    /**
     * Attachment count from the content; a value above zero, or any money attachment, makes
     * hasAttachments true.
     */
    private int attachCount;

    private boolean adsEnabled;

    /**
     * Result of the last address-book check for the sender; canAddContact needs it true, and
     * onContactAdded sets it back to false.
     */
    private boolean addContactPending = false;

    /**
     * Runs only while visible. It applies the cached resolution and the promo badge, then enables
     * or disables actions for the current content and state.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        if (isVisible()) {
            mailViewListener.onContentLoaded();
            log.d("onPrepareOptionsMenu, " + headerInfo.getSubject());
            new ResolutionApplier(getMailApplicationContext()).apply(menu, resolution);
            new PromoteBadgeAdder(getMailApplicationContext()).addPromoBadge(menu);
            updateMenuItems(menu);
        }
    }

    /**
     * Sets up the toolbar, then gives a host that accepts it the navigation icon named by the
     * toolbar configuration.
     */
    private void updateNavigationIcon() {
        toolbarManager.setUp();
        if (getActivity() instanceof NavigationIconSetter) {
            int iconId = toolbarManager.getConfiguration().getNavigationIconResId();
            ((NavigationIconSetter) getActivity()).setNavigationIcon(AppCompatResources.getDrawable(getActivity(), iconId));
        }
    }

    private boolean isChangeCategoryFeatureEnabled() {
        if (dataManager.isFeatureEnabled(MailFeature.changeCategoryFeature, new MailFeature.ChangeCategoryParams(getContext(), getHeaderInfo().getFolderId()))) {
            return true;
        }
        return false;
    }

    private boolean isCategoryExtraFeatureEnabled() {
        if (dataManager.isFeatureEnabled(MailFeature.categoryExtraFeature, getContext())) {
            return true;
        }
        return false;
    }

    /**
     * The plate shows only when the change-category feature is on and the configuration lists
     * PLATE for the model's type: the categorised list for TRANSACTION and METATHREAD, the
     * no-category list for NO_CATEGORY. Any other type gives false.
     */
    @Override
    public boolean isChangeCategoryPlateVisible() {
        Configuration config = ConfigurationRepositoryImpl.from(getMailApplicationContext()).getConfiguration();
        Configuration.CategoryChangeBehavior behavior = config.getCategoryChangeBehavior();
        if (isChangeCategoryFeatureEnabled()) {
            CategoryViewModel model = getCategoryViewModel();
            switch (model.getType()) {
                case TRANSACTION:
                case METATHREAD:
                    return behavior.getCategorizedViewTypes().contains(Configuration.CategoryChangeBehavior.ViewType.PLATE);
                case NO_CATEGORY:
                    return behavior.getNoCategoryViewTypes().contains(Configuration.CategoryChangeBehavior.ViewType.PLATE);
            }
        }
        return false;
    }

    private class ChangeCategoryClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            showChangeCategoryDialog(Configuration.CategoryChangeBehavior.ViewType.PLATE);
        }
    }

    /**
     * Returns an empty string rather than null before a header exists; the analytics calls pass
     * this value on.
     */
    public String getMailMessageId() {
        HeaderInfo headerInfo = this.headerInfo;
        return headerInfo == null ? "" : headerInfo.getMailMessageId();
    }

    @Override
    public String getThreadId() {
        HeaderInfo headerInfo = this.headerInfo;
        return headerInfo == null ? "" : headerInfo.getThreadId();
    }

    public boolean isNewsletter() {
        HeaderInfo headerInfo = this.headerInfo;
        return headerInfo != null && headerInfo.isNewsletter();
    }

    /**
     * One folder id from the header, or an empty array without a header; createEditorFactory
     * passes it to the thread editor.
     */
    public long[] getFolderIds() {
        HeaderInfo headerInfo = this.headerInfo;
        return headerInfo == null ? new long[0] : new long[]{headerInfo.getFolderId()};
    }

    public String getAccount() {
        HeaderInfo headerInfo = this.headerInfo;
        return headerInfo == null ? "" : headerInfo.getAccountName();
    }

    /**
     * Reports whether AMP is on for this message; buildMenu passes it to the menu builder.
     */
    public boolean isDataReadyFlag() {
        return ampEnabled;
    }

    private ToolBarAnimator.InnerScrollListenerDelegate getInnerScrollListenerDelegate(Activity activity) {
        return CastUtils.cast(activity, ToolbarAnimatorFactory.class).getInnerScrollListenerDelegate();
    }

    /**
     * Every action needs loaded content and a state other than ACCESS_DENIED. Ids missing from the
     * inflated menu are skipped by setMenuItemEnabled.
     */
    private void updateMenuItems(Menu menu) {
        boolean enableActions = getMessageContent() != null && state != State.ACCESS_DENIED;
        setMenuItemEnabled(menu, R.id.toolbar_mailview_action_move, enableActions);
        setMenuItemEnabled(menu, R.id.toolbar_mailview_action_spam, enableActions);
        setMenuItemEnabled(menu, R.id.toolbar_mailview_action_unspam, enableActions);
        setMenuItemEnabled(menu, R.id.toolbar_mailview_action_archive, enableActions);
        setMenuItemEnabled(menu, R.id.toolbar_mailview_action_delete, enableActions);
        setMenuItemEnabled(menu, R.id.toolbar_mailview_action_print, enableActions);
        setMenuItemEnabled(menu, R.id.toolbar_mailview_action_change_cat, enableActions);
        setMenuItemEnabled(menu, R.id.toolbar_mailview_action_redirect, enableActions);
        setMenuItemEnabled(menu, R.id.toolbar_mailview_action_save_to_cloud, enableActions);
        setMenuItemEnabled(menu, R.id.toolbar_mailview_action_save_as_pdf, enableActions);
        setMenuItemEnabled(menu, R.id.toolbar_mailview_action_unsubscribe, enableActions);
        setMenuItemEnabled(menu, R.id.toolbar_mailview_action_save_all_attachments, enableActions);
        setMenuItemEnabled(menu, R.id.toolbar_mailview_action_share_all_attachments, enableActions);
        setMenuItemEnabled(menu, R.id.toolbar_mailview_action_redirect, enableActions);
        setMenuItemEnabled(menu, R.id.toolbar_mailview_action_mute, enableActions);
        setMenuItemEnabled(menu, R.id.toolbar_mailview_action_unmute, enableActions);
        setMenuItemEnabled(menu, R.id.toolbar_mailview_action_remind, enableActions);
        setMenuItemEnabled(menu, R.id.toolbar_mailview_action_toggle_dark_mode, enableActions);
    }

    private void setMenuItemEnabled(Menu menu, int menuItemResId, boolean enabled) {
        MenuItem item = menu.findItem(menuItemResId);
        if (item != null) {
            item.setEnabled(enabled);
        }
    }

    /**
     * Notifies the promo manager first, then runs the chosen action. Anything not handled here
     * goes to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        toolbarPromoManager.onMenuItemClicked(item.getItemId());
        final int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                // Marks the result as cancelled before leaving, so the caller sees no change.
                getActivity().setResult(Activity.RESULT_CANCELED);
                getActivity().onBackPressed();
                return true;
            case R.id.toolbar_mailview_action_delete:
                log.d("mMailHeader.getMailMessageId() " + headerInfo.getMailMessageId());
                moveToTrashOrDelete();
                return true;
            case R.id.toolbar_mailview_action_change_cat:
                showChangeCategoryDialog(Configuration.CategoryChangeBehavior.ViewType.DOTS);
                return true;
            case R.id.toolbar_mailview_action_save_all_attachments:
                saveAllAttachments();
                return true;
            case R.id.toolbar_mailview_action_move:
                moveToFolder();
                return true;
            case R.id.toolbar_mailview_action_archive:
                archiveMessage();
                return true;
            case R.id.toolbar_mailview_action_redirect:
                redirect();
                return true;
            case R.id.toolbar_mailview_action_spam:
                markAsSpam();
                return true;
            case R.id.toolbar_mailview_action_unspam:
                markAsNotSpam();
                return true;
            case R.id.toolbar_mailview_action_print:
                printMessage();
                return true;
            case R.id.toolbar_mailview_action_save_as_pdf:
                // From Android P on, save-as-PDF uses the same print flow as Print; older versions
                // render through SaveAsPdfEvent and the PDF loader.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    printMessage();
                } else {
                    saveAsPdf();
                }
                return true;
            case R.id.toolbar_mailview_action_save_to_cloud:
                saveAttachesToCloud();
                return true;
            case R.id.toolbar_mailview_action_unsubscribe:
                unsubscribe();
                return true;
            case R.id.toolbar_mailview_action_share_all_attachments:
                shareAllAttachments();
                return true;
            case R.id.toolbar_mailview_action_mute:
                // from is set only by bindAttachments; while it is empty, setAddressMuted sends no
                // request and only logs analytics.
                setAddressMuted(from, true);
                return true;
            case R.id.toolbar_mailview_action_unmute:
                setAddressMuted(from, false);
                return true;
            case R.id.toolbar_mailview_action_remind:
                letterReminderDelegate.dismiss();
                return true;
            case R.id.toolbar_mailview_action_toggle_dark_mode:
                switchDarkTheme();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Shows the category dialog, whose result returns as CHANGE_CATEGORY. The entry point, PLATE
     * or DOTS, is sent to analytics together with the account and plate type, unless the
     * meta-threads evaluator aborts.
     */
    private void showChangeCategoryDialog(Configuration.CategoryChangeBehavior.ViewType plate) {
        SelectCategoryDialog dialog = SelectCategoryDialog.newInstance(getHeaderInfo(), getMailApplicationContext(), plate);
        dialog.setTarget(this, RequestCode.CHANGE_CATEGORY);
        dialog.show(getFragmentManager(), "CHANGE_CATEGORY_DLG");
        IsMetaThreadsEnabledForCurrentAccountEvaluator metaThreadsEvaluator = new IsMetaThreadsEnabledForCurrentAccountEvaluator(getContext());
        String account = metaThreadsEvaluator.evaluateCurrentAccount(null);
        ChangeCategoryPlateTypeEvaluator changeCategoryPlateTypeEvaluator = new ChangeCategoryPlateTypeEvaluator(getCategoryViewModel());
        String type = changeCategoryPlateTypeEvaluator.resolvePlateAction(null);
        if (!metaThreadsEvaluator.abort()) {
            MailAppDependencies.analytics(getContext()).addCategoryAlertActionClick(plate.toString(), account, type);
        }
    }

    /**
     * The plate counts as shown only when a child tagged CHANGE_CATEGORY_DLG exists in
     * bottomLayout and is visible.
     */
    private boolean isChangeCategoryViewShown() {
        View changeCategoryView = bottomLayout.findViewWithTag("CHANGE_CATEGORY_DLG");
        return changeCategoryView != null && changeCategoryView.getVisibility() == View.VISIBLE;
    }

    /**
     * Binds or removes the category plate for the header's current category. For example,
     * NO_CATEGORY with PLATE in the configuration's no-category list binds an "add category"
     * prompt in a bold, upper-case font with no end icon. Without PLATE,
     * bottomLayout.removeAllViews clears every child of that layout, including views added by
     * addTopView. Analytics fire only when a plate is bound and the model changed.
     */
    @Override
    public void updateCategoryPlate() {
        Configuration config = ConfigurationRepositoryImpl.from(getMailApplicationContext()).getConfiguration();
        Configuration.CategoryChangeBehavior behavior = config.getCategoryChangeBehavior();
        if (!isChangeCategoryFeatureEnabled()) {
            return;
        }
        boolean isValidCategory = false;
        final CategoryViewModel model = getCategoryViewModel();
        switch (model.getType()) {
            case TRANSACTION:
            case METATHREAD:
                if (behavior.getCategorizedViewTypes().contains(Configuration.CategoryChangeBehavior.ViewType.PLATE)) {
                    isValidCategory = true;
                    View view = getOrCreateChangeCategoryView();
                    bindChangeCategoryView(view, model.getIcon(), model.getIconTintColor(), model.getName(), false, false, ContextCompat.getColor(requireContext(), R.color.text), R.drawable.ic_arrow_down, getResources().getColor(R.color.icon_secondary));
                } else {
                    bottomLayout.removeAllViews();
                }
                break;
            case NO_CATEGORY:
                if (behavior.getNoCategoryViewTypes().contains(Configuration.CategoryChangeBehavior.ViewType.PLATE)) {
                    isValidCategory = true;
                    View view = getOrCreateChangeCategoryView();
                    bindChangeCategoryView(view, R.drawable.ic_all_apps, getResources().getColor(R.color.icon_secondary), R.string.add_mail_category, true, true, getResources().getColor(R.color.contrast_primary), -1, -1);
                } else {
                    bottomLayout.removeAllViews();
                }
                break;
            default:
                // Each model type must be listed in this switch; any other type throws instead of
                // leaving the plate stale.
                throw new IllegalArgumentException("wrong cat");
        }

        if (isValidCategory && !model.equals(categoryViewModel)) {
            sendCategoryAlertViewAnalytics();
        }
        categoryViewModel = model;
    }

    /**
     * Converted again from the header on every call, so it always reflects the latest header.
     */
    public CategoryViewModel getCategoryViewModel() {
        return CategoryViewModelConverter.convert(getHeaderInfo(), getMailApplicationContext());
    }

    private void sendCategoryAlertViewAnalytics() {
        IsMetaThreadsEnabledForCurrentAccountEvaluator metaThreadsEvaluator = new IsMetaThreadsEnabledForCurrentAccountEvaluator(getContext());
        String account = metaThreadsEvaluator.evaluateCurrentAccount(null);
        ChangeCategoryPlateTypeEvaluator changeCategoryPlateTypeEvaluator = new ChangeCategoryPlateTypeEvaluator(getCategoryViewModel());
        String type = changeCategoryPlateTypeEvaluator.resolvePlateAction(null);
        if (!metaThreadsEvaluator.abort()) {
            MailAppDependencies.analytics(getContext()).addCategoryAlertView(account, type);
        }
    }

    /**
     * Reuses the view tagged CHANGE_CATEGORY_DLG, or inflates one and puts it first in
     * bottomLayout.
     */
    private View getOrCreateChangeCategoryView() {
        View view = bottomLayout.findViewWithTag("CHANGE_CATEGORY_DLG");
        if (view == null) {
            view = LayoutInflater.from(getActivity()).inflate(R.layout.change_category_notice, bottomLayout, false);
            view.setTag("CHANGE_CATEGORY_DLG");
            bottomLayout.addView(view, 0);
        }
        return view;
    }

    /**
     * An iconEnd of -1 hides the switch icon. Drawables are mutated before tinting so the tint
     * doesn't reach other users of the same resource, and both the row and the switch open the
     * category dialog.
     */
    private void bindChangeCategoryView(View view, int icon, int iconTint, int title, boolean bold, boolean uppercase, int nameColor, int iconEnd, int iconEndTint) {
        ImageView categoryIcon = view.findViewById(R.id.category_icon);
        Drawable drawable = VectorDrawableCompat.create(getResources(), icon, null).mutate();
        Colorizer.colorize(drawable, iconTint);
        categoryIcon.setImageDrawable(drawable);

        FontTextView name = view.findViewById(R.id.category_name);
        name.setText(title);
        if (bold) {
            name.applyFont(FontTextView.resolveFont(Fonts.FONT_ROBOTO_MEDIUM));
        } else {
            name.applyFont(FontTextView.resolveFont(Fonts.ROBOTO_REGULAR_TTF));
        }
        name.setAllCaps(uppercase);
        name.setTextColor(nameColor);

        ImageView categorySwitch = view.findViewById(R.id.category_switch);
        if (iconEnd != -1) {
            categorySwitch.setVisibility(View.VISIBLE);
            Drawable dr = VectorDrawableCompat.create(getResources(), iconEnd, null).mutate();
            Colorizer.colorize(dr, iconEndTint);
            categorySwitch.setImageDrawable(dr);
            categorySwitch.setClickable(true);
            categorySwitch.setOnClickListener(new ChangeCategoryClickListener());
        } else {
            categorySwitch.setVisibility(View.GONE);
        }
        view.setOnClickListener(new ChangeCategoryClickListener());
    }

    /**
     * Needs loaded content; it passes every attachment kind, the message id and the sender to the
     * share event.
     */
    private void shareAllAttachments() {
        if (messageContent != null) {
            getAccessProcessor()
                    .process(new ShareAllAttachesEvent(this, getAllAttachInformation(), getHeaderInfo().getMailMessageId(), from));
        }
    }

    /**
     * Saves all attachments into the downloads location; nothing happens without content or
     * without a context.
     */
    private void saveAllAttachments() {
        if (messageContent != null) {
            Context context = getContext();
            if (context == null) {
                return;
            }
            Uri destination = DestinationToDownloads.getDownloadsUri(context);
            getAccessProcessor()
                    .process(new SaveAllAttachesEvent(this, getAllAttachInformation(), getHeaderInfo().getMailMessageId(), from, destination));
        }
    }

    /**
     * Collects regular attachments, then links, cloud files and cloud-stock files; money
     * attachments are left out. All four collections are set by bindAttachments.
     */
    private Collection<AttachInformation> getAllAttachInformation() {
        Collection<AttachInformation> allAttachInformation = new ArrayList<>();
        allAttachInformation.addAll(attaches);
        allAttachInformation.addAll(attachLinks);
        allAttachInformation.addAll(cloudAttaches);
        allAttachInformation.addAll(cloudStockAttaches);
        return allAttachInformation;
    }

    /**
     * If the message has no ATTACHMENT-disposition parts, it shows an error pluralised by the
     * attachment count. Otherwise it starts one progress dialog under the SAVE_ATTACH_TO_CLOUD
     * tag; while one exists, nothing new starts. The analytics event is sent in either case.
     */
    private void saveAttachesToCloud() {
        if (messageContent.getAttachList(Attach.Disposition.ATTACHMENT).isEmpty()) {
            String message = getResources().getQuantityString(R.plurals.save_to_cloud_unsupported_attachments, messageContent.getAttachCount());
            AppReporter.getInstance(getActivity())
                    .createBuilder()
                    .withMessage(message)
                    .markAsError()
                    .show();
        } else {
            SaveToCloudBaseProgress saveToCloud = (SaveToCloudBaseProgress) getFragmentManager().findFragmentByTag("SAVE_ATTACH_TO_CLOUD");
            if (saveToCloud == null) {
                // The retry listener goes back to "save all" for this run.
                saveToCloudConfiguration.resetClickListener();
                saveToCloud = SaveAllAttachToCloudProgress.newInstance(getResources(), messageContent);
                saveToCloud.setTarget(this, RequestCode.SAVE_ATTACHMENTS_TO_CLOUD);
                getFragmentManager().beginTransaction().add(saveToCloud, "SAVE_ATTACH_TO_CLOUD").commitAllowingStateLoss();
            }
        }
        MailAppDependencies.analytics(getContext()).messageAttachAction("SaveToCloud");
    }

    /**
     * Same as the save-all path but for one attachment. The result returns as SAVE_TO_CLOUD, and
     * the retry listener points at this attachment.
     */
    private void saveAttachToCloud(Attach attach) {
        SaveToCloudBaseProgress saveToCloud = (SaveToCloudBaseProgress) getFragmentManager().findFragmentByTag("SAVE_ATTACH_TO_CLOUD");
        if (saveToCloud == null) {
            saveToCloudConfiguration.setAttachClickListener(attach);
            saveToCloud = SaveAllAttachToCloudProgress.newInstance(getResources(), attach);
            saveToCloud.setTarget(this, RequestCode.SAVE_TO_CLOUD);
            getFragmentManager().beginTransaction().add(saveToCloud, "SAVE_ATTACH_TO_CLOUD").commitAllowingStateLoss();
        }
    }

    private LinearLayout contentLayout;

    private RelativeLayout fromAddressBlock;

    /**
     * The From address view found by findFromBlock; LetterViewType.FROM returns it.
     */
    private LetterView letterView;

    private TextView attachCountLabel;

    private ToggleButton toggleButton;

    /**
     * The attachment header row; showContent shows it only when hasAttachments is true.
     */
    private View attachCounterView;

    private TextView dateView;

    /**
     * The hidden To/CC block, inflated the first time the toggle is switched and null before that.
     */
    private View contentView2;

    private View imagesButtonView;

    private RecyclerView recyclerView;

    /**
     * State chosen while the fragment was not resumed; onResume applies it and clears it, and
     * onLoadError drops it.
     */
    private State pendingState = null;

    /**
     * The retry button asks for the message again without forcing the password dialog.
     */
    private View.OnClickListener collapseImagesListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            requestMessage(false);
        }
    };

    /**
     * Forced request: GetMessageEvent then lets a folder-access denial show the password dialog
     * instead of reporting ACCESS_DENIED.
     */
    private View.OnClickListener enterPasswordClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            requestMessage(true);
        }
    };

    /**
     * Inflates the body container and the header. It wires the web view, the toggles and the
     * address views, and binds the header from the arguments. On first creation it moves the state
     * to INITIALIZATION_FINISHED. It also builds the footer configuration, the analytics scroll
     * listener and the DFP container.
     */
    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
        log.d(System.currentTimeMillis() + " onCreateView start");
        View view = inflater.inflate(getMessageContainerLayout(), group, false);
        // The tag is the hash of the message id as a Long; for example, the id "abc" has hash
        // 96354 and gives tag 96354L.
        view.setTag(R.id.tag_item_id, Long.valueOf(headerInfo.getMailMessageId().hashCode()));

        // Inflated with no parent; messageContainer.setHeader places it above the body.
        container = (ViewGroup) inflater.inflate(R.layout.mailview_header, null);
        bottomLayout = (LinearLayout) container.findViewById(R.id.notice_container);
        bottomContainer = container.findViewById(R.id.payment_plate_container);
        contentPanel = inflater.inflate(R.layout.mailview_toggle_view, null);
        messageContainer = (MailMessageContainer) view.findViewById(R.id.mailbox_mailmessage_content_view);
        messageContainer.setScrollListener(scrollRegistry);
        // Tells the container to draw the body region; the web view comes from the container.
        messageContainer.setNeedDrawBody(true);
        imagesButtonView = container.findViewById(R.id.show_images_layout);
        imagesButtonView.setVisibility(View.GONE);
        imagesButtonView.setOnClickListener(showImagesClickListener);
        toolbarManager = CastUtils.cast(requireActivity(), ToolbarManagerResolver.class).getToolbarManager();
        updateNavigationIcon();
        webView = messageContainer.getWebView();
        // restoreDarkTheme has already run in onCreate, so the background matches the letter's
        // dark mode from the start.
        webView.initBackground(getContext(), getDarkThemeEnabled());
        // Two JavaScript bridges report rendering and form submits back to this fragment;
        // setupWebView later turns JavaScript on.
        webView.addJavascriptInterface(new MessageRenderJsBridge(this), "MessageRenderJsBridge");
        webView.addJavascriptInterface(new SubmitHandlerJsBridge(this, getMailApplicationContext()), "SubmitHandlerJsBridge");
        webView.addActionModeListener(this);
        final MailWebView.ActionModeListener layoutActionModeListener;
        // A host that also listens for action mode gets the same start and finish events as this
        // fragment.
        if (getActivity() instanceof MailWebView.ActionModeListener) {
            layoutActionModeListener = (MailWebView.ActionModeListener) getActivity();
        } else {
            layoutActionModeListener = null;
        }
        if (layoutActionModeListener != null) {
            webView.addActionModeListener(layoutActionModeListener);
        }

        // Stays invisible until showContent, so a half-loaded page isn't shown.
        webView.setVisibility(View.INVISIBLE);
        setupWebView();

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

        inflater.inflate(getHeaderFromToLayout(), contentLayout, true);
        fromAddressBlock = contentLayout.findViewById(R.id.from_addr_block_container);
        topAdContainer = container.findViewById(R.id.read_msg_ad_block);
        // Binds the header from the arguments before content exists, so the subject, date and
        // sender show during loading.
        bindHeader(headerInfo, false);

        recyclerView = container.findViewById(R.id.attachments_gallery);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);

        // A loader under this id exists only from an earlier print run; re-initialising it
        // reconnects its callbacks to this instance.
        if (isLoaderActive()) {
            initMessageLoader();
        }
        log.d(System.currentTimeMillis() + " onCreateView finish");
        // Only a fresh fragment moves on here; a recreated view keeps whatever state it had
        // already reached.
        if (state == State.INITIALIZATION_STARTED) {
            applyState(State.INITIALIZATION_FINISHED);
        }

        footerConfiguration = new MailFooterConfiguration<>(requireActivity(), this);
        // Registered under MESSAGE_SHOWED; it sends scroll analytics each time the container
        // scrolls.
        scrollRegistry.register(ScrollRegistry.Position.MESSAGE_SHOWED, new MessageViewedAnalyticsScrollListener());
        initDfpContainer();
        return view;
    }

    /**
     * A StateListDrawable uses the first entry whose states all match, so the order matters.
     * Checked and enabled gives the strong tint, checked alone the disabled tint, enabled the
     * normal icon, and the wildcard covers unchecked and disabled. For example, checked but
     * disabled matches the second entry.
     */
    public static Drawable createUnreadIcon(Context context) {
        StateListDrawable drawable = new StateListDrawable();
        // Each state gets its own mutated copy, so the tint of one doesn't change the others.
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
     * Same four states and order as createUnreadIcon, using the flag icons and flag colours.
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

    /**
     * Any pending state is dropped so that onResume can't override the error;
     * INITIALIZATION_ERROR's hooks only log.
     */
    @Override
    protected void onLoadError() {
        super.onLoadError();
        pendingState = null;
        applyState(State.INITIALIZATION_ERROR);
    }

    /**
     * Top padding comes from the listener for the action-mode flag; the web view relayouts so the
     * body follows the new header height.
     */
    private void updateHeaderPadding(boolean isTablet) {
        if (container != null && mailViewListener != null) {
            int padding = mailViewListener.getVisibilityForState(isTablet);
            container.setPadding(container.getPaddingLeft(), padding, container.getPaddingRight(), container.getPaddingRight());
            webView.requestLayout();
        }
    }

    /**
     * Created lazily and then reused, so that registration in onAttach and removal in onDetach use
     * one object.
     */
    private ToolBarAnimator.ShowRule getShowRule() {
        if (showRule == null) {
            showRule = new ToolBarShowRule();
        }
        return showRule;
    }

    // Keeps the toggle wide enough for the longer of its "hide" and "show" labels.
    private void updateToggleWidth() {
        // Example: paddings of 16 + 16 and labels measuring 40 and 48 px give 16 + 16 + 48 = 80
        // px.
        int toggleWidth = (int) (toggleButton.getPaddingLeft() + toggleButton.getPaddingRight() + Math.max(toggleButton.getPaint().measureText(getString(R.string.mailbox_hide).toUpperCase()),
                toggleButton.getPaint().measureText(getString(R.string.mailbox_show).toUpperCase())));
        contentPanel.setMinimumWidth(toggleWidth);
    }

    /**
     * Page width fits the screen through initial scale 1 with a wide viewport and overview mode.
     * The cache is not used. Pinch zoom works without on-screen buttons, and JavaScript is on
     * because the render and AMP bridges need it.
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

    /**
     * The state's hook runs before super, so loading starts as soon as the view exists.
     */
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
     * Clears the notification only when the listener's isLinkTrusted answers true for this message
     * id; without a header or id it does nothing.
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

    /**
     * Builds clear parameters for this account and message id and passes them to the notification
     * handler.
     */
    public void clearMessageNotification() {
        String messageId = headerInfo == null ? null : headerInfo.getMailMessageId();
        if (messageId == null) {
            return;
        }
        ClearNotificationParams params = new ClearNotificationParams.Builder(headerInfo.getAccountName())
                .setMessageIds(headerInfo.getMailMessageId()).build();
        NotificationHandler.from(requireActivity()).clearNotification(params);
    }

    /**
     * Without arguments it only logs and leaves headerInfo null. A null header parcel keeps the
     * current header.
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

        // Once isHeaderLoaded is true it is never reset here, so a recreated primary fragment
        // can't lose it.
        if (!isHeaderLoaded) {
            isHeaderLoaded = getArguments().getBoolean("extra_is_primary_fragment");
        }
    }

    public void startReadDurability() {
        readDurabilityDelegate.start();
    }

    /**
     * stop returns the elapsed read time, which is reported as a leave event and as a read event.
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
        // The formatted duration is sent only when the evaluator hasn't aborted.
        if (!eventEvaluator.abort()) {
            MailAppDependencies.analytics(getMailApplicationContext()).messageViewRead(eventFormatedDuration);
        }
    }

    /**
     * The state's hook pauses the web view except in INITIALIZATION_ERROR. The exit fades out, and
     * the message ad provider is released before the DFP view pauses.
     */
    @Override
    public void onPause() {
        super.onPause();
        state.onPause(this);
        getActivity().overridePendingTransition(0, R.anim.fade_out);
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

    /**
     * The state's hook runs first: folder access check, scroll listeners, web view resume. Then a
     * state stored while paused is applied directly, because the fragment now counts as resumed.
     */
    @Override
    public void onResume() {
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

    /**
     * FolderPasswordCheck moves the state to ACCESS_DENIED when the folder check fails.
     */
    protected void requestFolderPasswordCheck() {
        getAccessor().access(new FolderPasswordCheck(this, headerInfo.getFolderId()));
    }

    /**
     * Needs both the host and the message container. The host must implement
     * ToolbarAnimatorFactory; scrolling drives the toolbar animator, and a tap on the body shows
     * the toolbar.
     */
    public void setupScrollListeners() {
        if (getActivity() == null || messageContainer == null) {
            return;
        }
        toolBarAnimator = ((ToolbarAnimatorFactory) getActivity()).getToolBarAnimator();
        ToolBarAnimator.InnerScrollListenerDelegate innerScrollListenerDelegate = getInnerScrollListenerDelegate(getActivity());
        scrollRegistry.register(ScrollRegistry.Position.TOOLBAR, new MailMessageContainerOnScrollListener(getActivity(), innerScrollListenerDelegate));
        messageContainer.setClickListener(new MailMessageContainer.ClickListener() {
            @Override
            public void onClicked() {
                toolBarAnimator.setToolbarVisibility(true, true);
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

    /**
     * Destroys the image presenter and renders the banner binder one last time. If reading time is
     * still being measured, only the read event is reported here, without the leave event.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        log.d("onDestroy");
        imagePresenter.destroy();
        if (bannerBinder != null) {
            bannerBinder.render();
        }

        if (readDurabilityDelegate.isStarted()) {
            reportMessageRead(readDurabilityDelegate.stop());
        }
    }

    /**
     * The web view is detached from its parent before destroy, then the field is nulled;
     * showContent, blockImages and finishActionMode check that null. The plate delegates clear
     * their views.
     */
    @Override
    public void onDestroyView() {
        log.d("onDestroyView");
        dismissProgressDialog();
        dataManager.unregisterObserver(attachMoneyObserver);
        if (webView != null) {
            if (webView.getParent() instanceof ViewGroup) {
                ((ViewGroup) webView.getParent()).removeView(webView);
            }
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
        this.viewHidingHelper = null;
        firstPlateDelegate.clear();
        plateDelegate.clear();
        thirdPlateDelegate.clear();
        fourthPlateDelegate.clear();
        fifthPlateDelegate.clear();
        super.onDestroyView();
    }

    /**
     * Needs both content and the header views. It rebinds the header from the loaded content
     * merged into the current header, builds the attachment strip, starts body preparation,
     * updates the promo and marks the message read.
     */
    private void renderLoadedMessage() {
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

    /**
     * Only the current fragment marks a message read, so fragments preloaded off screen don't.
     */
    public void markMessageRead() {
        if (isCurrentFragment()) {
            if (messageContent != null) {
                dataManager.markRead(messageContent);
            }
        }
    }

    /**
     * Reattaches the footer, releases the banner impression handler and logs a top-ad view when
     * that ad is visible.
     */
    public void onMessageShown() {
        applyFooterConfiguration();
        releaseBanner();
        if (isTopAdVisible()) {
            MailAppDependencies.analytics(getContext()).adsReadMsgView();
        }
    }

    /**
     * Both gates must hold. AMP messages go ClearWebViewCookiesEvent → PrepareAMPContentEvent →
     * showMessageContent(template); others go AppendScriptToMessageEvent →
     * showMessageContent(html). Callers include renderLoadedMessage, the first onContentRendered
     * and onAmpLoadingFailed.
     */
    private void dispatchContentEvent() {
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

    /**
     * Clicks on a detached fragment are ignored.
     */
    private final class ReadUnreadAction implements View.OnClickListener {
        @Override
        public void onClick(View view) {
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

    /**
     * Forwards each vertical scroll step to the toolbar's inner scroll listener and keeps
     * listening.
     */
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

    /**
     * Adds dy to the container's current scroll to compare it with the maximum scroll, but only
     * while an analytics listener is set.
     */
    private class MessageViewedAnalyticsScrollListener implements ScrollRegistry.OnScrollListener {
        @Override
        public ScrollRegistry.ListenerState onScrolled(MailMessageContainer messageContainer, int dx, int dy) {
            if (analyticsEventListener != null) {
                final int scrollY = MailViewFragment.this.messageContainer.getScrollContainerY() + dy;
                final int maxScrollY = messageContainer.getMaxScrollContainerY();
                sendScrollEvents(scrollY, maxScrollY);
            }
            return ScrollRegistry.ListenerState.LISTENING;
        }
    }

    /**
     * The toolbar shows for a non-current fragment, or when the current one is neither near the
     * top nor near the bottom.
     */
    private class ToolBarShowRule implements ToolBarAnimator.ShowRule {
        @Override
        public boolean shouldShow() {
            return !isCurrentFragment() || (!isAtTop() && !isAtBottom());
        }

        /**
         * With a minimum toolbar height of 56 px, a scroll of 30 counts as at the top.
         */
        public boolean isAtTop() {
            return messageContainer.getScrollContainerY() < getMinToolbarHeight(messageContainer.getContext());
        }

        private int getMinToolbarHeight(Context context) {
            return context.getResources().getDimensionPixelSize(R.dimen.toolbar_min_height);
        }

        /**
         * With a maximum scroll of 1000 and toolbar height 56, any scroll above 944 counts as at
         * the bottom.
         */
        public boolean isAtBottom() {
            return messageContainer.getMaxScrollContainerY()
                    - getMinToolbarHeight(messageContainer.getContext()) < messageContainer.getScrollContainerY();
        }
    }

    /**
     * Money attachments of the message, set by bindAttachments and replaced by updateAttachMoney.
     */
    private Collection<AttachMoney> attachMoney = new ArrayList<>();

    /**
     * Passed to the attachment adapter. castOrNull gives null for items that aren't money
     * transfers, and removeMoneyAttach ignores null.
     */
    private BaseAttachmentsAdapter.DeleteAttachmentCallback deleteAttachCallback = new BaseAttachmentsAdapter.DeleteAttachmentCallback() {
        @Override
        public void onDeleteAttachment(int i) {
            MailAttacheMoney transactionMoneyAttach = CastUtils.castOrNull(attachmentsAdapter.getItem(i), MailAttacheMoney.class);
            removeMoneyAttach(transactionMoneyAttach);
        }
    };

    /**
     * The per-letter dark toggle; getDarkThemeEnabled also needs the app to be in dark theme.
     */
    private boolean darkThemeToggled;

    private MailApplication mailApplication;

    private ToolBarAnimator.ShowRule toolbarShowRule;

    /**
     * Makes requestAttachMoney run at most once per fragment, even when bindAttachments runs
     * again.
     */
    private boolean attachMoneyRequested;

    /**
     * Stops the content-height timer and passes the new height to the container; the read timer
     * learns that the content was laid out.
     */
    @Override
    public void onContentHeightChanged(int height) {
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
        if (isCurrentFragment()) {
            dialogPromoManager.showPromo(this);
        }

    }

    /**
     * Refreshes scroll analytics, lets registered scroll listeners recheck, and stops the open,
     * load and render timers. The view event is sent even when the container is gone.
     */
    @Override
    public void onMessageRendered(int scrollPosition) {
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
        webView.requestLayout();
        MailAppDependencies.analytics(getMailApplicationContext()).messageViewSquashButtonClicked(isMessageSquashed);
    }

    private void trackSignatureView() {
        MailAppDependencies.analytics(getMailApplicationContext()).finesURLIdSigView();
    }

    /**
     * Looks for the replacement signature attribute in the formatted HTML.
     */
    private boolean hasSignature() {
        MailMessageContent messageContent = getMessageContent();
        return messageContent != null && messageContent.getFormattedBodyHtml().contains("mail-app-replaced-attr-sig");
    }

    /**
     * True when any attachment has non-empty thumbnail HTML.
     */
    private boolean hasHtmlThumbnail() {
        MailMessageContent messageContent = getMessageContent();
        if (messageContent != null) {
            for (Attach attach : messageContent.getAttachList()) {
                if (!TextUtils.isEmpty(attach.getThumbnailHtml())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The submit bridge reports a blocked form submit; the user then sees the "prevented" message.
     */
    @Override
    public void onSubmitPrevented() {
        log.d("onSubmitClick");
        handleFormSubmit();
    }

    /**
     * Sends scroll analytics against the scroll height that shows the whole letter. Example:
     * content 2000, header 300, attachment row 80, footer 200, container 900 gives 2000 + 300 + 80
     * + 200 − 900 = 1680. Negative values become 0, and nothing is sent without a listener or with
     * zero height.
     */
    private void updateScrollPosition(final int contentHeight) {
        if (analyticsEventListener == null || contentHeight <= 0) {
            log.d("mAnalyticsEventListener is null object or MessageContainer height less zero");
            return;
        }
        // An attachment row that was never laid out has height 0; measuring it AT_MOST with
        // Integer.MAX_VALUE / 2, the largest size a MeasureSpec can carry, gives its natural
        // height.
        if (attachmentsAdapter != null && attachmentsAdapter.getItemCount() > 0 && attachCounterView.getMeasuredHeight() == 0) {
            View parent = (View) attachCounterView.getParent();
            attachCounterView.measure(
                    View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE / 2, View.MeasureSpec.AT_MOST));
        }
        int actionBarHeight = attachCounterView.getMeasuredHeight();
        int desiredScrollHeight = Math.max(0, contentHeight + container.getHeight() + actionBarHeight + footerConfiguration.getContainer().getHeight() - messageContainer.getHeight());
        int currentScrollHeight = messageContainer.getScrollContainerY();
        sendScrollEvents(currentScrollHeight, desiredScrollHeight);
    }

    /**
     * The same listener also goes to analyticsProvider, so both report to one place.
     */
    public void setAnalyticsEventListener(AnalyticsEventListener analyticsEventListener) {
        this.analyticsEventListener = analyticsEventListener;
        analyticsProvider.setAnalyticsListener(analyticsEventListener);
    }

    public AnalyticsProvider getAnalyticsProvider() {
        return analyticsProvider;
    }

    /**
     * Vertical midpoint of the smart-reply section in the footer: for example, 300 px of sections
     * before it plus 120 / 2 gives 360.
     */
    private int getSmartReplyCenter() {
        return footerConfiguration.getHeightBefore(FooterSections.SMART_REPLY)
                + (footerConfiguration.getComponentHeight(FooterSections.SMART_REPLY) / 2);
    }

    /**
     * Both scroll events check their own thresholds against the same two values.
     */
    private void sendScrollEvents(int currentScroll, int desiredScrollHeight) {
        ScrollAnalyticEvent.MESSAGE_VIEW_SCROLL.sendEventIfNeeded(currentScroll,
                desiredScrollHeight, this);
        ScrollAnalyticEvent.MESSAGE_VIEW_SMART_REPLY_SHOWN.sendEventIfNeeded(currentScroll,
                desiredScrollHeight, this);
    }

    /**
     * Applies the shared settings, the mixed-content mode from the configuration and the user
     * agent from the preference host. Console messages go to the log, and the view is registered
     * for context menus, which onCreateContextMenu builds.
     */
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
                return super.onConsoleMessage(consoleMessage);
            }
        });
        registerForContextMenu(webView);
    }

    /**
     * The web view gets the client that the registered factory makes for this letter.
     */
    @SuppressWarnings("unchecked")
    private void setupWebView(WebView view, MailMessageContent content,
                              MailWebViewClient.InlineAttachProvider inlineAttachProvider,
                              MailWebViewClient.AMPCallback ampCallback) {
        // The factory is located from the context; its client gets the inline-attachment provider
        // and the AMP failure callback.
        WebViewClientFactory<MailViewFragment> factory = WebViewClientFactory.from(getContext());
        view.setWebViewClient(factory.get(this, content, inlineAttachProvider, ampCallback));
    }

    /**
     * Loads the HTML with a base URL so relative references resolve against it. The host comes
     * from null_webview_base_host when AMP is off and either the IMAP feature is on or the
     * authenticator is available; otherwise webview_base_host. The prepare timer stops and the
     * render timer starts.
     */
    private void loadHtml(String html) {
        boolean isNull = !ampEnabled
                && (CommonDataManager
                .from(getContext())
                .getMailboxContext()
                .isEnabled(MailFeature.imapFeatureM, new Void[0]) || AuthenticatorConfig.getInstance().isAvailable());
        String baseHost = "https://" + getString(isNull ? R.string.null_webview_base_host : R.string.webview_base_host);
        webView.loadDataWithBaseURL(baseHost, html, "text/html", "utf-8", null);
        PerformanceMonitor monitor = PerformanceMonitor.getInstance(getContext());
        monitor.getPrepareHtmlTimer().stop();
        monitor.getRenderTimer().start();
    }

    /**
     * Flips the toggle, repaints the web view with the effective value and rebuilds the menu so
     * the toggle item shows the new state.
     */
    private void switchDarkTheme() {
        darkThemeToggled ^= true;
        webView.toggleDarkTheme(getContext(), getDarkThemeEnabled());
        buildMenu();
        MailAppDependencies.analytics(getContext()).toggleMailDarkMode(getDarkThemeEnabled(), getNightModeSetting());
    }

    /**
     * For example, toggled on while the app is in light theme gives false.
     */
    private boolean getDarkThemeEnabled() {
        return darkThemeToggled && !isDarkThemeDisabled();
    }

    private String getNightModeSetting() {
        DarkThemeUtils.DarkThemeSetting setting = new DarkThemeUtils(getContext()).getSetting();
        if (setting == DarkThemeUtils.DarkThemeSetting.LIGHT) {
            return "light";
        }
        if (setting == DarkThemeUtils.DarkThemeSetting.DARK) {
            return "dark";
        }
        return "system";
    }

    /**
     * Notifies the presenter only when the body has images or inline attachments; otherwise the
     * "show images" button stays hidden.
     */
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

    /**
     * Always re-enables the button, even if it was disabled earlier.
     */
    void displayFlagState(boolean checked) {
        flagButton.setChecked(checked);
        flagButton.setEnabled(true);
    }

    /**
     * Called with the argument header while the view is built and with the loaded header
     * afterwards. The hidden To/CC blocks are rebound only once the toggle has inflated them.
     */
    private void bindHeader(HeaderInfo headerInfo, boolean isViewCreated) {
        setSubject(headerInfo.getSubject());
        setCheckButtonsEnabled(headerInfo.isComparableWithMailMessage());
        displayFlagState(headerInfo.isFlagged());
        updateCheckableImage(headerInfo.isNew());
        String dateText = DateFormat.getInstance().format(headerInfo.getTime(), getActivity().getApplicationContext());
        dateView.setText(dateText);
        dateView.setOnLongClickListener(new CopyToClipboardListener(R.string.clipboard_label_date, dateText));
        bindAddresses(headerInfo, isViewCreated);
        setupHiddenBlockToggle();
        if (contentView2 != null) {
            bindAddressBlocks();
        }
    }

    /**
     * Rebinds the address bubbles after a mute change or a return from a contact screen,
     * preferring the loaded content's header.
     */
    private void bindHeaderFromContent() {
        HeaderInfo info = messageContent != null ? buildHeaderInfo(messageContent) : headerInfo;
        bindAddresses(info, false);
        if (contentView2 != null) {
            bindAddressBlocks();
        }
    }

    /**
     * An empty subject shows the placeholder text, and a long press copies exactly the text shown.
     */
    private void setSubject(String subjectText) {
        if (TextUtils.isEmpty(subjectText)) {
            subjectText = getString(R.string.mailbox_mailmessage_empty_subject);
        }
        headerTextView.setText(subjectText);
        headerTextView.setOnLongClickListener(new CopyToClipboardListener(R.string.clipboard_label_subject, subjectText));
    }

    /**
     * Only the From block is bound here, labelled and anchored on the toggle panel; To and CC wait
     * for the hidden block.
     */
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

    /**
     * The To divider is stored in the bodyContainer field.
     */
    protected void findToDivider() {
        bodyContainer = container.findViewById(R.id.to_addr_block_top_divider);
    }

    protected void bindAddressField(LetterViewType letterViewType, String from,
                                    int labelResId) {
        bindAddressField(letterViewType, from, labelResId, null, null);
    }

    /**
     * Puts the label in front of the block, or in front of a blank view when no anchor is given.
     * Empty addresses clear the block and then show the empty placeholder, or hide the block when
     * there is none. Non-empty ones are resolved asynchronously by LoadAddressesEvent, which then
     * fills the bubbles.
     */
    protected void bindAddressField(LetterViewType letterViewType, String from,
                                    int labelResId, View prevAnchor, View emptyAddrBlock) {
        LetterView addressLayout = letterViewType.getView(this);
        View labelLayout = LayoutInflater.from(getActivity()).inflate(R.layout.mailview_header_to_label, null);
        ((TextView) labelLayout.findViewById(R.id.label)).setText(labelResId);
        addressLayout.setLabel(labelLayout, prevAnchor == null ? new View(getActivity()) : prevAnchor);
        addressLayout.setVisibility(View.VISIBLE);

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

    /**
     * Only a non-empty From result counts. When the first sender's mute state differs from
     * fromAddressFlag, the menu is rebuilt so mute and unmute swap; otherwise the cached
     * resolution is reused.
     */
    protected void updateFromAddressState(LetterViewType letterViewType, List<AddressViewModel> addresses) {
        if (letterViewType == LetterViewType.FROM && !addresses.isEmpty()) {
            boolean isMuted = addresses.get(0).isMuted();
            if (fromAddressFlag != isMuted) {
                fromAddressFlag = isMuted;
                toolbarPromoManager.updateMenu(buildMenu());
            } else {
                toolbarPromoManager.updateMenu(resolution);
            }
        }
    }

    /**
     * Replaces the block's contents with one bubble per resolved address.
     */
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

    /**
     * On the first switch the hidden To/CC block is inflated and bound. When the helper refuses
     * the animation, the toggle is set back, which calls this listener again with the opposite
     * value.
     */
    private void setupHiddenBlockToggle() {
        if (contentPanel != null) {
            toggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(final CompoundButton buttonView, boolean isChecked) {
                    if (contentView2 == null) {
                        LayoutInflater.from(getContext()).inflate(getHiddenBlockFromToLayout(), contentLayout, true);
                        contentView2 = contentLayout.findViewById(R.id.hidden_block);
                        bindAddressBlocks();
                        viewHidingHelper = new ViewHidingHelper(contentView2);
                    }
                    if (animateHiddenBlock(isChecked)) {
                        ViewGroup.LayoutParams params = buttonView.getLayoutParams();
                        // Resizes the button to the paddings plus the upper-cased label now
                        // showing.
                        int meterials = toggleButton.getPaddingLeft() +
                                toggleButton.getPaddingRight();
                        String title = (isChecked ? toggleButton.getTextOn() : toggleButton.getTextOff()).toString();
                        int w = (int) (meterials + toggleButton.getPaint().measureText(title.toUpperCase()));
                        params.width = w;
                        buttonView.setLayoutParams(params);
                    } else {
                        buttonView.setChecked(!isChecked);
                    }
                }
            });
        }
    }

    /**
     * Needs content. To and CC are bound, and each divider shows only when its address field is
     * non-empty.
     */
    protected void bindAddressBlocks() {
        if (messageContent != null) {
            findToBlock();
            bindAddressField(LetterViewType.TO, messageContent.getTo(), R.string.mailbox_to);

            findCcBlock();
            bindAddressField(LetterViewType.CC, messageContent.getCC(), R.string.mailbox_cc);

            findCcDivider();
            ccAddrBlockTopDivider.setVisibility(TextUtils.isEmpty(messageContent.getCC()) ? View.GONE : View.VISIBLE);

            findToDivider();
            bodyContainer.setVisibility(!TextUtils.isEmpty(messageContent.getTo()) ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Returns the helper's answer, or false when the block already matches the request; the caller
     * then undoes the toggle.
     */
    protected boolean animateHiddenBlock(boolean isChecked) {
        webView.invalidate();
        boolean isVisible = contentView2.getVisibility() == View.VISIBLE;
        if (isVisible && !isChecked) {
            return viewHidingHelper.hide();
        } else if (!isVisible && isChecked) {
            return viewHidingHelper.show();
        }
        return false;
    }

    /**
     * Copies the attachment collections and sender from the content. The adapter lists regular
     * attachments, links, cloud files, cloud-stock files and then money transfers. The label
     * counts every item: two files, one link and one money transfer give 4.
     */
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
            List attachments = new ArrayList<>();
            attachments.addAll(attaches);


            if (!attachLinks.isEmpty()) {
                attachments.addAll(attachLinks);
                // Link details are fetched when the first link has no file id yet.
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

            attachmentsAdapter = new AttachmentsAdapter(getActivity(), baseAttachViewModels, getHeaderInfo().getAccountName(),
                    this, deleteAttachCallback, AttachLocation.MAIL_READ);
            recyclerView.setAdapter(attachmentsAdapter);

            attachCounterView.setVisibility(View.VISIBLE);
            attachCountLabel.setText(AttachmentHelper
                    .getAttachmentsTitle(requireContext(), attachments.size() + attachMoney.size(), attachments));
        } else {
            recyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * True only when money attachments exist and no refresh was asked for yet.
     */
    private boolean shouldLoadAttachMoney() {
        return !attachMoney.isEmpty() && !attachMoneyRequested;
    }

    /**
     * Sets the flag first, so a second bind doesn't refresh again.
     */
    private void requestAttachMoney() {
        attachMoneyRequested = true;
        dataManager.refreshMoneyAttaches(messageContent.getId(), messageContent.getFrom());
    }

    private boolean hasAttachments() {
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

    /**
     * Only the first link is checked; an empty list gives false.
     */
    private boolean hasFileLinks() {
        Iterator<AttachLink> it = attachLinks.iterator();
        return it.hasNext() && it.next().getFileId() != null;
    }

    /**
     * Without a group id there is nothing to fetch, so the links stay as loaded.
     */
    private void loadAttachLinks() {
        if (messageContent.getAttachLinkGroupId() != null) {
            getAccessProcessor().process(new LoadAttachLinksEvent(this));
        }
    }

    /**
     * Goes through the current state, so the loading view waits for onResume when the fragment
     * isn't resumed.
     */
    @Override
    public void onLoadingContent() {
        applyPendingState(State.LOADING_CONTENT);
    }

    /**
     * Fetches link details for the loaded message, then replaces the link list and rebuilds the
     * adapter items; errors leave them as they are.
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
                public void onSuccess(List<AttachLink> links) {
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
     * Maps each address field to its view. The view fields are filled by the find methods, so
     * bindAddressField needs the matching find call first.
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
     * Flag from onContentLoadError; showMessageContent shows the retry button only when it is
     * true.
     */
    private boolean loadError;

    private boolean stateFlag;

    private MailMessageContainer mContainer;

    /**
     * Top banners from GetMessageEvent, null when the top banner is switched off or banners are
     * off in settings.
     */
    private BannersContent bannersContent;

    /**
     * Takes a hide flag and a message: filterMessage marks the evaluator aborted when the flag is
     * true and always returns the stored message, whatever is passed in.
     */
    static class LoadingPolicyEvaluator implements LogEvaluator {
        private boolean aborted;
        private Pair<Boolean, String> flagAndMessage;

        public LoadingPolicyEvaluator(Pair<Boolean, String> flagAndMessage) {
            this.flagAndMessage = flagAndMessage;
        }

        @Override
        public boolean abort() {
            return aborted;
        }

        @Override
        public String evaluate(Object message) {
            return filterMessage((String) message);
        }

        public String filterMessage(String logMessage) {
            boolean shouldHide = flagAndMessage.first;
            if (shouldHide) {
                aborted = true;
            }
            return flagAndMessage.second;
        }
    }

    /**
     * Applies one mark operation through the editor factory; the completion handler does nothing,
     * and onCancelled returns false.
     */
    public static class MarkMessageEvent
            extends FragmentAccessEvent<AbstractAccessFragment, DataManager.OnCompleteListener> {
        private static final long serialVersionUID = -4703733704540668149L;
        private final MarkOperation mMarkMethod;
        private final EditorFactory mFactory;

        public MarkMessageEvent(AbstractAccessFragment fragment,
                                MarkOperation markMethod, EditorFactory factory) {
            super(fragment);
            mMarkMethod = markMethod;
            mFactory = factory;
        }

        @Override
        public void access(final AccessCallBackHolder accessCallBackHolder) throws AccessibilityException {
            mFactory.edit(getDataManagerOrThrow())
                    .withAccessEvent(this)
                    .withAccessCallBack(accessCallBackHolder)
                    .mark(mMarkMethod);
        }

        @Override
        protected DataManager.OnCompleteListener getCallHandler(AbstractAccessFragment fragment) {
            return new EmptyCompleteListener();
        }

        @Override
        public boolean onCancelled() {
            return false;
        }
    }

    /**
     * Stores the content and banners, then decides AMP: the configuration must allow it and the
     * AMP body must be non-empty. The state changes at once, without waiting for resume.
     */
    @Override
    public void onMailContentLoaded(final MailMessageContent messageContent,
                                    BannersContent bannersContent, BannersContent bottomAdBanners) {
        this.messageContent = messageContent;
        this.bannersContent = bannersContent;
        this.bottomBanners = bottomAdBanners;
        boolean ampIsAllowedForCurrentUser = getConfiguration().getAmpConfig().isEnabled();
        ampEnabled = (ampIsAllowedForCurrentUser) && messageContent != null
                && !TextUtils.isEmpty(messageContent.getAmpBody());
        if (webView != null) {
            webView.initBackground(getContext(), getDarkThemeEnabled());
        }
        buildMenu();
        applyState(State.LOADED_CONTENT_OK);
    }

    /**
     * The flag is kept for the error view, which shows the retry button only when it is true.
     */
    @Override
    public void onContentLoadError(boolean quota) {
        loadError = quota;
        applyState(State.LOAD_ERROR);
    }

    @Override
    public void onAccessDenied() {
        applyState(State.ACCESS_DENIED);
    }

    /**
     * Replaces the header and reapplies the footer. It refreshes the header toggles once their
     * views exist, updates a visible category plate, sets the reminder time unless it is -1 and
     * updates all five plates.
     */
    @Override
    public void onHeaderInfoLoaded(final HeaderInfo headerInfo) {
        this.headerInfo = headerInfo;
        applyFooterConfiguration();
        if (flagButton != null && checkableImage != null) {
            setCheckButtonsEnabled(this.headerInfo.isComparableWithMailMessage());
            updateCheckableImage(this.headerInfo.isNew());
            displayFlagState(this.headerInfo.isFlagged());
        }
        if (isChangeCategoryViewShown()) {
            updateCategoryPlate();
        }
        if (isCategoryExtraFeatureEnabled() && headerInfo.getReminderTime() != -1L) {
            letterReminderDelegate.setReminderTime(headerInfo.getReminderTime());
        }
        firstPlateDelegate.update();
        plateDelegate.update();
        thirdPlateDelegate.update();
        fourthPlateDelegate.update();
        fifthPlateDelegate.update();
        toolbarPromoManager.updatePromo(buildMenu());
    }

    /**
     * Shows the button, stops automatic and network image loading, and logs the button's
     * visibility unless the loading-policy evaluator aborts.
     */
    @Override
    public void blockImages() {
        if (imagesButtonView != null) {
            imagesButtonView.setVisibility(View.VISIBLE);
        }
        if (webView != null) {
            webView.getSettings().setLoadsImagesAutomatically(false);
            webView.getSettings().setBlockNetworkImage(true);
        }
        LoadingPolicyEvaluator evaluator = new LoadingPolicyEvaluator(getLoadingPolicyPair());
        String message = evaluator.filterMessage(null);
        if (!evaluator.abort()) {
            MailAppDependencies.analytics(getContext()).showImagesBtnVisible(message);
        }
    }

    @Override
    public void unblockImages() {
        if (imagesButtonView != null) {
            imagesButtonView.setVisibility(View.GONE);
        }
        if (webView != null) {
            webView.getSettings().setLoadsImagesAutomatically(true);
            webView.getSettings().setBlockNetworkImage(false);
        }
    }

    /**
     * Renders only after content has loaded. AMP bodies load as they are; other bodies first get
     * scripts appended with the current palette, then load.
     */
    @Override
    public void renderBody() {
        if (state == State.LOADED_CONTENT_OK || state == State.RENDERED) {
            if (ampEnabled) {
                loadHtml(messageContent.getAmpBody());
            } else {
                MailPalette palette = new MailPalette(getDarkThemeEnabled(),
                        ContextCompat.getColor(requireContext(), R.color.bg),
                        ContextCompat.getColor(requireContext(), R.color.link));
                dataManager.appendScriptsToMailBody(palette,
                        messageContent.getFormattedBodyHtml(),
                        new DataManager.Callback<DataManager.AppendScriptsToMailBodyListener>() {
                            @Override
                            public void handle(DataManager.Call<DataManager.AppendScriptsToMailBodyListener> call) {
                                call.call(new DataManager.AppendScriptsToMailBodyListener() {
                                    @Override
                                    public void onScriptsAppended(String html) {
                                        loadHtml(html);
                                    }
                                });
                            }
                        });
            }
        }
    }

    /**
     * Every condition must hold: the feature is on or forced, the last address-book check allowed
     * it, a contact can be parsed from the message, and some app handles the contact intent.
     */
    public boolean canAddContact() {
        return isContactsEnabled() && addContactPending && getMetaContact() != null && hasContactsApp();
    }

    private boolean isContactsEnabled() {
        if (BaseSettingsActivity.isAddContactForced(getActivity())) {
            return true;
        }
        return getConfiguration().isAddContactEnabled();
    }

    private Configuration getConfiguration() {
        return Locator.from(getContext()).locate(ConfigurationRepository.class).getConfiguration();
    }

    /**
     * Resolves an insert-or-edit contact intent; a failed lookup falls back to null, which counts
     * as no contacts app.
     */
    private boolean hasContactsApp() {
        Intent intent = new Intent(Intent.ACTION_INSERT_OR_EDIT);
        intent.setType(ContactsContract.Contacts.CONTENT_ITEM_TYPE);
        return PackageManagerUtil.from(getActivity())
                .resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY)
                .withDefault(null)
                .execute() != null;
    }

    /**
     * Every permission result goes on to startAddContact, which checks the grant again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        startAddContact();
    }

    public void onAddContactClick() {
        if (Permission.READ_CONTACTS.isGranted(getActivity())) {
            startAddContact();
        } else {
            permissionListener.requestPermission(Permission.READ_CONTACTS);
        }
        MailAppDependencies.analytics(getContext()).addContactDialogueAction("AddClick");
    }

    private void onContactAdded() {
        addContactPending = false;
        applyFooterConfiguration();
        MailAppDependencies.analytics(getContext()).addContactDialogueAction("AddSuccess");
    }

    /**
     * Does nothing without a parsed contact or without the contacts permission. The email is
     * always passed, name and phone only when non-empty. The extra asks the contacts app to finish
     * after saving; the result returns as ADD_CONTACT.
     */
    private void startAddContact() {
        MetaContact metaContact = getMetaContact();
        if (metaContact != null) {
            if (Permission.READ_CONTACTS.isGranted(getActivity())) {
                Intent intent = new Intent(Intent.ACTION_INSERT_OR_EDIT);
                intent.setType(ContactsContract.Contacts.CONTENT_ITEM_TYPE);
                intent.putExtra(ContactsContract.Intents.Insert.EMAIL, metaContact.getEmail());
                if (!TextUtils.isEmpty(metaContact.getName())) {
                    intent.putExtra(ContactsContract.Intents.Insert.NAME, metaContact.getName());
                }
                if (!TextUtils.isEmpty(metaContact.getTelephone())) {
                    intent.putExtra(ContactsContract.Intents.Insert.PHONE, metaContact.getTelephone());
                }
                intent.putExtra("finishActivityOnSaveCompleted", true);
                startActivityForResult(intent, RequestCode.ADD_CONTACT);
            }
        }
    }

    /**
     * Parsed once from the content's contact metadata and cached; while the content or metadata is
     * missing, it stays null and is retried on the next call.
     */
    private MetaContact getMetaContact() {
        MailMessageContent messageContent = getMessageContent();
        if (metaContact == null && messageContent != null) {
            String contactMeta = messageContent.getContactMeta();
            if (!TextUtils.isEmpty(contactMeta)) {
                metaContact = MetaContact.parse(contactMeta);
            }
        }
        return metaContact;
    }

    private void onStaticBannerClick(BannersAdapter.StaticBannerHolder holder) {
        trackBannerClick(holder, AdLocation.Type.MSG_BODY);
        MailAppDependencies.analytics(getContext()).adsReadMsgAction();
    }

    private void trackBannerClick(BannersAdapter.StaticBannerHolder holder, AdLocation.Type click) {
        dataManager.getAdsTracker()
                .withLocation(click)
                .withModels(new TrackModel[]{holder.getBanner().getCurrentProvider()})
                .build()
                .trackClick();
    }

    @Override
    public boolean isPromoAllowed() {
        return isCurrentFragment();
    }

    @Override
    public PromoteMenuHelper.ToolbarActivity getToolbarActivity() {
        return (PromoteMenuHelper.ToolbarActivity) getActivity();
    }

    @Override
    public boolean isReadyForPromo() {
        return mailViewListener.isLinkTrusted(headerInfo.getMailMessageId()) && isResumed() && isCurrentFragment();
    }

    /**
     * Pending child transactions run first, so promos added a moment ago are found.
     */
    @Override
    public boolean hasNoPromoDialogs() {
        if (isAdded()) {
            FragmentManager fm = getChildFragmentManager();
            fm.executePendingTransactions();

            Fragment fullScreenPromo = fm.findFragmentByTag("FRAGMENT_FULLSCREEN_PROMO_TAG");
            Fragment oldPromo = fm.findFragmentByTag("dialog_promote_feature");

            return fullScreenPromo == null && oldPromo == null;
        }
        return false;
    }

    @Override
    public FragmentManager getPromoFragmentManager() {
        return isAdded() ?
                getChildFragmentManager() :
                null;
    }

    /**
     * Posts the rebuild to the main handler, so it runs later even when called during creation.
     */
    @Override
    public void refreshOnUi() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                buildMenu();
            }
        });
    }

    @Override
    public TaxiDelegate getTaxiDelegate() {
        return taxiDelegate;
    }

    @Override
    public AbstractPlateDelegate getFirstPlateDelegate() {
        return firstPlateDelegate;
    }

    @Override
    public AbstractPlateDelegate getSecondPlateDelegate() {
        return plateDelegate;
    }

    @Override
    public AbstractPlateDelegate getThirdPlateDelegate() {
        return thirdPlateDelegate;
    }

    @Override
    public AbstractPlateDelegate getFourthPlateDelegate() {
        return fourthPlateDelegate;
    }

    @Override
    public AbstractPlateDelegate getFifthPlateDelegate() {
        return fifthPlateDelegate;
    }

    private void setLinkAttaches(Collection<AttachLink> attachLinks) {
        this.attachLinks = attachLinks;
    }

    private void setMoneyAttaches(Collection<AttachMoney> moneyAttaches) {
        this.attachMoney = moneyAttaches;
    }

    /**
     * Rebuilds the adapter items in the same order as bindAttachments; the adapter must already
     * exist.
     */
    private void updateAttachmentsList() {
        List<AttachableEntity> list = new ArrayList<>();

        list.addAll(attaches);
        list.addAll(attachLinks);
        list.addAll(cloudAttaches);
        list.addAll(cloudStockAttaches);
        list.addAll(MoneyToViewModelConverter.convertAll(attachMoney));
        attachmentsAdapter.setItems(list);
    }

    /**
     * Shows only the progress bar and hides the attachment row, the error block, the retry button
     * and the access-denied block.
     */
    private void showLoadingPlaceholder() {
        // before data loaded
        // show loading placeholder
        attachCounterView.setVisibility(View.GONE);
        footerContainer.setVisibility(View.VISIBLE);
        messageContainerView.setVisibility(View.GONE);
        contentView.setVisibility(View.GONE);
        accessDeniedBlock.setVisibility(View.GONE);
        retryView.setVisibility(View.GONE);
    }

    /**
     * Does nothing once the web view is destroyed. It hides the progress bar, shows the attachment
     * row when there are attachments and shows the web view.
     */
    void showContent() {
        if (webView != null) {
            footerContainer.setVisibility(View.GONE);
            if (hasAttachments()) {
                attachCounterView.setVisibility(View.VISIBLE);
            } else {
                attachCounterView.setVisibility(View.GONE);
            }
            webView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Through the access processor, so the request waits until the data manager is reachable.
     */
    protected void requestMessage(boolean forced) {
        getAccessProcessor().process(new GetMessageEvent(this, headerInfo, forced));
    }

    @Override
    public void onAttachPreviewClick(int position) {
        if (isAdded()) {
            previewAttach((AttachInformation) attachmentsAdapter.getItem(position), position);
            MailAppDependencies.analytics(getContext())
                    .onAttachPreviewFromMailClicked(getMailMessageId(), getAccount());
        }
    }

    /**
     * Opens the gallery when the file is already available or fits in free space; otherwise the
     * storage dialog explains why it can't.
     */
    public void previewAttach(AttachInformation attach, int position) {
        if (AttachmentHelper.isAttachAvailable(getContext(), headerInfo.getAccountName(), headerInfo.getMailMessageId(), from, attach)
                || hasEnoughFreeSpace(headerInfo.getAccountName(), attach, getMailApplicationContext())) {
            openAttachGallery(attach, position);
        } else {
            showSdCardNotReadyDialog();
        }
    }

    @Override
    public void onAttachLongClick(int position) {
        if (isAdded()) {
            AttachInformation attachInformation = (AttachInformation) attachmentsAdapter.getItem(position);
            getAccessProcessor().process(new ShowAttachDialogEvent(this, attachInformation));
            MailAppDependencies.analytics(getContext())
                    .onAttachPreviewFromMailLongClicked(getMailMessageId(), getAccount());
        }
    }

    /**
     * Searches only plain Attach items and returns the first whose part id matches, or null; the
     * adapter must exist.
     */
    public Attach findAttachByPartId(String partId) {
        List<AttachableEntity> attaches = attachmentsAdapter.getItems();
        if (attaches != null) {
            log.d("Receipt view attachments size: " + attaches.size());
            for (int i = 0; i < attaches.size(); i++) {
                AttachableEntity attach = attaches.get(i);
                if (attach instanceof Attach) {
                    Attach attachInfo = (Attach) attach;
                    if (attachInfo.getPartId().equals(partId)) {
                        return attachInfo;
                    }
                }

            }
        }
        return null;
    }

    /**
     * Passes the message, the attachment and the visible range of the strip to the gallery, with
     * transitions turned off in both directions.
     */
    private void openAttachGallery(AttachInformation attachInfo, int position) {
        int firstVisiblePosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
        int lastVisiblePosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
        Intent intent = new Intent(getActivity(), AttachmentGalleryActivity.class);
        AttachPagerAdapter.AttachHolder holder = createAttachHolder(position, attachInfo);
        intent.putExtra("visible_attachments", holder);
        intent.putExtra("current_visible_attach_position", position);
        intent.putExtra("mail_id", headerInfo.getMailMessageId());
        intent.putExtra("mail_account", headerInfo.getAccountName());
        intent.putExtra("folder_id", headerInfo.getFolderId());
        intent.putExtra("from", from);
        intent.putExtra("start_position", position);
        intent.putExtra("attachments_count", messageContent.getAttachCount());
        intent.putExtra("first_visible_position", firstVisiblePosition);
        intent.putExtra("last_visible_position", lastVisiblePosition);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        getActivity().overridePendingTransition(0, 0);
        startActivityForResult(intent, RequestCode.ATTACHMENTS_ACTIVITY);
    }

    private AttachPagerAdapter.AttachHolder createAttachHolder(int position, AttachInformation attachInfo) {
        return new AttachPagerAdapter.AttachHolder(attachInfo, getPreviewInfo(attachInfo, position), true);
    }

    /**
     * Returns null when the item is off screen or has no thumbnail.
     */
    private AttachmentGalleryActivity.PreviewInfo getPreviewInfo(AttachInformation attachInfo, int position) {
        RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForPosition(position);
        View thumbnail = viewHolder == null ? null : viewHolder.itemView;
        if (thumbnail != null && AttachViewBinder.hasThumbnail(getContext(), thumbnail, attachInfo)) {
            return buildPreviewInfo(thumbnail);
        }
        return null;
    }

    /**
     * Records the thumbnail's window position and size and the part of it actually visible.
     */
    private AttachmentGalleryActivity.PreviewInfo buildPreviewInfo(View thumbnail) {
        AttachmentGalleryActivity.PreviewInfo previewInfo = new AttachmentGalleryActivity.PreviewInfo();
        ImageView image = (ImageView) thumbnail.findViewById(R.id.attachment_thumbnail);
        int[] startPosition = new int[2];
        image.getLocationInWindow(startPosition);
        previewInfo.startX = startPosition[0];
        previewInfo.startY = startPosition[1];
        previewInfo.width = image.getWidth();
        previewInfo.height = image.getHeight();
        Rect originRect = new Rect();
        image.getLocalVisibleRect(originRect);
        previewInfo.left = originRect.left;
        previewInfo.top = originRect.top;
        previewInfo.right = originRect.right;
        previewInfo.bottom = originRect.bottom;
        return previewInfo;
    }

    private void showSdCardNotReadyDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        alertDialogBuilder.setMessage(getString(R.string.mailbox_mailcontent_attach_sd_card_is_not_ready));
        alertDialogBuilder.setTitle(R.string.app_name);
        alertDialogBuilder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        alertDialogBuilder.create().show();
    }

    /**
     * Creates the attachment directory if needed. The file must be strictly smaller than the free
     * space: 10 MB against 10 MB free gives false, and a missing or uncreatable directory gives
     * false.
     */
    public static boolean hasEnoughFreeSpace(String account, AttachInformation attach, Context context) {
        DirectoryRepository directoryRepository = DirectoryRepository.from(context);
        File dataAttachDir = directoryRepository.getAttachDirectory(account);
        if (dataAttachDir != null) {
            if ((dataAttachDir.exists() || dataAttachDir.mkdirs())) {
                long freeSpace = MemoryUtils.getAvailableSpace(dataAttachDir);
                long fileSizeInBytes = attach.getFileSizeInBytes();
                return fileSizeInBytes < freeSpace;
            }
        }
        return false;
    }

    /**
     * Only for a new message; the icon changes before the request runs.
     */
    public void markAsRead() {
        if (headerInfo.isNew()) {
            updateCheckableImage(false);
            getAccessProcessor().process(new MarkMessageEvent(this, MarkOperation.UNREAD_UNSET, createEditorFactory()));
        }
    }

    private void releaseBanner() {
        if (bannerBinder != null) {
            bannerBinder.getImpressionHandler().release();
        }
    }

    /**
     * Chooses add or remove from the header's current flag.
     */
    public void toggleFlagged() {
        if (headerInfo.isFlagged()) {
            removeFlag();
        } else {
            addFlag();
        }
    }

    /**
     * A new message is marked read through the data manager; any other is marked unread through a
     * MarkMessageEvent.
     */
    public void toggleReadState() {
        if (headerInfo.isNew()) {
            markMessageRead();
        } else {
            markAsUnread();
        }
    }

    /**
     * Returns null when the header has no metadata or it isn't valid JSON; failures are only
     * logged.
     */
    @Override
    public MailPaymentsMeta getPaymentsMeta() {
        MailPaymentsMeta meta = null;
        try {
            meta = MailPaymentsMetaUtils.parse(readPaymentsMeta());
        } catch (JSONException e) {
            log.w("Getting MailPaymentsMeta failed!", e);
        }
        return meta;
    }

    /**
     * The instance onRequestResult uses to cancel a transaction in the adapter.
     */
    private final CancelMoneyTransactionProcessor cancelMoneyProcessor = new CancelMoneyTransactionProcessor();

    /**
     * Set from the first smart reply's isDefault; isSmartReplyVisible reads it.
     */
    private boolean reloadPending = false;

    private String readPaymentsMeta() {
        HeaderInfo info = headerInfo;
        if (info != null) {
            return info.getMailPaymentsMeta();
        }
        return null;
    }

    /**
     * Downloads a body image to a destination using the header's account, then runs the chosen
     * action on the saved file. NONE yields no intent, which launchIntent skips.
     */
    private static class LoadBodyImageEvent extends LoadImageEvent<MailViewFragment> {

        private static final long serialVersionUID = 858991321681457914L;
        private ActionOnAttach mAction = ActionOnAttach.NONE;

        LoadBodyImageEvent(MailViewFragment fragment, String url, Uri destination, String fileName) {
            super(fragment, fragment.getHeaderInfo().getAccountName(), url, destination, fileName);
        }

        void setAction(ActionOnAttach action) {
            mAction = action;
        }

        @Override
        void onSuccess(MailViewFragment holdedObject, String name, Uri result) {
            AttachIntent attachIntent = new AttachIntent(holdedObject.getActivity(), "image/*");
            Intent intent = mAction.perform(attachIntent, result);
            holdedObject.launchIntent(intent);
        }
    }

    private enum ActionOnAttach {
        NONE {
            @Override
            Intent perform(AttachIntent attachIntent, Uri result) {
                return null;
            }
        },
        SHARE {
            @Override
            Intent perform(AttachIntent attachIntent, Uri result) {
                return attachIntent.createShareIntent(result);
            }
        },
        OPEN {
            @Override
            Intent perform(AttachIntent attachIntent, Uri result) {
                return attachIntent.createOpenIntent(result);
            }
        };

        abstract Intent perform(AttachIntent attachIntent, Uri result);
    }

    /**
     * Each mark method sends one operation for this message and logs its action with the thread
     * setting, the message id and the account.
     */
    private void markAsUnread() {
        getAccessProcessor().b(new MarkMessageEvent(this, MarkOperation.UNREAD_SET, createEditorFactory()));
        MailAppDependencies.analytics(getContext()).messageAction("MarkUnread", isThreadEnabled(), getMailMessageId(), getAccount());
    }

    private void markAsRead2() {
        getAccessProcessor().b(new MarkMessageEvent(this, MarkOperation.UNREAD_UNSET, createEditorFactory()));
        MailAppDependencies.analytics(getContext()).messageAction("MarkRead", isThreadEnabled(), getMailMessageId(), getAccount());
    }

    private void removeFlag() {
        getAccessProcessor().b(new MarkMessageEvent(this, MarkOperation.FLAG_UNSET, createEditorFactory()));
        MailAppDependencies.analytics(getContext()).messageAction("MarkUnflag", isThreadEnabled(), getMailMessageId(), getAccount());
    }

    private void addFlag() {
        getAccessProcessor().b(new MarkMessageEvent(this, MarkOperation.FLAG_SET, createEditorFactory()));
        MailAppDependencies.analytics(getContext()).messageAction("MarkFlag", isThreadEnabled(), getMailMessageId(), getAccount());
    }

    /**
     * One bubble per address: a tap opens the contact screen, a long press opens the popup. The
     * mute icon reflects the address, and the avatar is loaded by email.
     */
    private View createBubbleView(AddressViewModel addressViewModel) {
        BubbleView bubbleView = (BubbleView)getActivity().getLayoutInflater().inflate(R.layout.bubble_item, null);
        bubbleView.setCornerFlags(0);
        bubbleView.setOnClickListener(new MailViewFragment.BubbleClickListener(addressViewModel));
        bubbleView.setOnLongClickListener(new MailViewFragment.BubbleLongClickListener(addressViewModel));
        TextView textView = (TextView)bubbleView.findViewById(R.id.text);
        textView.setText(addressViewModel.getFormattedName());
        bubbleView.findViewById(R.id.mute_icon).setVisibility(addressViewModel.isMuted() ? View.VISIBLE : View.GONE);
        ImageView avatarView = (ImageView)bubbleView.findViewById(R.id.left_icon);
        ImageLoaderRepository repo = Locator.from(MailViewFragment.this.application).locate(ImageLoaderRepository.class);
        repo.getSafeAvatarLoader(addressViewModel.getEmail()).loadAvatar(avatarView, addressViewModel.getName(), getActivity(), null);
        return bubbleView;
    }

    /**
     * The contact screen's result returns as CONTACT_INFO; a cancel rebinds the addresses to show
     * any mute change.
     */
    private void openContactInfo(AddressViewModel addressViewModel) {
        ContactInfo info = new ContactInfo(addressViewModel.getName(), addressViewModel.getEmail());
        info.setFull(addressViewModel.getRfc822Token());
        info.setMuted(addressViewModel.isMuted());
        Intent intent = new Intent(getActivity(), ContactActivity.class);
        intent.putExtra("contactInfo", info);
        intent.putExtra("from", "MailView");
        this.startActivityForRequest(intent, RequestCode.CONTACT_INFO);
    }

    private void showBubblePopup(View anchor, AddressViewModel addressViewModel) {
        BubblePopupWindow bubblePopupWindow = new BubblePopupWindow(getActivity(), addressViewModel, this);
        bubblePopupWindow.showAsDropDown(anchor, 0, 0);
    }

    /**
     * Always re-enables the image after setting its state.
     */
    private void updateCheckableImage(boolean isImportant) {
        checkableImage.setChecked(isImportant);
        checkableImage.setEnabled(true);
    }

    @Override
    public void onActionModeStarted() {
        updateHeaderPadding(true);
    }

    @Override
    public void onActionModeFinished() {
        updateHeaderPadding(false);
    }

    /**
     * Requires loaded content and an adapter from setPrintAdapter; an empty subject uses the
     * placeholder title.
     */
    @Override
    public Loader<String> onCreateLoader(int i, Bundle bundle) {
        String subject = getMessageContent().getSubject();
        if (TextUtils.isEmpty(subject)) {
            subject = getString(R.string.mailbox_mailmessage_empty_subject);
        }
        return new PdfPrintLoader(getMailApplicationContext(), pdfPrintAdapter, subject);
    }

    /**
     * Destroys the loader so the next restart builds a fresh one, then shows the result as a
     * success message.
     */
    public void onPdfPrintFinished(Loader<String> loader, String result) {
        getLoaderManager().destroyLoader(loader.getId());
        AppReporter.getInstance(getContext()).createBuilder().withMessage(result).asSuccess().show();
    }

    /**
     * resumeAll runs before the state is saved. The keys are the same literals onCreate and
     * restoreDarkTheme read, and each plate delegate gets the outgoing bundle through
     * restoreState.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        adBannerStorage.resumeAll();
        super.onSaveInstanceState(outState);
        outState.putSerializable("selected_attach", attachInformation);
        outState.putBoolean("menu_visibility", isMenuVisible());
        outState.putBoolean("extra_dark_theme_in_mail", darkThemeToggled);
        outState.putParcelable("extra_image_loader_state", imagePresenter.getLoaderState());
        firstPlateDelegate.restoreState(outState);
        plateDelegate.restoreState(outState);
        thirdPlateDelegate.restoreState(outState);
        fourthPlateDelegate.restoreState(outState);
        fifthPlateDelegate.restoreState(outState);
    }

    public HeaderInfo getHeaderInfo() {
        return headerInfo;
    }

    @Override
    public MailMessageContent getMessageContent() {
        return messageContent;
    }

    @Override
    public String getMailAccount() {
        return getAccount();
    }

    /**
     * Also false after an initialisation error, even if content arrived.
     */
    public boolean isContentLoaded() {
        return messageContent != null && state != State.INITIALIZATION_ERROR;
    }

    protected View getContentPanel() {
        return contentPanel;
    }

    protected LetterView getSecondaryLetterView() {
        return secondaryLetterView;
    }

    protected LetterView getPrimaryLetterView() {
        return letterView;
    }

    protected LetterView getTertiaryLetterView() {
        return tertiaryLetterView;
    }

    protected WebView getMailWebView() {
        return webView;
    }

    /**
     * Returns the divider above the CC block.
     */
    protected View getFirstPanel() {
        return ccAddrBlockTopDivider;
    }

    /**
     * Returns the divider above the To block.
     */
    protected View getSecondPanel() {
        return bodyContainer;
    }

    private class BubbleLongClickListener implements View.OnLongClickListener {
        private final AddressViewModel addressModel;

        private BubbleLongClickListener(AddressViewModel addressViewModel) {
            addressModel = addressViewModel;
        }

        @Override
        public boolean onLongClick(View v) {
            trackContactLongTap();
            showBubblePopup(v, addressModel);
            return true;
        }
    }

    private class BubbleClickListener implements View.OnClickListener {
        private final AddressViewModel addressModel;

        private BubbleClickListener(AddressViewModel addressViewModel) {
            addressModel = addressViewModel;
        }

        @Override
        public void onClick(View v) {
            trackContactTap();
            openContactInfo(addressModel);
        }
    }

    private void trackContactTap() {
        MailAppDependencies.analytics(getContext()).messageAction("contactTap");
    }

    private void trackContactLongTap() {
        MailAppDependencies.analytics(getContext()).messageAction("contactLongTap");
    }

    /**
     * Only the web view gets a menu. Email targets come first, then plain links, then images: an
     * image URL gets link-image actions, and any other image target gets link plus image actions.
     * Targets of any other kind show nothing. The choice returns as CONTEXT_MENU.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        if (v.getId() == webView.getId()) {

            WebViewMenu.Creator builder = new WebViewMenu.Creator();
            String url = getHitTestExtra();
            int type = getHitTestType();

            if (hasMailtoLink(url, type)) {
                addEmailActions(builder, url, type);
            } else if (isPlainWebUrl(url, type)) {
                addLinkActions(builder, url, type);
            } else if (isImageWebUrl(url, type)) {
                if (isImageUrl(url)) {
                    addLinkImageActions(builder, url, url, type);
                } else {
                    addImageActions(builder, url, url, type);
                }
            } else {
                return;
            }
            showContextMenu(builder);
        }
    }

    /**
     * Null when the view has no hit-test result.
     */
    private String getHitTestExtra() {
        WebView.HitTestResult result = webView.getHitTestResult();
        return result != null ? result.getExtra() : null;
    }

    private int getHitTestType() {
        WebView.HitTestResult result = webView.getHitTestResult();
        return result != null ? result.getType() : WebView.HitTestResult.UNKNOWN_TYPE;
    }

    /**
     * The menu is a dialog whose result returns to this fragment.
     */
    private void showContextMenu(WebViewMenu.Creator builder) {
        ArraySelectionDialog dialog = builder.create();
        dialog.setTarget(this, RequestCode.CONTEXT_MENU);
        getFragmentManager().beginTransaction().add(dialog, "CONTEXT_MENU_FRAGMENT").commitAllowingStateLoss();
    }

    private void addEmailActions(WebViewMenu.Creator builder, String url, int type) {
        builder.addItem(R.id.action_email_copy, R.string.action_email_copy, url, type);
        builder.addItem(R.id.action_email_send, R.string.action_email_send, url, type);
        builder.addItem(R.id.action_email_find, R.string.action_email_find, url, type);
    }

    private void addLinkActions(WebViewMenu.Creator builder, String url, int type) {
        builder.addItem(R.id.action_link_open, R.string.action_link_open, url, type);
        builder.addItem(R.id.action_link_copy, R.string.action_link_copy, url, type);
        builder.addItem(R.id.action_link_share, R.string.action_link_share, url, type);
    }

    /**
     * The title is the image source; each item carries the anchor URL.
     */
    private void addImageActions(WebViewMenu.Creator builder, String src, String anchor, int type) {
        addLinkActions(builder, anchor, type);
        builder.setTitle(src);
        builder.addItem(R.id.action_image_save, R.string.action_image_save, anchor, type);
        builder.addItem(R.id.action_image_save_as, R.string.action_image_save_as, anchor, type);
        builder.addItem(R.id.action_image_share, R.string.action_image_share, anchor, type);
        builder.addItem(R.id.action_image_open, R.string.action_image_open, anchor, type);
    }

    private void addLinkImageActions(WebViewMenu.Creator builder, String src, String anchor, int type) {
        builder.setTitle(src);
        builder.addItem(R.id.action_link_open, R.string.action_link_open, anchor, type);
        builder.addItem(R.id.action_image_save, R.string.action_image_save, anchor, type);
        builder.addItem(R.id.action_image_save_as, R.string.action_image_save_as, anchor, type);
        builder.addItem(R.id.action_image_share, R.string.action_image_share, anchor, type);
        builder.addItem(R.id.action_image_open, R.string.action_image_open, anchor, type);
    }

    /**
     * True for an email hit or a web link that holds a mailto address.
     */
    private static boolean hasMailtoLink(String extra, int type) {
        return extractEmail(extra, type) != null;
    }

    private static boolean isPlainWebUrl(String extra, int type) {
        return extra != null && type == WebView.HitTestResult.SRC_ANCHOR_TYPE && Patterns.WEB_URL.matcher(extra).matches();
    }

    /**
     * Hit types 5 and 8, as listed in isSpecialStatus, with a string matching the web-URL pattern.
     */
    private static boolean isImageWebUrl(String extra, int type) {
        return extra != null && isSpecialStatus(type) && Patterns.WEB_URL.matcher(extra).matches();
    }

    private static String extractEmail(String extra, int type) {
        boolean hasEmail = extra != null && type == WebView.HitTestResult.EMAIL_TYPE;
        if (hasEmail) {
            return extra;
        }
        boolean hasPlainLink = isPlainWebUrl(extra, type);
        if (hasPlainLink) {
            String link = MailWebViewClient.extractMailtoLink(extra);
            if (link != null) {
                return link.substring(7);
            }
        }
        return null;
    }

    /**
     * Runs the chosen action on the URL stored in the item. Opening a link uses the web view's
     * current hit type, not the item's. Saving an image writes attach.png to the downloads
     * location and returns false without a context.
     */
    public boolean onContextMenuItemSelected(WebViewMenu.Item item) {
        switch (item.getId()) {
            case R.id.action_email_copy:
                copyEmail(extractEmail(item.getExtra(), item.getType()));
                return true;
            case R.id.action_email_send:
                composeEmail(extractEmail(item.getExtra(), item.getType()));
                return true;
            case R.id.action_email_find:
                searchFrom(extractEmail(item.getExtra(), item.getType()));
                return true;
            case R.id.action_link_open:
                openLink(item.getExtra(), getHitTestType());
                return true;
            case R.id.action_link_copy:
                copyLink(item.getExtra());
                return true;
            case R.id.action_link_share:
                shareLink(item.getExtra());
                return true;
            case R.id.action_image_save:
                Context context = getContext();
                if (context == null) {
                    return false;
                }
                Uri destination = DestinationToDownloads.getDownloadsUri(context);
                getAccessProcessor().b(new LoadBodyImageEvent(this, item.getExtra(), destination, "attach.png"));
                return true;
            case R.id.action_image_save_as:
                saveImageAs(item.getExtra());
                return true;
            case R.id.action_image_share:
                shareImage(item.getExtra());
                return true;
            case R.id.action_image_open:
                openImage(item.getExtra());
                return true;
            default:
                return false;
        }
    }

    private boolean isImageUrl(String url) {
        return MailWebViewClient.IMAGE_URL_PATTERN.matcher(url).matches();
    }

    /**
     * Picks the image as what to save, then opens the file browser, whose answer returns as
     * SAVE_ATTACHMENT.
     */
    private void saveImageAs(String url) {
        saveAsActionConfiguration.setBodyImage(url);
        openFileBrowser("attach.png", "image/png");
    }

    private void openFileBrowser(String fileName, String fileMimeType) {
        getAccessProcessor().b(new OpenFileBrowserEvent(this, fileName, fileMimeType));
    }

    /**
     * Null intents are skipped; a missing handler or a security error shows "no app to open this
     * file".
     */
    private void launchIntent(Intent intent) {
        if (intent != null) {
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException | SecurityException e) {
                AbstractErrorReporter.getInstance(requireContext()).createBuilder().withMessage(R.string.application_unavailable_to_open_this_file).show();
            }
        }
    }

    /**
     * Saves the image to downloads as attach.png, then opens it.
     */
    private void openImage(String url) {
        Context context = getContext();
        if (context == null) {
            return;
        }
        Uri destination = DestinationToDownloads.getDownloadsUri(context);
        LoadBodyImageEvent event = new LoadBodyImageEvent(this, url, destination, "attach.png");
        event.setAction(ActionOnAttach.OPEN);
        getAccessProcessor().b(event);
    }

    private void shareImage(String url) {
        Context context = getContext();
        if (context == null) {
            return;
        }
        Uri destination = DestinationToDownloads.getDownloadsUri(context);
        LoadBodyImageEvent event = new LoadBodyImageEvent(this, url, destination, "attach.png");
        event.setAction(ActionOnAttach.SHARE);
        getAccessProcessor().b(event);
    }

    private void copyLink(String link) {
        new CopyToClipboardListener(
                R.string.clipboard_label_url, link, R.string.copied_to_clipboard_toast_url)
                .copy(getActivity());
    }

    /**
     * Image links open in the in-app viewer; everything else opens in a custom tab.
     */
    private void openLink(String link, int type) {
        if (isImageWebUrl(link, type) && isImageUrl(link)) {
            startActivity(ImageViewerActivity.Companion.createIntent(requireContext(), Collections.singletonList(link)));
        } else {
            new CustomTab(link)
                    .launch(requireActivity());
        }
    }

    private void shareLink(String link) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, link);
        intent.setType("text/plain");
        startActivity(intent);
    }

    @Override
    public void copyEmail(String email) {
        new CopyToClipboardListener(
                R.string.clipboard_label_email, email, R.string.copied_to_clipboard_toast_email)
                .copy(getActivity());
    }

    /**
     * Starts the sharing screen with the address as recipient.
     */
    @Override
    public void composeEmail(String email) {
        startActivity(WriteActivity.createIntent(getContext(), Intent.ACTION_SEND)
                .setClass(getActivity(), SharingActivity.class)
                .addCategory(Intent.CATEGORY_DEFAULT)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_EMAIL, new String[]{email}));
    }

    /**
     * Opens search with a from-sender query and no animation.
     */
    @Override
    public void searchFrom(String email) {
        startActivity(new Intent(getActivity(), SearchActivity.class)
                .putExtra("extra_search_query", (Parcelable) MailboxSearch.createSearchForFrom(email))
                .putExtra("extra_search_type", SearchMailsFragment.SearchType.FROM.toString())
                .setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION));
    }

    /**
     * Called from the address popup; the result shows a message and rebinds the addresses.
     */
    @Override
    public void changeContactMuteState(String email, boolean value) {
        getAccessProcessor().b(new ChangeAddressMuteStateEvent(this, email, value));
        MailAppDependencies.analytics(getContext()).contactNotificationAction("menu", value);
    }

    /**
     * Compared with the header's folder to choose between moving to trash and removing from it.
     */
    private static final int TRASH_FOLDER_ID = 500002;

    private static final long FOLDER_SPAM = 950L;

    private static final long FOLDER_ARCHIVE = 500009L;

    /**
     * Folder id passed to the undo factory when removing from trash.
     */
    private static final long NEW_FOLDER = -1L;

    /**
     * The id under which the PDF print loader is created and restarted.
     */
    private static final int GET_MESSAGE_LOADER_ID = 7;

    /**
     * The snackbar retry in showSaveToCloudError takes its listener from this instance.
     */
    private SaveToCloudConfiguration saveToCloudLogic = new SaveToCloudConfiguration();

    /**
     * Parameters copied into the DFP surface by fillSurfaceParams; empty unless replaced.
     */
    private Map<String, List<String>> messageLabels = Collections.emptyMap();

    /**
     * Selects the full content of one message and prints it with MessagePrinter on the host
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
        public void access(final AccessCallBackHolder accessCallBackHolder) throws AccessibilityException {
            getDataManagerOrThrow().selectMailContent(accessCallBackHolder, mMessageId, mFolderId, this);
        }

        @Override
        protected DataManager.SelectMailContentListener getCallHandler(final MailViewFragment fragment) {
            return new DataManager.SelectMailContentListener() {
                @Override
                public void onContentSelected(MailMessageContent result) {
                    final MessagePrinter messagePrinter = new MessagePrinter(getAppContext(), result);
                    fragment.printer = messagePrinter;
                    messagePrinter.print(fragment.getActivity());
                }
            };
        }
    }

    /**
     * Sends the mute change only for a non-empty address; analytics are logged either way.
     */
    private void setAddressMuted(String mail, boolean isMuted) {
        if(!TextUtils.isEmpty(mail)) {
            getAccessProcessor().process(new ChangeAddressMuteStateEvent(this, mail, isMuted));
        }
        MailAppDependencies.analytics(getContext()).contactNotificationAction("dots", isMuted);
    }

    /**
     * Opens the folder picker with the current folder and a second fixed folder id, undo support
     * and a wait dialog; the result returns as MOVE_DIALOG.
     */
    public void moveToFolder() {
        FolderSelectDialog dialog = FolderSelectDialog.newInstance(R.string.action_move_to_folder, createEditorFactory(), createUndoListenerFabric(),
                new MailsUndoStringProvider(1), new WaitForActionDialogComplereFactory(),
                headerInfo.getFolderId(), 500014L);
        dialog.setRequestCode(RequestCode.MOVE_DIALOG);
        getFragmentManager().beginTransaction().add(dialog, "FOLDER_SELECTION_DIALOG").commitAllowingStateLoss();
        MailAppDependencies.analytics(getContext()).messageAction("Move", isThreadEnabled(), getMessageId(), getAccount());
    }

    /**
     * Removes every operation dialog this screen may have added, one tag at a time.
     */
    public void dismissDialogs() {
        removeFragmentByTag("MoveTrash");
        removeFragmentByTag("MoveFromTrash");
        removeFragmentByTag("MarkSpam");
        removeFragmentByTag("MarkNoSpam");
        removeFragmentByTag("MoveCompleteDialog");
        removeFragmentByTag("FOLDER_SELECTION_DIALOG");
        removeFragmentByTag("MarkSpamComplete");
        removeFragmentByTag("tag_selsec_emails_spinner");
        removeFragmentByTag("save_all_attaches_dialog");
    }

    /**
     * Does nothing when detached; the removal is executed at once so the dialog is gone on return.
     */
    private void removeFragmentByTag(String tag){
        Fragment fragment = null;
        if(isAdded()){
            fragment = getFragmentManager().findFragmentByTag(tag);
        }
        if(fragment != null) {
            getFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
            getFragmentManager().executePendingTransactions();
        }
    }

    private void moveToTrashOrDelete() {
        if (headerInfo.getFolderId() != TRASH_FOLDER_ID) {
            moveToTrash();
        } else {
            removeFromTrash();
        }
    }

    /**
     * Builds and runs the permanent-delete operation from trash with undo for the new-folder id;
     * its result returns as REMOVE_FROM_TRASH_DIALOG.
     */
    private void removeFromTrash() {
        MailsUndoStringProvider undoStringProvider = new MailsUndoStringProvider(1);
        WaitForActionDialogComplereFactory waitForActionDialogComplereFactory = new WaitForActionDialogComplereFactory();

        RemoveFromTrashOperation.Builder builder = new RemoveFromTrashOperation.Builder();
        builder.setEditorFactory(createEditorFactory())
                .setUndoStringProvider(undoStringProvider)
                .setFolderUndoListener(createUndoListenerFabric().getForFolder(NEW_FOLDER))
                .setRequestCode(RequestCode.REMOVE_FROM_TRASH_DIALOG)
                .setDialogFactory(waitForActionDialogComplereFactory)
                .setUndoListener(createUndoListener())
                .setFragmentManager(getActivity().getSupportFragmentManager())
                .build()
                .execute();

        MailAppDependencies.analytics(getContext()).messageAction("Delete", isThreadEnabled(), getMessageId(), getAccount());
    }

    /**
     * Builds and runs the move-to-trash operation with undo for the trash folder; its result
     * returns as REMOVE_DIALOG.
     */
    private void moveToTrash() {
        MailsUndoStringProvider undoStringProvider = new MailsUndoStringProvider(1);
        WaitForActionDialogComplereFactory waitForActionDialogComplereFactory = new WaitForActionDialogComplereFactory();

        MoveTrashOperation.Builder builder = new MoveTrashOperation.Builder();
        builder.setUndoStringProvider(undoStringProvider)
                .setFolderUndoListener(createUndoListenerFabric().getForFolder(500002L))
                .setEditorFactory(createEditorFactory())
                .setUndoListener(createUndoListener())
                .setFragmentManager(getActivity().getSupportFragmentManager())
                .setRequestCode(RequestCode.REMOVE_DIALOG)
                .setDialogFactory(waitForActionDialogComplereFactory)
                .build()
                .execute();
        MailAppDependencies.analytics(getContext()).messageAction("MoveToBin", isThreadEnabled(), getMessageId(), getAccount());
    }

    /**
     * The dialog gets the spam confirmation setting and undo for the spam folder; it is added by
     * the MarkSpam tag.
     */
    private void markAsSpam() {
        final CheckSenderInAddressBookCompleteDialog dialog = CheckSenderInAddressBookCompleteDialog.newInstance(createEditorFactory(), isSpamConfirmationEnabled(), new MailsUndoStringProvider(1), createUndoListenerFabric().getForFolder(FOLDER_SPAM));
        dialog.setRequestCode(RequestCode.SPAM_DIALOG);
        getFragmentManager().beginTransaction().add(dialog, "MarkSpam").commitAllowingStateLoss();
        MailAppDependencies.analytics(getContext()).messageAction("MarkSpam", isThreadEnabled(), getMessageId(), getAccount());
    }

    private void markAsNotSpam() {
        MailsUndoStringProvider undoStringProvider = new MailsUndoStringProvider(1);
        MarkNoSpamOperation.Builder builder = new MarkNoSpamOperation.Builder();
        builder.setUndoListener(createUndoListener())
                .setEditorFactory(createEditorFactory())
                .setUndoStringProvider(undoStringProvider)
                .setFolderUndoListener(createUndoListenerFabric().getNotSpamListener())
                .setRequestCode(RequestCode.NO_SPAM_DIALOG)
                .setFragmentManager(getActivity().getSupportFragmentManager())
                .build()
                .execute();
        MailAppDependencies.analytics(getContext()).messageAction("MarkNotSpam", isThreadEnabled(), getMessageId(), getAccount());
    }

    /**
     * Moves to the archive folder with undo, tagged with the archive action code for mail.
     */
    private void archiveMessage() {
        final BaseCommandCompleteDialog dialog = MoveCompleteDialog.newInstance(FOLDER_ARCHIVE, createEditorFactory(), new MailsUndoStringProvider(1), createUndoListenerFabric().getForFolder(FOLDER_ARCHIVE));
        dialog.setActionCode(EntityAction.ARCHIVE.getCode(EntityAction.Entity.MAIL));
        getFragmentManager().beginTransaction().add(dialog, "MoveCompleteDialog").commitAllowingStateLoss();
        MailAppDependencies.analytics(getContext()).messageAction("Archive", isThreadEnabled(), getMessageId(), getAccount());
    }

    private Context getMailApplicationContext() {
        return application;
    }

    /**
     * Print selects the content again through PrintEvent rather than using the shown content.
     */
    private void printMessage() {
        getAccessProcessor().process(new PrintEvent(this, getMessageId(), getHeaderInfo().getFolderId()));
        MailAppDependencies.analytics(getContext()).messageAction("Print", isThreadEnabled(), getMessageId(), getAccount());
    }

    private void saveAsPdf() {
        getAccessProcessor().process(new SaveAsPdfEvent(this, getMessageId(), getHeaderInfo().getFolderId()));
        MailAppDependencies.analytics(getContext()).messageAction("SaveAsPdf", isThreadEnabled(), getMessageId(), getAccount());
    }

    public void unsubscribe() {
        final EditorFactory editorFactory = createEditorFactory();
        final AbstractAccessDialogFragment dialogFragment = createUnsubscribeDialog(editorFactory);
        dialogFragment.setActionCode(EntityAction.UNSUBSCRIBE.getCode(EntityAction.Entity.MAIL));
        getFragmentManager().beginTransaction().add(dialogFragment, "UnsubscribeCompleteDialog").commitAllowingStateLoss();
        MailAppDependencies.analytics(getContext()).messageAction("Unsubscribe", isThreadEnabled(), getMessageId(), getAccount());
    }

    /**
     * When spam confirmation is on and removal after spam is available, a confirmation dialog
     * wraps the unsubscribe operation; otherwise it runs directly.
     */
    private AbstractAccessDialogFragment createUnsubscribeDialog(EditorFactory editorFactory) {
        if (isSpamConfirmationEnabled() && isRemoveAfterSpamAvailable(editorFactory)) {
            return OperationConfirmDialog.newInstance(
                    new EditOperationFactory(editorFactory).createUnsubscribeOperation(),
                    getConfiguration().getConfirmDialogTitle(),
                    getConfiguration().getConfirmDialogMessage());
        } else {
            return UnsubscribeCompleteDialog.newInstance(editorFactory);
        }
    }

    private boolean isSpamConfirmationEnabled() {
        return ConfigurationRepository.from(getContext()).getConfiguration().isSpamConfirmationEnabled();
    }

    private boolean isRemoveAfterSpamAvailable(EditorFactory editorFactory) {
        return dataManager.isFeatureEnabled(MailFeature.REMOVE_AFTER_SPAM,
                new MailFeature.RemoveAfterSpamParams[]{new MailFeature.RemoveAfterSpamParams(getContext(),
                editorFactory.hasNewsletters())});
    }

    /**
     * When isSingleMessageView is true, edits target the thread by id with the header's folder;
     * otherwise they target this message id.
     */
    private EditorFactory createEditorFactory() {
        if (isSingleMessageView()) {
            EditOperationContextImpl context = new EditOperationContextImpl(getFolderIds(), isNewsletter());
            return new EditorFactory.ThreadEditorFactory(new String[]{getThreadId()}, context);
        } else {
            EditOperationContextImpl context = new EditOperationContextImpl(isNewsletter());
            return new EditorFactory.MailsEditorFactory(getMessageId(), context);
        }
    }

    /**
     * True only with a header that isn't comparable with a mail message and has a single message.
     */
    private boolean isSingleMessageView() {
        HeaderInfo headerInfo = this.headerInfo;
        return headerInfo != null && !headerInfo.isComparableWithMailMessage() && !headerInfo.hasMultipleMessages();
    }

    private UndoListenerFabric createUndoListenerFabric() {
        return new UndoListenerMailViewFabric();
    }

    private void initMessageLoader() {
        getLoaderManager().initLoader(GET_MESSAGE_LOADER_ID, null, this);
    }

    private void restartMessageLoader() {
        getLoaderManager().restartLoader(GET_MESSAGE_LOADER_ID, null, this);
    }

    private boolean isLoaderActive() {
        return getLoaderManager().getLoader(GET_MESSAGE_LOADER_ID) != null;
    }

    /**
     * Called when the PDF page finishes; restarting the loader makes onCreateLoader run with this
     * new adapter.
     */
    public void setPrintAdapter(PrintDocumentAdapter printAdapter) {
        this.pdfPrintAdapter = new PdfPrintAdapter(getActivity(), printAdapter);
        restartMessageLoader();
    }

    /**
     * False without content.
     */
    public boolean hasMultipleRecipients() {
        return getMessageContent() != null && getMessageContent().getRecipientsCount() > 1;
    }

    private boolean isThreadEnabled() {
        return SettingsActivity.isThreadEnabled(getActivity());
    }

    private boolean hasSmartReplyFooter() {
        return footerConfiguration.contains(FooterSections.SMART_REPLY);
    }

    private boolean isSmartReplyStage() {
        return hasSmartReplyFooter() && messageContent != null && messageContent.isSmartReplyStage();
    }

    /**
     * True only when the footer has smart replies and the first reply was marked default.
     */
    private boolean isSmartReplyVisible() {
        return hasSmartReplyFooter() && reloadPending;
    }

    /**
     * Asks the analytics listener whether the smart-reply-shown event already fired for this
     * message; false without a smart-reply footer or listener.
     */
    private boolean wasSmartReplyShown() {
        if (hasSmartReplyFooter() && analyticsEventListener != null) {
            String messageId = headerInfo.getMailMessageId();
            return analyticsEventListener.isEventHappened(AnalyticEventId.MESSAGE_VIEW_SMART_REPLY_SHOWN, messageId);
        }
        return false;
    }

    /**
     * Reports a reply made without smart replies, when they exist, then opens the composer for a
     * single reply with smart-reply and new-mail parameters.
     */
    public void reply() {
        if (hasSmartReplyFooter()) {
            reportReplyAnalytics(wasSmartReplyShown(), isSmartReplyVisible());
        }
        final Intent intent = WriteActivity.createIntent(getContext(), R.string.action_reply);
        intent.putExtra("reply_all", false);
        intent.putExtra("extra_smart_reply_params", (Parcelable) createSmartReplyParams(false));
        intent.putExtra("extra_new_mail_params", (Parcelable) createNewMailParameters());
        startActivity(intent);
        MailAppDependencies.analytics(getContext()).messageAction("Reply", isThreadEnabled(), getMessageId(), getAccount());
    }

    /**
     * Like reply, with reply-all set and the current folder passed along.
     */
    public void replyAll() {
        if (hasSmartReplyFooter()) {
            reportReplyAnalytics(wasSmartReplyShown(), isSmartReplyVisible());
        }
        final Intent intent = WriteActivity.createIntent(getContext(), R.string.action_reply);
        intent.putExtra("reply_all", true);
        intent.putExtra("previous_folder", getHeaderFolderId());
        intent.putExtra("extra_smart_reply_params", (Parcelable) createSmartReplyParams(false));
        intent.putExtra("extra_new_mail_params", (Parcelable) createNewMailParameters());
        startActivity(intent);
        MailAppDependencies.analytics(getContext()).messageAction("replyAll", isThreadEnabled(), getMessageId(), getAccount());
    }

    private void reportReplyAnalytics(boolean wasSmartReplyShown, boolean isSmartReplyVisible) {
        MailAppDependencies.analytics(getContext()).replyWithoutSmartReply(isSmartReplyStage(), wasSmartReplyShown, isSmartReplyVisible);
    }

    public void forward() {
        final Intent intent = WriteActivity.createIntent(getContext(), R.string.action_forward);
        intent.putExtra("extra_new_mail_params", (Parcelable) createNewMailParameters());
        startActivity(intent);
        MailAppDependencies.analytics(getContext()).messageAction("Forward", isThreadEnabled(), getMessageId(), getAccount());
    }

    public void redirect() {
        final Intent intent = WriteActivity.createIntent(getContext(), R.string.action_redirect);
        intent.putExtra("extra_new_mail_params", (Parcelable) createNewMailParameters());
        startActivity(intent);
        MailAppDependencies.analytics(getContext()).messageAction("Redirect", isThreadEnabled(), getMessageId(), getAccount());
    }

    private NewMailParameters createNewMailParameters(){
        return new NewMailParameters.Builder()
                .setHeaderInfo(getHeaderInfo())
                .build();

    }

    /**
     * Packs the smart-reply flags the composer receives; every caller here passes false.
     */
    private SmartReplyFragmentParams createSmartReplyParams(boolean isLaunchFromSmartReply) {
        return new SmartReplyFragmentParams.Builder()
            .setHasSmartReply(hasSmartReplyFooter())
            .setBeenViewedSmartReply(wasSmartReplyShown())
            .setIsLaunchFromSmartReply(isLaunchFromSmartReply)
            .setHasStageSmartReply(isSmartReplyStage())
            .setIsDefault(isSmartReplyVisible())
            .build();
    }

    /**
     * Google Pay results go only to the payments delegate. All other codes go through the cancel
     * and OK switches, then the superclass, then undo handling.
     */
    @Override
    public void onRequestResult(RequestCode requestCode, int resultCode, Intent data) {
        if (requestCode == RequestCode.GOOGLE_PAY) {
            paymentPlatesDelegate.handleActivityResult(resultCode, data);
            return;
        }
        if (resultCode == Activity.RESULT_CANCELED) {
            switch (requestCode) {
                case SAVE_TO_CLOUD:
                case SAVE_ATTACHMENTS_TO_CLOUD:
                    // Shows the upload error only when the dialog asked for a retry.
                    if (data != null && data.getBooleanExtra("retry", false)) {
                        showSaveToCloudError();
                    }
                    break;
                case ADD_CONTACT:
                    // The contact editor was cancelled, so the sender is checked against the
                    // address book again.
                    getAccessProcessor().process(new CheckEmailInSystemContactsEvent(this));
                    break;
                case CONTACT_INFO:
                    bindHeaderFromContent();
                    break;
                case ATTACHMENTS_ACTIVITY:
                    if (data != null && data.getBooleanExtra("mail_deleted", false)) {
                        AppReporter.from(getContext()).createMessage().withText(R.string.unable_to_load_message).asError().show();
                        getActivity().onBackPressed();
                    }
                    break;
                case CHANGE_CATEGORY_WITH_FILTER:
                    handleTransactionCategory(data, false);
                    break;
            }
        }
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case ADD_CONTACT:
                    onContactAdded();
                    break;
                case CHANGE_CATEGORY_WITH_FILTER:
                    handleTransactionCategory(data, true);
                    break;
                case UNSUBSCRIBE_MAIL:
                    applyFooterConfiguration();
                    break;
                case CONTEXT_MENU:
                    onContextMenuItemSelected(WebViewMenu.fromIntent(data));
                    break;
                case SAVE_ATTACHMENT:
                    new FileBrowserIntentProcessorCompat().processResult(data, this);
                    break;
                case CANCEL_TRANSACTION:
                    // This result is expected to carry the transaction id extra.
                    String transactionId = data.getStringExtra("extra_tr_id");
                    cancelMoneyProcessor.cancelTransaction(attachmentsAdapter, transactionId);
                    break;
                case LETTER_REMINDER:
                    letterReminderDelegate.handleExtras(data);
                    break;
            }
        }
        super.onRequestResult(requestCode, resultCode, data);
        handleUndoIntent(data);
    }

    /**
     * Turns a chosen folder path into a file URI before saving.
     */
    @Override
    public void saveToFolder(String folderPath) {
        saveAsActionConfiguration.performSave(Uri.fromFile(new File(folderPath)));
    }

    @Override
    public void saveToUri(Uri uri) {
        saveAsActionConfiguration.performSave(uri);
    }

    /**
     * A missing category resets the transaction category and any other value changes it; apply is
     * true for OK and false for cancel.
     */
    private void handleTransactionCategory(Intent data, boolean apply) {
        final MailItemTransactionCategory category = (MailItemTransactionCategory) data.getSerializableExtra("transaction_cat");

        if (category == null) {
            CommonDataManager.from(getContext()).resetTransactionCategory(getHeaderInfo().getMailMessageId(), apply);
        } else {
            CommonDataManager.from(getContext()).changeMailTransactionCategory(category, getHeaderInfo().getMailMessageId(), apply);
        }
    }

    /**
     * Only the time's milliseconds set the reminder; the date argument is not read.
     */
    @Override
    public void onDateTimeSelected(Date date, Date time, String caller) {
        letterReminderDelegate.remindAfter(time.getTime());
    }

    /**
     * Pluralised by attachment count; the retry action runs the current save-to-cloud listener,
     * and the snackbar lasts 1500 ms.
     */
    private void showSaveToCloudError() {
        final String message = getResources().getQuantityString(R.plurals.save_to_cloud_unable_to_upload, getMessageContent().getAttachCount());
        SnackbarParams params = new SnackbarParams()
                .setMessage(message)
                .setAction(getString(R.string.retry), saveToCloudLogic.getClickListener())
                .setDuration(1500);

        if (getActivity() instanceof SnackbarUpdater) {
            ((SnackbarUpdater) getActivity()).showSnackbar(params);
        } else {
            SnackbarWrapper.from(this).show(params);
        }
    }

    /**
     * Footer state is applied only for the current fragment with content. The bottom padding and
     * footer container are set every time, so messageContainer must exist.
     */
    private void applyFooterConfiguration() {
        if (isCurrentFragment() && getMessageContent() != null) {
            resolveFooterState().apply(getContext(),
                    headerInfo.getFrom(),
                    getMetaContact(),
                    this,
                    footerConfiguration);
        }

        footerConfiguration.setBottomPadding(getAdsBottomPadding());
        messageContainer.setFooter(footerConfiguration.getContainer());
    }

    /**
     * Reuses one footer and rebinds it with the new mail info and listener.
     */
    @Override
    public MailFooter createFooter(MailInfo mailInfo, View.OnClickListener listener) {
        if (footer == null) {
            footer = new MailFooter(getContext());
        }

        footer.bind(mailInfo, listener);
        return footer;
    }

    /**
     * Loads the category only when smart replies are available.
     */
    private void requestCategoryLoad() {
        if (isSmartReplyAvailable()) {
            getCategoryViewModel().bind(this).loadCategory(headerInfo.getMailMessageId());
        }
    }

    /**
     * First value of the loading-policy pair; when true the image-button analytics are suppressed.
     */
    private boolean bannerShown;

    private MailFooter mailFooter;

    /**
     * Needs a host, the From view and content; the plate decides by message id and newsletter
     * flag.
     */
    @Override
    public boolean shouldShowNotificationPromo() {
        return getActivity() != null && letterView != null && messageContent != null &&
                notificationPromoPlate.shouldShow(messageContent.getId(), messageContent.isNewsletter());
    }

    /**
     * Inflates the promo into the From block. Closing it hides the view and resets the plate;
     * showing it counts an impression.
     */
    @Override
    public void showNotificationPromo() {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        final View promoView = inflater.inflate(R.layout.notification_filter_promo, fromAddressBlock, true)
                .findViewById(R.id.notification_promo_view);
        promoView.findViewById(R.id.close_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logContactNotificationClose();
                promoView.setVisibility(View.GONE);
                notificationPromoPlate.resetState();
            }
        });
        notificationPromoPlate.onImpression();
        logContactNotificationView();
    }

    private void logContactNotificationClose() {
        MailAppDependencies.analytics(getContext()).contactNotificationAction("close");
    }

    private void logContactNotificationView() {
        MailAppDependencies.analytics(getContext()).contactNotificationView();
    }

    /**
     * Always logs the opened event and adds a stage event only for stage messages.
     */
    private void reportSmartReplyOpened() {
        MailAppAnalytics analytics = MailAppDependencies.analytics(getContext());
        analytics.messageViewMessageWithSmartReplyOpened(isSmartReplyStage(), isSmartReplyVisible());
        if (isSmartReplyStage()) {
            analytics.messageViewMessageWithSmartReplyOpenedStage(isSmartReplyVisible());
        }
    }

    /**
     * False unless the host supports smart replies and reports a mode other than NONE.
     */
    private boolean hasFastReplyMode() {
        if (getActivity() instanceof SmartReplyInterface) {
            return ((SmartReplyInterface) getActivity()).getFastReplyMode() != FastReplyMode.NONE;
        }
        return false;
    }

    /**
     * Needs content marked for smart replies, the feature on and no fast-reply mode.
     */
    private boolean isSmartReplyAvailable() {
        return messageContent != null && messageContent.isSmartReply() &&
                dataManager.isFeatureEnabled(MailFeature.smartReplyFeature, getMailApplicationContext())
                && !hasFastReplyMode();
    }

    /**
     * An empty list adds nothing. Otherwise the first reply sets the default flag, and the
     * delegate is built before the view because the adapter needs it. The footer is then
     * reattached with new padding.
     */
    @Override
    public void onSmartReplyLoaded(String messageId, SmartReplyInfo smartReplyInfo) {
        List<SmartReply> smartReplies = smartReplyInfo.getReplies();
        if (smartReplies.size() > 0) {
            reloadPending = smartReplies.get(0).isDefault();
            smartReplyActionDelegate = new SmartReplyActionDelegate<>(this, getHeaderInfo());
            View view = createSmartReplyView(extractReplyTexts(smartReplies));
            footerConfiguration.addComponent(view, FooterSections.SMART_REPLY);
            reportSmartReplyOpened();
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

    /**
     * Flow layout with fixed item spacing so the reply chips wrap across lines.
     */
    private View createSmartReplyView(List<String> texts) {
        final View smartReplyView = getLayoutInflater(null).inflate(R.layout.smart_reply_view, null);
        final SmartReplyView smartReplyRecyclerView = (SmartReplyView) smartReplyView.findViewById(R.id.smart_reply_recycler_view);
        final FlowLayoutManager manager = new FlowLayoutManager();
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
    }

    @Override
    public void onAmpLoadingFinished() {
    }

    /**
     * Posted to the main handler, which then falls back to the non-AMP body.
     */
    @Override
    public void onAmpError() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                onAmpLoadingFailed();
            }
        });
    }

    /**
     * Posted to the main handler; AMP messages are shown only here, since showMessageContent
     * skipped showContent for them.
     */
    @Override
    public void onAmpLoaded() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                showContent();
            }
        });

    }

    /**
     * Returns bottomLayout, the header's notice container.
     */
    public ViewGroup getTopContainer() {
        return bottomLayout;
    }

    private void initDfpContainer() {
        dfpContainer = new DfpContainer(getActivity(), new PublisherAdView(getActivity()));
    }

    /**
     * Looks for a DFP banner; when one exists, its parameters are loaded and showAdBanner adds it.
     */
    private void loadTopAdBanner(BannersContent bannersContent) {
        AdvertisingBanner banner = findGoogleDfpBanner(bannersContent);
        if (banner != null) {
            LoadAdsParametersEvent event = new LoadAdsParametersEvent(this, banner);
            getAccessProcessor().process(event);
        }
    }

    // Only banners placed in the message can be served by Google DFP.
    private AdvertisingBanner findGoogleDfpBanner(BannersContent bannersContent) {
        // moveToNext steps through a banner's providers. The search stops on the first DFP
        // provider, leaving the banner positioned there, so later getCurrentProvider calls return
        // it.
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

    /**
     * Only the first call adds the DFP container, builds the binder, binds the ad view with the
     * labels and registers impression tracking on scroll.
     */
    private void showAdBanner(AdvertisingParameters parameters, AdvertisingBanner advertisingBanner) {
        if (!hasBannerBinder()) {
            footerConfiguration.addComponent(dfpContainer.getContainer(), FooterSections.DFP_AD_BAR);
            bannerBinder = advertisingBanner.getCurrentProvider().getType().getBinderFactory()
                    .createReadEmailBannerBinder(getContext(), advertisingBanner);
            bannerBinder.setParameters(parameters);
            bannerBinder.bindSurface(fillSurfaceParams(ReadEmailBannerBinder.Surface.of(dfpContainer.getAdView())
                    .setPositionProvider(footerConfiguration)));
            scrollRegistry.register(ScrollRegistry.Position.ITALIA_AD, new AdScrollListener(bannerBinder.getImpressionHandler()));
            footerConfiguration.setBottomPadding(getAdsBottomPadding());
        }
    }

    /**
     * Every message label becomes one surface parameter.
     */
    private ReadEmailBannerBinder.Surface fillSurfaceParams(ReadEmailBannerBinder.Surface surface) {
        for (Map.Entry<String, List<String>> entry : messageLabels.entrySet()) {
            surface.addParameter(entry.getKey(), entry.getValue());
        }
        return surface;
    }

    /**
     * New mutation objects on each call: five get the int 1000, then 999, 998 and 997.
     * LOADED_CONTENT_OK applies them and showProtectedFolderView reverts them.
     */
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

    /**
     * Unsubscribe wins over add-contact, which wins over disabled; a missing context rules out
     * unsubscribe.
     */
    private MailFooterState resolveFooterState() {
        Context context = getContext();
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

    /**
     * Loads ad parameters and shows the banner only if the fragment is still added.
     */
    private static class LoadAdsParametersEvent
            extends FragmentAccessEvent<MailViewFragment, DataManager.GetAdsParametersListener> {
        private final AdvertisingBanner mContent;

        LoadAdsParametersEvent(MailViewFragment fragment, AdvertisingBanner content) {
            super(fragment);
            mContent = content;
        }

        @Override
        public void access(AccessCallBackHolder hostCallbacks) throws AccessibilityException {
            getDataManagerOrThrow().loadAdsParameters(this);
        }

        @Override
        protected DataManager.GetAdsParametersListener getCallHandler(final MailViewFragment fragment) {
            return new DataManager.GetAdsParametersListener() {
                @Override
                public void onParametersLoaded(AdvertisingParameters params) {
                    if (fragment.isAdded()) {
                        fragment.showAdBanner(params, mContent);
                    }
                }
            };
        }
    }

    /**
     * Every scroll reports to the impression handler, which decides whether an impression counts.
     */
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

		private ReadEmailBannerBinder.ImpressionHandler mImpressionHandler;
    }

    /**
     * Returns null without a host or header. It rebuilds the resolution from the header, content,
     * mute flag, reminder, dark mode and AMP flag, then invalidates the options menu so the create
     * and prepare hooks apply it.
     */
    private Resolution buildMenu() {
        FragmentActivity activity = getActivity();

        if (activity == null || headerInfo == null) {
            return null;
        }
        boolean isReminderAdded = letterReminderDelegate != null && letterReminderDelegate.isReminderSet();
        Context ctx = activity;
        resolution = new MailViewMenuBuilder(ctx)
                .buildResolution(headerInfo, messageContent, fromAddressFlag, isReminderAdded,
                        getDarkThemeEnabled(), isDataReadyFlag());
        activity.invalidateOptionsMenu();
        return resolution;
    }

    // Reports to analytics which of the required parts is missing.
    private boolean isNotReadyForRendering() {
        boolean notAdded = !isAdded();
        boolean webViewIsNull = webView == null;
        boolean messageIsNull = messageContent == null;
        boolean notReady = notAdded || webViewIsNull || messageIsNull;
        if (notReady) {
            MailAppDependencies.analytics(getContext()).onMailViewNotReadyForRendering(notAdded, webViewIsNull, messageIsNull);
        }
        return notReady;
    }

    /**
     * The host decides which fragment is current; a detached one never is.
     */
    private boolean isCurrentFragment() {
        return getCurrentMailViewFragment() == this;
    }

    @Override
    public boolean isCurrentlyVisible() {
        return isCurrentFragment();
    }

    /**
     * The footer (and the banner in it) is on screen only while this letter is the one shown.
     */
    @Override
    public boolean isContainerVisible() {
        return isCurrentFragment();
    }

    /**
     * The host must implement CurrentMailViewFragmentInterface.
     */
    private MailViewFragment getCurrentMailViewFragment() {
        if (isAdded()) {
            CurrentMailViewFragmentInterface activity = (CurrentMailViewFragmentInterface) getActivity();
            return activity.getCurrentMailViewFragment();
        }
        return null;
    }

    public long getHeaderFolderId() {
        return getHeaderInfo().getFolderId();
    }

    /**
     * The field is set before apply runs, so LOADED_CONTENT_OK can call applyState(RENDERED) from
     * inside its own apply and end as RENDERED.
     */
    protected void applyState(final State state) {
        log.d("Apply state " + state + " this = " + this);
        this.state = state;
        state.apply(this);
    }

    /**
     * The current state decides; INITIALIZATION_ERROR only logs.
     */
    private void applyPendingState(final MailViewFragment.State state) {
        this.state.applyPendingState(this, state);
    }

    @Override
    public void addTopView(View promoView) {
        bottomLayout.addView(promoView);
    }

    /**
     * The container shows as soon as a view is added.
     */
    @Override
    public void addBottomView(View view) {
        bottomContainer.addView(view);
        bottomContainer.setVisibility(View.VISIBLE);
    }

    /**
     * The container hides once its last child is removed.
     */
    @Override
    public void removeBottomView(View view) {
        bottomContainer.removeView(view);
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

    @Nullable
    @Override
    public String getMessageSubject() {
        return headerInfo != null ? headerInfo.getSubject() : null;
    }

    /**
     * Milliseconds divided by 1000, truncated: 1500 gives "1".
     */
    @Nullable
    @Override
    public String getTimeInSeconds() {
        return headerInfo != null ? String.valueOf(headerInfo.getTime() / 1000L) : null;
    }

    /**
     * -1 without a header.
     */
    @Override
    public long getFolderIdValue() {
        return headerInfo == null ? -1 : headerInfo.getFolderId();
    }

    /**
     * Opens the matching attachment at position 0; a missing part id is only logged.
     */
    @Override
    public void openAttachByPartId(String partId) {
        Attach attach = findAttachByPartId(partId);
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

    /**
     * Shows the top block when banners exist and may be shown, otherwise hides it. A visible block
     * logs a view event.
     */
    private void showTopAdBlock() {
        if (bannersContent != null && isBannersAvailable(bannersContent)) {
            showAdBlock(bannersContent, new TopAdBlockProvider());
        } else {
            topAdContainer.setVisibility(View.GONE);
        }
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
        // Example: FAB 56 px, margin 16 px and padding 8 px give 56 + 2 × 16 + 8 = 96 px.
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
        for (AdvertisingBanner banner : bannersContent.getBanners()) {
            // The adapter attaches its banner through the provider's bind hooks.
            adBannerStorage.createAdapter(getActivity(), banner, provider, bannersContent.getLocation().getType()).attachBanner();
            break;
        }
    }

    private void updateAttachMoney(Collection<AttachMoney> attaches) {
        setMoneyAttaches(attaches);
        updateAttachmentsList();
    }

    /**
     * Boxed Boolean; true only for the current fragment with the top ad visible.
     */
    private Boolean isTopAdVisible() {
        return isCurrentFragment() && topAdContainer.getVisibility() == View.VISIBLE;
    }

    /**
     * Pairs the banner flag with the loading policy name for LoadingPolicyEvaluator.
     */
    Pair<Boolean,String> getLoadingPolicyPair() {
        return new Pair<>(bannerShown, getLoadingPolicyFactory().toString());
    }

    /**
     * Read fresh from default preferences on every call.
     */
    ImageLoaderModeManagerImpl.LoadingPolicyFactory getLoadingPolicyFactory() {
        return ImageLoaderModeManagerImpl.LoadingPolicyFactory.from(
                PreferenceManager.getDefaultSharedPreferences(getMailApplicationContext()));
    }

    @Override
    public void onAmpLoadingStarted(String url) {

    }

    @Override
    public void onAmpLoadingFinished(String url) {
    }

    /**
     * Layout hooks that a subclass may override to use other layouts.
     */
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
     * Opens or closes the hidden address block through its toggle, whose listener animates it.
     */
    private void setDetailsExpanded(boolean expanded) {
        if (toggleButton != null) {
            toggleButton.setChecked(expanded);
        }
    }

    /**
     * The letter's dark mode can be toggled only while the app itself is in the dark theme.
     */
    private boolean isDarkThemeDisabled() {
        return !DarkThemeUtils.isDarkThemeEnabled(getContext());
    }

    /**
     * A form in the letter tried to submit: letters can't send forms, so the user is told.
     */
    private void handleFormSubmit() {
        AppReporter.getInstance(getContext()).createBuilder()
                .withMessage(R.string.mailview_form_submit_prevented)
                .show();
    }

    /**
     * Undo for the message's own folder.
     */
    private UndoPreparedListener createUndoListener() {
        return createUndoListenerFabric().getForFolder(getHeaderFolderId());
    }

    /**
     * Deleting a money transfer from the list asks to cancel its transaction.
     */
    private void removeMoneyAttach(MailAttacheMoney money) {
        if (money != null) {
            showCancelMoneyDialog(money);
        }
    }

    /**
     * Mutes or unmutes one address; on completion it shows "muted" or "unmuted" and rebinds the
     * addresses.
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
     * Resolves an address string into view models. The From state is updated before the bubbles
     * are filled, so the menu and bubbles agree.
     */
    private static class LoadAddressesEvent extends FragmentAccessEvent<MailViewFragment, DataManager.LoadAddressesListener> {

        private final LetterViewType mLetterViewType;
        private final String mAddresses;

        private LoadAddressesEvent(MailViewFragment fragment, LetterViewType letterViewType, String addresses) {
            // Built with Recoverable.False.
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
                    fragment.updateFromAddressState(mLetterViewType, addresses);
                    fragment.fillAddresses(mLetterViewType, addresses);
                }
            };
        }
    }

    /**
     * The point where a prepared body enters the web view. It needs an added fragment, a web view
     * and content, and reports any missing part. It clears the cache and history, tags the view
     * with the message id, installs the client, loads the HTML and then sets up the footer and
     * ads.
     */
    private void showMessageContent(String content) {
        if (isNotReadyForRendering()) {
            return;
        }

        log.d("Setting message content to the WebView");
        webView.clearCache(true);
        webView.clearHistory();
        webView.setTag(headerInfo.getMailMessageId());
        setupWebView(webView, messageContent, new MessageContentInlineAttachProvider(messageContent), new MailWebViewClient.AMPCallback() {
            @Override
            public void onAmpError() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        onAmpLoadingFailed();
                    }
                });
            }
        });
        prepareImages();
        loadHtml(content);
        webView.refreshDrawableState();
        // AMP pages appear only after onAmpLoaded; other bodies show at once.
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
     * Stops the AMP page and resets mixed content. It loads a blank page, turns AMP off and
     * dispatches again, so the formatted HTML path renders instead.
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
     * 1 when the configuration disallows mixed content, else 0.
     */
    private int getMixedContentMode() {
        return !getConfiguration().isMixedContentAllowed() ? 1 : 0;
    }

    /**
     * The sender, or an empty string without content, is passed as participants to the ad request.
     */
    void requestGoogleAds() {
        MailMessageContent messageContent = getMessageContent();
        String from = messageContent != null ? messageContent.getFrom() : "";
        getAccessProcessor().process(new LoadGoogleAdsEvent(this, from));
    }

    // Keeps the view within the middle third of the screen
    public void scrollViewIntoView(View view) {
        if (isChildOf(view, getMessageContainer())) {
            final int[] position = new int[2];
            view.getLocationOnScreen(position);
            int positionY = position[1];
            // Example: a 1800 px screen gives a third of 600 and two thirds of 1200. A view at 300
            // scrolls by −300 and one at 1500 by +300.
            int screenThirdY = getMailApplicationContext().getResources().getDisplayMetrics().heightPixels / 3;
            int screenTwoThirdsY = screenThirdY * 2;
            if (positionY < screenThirdY) {
                getMessageContainer().scrollBy(0, positionY - screenThirdY);
            } else if (positionY > screenTwoThirdsY) {
                getMessageContainer().scrollBy(0, positionY - screenTwoThirdsY);
            }
        }
    }

    /**
     * Walks up the parents until it reaches the group or runs out.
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

    /**
     * True for hit types 5 and 8.
     */
    private static boolean isSpecialStatus(int status) {
        return status == 5 || status == 8;
    }

    private void trackOptionMenuView() {
        MailAppDependencies.analytics(getMailApplicationContext()).messageOptionMenuView();
    }

    /**
     * Used when the owner isn't a GetMessageEventCallback, so callbacks have a target that does
     * nothing.
     */
    private static class GetMessageEventCallbackStub implements GetMessageEventCallback {
        @Override
        public void onMessageContentLoaded(MailMessageContent content, BannersContent banners, BannersContent stickyBanners) {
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

		@Override
		public void onMessageLoadingStarted() {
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
     * Bounds span the header's width and its bottom band of banner height, clamped to 0..content
     * height. For example, with header bottom 500, banner 100 and content 400, the band is 400 to
     * 400.
     */
    private class TopBarAdBlockScrollListener extends AdBlockScrollListener {

        TopBarAdBlockScrollListener(Context context, AdLocation.Type type,
                                    BannerArbiterBinder binderAdapter) {
            super(context, type, binderAdapter);
        }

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

    /**
     * The footer computes the banner's bounds.
     */
    private class BottomBarAdBlockScrollListener extends AdBlockScrollListener {

        BottomBarAdBlockScrollListener(Context context, AdLocation.Type replyAd,
                                       BannerArbiterBinder binderAdapter) {
            super(context, replyAd, binderAdapter);
        }

        @Override
        void onBannerVisible(BannersAdapter.BannerHolder bannerHolder, RectF bannerBounds) {
            footerConfiguration.computeBounds(bannerHolder.itemView, bannerBounds);
        }
    }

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
                public void onBannerClick(BannersAdapter.BannerHolder t, TrackAction trackAction) {
                    BannersAdapter.StaticBannerHolder holder = (BannersAdapter.StaticBannerHolder) t;
                    trackBannerClick(holder, AdLocation.Type.MESSAGEBELOW);
                }
            };
        }

        /**
         * Default banners get a top divider; big banners get a transparent background.
         */
        @Override
        public void putHolder(ReadEmailAdAdapter.BannerType bannerType, BannersAdapter.StaticBannerHolder holder) {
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

        /**
         * Adds the banner as the bottom ad section and resets the footer padding.
         */
        @Override
        public void bindHolder(BannersAdapter.StaticBannerHolder holder) {
            footerConfiguration.addComponent(holder.itemRoot, FooterSections.BOTTOM_AD_BAR);
            footerConfiguration.setBottomPadding(getAdsBottomPadding());
        }

        @Override
        public void release() {
            footerConfiguration.removeComponent(FooterSections.BOTTOM_AD_BAR);
        }

    }

    private class TopAdBlockProvider implements ReadEmailAdAdapter.AdHostProvider {

        @Override
        public boolean canShowBanner() {
            return isAdded();
        }

        @Override
        public OnBannerItemClickListener<BannersAdapter.BannerHolder, TrackAction> getClickListener() {
            return new OnBannerItemClickListener<BannersAdapter.BannerHolder, TrackAction>() {
                @Override
                public void onBannerClick(BannersAdapter.BannerHolder t, TrackAction trackAction) {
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

        /**
         * Replaces whatever is in the top container with the banner at full width and shows it.
         */
        @Override
        public void bindHolder(BannersAdapter.StaticBannerHolder holder) {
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

    private boolean isAtLeast(int x, int y) {
        return x >= y;
    }

    /**
     * First clears web-view cookies, then on completion starts PrepareAMPContentEvent with the
     * same AMP body.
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
                    fragment.getAccessProcessor().process(new PrepareAMPContentEvent(fragment, mAmpBody));
                }
            };
        }
    }

    /**
     * Loads the iframe.html asset. On success it registers the web-events and AMP bridges before
     * loading the template, so scripts find them. An empty result does nothing.
     */
    private static class PrepareAMPContentEvent extends FragmentAccessEvent<MailViewFragment, DataManager.LoadAssetsListener> {

        private static final long serialVersionUID = 6166348488755681452L;
        private final String mAmpBody;

        PrepareAMPContentEvent(MailViewFragment fragment, String ampBody) {
            super(fragment);
            mAmpBody = ampBody;
        }

        @Override
        public void access(AccessCallBackHolder callBackHolder) throws AccessibilityException {
            List<String> fileNames = new ArrayList<>();
            fileNames.add("iframe.html");
            getDataManagerOrThrow().loadAssets(fileNames, this);
        }

        @Override
        protected DataManager.LoadAssetsListener getCallHandler(final MailViewFragment fragment) {
            return new DataManager.LoadAssetsListener() {
                @Override
                public void onAssetsLoaded(List<String> files) {
                    if (files == null || files.isEmpty()) {
                        return;
                    }
                    fragment.webView.addJavascriptInterface(new WebEventsInterface(getAppContext(),
                            fragment.getConfiguration().getWebEventsConfig().getValue(), fragment), "MailRuWebviewInterface");
                    String templatePath = files.get(0);
                    MailMessageContent content = fragment.getMessageContent();
                    fragment.webView.addJavascriptInterface(
                            new AmpBridge(fragment.getConfiguration().getAmpConfig(), mAmpBody,
                                    content != null ? content.getFrom() : fragment.from,
                                    content != null ? content.getTo() : "", fragment), "AmpBridge");
                    fragment.webView.getSettings().setMixedContentMode(fragment.getMixedContentMode());
                    fragment.showMessageContent(templatePath);
                }
            };
        }
    }

	private interface SaveAsCallback {
		void saveTo(Uri uri);
	}

	/**
	 * Saves a body image to the chosen location as attach.png.
	 */
	private class BodyImageSaveAsCallback implements SaveAsCallback {
		private final String imageUrl;

		public BodyImageSaveAsCallback(String imageUrl) {
			this.imageUrl = imageUrl;
		}

		@Override
		public void saveTo(Uri uri) {
			getAccessProcessor().process(new LoadBodyImageEvent(MailViewFragment.this, imageUrl, uri, "attach.png"));
		}
	}

	/**
	 * Saves the chosen attachment to the location; loaded content is needed for its id.
	 */
	private class AttachSaveAsCallback implements SaveAsCallback {
		private final AttachInformation attachInformation;

		AttachSaveAsCallback(AttachInformation attachInformation) {
			this.attachInformation = attachInformation;
		}

		@Override
		public void saveTo(Uri uri) {
			getAccessProcessor().process(new SaveAttachEvent(MailViewFragment.this, attachInformation,
					messageContent.getId(), from, uri));
		}
	}

	/**
	 * Starts a message-placed ad load without the usual access checks and completes the event at
	 * once; a successful load still reaches the fragment through the listener while it stays
	 * added.
	 */
	static class LoadGoogleAdsEvent extends FragmentAccessEvent<MailViewFragment, EmptyCallHandler> implements
			AdsManager.AdsLoadListener {
		private static final long serialVersionUID = -3633705376646411478L;
		private final String mParticipants;

		LoadGoogleAdsEvent(MailViewFragment owner, String participants) {
			super(owner);

			mParticipants = participants;
		}

		@Override
		public void access(AccessCallBackHolder holder) throws AccessibilityException {
			BannersAdvertisingContentInfo advertisingContentInfo =
					new BannersAdvertisingContentInfo(AdLocation.withType(AdLocation.Type.MESSAGE))
							.withParticipants(mParticipants);

			getDataManagerOrThrow().getAdsManager()
					.loadContent(advertisingContentInfo)
					.withListener(this)
					.withoutPinAccessCheck()
					.withoutDataManagerCheck()
					.withoutAuthorizedAccessCheck()
					.withoutAllFoldersAccessCheck()
					.execute();
			onEventComplete();
		}

		@Override
		protected EmptyCallHandler getCallHandler(MailViewFragment owner) {
			return new EmptyCallHandler();
		}

		@Override
		public void onSuccess(AdvertisingContent<?> advertisingContent) {
			final MailViewFragment owner = getOwner();
			if (owner != null && owner.isAdded()) {
				owner.loadTopAdBanner((BannersContent) advertisingContent);
			}
		}

		@Override
		public void onError() {
		}
	}

	/**
	 * The palette is built when the event is created, using the owner's colours and dark flag; the
	 * appended HTML goes to showMessageContent.
	 */
	private static class AppendScriptToMessageEvent extends FragmentAccessEvent<MailViewFragment, DataManager.AppendScriptsToMailBodyListener> {
		private static final long serialVersionUID = 7599802600838621304L;
		private final MailPalette mMailPalette;
		private final String mHtml;

		private AppendScriptToMessageEvent(MailViewFragment owner, boolean isDark, String html) {
			super(owner);
			mHtml = html;
			mMailPalette = new MailPalette(isDark, ContextCompat.getColor(owner.getContext(), R.color.bg),
					ContextCompat.getColor(owner.getContext(), R.color.link));
		}

		@Override
		public void access(AccessCallBackHolder holder) throws AccessibilityException {
			getDataManagerOrThrow().appendScriptsToMailBody(mMailPalette, mHtml, this);
		}

		@Override
		protected DataManager.AppendScriptsToMailBodyListener getCallHandler(final MailViewFragment owner) {
			return new DataManager.AppendScriptsToMailBodyListener() {
				@Override
				public void onScriptsAppended(String html) {
					// Content gone meanwhile is reported; showMessageContent then stops at its
					// readiness check.
					if (owner.messageContent == null) {
						MailAppDependencies.analytics(getAppContext()).onMailViewAppendScriptsFinishedWithContentNull();
					}
					owner.showMessageContent(html);
				}
			};
		}
	}

	/**
	 * Saves one attachment; callers pass the sender as the fourth argument. On success it builds a
	 * file-provider URI for the first saved file and runs the action. NONE yields no intent and
	 * nothing launches.
	 */
	private static class SaveAttachEvent extends SaveAllAttachesEvent<MailViewFragment> {
		private static final long serialVersionUID = -1956297044501022950L;
		private String mMimeType;
		private ActionOnAttach mAction = ActionOnAttach.NONE;

		public SaveAttachEvent(MailViewFragment owner, AttachInformation information, String messageId, String accountName,
							   Uri destination) {
			super(owner, Collections.singletonList(information), messageId, accountName, destination);

			mMimeType = information.getContentType();
		}

		public void setAction(ActionOnAttach action) {
			mAction = action;
		}

		@Override
		public void onSuccessComplete(MailViewFragment owner, Uri destination, Map<String, File> result) {
			File attach = firstFile(result);

			AttachIntent attachIntent = new AttachIntent(owner.getActivity(), mMimeType);
			owner.launchIntent(mAction.perform(attachIntent, MailFileProvider.getUri(getAppContext(), attach)));
		}

		private File firstFile(Map<String, File> result) {
			return result.values().iterator().next();
		}
	}

	/**
	 * A data manager that isn't ready rethrows so the event can retry. Any other access failure
	 * sets ACCESS_DENIED as a pending state and completes.
	 */
	private static class FolderPasswordCheck extends FragmentAccessEvent<MailViewFragment, EmptyCallHandler> {

		private final long mFolderId;

		protected FolderPasswordCheck(MailViewFragment owner, long folderId) {
			super(owner);
			mFolderId = folderId;
		}

		@Override
		public void access(AccessCallBackHolder holder) throws AccessibilityException {
			try {
				new ActionBuilderImpl<>(getOwnerOrThrow().getActivity(), getDataManagerOrThrow())
						.withoutPinAccessCheck()
						.withoutAuthorizedAccessCheck()
						.withFolderAccessCheck(mFolderId)
						.performChecks();
				onEventComplete();
			} catch (DataManagerAccess.DataManagerNotReadyException e) {
				throw e;
			} catch (AccessibilityException e) {
				getOwnerOrThrow().applyPendingState(State.ACCESS_DENIED);
				onEventComplete();
			}
		}

		@Override
		protected EmptyCallHandler getCallHandler(MailViewFragment owner) {
			return new EmptyCallHandler();
		}
	}

	/**
	 * After the storage permission check, it creates the download directory if missing. If it
	 * exists, the content is selected and printed through pdfPrintClient, whose page-finished
	 * callback starts the PDF loader; otherwise an error is reported and the event completes.
	 */
	private static class SaveAsPdfEvent
			extends WriteExternalStoragePermissionCheckEvent<MailViewFragment, DataManager.SelectMailContentListener> {

		private static final long serialVersionUID = -1655525513876400454L;

		private final String mMessageId;
		private final long mFolderId;

		protected SaveAsPdfEvent(MailViewFragment owner, String messageId, long folderId) {
			super(owner);
			mMessageId = messageId;
			mFolderId = folderId;
		}

		@Override
		public void access(AccessCallBackHolder holder) throws AccessibilityException {
			super.access(holder);
			File publicDownloadDirectory = DirectoryRepository.from(getAppContextOrThrow()).getDownloadDir();
			if (!directoryExists(publicDownloadDirectory)) {
				if (!publicDownloadDirectory.mkdir()) {
					log.w("Cant create directory " + publicDownloadDirectory);
				}
			}
			if (directoryExists(publicDownloadDirectory)) {
				getDataManagerOrThrow().selectMailContent(holder, mMessageId, mFolderId, this);
			} else {
				String directoryPath = publicDownloadDirectory.getAbsolutePath();
				log.e(directoryPath + " - directory not exist");
				AppReporter.getInstance(getAppContextOrThrow())
						.createBuilder()
						.withMessage(getAppContextOrThrow().getString(R.string.directory_not_exist, directoryPath))
						.asError()
						.send();
				onEventComplete();
			}
		}

		private boolean directoryExists(File publicDownloadDirectory) {
			return publicDownloadDirectory.exists() && publicDownloadDirectory.isDirectory();
		}

		@Override
		protected DataManager.SelectMailContentListener getCallHandler(final MailViewFragment owner) {
			return new DataManager.SelectMailContentListener() {
				@Override
				public void onContentSelected(MailMessageContent mailMessageContent) {
					PdfPrinter printer = new PdfPrinter(getAppContext(), mailMessageContent);
					owner.printer = printer;
					printer.print(owner.pdfPrintClient);
				}
			};
		}
	}

	/**
	 * After the storage permission check, it opens the file browser for the name and type; the
	 * chosen location returns as SAVE_ATTACHMENT. Without a context it just completes.
	 */
	private static class OpenFileBrowserEvent extends WriteExternalStoragePermissionCheckEvent<MailViewFragment,
			EmptyCallHandler> {

		private static final long serialVersionUID = -7373053558497504154L;
		private final String mFullname;
		private final String mMimeType;

		OpenFileBrowserEvent(MailViewFragment owner, String fullname, String mimeType) {
			super(owner);

			mFullname = fullname;
			mMimeType = mimeType;
		}

		@Override
		public void access(AccessCallBackHolder holder) throws AccessibilityException {
			super.access(holder);
			MailViewFragment owner = getOwnerOrThrow();
			Context context = owner.getContext();
			if (context == null) {
				onEventComplete();
				return;
			}
			FileBrowserIntentProcessorCompat browserIntentProcessor = new FileBrowserIntentProcessorCompat();
			Intent intent = browserIntentProcessor.createIntent(context, mMimeType, mFullname);
			owner.startActivityForRequest(intent, RequestCode.SAVE_ATTACHMENT);
			owner.getActivity().overridePendingTransition(R.anim.open_up_activity, R.anim.close_up_activity);
			onEventComplete();
		}

		@Override
		protected EmptyCallHandler getCallHandler(MailViewFragment owner) {
			return new EmptyCallHandler();
		}
	}

	/**
	 * Checks the sender against the address book; the footer is reapplied only when the answer
	 * changes addContactPending.
	 */
	private static class CheckEmailInSystemContactsEvent extends FragmentAccessEvent<MailViewFragment,
            DataManager.CheckEmailInAddressBookListener> {

		private static final long serialVersionUID = 7225124376663981031L;

		protected CheckEmailInSystemContactsEvent(MailViewFragment owner) {
			super(owner);
		}

		@Override
		public void access(AccessCallBackHolder holder) throws AccessibilityException {
			final MailViewFragment owner = getOwnerOrThrow();
			if (owner.getMessageContent() != null) {
				getDataManagerOrThrow().checkEmailInAddressBook(owner.getMessageContent().getFrom(), this);
			} else {
				onEventComplete();
			}
		}

		@Override
		protected DataManager.CheckEmailInAddressBookListener getCallHandler(final MailViewFragment owner) {
			return new DataManager.CheckEmailInAddressBookListener() {
				@Override
				public void onResult(boolean exist) {
					if (owner.addContactPending != exist) {
						owner.addContactPending = exist;
						owner.applyFooterConfiguration();
					}
				}
			};
		}
	}

	/**
	 * Shows a list dialog titled with the attachment name and completes at once; each label index
	 * runs the action at the same index.
	 */
	private static class ShowAttachDialogEvent extends FragmentAccessEvent<MailViewFragment, EmptyCallHandler> {

		private static final long serialVersionUID = -3284947406300668210L;
		private final AttachInformation mAttachInformation;

		ShowAttachDialogEvent(MailViewFragment owner, AttachInformation attachInformation) {
			super(owner);
			mAttachInformation = attachInformation;
		}

		@Override
		public void access(AccessCallBackHolder holder) throws AccessibilityException {
			final String[] labels = buildLabels(getOwnerOrThrow(), getDataManagerOrThrow());
			final Runnable[] actions = buildActions(getOwnerOrThrow());

			AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getOwnerOrThrow().getActivity());
			dialogBuilder.setTitle(mAttachInformation.getFullName());
			dialogBuilder.setItems(labels, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					actions[which].run();
				}
			});
			dialogBuilder.show();
			onEventComplete();
		}

		private String[] buildLabels(MailViewFragment mailViewFragment, DataManager dataManager) {
			List<String> actions = new ArrayList<>(Arrays.asList(
					mailViewFragment.getString(R.string.save),
					mailViewFragment.getString(R.string.save_to),
					mailViewFragment.getString(R.string.share_title),
					mailViewFragment.getString(R.string.open_in_title)
			));
			// The cloud label is added only when the build supports cloud, the feature is on and
			// the item is a plain Attach.
			if (BuildVariantHelper.isCloudSupported() && dataManager.isFeatureEnabled(MailFeature.SAVE_TO_CLOUD)
					&& mAttachInformation instanceof Attach) {
				actions.add(mailViewFragment.getResources().getQuantityString(R.plurals.save_attachments_to_cloud, 1));
			}
			return actions.toArray(new String[actions.size()]);
		}

		// Order matches the labels built in buildLabels.
		private Runnable[] buildActions(final MailViewFragment mailViewFragment) {
			return new Runnable[]{
					new Runnable() {
						@Override
						public void run() {
							Context context = mailViewFragment.getContext();
							if (context == null) {
								return;
							}
							Uri destination = DestinationToDownloads.getDownloadsUri(context);
							mailViewFragment.getAccessProcessor().process(new SaveAttachEvent(mailViewFragment,
									mAttachInformation, mailViewFragment.messageContent.getId(),
									mailViewFragment.from, destination));
						}
					},
					new Runnable() {
						@Override
						public void run() {
							mailViewFragment.saveAsActionConfiguration.setAttach(mAttachInformation);
							mailViewFragment.openFileBrowser(mAttachInformation.getFullName(),
									mAttachInformation.getContentType());
						}
					},
					new Runnable() {

						@Override
						public void run() {
							SaveAttachEvent event = new SaveAttachEvent(mailViewFragment, mAttachInformation,
									mailViewFragment.messageContent.getId(), mailViewFragment.messageContent.getFrom(),
									null);
							event.setAction(ActionOnAttach.SHARE);
							mailViewFragment.getAccessProcessor().process(event);
						}
					},
					new Runnable() {

						@Override
						public void run() {
							SaveAttachEvent event = new SaveAttachEvent(mailViewFragment, mAttachInformation,
									mailViewFragment.messageContent.getId(), mailViewFragment.messageContent.getFrom(),
									null);
							event.setAction(ActionOnAttach.OPEN);
							mailViewFragment.getAccessProcessor().process(event);
						}
					},
					new Runnable() {

						@Override
						public void run() {
							mailViewFragment.saveAttachToCloud((Attach) mAttachInformation);
						}
					}
			};
		}

		@Override
		protected EmptyCallHandler getCallHandler(MailViewFragment owner) {
			return new EmptyCallHandler();
		}
	}

    private CheckableImageView mCheckableView;

    private View mMainView;

    private LinearLayout mHeaderLayout;

    private MailApplication mApplication;

    private AbstractPlateDelegate mPrimaryPlateDelegate;

    private AbstractPlateDelegate mSecondaryPlateDelegate;

    private TextView mFirstTextView;

    private TextView mSecondTextView;

    private MailMessageContainer mMessageContainer;

    private RecyclerView mRecyclerView;

    private String mText;

    private SaveToCloudConfiguration mSaveToCloudConfiguration = new SaveToCloudConfiguration();

    /**
     * Scroll thresholds for analytics. MESSAGE_VIEW_SCROLL fires once the scroll reaches the full
     * extent. SMART_REPLY_SHOWN fires once the scroll reaches the smart-reply centre: with extent
     * 1680, footer 400 and centre 360, that is 1680 − (400 − 360) = 1640.
     */
    enum ScrollAnalyticEvent {
        MESSAGE_VIEW_SCROLL {
            @Override
            public void sendEventIfNeeded(int scrollY, int extent, MailViewFragment fragment) {
                if (fragment.analyticsEventListener == null) {
                    return;
                }

                if (fragment.isAtLeast(scrollY, extent)) {
                    fragment.analyticsEventListener.onAnalyticsEvent(AnalyticEventId.MESSAGE_VIEW_SCROLL, new MessageViewScrollAnalyticEvent(), fragment.headerInfo.getMailMessageId());
                }
            }
        },
        MESSAGE_VIEW_SMART_REPLY_SHOWN {
            @Override
            public void sendEventIfNeeded(int scrollY, int extent, MailViewFragment fragment) {
                if (fragment.analyticsEventListener == null) {
                    return;
                }

                final boolean shouldSend = fragment.hasSmartReplyFooter() && isSmartReplyShownAt(scrollY, extent, fragment);
                if (shouldSend) {
                    fragment.analyticsEventListener.onAnalyticsEvent(AnalyticEventId.MESSAGE_VIEW_SMART_REPLY_SHOWN,
                            new SmartReplyShownAnalyticEvent(fragment.isSmartReplyStage(), fragment.isSmartReplyVisible()),
                            fragment.headerInfo.getMailMessageId());
                }
            }

            private boolean isSmartReplyShownAt(int scrollY, int extent, MailViewFragment fragment) {
                return fragment.isAtLeast(scrollY, toReplyScrollOffset(extent, fragment));
            }

            private int toReplyScrollOffset(int extent, MailViewFragment fragment) {
                return extent -
                        (fragment.footerConfiguration.getContainer().getHeight() - fragment.getSmartReplyCenter());
            }
        };

        public abstract void sendEventIfNeeded(int scrollY, int extent, MailViewFragment fragment);
    }

	/**
	 * Requests the formatted HTML and AMP bodies for the header, then posts a started action.
	 * Results become pending actions only once the event is logically complete. A folder denial
	 * shows the password dialog only when asked; otherwise it reports completion.
	 */
	@LogConfig(logLevel = Level.D, logTag = "GetMessageEvent")
	public static class GetMessageEvent extends TransitionAccessEvent<AbstractAccessFragment, GetMessageEventCallback,
			DataManager.OnGetMessageCompleteListener> {
		private static final long serialVersionUID = 9074578488588399815L;
		private static final Log log = Log.getLog(GetMessageEvent.class);

		private final HeaderInfo mHeaderInfo;
		private final boolean mShowPasswordDialog;

		public GetMessageEvent(AbstractAccessFragment owner, HeaderInfo info, boolean mShowPasswordDialog) {
			super(owner);
			mHeaderInfo = info;
			this.mShowPasswordDialog = mShowPasswordDialog;
		}

		@Override
		public void access(AccessCallBackHolder holder) throws AccessibilityException {
			getDataManagerOrThrow().getMessage(holder, mHeaderInfo, RequestInitiator.MANUAL, this,
					new SelectMailContent.ContentType[]{SelectMailContent.ContentType.FORMATTED_HTML,
							SelectMailContent.ContentType.AMP});
			handleAction(new OnGetMessageStartedPending());
		}

		@Override
		public GetMessageEventCallback getFragmentAsInterface(Fragment f) {
			// Owners that don't take the callbacks get the do-nothing stub.
			return (f instanceof GetMessageEventCallback) ? ((GetMessageEventCallback) f) : new GetMessageEventCallbackStub();
		}

		@Override
		public void handle(DataManager.Call<DataManager.OnGetMessageCompleteListener> call) {
			call.call(createCompleteListener());
		}

		@Override
		protected DataManager.OnGetMessageCompleteListener getCallHandler(AbstractAccessFragment owner) {
			return createCompleteListener();
		}

		private DataManager.OnGetMessageCompleteListener createCompleteListener() {
			return new DataManager.OnGetMessageCompleteListener() {

				@Override
				public void onMessageLoaded(MailMessageContent mailMessageContent, BannersContent topBanners, BannersContent bottomBanners) {
					if (isLogicallyComplete()) {
						handleAction(new OnGetMessageSuccessPending(topBanners, bottomBanners, mailMessageContent));
					}
				}

				@Override
				public void onMessageLoadFailed(boolean isRetryPossible) {
					if (isLogicallyComplete()) {
						handleAction(new OnGetMessageErrorPending(isRetryPossible));
					}
				}
			};
		}

		public HeaderInfo getHeaderInfo() {
			return mHeaderInfo;
		}

		@Override
		public void onFolderAccessDenied(AccessCallBack accessCallBack, MailBoxFolder folder) {
			if (mShowPasswordDialog) {
				super.onFolderAccessDenied(accessCallBack, folder);
			} else {
				// Marked complete so the later callbacks still deliver.
				handleAction(new OnFolderAccessDeniedPending());
				setLogicallyComplete(true);
			}
		}

		@Override
		public boolean onCancelled() {
			return true;
		}

		private class OnFolderAccessDeniedPending implements SerializableRunnable {

			private static final long serialVersionUID = 2828645178678382091L;

			@Override
			public void run() {
				getFragmentAsInterface(getOwner()).onLoadCompleted();
			}
		}

		private class OnGetMessageErrorPending implements SerializableRunnable {
			private static final long serialVersionUID = -4970961458129144187L;

			private boolean mIsRetryPossible;

			OnGetMessageErrorPending(boolean isRetryPossible) {
				this.mIsRetryPossible = isRetryPossible;
			}

			@Override
			public void run() {
				// The retry flag goes to onLoadingChanged before the event completes.
				getFragmentAsInterface(getOwner()).onLoadingChanged(mIsRetryPossible);
				onEventComplete();
			}
		}

		private class OnGetMessageStartedPending implements SerializableRunnable {
			private static final long serialVersionUID = 2237817037150862987L;

			@Override
			public void run() {
				getFragmentAsInterface(getOwner()).onMessageLoadingStarted();
			}
		}

		private class OnGetMessageSuccessPending implements SerializableRunnable {
			private static final long serialVersionUID = -4970961458129144187L;
			private transient Command<?, ?> cmd;
            private final MailMessageContent mMailMessageContent;
            private final BannersContent mTopBannersContent;
            private final BannersContent mBottomBannersContent;

			OnGetMessageSuccessPending(BannersContent topBanners, BannersContent bottomBanners, MailMessageContent mailMessageContent) {
                mMailMessageContent = mailMessageContent;
                mTopBannersContent = topBanners;
                mBottomBannersContent = bottomBanners;
            }

			@Override
			public void run() {

				GetMessageEventCallback fragmentAsInterface = getFragmentAsInterface(getOwner());
                CommonDataManager dataManager = getDataManager();

                ConfigurationRepository confProvider = Locator.from(getAppContext()).locate(ConfigurationRepository.class);

                // Top banners pass only with a data manager, the top banner enabled in the
                // configuration and banners on in settings; bottom banners need only the setting.
                BannersContent topBannersContent = dataManager != null && confProvider.getConfiguration().isMailViewTopBannerEnabled()
                        && BaseSettingsActivity.isBannersEnabled(getAppContext()) ? mTopBannersContent : null;

                BannersContent bottomBannersContent = BaseSettingsActivity.isBannersEnabled(getAppContext())
                        ? mBottomBannersContent : null;

				fragmentAsInterface.onMessageContentLoaded(mMailMessageContent, topBannersContent, bottomBannersContent);
				onEventComplete();
			}
		}
	}

	/**
	 * Retries saving one attachment; a null attachment does nothing.
	 */
	private class SaveOneAttachToCloudListener implements View.OnClickListener {

		private final Attach attach;

		SaveOneAttachToCloudListener(Attach attach) {
			this.attach = attach;
		}

		@Override
		public void onClick(View view) {
			if (attach != null) {
				saveAttachToCloud(attach);
			}
		}
	}

	private class SaveToCloudClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			saveAttachesToCloud();
		}
	}

	/**
	 * Screen states. Each has an apply hook plus lifecycle hooks, with defaults at the end of the
	 * enum.
	 */
	public enum State {
		INITIALIZATION_STARTED {
			@Override
			void apply(MailViewFragment mailViewFragment) {
			}
		},
		INITIALIZATION_FINISHED {
			@Override
			void apply(MailViewFragment mailViewFragment) {
				mailViewFragment.hideProtectedFolderView();
			}

			// After the shared setup, the message is requested only when no state is pending and
			// no content exists, so a recreated view doesn't reload.
			@Override
			public void onViewCreated(MailViewFragment mailViewFragment) {
				super.onViewCreated(mailViewFragment);
				if (mailViewFragment.pendingState == null && mailViewFragment.messageContent == null) {
					mailViewFragment.requestMessage(false);
					mailViewFragment.setCheckButtonsEnabled(mailViewFragment.headerInfo.isComparableWithMailMessage());
				}
			}
		},
		/**
		 * Every hook only logs, so nothing moves the fragment out of this state.
		 */
		INITIALIZATION_ERROR {
			@Override
			void apply(MailViewFragment mailViewFragment) {
				// do nothing
			}

			@Override
			public void onViewCreated(MailViewFragment mailViewFragment) {
				log.d("INITIALIZATION_ERROR, onViewCreated");
			}

			@Override
			public void onPause(MailViewFragment mailViewFragment) {
				log.d("INITIALIZATION_ERROR, onPause");
			}

			@Override
			public void onResume(MailViewFragment mailViewFragment) {
				log.d("INITIALIZATION_ERROR, onResume");
			}

			@Override
			public void applyPendingState(MailViewFragment mailViewFragment, State state) {
				log.d("INITIALIZATION_ERROR, applyPendingState");
			}

		},
		/**
		 * Hides the access block and shows the loading placeholder.
		 */
		LOADING_CONTENT {
			@Override
			void apply(MailViewFragment mailViewFragment) {
				mailViewFragment.hideProtectedFolderView();
				mailViewFragment.showLoadingPlaceholder();
			}
		},
		LOADED_CONTENT_OK {
			@Override
			void apply(MailViewFragment mailViewFragment) {
				// Shows the placeholder, drops content that belongs to another message and shows
				// the address area with any DKIM warning. It then renders the message, the footer
				// and the contact check, enables the toggle, loads the category, applies the
				// mutations and moves to RENDERED.
				mailViewFragment.showLoadingPlaceholder();

                // if a content returned not of the mail that requested
                if (mailViewFragment.messageContent != null &&
                        !mailViewFragment.messageContent.getId().equals(
                                mailViewFragment.headerInfo.getMailMessageId())) {
                    MailAppDependencies.analytics(mailViewFragment.getContext()).onMailViewSettingContentNull();
                    mailViewFragment.messageContent = null;
                }

				mailViewFragment.contentLayout.setVisibility(View.VISIBLE);

                mailViewFragment.addDkimWarning();

				mailViewFragment.hideProtectedFolderView();

				mailViewFragment.renderLoadedMessage();

				mailViewFragment.applyFooterConfiguration();

                final CheckEmailInSystemContactsEvent contactsEvent = new CheckEmailInSystemContactsEvent(mailViewFragment);
				mailViewFragment.getAccessProcessor().process(contactsEvent);

				mailViewFragment.mailViewListener.onLinkClicked(mailViewFragment.headerInfo.getMailMessageId());

				mailViewFragment.toggleButton.setEnabled(true);
				mailViewFragment.requestCategoryLoad();

                MutationKt.applyMutations(mailViewFragment.createViewMutations());

                mailViewFragment.applyState(RENDERED);
			}
		},
		RENDERED {
			@Override
			void apply(MailViewFragment mailViewFragment) {
				// do nothing
			}
		},
		LOAD_ERROR {
			@Override
			void apply(MailViewFragment mailViewFragment) {
				// Shows the error view; the stored flag decides whether the retry button shows.
				mailViewFragment.showMessageContent(mailViewFragment.loadError);
			}
		},
		ACCESS_DENIED {
			@Override
			void apply(MailViewFragment mailViewFragment) {
				mailViewFragment.showProtectedFolderView();
			}
		};

		abstract void apply(MailViewFragment mailViewFragment);

		/**
		 * Loads the header, registers the money observer and re-renders existing content through
		 * the pending path.
		 */
		public void onViewCreated(MailViewFragment mailViewFragment) {
			mailViewFragment.loadHeaderInfo();

			mailViewFragment.dataManager.registerObserver(mailViewFragment.attachMoneyObserver);
			if (mailViewFragment.messageContent != null) {
				mailViewFragment.applyPendingState(LOADED_CONTENT_OK);
			}
			mailViewFragment.clearNotificationIfNeeded();
		}

		/**
		 * The web view must exist here; every state except INITIALIZATION_ERROR pauses it.
		 */
		public void onPause(MailViewFragment mailViewFragment) {
			mailViewFragment.webView.onPause();
		}

		/**
		 * Checks folder access, sets up scrolling and resumes the web view only when content
		 * exists.
		 */
		public void onResume(MailViewFragment mailViewFragment) {
            mailViewFragment.requestFolderPasswordCheck();
            mailViewFragment.setupScrollListeners();
			if (mailViewFragment.messageContent != null) {
				mailViewFragment.webView.onResume();
			}
			mailViewFragment.mailViewListener.onMailViewClosed();
		}

		/**
		 * Applies the state now if resumed; otherwise it is stored for onResume.
		 */
		public void applyPendingState(MailViewFragment mailViewFragment, State newState) {
			if (mailViewFragment.isResumed()) {
				mailViewFragment.applyState(newState);
			} else {
				mailViewFragment.pendingState = newState;
			}
		}
	}

	/**
	 * Holds the fragment weakly so a pending print can't keep a closed fragment alive; release
	 * clears the reference.
	 */
	private static class PdfPrintWebViewClient extends WebViewClient {
		private final WeakReference<MailViewFragment> mFragmentRef;

		private PdfPrintWebViewClient(MailViewFragment fragment) {
			mFragmentRef = new WeakReference<>(fragment);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			MailViewFragment.log.d("PdfPrintWebViewClient onPageFinished");
			MailViewFragment fragment = mFragmentRef.get();
			if (fragment == null) {
				return;
			}
			// The finished page gives the print adapter that setPrintAdapter feeds to the loader.
			fragment.setPrintAdapter(view.createPrintDocumentAdapter());
		}

		@Override
		public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
			// the print logo is served from the app assets
			if (url.endsWith("print_logo.png")) {
				WebResourceResponse response = null;
				try {
					InputStream stream = obtainContext().getAssets().open("print_logo.png");
					response = new WebResourceResponse("image/*", "UTF-8", stream);
				} catch (IOException e) {
					e.printStackTrace();
				}
				return response;
			}
			return super.shouldInterceptRequest(view, url);
		}

		private Context obtainContext() {
			MailViewFragment fragment = mFragmentRef.get();
			if (fragment == null) {
				return null;
			}
			return fragment.getContext();
		}

		public void release() {
			mFragmentRef.clear();
		}

		/**
		 * Returning false lets the web view load every URL itself.
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			return false;
		}
	}

    /**
     * The names the read screens call: access denied, the shown mail's notification, its id, the
     * read timer resumed and a view scrolled in for a promo.
     */
    public void handleAccessDenied() {
        onAccessDenied();
    }

    /**
     * Alias for clearNotificationIfNeeded.
     */
    public void clearNotification3() {
        clearNotificationIfNeeded();
    }

    public String getMailMessageId2() {
        return getMailMessageId();
    }

    /**
     * Alias for startReadDurability.
     */
    public void resumeReadDurability() {
        startReadDurability();
    }

    /**
     * Scrolls the view into the middle third of the screen.
     */
    public void showViewForPromo(View view) {
        scrollViewIntoView(view);
    }
}
