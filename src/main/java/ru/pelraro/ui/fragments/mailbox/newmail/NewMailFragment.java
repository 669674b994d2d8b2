/*
 * Runs the compose screen for a new letter: recipient fields, subject, body with an emoji and
 * sticker panel, an attachments strip, schedule-send controls and a sender chooser. User actions
 * become access events passed to the access processor, which check permissions, validate input and
 * persist the letter, then call back to show errors or finish. Sending and draft saving both pass
 * a money check, an attachment-count check and an image-scaling step first. One AttachmentsEditor
 * holds attachment state, and its change listener refreshes the list, upload types and schedule
 * availability. Recipients, attachments, photo path, send date and sender go through the
 * instance-state bundle.
 */
package ru.pelraro.ui.fragments.mailbox.newmail;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Layout;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.my.mail.R;
import com.nobu_games.android.view.web.MailMessageContainer;

import github.ankushsachdeva.emojicon.EmojiEditText;
import github.ankushsachdeva.emojicon.EmojiTabChangeListener;
import github.ankushsachdeva.emojicon.EmojiconPopupDelegate;
import github.ankushsachdeva.emojicon.EmojiconsPopup;
import github.ankushsachdeva.emojicon.OnStickerInsertedListener;
import github.ankushsachdeva.emojicon.Sticker;
import github.ankushsachdeva.emojicon.StickersReplacer;
import github.ankushsachdeva.emojicon.TabType;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.Predicate;

import ru.pelraro.analytics.LogEvaluator;
import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.attachments.AddAttachmentsPresenter;
import ru.pelraro.auth.BaseToolbarActivity;
import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.config.translations.TextSetterCompat;
import ru.pelraro.data.contact.ContactsProvider;
import ru.pelraro.data.entities.Alias;
import ru.pelraro.data.entities.ArrayAdapterEntityMapper;
import ru.pelraro.data.entities.AttachMoney;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.data.entities.SendMessagePersistParamsImpl;
import ru.pelraro.logic.addressbook.ExcludableEmailAdapter;
import ru.pelraro.logic.cmd.CalcImageAttachSizes;
import ru.pelraro.logic.cmd.attachments.ProgressData;
import ru.pelraro.logic.cmd.sendmessage.SendMessageReason;
import ru.pelraro.logic.cmd.sendmessage.SendMessageType;
import ru.pelraro.logic.content.AccessCallBack;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.AttachmentHelper;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.EmptyCallHandler;
import ru.pelraro.logic.content.FragmentAccessEvent;
import ru.pelraro.logic.content.MailAttacheEntry;
import ru.pelraro.logic.content.MailAttacheEntryLocalFile;
import ru.pelraro.logic.content.MailAttacheMoney;
import ru.pelraro.logic.content.MailFeature;
import ru.pelraro.logic.content.MailItemTransactionCategory;
import ru.pelraro.logic.content.MessageContentEntityImpl;
import ru.pelraro.logic.content.Permission;
import ru.pelraro.logic.content.ProgressDetachable;
import ru.pelraro.logic.content.SendMessageParams;
import ru.pelraro.logic.content.UploadType;
import ru.pelraro.logic.content.impl.ActionBuilderImpl;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.converter.MoneyToViewModelConverter;
import ru.pelraro.logic.sendmessage.SendMailService;
import ru.pelraro.logic.share.impl.AttachEntryFactory;
import ru.pelraro.mailbox.cmd.Cancelable;
import ru.pelraro.mailbox.cmd.OnCommandCompleted;
import ru.pelraro.registration.validator.UserDataValidator;
import ru.pelraro.ui.CancelMoneyTransactionDialog;
import ru.pelraro.ui.OnBackPressedCallback;
import ru.pelraro.ui.RequestCode;
import ru.pelraro.ui.addressbook.AddressBookActivity;
import ru.pelraro.ui.addressbook.PermissionedAddressbookAutoCompleteAdapter;
import ru.pelraro.ui.datepicker.DateTimePickerDialog;
import ru.pelraro.ui.dialogs.AlertResultReceiverDialog;
import ru.pelraro.ui.dialogs.ArraySelectionDialog;
import ru.pelraro.ui.dialogs.ProgressDialogFragment;
import ru.pelraro.ui.dialogs.ScaleImageAttachesDialog;
import ru.pelraro.ui.dialogs.ScaleImageAttachesProgressDialog;
import ru.pelraro.ui.fragments.AbstractWebViewHandlerFragment;
import ru.pelraro.ui.fragments.AttachMoneyViewModel;
import ru.pelraro.ui.fragments.ShowCounter;
import ru.pelraro.ui.fragments.ShowCounters;
import ru.pelraro.ui.fragments.adapter.AccountChooserSpinnerAdapter;
import ru.pelraro.ui.fragments.adapter.AttachLocation;
import ru.pelraro.ui.fragments.adapter.AttachableEntity;
import ru.pelraro.ui.fragments.adapter.AttachmentsEditAdapter;
import ru.pelraro.ui.fragments.adapter.AttachmentsEditor;
import ru.pelraro.ui.fragments.adapter.AttachmentsInReadMailDecorator;
import ru.pelraro.ui.fragments.adapter.BaseAttachmentsAdapter;
import ru.pelraro.ui.fragments.mailbox.PerformanceMonitor;
import ru.pelraro.ui.fragments.mailbox.SimpleAnimation;
import ru.pelraro.ui.fragments.mailbox.WriteExternalStoragePermissionCheckEvent;
import ru.pelraro.ui.fragments.mailbox.newmail.clipboard.NewMailClipboardDelegate;
import ru.pelraro.ui.fragments.mailbox.newmail.filepicker.AnimatedViewSwitcher;
import ru.pelraro.ui.fragments.mailbox.newmail.filepicker.FilePickerFragment;
import ru.pelraro.ui.fragments.settings.AccountAvatarAndNameFragment;
import ru.pelraro.ui.fragments.settings.BaseSettingsActivity;
import ru.pelraro.ui.fragments.settings.GetPhotoFromCamera;
import ru.pelraro.ui.fragments.settings.PhotoActionInterface;
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarConfiguration;
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarManager;
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarManagerResolver;
import ru.pelraro.ui.snackbar.MailSnackbarUpdaterImpl;
import ru.pelraro.uikit.dialog.AlertDialog;
import ru.pelraro.uikit.snackbar.SnackbarParams;
import ru.pelraro.uikit.snackbar.SnackbarUpdater;
import ru.pelraro.uikit.snackbar.SnackbarUpdaterImpl;
import ru.pelraro.uikit.view.ErrorTextView;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.util.reporter.AbstractErrorReporter;
import ru.pelraro.util.reporter.AppReporter;
import ru.pelraro.utils.CastUtils;
import ru.pelraro.utils.ContextResourceProvider;
import ru.pelraro.utils.Locator;
import ru.pelraro.utils.SdkUtils;
import ru.pelraro.utils.rfc822.Rfc822Token;
import ru.pelraro.utils.rfc822.Rfc822Tokenizer;
import ru.pelraro.view.letterview.EditableLetterView;

@LogConfig(logLevel = Level.D, logTag = "NewMailFragment")
public class NewMailFragment extends AbstractWebViewHandlerFragment
		implements AddAttachmentsPresenter.View, OnBackPressedCallback, DateTimePickerDialog.DateTimePickerObserver,
        CompoundLetterView.OnTextChangedListener, NewMailClipboardDelegate.ClipboardSuggestsCallback, PhotoActionInterface, SnackbarUpdater {
	private static final Log log = Log.getLog(NewMailFragment.class);

	/**
	 * Opens the camera to attach a photo. On runtime-permission systems, when camera access is not
	 * granted and cannot be requested any more, it only shows a toast with the permission
	 * description. Otherwise it asks the data manager to check the camera permission
	 * (runtime-permission systems only) and launches the camera. In both branches the event
	 * completes right after, and onCancelled answers true.
	 */
	private static class GetPhotoAccessEvent extends FragmentAccessEvent<NewMailFragment, EmptyCallHandler> {
		protected GetPhotoAccessEvent(NewMailFragment newMailFragment) {
			super(newMailFragment);
		}

		@Override
		public void access(AccessCallBackHolder holder) throws AccessibilityException {
			if (SdkUtils.hasRuntimePermissions() && !Permission.CAMERA.isGranted(getOwnerOrThrow().getContext())
					&& Permission.CAMERA.cannotBeRequested(getOwnerOrThrow().getActivity())) {
				Toast.makeText(getOwnerOrThrow().getContext(), Permission.CAMERA.getDescription(), Toast.LENGTH_SHORT).show();
			} else {
				if (SdkUtils.hasRuntimePermissions()) {
					getDataManagerOrThrow().checkPermissions(new Permission[]{Permission.CAMERA});
				}
				launchCamera();
			}
			onEventComplete();
		}

		@Override
		protected EmptyCallHandler getCallHandler(NewMailFragment newMailFragment) {
			return new EmptyCallHandler();
		}

        private void launchCamera() throws AccessibilityException {
            GetPhotoFromCamera photoFromCamera = createPhotoFromCamera();
            // The fragment is passed as both arguments; the camera analytics event is logged right
            // after the request.
            photoFromCamera.getPhoto(getOwnerOrThrow(), getOwnerOrThrow());
			MailAppDependencies.analytics(getAppContextOrThrow()).editMessageAttachActionCamera();
        }

        private GetPhotoFromCamera createPhotoFromCamera() throws AccessibilityException {
            // Whether the device has a front camera is read from the application context and
            // handed to the camera helper.
            boolean canOpenFrontCamera = AccountAvatarAndNameFragment.hasFrontCamera(getAppContextOrThrow());
            return new GetPhotoFromCamera(canOpenFrontCamera);
        }

		@Override
		public boolean onCancelled() {
			return true;
		}
	}

	/**
	 * Fills the fragment's alias list. When the SENDER_ALIASES feature is off it skips the data
	 * manager and handles an EmptyResultCallback instead, so the listener still gets an empty list
	 * and setAliasList runs either way.
	 */
	private static class LoadAliasesEvent extends FragmentAccessEvent<NewMailFragment, DataManager.LoadAliasesListener> {

		LoadAliasesEvent(NewMailFragment fragment) {
			super(fragment);
		}

		@Override
		public void access(AccessCallBackHolder holder) throws AccessibilityException {
			DataManager dataManager = getDataManagerOrThrow();
			if (dataManager.isFeatureEnabled(MailFeature.SENDER_ALIASES, new Context[]{getAppContext()})) {
				dataManager.loadAliases(this);
			} else {
				handle(new EmptyResultCallback());
			}
		}

		@Override
		protected DataManager.LoadAliasesListener getCallHandler(final NewMailFragment owner) {
			// Holds the owner given by the access framework and forwards the loaded aliases to
			// setAliasList.
			return new DataManager.LoadAliasesListener() {
				@Override
				public void onAliasesLoaded(List<Alias> aliases) {
					owner.setAliasList(aliases);
				}
			};
		}

		/**
		 * Delivers an empty alias list to the listener it is called with; call casts its argument,
		 * so it must receive a DataManager.LoadAliasesListener.
		 */
		private static class EmptyResultCallback implements DataManager.Call {

			@Override
			public void call(Object o) {
				notifyEmptyAliases((DataManager.LoadAliasesListener) o);
			}

			public void notifyEmptyAliases(DataManager.LoadAliasesListener listener) {
				listener.onAliasesLoaded(Collections.emptyList());
			}
		}
	}

	/**
	 * Runs the data manager's accessibility check and completes at once; onResume processes one of
	 * these every time the fragment resumes.
	 */
	private static final class CheckAccessEvent extends FragmentAccessEvent<NewMailFragment, EmptyCallHandler> {
		protected CheckAccessEvent(NewMailFragment fragment) {
			super(fragment);
		}

		@Override
		public void access(AccessCallBackHolder holder) throws AccessibilityException {
			getDataManagerOrThrow().checkAccessibility();
			onEventComplete();
		}

		@Override
		protected EmptyCallHandler getCallHandler(NewMailFragment fragment) {
			return new EmptyCallHandler();
		}
	}

	protected EditText subjectField;
	protected EmojiEditText bodyField;
	protected CompoundLetterView toField;
	protected CompoundLetterView copyField;
	protected CompoundLetterView blindCopyField;
	protected CompoundLetterView copyBlindCopyField;
	protected Spinner accountSpinner;
	protected ToolbarManager toolbarManager;
	protected AccountChooserSpinnerAdapter accountAdapter;
	protected CommonDataManager dataManager;
	protected String defaultBody;
	protected NewMailSenderDelegate senderDelegate;
	private ErrorTextView attachCountLabel;
	private RelativeLayout rootLayout;
	private BaseAttachmentsAdapter attachmentsAdapter;
	private ScaleImageAttachesProgressDialog scaleProgressDialog;
	/**
	 * Sticker pack named by the launching intent; read only on a fresh start and cleared by
	 * applyStickerPack once the pack has been opened.
	 */
	private String stickerPackName;
	/**
	 * Photo path reported by onPhotoSelected and attached when the TAKE_PHOTO result arrives; it
	 * is written to and read from the saved state, so it survives activity recreation.
	 */
	private String newPhotoFilePath;
	private RecyclerView attachmentsGallery;
	private boolean firstLaunch = true;
	/**
	 * Aliases of all accounts from LoadAliasesEvent; setAliasList replaces the contents and
	 * getAliasesForSender filters them per sender. Any entry makes hasMultipleSenders true.
	 */
	protected final List<Alias> aliases = new ArrayList<>();
	private final EmojiconPopupDelegate emojiPopupDelegate = new EmojiconPopupDelegate();
	private AnimatedViewSwitcher emojiViewSwitcher;
	private ImageButton emojiToggleButton;
	private NewMailConfiguration configuration;
	/**
	 * Recipient autocomplete adapters currently installed in the fields. updateRecipientAdapter
	 * swaps a field's old adapter for the new one here, so a contact picked from the address book
	 * can be excluded from every field's suggestions.
	 */
	private List<ExcludableEmailAdapter> excludableAdapters = new ArrayList<>();
	/**
	 * Set at the end of onCreateViewImpl; onResume and onDestroyView skip their view work while it
	 * is false.
	 */
	private boolean viewCreated = false;
	private MailMessageContainer mailMessageContainer;
	private ShowCounter showCounter;
	private AttachmentsEditor attachmentsEditor;
	/**
	 * True from the moment a letter is handed to persistMessage until the persist callback reports
	 * back; sendOrConfirm ignores taps while it is set.
	 */
	private boolean sendInProgress = false;
	private AddAttachmentsPresenter attachmentsPresenter;
	private NewMailClipboardDelegate clipboardDelegate;
	/**
	 * The too-many-attachments dialog on screen, if any; dismissDialog closes and clears it before
	 * a new one is built and when the view is destroyed.
	 */
	private AlertDialog alertDialog;
	/**
	 * Moves focus to the view named by the current view's nextFocusDownId. The focus request is
	 * posted to the view, so it runs on a later pass of the message queue instead of inside the
	 * key handling. Nothing happens when no next id is set or the view is not found.
	 */
	private EditableLetterView.OnNextKeyListener onNextKeyListener = new EditableLetterView.OnNextKeyListener() {
		@Override
		public void onNextKey(final View v) {
			final int id = v.getNextFocusDownId();
			if (id != View.NO_ID) {
				final View next = getView().findViewById(id);
				if (next != null) {
					next.post(new Runnable() {
						@Override
						public void run() {
							next.requestFocus();
						}
					});
				}
			}
		}
	};
	private LinearLayout scheduleLayout;
	private TextView scheduleTimeLabel;
	private View scheduleButton;
	/**
	 * Time chosen for scheduled sending, or null to send now; it counts only while
	 * scheduleAvailable is true (see isScheduled).
	 */
	private Date sendDate;
	/**
	 * Start time offered to the date picker. bucketScheduleDelay compares it with the chosen time
	 * and reports "default" when both fall in the same minute.
	 */
	private long selectedTime;
	/**
	 * Whether scheduled sending is allowed for the current sender and attachments;
	 * updateScheduleState recomputes it and drops sendDate when the value flips.
	 */
	private boolean scheduleAvailable;
	private SnackbarUpdaterImpl snackbarUpdater;

    /**
     * Each icon listener opens the address book with its own field's request code, so
     * onRequestResult can put the picked contact back into the same field.
     */
    private CompoundLetterView.IconClickListener toIconClickListener = new CompoundLetterView.IconClickListener() {
        @Override
        public void onIconClick() {
            openAddressBook(RequestCode.SELECT_ADDRESS_FOR_TO_FIELD);
        }
    };

    private CompoundLetterView.IconClickListener ccIconClickListener = new CompoundLetterView.IconClickListener() {
        @Override
        public void onIconClick() {
            openAddressBook(RequestCode.SELECT_ADDRESS_FOR_CC_FIELD);
        }
    };

    private CompoundLetterView.IconClickListener bccIconClickListener = new CompoundLetterView.IconClickListener() {
        @Override
        public void onIconClick() {
            openAddressBook(RequestCode.SELECT_ADDRESS_FOR_BCC_FIELD);
        }
    };

    private CompoundLetterView.IconClickListener ccBccIconClickListener = new CompoundLetterView.IconClickListener() {
        @Override
        public void onIconClick() {
            openAddressBook(RequestCode.SELECT_ADDRESS_FOR_CC_BCC_FIELD);
        }
    };

    /**
     * The address-book intent carries the displayed sender only when shouldFilterAddressBook
     * allows it; otherwise the plain intent is used. The result comes back through onRequestResult
     * under the same request code.
     */
    private void openAddressBook(RequestCode requestCode) {
        String senderEmail;
        Intent intent;

        if (shouldFilterAddressBook(requestCode)) {
            senderEmail = senderDelegate.getDisplayedSender();
            intent = AddressBookActivity.createIntentWithEmail(getActivity(), senderEmail);
        } else {
            intent = AddressBookActivity.createIntent((Context) getActivity());
        }

        startActivityForResult(intent, requestCode);
    }

    /**
     * Filtering applies only when a sender is displayed and that exact address is not already a
     * bubble in the target field. Example: if the sender already sits in To, opening the book from
     * To gives the plain intent, while opening it from Cc still passes the sender.
     */
    private boolean shouldFilterAddressBook(RequestCode requestCode) {
        String senderEmail = senderDelegate.getDisplayedSender();

        if (TextUtils.isEmpty(senderEmail)) {
            return false;
        }

        switch (requestCode) {
            case SELECT_ADDRESS_FOR_TO_FIELD:
                return !containsAddress(toField, senderEmail);
            case SELECT_ADDRESS_FOR_CC_FIELD:
                return !containsAddress(copyField, senderEmail);
            case SELECT_ADDRESS_FOR_BCC_FIELD:
                return !containsAddress(blindCopyField, senderEmail);
            case SELECT_ADDRESS_FOR_CC_BCC_FIELD:
                return !containsAddress(copyBlindCopyField, senderEmail);
            default:
                return false;
        }
    }

    /**
     * Compares each token's address with the given one by exact, case-sensitive string equality.
     */
    private boolean containsAddress(CompoundLetterView view, String address) {
        for (Rfc822Token token : view.getTokens()) {
            if (TextUtils.equals(token.getAddress(), address)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Every add or remove in the editor re-runs refreshAttachments, which updates the list,
     * labels, size error state and schedule availability.
     */
    private final AttachmentsEditor.OnAttachChangedListener attachChangedListener = new AttachmentsEditor.OnAttachChangedListener() {
        @Override
        public void onAttachChanged() {
            refreshAttachments();
        }
    };

	/**
	 * Keeps the cursor line of the body visible inside the scroll container as text changes.
	 */
	private TextWatcher bodyTextWatcher = new WebviewRelayoutTextWatcher();

    /**
     * Counts both file attachments and attached money.
     */
    private boolean hasAnyAttachments() {
        return hasAttachments() || !getMoneyAttachments().isEmpty();
    }

    /**
     * The count label gets files plus money. Example: 2 files and 1 money item give a count of 3,
     * with the file entries passed along. The gallery, its label and the divider are shown only
     * when anything is attached. The money warning is updated last, because it may hide the same
     * divider again.
     */
    private void updateAttachmentsVisibility() {
		final int visibility = hasAnyAttachments() ? View.VISIBLE : View.GONE;
        List<MailAttacheEntry> entries = new ArrayList<MailAttacheEntry>(attachmentsEditor.getAttachments());
        if (hasAnyAttachments()) {
            attachCountLabel.setText(AttachmentHelper.getAttachmentsCountLabel(getActivity(), entries.size() + getMoneyAttachments().size(), entries));
        }
		attachmentsGallery.setVisibility(visibility);
		rootLayout.findViewById(R.id.attachments_label).setVisibility(visibility);
		rootLayout.findViewById(R.id.gray_line_divider3).setVisibility(visibility);
        updateMoneyWarning();
	}

	/**
	 * When money is attached, the warning shows the transaction notice, the attachment divider
	 * becomes INVISIBLE (it still takes space) and the notice divider is removed. Without money
	 * only the warning itself is hidden.
	 */
	private void updateMoneyWarning() {
        boolean hasMoney = attachmentsEditor.hasMoney();
        int visibility = hasMoney ? View.VISIBLE : View.GONE;
        rootLayout.findViewById(R.id.money_warning).setVisibility(visibility);
        if (hasMoney) {
            rootLayout.findViewById(R.id.gray_line_divider3).setVisibility(View.INVISIBLE);
            rootLayout.findViewById(R.id.notice_warning_divider).setVisibility(View.GONE);
            TextSetterCompat.setTextCompat((TextView) rootLayout.findViewById(R.id.warning_message), R.string.transaction_notice_text);
        }
    }

	/**
	 * Sets up the data manager, the sender delegate (restored from saved state when present), the
	 * options menu and a contact sync before any view exists. Schedule availability is computed
	 * here, before the attachments editor exists; getMoneyAttachments then returns an empty list,
	 * so only the feature flag decides.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dataManager = CommonDataManager.from(getActivity());
		String login = getSenderLogin();
		log.d("EmptyLogin edit fragment has login: " + login);
		senderDelegate = new NewMailSenderDelegate(this, login);
		if (savedInstanceState != null) {
			senderDelegate.restoreState(savedInstanceState);
		}
		setHasOptionsMenu(true);
		syncContacts();
		// If the feature lookup throws IllegalArgumentException, the screen shows a generic error
		// toast and finishes its activity. Only when no activity is attached does it fall back to
		// scheduling being unavailable.
		try {
			scheduleAvailable = isScheduleFeatureEnabled();
		} catch (IllegalArgumentException e) {
			FragmentActivity activity = getActivity();
			if (activity != null) {
				Toast.makeText(activity, R.string.error, Toast.LENGTH_SHORT).show();
				activity.finish();
			} else {
				scheduleAvailable = false;
			}
		}
        attachmentsPresenter = createAttachmentsPresenter().create(this);
	}

	/**
	 * Builds the presenter that adds files to the letter, from the screen's presenter factory.
	 */
	protected AttachmentsPresenterCreator createAttachmentsPresenter() {
		return new AttachmentsPresenterCreator(getPresenterFactory());
	}

	/**
	 * Turns the presenter factory into an AddAttachmentsPresenter bound to a view.
	 * createAttachmentsPresenter is protected, so a subclass can supply a different creator.
	 */
	protected static class AttachmentsPresenterCreator {

		private final ru.pelraro.presenter.PresenterFactory presenterFactory;

		AttachmentsPresenterCreator(ru.pelraro.presenter.PresenterFactory presenterFactory) {
			this.presenterFactory = presenterFactory;
		}

		public AddAttachmentsPresenter create(AddAttachmentsPresenter.View view) {
			return presenterFactory.createAddAttachmentsPresenter(view);
		}
	}


	/**
	 * Both conditions must hold: the SCHEDULE_SEND feature for the current sender login, and no
	 * attached money. Example: attaching money makes this false, and updateScheduleState then
	 * clears any chosen send date.
	 */
	protected boolean isScheduleFeatureEnabled() {
		return dataManager.isFeatureEnabled(senderDelegate.getLogin(), MailFeature.SCHEDULE_SEND, new Context[]{getContext()})
				&& getMoneyAttachments().isEmpty();
	}

	/**
	 * Cloud-stock decides later whether size limits apply and whether large files are marked for
	 * cloud upload; it is checked per current sender login, so switching senders can change the
	 * result.
	 */
	protected boolean isCloudStockFeatureEnabled() {
		return dataManager.isFeatureEnabled(senderDelegate.getLogin(), MailFeature.CLOUD_STOCK, new Context[]{getContext()});
	}

	/**
	 * Returns null when the mailbox context has no profile yet.
	 */
	protected String getSenderLogin() {
		MailboxProfile profile = dataManager.getMailboxContext().getProfile();
        return profile == null ? null : profile.getLogin();
	}

	/**
	 * Finds a scale-progress dialog that survived recreation by its fragment tag, so
	 * isScaleProgressShown keeps blocking a second scaling run.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		FragmentActivity activity = getActivity();
		FragmentManager fragmentManager = activity.getSupportFragmentManager();
		scaleProgressDialog = (ScaleImageAttachesProgressDialog) fragmentManager.findFragmentByTag("scale_progress_dialog");
	}

	private void syncContacts() {
		dataManager.requestManualSync(ContactsProvider.CONTACTS_AUTHORITY);
	}

	/**
	 * With a view present it refreshes the title when accounts changed, restores the recents label
	 * from the subject, makes a new show counter and rebuilds every recipient adapter. That
	 * rebuild picks up permission or sender changes made while paused. The accessibility check
	 * runs on every resume, view or not.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (viewCreated) {
			refreshTitleIfNeeded();
			updateTaskDescription(subjectField.getText());
			showCounter = ShowCounters.create(getActivity());
			refreshRecipientAdapters();
		}
		getAccessProcessor().process(new CheckAccessEvent(this));
	}

	@Override
	public View onCreateViewImpl(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		setSoftInputModeForCompose();
		// The configuration must exist before getLayoutResId, which reads its layout id to inflate
		// the header.
		configuration = new NewMailConfigurationFactory().createConfiguration();

		View header = inflater.inflate(getLayoutResId(), container, false);

		rootLayout = (RelativeLayout) inflater.inflate(R.layout.new_mail_fragment, container, false);
		mailMessageContainer = (MailMessageContainer) rootLayout.findViewById(R.id.mailbox_mailmessage_content_view);
		mailMessageContainer.setHeader(header);
		mailMessageContainer.getWebView().setVisibility(View.GONE);

		setupHeader();
		toolbarManager = CastUtils.cast(getActivity(), ToolbarManagerResolver.class).getToolbarManager();
		int accountSpinnerLayout = toolbarManager.getConfiguration().getAccountSpinnerDropdownLayout();
		accountAdapter = new AccountChooserSpinnerAdapter(getActivity(), accountSpinnerLayout);
		setupToolbar();

		// The clipboard delegate is created before the recipient fields, because their focus
		// listeners call clipboardDelegate.onPause.
		initClipboardDelegate(savedInstanceState);

		ViewGroup coordinatorLayout = (ViewGroup) rootLayout.findViewById(R.id.coordinator_layout);
		snackbarUpdater = new MailSnackbarUpdaterImpl(coordinatorLayout, inflater, getContext());
		toField = (CompoundLetterView) rootLayout.findViewById(R.id.to);
		setupRecipientField(toField, toIconClickListener, true);
		copyField = (CompoundLetterView) rootLayout.findViewById(R.id.copy);
		setupRecipientField(copyField, ccIconClickListener, true);
		blindCopyField = (CompoundLetterView) rootLayout.findViewById(R.id.blind_copy);
		setupRecipientField(blindCopyField, bccIconClickListener, true);
		copyBlindCopyField = (CompoundLetterView) rootLayout.findViewById(R.id.copy_blind_copy);
		setupRecipientField(copyBlindCopyField, ccBccIconClickListener, false);
		// Attachments and schedule views must be set up before restoreState, which fills the
		// attachments adapter and calls updateScheduleViews.
		setupAttachments();

		setupScheduleViews();

		subjectField = (EditText) rootLayout.findViewById(R.id.subject);
		rootLayout.findViewById(R.id.subject_label).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				subjectField.requestFocus();
			}
		});
		// With one sender and no aliases the action bar shows a plain title, so the subject
		// mirrors into it; with several senders the bar holds the account spinner instead.
		if (!hasMultipleSenders()) {
			TitleMirror titleMirror = new TitleMirror();
			subjectField.addTextChangedListener(titleMirror);
			subjectField.setOnFocusChangeListener(titleMirror);
		}
		bodyField = (EmojiEditText) rootLayout.findViewById(R.id.mailbox_create_new_body);
		bodyField.a(new EmojiImageLoaderAdapter(getContext()));
		bodyField.addTextChangedListener(bodyTextWatcher);
        bodyField.setFilters(new InputFilter[]{new SmileLoggingTextFilter()});
		// The body starts with the signature block; isEmptyMessage treats a body still equal to it
		// as empty.
		defaultBody = getDefaultBody();
		bodyField.setText(defaultBody);

		// Under touch exploration, focusing the body records the cursor. A following
		// selection-change event with no text change in between puts the cursor back, clamped to
		// the last character. Example: cursor 10 in a 5-character body is restored to 4.
		if (isAccessibilityTouchExplorationEnabled()) {
			bodyField.setAccessibilityDelegate(new View.AccessibilityDelegate() {
				private boolean focusLost = true;
				private int cursorPosition = -1;

				@Override
				public void onPopulateAccessibilityEvent(View host, AccessibilityEvent event) {
					if (event.getEventType() == AccessibilityEvent.TYPE_VIEW_FOCUSED) {
						focusLost = false;
						cursorPosition = bodyField.getSelectionStart();
					} else if (event.getEventType() == AccessibilityEvent.TYPE_VIEW_TEXT_CHANGED) {
						focusLost = true;
					} else if (event.getEventType() == AccessibilityEvent.TYPE_VIEW_TEXT_SELECTION_CHANGED && !focusLost) {
						focusLost = true;
						if (bodyField.length() > 0 && cursorPosition >= 0) {
							bodyField.setSelection(Math.min(cursorPosition, bodyField.length() - 1));
						}
					}
					super.onPopulateAccessibilityEvent(host, event);
				}
			});
		}

		if (rootLayout.findViewById(R.id.scrollview) != null) {
			// The listener returns false, so touches are never consumed and the scroll view keeps
			// its own handling.
			rootLayout.findViewById(R.id.scrollview).setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					return false;
				}
			});
		}

		rootLayout.findViewById(R.id.add_attach_btn).setOnClickListener(new AddAttachClickListener());
		restoreState(savedInstanceState);
		viewCreated = true;

        // A fresh compose screen starts with focus in To; after recreation the restored focus is
        // left alone.
        if (savedInstanceState == null) {
            toField.requestFocus();
		}

		// When the window regains focus, clipboard suggestions restart. They are stopped again at
		// once if the body has focus, which matches BodyInputFocusListener.
		rootLayout.getViewTreeObserver().addOnWindowFocusChangeListener(new ViewTreeObserver.OnWindowFocusChangeListener() {
			@Override
			public void onWindowFocusChanged(boolean hasFocus) {
				if (hasFocus) {
					clipboardDelegate.onStart();
					if (bodyField.hasFocus()) {
						clipboardDelegate.onStop();
					}
				}
			}
		});

		// Aliases load after the view is built, because setAliasList updates the account adapter
		// and the action bar title.
		getAccessProcessor().process(new LoadAliasesEvent(this));
		return rootLayout;
	}

	/**
	 * True only with a context, an accessibility manager that is enabled, and touch exploration
	 * on.
	 */
	private boolean isAccessibilityTouchExplorationEnabled() {
		Context context = getContext();
		if (context == null) {
			return false;
		}
		AccessibilityManager manager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
		return manager != null && manager.isEnabled() && manager.isTouchExplorationEnabled();
	}

	/**
	 * The adapter starts null; the real suggestion adapter is installed in onResume by
	 * refreshRecipientAdapters. Fields with the address-book icon get a focus listener that shows
	 * the icon only while focused, which is why the icon is first hidden.
	 */
	private void setupRecipientField(CompoundLetterView recipientField, CompoundLetterView.IconClickListener iconClickListener, boolean showIcon) {
		recipientField.setAdapter((ListAdapter) null);
		recipientField.setIconClickListener(iconClickListener);
        recipientField.setOnNextKeyListener(onNextKeyListener);
        recipientField.setOnTextChangedListener(this);
        recipientField.setIconVisible(showIcon);
        if (showIcon) {
            attachFocusListener(recipientField);
        }
	}

	/**
	 * The body focus listener and the emoji views are attached here, after onCreateViewImpl has
	 * found bodyField.
	 */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		bodyField.setOnFocusChangeListener(new BodyInputFocusListener());
		setupEmojiViews(CastUtils.cast(view, ViewGroup.class));
	}

	@Override
	public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
		updateEmojiPanelVisibility();
	}

	/**
	 * The switcher starts on child 1 or 0 according to the delegate's e() result, with animation
	 * off. The delegate is then given its listeners, the body field, tab indicator, image loader,
	 * sticker provider and container. A pending sticker pack focuses the body before the panel's
	 * visibility is set.
	 */
	private void setupEmojiViews(ViewGroup container) {
		emojiToggleButton = (ImageButton) container.findViewById(R.id.toggle_btn);
		emojiToggleButton.setImageResource(R.drawable.ic_keyboard_smile_composite);
		emojiToggleButton.setOnClickListener(new EmojiconKbdToggleListener());
		emojiViewSwitcher = (AnimatedViewSwitcher) container.findViewById(R.id.toggleEmoji);
		emojiViewSwitcher.showChild(emojiPopupDelegate.e() ? 1 : 0);
		emojiViewSwitcher.setAnimationEnabled(false);

		emojiPopupDelegate.a(new StickerInsertedListener());
		emojiPopupDelegate.a(new KeyboardListener());
		emojiPopupDelegate.a(new EmojiKbdAdditionalPaddingListener());
		emojiPopupDelegate.a(new EmojiconShowListener());
		emojiPopupDelegate.a(bodyField);
		emojiPopupDelegate.a(new EmojiTabsIndicator((ViewGroup) container.findViewById(R.id.emoji_panel)));
		emojiPopupDelegate.a(new EmojiImageLoaderAdapter(getContext()));
		emojiPopupDelegate.a(new ConfigurationStickersProvider(getContext()));
		emojiPopupDelegate.a(container);
		focusBodyForStickers();
		updateEmojiPanelVisibility();
	}

	@Override
	public void onTextChanged(CompoundLetterView view) {
		// avoid clipping suggest dropdown in webview. scroll to bottom
		mailMessageContainer.scrollTo(0, (int) view.getY() + view.getInputOffset());

		// ensure we have space for all suggestions
		updateDropDownHeight(view);
	}

	/**
	 * Visible space below the input is the editor height minus the input's bottom measured from
	 * the content top. Example: editor 1200 px, input bottom 400 px below the top, list height 300
	 * px: 800 > 300, so the dropdown wraps its content. With 250 px left it is fixed at 300 px.
	 * Nothing happens before the fragment has a view.
	 */
	private void updateDropDownHeight(CompoundLetterView letterView) {
		int[] coordinates = new int[2];
		if (getView() == null) {
			return;
		}
		getView().getLocationOnScreen(coordinates);
		int contentTop = coordinates[1];

		letterView.getLocationOnScreen(coordinates);
		int inputBottom = coordinates[1] + letterView.getHeight();

		int defaultHeight = getResources().getDimensionPixelOffset(R.dimen.list_height);
		int editorViewHeight = getView().getHeight();
		int editorVisibleHeight = editorViewHeight - (inputBottom - contentTop);
		int height = editorVisibleHeight > defaultHeight ? ViewGroup.LayoutParams.WRAP_CONTENT : defaultHeight;
		letterView.setDropDownHeight(height);
	}

	/**
	 * The emoji switcher is visible only while the body has focus; losing focus hides it and calls
	 * the delegate's d().
	 */
	private void updateEmojiPanelVisibility() {
		if (bodyField.hasFocus()) {
			emojiViewSwitcher.setVisibility(View.VISIBLE);
		} else {
			emojiViewSwitcher.setVisibility(View.GONE);
			emojiPopupDelegate.d();
		}
	}

	/**
	 * Logs a smile-insert analytics event when newly inserted text contains a match for the
	 * pattern. It never changes input: returning null keeps the change as typed. Deletions (empty
	 * source range) are not scanned.
	 */
	private class SmileLoggingTextFilter implements InputFilter {
        private final Pattern pattern = Pattern.compile("([\\u20a0-\\u32ff\\ud83c\\udc00-\\ud83d\\udeff\\udbb9\\udce5-\\udbb9\\udcee])");
        /**
         * One matcher is reused for every call and reset to an empty string afterwards, so it does
         * not keep the inserted text.
         */
        private final Matcher matcher = pattern.matcher("");
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            int length = end - start;
            if (length > 0) {
                matcher.reset(source);
                if (matcher.find()) {
                    MailAppDependencies.analytics(getContext()).smileInsertEvent();
                }
                matcher.reset("");
            }
            return null;
        }
    }

	/**
	 * The entries are copied into the editor, whose change listener refreshes the list before the
	 * gallery scrolls to its last item. Analytics receives the number of entries added in this
	 * call.
	 */
	@Override
	public void showAttachments(List<? extends MailAttacheEntry> entries) {
		attachmentsEditor.addAttachments(new ArrayList<MailAttacheEntry>(entries));
		scrollToLastAttachment();

		MailAppDependencies.analytics(getContext()).editMessageActionAddAttach(entries.size());
	}

	/**
	 * Child 1 of the switcher is shown when a() is called and child 0 when b() is called.
	 */
	private class EmojiconShowListener implements EmojiconPopupDelegate.PopupShownListener {
		@Override
		public void a() {
			emojiViewSwitcher.showChild(1);
		}

		@Override
		public void b() {
			emojiViewSwitcher.showChild(0);
		}
	}

	/**
	 * The padding value becomes the bottom padding of the window's decor view, leaving the other
	 * three sides as they are.
	 */
	private class EmojiKbdAdditionalPaddingListener implements EmojiconsPopup.AdditionalPaddingListener {
		@Override
		public void a(int padding) {
			View rootView = getActivity().getWindow().getDecorView();
			rootView.setPadding(rootView.getPaddingLeft(), rootView.getPaddingTop(), rootView.getPaddingRight(), padding);
		}
	}

	/**
	 * Multi-window mode exists only from API level N, so older systems and a detached fragment
	 * report false.
	 */
	private boolean isInMultiWindowMode() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && getActivity() != null && getActivity().isInMultiWindowMode();
	}

	private void hideKeyboard(View view) {
		InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * When the keyboard opens (the method with a height), the delegate's d() is called if e() is
	 * true, then any pending sticker pack is applied. When it closes, d() is called.
	 */
	private class KeyboardListener implements EmojiconsPopup.OnSoftKeyboardOpenCloseListener {
		@Override
		public void a(int height) {
			if(emojiPopupDelegate.e()) {
				emojiPopupDelegate.d();
			}
			applyStickerPack();
		}

		@Override
		public void a() {
			emojiPopupDelegate.d();
		}
	}

	/**
	 * Besides updating the emoji panel, gaining body focus stops clipboard suggestions.
	 */
	private class BodyInputFocusListener implements View.OnFocusChangeListener {
		@Override
		public void onFocusChange(View view, boolean hasFocus) {
			updateEmojiPanelVisibility();
			if (hasFocus) {
				clipboardDelegate.onStop();
			}
		}
	}

	protected int getLayoutResId() {
		return configuration.getLayoutId();
	}

    /**
     * Shows the address-book icon only while its field is focused, and pauses clipboard
     * suggestions when the field loses focus.
     */
    private class LetterViewOnFocusChangeListener implements View.OnFocusChangeListener {

        private CompoundLetterView view;
        public LetterViewOnFocusChangeListener(CompoundLetterView view) {
            this.view = view;
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            view.setIconVisible(hasFocus);
            if (!hasFocus) {
                clipboardDelegate.onPause();
            }
        }
    }

    public void attachFocusListener(CompoundLetterView view) {
        view.setIconVisible(false);
        view.setFocusListener(new LetterViewOnFocusChangeListener(view));
    }

    /**
     * While the subject is focused, every edit is copied into the action bar title and the recents
     * label. Focus changes switch the title between the subject and the sender (see updateTitle).
     */
    private class TitleMirror implements TextWatcher, View.OnFocusChangeListener {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence chars, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (subjectField.hasFocus()) {
                ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(s.toString());
                updateTaskDescription(s);
            }
        }

        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            updateTitle(hasFocus);
        }
    }

    /**
     * Focused shows the subject text; unfocused returns to the sender title from
     * updateActionBarTitle.
     */
    private void updateTitle(boolean hasFocus) {
        if (hasFocus) {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(subjectField.getText().toString());
        } else {
            updateActionBarTitle();
        }
    }

    /**
     * The menu layout comes from the toolbar configuration, so each toolbar style can ship its own
     * send menu.
     */
    @Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(toolbarManager.getConfiguration().getNewMailMenu(), menu);
		super.onCreateOptionsMenu(menu, inflater);
	}

	/**
	 * Send goes through sendOrConfirm and its checks; home leads to discard or the save-draft
	 * dialog.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.toolbar_action_send:
				sendOrConfirm();
				return true;
			case android.R.id.home:
				onHomePressed();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * The send icon shows the send-later form while a send date is set; updateScheduleViews
	 * invalidates the menu so this runs again after each change.
	 */
	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		ToolbarConfiguration configuration = toolbarManager.getConfiguration();
		menu.findItem(R.id.toolbar_action_send).setIcon(isScheduled() ? configuration.getSendLaterIcon() : configuration.getSendIcon());
	}

	private void setupHeader() {
		NewMailHeaderView header = (NewMailHeaderView) rootLayout.findViewById(R.id.header);
		configureHeader(header);
	}

	/**
	 * Tells the header which views are To, Cc, Bcc, the combined Cc/Bcc field and the divider
	 * before init. A subclass overriding this must still call init.
	 */
	protected void configureHeader(NewMailHeaderView header) {
		header.setToId(R.id.to);
		header.setCcId(R.id.copy);
		header.setBccId(R.id.blind_copy);
		header.setCcBccId(R.id.copy_blind_copy);
		header.setDividerId(R.id.gray_line_divider_4);
		header.init();
	}

	/**
	 * Skipped when a sender is known and the adapter holds as many accounts as the data manager.
	 * Otherwise the login is read again from the profile and the title rebuilt, for example after
	 * an account was added while paused.
	 */
	private void refreshTitleIfNeeded() {
		if (!TextUtils.isEmpty(getSenderEmail()) && dataManager.getAccounts().size() == accountAdapter.getAccountCount()) {
			return;
		}
		setSenderLogin(getSenderLogin());
		updateActionBarTitle();
	}

	private void setupToolbar() {
		toolbarManager.setUp();
		View shadowLine = rootLayout.findViewById(R.id.shadow_line);
		shadowLine.setVisibility(toolbarManager.getConfiguration().getShadowVisibility());
		updateActionBarTitle();
	}

	/**
	 * Does nothing until a sender email is known. With several accounts or any alias it hides the
	 * title and installs the account spinner; otherwise the title is the sender email.
	 */
	private void updateActionBarTitle() {
		String senderEmail = getSenderEmail();
		if (TextUtils.isEmpty(senderEmail)) {
			return;
		}
		ActionBar supportActionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (hasMultipleSenders()) {
            supportActionBar.setDisplayShowTitleEnabled(false);
            setupAccountSpinner(supportActionBar);
        } else {
            supportActionBar.setDisplayShowTitleEnabled(true);
            supportActionBar.setTitle(senderEmail);
        }
    }

	/**
	 * The spinner is selected at the displayed sender's position before its listener is set. The
	 * listener remembers that sender, so it can swap the bcc-to-self address when another sender
	 * is chosen. Tapping anywhere on the custom view opens the spinner.
	 */
	private void setupAccountSpinner(ActionBar supportActionBar) {
		int layout = toolbarManager.getConfiguration().getAccountsSpinnerLayout();
		View customView = LayoutInflater.from(getActivity()).inflate(layout, null);
		accountSpinner = (Spinner) customView.findViewById(R.id.spinner);
		accountSpinner.setAdapter(accountAdapter);
		String login = senderDelegate.getDisplayedSender();
		int position = accountAdapter.findPosition(login);
		accountSpinner.setSelection(position);
		accountSpinner.setOnItemSelectedListener(new SpinnerListener(login));
		accountSpinner.setOnTouchListener(new AccountsSpinnerTouchListener());
		supportActionBar.setCustomView(customView);
		supportActionBar.setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_CUSTOM);
		customView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				accountSpinner.performClick();
			}
		});
	}

    /**
     * Logs a sender-list analytics event on finger lift and returns false, so the spinner still
     * handles the touch.
     */
    private class AccountsSpinnerTouchListener implements View.OnTouchListener {
		@Override
		public boolean onTouch(View view, MotionEvent motionEvent) {
			if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
				MailAppDependencies.analytics(getContext()).choseSenderEmailActionList();
			}
			return false;
		}
	}

    /**
     * True with more than one account or with any loaded alias.
     */
    private boolean hasMultipleSenders() {
        return (dataManager.getAccounts().size() > 1) || !aliases.isEmpty();
    }

	/**
	 * The schedule row starts hidden and the schedule button shows only when scheduling is
	 * available. The time label is not focusable in touch mode, so the first tap fires its click.
	 */
	private void setupScheduleViews() {
		scheduleLayout = (LinearLayout) rootLayout.findViewById(R.id.schedule_layout);
		scheduleLayout.setVisibility(View.GONE);
		scheduleButton = rootLayout.findViewById(R.id.schedule_btn);
		scheduleButton.setVisibility(scheduleAvailable ? View.VISIBLE : View.GONE);
		scheduleButton.setOnClickListener(new SetScheduleClickListener());
		scheduleTimeLabel = (TextView) scheduleLayout.findViewById(R.id.schedule_time_label);
		scheduleTimeLabel.setFocusableInTouchMode(false);
		scheduleTimeLabel.setOnClickListener(new ChangeScheduleClickListener());
		((ImageButton) scheduleLayout.findViewById(R.id.cancel_schedule_btn)).setOnClickListener(new CloseScheduleClickListener());
	}

	/**
	 * Without scheduling both controls are hidden. Otherwise the date shows without year in the
	 * current year ("dd MMMM") and with year otherwise ("dd MMM yyyy"), followed by 24-hour or
	 * 12-hour time per the system setting. Periods are stripped from the date. Example: "05 March
	 * 14:30". Either way the options menu is invalidated so the send icon follows.
	 */
	private void updateScheduleViews() {
		if (!scheduleAvailable) {
			scheduleLayout.setVisibility(View.GONE);
			scheduleButton.setVisibility(View.GONE);
		} else {
			boolean scheduled = isScheduled();
			if (scheduled) {
				boolean differentYear = sendDate.getYear() != new Date().getYear();
				boolean is24HourFormat = DateFormat.is24HourFormat(getContext());
				java.text.DateFormat sendDateFormat = new SimpleDateFormat(differentYear ? "dd MMM yyyy" : "dd MMMM", Locale.getDefault());
				java.text.DateFormat sendTimeFormat = new SimpleDateFormat(is24HourFormat ? "HH:mm" : "h:mm a", Locale.getDefault());
				String send = sendDateFormat.format(sendDate).replace(".", "") + " " + sendTimeFormat.format(sendDate);
				scheduleTimeLabel.setText(send);
			}
			scheduleLayout.setVisibility(scheduled ? View.VISIBLE : View.GONE);
			scheduleButton.setVisibility(scheduled ? View.GONE : View.VISIBLE);
		}
		getActivity().invalidateOptionsMenu();
	}

	/**
	 * Creates a fresh editor and adapter, registers the change listener and hides the empty strip
	 * before attaching the horizontal list. restoreAttachmentsEditor may replace the editor later
	 * and must register the listener again.
	 */
	private void setupAttachments() {
		attachmentsGallery = (RecyclerView) rootLayout.findViewById(R.id.attachments_gallery);
		attachmentsEditor = new AttachmentsEditor();
		attachCountLabel = (ErrorTextView) rootLayout.findViewById(R.id.mailbox_attach_count_label);
		attachmentsAdapter = createAttachmentsAdapter();
		attachmentsEditor.setOnAttachChangedListener(attachChangedListener);
		updateAttachmentsVisibility();
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
		linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		attachmentsGallery.setItemAnimator(new SimpleAnimation());
		attachmentsGallery.addItemDecoration(new AttachmentsInReadMailDecorator(getActivity()));
		attachmentsGallery.setLayoutManager(linearLayoutManager);
		attachmentsGallery.setAdapter(attachmentsAdapter);
	}

	/**
	 * The adapter gets the sender email at creation; subclasses may supply another adapter.
	 */
	protected BaseAttachmentsAdapter createAttachmentsAdapter() {
		return new AttachmentsEditAdapter(getActivity(), new ArrayList<AttachableEntity>(), getSenderEmail(), deleteAttachmentCallback, AttachLocation.MAIL_WRITE);
	}

	/**
	 * Files are removed through the editor, whose listener refreshes the list. Money goes through
	 * cancelMoneyAttach, which may first ask for confirmation. The remove analytics action is
	 * logged in both cases.
	 */
	private BaseAttachmentsAdapter.DeleteAttachmentCallback deleteAttachmentCallback = new BaseAttachmentsAdapter.DeleteAttachmentCallback() {
		@Override
		public void deleteAttachment(int index) {
			AttachableEntity attachEntity = attachmentsAdapter.getAttachment(index);
			if (attachEntity instanceof MailAttacheEntry) {
				attachmentsEditor.removeAttachment((MailAttacheEntry) attachEntity);
			} else if (attachEntity instanceof MailAttacheMoney) {
				MailAttacheMoney attachMoney = (MailAttacheMoney) attachEntity;
				cancelMoneyAttach(attachMoney);
			}

			MailAppDependencies.analytics(getContext()).editMessageAction("RemoveAttach");
		}
	};

	/**
	 * After recreation, the cc/bcc visibility, all four recipient fields, photo path, attachments
	 * and send date are read back under the keys written by onSaveInstanceState. On a fresh start
	 * the own address is added to bcc and any photo or sticker action in the launching intent is
	 * handled.
	 */
	private void restoreState(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			boolean ccVisibility = savedInstanceState.getBoolean("cc_bcc_visible");
			((NewMailHeaderView) rootLayout.findViewById(R.id.header)).setCcBccVisible(ccVisibility);

			restoreRecipientField(savedInstanceState, "to", toField);
			restoreRecipientField(savedInstanceState, "cc", copyField);
			restoreRecipientField(savedInstanceState, "bcc", blindCopyField);
			restoreRecipientField(savedInstanceState, "cc_bcc", copyBlindCopyField);

			restorePhotoPath(savedInstanceState);
			restoreAttachmentsState(savedInstanceState);
			restoreSendDate(savedInstanceState);
		} else {
			addOwnAddressBubble();
			handlePhotoAction();
			handleStickerIntent();
		}
	}

	/**
	 * Each saved string is one token's text, so it is tokenized again and every address in it
	 * becomes a bubble.
	 */
	private void restoreRecipientField(Bundle savedInstanceState, String tokenKey, CompoundLetterView field) {
		List<String> tokenList = savedInstanceState.getStringArrayList(tokenKey);
		if (tokenList != null) {
			for (String token : tokenList) {
				addTokensToView(Rfc822Tokenizer.tokenize(token), field);
			}
		}
	}

	private void restorePhotoPath(Bundle savedInstanceState) {
		newPhotoFilePath = savedInstanceState.getString("new_photo_file_path");
	}

	/**
	 * Nothing is restored when the saved bundle has no attachments state.
	 */
	private void restoreAttachmentsState(Bundle savedInstanceState) {
		AttachmentsEditor.State state = (AttachmentsEditor.State) savedInstanceState.getSerializable("attachments_editor_state");
		if (state != null) {
			restoreAttachmentsEditor(state);
		}
	}

	/**
	 * A launching intent with the new-mail-photo action starts the camera flow at once.
	 */
	private void handlePhotoAction() {
		Intent intent = getActivity().getIntent();
		if (TextUtils.equals(intent.getAction(), getString(R.string.action_new_mail_photo))) {
			getAccessProcessor().process(new GetPhotoAccessEvent(this));
		}
	}

	/**
	 * A launching intent with the sticker action stores the pack name; the panel opens on it when
	 * the keyboard first opens.
	 */
	private void handleStickerIntent() {
		Intent intent = getActivity().getIntent();
		if (TextUtils.equals(intent.getAction(), getString(R.string.action_new_mail_with_sticker))) {
			stickerPackName = intent.getStringExtra("sticker-pack-name");
		}
	}

	/**
	 * The send date is restored only when it was saved, but the schedule views are updated either
	 * way so they match scheduleAvailable.
	 */
	private void restoreSendDate(Bundle savedInstanceState) {
		if (savedInstanceState.containsKey("send_date")) {
			sendDate = new Date(savedInstanceState.getLong("send_date"));
		}
		updateScheduleViews();
	}

	/**
	 * The new editor instance needs the change listener again. Upload types are recalculated
	 * before the adapter gets the local files and money; refreshAttachments then replaces that
	 * list with all attachments and money and updates the schedule state.
	 */
	protected void restoreAttachmentsEditor(AttachmentsEditor.State state) {
		attachmentsEditor = new AttachmentsEditor(state);
		attachmentsEditor.setOnAttachChangedListener(attachChangedListener);
        updateUploadTypes();
        ArrayList<MailAttacheEntry> entries = attachmentsEditor.getLocalAttachments();
        ArrayList<AttachableEntity> collection = new ArrayList<AttachableEntity>();
        collection.addAll(entries);
        collection.addAll(getMoneyAttachments());
        attachmentsAdapter.setAttachments(collection);
		refreshAttachments();
		updateScheduleState();
	}

    /**
     * Returns an empty list while the editor does not exist yet, which is the case during
     * onCreate.
     */
    protected Collection<MailAttacheMoney> getMoneyAttachments() {
        return attachmentsEditor != null ? MoneyToViewModelConverter.convertAll(attachmentsEditor.getMoney()) : Collections.<MailAttacheMoney>emptyList();
    }

    @Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Sets the transition animations used when this activity is paused.
		getActivity().overridePendingTransition(R.anim.activity_open_out, R.anim.activity_exit_out);
	}

	/**
	 * Only a change of availability matters. Example: attaching money makes scheduling
	 * unavailable, the chosen date is dropped and the views are hidden; removing the money shows
	 * the button again with no date set.
	 */
	private void updateScheduleState() {
		boolean wasAvailable = scheduleAvailable;
		scheduleAvailable = isScheduleFeatureEnabled();
		if (wasAvailable != scheduleAvailable) {
			sendDate = null;
			updateScheduleViews();
		}
	}

	/**
	 * Logs the pair before delegating; the result is null when src does not end with subst.
	 */
	protected String replaceSuffixWithLog(String src, String subst, String replacement) {
		log.d(subst + " > " + replacement);
		return replaceSuffix(src, subst, replacement);
	}

	/**
	 * Replaces subst only when its last occurrence ends src. Example: ("Hello--", "--", "!") gives
	 * index 5 = 7 − 2, so the result is "Hello!"; ("a--b", "--", "!") returns null.
	 */
	private static String replaceSuffix(String src, String subst, String replacement) {
		int i = src.lastIndexOf(subst);
		return i > -1 && i == src.length() - subst.length() ? src.substring(0, i) + replacement : null;
	}

	/**
	 * The first occurrence of subst must start the string or follow a newline, and must end the
	 * string or be followed by a space or newline. Example: "Hi\n-- sig" with "--" is found at 3
	 * after '\n' and followed by ' ', so it is replaced. "a--" fails because 'a' precedes it, and
	 * the result is null.
	 */
	protected static String replaceFirstAfterNewline(String src, String subst, String replacement) {
		int startPos = src.indexOf(subst);
		if (startPos == -1) {
			return null;
		}
		if (startPos > 0 && src.charAt(startPos - 1) != '\n') {
			return null;
		}
		int endPos = startPos + subst.length() - 1;
		if (endPos != src.length() - 1) {
			if (endPos >= src.length()) {
				return null;
			}
			char endChar = src.charAt(endPos + 1);
			if (endChar != ' ' && endChar != '\n') {
				return null;
			}
		}
		// Pattern.quote makes subst match literally, so regex characters in it are not
		// interpreted.
		return src.replaceFirst(Pattern.quote(subst), replacement);
	}

	/**
	 * Tokens without an address are skipped and addresses are trimmed before becoming bubbles; a
	 * null array adds nothing.
	 */
	protected void addTokensToView(Rfc822Token[] tokens, CompoundLetterView field) {
		if (tokens == null) {
			return;
		}
		for (Rfc822Token token : tokens) {
			if (token.getAddress() != null) {
				field.addBubble(new EmailBubble(token.getAddress().trim(), token.getName()));
			}
		}
	}

	/**
	 * With bcc-to-myself enabled, the profile login is added to both Bcc and the combined Cc/Bcc
	 * field. The SpinnerListener later swaps this address when the sender changes.
	 */
	private void addOwnAddressBubble() {
		MailboxProfile profile = dataManager.getMailboxContext().getProfile();
		if (profile != null) {
			Context context = getActivity();
			if (BaseSettingsActivity.isBccToMyselfEnabled(context)) {
				blindCopyField.addBubble(new EmailBubble(profile.getLogin()));
				copyBlindCopyField.addBubble(new EmailBubble(profile.getLogin()));
			}
		}
	}

	/**
	 * Order matters: upload types are fixed first, because the list, the size validation and the
	 * schedule state all read them.
	 */
	protected void refreshAttachments() {
		updateUploadTypes();
        List<AttachableEntity> attachmentsToDisplay = new ArrayList<AttachableEntity>();
        attachmentsToDisplay.addAll(attachmentsEditor.getAttachments());
        attachmentsToDisplay.addAll(getMoneyAttachments());
        attachmentsAdapter.setAttachments(attachmentsToDisplay);
		updateAttachmentsVisibility();
		boolean error = getAttachmentsSizeResult().isError();
		attachCountLabel.setErrorState(error);
		updateScheduleState();
	}

	private boolean hasAttachments() {
		return getAttachmentsCount() > 0;
	}

	/**
	 * The positive button sends anyway through the given listener; the negative button cancels.
	 * The message shows the limit of 100.
	 */
	private AlertDialog createTooManyAttachmentsDialog(DialogInterface.OnClickListener listener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(R.string.error)
				.setMessage(getString(R.string.new_letter_too_many_attachments, String.valueOf(100)))
				.setCancelable(true)
				.setPositiveButton(R.string.new_letter_send, listener)
				.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
		return builder.create();
	}

	private void dismissDialog() {
		if (alertDialog != null) {
			alertDialog.dismiss();
			alertDialog = null;
		}
	}

	/**
	 * With cloud-stock enabled the size check always passes. Otherwise local and remote attachment
	 * sizes are summed and validated together.
	 */
	private UserDataValidator.Result getAttachmentsSizeResult() {
		if (isCloudStockFeatureEnabled()) {
			return new UserDataValidator.OkResult();
		}
		long localFilesSize = attachmentsEditor.getTotalSize(attachmentsEditor.getLocalAttachments());
		long cloudFilesSize = attachmentsEditor.getTotalSize(attachmentsEditor.getRemoteAttachments());
		return new AttachmentsSizeValidator().getValidationResult(localFilesSize + cloudFilesSize);
	}

	/**
	 * firstErrorResult picks the first failure, so a size error is reported before missing
	 * recipients, and those before malformed addresses. Subclasses may add results.
	 */
	protected List<UserDataValidator.Result> getSendValidationResults() {
		List<UserDataValidator.Result> validationResults = new ArrayList<UserDataValidator.Result>();
		validationResults.add(getAttachmentsSizeResult());
		validationResults.add(getRecipientsResult());
		validationResults.add(getEmailAddressesResult());
		return validationResults;
	}

	/**
	 * Drafts skip the recipients check, so a draft can be saved with no recipients; address format
	 * is checked before size.
	 */
	private List<UserDataValidator.Result> getDraftValidationResults() {
		List<UserDataValidator.Result> validationResults = new ArrayList<UserDataValidator.Result>();
		validationResults.add(getEmailAddressesResult());
		validationResults.add(getAttachmentsSizeResult());
		return validationResults;
	}

	private UserDataValidator.Result getEmailAddressesResult() {
		return new EmailAddressesValidator().getValidationResult(collectEmailAddresses());
	}

	/**
	 * Only To, Cc and Bcc are collected; the combined Cc/Bcc field is not part of the validated
	 * set.
	 */
	private EmailAddresses collectEmailAddresses() {
		List<Rfc822Token> to = toField.getTokens();
		List<Rfc822Token> cc = copyField.getTokens();
		List<Rfc822Token> bcc = blindCopyField.getTokens();
		return new EmailAddresses(to, cc, bcc);
	}

	private UserDataValidator.Result getRecipientsResult() {
		return new RecipientsValidator().getValidationResult(collectEmailAddresses());
	}

	/**
	 * A missing date is validated as 0 ms.
	 */
	private UserDataValidator.Result getSendDateResult() {
		return new SendDateValidator(getContext()).getValidationResult(sendDate == null ? 0L : sendDate.getTime());
	}

	protected void showValidationError(UserDataValidator.Result result) {
		showErrorMessage(result.getErrorMessage(ContextResourceProvider.from(getActivity())));
	}

	/**
	 * The snackbar is shown through this fragment as its updater, so it lands in the compose
	 * layout; the message is also sent to analytics.
	 */
	private void showErrorMessage(String errorMessage) {
		AbstractErrorReporter.getInstance(getContext())
				.newReport().withUpdater(this)
				.withMessage(errorMessage)
				.asSnackbar().show();

		MailAppDependencies.analytics(getContext()).editMessageError(errorMessage);
	}

	/**
	 * Returns null when every result passes.
	 */
	protected static UserDataValidator.Result firstErrorResult(List<UserDataValidator.Result> results) {
		for (UserDataValidator.Result result : results) {
			if (result.isError()) {
				return result;
			}
		}
		return null;
	}

	/**
	 * Starts the send timer and chooses the scheduled or immediate event. Send analytics record
	 * attachment, sticker and money counts, message type, bucketed body and signature lengths, and
	 * reply mode.
	 */
	protected void sendMessage() {
		PerformanceMonitor.from(getContext()).getSendMessageTimer().start();
		if (isScheduled()) {
			getAccessProcessor().process(new SendLaterEvent(this));
		} else {
			getAccessProcessor().process(new SendMessageEvent(this));
		}

		PlainTextSizeEvaluator plainTextSizeEvaluator = new PlainTextSizeEvaluator();
		MailAppAnalytics analytics = MailAppDependencies.analytics(getContext());
		analytics.editMessageActionSend(
				getAttachmentsCount(),
				getStickersCount(),
                getMoneyCount(),
				getSendMessageType().toString(),
				plainTextSizeEvaluator.bucketSize(getBodyLength()),
				plainTextSizeEvaluator.bucketSize(getSubscriptLength()),
				isReplyMode()
		);
	}

    private int getMoneyCount() {
        return attachmentsEditor.getMoney().size();
    }

    /**
     * Counts sticker-pattern matches in the body, capped at 99.
     */
    private int getStickersCount() {
		Matcher m = StickersReplacer.a().matcher(bodyField.getText());
		int stickersCount = 0;
		while (m.find()) {
			++stickersCount;
		}
		return Math.min(stickersCount, 99); // 99 is max stickers amount tracked
	}

	/**
	 * Body length without stickers, minus the signature length. Example: a 300-character body
	 * holding a 40-character signature and no stickers gives 260; a body shorter than the
	 * signature gives a negative value.
	 */
	private Integer getBodyLength() {
		return StickersReplacer.a().matcher(bodyField.getText()).replaceAll("").length() - getSubscriptLength();
	}

	private Integer getSubscriptLength() {
		return getDefaultBody().length();
	}

	private int getAttachmentsCount() {
		return attachmentsEditor.getAttachments().size();
	}

	public void onSendCancelled() {
	}

	/**
	 * Runs the normal send validation, then appends the send-date result last, so other errors are
	 * shown first. Scheduling analytics are logged only when the normal checks passed: a delay
	 * bucket on success or an error event otherwise. The send reason is SCHEDULE.
	 */
	private static class SendLaterEvent extends SendMessageEvent {
		private static final long serialVersionUID = 7181391030531402554L;

		protected SendLaterEvent(NewMailFragment newMailFragment) {
			super(newMailFragment);
		}

		@Override
		protected List<UserDataValidator.Result> validateInput(NewMailFragment newMailFragment) {
			List<UserDataValidator.Result> validationResults = super.validateInput(newMailFragment);
			boolean hasErrors = firstErrorResult(validationResults) != null;
			UserDataValidator.Result sendDateResult = newMailFragment.getSendDateResult();
			validationResults.add(sendDateResult);
			if (!hasErrors) {
				if (sendDateResult instanceof UserDataValidator.OkResult) {
					// Delay bucket inputs are the send time (0 when absent), now, and 0 as the
					// picker's start time.
					Long[] params = {newMailFragment.getSendDate() == null ? 0L : newMailFragment.getSendDate().getTime(),
							new Date().getTime(), 0L};
					MailAppDependencies.analytics(getAppContext())
							.scheduleSendSuccess(new ScheduleSendEvaluator().bucketScheduleDelay(params));
				} else {
					MailAppDependencies.analytics(getAppContext()).scheduleSendError();
				}
			}
			return validationResults;
		}

		@Override
		protected SendMessageReason getSendMessageReason() {
			return SendMessageReason.SCHEDULE;
		}
	}

	/**
	 * Uses draft validation, shows errors directly as a snackbar message and persists with the
	 * DRAFT reason; persistence goes through the same listener as sending.
	 */
	private static class SendDraftEvent extends SendMessageEvent {
		private static final long serialVersionUID = 289206609022394406L;

		protected SendDraftEvent(NewMailFragment newMailFragment) {
			super(newMailFragment);
		}

		@Override
		protected List<UserDataValidator.Result> validateInput(NewMailFragment newMailFragment) {
			return newMailFragment.getDraftValidationResults();
		}

		@Override
		protected void onValidateInputFailed(NewMailFragment newMailFragment, UserDataValidator.Result result) {
			String errorMessage = result.getErrorMessage(ContextResourceProvider.from(newMailFragment.getActivity()));
			newMailFragment.showErrorMessage(errorMessage);
		}

		@Override
		protected SendMessageReason getSendMessageReason() {
			return SendMessageReason.DRAFT;
		}
	}

	/**
	 * Persists a letter and hands it to the sending service. Storage permission is checked when
	 * any attachment is a local file. Input is then validated; on success the params are filled
	 * from the fragment and persisted with this event as callback, and the send-in-progress flag
	 * is set. On failure the error is shown, the progress dialog dismissed and the event
	 * completed.
	 */
	@LogConfig(logLevel = Level.D, logTag = "SendMessageEvent")
	static class SendMessageEvent extends FragmentAccessEvent<NewMailFragment, DataManager.SendMessageListener> {
		private static final long serialVersionUID = 3099879979562998522L;
		private static final transient Log log = Log.getLog(SendMessageEvent.class);

		protected SendMessageEvent(NewMailFragment newMailFragment) {
			super(newMailFragment);
		}

		@Override
		public void access(AccessCallBackHolder holder) throws AccessibilityException {
			NewMailFragment fragment = getOwnerOrThrow();
			CommonDataManager dataManager = getDataManagerOrThrow();
			createActionBuilder(fragment, dataManager).performChecks();
			UserDataValidator.Result result = firstErrorResult(validateInput(fragment));

			if (result == null) {
                new ActionBuilderImpl<>(fragment.getActivity(), dataManager).performChecks();
				SendMessagePersistParamsImpl persistParams = SendMessagePersistParamsImpl.createInstance();
				fragment.fillPersistParams(persistParams);
				persistParams.setSendMessageReason(getSendMessageReason());
				fragment.persistMessage(persistParams, this);
				fragment.setSendInProgress(true);
			} else {
				onValidateInputFailed(fragment, result);
				fragment.dismissProgressDialog();
				onEventComplete();
			}
		}

        /**
         * When storage permission is denied and can no longer be requested, the snackbar text is
         * the permission description formatted with the app name. Nothing is shown if the fragment
         * is gone or not added.
         */
        @Override
        public void onPermissionDenied(AccessCallBack callback, List<Permission> permissions) {
            super.onPermissionDenied(callback, permissions);
            Fragment fragment = getOwner();

            if (fragment != null && fragment.isAdded()) {
                if (Permission.WRITE_EXTERNAL_STORAGE.cannotBeRequested(fragment.getActivity())) {
                    String appName = fragment.getString(R.string.app_label_mail);
                    String text = String.format(fragment.getString(Permission.WRITE_EXTERNAL_STORAGE.getDescription()), appName);
                    AppReporter.getInstance(fragment.getContext().getApplicationContext()).newReport().withMessage(text).asSnackbar().show();
                }
            }
        }

        /**
         * Only a MailAttacheEntryLocalFile among the attachments adds the storage permission
         * check.
         */
        private ActionBuilderImpl createActionBuilder(NewMailFragment fragment, CommonDataManager dataManager) throws AccessibilityException {
			ActionBuilderImpl builder = new ActionBuilderImpl<>(fragment.getActivity(), dataManager);
			if (hasLocalFileAttachments(fragment)) {
				builder.withPermissionCheck(Permission.WRITE_EXTERNAL_STORAGE);
			}
			return builder;
		}

        private boolean hasLocalFileAttachments(NewMailFragment fragment) {
            for (final MailAttacheEntry attacheEntry : fragment.attachmentsEditor.getAttachments()) {
                if (attacheEntry instanceof MailAttacheEntryLocalFile) {
                    return true;
                }
            }
            return false;
        }

		protected void onValidateInputFailed(NewMailFragment newMailFragment, UserDataValidator.Result result) {
			newMailFragment.showValidationError(result);
		}

		protected List<UserDataValidator.Result> validateInput(NewMailFragment newMailFragment) {
			return newMailFragment.getSendValidationResults();
		}

		@Override
		public boolean onCancelled() {
			NewMailFragment fragment = getOwner();
			if (fragment != null) {
				fragment.onSendCancelled();
			}
			return true;
		}

		/**
		 * Both outcomes clear the send-in-progress flag. After persisting, analytics are sent and
		 * the screen finishes before the sending service starts with the same params; a missing
		 * attachment is reported as a snackbar error.
		 */
		@Override
		protected DataManager.SendMessageListener getCallHandler(final NewMailFragment newMailFragment) {
			return new DataManager.SendMessageListener() {
				@Override
				public void onPersisted(SendMessagePersistParamsImpl persistParams) {
					newMailFragment.setSendInProgress(false);
					newMailFragment.onMessageSent(persistParams);
					SendMailService.start(newMailFragment.getContext(), persistParams);
				}

				@Override
				public void onAttachNotFound() {
					newMailFragment.setSendInProgress(false);
					newMailFragment.showErrorMessage(newMailFragment.getString(R.string.error_attach_not_found));
				}
			};
		}

		@Override
		public void onAttach(NewMailFragment owner) {
			super.onAttach(owner);
		}

		@Override
		public void onDetach() {
			super.onDetach();
		}

		protected SendMessageReason getSendMessageReason() {
			return SendMessageReason.NEW_MAIL;
		}
	}

	/**
	 * Forwards each upload progress value to updateUploadProgress on the owning fragment.
	 */
	@LogConfig(logLevel = Level.D, logTag = "ProgressHandler")
	public static class ProgressHandler extends ProgressDetachable<NewMailFragment, ProgressData> {

		private static final long serialVersionUID = 7454531431192648885L;
		private static final transient Log log = Log.getLog(ProgressHandler.class);

		public ProgressHandler(NewMailFragment newMailFragment) {
			super(newMailFragment);
		}

		@Override
		protected void onProgressUpdate(ProgressData value) {
			NewMailFragment fragment = getProgressTarget();
			fragment.updateUploadProgress(value);
		}
	}

	protected void onMessageSent(SendMessageParams sendMessageParams) {
        Map<String, String> eventParameters = new HashMap<String, String>();
        trackSendEvent(eventParameters, sendMessageParams);
		finishAfterSend();
	}

	/**
	 * An activity implementing OnSendCompleteListener decides what happens after sending; any
	 * other activity is finished.
	 */
	private void finishAfterSend() {
		Activity activity = getActivity();
		if (activity instanceof OnSendCompleteListener) {
			((OnSendCompleteListener) activity).onSendComplete();
		} else {
			activity.finish();
		}
	}

	/**
	 * Adds recipient type, message type and opening source to the parameters. A letter sent only
	 * to oneself from the email-to-myself popup also fires its own funnel event.
	 */
	protected void trackSendEvent(Map<String, String> eventParameters, SendMessageParams sendMessageParams) {
		String recipientsType = getRecipientsType(sendMessageParams);
		eventParameters.put("recipients_type", recipientsType);
		eventParameters.put("type", getSendMessageType().getAnalyticsName());
        WayToOpenNewEmail wayToOpenNewEmail = getWayToOpenNewEmail();

        eventParameters.put("opened_from", wayToOpenNewEmail.getAnalyticsName());
        if (isSelfSendFromPopup(recipientsType, wayToOpenNewEmail)) {
            MailAppDependencies.analytics(getContext()).newEmailPopupEmailToMyselfFunnelEvent();
        }
		MailAppDependencies.analytics(getContext()).messageSendEnqueue(eventParameters);
	}

    private boolean isSelfSendFromPopup(String recipientsType, WayToOpenNewEmail wayToOpenNewEmail) {
        return "current_only".equals(recipientsType) && wayToOpenNewEmail == WayToOpenNewEmail.NEW_EMAIL_POPUP_EMAIL_TO_MYSELF;
    }

    private String getRecipientsType(SendMessageParams sendMessageParams) {
		boolean hasCurrent = false;
		boolean hasOthers = false;
		Rfc822Token[] tokens = Rfc822Tokenizer.tokenize(sendMessageParams.getTo());
		for (Rfc822Token token : tokens) {
			if (!TextUtils.isEmpty(token.getAddress())) {
				if (token.getAddress().contains(sendMessageParams.getLogin())) {
					hasCurrent = true;
				} else {
					hasOthers = true;
				}
			}
		}
		final String recipientsType;
		if (hasOthers && hasCurrent) {
			recipientsType = "current_and_others";
		} else if (hasCurrent) {
			recipientsType = "current_only";
		} else {
			recipientsType = "others_only";
		}
		return recipientsType;
	}

    public SendMessageType getSendMessageType() {
		return SendMessageType.NEW_MAIL;
	}

	/**
	 * Cancels a pending money transaction before finishing, then logs the cancel action.
	 */
	private void cancelCompose() {
	    cancelMoneyTransaction();
		getActivity().finish();

		MailAppDependencies.analytics(getContext()).editMessageAction("Cancel");
	}

    /**
     * Only the first money item is looked at, and only a cancelable one is cancelled, with no
     * completion callback.
     */
    private void cancelMoneyTransaction() {
        Collection<MailAttacheMoney> moneyTransactions = getMoneyAttachments();

        if (!moneyTransactions.isEmpty()) {
            MailAttacheMoney money = moneyTransactions.iterator().next();
            if (money.isCancelable()) {
                CommonDataManager.from(getContext()).cancelAttachMoney(money.getTransactionId(), (OnCommandCompleted) null);
            }
        }
    }

    private void refreshRecipientAdapters() {
		updateRecipientAdapter(toField);
		updateRecipientAdapter(copyField);
		updateRecipientAdapter(blindCopyField);
		updateRecipientAdapter(copyBlindCopyField);

		if (firstLaunch) {
			firstLaunch = false;
		}
	}

	/**
	 * The old adapter's excluded emails carry over to the new one, and the old adapter is dropped
	 * from excludableAdapters, so that list holds only installed adapters. A field without an
	 * autocomplete view gets a fresh adapter with no exclusions.
	 */
	private void updateRecipientAdapter(CompoundLetterView field) {
		if (field == null) {
			return;
		}
		AutoCompleteTextView textView = field.getAutoCompleteView();
        Set<String> existingRecipients = new HashSet<>();
        if (textView != null) {
            ListAdapter oldAdapter = textView.getAdapter();
            if (oldAdapter instanceof ExcludableEmailAdapter) {
                excludableAdapters.remove(oldAdapter);
                existingRecipients.addAll(((ExcludableEmailAdapter) oldAdapter).getExcludedEmails());
            }
        }
		ExcludableEmailAdapter newAdapter = createRecipientAdapter(field);
		for (String email : existingRecipients) {
			newAdapter.exclude(email);
		}
		excludableAdapters.add(newAdapter);
		field.setAdapter(newAdapter);
		field.setPermissionListener(new FragmentPermissionListener(this));
	}

	/**
	 * The new adapter starts from the text already typed in the field and knows the displayed
	 * sender.
	 */
	private ExcludableEmailAdapter createRecipientAdapter(CompoundLetterView field) {
		AutoCompleteTextView textView = field.getAutoCompleteView();
		String prefix = textView != null ? textView.getText().toString() : "";
		return PermissionedAddressbookAutoCompleteAdapter.create(getActivity(), showCounter, prefix, senderDelegate.getDisplayedSender());
	}

	/**
	 * After contacts permission arrives, dropdowns reopen for the focused To, Cc or Bcc field if
	 * it holds text.
	 */
	private void showRecipientDropDowns() {
		if (getActivity() != null && !isDetached()) {
			AutoCompleteTextView toView = toField.getAutoCompleteView();
			if (toView.getText().toString().length() != 0 && toView.isFocused()) {
				toView.showDropDown();
			}
			AutoCompleteTextView ccView = copyField.getAutoCompleteView();
			if (ccView.getText().toString().length() != 0 && ccView.isFocused()) {
				ccView.showDropDown();
			}
			AutoCompleteTextView bccView = blindCopyField.getAutoCompleteView();
			if (bccView.getText().toString().length() != 0 && bccView.isFocused()) {
				bccView.showDropDown();
			}
		}
	}

	public String getSenderEmail() {
		return senderDelegate.getLogin();
	}

	public void setSenderLogin(String senderLogin) {
		senderDelegate.setLogin(senderLogin);
	}

	/**
	 * An empty, missing or unknown "opened_from" argument falls back to OTHER.
	 */
	private WayToOpenNewEmail getWayToOpenNewEmail() {
		Bundle arguments = getArguments();
		if (arguments != null) {
			String openedFrom = arguments.getString("opened_from");
			if (!TextUtils.isEmpty(openedFrom)) {
				WayToOpenNewEmail wayToOpenNewEmail = WayToOpenNewEmail.from(openedFrom);
				if (wayToOpenNewEmail != null) {
					return wayToOpenNewEmail;
				}
			}
		}
		return WayToOpenNewEmail.OTHER;
	}

	private void setSoftInputModeForCompose() {
		// Resize mode makes the window shrink above the keyboard, which the cursor scrolling and
		// dropdown sizing rely on.
		requireActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	}

	protected Iterable<ExcludableEmailAdapter> getExcludableAdapters() {
		return excludableAdapters;
	}

	/**
	 * Handles results in four independent steps: successful results by request code; a network
	 * error code of -2 from money attachment; a non-OK answer to the save-draft dialog, which
	 * discards the letter; and scaled attachments, which are applied and followed by send or draft
	 * save whatever the result code.
	 */
	@Override
    public void onRequestResult(RequestCode requestCode, int resultCode, Intent data) {

        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case SELECT_ADDRESS_FOR_TO_FIELD:
                case SELECT_ADDRESS_FOR_CC_FIELD:
                case SELECT_ADDRESS_FOR_BCC_FIELD:
                case SELECT_ADDRESS_FOR_CC_BCC_FIELD:
                    handleAddressResult(requestCode, data);
                    break;

                case GET_ATTACH_FROM_FILE_BROWSER: {
                    ArrayList<String> files = data.getStringArrayListExtra("EXT_FILE_SET");
                    if (files != null) {
                        attachmentsPresenter.addFiles(files);
                    }
                    break;
                }
                case GET_ATTACH_FROM_ANOTHER_APP: {
                    attachmentsPresenter.handleIntent(data);
                    break;
                }
                case GET_ATTACH_FROM_GALLERY_BROWSER: {
                    // The gallery picker returns an ordered set of paths; an empty set adds
                    // nothing.
                    LinkedHashSet<String> set = (LinkedHashSet<String>) data.getSerializableExtra("EXT_FILE_SET");
                    if (set != null && !set.isEmpty()) {
                        ArrayList<String> entries = new ArrayList<String>(set);
                        attachmentsPresenter.addPickedFiles(entries);
                    }
                    break;
                }
                case SAVE_DRAFT:
                    saveDraftOrWarn();
                    break;
                case TAKE_PHOTO:
                    getAccessProcessor().process(new TakePhotoEvent(this));
                    break;
                case GET_ATTACH_FROM_CLOUD:
                    attachFromCloud(data);
                    break;
                case ATTACH_MONEY:
                    // After money is attached, scheduling may become unavailable, and the sender
                    // choice is limited to the current sender and its aliases.
                    addMoneyAttachment((AttachMoney) data.getParcelableExtra("money_result"));
                    updateScheduleState();
                    updateSenderAliases();
                    break;
                case CANCEL_TRANSACTION:
                    cancelMoneyAttachments();
                    break;
                default:
                    break;
            }
        }

        // -2 is the code the money attachment screen returns here for a network failure; the
        // snackbar goes through the activity when it can host one.
        if (resultCode == -2 && requestCode == RequestCode.ATTACH_MONEY) {
            FragmentActivity activity = getActivity();
            AppReporter.getInstance(getContext()).newReport()
                    .withUpdater(activity instanceof SnackbarUpdater ? (SnackbarUpdater) activity : null)
                    .withMessage(R.string.network_error).asSnackbar().show();
        }

        if (resultCode != Activity.RESULT_OK) {
            switch (requestCode) {
                case SAVE_DRAFT:
                    cancelCompose();
                    break;
                default:
                    break;
            }
        }

        // Scaled entries replace the editor's matching attachments before the letter is sent or
        // saved; this runs only when the extra is present.
        if (data != null && data.hasExtra("extra_scaled_attachments")) {
            switch (requestCode) {
                case SELECT_SCALE: {
                    List scaledEntries = (List) data.getSerializableExtra("extra_scaled_attachments");
                    attachmentsEditor.applyScaledAttachments(scaledEntries);
                    sendMessage();
                    break;
                }
                case SELECT_DRAFT_SCALE: {
                    List scaledEntries = (List) data.getSerializableExtra("extra_scaled_attachments");
                    attachmentsEditor.applyScaledAttachments(scaledEntries);
                    saveDraft();
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * Only the contact-chosen and mail-to-myself actions are handled; a missing or unknown action
     * does nothing.
     */
    private void handleAddressResult(RequestCode requestCode, Intent data) {
        String action = data.getStringExtra("user_action");
        if (action == null) {
            return;
        }

        switch (action) {
            case "contact_chosen":
                handleContactChosen(requestCode, data);
                break;
            case "mail_to_myself_clicked":
                addSelfAddressBubble(requestCode);
                break;
        }
    }

    /**
     * The chosen address is excluded from every field's suggestions before it becomes a bubble; an
     * empty display name is replaced by the address.
     */
    private void handleContactChosen(RequestCode requestCode, Intent data) {
        final String address = data.getStringExtra("contact_email");
        final String name = data.getStringExtra("contact_display_name");
        if (address != null && !TextUtils.isEmpty(address)) {
            for (ExcludableEmailAdapter exclusionSources : getExcludableAdapters()) {
                exclusionSources.exclude(address);
            }
            EmailBubble bubble = new EmailBubble(address, TextUtils.isEmpty(name) ? address : name);
            addBubbleToField(bubble, requestCode);
        }
    }

    private void addSelfAddressBubble(RequestCode requestCode) {
        String from = senderDelegate.getDisplayedSender();
        int pos = from.indexOf("@");
        if (pos > 0) {
            EmailBubble bubble = new EmailBubble(from, from.substring(0, pos));
            addBubbleToField(bubble, requestCode);
        }
    }

    private void addBubbleToField(EmailBubble bubble, RequestCode requestCode) {
        switch (requestCode) {
            case SELECT_ADDRESS_FOR_TO_FIELD:
                toField.addBubble(bubble);
                toField.requestFocus();
                break;
            case SELECT_ADDRESS_FOR_CC_FIELD:
                copyField.addBubble(bubble);
                copyField.requestFocus();
                break;
            case SELECT_ADDRESS_FOR_BCC_FIELD:
                blindCopyField.addBubble(bubble);
                blindCopyField.requestFocus();
                break;
            case SELECT_ADDRESS_FOR_CC_BCC_FIELD:
                copyBlindCopyField.requestFocus();
                copyField.addBubble(bubble);
                break;
            default:
                break;
        }
    }

    /**
     * Once READ_CONTACTS no longer needs requesting, contacts are synced, adapters rebuilt and
     * open dropdowns shown again.
     */
    @Override
	public void onRequestPermissionsResult(int code, String[] permissions, int[] result) {
		super.onRequestPermissionsResult(code, permissions, result);
		if (!Permission.READ_CONTACTS.shouldBeRequested(getActivity())) {
			syncContacts();
			refreshRecipientAdapters();
			showRecipientDropDowns();
		}
	}

	/**
	 * Remembers the last sender login, so the bcc field can swap that address for the new one.
	 */
	class SpinnerListener implements AdapterView.OnItemSelectedListener, ActionBar.OnNavigationListener {
		private String login;

		public SpinnerListener(String login) {
			this.login = login;
		}

		/**
		 * Selecting a sender replaces the remembered login in Bcc and stores the new one, then
		 * selects the sender by the item's label. It refreshes attachments and adapters, because
		 * feature flags and the excluded sender depend on the sender. It returns true.
		 */
		@Override
		public boolean onNavigationItemSelected(int i, long l) {
			String newLogin = getSenderEmail();
			blindCopyField.replaceAddress(login, newLogin);
			login = newLogin;
			senderDelegate.selectSender(accountAdapter.getItem(i).getLabel());
			accountAdapter.setSelectedPosition(i);
			refreshAttachments();
			refreshRecipientAdapters();

			return true;
		}

		@Override
		public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
			onNavigationItemSelected(i, l);
		}

		@Override
		public void onNothingSelected(AdapterView<?> adapterView) {

		}
	}

	protected AttachmentsEditor getAttachmentsEditor() {
		return attachmentsEditor;
	}

	public boolean isSendInProgress() {
	    return sendInProgress;
    }

    public void setSendInProgress(boolean sendInProgress) {
        this.sendInProgress = sendInProgress;
    }

	protected boolean isReplyMode() {
		return false;
	}

	/**
	 * Logs the delay bucket from the result, the picker's input time and its start time, then
	 * stores a copy of the result and updates the views and send icon.
	 */
	@Override
	public void onDateTimeSelected(Date input, Date result, String type) {
		Long[] params = new Long[] { result.getTime(), input.getTime(), selectedTime };
		String scheduleDelay = new ScheduleSendEvaluator().bucketScheduleDelay(params);
		MailAppAnalytics mailAppAnalytics = MailAppDependencies.analytics(getContext());
		mailAppAnalytics.scheduleSendActionOk(scheduleDelay, type);
		sendDate = new Date(result.getTime());
		updateScheduleViews();
	}

	/**
	 * A new task flag is added so the system date settings start outside this task.
	 */
	protected void openDateSettings() {
		Intent intent = new Intent(Settings.ACTION_DATE_SETTINGS);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		startActivity(intent);
	}

	@Override
	public void onDateTimeAction(String type) {
		MailAppAnalytics mailAppAnalytics = MailAppDependencies.analytics(getContext());
		mailAppAnalytics.scheduleSendAction(type);
	}

	@Override
	public void onDateTimeCancel(String type) {
		MailAppAnalytics mailAppAnalytics = MailAppDependencies.analytics(getContext());
		mailAppAnalytics.scheduleSendActionCancel(type);
	}

	/**
	 * The base access checks storage permission; after the pin check the photo at newPhotoFilePath
	 * is attached.
	 */
	private static class TakePhotoEvent extends WriteExternalStoragePermissionCheckEvent<NewMailFragment, EmptyCallHandler> {
		private static final long serialVersionUID = 34645734698522L;

		TakePhotoEvent(NewMailFragment newMailFragment) {
			super(newMailFragment);
		}

		@Override
		public void access(AccessCallBackHolder holder) throws AccessibilityException {
            super.access(holder);
			final CommonDataManager dataManager = getDataManagerOrThrow();
			dataManager.checkPinAccess();
			getOwnerOrThrow().attachPhotoFromCamera();
			onEventComplete();
		}

		@Override
		protected EmptyCallHandler getCallHandler(NewMailFragment newMailFragment) {
			return new EmptyCallHandler();
		}
	}

    @Override
    public void onPhotoSelected(String filePath) {
        newPhotoFilePath = filePath;
    }

    @Override
    public void onPhotoTaken(String path) {

    }

    @Override
    public void onPhotoSelectedAt(String path, long depth) {

    }

    protected String getSendingModeMessageId() {
		return null;
	}

	private void scrollToLastAttachment() {
		attachmentsGallery.scrollToPosition(attachmentsAdapter.getItemCount() - 1);
	}

    private void attachPhotoFromCamera() {
        attachFiles(new String[]{newPhotoFilePath});
    }

	/**
	 * Does nothing when the fragment is detached. Existing local entries are passed to the factory
	 * along with the paths; the resulting entries go through showAttachments.
	 */
	private void attachFiles(String... filePaths) {
        if (!isAdded()) {
            return;
        }
		ArrayList<MailAttacheEntry> existingEntries = attachmentsEditor.getLocalAttachments();
		List<? extends MailAttacheEntry> entries = AttachEntryFactory.createFromPaths(requireContext().getContentResolver(), Arrays.asList(filePaths), existingEntries);
		showAttachments(entries);
	}

	private void attachFromCloud(Intent data) {
		List<? extends MailAttacheEntry> entries = AttachEntryFactory.createFromIntent(getContext(), data);
		showAttachments(entries);
	}

	private void addMoneyAttachment(AttachMoney attacheMoney) {
		attachmentsEditor.addMoney(attacheMoney);
	}

	private void cancelMoneyAttachments() {
		attachmentsEditor.removeMoney();
	}

	/**
	 * Home discards an empty letter at once; anything else asks whether to save a draft.
	 */
	private void onHomePressed() {
		if (isEmptyMessage()) {
			cancelCompose();
		} else {
			showSaveDraftDialog();
		}
	}

    /**
     * A saved date counts only while scheduling is available.
     */
    public boolean isScheduled() {
        return scheduleAvailable && sendDate != null;
    }

    protected Date getSendDate() {
		return sendDate;
	}

	protected void setSendDate(Date sendDate) {
		this.sendDate = sendDate;
		updateScheduleViews();
	}

	/**
	 * Ignored while a send is in progress or the activity is finishing, which stops a double tap
	 * from sending twice.
	 */
	protected void sendOrConfirm() {
		if (isSendInProgress() || getActivity().isFinishing()) {
			return;
		}

		sendWithScaleCheck(true);
	}

	/**
	 * Checks run in order: invalid money asks first; more than 100 scalable attachments shows the
	 * limit dialog; with verifyState the image sizes are measured before sending; otherwise it
	 * sends. Example: 101 scalable files give the limit dialog, whose send button goes straight to
	 * measuring.
	 */
	protected void sendWithScaleCheck(boolean verifyState) {
		if (hasInvalidMoney()) {
			showInvalidMoneyDialog(new SendWithInvalidMoney());
		} else if (getScalableAttachmentCount() > 100) {
			showTooManyAttachmentsDialog();
		} else if (verifyState) {
			calcImageAttachSizes(RequestCode.SELECT_SCALE);
		} else {
			sendMessage();
		}
	}

    /**
     * True when any attached money converts to a view model marked invalid.
     */
    private boolean hasInvalidMoney() {
        Collection<MailAttacheMoney> money = MoneyToViewModelConverter.convertAll(attachmentsEditor.getMoney());
        return !CollectionUtils.select(money, new Predicate<AttachMoneyViewModel>() {
            @Override
            public boolean evaluate(AttachMoneyViewModel attachMoneyViewModel) {
                return attachMoneyViewModel.isInvalid();
            }
        }).isEmpty();
    }

    /**
     * Sending without money removes all money and re-runs the handler's flow, which then passes
     * the money check.
     */
    private void showInvalidMoneyDialog(final OnInvalidMoneyHandledListener handler) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.error)
            .setMessage(getString(R.string.send_mail_with_invalid_transaction))
            .setCancelable(true)
            .setPositiveButton(R.string.send_mail_without_money, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    attachmentsEditor.removeMoney();
                    handler.onHandled();
                }
            })
            .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
        builder.create().show();
    }

    interface OnInvalidMoneyHandledListener {
        void onHandled();
    }

    private class SendWithInvalidMoney implements OnInvalidMoneyHandledListener {
        @Override
        public void onHandled() {
            sendOrConfirm();
        }
    }

    private class DraftWithInvalidMoney implements OnInvalidMoneyHandledListener {
        @Override
        public void onHandled() {
            saveDraftOrWarn();
        }
    }

	/**
	 * With cloud-stock only attachments marked DEFAULT upload count toward the limit; without it
	 * every attachment counts.
	 */
	protected int getScalableAttachmentCount() {
		if (isCloudStockFeatureEnabled()) {
			return CollectionUtils.select(attachmentsEditor.getAttachments(), new Predicate<MailAttacheEntry>() {
                @Override
                public boolean evaluate(MailAttacheEntry attachEntry) {
                    return attachEntry.getUploadType() == UploadType.DEFAULT;
                }
            }).size();
		} else {
			return getAttachmentsCount();
		}
	}

	/**
	 * Any earlier dialog is closed first; the progress dialog is dismissed because sending stops
	 * here until the user answers.
	 */
	protected void showTooManyAttachmentsDialog() {
		dismissDialog();
		alertDialog = createTooManyAttachmentsDialog(new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				calcImageAttachSizes(RequestCode.SELECT_SCALE);
			}
		});
		alertDialog.show();
		dismissProgressDialog();
	}

	/**
	 * The keyboard is hidden before the picker opens; picked files return under
	 * GET_ATTACH_FROM_GALLERY_BROWSER.
	 */
	protected void openFilePicker() {
		BaseToolbarActivity.hideKeyboard(getActivity());
		FilePickerFragment picker = FilePickerFragment.newInstance(getSenderEmail(), attachmentsEditor.hasMoney(), isScheduled(), getSendMessageType().toString());
		picker.setResultReceiver(this, RequestCode.GET_ATTACH_FROM_GALLERY_BROWSER);
		picker.show(getFragmentManager(), "PICKER_DIALOG");

		MailAppDependencies.analytics(getContext()).editMessageAttachView();
	}

	/**
	 * Invalid money is removed at once; valid money needs confirmation, and the dialog's result
	 * arrives as CANCEL_TRANSACTION.
	 */
	private void cancelMoneyAttach(MailAttacheMoney item) {
		if (item.isInvalid()) {
			cancelMoneyAttachments();
		} else {
			AlertResultReceiverDialog cancelMoneyTransactionDialog = CancelMoneyTransactionDialog.newInstance(item.getTransactionId(), getSendMessageType().toString());
			cancelMoneyTransactionDialog.setResultReceiver(this, RequestCode.CANCEL_TRANSACTION);
			getFragmentManager().beginTransaction().add(cancelMoneyTransactionDialog, "transaction_cancel_dlg").commitAllowingStateLoss();
		}
	}

	/**
	 * Shows the params on the fragment's own snackbar host and always answers true.
	 */
	@Override
	public boolean isDuplicate(SnackbarParams snackbarParams) {
		snackbarUpdater.show(snackbarParams);
		return true;
	}

	@Override
	public void enqueue(SnackbarParams snackbarParams) {
		snackbarUpdater.enqueue(snackbarParams);
	}

	@Override
	public void update(SnackbarParams oldParams, SnackbarParams params) {
		snackbarUpdater.update(oldParams, params);
	}

	@Override
	public void hideSnackbar(SnackbarParams snackbarParams) {
		snackbarUpdater.hideSnackbar(snackbarParams);
	}

	/**
	 * The picker starts at the saved send date or at now plus the configured default delay.
	 * Example: 30 minutes gives now + 30 × 60,000 = 1,800,000 ms. A dialog already found under its
	 * tag is not shown again.
	 */
	protected void openDateTimePicker() {
        DateTimePickerDialog dialog = new DateTimePickerDialog();
        dialog.setMinDate(new Date());
        Configuration.Schedule schedule = Locator.from(getContext()).locate(ConfigurationRepository.class).getConfiguration().getSchedule();
        selectedTime = isScheduled() ? sendDate.getTime() : new Date().getTime() + schedule.getDefaultDelayMinutes() * TimeUnit.SECONDS.toMillis(60L);
        Bundle arguments = new Bundle();
        arguments.putInt("startDayOfWeek", Calendar.getInstance().getFirstDayOfWeek());
        arguments.putInt("themeResource", R.style.CaldroidMailApp);
        arguments.putBoolean("squareTextViewCell", false);
        arguments.putString("default_tab_name", schedule.getDefaultTabName());
        arguments.putLong("selected_time", selectedTime);
        dialog.setArguments(arguments);
        if (getFragmentManager().findFragmentByTag("DATE_TIME_PICKER_DIALOG") == null) {
            dialog.show(getFragmentManager(), "DATE_TIME_PICKER_DIALOG");
        }
    }

	/**
	 * Without cloud-stock all local files upload normally. With it, free space is a fixed byte
	 * budget minus the remote attachments' size. Files under 20 bytes are counted first and kept
	 * DEFAULT; the rest are added in order to a running size and count. Each file goes CLOUD once
	 * the size exceeds the free space or the count exceeds 100. Example: free space 12 MB, files
	 * 6, 3, 4 MB give 6, 9, 13, so the third goes CLOUD.
	 */
	private void updateUploadTypes() {
		List<MailAttacheEntry> entries = getAttachmentsEditor().getLocalAttachments();
		if (isCloudStockFeatureEnabled()) {
			long freeSpace = 26214400L - attachmentsEditor.getTotalSize(attachmentsEditor.getRemoteAttachments());
			long size = 0, count = 0;
			for (MailAttacheEntry entry : entries) {
				long entrySize = entry.getFileSizeInBytes();
				if (entrySize < 20L) {
					size += entrySize;
					++count;
					entry.setUploadType(UploadType.DEFAULT);
				}
			}
			for (MailAttacheEntry entry : entries) {
				long entrySize = entry.getFileSizeInBytes();
				if (entrySize >= 20L) {
					size += entrySize;
					++count;
					boolean sizeExceeded = size > freeSpace;
					boolean countExceeded = count > 100L;
					entry.setUploadType(sizeExceeded || countExceeded ? UploadType.CLOUD : UploadType.DEFAULT);
				}
			}
		} else {
			for (MailAttacheEntry entry : entries) {
				entry.setUploadType(UploadType.DEFAULT);
			}
		}
	}

	public String getBodyText() {
		return bodyField.getText().toString();
	}

	/**
	 * The recents label is the subject, or the compose string when the subject is empty, with the
	 * action bar colour.
	 */
	private void updateTaskDescription(Editable s) {
		Resources resources = getActivity().getResources();
		String labelString = TextUtils.isEmpty(s) ? resources.getString(R.string.compose) : s.toString();
		int color = ContextCompat.getColor(getActivity(), R.color.action_bar_bg);
		ActivityManager.TaskDescription description = new ActivityManager.TaskDescription(labelString, null, color);
		getActivity().setTaskDescription(description);
	}

	/**
	 * Cleanup runs only when a view was built. Emoji listeners, the body focus listener and the
	 * text watcher are released, open dialogs dismissed and the clipboard delegate destroyed.
	 */
	@Override
	public void onDestroyView() {
		if (viewCreated) {
			excludableAdapters.clear();
			emojiPopupDelegate.a((EmojiconsPopup.AdditionalPaddingListener) null);
			emojiPopupDelegate.a((EmojiconPopupDelegate.PopupShownListener) null);
            bodyField.setOnFocusChangeListener(null);
            emojiPopupDelegate.b();
			emojiToggleButton = null;
			dismissDialog();
			bodyField.removeTextChangedListener(bodyTextWatcher);
			clipboardDelegate.onDestroy();
		}
		super.onDestroyView();
    }

    private void dismissProgressDialog() {
		ProgressDialogFragment progress = getProgressDialog();
		if (progress != null && progress.isShowing()) {
			progress.dismissAllowingStateLoss();
		}
	}

    /**
     * The HTML body is built from the plain body just stored. An explicit from address is set only
     * when an alias is chosen. Attachment state is saved with a limit of 100.
     */
    protected void fillPersistParams(SendMessagePersistParamsImpl params) {
		params.setTo(toField.getAddresses());
		params.setSubject(subjectField.getText().toString());
		String bodyText = getBodyText();
		params.setMessageBodyPlain(bodyText);
		params.setMessageBodyHtml(getBodyHtml(HtmlBodyFactory.BodyPlain.of(params.getMessageBodyPlain())));
		params.setCc(copyField.getAddresses());
		params.setBcc(blindCopyField.getAddresses());
		params.setLogin(getSenderEmail());
        if (senderDelegate.isAliasSelected()) {
            params.setFrom(senderDelegate.getDisplayedSender());
        }
		params.saveAttachmentsEditorState(getAttachmentsEditorState(), 100);
		params.setSendMessageType(getSendMessageType());
		params.setSendingModeMessageId(getSendingModeMessageId());
		Date date = getSendDate();
		// Send time is stored in whole seconds, 0 when not scheduled. Example: 90,500 ms becomes
		// 90.
		params.setSendDate(date == null ? 0L : date.getTime() / 1000L);
		params.setHtmlBodyFactory(getHtmlBodyFactory().name());
		params.setTransactionCategory(MailItemTransactionCategory.NO_CATEGORIES);
	}

	public String getBodyHtml(HtmlBodyFactory.BodyPlain plainBody) {
		return getHtmlBodyFactory().getBodyHtml(getContext(), plainBody, getSenderEmail(), getLocale(), MessageContentEntityImpl.empty(), HtmlBodyFactory.emptyAttachMetadata(getContext()), true);
	}

	/**
	 * Upload types are recalculated before the snapshot, so the state matches the current sender
	 * and sizes.
	 */
	protected AttachmentsEditor.State getAttachmentsEditorState() {
		updateUploadTypes();
		return getAttachmentsEditor().getState();
	}

	protected HtmlBodyFactory getHtmlBodyFactory() {
		return HtmlBodyFactory.NEW_MAIL_FRAGMENT;
	}

	public Locale getLocale() {
		return getResources().getConfiguration().locale;
	}

	private boolean isEmojiPanelShown() {
		return emojiPopupDelegate.e();
	}

	private void hideEmojiPanel() {
		emojiPopupDelegate.d();
	}

	private class EmojiconKbdToggleListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			toggleEmojiPanel();
		}
	}

	/**
	 * With a sticker pack pending, focusing the body at its start brings up the keyboard, whose
	 * open callback then applies the pack.
	 */
	private void focusBodyForStickers() {
		if (hasStickerPackToShow()) {
			bodyField.requestFocus();
			bodyField.setSelection(0);
		}
	}

	/**
	 * Switches the delegate to the stickers tab. When a(name) returns true it calls b(name),
	 * otherwise a(0). The name is cleared so this happens once, then the panel is toggled.
	 */
	private void applyStickerPack() {
		if (hasStickerPackToShow()) {
			emojiPopupDelegate.a(TabType.STICKERS);
			if (emojiPopupDelegate.a(stickerPackName)) {
				emojiPopupDelegate.b(stickerPackName);
			} else {
				emojiPopupDelegate.a(0);
			}
			stickerPackName = null;
			toggleEmojiPanel();
		}
	}

	/**
	 * Needs a pack name and a non-empty list from the delegate's a().
	 */
	private boolean hasStickerPackToShow() {
		return !TextUtils.isEmpty(stickerPackName) && emojiPopupDelegate.a().size() > 0;
	}

	/**
	 * In multi-window mode the keyboard is hidden before the switcher and delegate toggle.
	 */
	private void toggleEmojiPanel() {
		if (isInMultiWindowMode()) {
			hideKeyboard(bodyField);
		}
		emojiViewSwitcher.switchView();
		emojiPopupDelegate.f();
	}

	/**
	 * Empty means no attachments, empty To, Cc and Bcc, an empty subject, and a body still equal
	 * to the default signature block.
	 */
	protected boolean isEmptyMessage() {
		return !getAttachmentsEditor().hasAttachments() && TextUtils.isEmpty(toField.getAddresses())
                && TextUtils.isEmpty(copyField.getAddresses()) && TextUtils.isEmpty(blindCopyField.getAddresses())
                && bodyField.getText().toString().equals(getDefaultBody())
				&& subjectField.getText().length() == 0;
	}

	protected String getDefaultBody() {
		return buildDefaultBody(getActivity(), getSenderEmail());
	}

	/**
	 * A blank sender uses the default signature; otherwise the sender's signature, with null
	 * meaning none. A blank signature gives an empty body. Example: "Regards" becomes
	 * "\n\n--\nRegards".
	 */
	public static String buildDefaultBody(Context context, String senderEmail) {
		String signature = TextUtils.isEmpty(senderEmail)
										? BaseSettingsActivity.getDefaultSignature(context)
										: BaseSettingsActivity.getSignature(context, senderEmail) == null
													? ""
													: BaseSettingsActivity.getSignature(context, senderEmail);
		return TextUtils.isEmpty(signature.trim()) ? "" : "\n\n--\n" + signature;
	}

	/**
	 * Invalid money asks first; otherwise image sizes are measured, and the draft is saved from
	 * the SELECT_DRAFT_SCALE branch.
	 */
	public void saveDraftOrWarn() {
        if (hasInvalidMoney()) {
            showInvalidMoneyDialog(new DraftWithInvalidMoney());
        } else {
            calcImageAttachSizes(RequestCode.SELECT_DRAFT_SCALE);
        }
	}

	private void saveDraft() {
		getAccessProcessor().process(new SendDraftEvent(this));
		MailAppDependencies.analytics(getContext()).editMessageAction("SaveInDrafts");
	}

	/**
	 * Yes saves the draft and any other answer discards the letter; both arrive in onRequestResult
	 * as SAVE_DRAFT.
	 */
	protected void showSaveDraftDialog() {
		AlertResultReceiverDialog dialog = AlertResultReceiverDialog.newInstance(R.string.mapp_save_draft_progress, R.string.mapp_save_draft, R.string.yes, R.string.no);
		dialog.setResultReceiver(this, RequestCode.SAVE_DRAFT);
		getFragmentManager().beginTransaction().add(dialog, "save_draft").commitAllowingStateLoss();
	}

	/**
	 * Only attached money counts as pending here.
	 */
	protected boolean hasPendingAttachments() {
		AttachmentsEditor editor = attachmentsEditor;
		return editor != null && editor.hasMoney();
	}

	/**
	 * Limits the account spinner to the current sender and that sender's aliases.
	 */
	protected void updateSenderAliases() {
		List<String> senderAliases = new ArrayList<String>();
		String senderEmail = getSenderEmail();
		senderAliases.add(senderEmail);
		senderAliases.addAll(getAliasesForSender(senderEmail));
		accountAdapter.setAllowedAccounts(senderAliases);
	}

	protected void clearSenderAliases() {
		accountAdapter.setAllowedAccounts(Collections.<String>emptyList());
	}

	protected void persistMessage(SendMessagePersistParamsImpl persistParams, DataManager.Callback<DataManager.SendMessageListener> callback) {
		dataManager.sendMessage(persistParams, callback);
	}

	/**
	 * Writes the keys that restoreState reads. The send date is written only when set, so
	 * restoreSendDate can tell "not scheduled" apart.
	 */
	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		NewMailHeaderView header = (NewMailHeaderView) rootLayout.findViewById(R.id.header);
		boolean ccVisibility = header.isCcBccVisible();
		savedInstanceState.putBoolean("cc_bcc_visible", ccVisibility);
		savedInstanceState.putStringArrayList("to", toStringList(toField.getTokens()));
		savedInstanceState.putStringArrayList("cc", toStringList(copyField.getTokens()));
		savedInstanceState.putStringArrayList("bcc", toStringList(blindCopyField.getTokens()));
		savedInstanceState.putStringArrayList("cc_bcc", toStringList(copyBlindCopyField.getTokens()));
		savedInstanceState.putString("new_photo_file_path", newPhotoFilePath);
		savedInstanceState.putSerializable("attachments_editor_state", attachmentsEditor.getState());
		senderDelegate.saveState(savedInstanceState);
		if (sendDate != null) {
			savedInstanceState.putLong("send_date", sendDate.getTime());
		}
        clipboardDelegate.saveState(savedInstanceState);
        super.onSaveInstanceState(savedInstanceState);
	}

	/**
	 * Each token is stored as its own text, which restoreRecipientField tokenizes again.
	 */
	private static ArrayList<String> toStringList(List<Rfc822Token> rfc822Tokens) {
		ArrayList<String> stringList = new ArrayList<String>();
		for (Rfc822Token token : rfc822Tokens) {
			stringList.add(token.toString());
		}
		return stringList;
	}

	/**
	 * An open emoji panel is closed first. An empty letter returns false, leaving back to the
	 * activity; otherwise the save-draft dialog is shown and back counts as handled.
	 */
	@Override
	public boolean onBackPressed() {
		if (isEmojiPanelShown()) {
			hideEmojiPanel();
			return true;
		}

		if (isEmptyMessage()) {
			return false;
		}
		showSaveDraftDialog();
		return true;
	}

	/**
	 * Measures the image attachments, at most the first 100 local files, while a cancelable
	 * progress dialog is shown. If any can be scaled, the scale dialog takes the same request
	 * code. Otherwise SELECT_SCALE sends and SELECT_DRAFT_SCALE saves a draft. Cancelling only
	 * closes the progress dialog.
	 */
	private static class CalcImageAttachSizesEvent extends FragmentAccessEvent<NewMailFragment, DataManager.ImageAttachSizesListener> {
		private final RequestCode mRequestCode;

		protected CalcImageAttachSizesEvent(NewMailFragment newMailFragment, RequestCode requestCode) {
			super(newMailFragment);
			mRequestCode = requestCode;
		}

		@Override
		public void access(AccessCallBackHolder holder) throws AccessibilityException {
			final NewMailFragment fragment = getOwnerOrThrow();
			List<MailAttacheEntry> attacheEntries = AttachesCountLimiter.limitAttaches(fragment.getAttachmentsEditor().getLocalAttachments(), 100);
			fragment.showScaleProgressDialog(getDataManagerOrThrow().calcImageAttachSizes(attacheEntries, this));
		}

		@Override
		protected DataManager.ImageAttachSizesListener getCallHandler(final NewMailFragment owner) {
			return new DataManager.ImageAttachSizesListener() {
				@Override
				public void onSuccess(CalcImageAttachSizes.AttachScalesData scalesData) {
					owner.dismissScaleProgressDialog();
					if (scalesData.hasScaledAttachments()) {
						owner.showScaleDialog(scalesData, mRequestCode);
					} else if (mRequestCode == RequestCode.SELECT_SCALE) {
						owner.sendMessage();
					} else if (mRequestCode == RequestCode.SELECT_DRAFT_SCALE) {
						owner.saveDraft();
					}
				}

				@Override
				public void onCancelled() {
					owner.dismissScaleProgressDialog();
				}
			};
		}
	}

	/**
	 * Skipped while a scale progress dialog is tracked, so a second tap does not start another
	 * measurement.
	 */
	private void calcImageAttachSizes(RequestCode requestCode) {
		if (!isScaleProgressShown()) {
			getAccessProcessor().process(new CalcImageAttachSizesEvent(this, requestCode));
		}
	}

	private boolean isScaleProgressShown() {
		return scaleProgressDialog != null;
	}

	/**
	 * The dialog reports cancellation to this fragment with the CANCEL_LOADING code; committing
	 * allows state loss, so it can appear after the state is saved.
	 */
	private void showScaleProgressDialog(Cancelable cancelable) {
		scaleProgressDialog = ScaleImageAttachesProgressDialog.newInstance(getActivity());
		scaleProgressDialog.setCancelableCommand(cancelable);
		scaleProgressDialog.setTargetFragment(this, RequestCode.CANCEL_LOADING.id());
		getFragmentManager().beginTransaction().add(scaleProgressDialog, "scale_progress_dialog").commitAllowingStateLoss();
	}

	private void dismissScaleProgressDialog() {
		if (scaleProgressDialog != null) {
			scaleProgressDialog.dismissAllowingStateLoss();
			scaleProgressDialog = null;
		}
	}

	/**
	 * Without scaling options the attachments are too big to send and only a snackbar explains it.
	 */
	private void showScaleDialog(CalcImageAttachSizes.AttachScalesData attachScalesData, RequestCode requestCode) {
        ScaleImageAttachesDialog.Creator progressDialogCreator = new ScaleImageAttachesDialog.Creator(attachScalesData, isCloudStockFeatureEnabled());
        if (progressDialogCreator.hasOptions()) {
            showScaleCreatorDialog(progressDialogCreator, requestCode);
        } else {
            AppReporter.getInstance(getContext()).newReport()
                    .withUpdater(this)
                    .withMessage(R.string.attachments_too_big).asSnackbar().show();
        }
	}

	private void showScaleCreatorDialog(ScaleImageAttachesDialog.Creator progressDialogCreator, RequestCode requestCode) {
		final ArraySelectionDialog scaleDialog = progressDialogCreator.create(R.string.scale_attach_dialog_title);
		scaleDialog.setResultReceiver(this, requestCode);
		getFragmentManager().beginTransaction().add(scaleDialog, "compress_dialog").commitAllowingStateLoss();
	}

	/**
	 * Turns a scheduled delay into an analytics bucket; abort always returns false.
	 */
	public static class ScheduleSendEvaluator implements LogEvaluator<Long[]> {
		@Override
		public String evaluate(Long[] params) {
			return bucketScheduleDelay(params);
		}

		/**
		 * Times become whole minutes. A result in the same minute as the picker's start is
		 * "default". Otherwise the whole hours from input to result are: negative "error", below
		 * 24 the hour count, 24–29 "24", 30–99 rounded down to tens, and from 100 "100". Example:
		 * 330 minutes gives 5, so "5"; 47 hours gives "40".
		 */
		public String bucketScheduleDelay(Long[] params) {
			long resultMillis = params[0];
			long inputMillis = params[1];
			long selectedMillis = params[2];

			long result = resultMillis / 60000L;
			long input = inputMillis / 60000L;
			long selected = selectedMillis / 60000L;

			if (result == selected) {
				return "default";
			}

			long delay = (result - input) / 60L;
			if (delay < 0) {
				return "error";
			}
			if (delay < 24) {
				return Long.toString(delay);
			}
			if (delay < 30) {
				return "24";
			}
			if (delay < 100) {
				return Long.toString(delay / 10 * 10);
			}
			return "100";
		}

		@Override
		public boolean abort() {
			return false;
		}
	}

	/**
	 * Buckets text lengths for analytics; abort always returns false.
	 */
	public static class PlainTextSizeEvaluator implements LogEvaluator {
		@Override
		public String evaluate(final Object size) {
			return bucketSize((Integer) size);
		}

		/**
		 * Example buckets: 4321 gives "4000-4999"; 17000 gives 17000/5000 = 3, times 5 = 15, so
		 * "15000-19999"; 30000 and above give "30000+". Negative lengths fall into "0-99".
		 */
		public String bucketSize(final Integer size) {
			if (size < 100) {
				return "0-99";
			}
			if (size < 500) {
				return "100-499";
			}
			if (size < 1000) {
				return "500-999";
			}
			if (size < 10000) {
				return String.format("%1$s000-%1$s999", size / 1000);
			}
			if (size < 30000) {
				final int bucket = (size / 5000) * 5;
				return String.format("%s000-%s999", bucket, bucket + 4);
			}
			return "30000+";
		}

		@Override
		public boolean abort() {
			return false;
		}
	}

	/**
	 * Index 0 is the smiles tab and index 1 the stickers tab. The close button switches the view
	 * back and calls the delegate's f().
	 */
	private class EmojiTabsIndicator implements EmojiTabChangeListener {
		private final View[] tabButtons = new View[2];
		private final ImageButton smilesButton;
		private final ImageButton stickersButton;
		private final ImageButton closeButton;

		private EmojiTabsIndicator(ViewGroup container) {
			smilesButton = (ImageButton) container.findViewById(R.id.panel_btn_smiles);
			smilesButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					emojiPopupDelegate.a(TabType.SMILES);
				}
			});
			tabButtons[0] = smilesButton;

			stickersButton = (ImageButton) container.findViewById(R.id.panel_btn_stickers);
			stickersButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					emojiPopupDelegate.a(TabType.STICKERS);
				}
			});
			tabButtons[1] = stickersButton;

			closeButton = (ImageButton) container.findViewById(R.id.panel_btn_close);
			closeButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					emojiViewSwitcher.switchView();
					emojiPopupDelegate.f();
				}
			});
		}

		/**
		 * Logs the selected tab and activates its button; any tab type other than STICKERS or
		 * SMILES throws.
		 */
		@Override
		public void a(TabType tabType) {
			MailAppAnalytics mailAppAnalytics = MailAppDependencies.analytics(getContext());
			mailAppAnalytics.emojiTabSelected(tabType.toString());
			switch (tabType) {
				case STICKERS:
					setActiveTab(1);
					break;
				case SMILES:
					setActiveTab(0);
					break;
				default:
					throw new IllegalArgumentException("wrong tab");
			}
		}

		private void setActiveTab(int index) {
			for (int i = 0; i < tabButtons.length; ++i) {
				tabButtons[i].setActivated(i == index);
			}
		}
	}

	/**
	 * Tags the inserted sticker "promo" when the launching intent named a sticker pack and the
	 * delegate's a() list is not empty, and "default" otherwise. Nothing is logged without an
	 * activity.
	 */
	private class StickerInsertedListener implements OnStickerInsertedListener {
		@Override
		public void a(Sticker sticker) {
			Activity activity = getActivity();
			if (activity == null) {
				return;
			}
			MailAppAnalytics mailAppAnalytics = MailAppDependencies.analytics(getContext());

			Intent intent = activity.getIntent();
			if (!TextUtils.isEmpty(intent.getStringExtra("sticker-pack-name")) &&
					emojiPopupDelegate.a().size() > 0) {
				mailAppAnalytics.stickerInsertEvent("promo", sticker.b());
			} else {
				mailAppAnalytics.stickerInsertEvent("default", sticker.b());
			}
		}
	}

	/**
	 * Stores the opening source under "opened_from" as the enum name, which getWayToOpenNewEmail
	 * reads back.
	 */
	public static NewMailFragment newInstance(WayToOpenNewEmail wayToOpenNewEmail) {
		NewMailFragment fragment = new NewMailFragment();
		Bundle arguments = new Bundle();
		putOpenedFrom(arguments, wayToOpenNewEmail);
		fragment.setArguments(arguments);
		return fragment;
	}

	static void putOpenedFrom(Bundle arguments, WayToOpenNewEmail wayToOpenNewEmail) {
		arguments.putString("opened_from", wayToOpenNewEmail.name());
	}

    private void initClipboardDelegate(Bundle bundle) {
        // The delegate receives the saved bundle, so its state is restored with the view.
        clipboardDelegate = new NewMailClipboardDelegate(this, requireContext(), this, rootLayout, bundle);
    }

    private class AddAttachClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (isAdded()) {
                openFilePicker();
            }
        }
    }

    /**
     * Removing the schedule clears the date and views; the analytics action is logged even when
     * the fragment is no longer added.
     */
    private class CloseScheduleClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (isAdded()) {
                sendDate = null;
                updateScheduleViews();
            }
            MailAppDependencies.analytics(getContext()).scheduleSendAction("Delete");
        }
    }

    private class ChangeScheduleClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (isAdded()) {
                openDateTimePicker();
            }
            MailAppDependencies.analytics(getContext()).scheduleSendAction("Change");
        }
    }

    private class SetScheduleClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (isAdded()) {
                openDateTimePicker();
            }
            MailAppDependencies.analytics(getContext()).scheduleSendAction("Icon");
        }
    }

	/**
	 * Keeps aliases whose account equals the given email exactly.
	 */
	private List<String> getAliasesForSender(String email) {
		List<String> result = new ArrayList<>();
		for (Alias alias : aliases) {
			if (alias.getAccount().equals(email)) {
				result.add(alias.getAlias());
			}
		}
		return result;
	}

	private class WebviewRelayoutTextWatcher implements TextWatcher {

		/**
		 * Scrolls the container so the cursor line, widened by a margin on both sides, stays
		 * visible: up when its top is above the visible area, down when its bottom is below it,
		 * never past 0. The body is laid out again afterwards.
		 */
		@Override
		public void afterTextChanged(Editable s) {
			int cursorMargin = getResources().getDimensionPixelSize(
					R.dimen.mail_view_header_cursor_additional_scroll);
			int cursorTop = getCursorTop(bodyField) - cursorMargin;
			int cursorBottom = getCursorBottom(bodyField) + cursorMargin;

			if (cursorTop < mailMessageContainer.getScrollContainerY()) {
				mailMessageContainer.scrollTo(mailMessageContainer.getScrollX(), cursorTop);
			} else if (cursorBottom > mailMessageContainer.getScrollContainerY()
					+ mailMessageContainer.getHeight() ) {
				mailMessageContainer.scrollTo(mailMessageContainer.getScrollX(), Math.max(0, cursorBottom - mailMessageContainer.getHeight()));
			}

			bodyField.requestLayout();
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		/**
		 * Top of the cursor line relative to the body's parent. Example: body top 200, baseline
		 * 120, ascent −30 give 290. Without a layout the result is 0.
		 */
		private int getCursorTop(EditText editText) {
			int cursorPos = editText.getSelectionStart();
			Layout layout = editText.getLayout();
			if (layout == null) {
				return 0;
			}

			int line = layout.getLineForOffset(cursorPos);
			int baseline = layout.getLineBaseline(line);
			int ascent = layout.getLineAscent(line);
			return editText.getTop() + (baseline + ascent);
		}

		/**
		 * Bottom of the line is its top minus the ascent plus the descent. Example: 290 + 30 + 8 =
		 * 328.
		 */
		private int getCursorBottom(EditText editText) {
			int cursorPos = editText.getSelectionStart();
			Layout layout = editText.getLayout();
			if (layout == null) {
				return 0;
			}

			int line = layout.getLineForOffset(cursorPos);
			int ascent = layout.getLineAscent(line);
			int descent = layout.getLineDescent(line);
			return getCursorTop(editText) - ascent + descent;
		}
	}

	/**
	 * With money attached the sender choice is limited before the saved sender is selected again;
	 * the result is whatever selectSavedSender reports.
	 */
	protected boolean updateSenderAliasesIfNeeded() {
        if (hasPendingAttachments()) {
            updateSenderAliases();
        }
        return senderDelegate.selectSavedSender();
    }

	/**
	 * The list is replaced even when empty. Non-empty aliases are added to the account adapter and
	 * the title is rebuilt, which can switch it to the spinner.
	 */
	private void setAliasList(List<Alias> aliases) {
		this.aliases.clear();
		this.aliases.addAll(aliases);
		if (!aliases.isEmpty()) {
			accountAdapter.addAll(ArrayAdapterEntityMapper.INSTANCE.mapAliases(aliases));
			updateActionBarTitle();
		}
		updateSenderAliasesIfNeeded();
	}

    /**
     * A suggestion goes into whichever EditText has focus, otherwise into the body; nothing
     * happens without an activity.
     */
    @Override
    public void onSuggestionSelected(String text) {
        Activity activity = getActivity();
        if (activity != null) {
            View view = activity.getCurrentFocus();
            if (view instanceof EditText) {
                insertTextAtCursor((EditText) view, text);
            } else {
                insertTextAtCursor(bodyField, text);
            }
        }
    }

    @Override
    public void onSuggestionDismissed(String text) {
        insertTextAtCursor(bodyField, text);
    }

    /**
     * Rebuilds the content as a plain string and places the cursor after the insert. Example:
     * "abc" with the cursor at 1 and "X" gives "aXbc" with the cursor at 2. With no selection the
     * text goes at the end.
     */
    private void insertTextAtCursor(EditText editText, String newText) {
        CharSequence body = editText.getText();
        int cursorPosition = editText.getSelectionStart();
        if (cursorPosition < 0) {
            cursorPosition = body.length();
        }
        StringBuilder bodyBuilder = new StringBuilder();
        bodyBuilder.append(body.subSequence(0, cursorPosition));
        bodyBuilder.append(newText);

        if (cursorPosition < body.length()) {
            bodyBuilder.append(
                    body.subSequence(cursorPosition, body.length()));
        }

        editText.setText(bodyBuilder.toString());
        editText.setSelection(cursorPosition + newText.length());
    }

	public MailMessageContainer getMailMessageContainer() {
		return mailMessageContainer;
	}

    public interface OnSendCompleteListener {
	    void onSendComplete();
    }

    /**
     * Updates only a progress dialog that is showing. The file name is ellipsized to the message
     * view's width under the uploading label, and an unknown name clears the message. Progress is
     * set only for determinate values; long totals are cast to int.
     */
    private void updateUploadProgress(ProgressData value) {
		ProgressDialogFragment fragment = getProgressDialog();
		if (fragment != null && fragment.isShowing()) {
			TextView titleView = fragment.getMessageView();
            String fileName = value.getFileName();
            if (fileName != null) {
                fragment.setMessage((CharSequence) (getString(R.string.uploading_attachment) + "\n" + TextUtils.ellipsize(fileName, titleView.getPaint(), titleView.getWidth(), TextUtils.TruncateAt.END)));
            } else {
                fragment.setMessage((CharSequence) "");
            }
			fragment.setMax((int) value.getTotal());
			if (value.isDeterminate()) {
				fragment.setProgress((int) value.getProgress());
			}
		}
	}

	/**
	 * Returns null when the fragment is not added; the dialog is found by its "progress_dialog"
	 * tag.
	 */
	private ProgressDialogFragment getProgressDialog() {
		if (isAdded()) {
			FragmentManager fragmentManager = getFragmentManager();
			return (ProgressDialogFragment) fragmentManager.findFragmentByTag("progress_dialog");
		}
		return null;
	}

	public SendMessageType getMessageSendingType() {
		return getSendMessageType();
	}

	/**
	 * True when the editor consumed back.
	 */
	public boolean handleBackPressed() {
		// Same order as onBackPressed: the emoji panel closes first, an empty letter returns
		// false, and anything else opens the save-draft dialog.
		return onBackPressed();
	}
}
