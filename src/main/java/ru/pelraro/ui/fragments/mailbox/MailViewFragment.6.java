package ru.pelraro.ui.fragments.mailbox;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.ContextMenu;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.RecyclerView;
import com.my.mail.R;
import com.nobu_games.android.view.web.MailMessageContainer;
import com.nobu_games.android.view.web.MailWebView;
import java.util.Collection;
import java.util.Collections;

import ru.pelraro.MailApplication;
import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.data.entities.Attach;
import ru.pelraro.data.entities.AttachCloud;
import ru.pelraro.data.entities.AttachLink;
import ru.pelraro.data.entities.BannersContent;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.data.entities.MailboxSearch;
import ru.pelraro.imageloader.ImageLoaderRepository;
import ru.pelraro.logic.cmd.MarkOperation;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.AttachInformation;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.Editor;
import ru.pelraro.logic.content.EditorFactory;
import ru.pelraro.logic.content.EmptyCompleteListener;
import ru.pelraro.logic.content.FragmentAccessEvent;
import ru.pelraro.logic.event.LoadHeaderInfoEvent;
import ru.pelraro.logic.header.HeaderInfo;
import ru.pelraro.logic.plates.NotificationPromoPlate;
import ru.pelraro.ui.RequestCode;
import ru.pelraro.ui.SearchActivity;
import ru.pelraro.ui.addressbook.ContactActivity;
import ru.pelraro.ui.addressbook.model.ContactInfo;
import ru.pelraro.ui.attachmentsgallery.AttachIntent;
import ru.pelraro.ui.attachmentsgallery.browser.FileSaver;
import ru.pelraro.ui.datepicker.DateTimePickerDialog;
import ru.pelraro.ui.dialogs.ArraySelectionDialog;
import ru.pelraro.ui.dialogs.WebViewMenu;
import ru.pelraro.ui.fragments.AbstractWebViewHandlerFragment;
import ru.pelraro.ui.fragments.adapter.AttachmentsAdapter;
import ru.pelraro.ui.fragments.adapter.CancelMoneyTransactionProcessor;
import ru.pelraro.ui.fragments.adapter.ReadEmailBannerBinder;
import ru.pelraro.ui.fragments.mailbox.fastreply.FastReplyPresenter;
import ru.pelraro.ui.fragments.mailbox.mutations.MailViewMutationHost;
import ru.pelraro.ui.fragments.mailbox.newmail.BubbleView;
import ru.pelraro.ui.fragments.mailbox.plates.AbstractPlateDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.FragmentPaymentPlatesDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.moneta.MonetaViewDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.receipt.ReceiptViewDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.taxi.TaxiDelegate;
import ru.pelraro.ui.fragments.mailbox.promodialog.DialogPromoManager;
import ru.pelraro.ui.fragments.view.AddressViewModel;
import ru.pelraro.ui.fragments.view.BubblePopupWindow;
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarManager;
import ru.pelraro.ui.photos.ImageViewerActivity;
import ru.pelraro.ui.webview.WebEventsInterface;
import ru.pelraro.ui.writemail.SharingActivity;
import ru.pelraro.ui.writemail.WriteActivity;
import ru.pelraro.uikit.dialog.ProgressDialog;
import ru.pelraro.uikit.view.CheckableImageView;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.util.printing.PdfPrintAdapter;
import ru.pelraro.util.printing.PdfPrintLoader;
import ru.pelraro.util.reporter.AbstractErrorReporter;
import ru.pelraro.util.reporter.AppReporter;
import ru.pelraro.utils.Locator;
import ru.pelraro.view.letterview.LetterView;
import ru.pelraro.webcomponent.chrometabs.CustomTab;

/**
 * Fragment showing a single mail message: header and address bubbles, body in a MailWebView,
 * attachments, banners and payment plates. It also handles the body's long-press context menu.
 */
@LogConfig(logLevel = Level.D, logTag = "MailViewFragment")
public class MailViewFragment extends AbstractWebViewHandlerFragment implements LoaderManager.LoaderCallbacks
        , MailWebView.ActionModeListener, LoadHeaderInfoEvent.Receiver, FileSaver, DateTimePickerDialog.DateTimePickerObserver, AttachmentsAdapter.OnAttachClickListener, AmpBridge.AmpLoadingListener, ContentImagesView, GetMessageEventCallback, MailFooterConfiguration.MailFooterContainer, MailFooterState.FooterBroker, MailMessageContentProvider, MessageRenderStatusListener, Replyable, SubmitHandlerListener, ToolbarPromoManager.MailView, FastReplyPresenter.SmartReplyLoadedListener, MailViewMutationHost, AbstractPlateDelegate.PlateOwner, AbstractPlateDelegate.PlateViewOwner, FragmentPaymentPlatesDelegate.Listener, MonetaViewDelegate.MessageCategoryProvider, ReceiptViewDelegate.AttachOwner, DialogPromoManager.MailView, BubblePopupWindow.BubbleActionsListener, WebEventsInterface.AmpListener {

    private static final Log log = Log.getLog(MailViewFragment.class);
    private LetterView secondaryLetterView;
    private LetterView letterView;
    private LetterView tertiaryLetterView;
    private View contentPanel;
    private View ccAddrBlockTopDivider;
    private View bodyContainer;
    private MailViewImagePresenter imagePresenter;
    private ToolbarPromoManager toolbarPromoManager;
    private DialogPromoManager dialogPromoManager;
    private NotificationPromoPlate notificationPromoPlate;
    private ToolbarManager toolbarManager;
    private boolean darkThemeInMail;
    private MailApplication application;
    private PdfPrintAdapter pdfPrintAdapter;
    private AbstractPlateDelegate firstPlateDelegate;
    private AbstractPlateDelegate plateDelegate;
    private AbstractPlateDelegate thirdPlateDelegate;
    private AbstractPlateDelegate fourthPlateDelegate;
    private AbstractPlateDelegate fifthPlateDelegate;
    private TaxiDelegate taxiDelegate;
    private HeaderInfo headerInfo;
    private TextView headerTextView;
    private TextView dateView;
    private MailMessageContainer messageContainer;
    private MailWebView webView;
    private ProgressDialog progressDialog;
    private MailMessageContent messageContent;
    private BannersContent bannersContent;
    private BannersContent bottomBanners;
    private int attachCount;
    private Collection<Attach> attaches;
    private Collection<AttachLink> attachLinks;
    private Collection<AttachCloud> cloudAttaches;
    private RecyclerView recyclerView;
    private ReadEmailBannerBinder bannerBinder;
    private MailFooterConfiguration<FooterSections> footerConfiguration;
    private CheckableImageView checkableImage;
    private SaveToCloudConfiguration saveToCloudConfiguration = new SaveToCloudConfiguration();
    private AttachInformation attachInformation = null;
    /**
     * Starts in INITIALIZATION_STARTED. INITIALIZATION_ERROR makes isContentLoaded report false
     * even when content is set.
     */
    private State state = State.INITIALIZATION_STARTED;
    private ReadEmailAdBannerStorage adBannerStorage = new ReadEmailAdBannerStorage();
    private final CancelMoneyTransactionProcessor cancelMoneyProcessor = new CancelMoneyTransactionProcessor();
    private boolean reloadPending = false;
    private Runnable invalidateRunnable = new Runnable() {
        @Override
        public void run() {
            getMailWebView().invalidate();
        }
    };
    private SaveAsActionConfiguration saveAsActionConfiguration = new SaveAsActionConfiguration();

    /**
     * Returns null until header info is set. The field is read once into a local so the check and
     * the use see the same object.
     */
    private String readPaymentsMeta() {
        HeaderInfo info = headerInfo;
        if (info != null) {
            return info.getMailPaymentsMeta();
        }
        return null;
    }

    /**
     * Downloads a body image as "attach.png" into the given destination. On success it runs the
     * chosen ActionOnAttach on the saved file.
     */
    private static class LoadBodyImageEvent extends LoadImageEvent<MailViewFragment> {

        private static final long serialVersionUID = 858991321681457914L;
        private ActionOnAttach mAction = ActionOnAttach.NONE;

        LoadBodyImageEvent(MailViewFragment fragment, String url, Uri destination, String fileName) {
            // Needs header info to be loaded already. getHeaderInfo() is dereferenced at
            // construction, so a null header throws here.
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

    /**
     * What to do with a downloaded body image: nothing, share it, or open it in another app.
     */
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
     * Sets or clears one mark (unread or flag) on the message through the editor from the given
     * factory. Its completion goes to an EmptyCompleteListener, so the result is not acted on
     * here.
     */
    public static class MarkMessageEvent extends FragmentAccessEvent<AbstractAccessFragment, DataManager.OnCompleteListener> {
        private static final long serialVersionUID = -4703733704540668149L;
        private final MarkOperation mMarkMethod;
        private final EditorFactory mFactory;

        public MarkMessageEvent(AbstractAccessFragment fragment, MarkOperation markMethod, EditorFactory factory) {
            super(fragment);
            mMarkMethod = markMethod;
            mFactory = factory;
        }

        @Override
        public void access(AccessCallBackHolder accessCallBackHolder) throws AccessibilityException {
            ((Editor) mFactory.edit(getDataManagerOrThrow()).withAccessor(this).withAccessCallBack(accessCallBackHolder))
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

    private void markAsUnread() {
        getAccessProcessor().b(new MarkMessageEvent(this, MarkOperation.UNREAD_SET, createEditorFactory()));
        // Analytics is logged as soon as the event is handed over, without waiting for the mark to
        // complete. The same holds for the three methods below.
        MailAppDependencies.analytics(getContext()).messageAction("MarkUnread", isThreadEnabled(), getMailId(), getAccount());
    }

    private void markAsRead2() {
        getAccessProcessor().b(new MarkMessageEvent(this, MarkOperation.UNREAD_UNSET, createEditorFactory()));
        MailAppDependencies.analytics(getContext()).messageAction("MarkRead", isThreadEnabled(), getMailId(), getAccount());
    }

    private void removeFlag() {
        getAccessProcessor().b(new MarkMessageEvent(this, MarkOperation.FLAG_UNSET, createEditorFactory()));
        MailAppDependencies.analytics(getContext()).messageAction("MarkUnflag", isThreadEnabled(), getMailId(), getAccount());
    }

    private void addFlag() {
        getAccessProcessor().b(new MarkMessageEvent(this, MarkOperation.FLAG_SET, createEditorFactory()));
        MailAppDependencies.analytics(getContext()).messageAction("MarkFlag", isThreadEnabled(), getMailId(), getAccount());
    }

    private View createBubbleView(AddressViewModel addressViewModel) {
        // Inflated with a null parent, so the root layout params from the XML are not applied
        // until the bubble is added to a container.
        BubbleView bubbleView = (BubbleView)getActivity().getLayoutInflater().inflate(R.layout.bubble_item, null);
        bubbleView.setCornerFlags(0);
        // A tap opens the contact card. A long tap shows the bubble popup instead.
        bubbleView.setOnClickListener(new MailViewFragment.BubbleClickListener(addressViewModel));
        bubbleView.setOnLongClickListener(new MailViewFragment.BubbleLongClickListener(addressViewModel));
        TextView textView = (TextView)bubbleView.findViewById(R.id.text);
        textView.setText(addressViewModel.getFormattedName());
        bubbleView.findViewById(R.id.mute_icon).setVisibility(addressViewModel.isMuted() ? View.VISIBLE : View.GONE);
        ImageView avatarView = (ImageView)bubbleView.findViewById(R.id.left_icon);
        // The avatar loader is keyed by email, and the display name is passed for the placeholder.
        ImageLoaderRepository repo = Locator.from(MailViewFragment.this.application).locate(ImageLoaderRepository.class);
        repo.getSafeAvatarLoader(addressViewModel.getEmail()).loadAvatar(avatarView, addressViewModel.getName(), getActivity(), null);
        return bubbleView;
    }

    private void openContactInfo(AddressViewModel addressViewModel) {
        ContactInfo info = new ContactInfo(addressViewModel.getName(), addressViewModel.getEmail());
        info.setFull(addressViewModel.getRfc822Token());
        info.setMuted(addressViewModel.isMuted());
        Intent intent = new Intent(getActivity(), ContactActivity.class);
        intent.putExtra("contactInfo", info);
        intent.putExtra("from", "MailView");
        // The mute state is passed along so the contact screen opens with it. The result returns
        // under RequestCode.CONTACT_INFO.
        this.startActivityWithRequestCode(intent, RequestCode.CONTACT_INFO);
    }

    private void showBubblePopup(View anchor, AddressViewModel addressViewModel) {
        BubblePopupWindow bubblePopupWindow = new BubblePopupWindow(getActivity(), addressViewModel, this);
        bubblePopupWindow.showAsDropDown(anchor, 0, 0);
    }

    /**
     * Also enables the control, whatever its previous enabled state.
     */
    private void updateCheckableImage(boolean isImportant) {
        checkableImage.setChecked(isImportant);
        checkableImage.setEnabled(true);
    }

    /**
     * Header padding is switched on while the web view's action mode is shown and switched off
     * again when it finishes.
     */
    @Override
    public void onActionModeStarted() {
        updateHeaderPadding(true);
    }

    @Override
    public void onActionModeFinished() {
        updateHeaderPadding(false);
    }

    /**
     * Builds the PDF print loader, titled by the message subject. An empty or null subject is
     * replaced by the localized empty-subject string. Message content must already be loaded.
     */
    @Override
    public Loader<String> onCreateLoader(int i, Bundle bundle) {
        String subject = getMessageContent().getSubject();
        if (TextUtils.isEmpty(subject)) {
            subject = getString(R.string.mailbox_mailmessage_empty_subject);
        }
        return new PdfPrintLoader(getMailApplicationContext(), pdfPrintAdapter, subject);
    }

    public void onPdfPrintFinished(Loader<String> loader, String result) {
        // Destroying the loader by id means a later initLoader with the same id creates a fresh
        // loader instead of redelivering this result.
        getLoaderManager().destroyLoader(loader.getId());
        AppReporter.getInstance(getContext()).createBuilder().withMessage(result).asSuccess().show();
    }

    /**
     * The fragment's own keys are written before the plate delegates add theirs to the same
     * bundle. imagePresenter and all five plate delegates must be non-null here.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        adBannerStorage.resumeAll();
        super.onSaveInstanceState(outState);
        outState.putSerializable("selected_attach", attachInformation);
        outState.putBoolean("menu_visibility", isMenuVisible());
        outState.putBoolean("extra_dark_theme_in_mail", darkThemeInMail);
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

    public boolean isContentLoaded() {
        // True only when content is present and initialization has not failed. Content left over
        // from before an error does not count as loaded.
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

    protected View getFirstPanel() {
        return ccAddrBlockTopDivider;
    }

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
            // Returning true consumes the long press, so the click listener does not also fire.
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

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        if (v.getId() == webView.getId()) {

            WebViewMenu.Creator builder = new WebViewMenu.Creator();
            String url = getHitTestExtra();
            int type = getHitTestType();

            // The mailto check must come before isPlainWebUrl. A mailto anchor also passes
            // isPlainWebUrl, and would otherwise get the link actions instead of the email
            // actions.
            if (hasMailtoLink(url, type)) {
                addEmailActions(builder, url, type);
            } else if (isPlainWebUrl(url, type)) {
                addLinkActions(builder, url, type);
            } else if (isImageWebUrl(url, type)) {
                // When the anchor itself points at an image, the menu leaves out copy and share
                // link and keeps only open plus the image actions. Any other image hit gets the
                // full link actions as well.
                if (isImageUrl(url)) {
                    addLinkImageActions(builder, url, url, type);
                } else {
                    addImageActions(builder, url, url, type);
                }
            } else {
                // Hits of any other kind, including UNKNOWN_TYPE from a null hit test, show no
                // menu at all.
                return;
            }
            showContextMenu(builder);
        }
    }

    private String getHitTestExtra() {
        // getHitTestResult may return null. Both helpers guard against it.
        WebView.HitTestResult result = webView.getHitTestResult();
        return result != null ? result.getExtra() : null;
    }

    private int getHitTestType() {
        WebView.HitTestResult result = webView.getHitTestResult();
        // Falls back to UNKNOWN_TYPE when there is no hit result, so none of the menu branches
        // match.
        return result != null ? result.getType() : WebView.HitTestResult.UNKNOWN_TYPE;
    }

    private void showContextMenu(WebViewMenu.Creator builder) {
        ArraySelectionDialog dialog = builder.create();
        // Selections come back to this fragment under RequestCode.CONTEXT_MENU.
        dialog.setTarget(this, RequestCode.CONTEXT_MENU);
        // commitAllowingStateLoss lets the menu be added even after state was saved. In that case
        // the dialog may be lost on restore rather than throwing.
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

    private static boolean hasMailtoLink(String extra, int type) {
        return extractEmail(extra, type) != null;
    }

    private static boolean isPlainWebUrl(String extra, int type) {
        return extra != null && type == WebView.HitTestResult.SRC_ANCHOR_TYPE && Patterns.WEB_URL.matcher(extra).matches();
    }

    private static boolean isImageWebUrl(String extra, int type) {
        return extra != null && isSpecialStatus(type) && Patterns.WEB_URL.matcher(extra).matches();
    }

    /**
     * Returns the bare address, or null. An EMAIL_TYPE hit already carries the address; an anchor
     * hit counts only when it is a plain web URL holding a mailto link.
     */
    private static String extractEmail(String extra, int type) {
        boolean hasEmail = extra != null && type == WebView.HitTestResult.EMAIL_TYPE;
        if (hasEmail) {
            return extra;
        }
        boolean hasPlainLink = isPlainWebUrl(extra, type);
        if (hasPlainLink) {
            String link = MailWebViewClient.extractMailtoLink(extra);
            if (link != null) {
                // Drops the first seven characters, the length of a "mailto:" scheme prefix, so
                // only the address is copied, sent to or searched.
                return link.substring(7);
            }
        }
        return null;
    }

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
                // The type passed here comes from the web view's current hit test, not from the
                // stored item.
                openLink(item.getExtra(), getHitTestType());
                return true;
            case R.id.action_link_copy:
                copyLink(item.getExtra());
                return true;
            case R.id.action_link_share:
                shareLink(item.getExtra());
                return true;
            case R.id.action_image_save:
                // Without a context the item is reported as not handled, and no download is
                // started.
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

    private void saveImageAs(String url) {
        // The URL is kept in saveAsActionConfiguration because the file browser event only carries
        // a file name and MIME type.
        saveAsActionConfiguration.setBodyImage(url);
        openFileBrowser("attach.png", "image/png");
    }

    private void openFileBrowser(String fileName, String fileMimeType) {
        getAccessProcessor().b(new OpenFileBrowserEvent(this, fileName, fileMimeType));
    }

    /**
     * Null intents are ignored. If no activity can handle the intent, or starting it is refused,
     * an error message is shown instead of the exception escaping. requireContext throws if the
     * fragment is detached by then.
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

    private void openLink(String link, int type) {
        // Image URLs open in the in-app image viewer. Everything else opens in a custom tab.
        // requireActivity and requireContext throw if the fragment is detached.
        if (isImageWebUrl(link, type) && isImageUrl(link)) {
            startActivity(ImageViewerActivity.Companion.createIntent(requireContext(), Collections.singletonList(link)));
        } else {
            new CustomTab(link)
                    .launch(requireActivity());
        }
    }

    private void shareLink(String link) {
        // A plain-text ACTION_SEND lets any text share target receive the URL.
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

    @Override
    public void composeEmail(String email) {
        // The intent is built by WriteActivity.createIntent but is then redirected to
        // SharingActivity. EXTRA_EMAIL takes a String array, so the single address is wrapped.
        startActivity(WriteActivity.createIntent(getContext(), Intent.ACTION_SEND)
                .setClass(getActivity(), SharingActivity.class)
                .addCategory(Intent.CATEGORY_DEFAULT)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_EMAIL, new String[]{email}));
    }

    @Override
    public void searchFrom(String email) {
        startActivity(new Intent(getActivity(), SearchActivity.class)
                .putExtra("extra_search_query", (Parcelable) MailboxSearch.createSearchForFrom(email))
                .putExtra("extra_search_type", SearchMailsFragment.SearchType.FROM.toString())
                .setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION));
    }

    @Override
    public void changeContactMuteState(String email, boolean value) {
        getAccessProcessor().b(new ChangeAddressMuteStateEvent(this, email, value));
        // Recorded with "menu" as the source of the mute change.
        MailAppDependencies.analytics(getContext()).contactNotificationAction("menu", value);
    }

}
