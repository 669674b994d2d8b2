/*
 * Settings screen that lists mail accounts and lets the user change each account's avatar and its
 * first and last name. Each user action is wrapped in a FragmentAccessEvent subclass and passed to
 * the access processor, which runs the event's access method; results come back through call
 * handlers that call the fragment's private methods. The avatar flow goes from the source dialog,
 * through the chosen camera or picker action, to the crop activity, and ends with an upload shown
 * in a cancellable progress dialog. A name edit is written to the account store first and then
 * sent to the server, and the previous value is written back if the server reports an error.
 * mProfile and mPhotoFilePath are kept in the saved-state bundle so results that arrive after the
 * fragment is recreated still find their account and file.
 */
package ru.pelraro.ui.fragments.settings;

import android.accounts.Account;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import com.my.mail.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.auth.AccountManagerWrapper;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.auth.util.DomainUtils;
import ru.pelraro.data.cmd.server.ChangeAvatarCommand;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.ChangeAvatarError;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.EmptyCallHandler;
import ru.pelraro.logic.content.FragmentAccessEvent;
import ru.pelraro.logic.content.MailAttacheEntry;
import ru.pelraro.logic.content.MailFeature;
import ru.pelraro.logic.content.ProgressDetachable;
import ru.pelraro.logic.content.impl.BaseMailboxContext;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.share.NewMailParameters;
import ru.pelraro.logic.share.impl.IntentProcessorFactory;
import ru.pelraro.mailbox.cmd.Cancelable;
import ru.pelraro.registration.validator.NameValidator;
import ru.pelraro.registration.validator.SurnameValidator;
import ru.pelraro.registration.validator.UserDataValidator;
import ru.pelraro.ui.CropAvatarActivity;
import ru.pelraro.ui.CustomToolbar;
import ru.pelraro.ui.RequestCode;
import ru.pelraro.ui.dialogs.AccountChangeNameDialog;
import ru.pelraro.ui.fragments.mailbox.AbstractAccessFragment;
import ru.pelraro.ui.fragments.mailbox.WriteExternalStoragePermissionCheckEvent;
import ru.pelraro.ui.fragments.utils.UriChecker;
import ru.pelraro.ui.fragments.view.statusbar.StatusBarConfigurator;
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarConfigurator;
import ru.pelraro.ui.settings.ChooseAccountActivity;
import ru.pelraro.ui.snackbar.MailSnackbarUpdaterImpl;
import ru.pelraro.uikit.dialog.ProgressDialog;
import ru.pelraro.uikit.snackbar.SnackbarParams;
import ru.pelraro.uikit.snackbar.SnackbarUpdater;
import ru.pelraro.uikit.snackbar.SnackbarUpdaterImpl;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.util.reporter.AbstractErrorReporter;
import ru.pelraro.util.reporter.AppReporter;
import ru.pelraro.utils.ContextResourceProvider;
import ru.pelraro.utils.NetworkUtils;
import ru.pelraro.utils.ResourceProvider;
import ru.pelraro.utils.resize.FileInputStreamWrapper;
import ru.pelraro.utils.resize.InputStreamWrapper;
import ru.pelraro.utils.resize.UriInputStreamWrapper;
import ru.pelraro.utils.safeutils.PackageManagerUtil;
import ru.pelraro.widget.FileSendingProgressDialog;

@LogConfig(logLevel = Level.D, logTag = "AccountAvatarAndNameFragment")
public class AccountAvatarAndNameFragment extends AbstractAccessFragment implements PhotoActionInterface, SnackbarUpdater {
    private final static Log log = Log.getLog(AccountAvatarAndNameFragment.class);
    
    /**
     * Adapter over the listed profiles; refreshAccountsList notifies it after user data loads,
     * after a name is stored or changed, and after an avatar upload succeeds.
     */
    private AccountsAndNamesAdapter mAdapter;
    /**
     * Reads and writes per-account name values under the keys "account_key_first_name" and
     * "account_key_last_name".
     */
    private AccountManagerWrapper mAccountManager;

    /**
     * Profile chosen in the avatar source dialog. Its login selects the account for the upload in
     * sendAvatar and gives the domain for avatar error analytics. It is set in
     * onAvatarSourceSelected and restored in onCreate.
     */
    private MailboxProfile mProfile;
    /**
     * File path handed to onPhotoRemoved; the TAKE_PHOTO result crops the file at this path,
     * because that result carries no path of its own.
     */
    private String mPhotoFilePath;
    protected CommonDataManager mDataManager;
    /**
     * Upload progress dialog, or null when none is shown; showProgress replaces any existing one
     * and dismissProgress clears it.
     */
    protected ProgressDialog mProgressDialog;
    /**
     * Created in onCreateView. The SnackbarUpdater methods delegate to it, so they need the view
     * to have been built.
     */
    private SnackbarUpdaterImpl mSnackbarUpdater;

    /**
     * Only records the path; the crop starts later, when onRequestResult receives TAKE_PHOTO.
     */
    @Override
    public void onPhotoRemoved(String photoFilePath) {
        mPhotoFilePath = photoFilePath;
    }

    /**
     * Uploads the cropped avatar file for one login. access starts the upload through the data
     * manager and then shows a progress dialog that can cancel it. The listener sends success and
     * each of three failure kinds back to the fragment.
     */
    private static class ChangeAvatarEvent extends FragmentAccessEvent<AccountAvatarAndNameFragment, DataManager.ChangeAvatarListener> {
        private static final long serialVersionUID = 4584502788038919899L;
        private final String mLogin;
        private final String mFilePath;
        private final AvatarProgressHandler mProgressHandler;

        protected ChangeAvatarEvent(AccountAvatarAndNameFragment owner, String login, String filePath) {
            super(owner);
            mProgressHandler = new AvatarProgressHandler(owner);
            mLogin = login;
            mFilePath = filePath;
        }

        @Override
        public void access(AccessCallBackHolder holder) throws AccessibilityException {
            // The returned Cancelable is wired to the dialog's button in showProgress, so the user
            // can abort the upload.
            Cancelable cancelable = getDataManagerOrThrow().changeAvatar(mLogin, holder, mFilePath, mProgressHandler, this);
            AccountAvatarAndNameFragment owner = getOwnerOrThrow();
            // The dialog is dismissed in onAvatarChanged on success, and in each failure branch
            // below before the error is reported.
            owner.showProgress(owner.getResources().getText(R.string.mailbox_sending_avatar), cancelable);
        }

        @Override
        protected DataManager.ChangeAvatarListener getCallHandler(final AccountAvatarAndNameFragment fragment) {
            return new DataManager.ChangeAvatarListener() {
                @Override
                public void onAvatarChanged() {
                    fragment.onAvatarChanged();
                }

                @Override
                public void onError(ChangeAvatarError error) {
                    fragment.dismissProgress();
                    fragment.showAvatarError(error);
                }

                @Override
                public void onRetryLimitExceeded(String error) {
                    fragment.dismissProgress();
                    fragment.showAvatarTimeout(error);
                }

                @Override
                public void onFailure(String error) {
                    fragment.dismissProgress();
                    fragment.showAvatarOperationFailed(error);
                }
            };
        }

        /**
         * Forwards attach to the progress handler so it is bound to the same owner as the event.
         */
        @Override
        public void onAttach(AccountAvatarAndNameFragment owner) {
            super.onAttach(owner);
            mProgressHandler.onAttach(owner);
        }

        /**
         * Detaches the progress handler together with the event, so progress is not pushed into a
         * fragment the event no longer holds.
         */
        @Override
        public void onDetach() {
            super.onDetach();
            mProgressHandler.onDetach();
        }
    }

    /**
     * Opens the crop screen for the chosen image after the PIN access check. If checkPinAccess
     * throws AccessibilityException, the crop activity is not started in this call.
     */
    private static class CropAvatarEvent extends FragmentAccessEvent<AccountAvatarAndNameFragment, EmptyCallHandler> {
        private static final long serialVersionUID = 726511433465721411L;
        InputStreamWrapper streamWrapper;

        protected CropAvatarEvent(AccountAvatarAndNameFragment owner, InputStreamWrapper streamWrapper) {
            super(owner);
            this.streamWrapper = streamWrapper;
        }

        @Override
        public void access(AccessCallBackHolder holder) throws AccessibilityException {
            getDataManagerOrThrow().checkPinAccess();
            startCropActivity(streamWrapper, getOwnerOrThrow());
            // The event is completed right after launching, because the crop result comes back
            // through onRequestResult with CROP_AVATAR and not through a call handler.
            onEventComplete();
        }

        @Override
        protected EmptyCallHandler getCallHandler(AccountAvatarAndNameFragment fragment) {
            return new EmptyCallHandler();
        }

        private void startCropActivity(InputStreamWrapper inputStreamWrapper, AccountAvatarAndNameFragment fragment) {
            Intent intent = new Intent(fragment.getActivity(), CropAvatarActivity.class);
            // The crop activity gets the image source under "extra_input_stream_wrapper";
            // handleCroppedAvatar reads the resulting file path from "extra_file_path".
            intent.putExtra("extra_input_stream_wrapper", inputStreamWrapper);
            fragment.startActivityForRequest(intent, RequestCode.CROP_AVATAR);
        }
    }

    /**
     * Sends the first and last name held in AccountInfo for its login. Success goes to
     * onNameChanged; an error goes to onNameChangeError together with the login's domain for
     * analytics.
     */
    private static class ChangeNameEvent extends FragmentAccessEvent<AccountAvatarAndNameFragment, DataManager.ChangeNameListener> {

        private static final long serialVersionUID = 158913435985876474L;

        private final AccountInfo mAccountInfo;

        protected ChangeNameEvent(AccountAvatarAndNameFragment owner, AccountInfo accountInfo) {
            super(owner);
            mAccountInfo = accountInfo;
        }

        @Override
        public void access(AccessCallBackHolder callBackHolder) throws AccessibilityException {
            // Both names are sent every time, even though only one field was edited.
            getDataManagerOrThrow().changeName(mAccountInfo.getLogin(), callBackHolder, mAccountInfo.getFirstName(), mAccountInfo.getLastName(), this);
        }

        @Override
        protected DataManager.ChangeNameListener getCallHandler(final AccountAvatarAndNameFragment fragment) {
            return new DataManager.ChangeNameListener() {

                @Override
                public void onSuccess() {
                    fragment.onNameChanged(mAccountInfo);
                }

                @Override
                public void onError(String errorType) {
                    fragment.onNameChangeError(mAccountInfo, errorType, fragment.getDomainOf(mAccountInfo));
                }
            };
        }
    }

    /**
     * Holds one name change: the values to send and the values stored before. A failed request
     * uses the previous values to restore the store, and a success compares them to see which
     * field changed. It is Serializable so the event that holds it can be serialized.
     */
    private static class AccountInfo implements Serializable {
        private static final long serialVersionUID = 4395207482865150840L;
        private String mLogin;
        private String mFirstName;
        private String mLastName;
        private String mPrevFirstName;
        private String mPrevLastName;

        public void setLogin(String login) {
            mLogin = login;
        }

        public void setFirstName(String first) {
            mFirstName = first;
        }

        public void setLastName(String last) {
            mLastName = last;
        }

        public String getLogin() {
            return mLogin;
        }

        public String getFirstName() {
            return mFirstName;
        }

        public String getLastName() {
            return mLastName;
        }

        public String getPrevFirstName() {
            return mPrevFirstName;
        }

        public void setPrevFirstName(String prevFirstName) {
            mPrevFirstName = prevFirstName;
        }

        public String getPrevLastName() {
            return mPrevLastName;
        }

        public void setPrevLastName(String prevLastName) {
            mPrevLastName = prevLastName;
        }
    }

    /**
     * Receives upload progress data and passes progress and max to the fragment's dialog through
     * updateProgress.
     */
    protected static class AvatarProgressHandler extends ProgressDetachable<AccountAvatarAndNameFragment, ChangeAvatarCommand.ProgressData> {
        private static final long serialVersionUID = -5891099423199282629L;

        public AvatarProgressHandler(AccountAvatarAndNameFragment progressTarget) {
            super(progressTarget);
        }

        @Override
        protected void onProgressUpdate(ChangeAvatarCommand.ProgressData progressData) {
            getProgressTarget().updateProgress(progressData.getProgress(), progressData.getMax());
        }
    }

    /**
     * Loads user data for each account whose mailbox context supports cloudStockOnlyFeature and
     * skips the rest. The list is refreshed when a load completes; if no account qualifies, no
     * load starts and this event triggers no refresh.
     */
    private static class RefreshUserDataEvent extends FragmentAccessEvent<AccountAvatarAndNameFragment, DataManager.OnCompleteListener> {

        private static final long serialVersionUID = -3389445571407097832L;

        protected RefreshUserDataEvent(AccountAvatarAndNameFragment owner) {
            super(owner);
        }

        @Override
        public void access(AccessCallBackHolder holder) throws AccessibilityException {
            CommonDataManager dataManager = getDataManagerOrThrow();
            // One loadUserData call per qualifying account, each with this event as the handler
            // holder, so refreshAccountsList can run once for each loaded account.
            for (MailboxProfile profile : dataManager.getAccounts()) {
                BaseMailboxContext mailboxContext = new BaseMailboxContext(profile);
                if (mailboxContext.isFeatureSupported(MailFeature.cloudStockOnlyFeature)) {
                    dataManager.loadUserData(mailboxContext, this);
                }
            }
        }

        @Override
        protected DataManager.OnCompleteListener getCallHandler(final AccountAvatarAndNameFragment fragment) {
            return new DataManager.OnCompleteListener() {
                @Override
                public void onCompleted() {
                    fragment.refreshAccountsList();
                }
            };
        }
    }

    /**
     * Runs the chosen photo action (camera or picker) after the write-storage permission check
     * that the base event performs. The owner fragment is passed for both takePhoto arguments.
     */
    private static class AvatarSourceSelectedEvent extends WriteExternalStoragePermissionCheckEvent<AccountAvatarAndNameFragment, EmptyCallHandler> {

        private ChoosePhotoActions mAction;

        protected AvatarSourceSelectedEvent(AccountAvatarAndNameFragment owner, ChoosePhotoActions action) {
            super(owner);
            mAction = action;
        }

        @Override
        public void access(AccessCallBackHolder holder) throws AccessibilityException {
            mAction.takePhoto(getOwnerOrThrow(), getOwnerOrThrow());
            // Completed immediately; the photo comes back later as an activity result (TAKE_PHOTO,
            // FILE_FROM_GALLERY_BROWSER or FILE_FROM_ANOTHER_APP).
            onEventComplete();
        }

        @Override
        protected EmptyCallHandler getCallHandler(AccountAvatarAndNameFragment fragment) {
            return new EmptyCallHandler();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDataManager = CommonDataManager.getInstance(getContext());
        mAccountManager = Authenticator.getAccountManagerWrapper(getActivity().getApplicationContext());
        // User data is requested on every creation, including recreation. The saved profile and
        // photo path are restored afterwards so a pending camera or crop result still has its
        // account and file.
        requestUserData();
        if (savedInstanceState != null) {
            mProfile = (MailboxProfile) savedInstanceState.getSerializable("state_profile");
            mPhotoFilePath = savedInstanceState.getString("photo_file_path");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.account_avatar_name_fragment, container, false);
        ViewGroup coordinatorLayout = (ViewGroup) view.findViewById(R.id.coordinator_layout);
        // Bound to the coordinator layout so snackbars appear inside this screen.
        mSnackbarUpdater = new MailSnackbarUpdaterImpl(coordinatorLayout, inflater, getContext());
        setupToolbar(view);
        setupStatusBar();
        ListView accountsList = (ListView) view.findViewById(R.id.accounts_list);
        // The footer carries the change-avatar label; setupAccountsList adds it before setting the
        // adapter, as older ListView versions require.
        View footerView = ChooseAccountActivity.createFooterView(getActivity(), getString(R.string.change_avatar_label), 0);
        setupAccountsList(accountsList, footerView);

        // Reports a screen view to analytics each time the view is created.
        MailAppDependencies.analytics(getContext()).settingsNameAvatarView();
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // Same keys that onCreate reads back.
        bundle.putSerializable("state_profile", mProfile);
        bundle.putString("photo_file_path", mPhotoFilePath);
    }

    private void setupToolbar(View view) {
        View actionBar = view.findViewById(R.id.action_bar_shadow);
        CustomToolbar toolbar = (CustomToolbar) view.findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.name_and_avatar);
        // The navigation icon is taken from a toolbar configuration built here. Tapping it
        // finishes the hosting activity instead of popping this fragment.
        toolbar.setNavigationIcon(new ToolbarConfigurator().create(getActivity(), toolbar, actionBar).build().getNavigationIcon());
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });
    }

    private void setupStatusBar() {
        StatusBarConfigurator.configure(requireActivity());
    }

    /**
     * With an "account_login" extra only that account's profile is listed; without it, every
     * account from the data manager is listed.
     */
    private void setupAccountsList(ListView accountsList, View footerView) {
        final ResourceProvider resourceProvider = ContextResourceProvider.create(getActivity());
        String accountLogin = getAccountLoginExtra();
        List<MailboxProfile> profiles =
                accountLogin != null ? Collections.singletonList(mDataManager.findProfileByLogin(accountLogin)) : mDataManager.getAccounts();
        mAdapter = new AccountsAndNamesAdapter(getActivity(), profiles);
        // An avatar tap opens the source dialog. A name tap opens the edit dialog with that
        // field's validator and request code; onRequestResult uses the request code to choose
        // which stored key to write.
        mAdapter.setAvatarClickedCallback(new AccountsAndNamesAdapter.AvatarClickedCallback() {
            @Override
            public void onAvatarClick(MailboxProfile profile) {
                showAvatarSourceDialog(profile);
            }

            @Override
            public void onFirstNameChanged(MailboxProfile profile, String currentName) {
                showChangeNameDialog(R.string.first_name_title, profile, currentName, RequestCode.INPUT_FIRST_NAME, new NameValidator(resourceProvider));
            }

            @Override
            public void onLastNameChanged(MailboxProfile profile, String currentName) {
                showChangeNameDialog(R.string.last_name_title, profile, currentName, RequestCode.INPUT_LAST_NAME, new SurnameValidator(resourceProvider));
            }

        });
        accountsList.addFooterView(footerView);
        accountsList.setAdapter(mAdapter);
    }

    /**
     * Shows the snackbar at once through the updater and returns true in every case.
     */
    @Override
    public boolean isDuplicate(SnackbarParams params) {
        mSnackbarUpdater.show(params);
        return true;
    }

    @Override
    public void enqueue(SnackbarParams params) {
        mSnackbarUpdater.enqueue(params);
    }

    @Override
    public void update(SnackbarParams oldParams, SnackbarParams newParams) {
        mSnackbarUpdater.update(oldParams, newParams);
    }

    /**
     * A null current name is shown as an empty string. The dialog returns its result to
     * onRequestResult under the given request code, and handleNameInput reads it from arg_login,
     * arg_name and arg_prev_name.
     */
    private void showChangeNameDialog(int title, MailboxProfile profile, String currentName, RequestCode requestCode, UserDataValidator validator) {
        AccountChangeNameDialog dialog =
                AccountChangeNameDialog.newInstance(title, profile.getLogin(),
                        currentName != null ? currentName : "", validator);
        dialog.setTarget(this, requestCode);
        dialog.show(getFragmentManager(), "tag_change_name_dialog");
    }

    private void refreshAccountsList() {
        // Event callbacks can arrive while the fragment is not added; in that case the adapter is
        // not notified.
        if (isAdded()) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Offers only the photo actions the device supports, based on the camera and front-camera
     * checks. The dialog targets this fragment with SELECT_AVATAR_SOURCE. commitAllowingStateLoss
     * lets the transaction go through even after state has been saved, in which case it may be
     * lost on recreation.
     */
    private void showAvatarSourceDialog(MailboxProfile profile) {
        log.d("changeAvatar" + profile);
        AvatarSourceDialog avatarSourceDialog = AvatarSourceDialog.newInstance(R.string.mapp_choose_photo, profile, ChoosePhotoActions.getActions(hasCamera(getActivity()), hasFrontCamera(getActivity())));
        avatarSourceDialog.setTargetFragment(this, RequestCode.SELECT_AVATAR_SOURCE.id());
        getFragmentManager().beginTransaction().add(avatarSourceDialog, "TAG_SELECT_AVATAR_COURCE").commitAllowingStateLoss();
    }

    public static boolean hasCamera(Context context) {
        // Asks the package manager for the camera feature, with false as the fallback value.
        return PackageManagerUtil.from(context).hasSystemFeature(PackageManager.FEATURE_CAMERA).withDefault(false).execute();
    }

    public static boolean hasFrontCamera(Context context) {
        return PackageManagerUtil.from(context).hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT).withDefault(false).execute();
    }


    /**
     * Returns null when the activity intent has no "account_login" extra, which makes
     * setupAccountsList show all accounts.
     */
    private String getAccountLoginExtra() {
        Intent intent = getActivity().getIntent();
        return intent.hasExtra("account_login") ? intent.getStringExtra("account_login") : null;
    }

    @Override
    public void onRequestResult(RequestCode requestCode, int resultCode, Intent data) {
        log.d("onActivityResult requestCode=" + requestCode + " resultCode= " + resultCode);

        super.onRequestResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, so a cancelled dialog, picker, camera or crop changes nothing
        // here; super still sees every result first.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case SELECT_AVATAR_SOURCE:
                    // The dialog returns both the chosen action and the profile;
                    // onAvatarSourceSelected keeps the profile in mProfile for the later upload.
                    onAvatarSourceSelected((ChoosePhotoActions) data.getSerializableExtra("extra_item_click_action"), (MailboxProfile) data.getSerializableExtra("EXTRA_PROFILE"));
                    break;
                case TAKE_PHOTO:
                    // The camera result carries no path, so the path stored earlier in
                    // mPhotoFilePath is used.
                    onPhotoSelected(mPhotoFilePath);
                    break;
                case FILE_FROM_GALLERY_BROWSER:
                    // The gallery returns the selected paths as an ordered set and a map from path
                    // to byte size.
                    handleGalleryFiles((LinkedHashSet<String>) data.getSerializableExtra("EXT_FILE_SET"),
                            (HashMap<String, Long>) data.getSerializableExtra("EXT_FILE_SET_SIZE"));
                    break;
                case FILE_FROM_ANOTHER_APP:
                    // Images shared from another app are parsed into attachments, and each one is
                    // passed to this fragment's photo callbacks.
                    handleAttachments(data, getActivity(), this);
                    break;
                case CROP_AVATAR:
                    handleCroppedAvatar(data.getStringExtra("extra_file_path"));
                    break;
                case INPUT_FIRST_NAME:
                case INPUT_LAST_NAME:
                    handleNameInput(requestCode, data);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Only the first path in the set is used; for the LinkedHashSet from the gallery, that is the
     * first one inserted. A content URI is opened as a stream with its size from the map, and
     * anything else is opened as a file path. For example, a content URI with no entry in the size
     * map leads to onPhotoSelectedAt(path, 0).
     */
    private void handleGalleryFiles(HashSet<String> filesSet, HashMap<String, Long> filesSetSize) {
        FragmentActivity owner = getActivity();
        if (owner != null && filesSet != null && filesSet.size() > 0) {
            String path = filesSet.iterator().next();
            if (TextUtils.isEmpty(path)) {
                return;
            }
            if (UriChecker.isContentUri(owner, path)) {
                Long size = filesSetSize != null ? filesSetSize.get(path) : null;
                onPhotoSelectedAt(path, size != null ? size : 0);
            } else {
                onPhotoSelected(path);
            }
        }
    }

    private void handleCroppedAvatar(String filePath) {
        // A null or empty path from the crop screen shows the generic avatar failure instead of
        // starting an upload.
        if (!TextUtils.isEmpty(filePath)) {
            sendAvatar(filePath);
        } else {
            AbstractErrorReporter.from(getContext()).newMessage().message(R.string.avatar_operation_fail).target(this).show();
        }
    }

    private void handleNameInput(RequestCode requestCode, Intent data) {
        String login = data.getStringExtra("arg_login");
        String name = data.getStringExtra("arg_name");
        String prevName = data.getStringExtra("arg_prev_name");
        // With no network, nothing is stored or sent and an error message is shown.
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            AbstractErrorReporter.from(getContext())
                    .newMessage()
                    .message(R.string.changing_name_operation_fail)
                    .target(this)
                    .show();
            return;
        }
        switch (requestCode) {
            case INPUT_FIRST_NAME:
                // The new first name is stored locally first; onNameChangeError restores the
                // previous value if the server rejects the change.
                saveAccountName(login, "account_key_first_name", name);
                updateLastName(login, name, prevName);
                break;
            case INPUT_LAST_NAME:
                // Same order for the last name: store it, then send it with the stored first name.
                saveAccountName(login, "account_key_last_name", name);
                updateFirstName(login, name, prevName);
                break;
            default:
                break;
        }
        // The list is refreshed at once, before the server answers.
        refreshAccountsList();
    }

    /**
     * Static so that other callers can reuse it with their own PhotoActionInterface. An attachment
     * with a non-empty content URI is opened by URI with its size; otherwise a non-empty file path
     * is opened by path; an entry with neither is skipped. A null parse result gives an empty
     * list, so nothing happens. Each qualifying attachment starts its own crop.
     */
    public static void handleAttachments(Intent intent, Context context, PhotoActionInterface actionInterface) {
        NewMailParameters newMailParameters = IntentProcessorFactory.create(context).process(intent);
        List<MailAttacheEntry> mailAttachments = newMailParameters == null ? new ArrayList<MailAttacheEntry>() : newMailParameters.getAttachments();
        for (MailAttacheEntry entry : mailAttachments) {
            if (!TextUtils.isEmpty(entry.getUri()) && UriChecker.isContentUri(context, entry.getUri())) {
                actionInterface.onPhotoSelectedAt(entry.getUri(), entry.getFileSizeInBytes());
            } else {
                if (!TextUtils.isEmpty(entry.getFilePath())) {
                    actionInterface.onPhotoSelected(entry.getFilePath());
                }
            }
        }
    }

    @Override
    public void onPhotoSelected(String path) {
        startCrop(new FileInputStreamWrapper(path));
    }

    @Override
    public void onPhotoSelectedAt(String uri, long fileSizeInBytes) {
        startCrop(new UriInputStreamWrapper(uri, fileSizeInBytes));
    }

    /**
     * Goes through the access processor so CropAvatarEvent's PIN check runs before the crop screen
     * opens.
     */
    private void startCrop(InputStreamWrapper inputStreamWrapper) {
        getAccessProcessor().process(new CropAvatarEvent(this, inputStreamWrapper));
    }

    void sendAvatar(String filePath) {
        log.d("sendAvatar");
        // With no network, a message is shown and nothing is uploaded.
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            AbstractErrorReporter.from(getContext()).newMessage().message(R.string.send_avatar_restore_inet).target(this).show();
            return;
        }
        // mProfile must already be set by onAvatarSourceSelected or restored from saved state,
        // because its login selects the account to update.
        getAccessProcessor().process(new ChangeAvatarEvent(this, mProfile.getLogin(), filePath));
    }

    // Sends the new first name together with the stored, unchanged last name.
    private void updateLastName(String login, String newFirstName, String prevFirstName) {
        String lastName = getAccountName(login, "account_key_last_name");
        dispatchNameChange(login, newFirstName, prevFirstName, lastName, lastName);
    }

    // Sends the new last name together with the stored, unchanged first name.
    private void updateFirstName(String login, String newLastName, String prevLastName) {
        String firstName = getAccountName(login, "account_key_first_name");
        dispatchNameChange(login, firstName, firstName, newLastName, prevLastName);
    }

    /**
     * Builds the AccountInfo and sends it through ChangeNameEvent. Each caller passes the
     * untouched field as both its current and its previous value, so only the edited field can
     * look changed. Example: first name edited from "Ann" to "Anna" with stored last name "Lee"
     * gives first=Anna, prevFirst=Ann, last=Lee, prevLast=Lee.
     */
    private void dispatchNameChange(String login, String firstName, String prevFirstName, String lastName, String prevLastName) {
        AccountInfo info = new AccountInfo();
        info.setLogin(login);
        info.setFirstName(firstName);
        info.setLastName(lastName);
        info.setPrevFirstName(prevFirstName);
        info.setPrevLastName(prevLastName);

        getAccessProcessor().process(new ChangeNameEvent(this, info));
    }

    /**
     * Refreshes the list, then sends analytics only when a field actually differs from its
     * previous value.
     */
    private void onNameChanged(AccountInfo account) {
        refreshAccountsList();
        ChangeNameEvaluator evaluator = new ChangeNameEvaluator();
        String action = evaluator.evaluate(account);
        if (!evaluator.isUnchanged()) {
            MailAppDependencies.analytics(getContext()).settingsNameAvatarAction(action);
        }
    }

    /**
     * Names the first change it finds. The first name is checked before the last name, so when
     * both differ only "FirstNameChanged" is returned. A null new value counts as no change for
     * that field. isUnchanged reflects only the most recent evaluate call.
     */
    static class ChangeNameEvaluator {

        private boolean unchanged;

        public String evaluate(AccountInfo account) {
            // Reset on each call so that a reused evaluator does not keep a true value from an
            // earlier call.
            unchanged = false;
            if (account.getFirstName() != null && !account.getFirstName().equals(account.getPrevFirstName())) {
                return "FirstNameChanged";
            }
            if (account.getLastName() != null && !account.getLastName().equals(account.getPrevLastName())) {
                return "LastNameChanged";
            }

            unchanged = true;
            return "";
        }

        public boolean isUnchanged() {
            return unchanged;
        }
    }

    private void onNameChangeError(AccountInfo info, String errorType, String domain) {
        // Roll back the locally stored names
        if (info.getFirstName() != null) {
            // The untouched field carries equal current and previous values, so writing it back
            // leaves it as it was.
            saveAccountName(info.getLogin(), "account_key_first_name", info.getPrevFirstName());
        }
        if (info.getLastName() != null) {
            saveAccountName(info.getLogin(), "account_key_last_name", info.getPrevLastName());
        }
        // The message is shown only while the fragment is added; analytics below are recorded in
        // either case.
        if (isAdded()) {
            AppReporter.from(getContext()).newMessage().message(R.string.network_error).asError().target(this).show();
        }
        MailAppDependencies.analytics(getContext()).settingsNameAvatarError(errorType, domain);
    }

    private void saveAccountName(String login, String key, String name) {
        // The account is built from the login and a fixed account type; getAccountName uses the
        // same pair, so both reach the same account entry.
        Account acc = new Account(login, "com.my.mail");
        mAccountManager.setUserData(acc, key, name);
    }

    private String getAccountName(String login, String key) {
        Account acc = new Account(login, "com.my.mail");
        return mAccountManager.getUserData(acc, key);
    }


    private void onAvatarSourceSelected(ChoosePhotoActions item, MailboxProfile profile) {
        // Stored before the event runs so the crop and upload that follow use this profile.
        mProfile = profile;
        getAccessProcessor().process(
                new AvatarSourceSelectedEvent(this, item));
    }

    /**
     * Used by the avatar error paths; the name-change path uses getDomainOf, because a name change
     * never sets mProfile.
     */
    private String getDomain() {
        return DomainUtils.extractDomain(mProfile.getLogin());
    }

    private String getDomainOf(AccountInfo info) {
        return DomainUtils.extractDomain(info.getLogin());
    }

    private void requestUserData() {
        // Called from onCreate.
        getAccessProcessor().process(new RefreshUserDataEvent(this));
    }

    /**
     * Does nothing when no dialog is shown. Setting the field to null makes later updateProgress
     * calls do nothing.
     */
    protected void dismissProgress() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    private void showProgress(CharSequence title, final Cancelable cancelable) {
        if (mProgressDialog != null) {
            dismissProgress();
        }
        // The button listener cancels the upload through the Cancelable returned by changeAvatar.
        mProgressDialog = new FileSendingProgressDialog(getActivity(), title.toString(), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                cancelable.cancel();
            }
        });
        mProgressDialog.show();
    }

    /**
     * Progress and max are narrowed to int for the dialog; calls are ignored when no dialog is
     * shown.
     */
    private void updateProgress(long progress, long max) {
        if (mProgressDialog != null) {
            mProgressDialog.setMax((int) max);
            mProgressDialog.setProgress((int) progress);
        }
    }

    private void onAvatarChanged() {
        dismissProgress();
        refreshAccountsList();
        MailAppDependencies.analytics(getContext()).settingsNameAvatarAction("AvatarChanged");
    }

    /**
     * Uses the error's own message resource, and reports the enum name and mProfile's domain to
     * analytics.
     */
    private void showAvatarError(ChangeAvatarError t) {
        AppReporter.from(getContext()).newMessage().message(t.getResId()).target(this).show();
        MailAppDependencies.analytics(getContext()).settingsNameAvatarError(t.name(), getDomain());
    }

    private void showAvatarOperationFailed(String errorType) {
        AbstractErrorReporter.from(getContext()).newMessage().message(R.string.avatar_operation_fail).target(this).show();
        MailAppDependencies.analytics(getContext()).settingsNameAvatarError(errorType, getDomain());
    }

    /**
     * Differs from showAvatarOperationFailed only in the timeout message text.
     */
    private void showAvatarTimeout(String errorType) {
        AbstractErrorReporter.from(getContext()).newMessage().message(R.string.avatar_operation_timeout).target(this).show();
        MailAppDependencies.analytics(getContext()).settingsNameAvatarError(errorType, getDomain());
    }
}
