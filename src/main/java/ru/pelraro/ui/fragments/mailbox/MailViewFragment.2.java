package ru.pelraro.ui.fragments.mailbox;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;
import androidx.loader.app.LoaderManager;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;
import com.my.mail.R;
import com.nobu_games.android.view.web.MailWebView;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepositoryImpl;
import ru.pelraro.data.entities.Attach;
import ru.pelraro.data.entities.AttachCloud;
import ru.pelraro.data.entities.AttachCloudStock;
import ru.pelraro.data.entities.AttachLink;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.logic.content.AttachInformation;
import ru.pelraro.logic.content.MailFeature;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.content.impl.IsMetaThreadsEnabledForCurrentAccountEvaluator;
import ru.pelraro.logic.converter.CategoryViewModelConverter;
import ru.pelraro.logic.event.LoadHeaderInfoEvent;
import ru.pelraro.logic.header.HeaderInfo;
import ru.pelraro.ui.NavigationIconSetter;
import ru.pelraro.ui.RequestCode;
import ru.pelraro.ui.ToolbarAnimatorFactory;
import ru.pelraro.ui.attachmentsgallery.browser.FileSaver;
import ru.pelraro.ui.datepicker.DateTimePickerDialog;
import ru.pelraro.ui.dialogs.SaveAllAttachToCloudProgress;
import ru.pelraro.ui.dialogs.SaveToCloudBaseProgress;
import ru.pelraro.ui.fragments.AbstractWebViewHandlerFragment;
import ru.pelraro.ui.fragments.adapter.AttachmentsAdapter;
import ru.pelraro.ui.fragments.adapter.metathreads.Colorizer;
import ru.pelraro.ui.fragments.mailbox.category.CategoryViewModel;
import ru.pelraro.ui.fragments.mailbox.category.ChangeCategoryPlateTypeEvaluator;
import ru.pelraro.ui.fragments.mailbox.category.SelectCategoryDialog;
import ru.pelraro.ui.fragments.mailbox.fastreply.FastReplyPresenter;
import ru.pelraro.ui.fragments.mailbox.menu.Resolution;
import ru.pelraro.ui.fragments.mailbox.menu.ResolutionApplier;
import ru.pelraro.ui.fragments.mailbox.mutations.MailViewMutationHost;
import ru.pelraro.ui.fragments.mailbox.newmail.FragmentPermissionListener;
import ru.pelraro.ui.fragments.mailbox.plates.AbstractPlateDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.FragmentPaymentPlatesDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.moneta.MonetaViewDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.receipt.ReceiptViewDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.taxi.TaxiDelegate;
import ru.pelraro.ui.fragments.mailbox.promodialog.DialogPromoManager;
import ru.pelraro.ui.fragments.view.BubblePopupWindow;
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarManager;
import ru.pelraro.ui.readmail.MailViewListener;
import ru.pelraro.ui.reminder.LetterReminderDelegate;
import ru.pelraro.ui.webview.WebEventsInterface;
import ru.pelraro.uikit.animation.ToolBarAnimator;
import ru.pelraro.uikit.view.CheckableImageView;
import ru.pelraro.uikit.view.FontTextView;
import ru.pelraro.uikit.view.Fonts;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.util.reporter.AppReporter;
import ru.pelraro.utils.CastUtils;
import ru.pelraro.view.letterview.LetterView;

/**
 * Fragment that shows one mail message: its toolbar menu actions, the change-category notice at
 * the bottom, and saving or sharing attachments. It works as the target for the dialogs and
 * progress fragments it starts.
 */
@LogConfig(logLevel = Level.D, logTag = "MailViewFragment")
public class MailViewFragment extends AbstractWebViewHandlerFragment implements LoaderManager.LoaderCallbacks,
        MailWebView.ActionModeListener,
        LoadHeaderInfoEvent.Receiver,
        FileSaver,
        DateTimePickerDialog.DateTimePickerObserver,
        AttachmentsAdapter.OnAttachClickListener, AmpBridge.AmpLoadingListener,
        ContentImagesView, GetMessageEventCallback,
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
        ReceiptViewDelegate.AttachOwner, DialogPromoManager.MailView, BubblePopupWindow.BubbleActionsListener,
        WebEventsInterface.AmpListener {

    private static final Log log = Log.getLog(MailViewFragment.class);

    private CheckableImageView checkableImage;
    private LetterView letterView, secondaryLetterView, tertiaryLetterView;
    private LinearLayout bottomLayout;
    private View footerContainer;
    private View ccAddrBlockTopDivider;
    private TextView headerTextView;

    private View bodyContainer;

    private MailViewListener mailViewListener;
    private String from;

    private SaveToCloudConfiguration saveToCloudConfiguration = new SaveToCloudConfiguration();

    private FragmentPermissionListener permissionListener
            = new FragmentPermissionListener(this);

    private HeaderInfo headerInfo;
    private MailMessageContent messageContent;
    private Collection<Attach> attaches;
    private Collection<AttachLink> attachLinks;
    private Collection<AttachCloud> cloudAttaches;
    private Collection<AttachCloudStock> cloudStockAttaches;
    private int attachCount;

    private ToolbarPromoManager toolbarPromoManager;
    private AnalyticsEventListener analyticsEventListener;

    /**
     * Lifecycle state of the message. ACCESS_DENIED disables every message action in
     * updateMenuItems.
     */
    private State state = State.INITIALIZATION_STARTED;
    private boolean adsEnabled;
    private boolean ampEnabled;

    private CategoryViewModel categoryViewModel;

    private CommonDataManager dataManager;

    private boolean addContactPending = false;
    private MailFooterConfiguration<FooterSections> footerConfiguration;

    /**
     * Starts with an empty map, so ResolutionApplier has nothing to apply until a resolution is
     * assigned.
     */
    private Resolution resolution = new Resolution(new HashMap<>());

    private LetterReminderDelegate letterReminderDelegate;

    private ToolbarManager toolbarManager;

    private TaxiDelegate taxiDelegate;

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Menu work is done only while the fragment is visible. headerInfo is dereferenced here,
        // so it must be set by then. The enabled state is applied last, on top of whatever the
        // resolution and promo badge did to the menu.
        if (isVisible()) {
            mailViewListener.onContentLoaded();
            log.d("onPrepareOptionsMenu, " + headerInfo.getSubject());
            new ResolutionApplier(getMailApplicationContext()).apply(menu, resolution);
            new PromoteBadgeAdder(getMailApplicationContext()).addPromoBadge(menu);
            updateMenuItems(menu);
        }
    }

    private void updateNavigationIcon() {
        // setUp() runs before the configuration is read, so the icon matches the current toolbar
        // setup. Activities that don't implement NavigationIconSetter get no icon.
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

    public String getMailMessageId() {
        // The field is copied to a local so the null check and the read use the same reference.
        // Without a header the accessors below return "", an empty array or false.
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

    public long[] getFolderIds() {
        HeaderInfo headerInfo = this.headerInfo;
        // Gives a one-element array with the header's folder, or an empty array when there is no
        // header.
        return headerInfo == null ? new long[0] : new long[]{headerInfo.getFolderId()};
    }

    public String getAccount() {
        HeaderInfo headerInfo = this.headerInfo;
        return headerInfo == null ? "" : headerInfo.getAccountName();
    }

    public boolean isDataReadyFlag() {
        return ampEnabled;
    }

    private ToolBarAnimator.InnerScrollListenerDelegate getInnerScrollListenerDelegate(Activity activity) {
        return CastUtils.cast(activity, ToolbarAnimatorFactory.class).getInnerScrollListenerDelegate();
    }

    private void updateMenuItems(Menu menu) {
        // Actions need loaded content and no denied access. Until then every listed item stays
        // disabled.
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
        // Items missing from the current menu layout are skipped.
        MenuItem item = menu.findItem(menuItemResId);
        if (item != null) {
            item.setEnabled(enabled);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The promo manager hears about every click, including ones passed on to super.
        toolbarPromoManager.onMenuItemClicked(item.getItemId());
        final int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                // Back from the toolbar closes the screen with RESULT_CANCELED.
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
                // On API 28 (P) and later, saving as PDF goes through the print flow. Older
                // versions use saveAsPdf.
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
                // Mute and unmute act on the message sender kept in from.
                setMuted(from, true);
                return true;
            case R.id.toolbar_mailview_action_unmute:
                setMuted(from, false);
                return true;
            case R.id.toolbar_mailview_action_remind:
                letterReminderDelegate.dismiss();
                return true;
            case R.id.toolbar_mailview_action_toggle_dark_mode:
                toggleDarkTheme();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * The plate argument records where the dialog was opened from. It is PLATE from the bottom
     * notice and DOTS from the menu, and it is sent to analytics as a string. The fragment tag
     * matches the notice's view tag, but the two live in separate namespaces.
     */
    private void showChangeCategoryDialog(Configuration.CategoryChangeBehavior.ViewType plate) {
        SelectCategoryDialog dialog = SelectCategoryDialog.newInstance(getHeaderInfo(), getMailApplicationContext(), plate);
        dialog.setTarget(this, RequestCode.CHANGE_CATEGORY);
        dialog.show(getFragmentManager(), "CHANGE_CATEGORY_DLG");
        IsMetaThreadsEnabledForCurrentAccountEvaluator metaThreadsEvaluator = new IsMetaThreadsEnabledForCurrentAccountEvaluator(getContext());
        String account = metaThreadsEvaluator.evaluateCurrentAccount(null);
        ChangeCategoryPlateTypeEvaluator changeCategoryPlateTypeEvaluator = new ChangeCategoryPlateTypeEvaluator(getCategoryViewModel());
        String type = changeCategoryPlateTypeEvaluator.resolvePlateAction(null);
        // The click is logged only when the evaluator does not abort after resolving the current
        // account.
        if (!metaThreadsEvaluator.abort()) {
            MailAppDependencies.analytics(getContext()).addCategoryAlertActionClick(plate.toString(), account, type);
        }
    }

    private boolean isChangeCategoryViewShown() {
        View changeCategoryView = bottomLayout.findViewWithTag("CHANGE_CATEGORY_DLG");
        return changeCategoryView != null && changeCategoryView.getVisibility() == View.VISIBLE;
    }

    @Override
    public void updateCategoryPlate() {
        Configuration config = ConfigurationRepositoryImpl.from(getMailApplicationContext()).getConfiguration();
        Configuration.CategoryChangeBehavior behavior = config.getCategoryChangeBehavior();
        // With the feature off, nothing changes, not even the stored categoryViewModel. That means
        // the next enabled update compares against an older model.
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
                    // This clears the whole bottom layout, not only the notice.
                    bottomLayout.removeAllViews();
                }
                break;
            case NO_CATEGORY:
                if (behavior.getNoCategoryViewTypes().contains(Configuration.CategoryChangeBehavior.ViewType.PLATE)) {
                    isValidCategory = true;
                    View view = getOrCreateChangeCategoryView();
                    // The no-category prompt is bold and uppercase and has no trailing arrow. The
                    // -1 values hide the switch icon.
                    bindChangeCategoryView(view, R.drawable.ic_all_apps, getResources().getColor(R.color.icon_secondary), R.string.add_mail_category, true, true, getResources().getColor(R.color.contrast_primary), -1, -1);
                } else {
                    bottomLayout.removeAllViews();
                }
                break;
            default:
                // Any category type added later must be handled here, or plate updates will throw.
                throw new IllegalArgumentException("wrong cat");
        }

        // A view is logged only when the plate is shown for a category different from the last
        // one. Repeated updates for the same message send nothing. This relies on
        // CategoryViewModel.equals, because a new model is built on each call.
        if (isValidCategory && !model.equals(categoryViewModel)) {
            sendCategoryAlertViewAnalytics();
        }
        categoryViewModel = model;
    }

    public CategoryViewModel getCategoryViewModel() {
        // Builds a new model from the current header on every call.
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

    private View getOrCreateChangeCategoryView() {
        // The tag lets later updates reuse the existing notice instead of stacking copies.
        View view = bottomLayout.findViewWithTag("CHANGE_CATEGORY_DLG");
        if (view == null) {
            // The view is inflated without attaching, then added at index 0 so the notice sits
            // above other bottom content.
            view = LayoutInflater.from(getActivity()).inflate(R.layout.change_category_notice, bottomLayout, false);
            view.setTag("CHANGE_CATEGORY_DLG");
            bottomLayout.addView(view, 0);
        }
        return view;
    }

    private void bindChangeCategoryView(View view, int icon, int iconTint, int title, boolean bold, boolean uppercase, int nameColor, int iconEnd, int iconEndTint) {
        ImageView categoryIcon = view.findViewById(R.id.category_icon);
        // mutate() gives this drawable its own state, so tinting it does not recolor other uses of
        // the same resource.
        Drawable drawable = VectorDrawableCompat.create(getResources(), icon, null).mutate();
        Colorizer.tint(drawable, iconTint);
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
        // An iconEnd of -1 hides the switch, and iconEndTint is ignored in that case.
        if (iconEnd != -1) {
            categorySwitch.setVisibility(View.VISIBLE);
            Drawable dr = VectorDrawableCompat.create(getResources(), iconEnd, null).mutate();
            Colorizer.tint(dr, iconEndTint);
            categorySwitch.setImageDrawable(dr);
            categorySwitch.setClickable(true);
            categorySwitch.setOnClickListener(new ChangeCategoryClickListener());
        } else {
            categorySwitch.setVisibility(View.GONE);
        }
        // Both the whole notice and its switch icon open the dialog with the PLATE source.
        view.setOnClickListener(new ChangeCategoryClickListener());
    }

    private void shareAllAttachments() {
        // Nothing is posted until message content has loaded.
        if (messageContent != null) {
            getEventDispatcher()
                    .post(new ShareAllAttachesEvent(this, getAllAttachInformation(), getHeaderInfo().getMailMessageId(), from));
        }
    }

    private void saveAllAttachments() {
        if (messageContent != null) {
            Context context = getContext();
            // If the fragment is detached there is no context to resolve the Downloads
            // destination, so the save is dropped.
            if (context == null) {
                return;
            }
            Uri destination = DestinationToDownloads.getDownloadsUri(context);
            getEventDispatcher()
                    .post(new SaveAllAttachesEvent(this, getAllAttachInformation(), getHeaderInfo().getMailMessageId(), from, destination));
        }
    }

    private Collection<AttachInformation> getAllAttachInformation() {
        // Order is direct attaches, then links, cloud and cloud stock. All four collections must
        // be non-null, because addAll rejects null.
        Collection<AttachInformation> allAttachInformation = new ArrayList<>();
        allAttachInformation.addAll(attaches);
        allAttachInformation.addAll(attachLinks);
        allAttachInformation.addAll(cloudAttaches);
        allAttachInformation.addAll(cloudStockAttaches);
        return allAttachInformation;
    }

    private void saveAttachesToCloud() {
        // Only ATTACHMENT-disposition attaches can be saved to the cloud. When there are none, an
        // error is shown, pluralised by the total attach count. For example, 2 inline images give
        // the plural form for 2.
        if (messageContent.getAttachList(Attach.Disposition.ATTACHMENT).isEmpty()) {
            String message = getResources().getQuantityString(R.plurals.save_to_cloud_unsupported_attachments, messageContent.getAttachCount());
            AppReporter.getInstance(getActivity())
                    .createBuilder()
                    .withMessage(message)
                    .markAsError()
                    .show();
        } else {
            // Reusing a progress fragment found by tag keeps a second tap from starting a parallel
            // save.
            SaveToCloudBaseProgress saveToCloud = (SaveToCloudBaseProgress) getFragmentManager().findFragmentByTag("SAVE_ATTACH_TO_CLOUD");
            if (saveToCloud == null) {
                // The single-attach listener is cleared first, so the result is handled as a
                // save-all.
                saveToCloudConfiguration.resetClickListener();
                saveToCloud = SaveAllAttachToCloudProgress.newInstance(getResources(), messageContent);
                saveToCloud.setTarget(this, RequestCode.SAVE_ATTACHMENTS_TO_CLOUD);
                // commitAllowingStateLoss lets this run after state is saved. The progress
                // fragment may then be missing after a restore.
                getFragmentManager().beginTransaction().add(saveToCloud, "SAVE_ATTACH_TO_CLOUD").commitAllowingStateLoss();
            }
        }
        // Logged whether or not a save actually started.
        MailAppDependencies.analytics(getContext()).messageAttachAction("SaveToCloud");
    }

    private void saveAttachToCloud(Attach attach) {
        // This shares the save-all tag, so only one cloud save, whole or single, runs at a time.
        // Results come back under SAVE_TO_CLOUD rather than SAVE_ATTACHMENTS_TO_CLOUD.
        SaveToCloudBaseProgress saveToCloud = (SaveToCloudBaseProgress) getFragmentManager().findFragmentByTag("SAVE_ATTACH_TO_CLOUD");
        if (saveToCloud == null) {
            saveToCloudConfiguration.setAttachClickListener(attach);
            saveToCloud = SaveAllAttachToCloudProgress.newInstance(getResources(), attach);
            saveToCloud.setTarget(this, RequestCode.SAVE_TO_CLOUD);
            getFragmentManager().beginTransaction().add(saveToCloud, "SAVE_ATTACH_TO_CLOUD").commitAllowingStateLoss();
        }
    }
}
