package ru.pelraro.ui.fragments.mailbox;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcelable;
import android.print.PrintDocumentAdapter;
import android.text.TextUtils;
import android.view.View;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import com.my.mail.R;
import com.nobu_games.android.view.web.MailMessageContainer;
import com.nobu_games.android.view.web.MailWebView;

import java.io.File;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.pelraro.MailApplication;
import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.data.entities.AttachCloudStock;
import ru.pelraro.data.entities.BannersContent;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.EditOperationContextImpl;
import ru.pelraro.logic.content.EditorFactory;
import ru.pelraro.logic.content.FragmentAccessEvent;
import ru.pelraro.logic.content.MailFeature;
import ru.pelraro.logic.content.MailInfo;
import ru.pelraro.logic.content.MailItemTransactionCategory;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.content.impl.EditOperationFactory;
import ru.pelraro.logic.content.impl.MarkNoSpamOperation;
import ru.pelraro.logic.content.impl.MoveTrashOperation;
import ru.pelraro.logic.content.impl.RemoveFromTrashOperation;
import ru.pelraro.logic.event.LoadHeaderInfoEvent;
import ru.pelraro.logic.header.HeaderInfo;
import ru.pelraro.logic.share.NewMailParameters;
import ru.pelraro.ui.RequestCode;
import ru.pelraro.ui.attachmentsgallery.browser.FileBrowserIntentProcessorCompat;
import ru.pelraro.ui.attachmentsgallery.browser.FileSaver;
import ru.pelraro.ui.datepicker.DateTimePickerDialog;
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
import ru.pelraro.ui.dialogs.WebViewMenu;
import ru.pelraro.ui.fragments.AbstractWebViewHandlerFragment;
import ru.pelraro.ui.fragments.OperationConfirmDialog;
import ru.pelraro.ui.fragments.adapter.AttachmentsAdapter;
import ru.pelraro.ui.fragments.adapter.CancelMoneyTransactionProcessor;
import ru.pelraro.ui.fragments.adapter.SmartReplyActionDelegate;
import ru.pelraro.ui.fragments.mailbox.category.CategoryViewModel;
import ru.pelraro.ui.fragments.mailbox.fastreply.FastReplyPresenter;
import ru.pelraro.ui.fragments.mailbox.menu.Resolution;
import ru.pelraro.ui.fragments.mailbox.mutations.MailViewMutationHost;
import ru.pelraro.ui.fragments.mailbox.plates.AbstractPlateDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.FragmentPaymentPlatesDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.moneta.MonetaViewDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.receipt.ReceiptViewDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.taxi.TaxiDelegate;
import ru.pelraro.ui.fragments.mailbox.promodialog.DialogPromoManager;
import ru.pelraro.ui.fragments.settings.SettingsActivity;
import ru.pelraro.ui.fragments.view.BubblePopupWindow;
import ru.pelraro.ui.reminder.LetterReminderDelegate;
import ru.pelraro.ui.webview.WebEventsInterface;
import ru.pelraro.ui.writemail.WriteActivity;
import ru.pelraro.uikit.snackbar.SnackbarParams;
import ru.pelraro.uikit.snackbar.SnackbarUpdater;
import ru.pelraro.uikit.snackbar.SnackbarWrapper;
import ru.pelraro.uikit.view.CheckableImageView;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.util.printing.MessagePrinter;
import ru.pelraro.util.printing.PdfPrintAdapter;
import ru.pelraro.util.reporter.AppReporter;
import ru.pelraro.view.letterview.LetterView;

@LogConfig(logLevel = Level.D, logTag = "MailViewFragment")
public class MailViewFragment extends AbstractWebViewHandlerFragment implements LoaderManager.LoaderCallbacks,
        MailWebView.ActionModeListener, LoadHeaderInfoEvent.Receiver, FileSaver, DateTimePickerDialog.DateTimePickerObserver,
        AttachmentsAdapter.OnAttachClickListener, AmpBridge.AmpLoadingListener, ContentImagesView, GetMessageEventCallback,
        MailFooterConfiguration.MailFooterContainer, MailFooterState.FooterBroker, MailMessageContentProvider,
        MessageRenderStatusListener, Replyable, SubmitHandlerListener,
        ToolbarPromoManager.MailView, FastReplyPresenter.SmartReplyLoadedListener, MailViewMutationHost,
        AbstractPlateDelegate.PlateOwner, AbstractPlateDelegate.PlateViewOwner,
        FragmentPaymentPlatesDelegate.Listener, MonetaViewDelegate.MessageCategoryProvider,
        ReceiptViewDelegate.AttachOwner, DialogPromoManager.MailView, BubblePopupWindow.BubbleActionsListener,
        WebEventsInterface.AmpListener {

    private static final Log log = Log.getLog(MailViewFragment.class);

    private static final int TRASH_FOLDER_ID = 500002;
    private static final long FOLDER_SPAM = 950L;
    private static final long FOLDER_ARCHIVE = 500009L;
    private static final long NEW_FOLDER = -1L;

    /**
     * initLoader, restartLoader and isLoaderActive all use this id. A second loader needs a
     * different id.
     */
    private static final int GET_MESSAGE_LOADER_ID = 7;


    private MailApplication application;
    private CommonDataManager dataManager;
    private OnMenuListener menuListener;
    private LetterReminderDelegate letterReminderDelegate;

    private HeaderInfo headerInfo;

    private MailMessageContainer messageContainer;

    private SmartReplyActionDelegate<MailViewFragment> smartReplyActionDelegate;

    private AttachmentsAdapter attachmentsAdapter;

    private MailFooter footer;

    private MailFooterConfiguration<FooterSections> footerConfiguration;

    private MailMessageContent messageContent;
    private BannersContent bannersContent;
    private int attachCount;

    private PdfPrintAdapter pdfPrintAdapter;
    private CategoryViewModel categoryViewModel;
    private final CancelMoneyTransactionProcessor cancelMoneyProcessor = new CancelMoneyTransactionProcessor();

    private boolean adsEnabled;
    private LetterView letterView;
    private LetterView secondaryLetterView;
    private LetterView tertiaryLetterView;
    private boolean reloadPending = false;
    private boolean addContactPending = false;
    private boolean isHeaderLoaded = false;
    private SaveToCloudConfiguration saveToCloudLogic = new SaveToCloudConfiguration();

    private Resolution resolution = new Resolution(new HashMap<>());
    private CheckableImageView checkableImage;
    private Map<String, List<String>> messageLabels = Collections.emptyMap();
    private Collection<AttachCloudStock> cloudStockAttaches;
    private SaveAsActionConfiguration saveAsActionConfiguration = new SaveAsActionConfiguration();
    private AnalyticsEventListener analyticsEventListener;
    private FragmentPaymentPlatesDelegate<MailViewFragment> paymentPlatesDelegate;
    private TaxiDelegate taxiDelegate;

    /**
     * The event keeps only the message id and folder id. It loads the full content through the
     * data manager and prints it only once onContentLoaded is called.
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
                public void onContentLoaded(MailMessageContent result) {
                    final MessagePrinter messagePrinter = new MessagePrinter(getAppContext(), result);
                    messagePrinter.print(fragment.getActivity());
                }
            };
        }
    }

    /**
     * Each section carries its own add-to-footer delegate. BLANK_FRAME uses BlankFrame, and all
     * other sections use Default.
     */
    enum FooterSections implements AddFooterComponentDelegate.DelegateProvider {
        SMART_REPLY, CARD, DFP_AD_BAR, BOTTOM_AD_BAR, BLANK_FRAME(new AddFooterComponentDelegate.BlankFrame());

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
     * The mute-state event is sent only for a non-empty address. Analytics record the action even
     * when the address is empty.
     */
    private void setAddressMuted(String mail, boolean isMuted) {
        if(!TextUtils.isEmpty(mail)) {
            getAccessProcessor().process(new ChangeAddressMuteStateEvent(this, mail, isMuted));
        }
        MailAppDependencies.analytics(getContext()).contactNotificationAction("dots", isMuted);
    }

    public void moveToFolder() {
        FolderSelectDialog dialog = FolderSelectDialog.newInstance(R.string.action_move_to_folder, createEditorFactory(), createUndoListenerFabric(),
                new MailsUndoStringProvider(1), new WaitForActionDialogComplereFactory(),
                headerInfo.getFolderId(), 500014L);
        dialog.setRequestCode(RequestCode.MOVE_DIALOG);
        // The tag "FOLDER_SELECTION_DIALOG" must match the one dismissDialogs removes.
        // commitAllowingStateLoss avoids an exception after the state is saved, but the added
        // dialog can be lost if that state is restored.
        getFragmentManager().beginTransaction().add(dialog, "FOLDER_SELECTION_DIALOG").commitAllowingStateLoss();
        MailAppDependencies.analytics(getContext()).messageAction("Move", isThreadEnabled(), getMessageId(), getAccount());
    }

    /**
     * Only dialogs whose tags are listed here are dismissed. Each tag must match the tag used when
     * that dialog was added.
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
     * The lookup runs only while the fragment is added. When it is not added, fragment stays null
     * and nothing is removed.
     */
    private void removeFragmentByTag(String tag){
        Fragment fragment = null;
        if(isAdded()){
            fragment = getFragmentManager().findFragmentByTag(tag);
        }
        if(fragment != null) {
            // commitAllowingStateLoss lets the removal go through after the state was saved.
            // executePendingTransactions applies it at once, so a lookup right after this call no
            // longer finds the dialog.
            getFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
            getFragmentManager().executePendingTransactions();
        }
    }

    private void moveToTrashOrDelete() {
        // Outside the folder with id TRASH_FOLDER_ID the message is moved to trash. Inside it, the
        // message is removed from trash instead.
        if (headerInfo.getFolderId() != TRASH_FOLDER_ID) {
            moveToTrash();
        } else {
            removeFromTrash();
        }
    }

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

    private void archiveMessage() {
        final BaseCommandCompleteDialog dialog = MoveCompleteDialog.newInstance(FOLDER_ARCHIVE, createEditorFactory(), new MailsUndoStringProvider(1), createUndoListenerFabric().getForFolder(FOLDER_ARCHIVE));
        dialog.setActionCode(EntityAction.ARCHIVE.getCode(EntityAction.Entity.MAIL));
        getFragmentManager().beginTransaction().add(dialog, "MoveCompleteDialog").commitAllowingStateLoss();
        MailAppDependencies.analytics(getContext()).messageAction("Archive", isThreadEnabled(), getMessageId(), getAccount());
    }

    private Context getMailApplicationContext() {
        return application;
    }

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

    private AbstractAccessDialogFragment createUnsubscribeDialog(EditorFactory editorFactory) {
        // The confirm dialog is used only when spam confirmation is enabled in config and the data
        // manager supports REMOVE_AFTER_SPAM for this editor's newsletter flag. Otherwise the
        // plain unsubscribe dialog is shown.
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

    /**
     * The feature check receives one params object carrying the context and whether the edited
     * items include newsletters.
     */
    private boolean isRemoveAfterSpamAvailable(EditorFactory editorFactory) {
        return dataManager.isFeatureSupported(MailFeature.REMOVE_AFTER_SPAM,
                new MailFeature.RemoveAfterSpamParams[]{new MailFeature.RemoveAfterSpamParams(getContext(),
                editorFactory.hasNewsletters())});
    }

    /**
     * When isSingleMessageView is true, edits target the whole thread, given as a one-element id
     * array plus the folder ids. Otherwise they target this message id. With no header yet,
     * isSingleMessageView is false, so the message editor is used.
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
     * The field is read once, so the null check and both calls work on the same object. The result
     * is true only when a header exists, isComparableWithMailMessage is false and it has no
     * multiple messages.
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
     * restartLoader drops the existing loader with this id and loads again. initLoader would
     * instead reuse it and redeliver its last result.
     */
    public void setPrintAdapter(PrintDocumentAdapter printAdapter) {
        this.pdfPrintAdapter = new PdfPrintAdapter(getActivity(), printAdapter);
        restartMessageLoader();
    }

    /**
     * This is false until message content is loaded. It becomes true only for two or more
     * recipients.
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
     * Smart reply counts as visible here when the footer has the section and reloadPending is set.
     * No view state is checked.
     */
    private boolean isSmartReplyVisible() {
        return hasSmartReplyFooter() && reloadPending;
    }

    /**
     * This is false when there is no smart reply section or no analytics listener. Otherwise it
     * asks whether the "shown" event was recorded for this header's message id.
     */
    private boolean wasSmartReplyShown() {
        if (hasSmartReplyFooter() && analyticsEventListener != null) {
            String messageId = headerInfo.getMailMessageId();
            return analyticsEventListener.isEventHappened(AnalyticEventId.MESSAGE_VIEW_SMART_REPLY_SHOWN, messageId);
        }
        return false;
    }

    public void reply() {
        // Reply analytics are reported only when the footer configuration includes SMART_REPLY.
        if (hasSmartReplyFooter()) {
            reportReplyAnalytics(wasSmartReplyShown(), isSmartReplyVisible());
        }
        final Intent intent = WriteActivity.createIntent(getContext(), R.string.action_reply);
        intent.putExtra("reply_all", false);
        // false marks this reply as opened from the menu action, not from a smart reply.
        intent.putExtra("extra_smart_reply_params", (Parcelable) createSmartReplyParams(false));
        intent.putExtra("extra_new_mail_params", (Parcelable) createNewMailParameters());
        startActivity(intent);
        MailAppDependencies.analytics(getContext()).messageAction("Reply", isThreadEnabled(), getMessageId(), getAccount());
    }

    public void replyAll() {
        if (hasSmartReplyFooter()) {
            reportReplyAnalytics(wasSmartReplyShown(), isSmartReplyVisible());
        }
        final Intent intent = WriteActivity.createIntent(getContext(), R.string.action_reply);
        intent.putExtra("reply_all", true);
        // Unlike reply, reply-all also passes the current folder id as "previous_folder".
        intent.putExtra("previous_folder", getCurrentFolderId());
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
     * Only the GOOGLE_PAY result returns early, so it skips super.onRequestResult and
     * handleIntent. Every other request code reaches both calls below, whatever the result code
     * and even when data is null.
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
                    // A cancelled cloud save shows the error snackbar only when the result carries
                    // "retry" set to true. A plain cancel with no data shows nothing.
                    if (data != null && data.getBooleanExtra("retry", false)) {
                        showSaveToCloudError();
                    }
                    break;
                case ADD_CONTACT:
                    getAccessProcessor().process(new CheckEmailInSystemContactsEvent(this));
                    break;
                case CONTACT_INFO:
                    bindHeaderFromContent();
                    break;
                case ATTACHMENTS_ACTIVITY:
                    // The attachments screen reports that the message was deleted. The fragment
                    // shows an error and leaves through a back press instead of showing a message
                    // that no longer exists.
                    if (data != null && data.getBooleanExtra("mail_deleted", false)) {
                        AppReporter.from(getContext()).createMessage().withText(R.string.unable_to_load_message).asError().show();
                        getActivity().onBackPressed();
                    }
                    break;
                // The same category handler runs on cancel with apply false and on RESULT_OK with
                // apply true, so the data manager receives the choice either way.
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
                    showContextMenu(WebViewMenu.fromIntent(data));
                    break;
                case SAVE_ATTACHMENT:
                    new FileBrowserIntentProcessorCompat().process(data, this);
                    break;
                case CANCEL_TRANSACTION:
                    String transactionId = data.getStringExtra("extra_tr_id");
                    cancelMoneyProcessor.cancelTransaction(attachmentsAdapter, transactionId);
                    break;
                case LETTER_REMINDER:
                    letterReminderDelegate.handleExtras(data);
                    break;
            }
        }
        // This runs after the branches above for every code except GOOGLE_PAY, so the superclass
        // sees results this class has already handled.
        super.onRequestResult(requestCode, resultCode, data);
        handleIntent(data);
    }

    @Override
    public void saveToFolder(String folderPath) {
        // A folder path is turned into a file Uri so both save paths end in the same performSave
        // call.
        saveAsActionConfiguration.performSave(Uri.fromFile(new File(folderPath)));
    }

    @Override
    public void saveToUri(Uri uri) {
        saveAsActionConfiguration.performSave(uri);
    }

    private void handleTransactionCategory(Intent data, boolean apply) {
        final MailItemTransactionCategory category = (MailItemTransactionCategory) data.getSerializableExtra("transaction_cat");

        // A missing "transaction_cat" extra resets the category instead of setting one. The apply
        // flag is passed through unchanged in both cases.
        if (category == null) {
            CommonDataManager.from(getContext()).resetTransactionCategory(getHeaderInfo().getMailMessageId(), apply);
        } else {
            CommonDataManager.from(getContext()).setTransactionCategory(category, getHeaderInfo().getMailMessageId(), apply);
        }
    }

    /**
     * Only time.getTime() is passed on. The date and caller arguments are not read.
     */
    @Override
    public void onDateTimePicked(Date date, Date time, String caller) {
        letterReminderDelegate.remindAfter(time.getTime());
    }

    private void showSaveToCloudError() {
        // The plural form follows the attachment count, so message content must be loaded when
        // this runs.
        final String message = getResources().getQuantityString(R.plurals.save_to_cloud_unable_to_upload, getMessageContent().getAttachCount());
        SnackbarParams params = new SnackbarParams()
                .setMessage(message)
                .setAction(getString(R.string.retry), saveToCloudLogic.getClickListener())
                .setDuration(1500);

        // An activity that implements SnackbarUpdater shows the snackbar itself. Any other host
        // gets one attached through this fragment.
        if (getActivity() instanceof SnackbarUpdater) {
            ((SnackbarUpdater) getActivity()).showSnackbar(params);
        } else {
            SnackbarWrapper.from(this).show(params);
        }
    }

    /**
     * Footer state is applied only while this fragment is current and content is loaded. Padding
     * and the footer view are still set on the container every time, so footerConfiguration and
     * messageContainer must already exist.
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
     * One MailFooter instance is created lazily and rebound on every call. Every caller gets the
     * same view, carrying the latest mailInfo and listener.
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
     * The category load starts only when smart reply is available. The view model is bound to this
     * fragment before loading by header message id.
     */
    private void requestCategoryLoad() {
        if (isSmartReplyAvailable()) {
            getCategoryViewModel().bind(this).loadCategory(headerInfo.getMailMessageId());
        }
    }
}
