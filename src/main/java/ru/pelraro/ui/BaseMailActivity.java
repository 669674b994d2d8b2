/*
 * Base screen for the mail app that builds an access pipeline (CompositeAccessProcessor,
 * InteractorAccessor, BaseViewImpl, AccessPresenter) in onCreate and sends lifecycle, permission,
 * PIN, folder-password and sign-in results into the presenter. The pipeline is built before
 * super.onCreate so it already exists when saved fragments are restored. Checks run through the
 * SimpleAccessor on resume and when the screen comes on top. Launches from notifications are read
 * from the Intent; they clear the matching notification and select the profile and folder. The
 * activity also opens messages, in the viewer or the editor, and keeps a pending SetAccountEvent
 * across recreation until a sign-in dialog result consumes it.
 */
package ru.pelraro.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.my.mail.R;

import java.io.Serializable;
import java.util.List;

import ru.pelraro.config.translations.DynamicStringsFactoryInstaller;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.interactor.InteractorFactoryCreator;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessibilityAction;
import ru.pelraro.logic.content.AccessibilityErrorDelegate;
import ru.pelraro.logic.content.AccessibilityErrorDelegateProvider;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.AuthDialogInvoker;
import ru.pelraro.logic.content.CompositeAccessProcessor;
import ru.pelraro.logic.content.EmptyCallHandler;
import ru.pelraro.logic.content.FragmentAccessEvent;
import ru.pelraro.logic.content.Permission;
import ru.pelraro.logic.content.SetAccountEvent;
import ru.pelraro.logic.content.SimpleAccessor;
import ru.pelraro.logic.content.impl.ActionBuilderImpl;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.header.HeaderInfo;
import ru.pelraro.logic.share.NewMailParameters;
import ru.pelraro.logic.sync.AppSettingsSync;
import ru.pelraro.mailapp.service.MailServiceImpl;
import ru.pelraro.march.interactor.InteractorObtainers;
import ru.pelraro.march.internal.storage.DependencyObtainer;
import ru.pelraro.march.internal.storage.DependencyStorageObtainer;
import ru.pelraro.pin.PinValidateActivity;
import ru.pelraro.portal.PortalManager;
import ru.pelraro.presenter.PresenterFactory;
import ru.pelraro.presenter.PresenterFactoryCreator;
import ru.pelraro.ui.base.AccessPresenter;
import ru.pelraro.ui.base.BaseErrorResolver;
import ru.pelraro.ui.base.BaseViewImpl;
import ru.pelraro.ui.dialogs.ResultReceiverDialog;
import ru.pelraro.ui.dialogs.UpdateCredentialsDialog;
import ru.pelraro.ui.fragments.InteractorAccessor;
import ru.pelraro.ui.fragments.mailbox.AbstractAccessFragment;
import ru.pelraro.ui.fragments.mailbox.AccessorHolder;
import ru.pelraro.ui.fragments.mailbox.MailViewFragment;
import ru.pelraro.ui.fragments.mailbox.SmartReplyFragmentParams;
import ru.pelraro.ui.fragments.utils.ActivityResumedUtil;
import ru.pelraro.ui.settings.ProtectionSettingsActivity;
import ru.pelraro.ui.writemail.WriteActivity;
import ru.pelraro.util.DarkThemeStateHandler;
import ru.pelraro.util.DaysOfUsageCounter;
import ru.pelraro.util.DetachableRegistryImpl;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.util.push.ClearNotificationParams;
import ru.pelraro.util.push.NotificationHandler;
import ru.pelraro.util.push.NotificationMeta;
import ru.pelraro.utils.Locator;
import ru.pelraro.utils.SdkUtils;
import ru.pelraro.utils.lifecycle.OnTopStateListener;

@LogConfig(logTag = "BaseMailActivity", logLevel = Level.D)
public class BaseMailActivity extends AnalyticActivity
		implements AccessibilityErrorDelegateProvider, AuthDialogInvoker, FolderPasswordDialogHost, BaseErrorResolver,
		ResultReceiverDialog.DialogResultReceiver, AccessorHolder, OnTopStateListener {

	private static final Log log = Log.getLog(BaseMailActivity.class);
	private CommonDataManager dataManager;
	private DarkThemeStateHandler darkThemeStateHandler;
	private BundleAnalyzer bundleAnalyzer;
	private BaseViewImpl viewImpl;
	private PortalManager portalManager;
	/**
	 * Pending account event: saved in the instance state, reattached on restore, and cleared once
	 * onSignInResult has handled a sign-in dialog result.
	 */
	private SetAccountEvent accountEvent;
	private PresenterFactory presenterFactory;
	/**
	 * Protected so subclasses can reach the presenter; it is assigned in onCreate before
	 * super.onCreate, so it is never null once the framework's onCreate has run.
	 */
	protected AccessPresenter accessPresenter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		log.d("onCreate " + this);
		// Dynamic strings are installed before the string-reading code below runs.
		DynamicStringsFactoryInstaller.installFramework(this);
		portalManager = Locator.locate(this, PortalManager.class);
		bundleAnalyzer = new BundleAnalyzer(this);
		dataManager = CommonDataManager.from(getApplicationContext());
		log.d("onCreate, saveInstanceState = " + savedInstanceState);
		// The creator supplies a new processor when the dependency storage needs one for this
		// activity; the same processor is shared by the view and the presenter.
		CompositeAccessProcessor accessProcessor = DependencyStorageObtainer.instance.obtain(this, CompositeAccessProcessor.class, new DependencyObtainer.Creator<CompositeAccessProcessor>() {
			@Override
			public CompositeAccessProcessor create() {
				return new CompositeAccessProcessor();
			}
		});
		viewImpl = new BaseViewImpl(this, accessProcessor, dataManager, this);
		// The interactor accessor is obtained the same way. It needs dataManager, so it must come
		// after CommonDataManager.from.
		InteractorAccessor interactorAccessor = DependencyStorageObtainer.instance.obtain(this, InteractorAccessor.class, new DependencyObtainer.Creator<InteractorAccessor>() {
			@Override
			public InteractorAccessor create() {
				return new InteractorAccessor(dataManager);
			}
		});
		accessPresenter = new AccessPresenter(accessProcessor, interactorAccessor, viewImpl);
		// getInteractorAccessor reads from accessPresenter, so this line depends on the presenter
		// being built on the line above.
		presenterFactory = PresenterFactoryCreator.create(this, InteractorFactoryCreator.create(this, InteractorObtainers.forActivity(this), getInteractorAccessor()));
		if (savedInstanceState != null) {
			// Restores the event stored under "set_account_event" by onSaveInstanceState and binds
			// it to this new instance; a missing key leaves accountEvent null.
			accountEvent = (SetAccountEvent) savedInstanceState.getSerializable("set_account_event");
			if (accountEvent != null) {
				accountEvent.onAttach(this);
			}
		} else {
			// Day-of-usage counting and account sync run only on a fresh start, not on recreation
			// from saved state.
			DaysOfUsageCounter.updateCounter(this);
			AppSettingsSync.getInstance(this)
					.syncAccounts(dataManager.getAccounts());
		}
		// The framework's onCreate runs after the presenter exists, because a FragmentActivity
		// restores saved fragments here.
		super.onCreate(savedInstanceState);
		darkThemeStateHandler = new DarkThemeStateHandler(this);

		if (savedInstanceState != null) {
			// Fragment visitors are accepted only after a restore and only after super.onCreate,
			// when the restored fragments are in place.
			accessPresenter.acceptFragmentVisitors();
		}
		if (isLaunchFromPush()) {
			// A launch from a notification clears that notification right away, before any access
			// checks.
			getCurrentLogin();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		onScreenShown();
	}

	protected void checkThemeChanged() {
		darkThemeStateHandler.recreateIfNeeded();
	}


	@Override
	protected void onResume() {
		super.onResume();
		// The theme check runs first because it may recreate the activity, which makes the rest of
		// resume moot.
		checkThemeChanged();
		log.d("onResume");
		accessPresenter.notifyHostStateChanged();
		updateSecureFlag(this);
		accessPresenter.onActivityResumed();
		// performAccess runs inside the accessor; if it throws AccessibilityException,
		// onAccessResumed is skipped for this resume.
		getSimpleAccessor().execute(new AccessibilityAction() {
			@Override
			public void access(AccessCallBackHolder holder) throws AccessibilityException {
				performAccess();
				onAccessResumed();
			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();
		accessPresenter.notifyHostStateChanged();
	}

	@Override
	protected void onStop() {
		super.onStop();
		log.d("onStop " + isFinishing() + " " + this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the presenter and detaches the account event so neither keeps a reference to
		// the destroyed instance.
		accessPresenter.release();
		if (accountEvent != null) {
			accountEvent.onDetach();
		}
		log.d("onDestroy " + this);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		log.d("onSaveInstanceState " + this);
		if (accountEvent != null) {
			// Only a non-null event is written; onCreate reads it back under the same key.
			outState.putSerializable("set_account_event", accountEvent);
		}
		super.onSaveInstanceState(outState);
		// The bundle is analysed after super has added the view and fragment state to it.
		bundleAnalyzer.analyzeBundle(outState);
	}

	@Override
	public int getAccessorId() {
		return getResources().getConfiguration().orientation;
	}

	@Override
	public SimpleAccessor getSimpleAccessor() {
		return accessPresenter.getAccessor();
	}

	@Override
	public InteractorAccessor getInteractorAccessor() {
		return accessPresenter.getInteractorAccessor();
	}

	public CommonDataManager getDataManager() {
		return dataManager;
	}

	protected PortalManager getPortalManager() {
		return portalManager;
	}

	/**
	 * Default check used by CheckAction; it throws AccessibilityException when PIN access is not
	 * satisfied. Subclasses may add checks.
	 */
	protected void runChecks() throws AccessibilityException {
		getDataManager().checkPinAccess();
	}

	protected void requestPermissions(List<Permission> permissions, RequestCode requestCode) {
		// Uses the platform Activity.requestPermissions with the request code's id;
		// requestAppPermissions goes through ActivityCompat instead.
		requestPermissions(Permission.permissionsToNames(this, permissions), requestCode.id());
	}

	/**
	 * Called from ChangeAccountAccessEvent after its checks pass. For a push intent it clears the
	 * notification, then selects the folder. An error push takes "profile_id" and "folder_id"
	 * (folder 0 when absent). Other pushes take the account and folder from the header info, and
	 * do nothing if there is none. The open-folder action needs a non-null "account" string;
	 * "folder_id" defaults to 0.
	 */
	protected void handleIntent() throws AccessibilityException {
		Intent intent = getIntent();
		if (isPushIntent(this, intent)) {
			getCurrentLogin();
			if (isReplyAction_error()) {
				openProfileFolder(intent.getStringExtra("profile_id"), intent.getLongExtra("folder_id", 0));
			} else {
				HeaderInfo headerInfo = getHeaderInfo();
				if (headerInfo != null) {
					openProfileFolder(headerInfo.getAccountName(), headerInfo.getFolderId());
				}
			}
		} else if (isOpenMessagesFolderAction(intent)) {
			Bundle extras = intent.getExtras();
			if (extras != null && extras.containsKey("account") && extras.getString("account") != null) {
				openProfileFolder(extras.getString("account"), extras.getLong("folder_id"));
			}
		}
	}

	private boolean isOpenMessagesFolderAction(Intent intent) {
		// True only when the action equals the action_open_messages_folder string; a null Intent
		// or action gives false.
		return intent != null && intent.getAction() != null && intent.getAction().equals(getString(R.string.action_open_messages_folder));
	}

	/**
	 * Throws AccessibilityException when no profile matches the login, leaving the current profile
	 * and folder untouched. Otherwise the profile is set before the folder id.
	 */
	protected void openProfileFolder(String profileId, long folderId) throws AccessibilityException {
		MailboxProfile profile = dataManager.findProfileByLogin(profileId);
		if (profile == null) {
			throw new AccessibilityException();
		}
		dataManager.setProfile(profile);
		dataManager.setCurrentFolderId(folderId);
	}

	protected final PresenterFactory getPresenterFactory() {
		return presenterFactory;
	}

	@Nullable
	private HeaderInfo getHeaderInfo() {
		return getIntent().getParcelableExtra("extra_mail_header_info");
	}

	/**
	 * FLAG_SECURE-style protection is on only when a PIN is enabled and screenshots are not
	 * allowed. For example, PIN on with screenshots off means secure; PIN off means not secure
	 * whatever the screenshot setting is.
	 */
	public static void updateSecureFlag(Activity activity) {
		SdkUtils.setSecure(
				activity,
				ProtectionSettingsActivity.isPinEnabled(activity) && !ProtectionSettingsActivity.isScreenshotAllowed(activity));
	}

	/**
	 * Clears the notification the Intent came from. An error push clears the error notification of
	 * "profile_id". A reply action (action_reply with a non-empty reply input) closes the
	 * smart-reply notification for that message. Any other launch clears the account's
	 * notification when header info exists.
	 */
	private void getCurrentLogin() {
		Intent intent = getIntent();
		if (isReplyAction_error()) {
			String profileId = intent.getStringExtra("profile_id");
			NotificationHandler.from(this).clearErrorNotification(profileId);
		} else if (isReplyAction()) {
			HeaderInfo headerInfo = getHeaderInfo();
			NotificationHandler.from(this).closeNotificationWithSmartReply(headerInfo.getAccountName(), headerInfo.getMailMessageId());
		} else {
			HeaderInfo headerInfo = getHeaderInfo();
			if (headerInfo != null) {
				NotificationHandler.from(this).clearNotification(new ClearNotificationParams.Builder(headerInfo.getAccountName()).build());
			}
		}
	}

	private boolean isReplyAction() {
		return getString(R.string.action_reply).equals(getIntent().getAction()) && isReplyInput(getIntent());
	}

	private boolean isReplyAction_error() {
		// An error push is marked only by the "error_push" extra being true; the action is not
		// checked.
		return getIntent().getBooleanExtra("error_push", false);
	}

	/**
	 * A new intent reached the running screen; what handleIntent reads is handled by the access
	 * event that follows. Screens that take more from the intent override this.
	 */
	protected void processIntent(Intent intent) {
	}

	/**
	 * Stores the event so it survives recreation and receives sign-in results. It then runs
	 * through the accessor with the event as its own callback.
	 */
	protected void attachAccountEvent(final SetAccountEvent event) {
		accountEvent = event;
		getSimpleAccessor().execute(event, event);
	}

	/**
	 * Asks the system for the permissions; the answer comes to onRequestPermissionsResult.
	 */
	protected void requestAppPermissions(List<Permission> permissions, RequestCode requestCode) {
		androidx.core.app.ActivityCompat.requestPermissions(this, Permission.permissionsToNames(this, permissions), requestCode.id());
	}

	protected boolean isLaunchFromPush() {
		return isPushIntent(this, getIntent());
	}

	protected boolean hasSmartReplies() {
		// Smart replies count as present if either the notification meta or the smart-reply params
		// report them. Missing extras count as false.
		NotificationMeta meta = (NotificationMeta) getIntent().getSerializableExtra("extra_notification_meta");
		boolean metaSmartReplies = meta != null && meta.getHasSmartReplies();
		SmartReplyFragmentParams params = getIntent().getParcelableExtra("extra_smart_reply_params");
		boolean paramsSmartReplies = params != null && params.hasSmartReply();
		return metaSmartReplies || paramsSmartReplies;
	}

	/**
	 * True for any of the three push actions, or when the "from_push" extra is true whatever the
	 * action is; a null Intent gives false.
	 */
	public static boolean isPushIntent(Context context, @Nullable Intent intent) {
		if (intent != null) {
			boolean showPush = context.getString(R.string.action_show_push_message).equals(intent.getAction());
			boolean showPushInFolder = context.getString(R.string.action_show_push_message_in_folder).equals(intent.getAction());
			boolean showThreadPush = context.getString(R.string.action_show_push_thread_message).equals(intent.getAction());
			return showPushInFolder || showPush || showThreadPush || intent.getBooleanExtra("from_push", false);
		}
		return false;
	}

	protected boolean isLaunchFromPushSmartReplyChoice() {
		Intent intent = getIntent();
		// Needs both a non-empty reply input and MailServiceImpl recognising the smart reply as
		// coming from a notification.
		return intent != null && isReplyInput(intent) && MailServiceImpl.isSmartReplyFromNotification(intent);
	}

	protected boolean hasStageSmartReply() {
		Intent intent = getIntent();
		if (intent == null) {
			return false;
		}
		// The meta path counts only when the Intent carries meta; either the meta or the params
		// can make this true.
		boolean metaSmartReplies = MailServiceImpl.hasMeta(intent) && MailServiceImpl.hasStageSmartReply(intent);
		SmartReplyFragmentParams params = intent.getParcelableExtra("extra_smart_reply_params");
		boolean paramsSmartReplies = params != null && params.hasStageSmartReply();
		return metaSmartReplies || paramsSmartReplies;
	}

	protected boolean isDefaultSmartReply() {
		Intent intent = getIntent();
		if (intent == null) {
			return false;
		}
		boolean metaSmartReplies = MailServiceImpl.hasMeta(intent) && MailServiceImpl.extractIsDefaultSmartReply(intent);
		SmartReplyFragmentParams params = intent.getParcelableExtra("extra_smart_reply_params");
		boolean paramsSmartReplies = params != null && params.isDefaultSmartReply();
		return metaSmartReplies || paramsSmartReplies;
	}

	public static boolean isReplyInput(Intent intent) {
		// Non-empty reply text is what marks an Intent as a reply; null and "" both give false.
		return !TextUtils.isEmpty(MailServiceImpl.getReplyInput(intent));
	}

	@Override
	public void finish() {
		log.d("finish() ");
		super.finish();
		// Zero animation ids turn off the closing transition for every screen built on this class.
		overrideTransitionNone();
	}

	protected void overrideTransitionNone() {
		overridePendingTransition(0, 0);
	}

	protected void replaceFragment(int containerId, Fragment fragment) {
		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
		fragmentTransaction.replace(containerId, fragment);
		fragmentTransaction.commit();
	}

	@Override
	public void reset() {
		accessPresenter.clearAccessState();
	}

	@Override
	public void onBackPressed() {
		// The back handling is given to ActivityResumedUtil as an action instead of running
		// directly.
		ActivityResumedUtil.from(this)
				.withAction(new Runnable() {
					@Override
					public void run() {
						handleBackPressed();
					}
				}).execute();
	}

	/**
	 * Gives the deferred runnable a way to reach the framework back handling, since onBackPressed
	 * itself is overridden here.
	 */
	private void handleBackPressed() {
		super.onBackPressed();
	}

	public void refreshViews() {
		viewImpl.refresh();
	}

	@Override
	protected void onRequestResult(RequestCode requestCode, int resultCode, Intent data) {
		// PIN and base-permission results go to the presenter; for permissions, only RESULT_OK
		// counts as granted. Every other code falls through to the parent.
		switch (requestCode) {
			case VALIDATE_PIN:
				accessPresenter.onPinActivityResult(resultCode);
				break;
			case GET_BASE_PERMISSIONS:
				accessPresenter.onPermissionResult(resultCode == Activity.RESULT_OK);
				break;
			default:
				super.onRequestResult(requestCode, resultCode, data);
		}
	}

	@TargetApi(23)
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Access counts as granted if at least one permission was granted. For example, {GRANTED,
		// DENIED} gives true, and an empty array gives false.
		boolean granted = false;
		for (int grantResult : grantResults) {
			if (grantResult == PackageManager.PERMISSION_GRANTED)
				granted = true;
		}
		setAccessGranted(granted);
	}

	@Override
	public void onFolderLoginDenied() {
		accessPresenter.onFolderLoginDenied();
	}

	@Override
	public void onFolderLoginCompleted(MailBoxFolder mailBoxFolder) {
		accessPresenter.onFolderLoginCompleted(mailBoxFolder);
	}

	public void onFolderSelected(MailBoxFolder mailBoxFolder) {
		accessPresenter.onFolderRefreshed(mailBoxFolder);
	}

	public void setAccessGranted(boolean granted) {
		accessPresenter.onPermissionResult(granted);
	}

	@Override
	public void onFolderLoginCancelled(MailBoxFolder folder) {
	}

	/**
	 * Looks up by tag through the view implementation rather than the fragment manager directly.
	 */
	public Fragment findFragmentByTag3(String tag) {
		return viewImpl.findFragmentByTag2(tag);
	}

	public void addFragment(Fragment fragment, String tag) {
		viewImpl.addFragment(fragment, tag);
	}

	public boolean openHeaderInfo(HeaderInfo headerInfo, HeaderInfoState headerInfoState) {
		return startMailView(headerInfo, null, headerInfoState);
	}

	public boolean openMessageEvent(MailViewFragment.GetMessageEvent messageEvent, HeaderInfoState headerInfoState) {
		return startMailView(messageEvent.getHeaderInfo(), messageEvent, headerInfoState);
	}

	/**
	 * Returns false when the message is opened in the editor and true when the read-mail screen is
	 * started.
	 */
	private boolean startMailView(HeaderInfo headerInfo, MailViewFragment.GetMessageEvent messageEvent, HeaderInfoState infoState) {
		// Messages from this folder are opened in the editor instead of the viewer
		if (headerInfo.getFolderId() == 500001L) {
			// Opens the message as a draft through WriteActivity, passing the header in
			// NewMailParameters under "extra_new_mail_params".
			startActivity(WriteActivity.createIntent(this, R.string.action_draft)
					.addCategory(Intent.CATEGORY_DEFAULT)
					.putExtra("extra_new_mail_params", (Serializable) new NewMailParameters.Builder().withHeaderInfo(headerInfo).build()));
			return false;
		} else {
			Intent viewActivityIntent = getViewIntent(headerInfo);
			if (messageEvent != null)
				viewActivityIntent.putExtras(buildEventExtras(messageEvent));
			// The header state travels under "current_header_state" whether or not an event is
			// attached.
			viewActivityIntent.putExtra("current_header_state", infoState);
			startReadMail(viewActivityIntent);
			return true;
		}
	}

	private Intent getViewIntent(HeaderInfo headerInfo) {
		return headerInfo.getViewActivityIntent(this);
	}

	private Bundle buildEventExtras(MailViewFragment.GetMessageEvent messageEvent) {
		// Runs the event through the accessor and detaches it from this activity. It is then
		// stored in the detachable registry, and only the registry key goes in the Intent. For
		// example, key 7 is written as the string "7" under "extra_mail_view_transition".
		getSimpleAccessor().execute(messageEvent, messageEvent);
		messageEvent.onDetach();
		Bundle bundle = new Bundle();
		bundle.putString("extra_mail_view_transition", String.valueOf(((Integer) DetachableRegistryImpl.getRegistry(this).store(messageEvent)).intValue()));
		return bundle;
	}

	private void startReadMail(Intent intent) {
		// Started with READ_MAIL so its result comes back under that code; the fade-in replaces
		// the default opening transition.
		startForResult(intent, RequestCode.READ_MAIL);
		overridePendingTransition(R.anim.fade_in, R.anim.stub_anim);
	}

	@Override
	public void showAuthDialog(MailboxProfile mailboxProfile) {
		UpdateCredentialsDialog updateCredentialsDialog = UpdateCredentialsDialog.newInstance(this, mailboxProfile);
		updateCredentialsDialog.setRequestCode(RequestCode.SIGN_IN_DIALOG);
		// commitAllowingStateLoss lets the dialog be added even after the activity state has been
		// saved, instead of throwing.
		getSupportFragmentManager().beginTransaction().add(updateCredentialsDialog, "SignIn").commitAllowingStateLoss();
	}

	@Override
	public void onSignInResult(RequestCode requestCode, int resultCode, Intent data) {
		// Results from other codes, or with no pending event, are ignored. After handling, the
		// event is cleared so it is consumed once and is no longer saved.
		if (requestCode == RequestCode.SIGN_IN_DIALOG && accountEvent != null) {
			if (resultCode == Activity.RESULT_OK) {
				handleSignInAction((UpdateCredentialsDialog.UpdateCredentialsActions) data.getSerializableExtra("extra_item_click_action"));
			} else {
				accountEvent.onCancelButtonClick();
			}
			accountEvent = null;
		}
	}

	private void handleSignInAction(UpdateCredentialsDialog.UpdateCredentialsActions action) {
		// Anything other than SIGN_IN or DISCONNECT is treated as cancel.
		switch (action) {
			case SIGN_IN:
				accountEvent.onSignInButtonClick();
				break;
			case DISCONNECT:
				accountEvent.onDisconnectButtonClick();
				break;
			default:
				accountEvent.onCancelButtonClick();
				break;
		}
	}

	@Override
	public void onPermissionsRequired(List<Permission> failedPermissions) {
		log.d("---------- startRequestPermissions() activity= " + this);
		// The failed permissions go to VitalPermissionsActivity; its answer returns as
		// GET_BASE_PERMISSIONS and is passed to the presenter in onRequestResult.
		Intent intent = new Intent(this, VitalPermissionsActivity.class);
		intent.putExtra("extra_permissions", (Serializable) failedPermissions);
		startForResult(intent, RequestCode.GET_BASE_PERMISSIONS);
	}

	public boolean isAttachedTo(Activity activity) {
		return viewImpl.isAttachedTo(activity);
	}

	@Override
	public void onTop() {
		// Coming back on top reruns runChecks through the accessor before notifying the presenter
		// of the host state.
		getSimpleAccessor().execute(new CheckAction());
		accessPresenter.notifyHostStateChanged();
	}

	@Override
	public void onNotTop() {
	}

	@Override
	public Resources getResources() {
		// Resources come from the application context, not from this activity's own context;
		// getAccessorId reads the orientation from them.
		return getApplicationContext().getResources();
	}

	public boolean isViewAlive() {
		return viewImpl.isAlive();
	}

	@Override
	public boolean isAccessorAvailable() {
		// Reports availability from whether the presenter has pending folder-access events.
		return accessPresenter.hasPendingFolderAccessEvents();
	}

	@Override
	public void onAccessDenied() {
	}

	protected void resetAccess() {
		accessPresenter.cancelFolderAccess();
	}

	/**
	 * The access checks the screen needs each time it comes back to the front. They run through
	 * the accessor on resume; once they pass, onAccessResumed is told.
	 */
	protected void performAccess() throws AccessibilityException {
	}

	/**
	 * Hook called after performAccess succeeds on resume; empty by default.
	 */
	public void onAccessResumed() {
	}

	@Override
	public AccessibilityErrorDelegate getAccessibilityErrorDelegate() {
		return accessPresenter.getAccessibilityDelegate();
	}

	@Override
	public FragmentManager getSupportFragmentManager() {
		return super.getSupportFragmentManager();
	}

	@Override
	public void onFolderAccessRequired(MailBoxFolder folder) {
		// A folder that needs access is handled the same as a selected folder: the presenter is
		// told it was refreshed.
		onFolderSelected(folder);
	}

	@Override
	public void onPinRequired() {
		// Uses the VALIDATE_PIN code, which onRequestResult passes to the presenter as a PIN
		// result.
		startActivityForResult(new Intent(this, PinValidateActivity.class), RequestCode.VALIDATE_PIN.id());
	}

	public FragmentActivity asFragmentActivity() {
		return this;
	}

	/**
	 * Inner (non-static) so it calls the enclosing activity's runChecks, including any subclass
	 * override.
	 */
	protected class CheckAction implements AccessibilityAction {
		@Override
		public void access(AccessCallBackHolder accessCallBackHolder) throws AccessibilityException {
			runChecks();
		}
	}

	/**
	 * Access event for an account change from a fragment. It performs the standard checks, then
	 * makes the owning fragment's activity re-read its launch Intent through handleIntent.
	 */
	public static class ChangeAccountAccessEvent extends FragmentAccessEvent<AbstractAccessFragment, EmptyCallHandler> {

		private static final long serialVersionUID = 7203419412310358565L;

		public ChangeAccountAccessEvent(AbstractAccessFragment fragment) {
			super(fragment);
		}

		@Override
		public void access(AccessCallBackHolder accessCallBackHolder) throws AccessibilityException {
			// If the checks or handleIntent throw AccessibilityException, onEventComplete is not
			// reached. The owning fragment's activity must be a BaseMailActivity for the cast to
			// succeed.
			new ActionBuilderImpl<>(getOwnerOrThrow().getContext(), getDataManagerOrThrow())
					.withAccessCallBack(accessCallBackHolder)
					.performChecks();
			((BaseMailActivity) getOwnerOrThrow().getActivity()).handleIntent();
			onEventComplete();
		}

		@Override
		protected EmptyCallHandler getCallHandler(AbstractAccessFragment callbackHandler) {
			// A new empty handler is returned on each call; this event has nothing to deliver back
			// to the fragment.
			return new EmptyCallHandler();
		}
	}
}
