package ru.pelraro.ui.fragments.mailbox;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.RectF;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ToggleButton;
import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;
import androidx.loader.app.LoaderManager;
import androidx.recyclerview.widget.RecyclerView;
import com.my.mail.R;
import com.nobu_games.android.view.web.MailMessageContainer;
import com.nobu_games.android.view.web.MailWebView;
import com.nobu_games.android.view.web.ScrollRegistry;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import ru.pelraro.analytics.LogEvaluator;
import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.data.cmd.database.BannersAdvertisingContentInfo;
import ru.pelraro.data.entities.AdLocation;
import ru.pelraro.data.entities.AdvertisingBanner;
import ru.pelraro.data.entities.AdvertisingParameters;
import ru.pelraro.data.entities.Attach;
import ru.pelraro.data.entities.AttachCloud;
import ru.pelraro.data.entities.AttachMoney;
import ru.pelraro.data.entities.BannersContent;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.AdsManager;
import ru.pelraro.logic.content.AdvertisingContent;
import ru.pelraro.logic.content.AttachInformation;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.DataManagerAccess;
import ru.pelraro.logic.content.EmptyCallHandler;
import ru.pelraro.logic.content.FragmentAccessEvent;
import ru.pelraro.logic.content.MailFeature;
import ru.pelraro.logic.content.impl.ActionBuilderImpl;
import ru.pelraro.logic.event.LoadHeaderInfoEvent;
import ru.pelraro.logic.share.MailFileProvider;
import ru.pelraro.ui.RequestCode;
import ru.pelraro.ui.attachmentsgallery.AttachIntent;
import ru.pelraro.ui.attachmentsgallery.browser.FileBrowserIntentProcessorCompat;
import ru.pelraro.ui.attachmentsgallery.browser.FileSaver;
import ru.pelraro.ui.datepicker.DateTimePickerDialog;
import ru.pelraro.ui.fragments.AbstractWebViewHandlerFragment;
import ru.pelraro.ui.fragments.adapter.AttachmentsAdapter;
import ru.pelraro.ui.fragments.adapter.BannerArbiterBinder;
import ru.pelraro.ui.fragments.adapter.BannersAdapter;
import ru.pelraro.ui.fragments.adapter.ReadEmailBannerBinder;
import ru.pelraro.ui.fragments.mailbox.fastreply.FastReplyPresenter;
import ru.pelraro.ui.fragments.mailbox.mutations.MailViewMutationHost;
import ru.pelraro.ui.fragments.mailbox.plates.AbstractPlateDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.FragmentPaymentPlatesDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.moneta.MonetaViewDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.receipt.ReceiptViewDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.taxi.TaxiDelegate;
import ru.pelraro.ui.fragments.mailbox.promodialog.DialogPromoManager;
import ru.pelraro.ui.fragments.view.BubblePopupWindow;
import ru.pelraro.ui.webview.WebEventsInterface;
import ru.pelraro.uikit.dialog.AlertDialog;
import ru.pelraro.uikit.view.CheckableImageView;
import ru.pelraro.util.BuildVariantHelper;
import ru.pelraro.util.DirectoryRepository;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.util.printing.PdfPrinter;
import ru.pelraro.util.reporter.AppReporter;

@LogConfig(logLevel = Level.D, logTag = "MailViewFragment")
public class MailViewFragment extends AbstractWebViewHandlerFragment implements LoaderManager.LoaderCallbacks,
		MailWebView.ActionModeListener, LoadHeaderInfoEvent.Receiver, FileSaver, DateTimePickerDialog
		.DateTimePickerObserver,
		AttachmentsAdapter.OnAttachClickListener, AmpBridge.AmpLoadingListener, ContentImagesView, GetMessageEventCallback,
		MailFooterConfiguration.MailFooterContainer, MailFooterState.FooterBroker, MailMessageContentProvider,
		MessageRenderStatusListener,
		Replyable, SubmitHandlerListener, ToolbarPromoManager.MailView, FastReplyPresenter.SmartReplyLoadedListener,
		MailViewMutationHost,
		AbstractPlateDelegate.PlateOwner, AbstractPlateDelegate.PlateViewOwner, FragmentPaymentPlatesDelegate.Listener,
		MonetaViewDelegate.MessageCategoryProvider, ReceiptViewDelegate.AttachOwner,
		DialogPromoManager.MailView,
		BubblePopupWindow.BubbleActionsListener, WebEventsInterface.AmpListener {

	private static final Log log = Log.getLog(MailViewFragment.class);

	private CheckableImageView checkableImage;
	private ToggleButton toggleButton;
	private TextView headerTextView;
	private MailMessageContainer messageContainer;
	private RecyclerView recyclerView;
	private ViewGroup container;
	private MailFooterConfiguration<FooterSections> footerConfiguration;
	private TextView dateView;
	private DfpContainer dfpContainer;
	private Collection<AttachMoney> attachMoney = new ArrayList<>();
	private Collection<AttachCloud> cloudAttaches;
	private SaveToCloudConfiguration saveToCloudConfiguration = new SaveToCloudConfiguration();
	private boolean addContactPending = false;
	private SaveAsActionConfiguration saveAsActionConfiguration = new SaveAsActionConfiguration();
	private int attachCount;
	private String from;
	private MailMessageContent messageContent;
	private BannersContent bannersContent;
	private TaxiDelegate taxiDelegate;
	private PdfPrintWebViewClient pdfPrintClient;

	static class LoadingPolicyEvaluator implements LogEvaluator {

		private Pair<Boolean, String> flagAndMessage;
		private boolean aborted;

		@Override
		public String evaluate(Object nonEvaluatedMessage) {
			return filterMessage((String) nonEvaluatedMessage);
		}

		public LoadingPolicyEvaluator(Pair<Boolean, String> flagAndMessage) {
			this.flagAndMessage = flagAndMessage;
		}

		public String filterMessage(String nonFiltered) {
			// The flag is checked on every call, and once it has been true, aborted stays true for
			// the life of this evaluator. The returned text is always the preset message, whatever
			// is passed in.
			if (flagAndMessage.first) {
				aborted = true;
			}
			return flagAndMessage.second;
		}

		@Override
		public boolean abort() {
			return aborted;
		}
	}

	private enum ActionOnAttach {
		/**
		 * Produces no intent, for saves that should not open or share the file.
		 */
		NONE {
			@Override
			Intent perform(AttachIntent intent, Uri uri) {
				return null;
			}
		},
		SHARE {
			@Override
			Intent perform(AttachIntent intent, Uri uri) {
				return intent.createShareIntent(uri);
			}
		},
		OPEN {
			@Override
			Intent perform(AttachIntent intent, Uri uri) {
				return intent.createOpenIntent(uri);
			}
		};

		abstract Intent perform(AttachIntent intent, Uri uri);
	}

	/**
	 * Holds at most one pending save target. Each setter replaces the previous one, and
	 * performSave does nothing until a setter has run.
	 */
	private class SaveAsActionConfiguration {

		private SaveAsCallback callback;

		void setBodyImage(String src) {
			callback = new BodyImageSaveAsCallback(src);
		}

		void setAttach(AttachInformation attachInformation) {
			callback = new AttachSaveAsCallback(attachInformation);
		}

		void performSave(Uri uri) {
			if (callback != null) {
				callback.saveTo(uri);
			}
		}
	}

	private interface SaveAsCallback {
		void saveTo(Uri uri);
	}

	private class BodyImageSaveAsCallback implements SaveAsCallback {
		private final String imageUrl;

		public BodyImageSaveAsCallback(String imageUrl) {
			this.imageUrl = imageUrl;
		}

		@Override
		public void saveTo(Uri uri) {
			// The body image is always saved under the name attach.png.
			getAccessProcessor().process(new LoadBodyImageEvent(MailViewFragment.this, imageUrl, uri, "attach.png"));
		}
	}

	private class AttachSaveAsCallback implements SaveAsCallback {
		private final AttachInformation attachInformation;

		AttachSaveAsCallback(AttachInformation attachInformation) {
			this.attachInformation = attachInformation;
		}

		/**
		 * messageContent and from are read when the save runs, not when the callback was created.
		 */
		@Override
		public void saveTo(Uri uri) {
			getAccessProcessor().process(new SaveAttachEvent(MailViewFragment.this, attachInformation,
					messageContent.getId(), from, uri));
		}
	}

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

			// The ad request skips the pin, data manager, authorization and all-folders checks.
			getDataManagerOrThrow().getAdsManager()
					.loadContent(advertisingContentInfo)
					.withListener(this)
					.withoutPinAccessCheck()
					.withoutDataManagerCheck()
					.withoutAuthorizedAccessCheck()
					.withoutAllFoldersAccessCheck()
					.execute();
			// The event completes as soon as the request is started, not when the listener fires.
			// The result arrives later through onSuccess or onError.
			onEventComplete();
		}

		@Override
		protected EmptyCallHandler getCallHandler(MailViewFragment owner) {
			return new EmptyCallHandler();
		}

		@Override
		public void onSuccess(AdvertisingContent<?> advertisingContent) {
			final MailViewFragment owner = getOwner();
			// The ad result can come back after the fragment is gone or detached. In that case it
			// is dropped.
			if (owner != null && owner.isAdded()) {
				// The cast assumes the message location always yields BannersContent.
				owner.loadTopAdBanner((BannersContent) advertisingContent);
			}
		}

		@Override
		public void onError() {
		}
	}

	private static class AppendScriptToMessageEvent extends FragmentAccessEvent<MailViewFragment, DataManager.AppendScriptsToMailBodyListener> {
		private static final long serialVersionUID = 7599802600838621304L;
		private final MailPalette mMailPalette;
		private final String mHtml;

		private AppendScriptToMessageEvent(MailViewFragment owner, boolean isDark, String html) {
			super(owner);
			mHtml = html;
			// Colours are resolved once, when the event is built, so the owner must have a context
			// at that moment.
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
					// A null messageContent is only reported to analytics. The HTML is still
					// shown.
					if (owner.messageContent == null) {
						MailAppDependencies.analytics(getAppContext()).onMailViewAppendScriptsFinishedWithContentNull();
					}
					owner.showMessageContent(html);
				}
			};
		}
	}

	private static class LoadAdsParametersEvent extends FragmentAccessEvent<MailViewFragment, DataManager
			.GetAdsParametersListener> {

		private final AdvertisingBanner mContent;

		LoadAdsParametersEvent(MailViewFragment owner, AdvertisingBanner content) {
			super(owner);
			mContent = content;
		}

		@Override
		public void access(AccessCallBackHolder holder) throws AccessibilityException {
			getDataManagerOrThrow().getAdsParameters(this);
		}

		@Override
		protected DataManager.GetAdsParametersListener getCallHandler(final MailViewFragment owner) {
			return new DataManager.GetAdsParametersListener() {
				@Override
				public void onParametersLoaded(AdvertisingParameters content) {
					// The parameters can arrive after the fragment is detached. The banner is
					// shown only while the fragment is added.
					if (owner.isAdded()) {
						owner.showAdBanner(content, mContent);
					}
				}
			};
		}
	}

	private static class LoadBodyImageEvent extends LoadImageEvent<MailViewFragment> {

		private static final long serialVersionUID = 858991321681457914L;
		/**
		 * The default NONE yields a null intent, so a plain save only stores the file.
		 */
		private ActionOnAttach mAction = ActionOnAttach.NONE;

		LoadBodyImageEvent(MailViewFragment owner, String url, Uri destination, String fileName) {
			// Requires header info to be present when the event is created, because the account
			// name is read here.
			super(owner, owner.getHeaderInfo().getAccountName(), url, destination, fileName);
		}

		void setAction(ActionOnAttach action) {
			mAction = action;
		}

		@Override
		void onSuccess(MailViewFragment owner, String url, Uri destination) {
			AttachIntent attachIntent = new AttachIntent(owner.getActivity(), "image/*");
			owner.handleAttachIntent(mAction.perform(attachIntent, destination));
		}
	}

	private static class SaveAttachEvent extends SaveAllAttachesEvent<MailViewFragment> {
		private static final long serialVersionUID = -1956297044501022950L;
		private String mMimeType;
		private ActionOnAttach mAction = ActionOnAttach.NONE;

		public SaveAttachEvent(MailViewFragment owner, AttachInformation information, String messageId, String accountName,
							   Uri destination) {
			// The single attachment is wrapped as a one-element list so the multi-attach save path
			// can be reused.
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
			// The saved file is exposed through MailFileProvider as a content Uri before it is
			// handed to the share or open intent.
			owner.handleAttachIntent(mAction.perform(attachIntent, MailFileProvider.getUri(getAppContext(), attach)));
		}

		private File firstFile(Map<String, File> result) {
			// Takes any one value, since the event was built with a single attachment. An empty
			// map makes next() throw NoSuchElementException.
			return result.values().iterator().next();
		}
	}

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
				// A failed folder check marks the view as denied and still completes the event, so
				// the event does not stay pending.
				getOwnerOrThrow().setState(State.ACCESS_DENIED);
				onEventComplete();
			}
		}

		@Override
		protected EmptyCallHandler getCallHandler(MailViewFragment owner) {
			return new EmptyCallHandler();
		}
	}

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
			// File.mkdir creates only the last path segment, so a missing parent leaves the
			// directory absent.
			if (!directoryExists(publicDownloadDirectory)) {
				if (!publicDownloadDirectory.mkdir()) {
					log.w("Cant create directory " + publicDownloadDirectory);
				}
			}
			// Existence is checked again instead of trusting mkdir's result. If the directory is
			// still missing, an error is reported and the event completes without selecting
			// content.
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
					// Printing goes through the owner's pdfPrintClient as it is at callback time,
					// not when the event was created.
					new PdfPrinter(getAppContext(), mailMessageContent)
							.print(owner.pdfPrintClient);
				}
			};
		}
	}

	private class TopBarAdBlockScrollListener extends AdBlockScrollListener {

		TopBarAdBlockScrollListener(Context context, AdLocation.Type type,
									BannerArbiterBinder bannerHolderBinder) {
			super(context, type, bannerHolderBinder);
		}

		@Override
		void onBannerVisible(BannersAdapter.BannerHolder bannerHolder, RectF bounds) {
			int height = messageContainer.getHeight();
			// Both edges are clamped to 0..height of the message container. Example: container
			// bottom 500, banner 120 tall, container height 400 gives top = min(380, 400) = 380
			// and bottom = min(500, 400) = 400. If the bottom is 100 and the banner is 150 tall,
			// top is max(0, -50) = 0.
			bounds.set(
					container.getLeft(),
					Math.max(0, Math.min(container.getBottom() - bannerHolder.itemView.getHeight(), height)),
					container.getRight(),
					Math.max(0, Math.min(container.getBottom(), height))
			);
		}
	}

	private class BottomBarAdBlockScrollListener extends AdBlockScrollListener {

		BottomBarAdBlockScrollListener(Context context, AdLocation.Type type,
									   BannerArbiterBinder bannerHolderBinder) {
			super(context, type, bannerHolderBinder);
		}

		@Override
		void onBannerVisible(BannersAdapter.BannerHolder bannerHolder, RectF bounds) {
			// Bounds for the bottom banner come from the footer configuration, not from the
			// container edges.
			footerConfiguration.computeBounds(bannerHolder.itemView, bounds);
		}
	}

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
			// Without a context no intent can be built, so the event ends without launching
			// anything.
			if (context == null) {
				onEventComplete();
				return;
			}
			FileBrowserIntentProcessorCompat browserIntentProcessor = new FileBrowserIntentProcessorCompat();
			Intent intent = browserIntentProcessor.createIntent(context, mMimeType, mFullname);
			owner.launchForResult(intent, RequestCode.SAVE_ATTACHMENT);
			// The transition override is applied right after launching, so it affects the activity
			// just started.
			owner.getActivity().overridePendingTransition(R.anim.open_up_activity, R.anim.close_up_activity);
			onEventComplete();
		}

		@Override
		protected EmptyCallHandler getCallHandler(MailViewFragment owner) {
			return new EmptyCallHandler();
		}
	}

	private static class AdScrollListener implements ScrollRegistry.OnScrollListener {

		private ReadEmailBannerBinder.ImpressionHandler mImpressionHandler;

		AdScrollListener(ReadEmailBannerBinder.ImpressionHandler impressionHandler) {
			mImpressionHandler = impressionHandler;
		}

		@Override
		public ScrollRegistry.ListenerState onScrolled(MailMessageContainer view, int dx, int dy) {
			// Every scroll step asks for an impression. Returning LISTENING keeps this listener
			// registered.
			mImpressionHandler.handleImpression();
			return ScrollRegistry.ListenerState.LISTENING;
		}
	}

	private static class CheckEmailInSystemContactsEvent extends FragmentAccessEvent<MailViewFragment,
            DataManager.CheckEmailInAddressBookListener> {

		private static final long serialVersionUID = 7225124376663981031L;

		protected CheckEmailInSystemContactsEvent(MailViewFragment owner) {
			super(owner);
		}

		@Override
		public void access(AccessCallBackHolder holder) throws AccessibilityException {
			final MailViewFragment owner = getOwnerOrThrow();
			// Without loaded content there is no sender to look up. The event completes without a
			// check.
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
				public void onCheckCompleted(boolean exist) {
					// The footer is reapplied only when the value actually changes, so repeated
					// identical results cause no redraw.
					if (owner.addContactPending != exist) {
						owner.addContactPending = exist;
						owner.applyFooterConfiguration();
					}
				}
			};
		}
	}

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
			if (BuildVariantHelper.isCloudSupported() && dataManager.isFeatureEnabled(MailFeature.SAVE_TO_CLOUD)
					&& mAttachInformation instanceof Attach) {
				// The quantity 1 selects the singular form, because the dialog acts on one
				// attachment.
				actions.add(mailViewFragment.getResources().getQuantityString(R.plurals.save_attachments_to_cloud, 1));
			}
			return actions.toArray(new String[actions.size()]);
		}

		// Order matches the labels built in buildLabels.
		private Runnable[] buildActions(final MailViewFragment mailViewFragment) {
			// Five actions are always built, but buildLabels may return only four labels. The
			// index from the dialog therefore never reaches the fifth entry unless the cloud label
			// was added.
			return new Runnable[]{
					new Runnable() {
						@Override
						public void run() {
							Context context = mailViewFragment.getContext();
							if (context == null) {
								return;
							}
							// Saves straight to Downloads without a picker. Nothing happens if the
							// fragment has lost its context.
							Uri destination = DestinationToDownloads.getDownloadsUri(context);
							mailViewFragment.getAccessProcessor().process(new SaveAttachEvent(mailViewFragment,
									mAttachInformation, mailViewFragment.messageContent.getId(),
									mailViewFragment.from, destination));
						}
					},
					new Runnable() {
						@Override
						public void run() {
							// The attachment is recorded first, so that a later performSave with
							// the chosen location writes this attachment.
							mailViewFragment.saveAsActionConfiguration.setAttach(mAttachInformation);
							mailViewFragment.openFileBrowser(mAttachInformation.getFullName(),
									mAttachInformation.getContentType());
						}
					},
					new Runnable() {

						@Override
						public void run() {
							// A null destination is passed for share and open, unlike the plain
							// save, which targets Downloads.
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
							// This cast is reached only through the fifth label. buildLabels adds
							// that label only when mAttachInformation is an Attach.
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

}
