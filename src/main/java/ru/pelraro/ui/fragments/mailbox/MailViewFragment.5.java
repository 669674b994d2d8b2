package ru.pelraro.ui.fragments.mailbox;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.loader.app.LoaderManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.my.mail.R;
import com.nobu_games.android.view.web.MailMessageContainer;
import com.nobu_games.android.view.web.MailWebView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.json.JSONException;
import ru.pelraro.analytics.LogEvaluator;
import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.data.entities.AdLocation;
import ru.pelraro.data.entities.Attach;
import ru.pelraro.data.entities.AttachCloud;
import ru.pelraro.data.entities.AttachCloudStock;
import ru.pelraro.data.entities.AttachLink;
import ru.pelraro.data.entities.AttachMoney;
import ru.pelraro.data.entities.BannersContent;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.logic.cmd.MarkOperation;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.AttachInformation;
import ru.pelraro.logic.content.AttachmentHelper;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.Editor;
import ru.pelraro.logic.content.EditorFactory;
import ru.pelraro.logic.content.EmptyCompleteListener;
import ru.pelraro.logic.content.FragmentAccessEvent;
import ru.pelraro.logic.content.MailAttacheMoney;
import ru.pelraro.logic.content.MailPaymentsMeta;
import ru.pelraro.logic.content.MailPaymentsMetaUtils;
import ru.pelraro.logic.content.MetaContact;
import ru.pelraro.logic.content.Permission;
import ru.pelraro.logic.content.TrackModel;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.converter.MoneyToViewModelConverter;
import ru.pelraro.logic.event.LoadHeaderInfoEvent;
import ru.pelraro.logic.header.HeaderInfo;
import ru.pelraro.ui.RequestCode;
import ru.pelraro.ui.attachmentsgallery.AttachPagerAdapter;
import ru.pelraro.ui.attachmentsgallery.AttachmentGalleryActivity;
import ru.pelraro.ui.attachmentsgallery.browser.FileSaver;
import ru.pelraro.ui.datepicker.DateTimePickerDialog;
import ru.pelraro.ui.dkim.DkimDelegate;
import ru.pelraro.ui.fragments.AbstractWebViewHandlerFragment;
import ru.pelraro.ui.fragments.adapter.AttachViewBinder;
import ru.pelraro.ui.fragments.adapter.AttachableEntity;
import ru.pelraro.ui.fragments.adapter.AttachmentsAdapter;
import ru.pelraro.ui.fragments.adapter.BannersAdapter;
import ru.pelraro.ui.fragments.adapter.BaseAttachmentsAdapter;
import ru.pelraro.ui.fragments.adapter.ReadEmailBannerBinder;
import ru.pelraro.ui.fragments.mailbox.fastreply.FastReplyPresenter;
import ru.pelraro.ui.fragments.mailbox.mutations.MailViewMutationHost;
import ru.pelraro.ui.fragments.mailbox.newmail.FragmentPermissionListener;
import ru.pelraro.ui.fragments.mailbox.plates.AbstractPlateDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.FragmentPaymentPlatesDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.moneta.MonetaViewDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.receipt.ReceiptViewDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.taxi.TaxiDelegate;
import ru.pelraro.ui.fragments.mailbox.promodialog.DialogPromoManager;
import ru.pelraro.ui.fragments.settings.BaseSettingsActivity;
import ru.pelraro.ui.fragments.view.BubblePopupWindow;
import ru.pelraro.ui.readmail.MailViewListener;
import ru.pelraro.ui.reminder.LetterReminderDelegate;
import ru.pelraro.ui.webview.WebEventsInterface;
import ru.pelraro.uikit.dialog.AlertDialog;
import ru.pelraro.uikit.dialog.ProgressDialog;
import ru.pelraro.uikit.view.CheckableImageView;
import ru.pelraro.util.DirectoryRepository;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.CastUtils;
import ru.pelraro.utils.Locator;
import ru.pelraro.utils.MemoryUtils;
import ru.pelraro.utils.safeutils.PackageManagerUtil;
import ru.pelraro.view.letterview.LetterView;

@LogConfig(logTag = "MailViewFragment", logLevel = Level.D)
public class MailViewFragment extends AbstractWebViewHandlerFragment implements LoaderManager.LoaderCallbacks, MailWebView.ActionModeListener, LoadHeaderInfoEvent.Receiver, FileSaver,
        DateTimePickerDialog.DateTimePickerObserver, AttachmentsAdapter.OnAttachClickListener, AmpBridge.AmpLoadingListener,
        ContentImagesView, GetMessageEventCallback, MailFooterConfiguration.MailFooterContainer, MailFooterState.FooterBroker, MailMessageContentProvider,
        MessageRenderStatusListener, Replyable, SubmitHandlerListener, ToolbarPromoManager.MailView, FastReplyPresenter.SmartReplyLoadedListener,
        MailViewMutationHost, AbstractPlateDelegate.PlateOwner, AbstractPlateDelegate.PlateViewOwner, FragmentPaymentPlatesDelegate.Listener, MonetaViewDelegate.MessageCategoryProvider,
        ReceiptViewDelegate.AttachOwner, DialogPromoManager.MailView, BubblePopupWindow.BubbleActionsListener, WebEventsInterface.AmpListener {
    private static final Log log = Log.getLog(MailViewFragment.class);

    private CheckableImageView checkableImage;
    private CheckableImageView flagButton;
    private boolean loadError;
    private LetterView letterView;
    private View bodyContainer;
    private View footerContainer;
    private View messageContainerView;
    private View accessDeniedBlock;
    private View retryView;
    private View contentView;
    private ToggleButton toggleButton;

    private MailViewListener mailViewListener;
    private View imagesButtonView;

    private ToolbarPromoManager toolbarPromoManager;
    private CommonDataManager dataManager;

    private MetaContact metaContact;
    private boolean stateFlag;

    private LetterReminderDelegate letterReminderDelegate;

    private DkimDelegate dkimDelegate;
    private boolean ampEnabled;
    private AbstractPlateDelegate firstPlateDelegate;
    private AbstractPlateDelegate plateDelegate;
    private AbstractPlateDelegate thirdPlateDelegate;
    private AbstractPlateDelegate fourthPlateDelegate;
    private AbstractPlateDelegate fifthPlateDelegate;
    private TaxiDelegate taxiDelegate;
    private HeaderInfo headerInfo;
    private TextView headerTextView;
    private TextView dateView;

    private MailMessageContainer mContainer;
    private MailWebView webView;
    private ProgressDialog progressDialog;
    private MailMessageContent messageContent;
    private BannersContent bannersContent;
    private BannersContent bottomBanners;
    private Collection<Attach> attaches;
    private Collection<AttachLink> attachLinks;
    private Collection<AttachCloud> cloudAttaches;
    private Collection<AttachCloudStock> cloudStockAttaches;
    private View attachCounterView;
    private RecyclerView recyclerView;
    private AttachmentsAdapter attachmentsAdapter;
    private ViewGroup container;
    private ReadEmailBannerBinder bannerBinder;
    private MailFooterConfiguration<FooterSections> footerConfiguration;
    private String from;
    private SaveToCloudConfiguration saveToCloudConfiguration = new SaveToCloudConfiguration();
    private Collection<AttachMoney> attachMoney = new ArrayList<>();
    private FragmentPermissionListener permissionListener = new FragmentPermissionListener(this);
    private State state = State.INITIALIZATION_STARTED;
    private State pendingState = null;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean addContactPending = false;
    /**
     * Money attaches sit at the end of the adapter list, so the item at this position is cast to
     * MailAttacheMoney before it is removed.
     */
    private BaseAttachmentsAdapter.DeleteAttachmentCallback deleteAttachmentCallback = new BaseAttachmentsAdapter.DeleteAttachmentCallback() {
        @Override
        public void onDelete(int position) {
            MailAttacheMoney money = CastUtils.safeCast(attachmentsAdapter.getItem(position), MailAttacheMoney.class);
            removeMoneyAttach(money);
        }
    };

    /**
     * Turns a (hide, message) pair into a log decision. The pair's first value decides whether the
     * message is suppressed, and its second is the text returned. The incoming log message is
     * ignored.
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

        /**
         * The argument is never read, so callers may pass null. The abort flag is set whenever the
         * pair's first value is true, and the pair's second value is returned either way.
         */
        public String filterMessage(String logMessage) {
            boolean shouldHide = flagAndMessage.first;
            if (shouldHide) {
                aborted = true;
            }
            return flagAndMessage.second;
        }
    }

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
            ((Editor) mFactory.edit(getDataManagerOrThrow())
                    .withAccessEvent(this)
                    .withAccessCallBack(accessCallBackHolder))
                    .mark(mMarkMethod);
        }

        /**
         * Completion is routed to an empty listener, so the fragment does no extra work after the
         * mark finishes.
         */
        @Override
        protected DataManager.OnCompleteListener getCallHandler(AbstractAccessFragment fragment) {
            return new EmptyCompleteListener();
        }

        @Override
        public boolean onCancelled() {
            return false;
        }
    }

    @Override
    public void onMailContentLoaded(final MailMessageContent messageContent,
                                    BannersContent bannersContent, BannersContent bottomAdBanners) {
        this.messageContent = messageContent;
        this.bannersContent = bannersContent;
        this.bottomBanners = bottomAdBanners;
        boolean ampIsAllowedForCurrentUser = getConfiguration().getAmpConfig().isEnabled();
        // AMP is used only when three things hold: the config allows it, content arrived, and the
        // AMP body is non-empty. Otherwise renderBody falls back to the formatted HTML body.
        ampEnabled = (ampIsAllowedForCurrentUser) && messageContent != null
                && !TextUtils.isEmpty(messageContent.getAmpBody());
        if (webView != null) {
            webView.initBackground(getContext(), getDarkThemeEnabled());
        }
        // The menu is rebuilt before the state changes, so the new state is applied with a menu
        // that already reflects the loaded content.
        buildMenu();
        applyState(State.LOADED_CONTENT_OK);
    }

    @Override
    public void onContentLoadError(boolean quota) {
        // The stored flag is the quota indicator passed in with the error.
        loadError = quota;
        applyState(State.LOAD_ERROR);
    }

    @Override
    public void onAccessDenied() {
        applyState(State.ACCESS_DENIED);
    }

    @Override
    public void onHeaderInfoLoaded(final HeaderInfo headerInfo) {
        this.headerInfo = headerInfo;
        applyFooterConfiguration();
        // The button state is synced only once both header views exist, because header info can
        // arrive before the views are bound.
        if (flagButton != null && checkableImage != null) {
            setCheckButtonsEnabled(this.headerInfo.isComparableWithMailMessage());
            updateCheckableImage(this.headerInfo.isNew());
            setFlagged(this.headerInfo.isFlagged());
        }
        if (isChangeCategoryViewShown()) {
            updateCategoryPlate();
        }
        // A reminder time of -1 is skipped, so the delegate is only given real reminder times.
        if (isCategoryExtraFeatureEnabled() && headerInfo.getReminderTime() != -1L) {
            letterReminderDelegate.setReminderTime(headerInfo.getReminderTime());
        }
        // All five plate delegates must already be created when header info arrives, since each
        // one is updated without a null check.
        firstPlateDelegate.update();
        plateDelegate.update();
        thirdPlateDelegate.update();
        fourthPlateDelegate.update();
        fifthPlateDelegate.update();
        toolbarPromoManager.updatePromo(buildMenu());
    }

    @Override
    public void blockImages() {
        if (imagesButtonView != null) {
            imagesButtonView.setVisibility(View.VISIBLE);
        }
        if (webView != null) {
            webView.getSettings().setLoadsImagesAutomatically(false);
            webView.getSettings().setBlockNetworkImage(true);
        }
        // The image-button analytics event is sent only when the loading-policy pair does not ask
        // to hide it. It carries the pair's message text.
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

    @Override
    public void renderBody() {
        // The body is rendered only after content has loaded successfully, including a re-render.
        // In any other state this call does nothing.
        if (state == State.LOADED_CONTENT_OK || state == State.RENDERED) {
            if (ampEnabled) {
                loadHtml(messageContent.getAmpBody());
            } else {
                MailPalette palette = new MailPalette(getDarkThemeEnabled(),
                        ContextCompat.getColor(requireContext(), R.color.bg),
                        ContextCompat.getColor(requireContext(), R.color.link));
                // Scripts are appended asynchronously with the palette colours. The HTML is loaded
                // only when the data manager's callback delivers it, and the AMP branch skips this
                // step.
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

    public boolean canAddContact() {
        // The add-contact action requires all of these: the feature is enabled or forced in
        // settings, an add is pending, the message carries contact meta, and some app can handle
        // the insert-or-edit intent.
        return isContactsEnabled() && addContactPending && getMetaContact() != null && hasContactsApp();
    }

    private boolean isContactsEnabled() {
        // A forced setting turns on adding contacts regardless of the remote configuration.
        if (BaseSettingsActivity.isAddContactForced(getActivity())) {
            return true;
        }
        return getConfiguration().isAddContactEnabled();
    }

    private Configuration getConfiguration() {
        return Locator.from(getContext()).locate(ConfigurationRepository.class).getConfiguration();
    }

    private boolean hasContactsApp() {
        Intent intent = new Intent(Intent.ACTION_INSERT_OR_EDIT);
        intent.setType(ContactsContract.Contacts.CONTENT_ITEM_TYPE);
        // If resolving the activity fails, withDefault(null) makes the result null, so the check
        // reports that no contacts app is available.
        return (ResolveInfo) PackageManagerUtil.from(getActivity())
                .resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY)
                .withDefault(null)
                .execute() != null;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // No request code is checked here. startAddContact checks the permission again itself, so
        // a denied permission opens nothing.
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
        // The pending flag is cleared before the footer is rebuilt, so the footer no longer offers
        // to add the contact.
        addContactPending = false;
        applyFooterConfiguration();
        MailAppDependencies.analytics(getContext()).addContactDialogueAction("AddSuccess");
    }

    private void startAddContact() {
        MetaContact metaContact = getMetaContact();
        if (metaContact != null) {
            if (Permission.READ_CONTACTS.isGranted(getActivity())) {
                Intent intent = new Intent(Intent.ACTION_INSERT_OR_EDIT);
                intent.setType(ContactsContract.Contacts.CONTENT_ITEM_TYPE);
                // The email is always passed. Name and phone are added only when they are
                // non-empty, so the editor's fields are not filled with blanks.
                intent.putExtra(ContactsContract.Intents.Insert.EMAIL, metaContact.getEmail());
                if (!TextUtils.isEmpty(metaContact.getName())) {
                    intent.putExtra(ContactsContract.Intents.Insert.NAME, metaContact.getName());
                }
                if (!TextUtils.isEmpty(metaContact.getPhone())) {
                    intent.putExtra(ContactsContract.Intents.Insert.PHONE, metaContact.getPhone());
                }
                // This extra asks the contacts editor to close after saving, so the user comes
                // back to the mail.
                intent.putExtra("finishActivityOnSaveCompleted", true);
                startActivityForResult(intent, RequestCode.ADD_CONTACT);
            }
        }
    }

    /**
     * The contact is parsed once and cached. If the meta string is empty or the content is not
     * loaded yet, it stays null and parsing is retried on the next call.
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
        dataManager.getAdTracker()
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
        // headerInfo must be set before this is called, and promo is shown only on the resumed,
        // current fragment.
        return mailViewListener.isLinkTrusted(headerInfo.getMailMessageId()) && isResumed() && isCurrentFragment();
    }

    @Override
    public boolean hasNoPromoDialogs() {
        if (isAdded()) {
            FragmentManager fm = getChildFragmentManager();
            // Pending transactions are run first, so a promo fragment that was committed but not
            // yet attached is still found by its tag. A fragment that is not attached reports
            // false.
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

    @Override
    public void refreshOnUi() {
        // Posting to the main-looper handler ensures buildMenu runs on the UI thread, whichever
        // thread calls refreshOnUi.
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
     * Adapter positions follow this order: plain attaches, then links, then cloud, then cloud
     * stock, then converted money attaches. Position-based lookups such as the delete callback
     * rely on it. All five collections must be non-null, because ArrayList.addAll throws on null.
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

    void showContent() {
        // Nothing is shown until the web view exists, and the attach counter appears only when
        // there are attachments.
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

    protected void requestMessage(boolean forced) {
        getAccessProcessor().process(new GetMessageEvent(this, headerInfo, forced));
    }

    @Override
    public void onAttachPreviewClick(int position) {
        if (isAdded()) {
            previewAttach((AttachInformation) attachmentsAdapter.getItem(position), position);
            MailAppDependencies.analytics(getContext())
                    .onAttachPreviewFromMailClicked(getCurrentMailId(), getAccount());
        }
    }

    public void previewAttach(AttachInformation attach, int position) {
        // The gallery opens if the attach is already available locally, or if there is room to
        // download it. Otherwise the user sees the storage dialog.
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
                    .onAttachPreviewFromMailLongClicked(getCurrentMailId(), getAccount());
        }
    }

    public Attach findAttachByPartId(String partId) {
        List<AttachableEntity> attaches = attachmentsAdapter.getItems();
        if (attaches != null) {
            log.d("Receipt view attachments size: " + attaches.size());
            for (int i = 0; i < attaches.size(); i++) {
                AttachableEntity attach = attaches.get(i);
                if (attach instanceof Attach) {
                    Attach attachInfo = (Attach) attach;
                    // This returns the first plain Attach whose part id matches. Links, cloud
                    // items and money items are never matched, and null is returned when nothing
                    // matches.
                    if (attachInfo.getPartId().equals(partId)) {
                        return attachInfo;
                    }
                }

            }
        }
        return null;
    }

    private void openAttachGallery(AttachInformation attachInfo, int position) {
        // This assumes the attachment list uses a LinearLayoutManager. The visible range lets the
        // gallery know which thumbnails are on screen.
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
        // Clearing the top with no animation, together with overridePendingTransition(0, 0),
        // suppresses the system transition so the thumbnail-origin preview can take its place.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        getActivity().overridePendingTransition(0, 0);
        // The gallery is started for a result so the fragment can react when it closes.
        startActivityForResult(intent, RequestCode.ATTACHMENTS_ACTIVITY);
    }

    private AttachPagerAdapter.AttachHolder createAttachHolder(int position, AttachInformation attachInfo) {
        return new AttachPagerAdapter.AttachHolder(attachInfo, getPreviewInfo(attachInfo, position), true);
    }

    private AttachmentGalleryActivity.PreviewInfo getPreviewInfo(AttachInformation attachInfo, int position) {
        // The view holder is null when the item is not currently laid out, for example when it has
        // scrolled away. In that case, or when the item has no thumbnail, no preview origin is
        // passed.
        RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForPosition(position);
        View thumbnail = viewHolder == null ? null : viewHolder.itemView;
        if (thumbnail != null && AttachViewBinder.hasThumbnail(getContext(), thumbnail, attachInfo)) {
            return buildPreviewInfo(thumbnail);
        }
        return null;
    }

    private AttachmentGalleryActivity.PreviewInfo buildPreviewInfo(View thumbnail) {
        AttachmentGalleryActivity.PreviewInfo previewInfo = new AttachmentGalleryActivity.PreviewInfo();
        ImageView image = (ImageView) thumbnail.findViewById(R.id.attachment_thumbnail);
        int[] startPosition = new int[2];
        // The start point is in window coordinates. The visible rect is local to the image, so it
        // is smaller than width × height when the thumbnail is partly clipped.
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
     * Returns true only when the attach directory exists or can be created, and the file is
     * strictly smaller than the free space. For example, a 100-byte file with exactly 100 bytes
     * free fails. A null directory also gives false.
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

    public void markAsRead() {
        // The read mark is applied only to new messages. The icon changes before the server-side
        // mark is processed.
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

    public void toggleFlagged() {
        if (headerInfo.isFlagged()) {
            removeFlag();
        } else {
            addFlag();
        }
    }

    public void toggleReadState() {
        if (headerInfo.isNew()) {
            markMessageRead();
        } else {
            markAsUnread();
        }
    }

    @Override
    public MailPaymentsMeta getPaymentsMeta() {
        MailPaymentsMeta meta = null;
        // A parse failure is logged and gives null, so callers must handle a missing payments
        // meta.
        try {
            meta = MailPaymentsMetaUtils.parse(readPaymentsMeta());
        } catch (JSONException e) {
            log.w("Getting MailPaymentsMeta failed!", e);
        }
        return meta;
    }

}
