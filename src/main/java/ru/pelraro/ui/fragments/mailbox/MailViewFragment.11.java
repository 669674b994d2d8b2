package ru.pelraro.ui.fragments.mailbox;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.recyclerview.widget.RecyclerView;
import com.nobu_games.android.view.web.MailMessageContainer;
import com.nobu_games.android.view.web.MailWebView;
import com.nobu_games.android.view.web.ScrollRegistry;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.Collection;
import java.util.List;

import ru.pelraro.MailApplication;
import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.data.cmd.database.SelectMailContent;
import ru.pelraro.data.cmd.server.RequestInitiator;
import ru.pelraro.data.dao.ResourceObserver;
import ru.pelraro.data.entities.Attach;
import ru.pelraro.data.entities.AttachLink;
import ru.pelraro.data.entities.BannersContent;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.logic.cmd.MarkOperation;
import ru.pelraro.logic.content.AccessCallBack;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.Editor;
import ru.pelraro.logic.content.EditorFactory;
import ru.pelraro.logic.content.EmptyCompleteListener;
import ru.pelraro.logic.content.FragmentAccessEvent;
import ru.pelraro.logic.content.TransitionAccessEvent;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.event.LoadHeaderInfoEvent;
import ru.pelraro.logic.header.HeaderInfo;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.ui.attachmentsgallery.browser.FileSaver;
import ru.pelraro.ui.datepicker.DateTimePickerDialog;
import ru.pelraro.ui.fragments.AbstractWebViewHandlerFragment;
import ru.pelraro.ui.fragments.adapter.AttachmentsAdapter;
import ru.pelraro.ui.fragments.mailbox.fastreply.FastReplyPresenter;
import ru.pelraro.ui.fragments.mailbox.mutations.MailViewMutationHost;
import ru.pelraro.ui.fragments.mailbox.mutations.MutationKt;
import ru.pelraro.ui.fragments.mailbox.plates.AbstractPlateDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.FragmentPaymentPlatesDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.moneta.MonetaViewDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.receipt.ReceiptViewDelegate;
import ru.pelraro.ui.fragments.mailbox.promodialog.DialogPromoManager;
import ru.pelraro.ui.fragments.settings.BaseSettingsActivity;
import ru.pelraro.ui.fragments.view.AddressViewModel;
import ru.pelraro.ui.fragments.view.BubblePopupWindow;
import ru.pelraro.ui.readmail.MailViewListener;
import ru.pelraro.ui.webview.WebEventsInterface;
import ru.pelraro.uikit.animation.ToolBarAnimator;
import ru.pelraro.uikit.view.CheckableImageView;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.Locator;

@LogConfig(logLevel = Level.D, logTag = "MailViewFragment")
public class MailViewFragment extends AbstractWebViewHandlerFragment implements LoaderManager.LoaderCallbacks, MailWebView.ActionModeListener, LoadHeaderInfoEvent.Receiver,
        FileSaver, DateTimePickerDialog.DateTimePickerObserver,
        AttachmentsAdapter.OnAttachClickListener, AmpBridge.AmpLoadingListener, ContentImagesView, GetMessageEventCallback,
        MailFooterConfiguration.MailFooterContainer, MailFooterState.FooterBroker, MailMessageContentProvider,
        MessageRenderStatusListener, Replyable, SubmitHandlerListener, ToolbarPromoManager.MailView,
		FastReplyPresenter.SmartReplyLoadedListener, MailViewMutationHost, AbstractPlateDelegate.PlateOwner, AbstractPlateDelegate.PlateViewOwner,
        FragmentPaymentPlatesDelegate.Listener, MonetaViewDelegate.MessageCategoryProvider, ReceiptViewDelegate.AttachOwner,
        DialogPromoManager.MailView, BubblePopupWindow.BubbleActionsListener, WebEventsInterface.AmpListener {

    private static final Log log = Log.getLog(MailViewFragment.class);
    private CheckableImageView mCheckableView;
    private boolean loadError;
    private View mMainView;
    private ToggleButton mToggleButton;
    private LinearLayout mHeaderLayout;
    private ViewGroup mContainer;
    private MailViewListener mMailViewListener;
    private AnalyticsEventListener mAnalyticsEventListener;
    private LinearLayout mContentLayout;
    private CommonDataManager dataManager;
    private MailApplication mApplication;
    private AbstractPlateDelegate mPrimaryPlateDelegate;
    private AbstractPlateDelegate mSecondaryPlateDelegate;
    private HeaderInfo mHeaderInfo;
    private TextView mFirstTextView;
    private TextView mSecondTextView;
    private MailMessageContainer mMessageContainer;
    private MailWebView webView;
    private MailMessageContent mMailMessageContent;
    private RecyclerView mRecyclerView;
    private MailFooterConfiguration<FooterSections> mFooterConfiguration;
    private String mText;
    private SaveToCloudConfiguration mSaveToCloudConfiguration = new SaveToCloudConfiguration();
    private State pendingState = null;

	private final class ToggleFlagUnflagListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Clicks that arrive while the fragment is detached from its activity are ignored.
			if (getActivity() != null) {
                toggleFlagged();
			}
		}

	}

	private final class ReadUnreadAction implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			if (getActivity() != null) {
				toggleReadState();
			}
		}
	}

    enum ScrollAnalyticEvent {
        MESSAGE_VIEW_SCROLL {
            @Override
            public void sendEventIfNeeded(int scrollY, int extent, MailViewFragment fragment) {
                // With no analytics listener, no scroll event is sent.
                if (fragment.mAnalyticsEventListener == null) {
                    return;
                }

                if (fragment.isAtLeast(scrollY, extent)) {
                    fragment.mAnalyticsEventListener.onAnalyticsEvent(AnalyticEventId.MESSAGE_VIEW_SCROLL, new MessageViewScrollAnalyticEvent(), fragment.mHeaderInfo.getMailMessageId());
                }
            }
        },
        MESSAGE_VIEW_SMART_REPLY_SHOWN {
            @Override
            public void sendEventIfNeeded(int scrollY, int extent, MailViewFragment fragment) {
                if (fragment.mAnalyticsEventListener == null) {
                    return;
                }

                // The event is only considered when a smart reply footer exists. The position
                // check comes second, so the footer container is measured only in that case.
                final boolean shouldSend = fragment.hasSmartReplyFooter() && isSmartReplyShownAt(scrollY, extent, fragment);
                if (shouldSend) {
                    fragment.mAnalyticsEventListener.onAnalyticsEvent(AnalyticEventId.MESSAGE_VIEW_SMART_REPLY_SHOWN,
                            new SmartReplyShownAnalyticEvent(fragment.isSmartReplyStage(), fragment.isSmartReplyVisible()),
                            fragment.mHeaderInfo.getMailMessageId());
                }
            }

            private boolean isSmartReplyShownAt(int scrollY, int extent, MailViewFragment fragment) {
                return fragment.isAtLeast(scrollY, toReplyScrollOffset(extent, fragment));
            }

            private int toReplyScrollOffset(int extent, MailViewFragment fragment) {
                // Offset at which the smart reply centre scrolls into view. The footer's height
                // minus the reply's centre is the distance from that centre to the bottom of the
                // content. For example, extent 2000, footer height 400 and centre 150 give 2000 -
                // (400 - 150) = 1750.
                return extent -
                        (fragment.mFooterConfiguration.getContainer().getHeight() - fragment.getSmartReplyCenter());
            }
        };

        public abstract void sendEventIfNeeded(int scrollY, int extent, MailViewFragment fragment);
    }

	private static class GetMessageEventCallbackStub implements GetMessageEventCallback {

		@Override
		public void onMessageLoadingStarted() {
		}

		@Override
		public void onLoadingChanged(boolean isRetryPossible) {
		}

		@Override
		public void onLoadCompleted() {
		}

		@Override
		public void onMessageContentLoaded(MailMessageContent mailMessageContent, BannersContent topBanners,
                                           BannersContent bottomBanners) {
		}
	}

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
			// Both formatted HTML and AMP content are requested. The started notification is
			// queued only after the request has been issued.
			getDataManagerOrThrow().getMessage(holder, mHeaderInfo, RequestInitiator.MANUAL, this,
					new SelectMailContent.ContentType[]{SelectMailContent.ContentType.FORMATTED_HTML,
							SelectMailContent.ContentType.AMP});
			handleAction(new OnGetMessageStartedPending());
		}

		@Override
		public GetMessageEventCallback getFragmentAsInterface(Fragment f) {
			// A fragment that does not implement the callback gets a no-op stub, so pending
			// actions never need a null check.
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
					// Results are forwarded only once the event counts as logically complete.
					// Results arriving before that are dropped.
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
			// Without the password dialog, a denied folder ends loading through onLoadCompleted,
			// and the event is marked logically complete here instead of calling onEventComplete.
			if (mShowPasswordDialog) {
				super.onFolderAccessDenied(accessCallBack, folder);
			} else {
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
				getFragmentAsInterface(getOwner()).onLoadingChanged(mIsRetryPossible);
				// Completion follows the callback, so the owner sees the error before the event is
				// finished.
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

                // The top banner needs a data manager, the remote flag and the banners setting.
                // The bottom banner needs only the banners setting. When a banner is not allowed,
                // it is passed on as null.
                BannersContent topBannersContent = dataManager != null && confProvider.getConfiguration().isMailViewTopBannerEnabled()
                        && BaseSettingsActivity.isBannersEnabled(getAppContext()) ? mTopBannersContent : null;

                BannersContent bottomBannersContent = BaseSettingsActivity.isBannersEnabled(getAppContext())
                        ? mBottomBannersContent : null;

				// The callback is notified before the event is completed, which is the same order
				// as in the error path.
				fragmentAsInterface.onMessageContentLoaded(mMailMessageContent, topBannersContent, bottomBannersContent);
				onEventComplete();
			}
		}
	}

	// Holds the listener of the save-to-cloud action: all attachments by default, or a single chosen one
	private class SaveToCloudConfiguration {
		private final View.OnClickListener mDefaultListener = new SaveToCloudClickListener();
		/**
		 * The listener starts as the save-all listener. reset() restores that same instance rather
		 * than creating a new one.
		 */
		private View.OnClickListener mListener = mDefaultListener;

		View.OnClickListener getListener() {
			return mListener;
		}

		void reset() {
			mListener = mDefaultListener;
		}

		/**
		 * Each call replaces the previous listener, so only the last chosen attachment is saved.
		 */
		void setAttach(Attach attach) {
			mListener = new SaveOneAttachToCloudListener(attach);
		}
	}

	private class SaveOneAttachToCloudListener implements View.OnClickListener {

		private final Attach attach;

		SaveOneAttachToCloudListener(Attach attach) {
			this.attach = attach;
		}

		@Override
		public void onClick(View view) {
			// A null attachment makes the click do nothing.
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

    private class ToolBarShowRule implements ToolBarAnimator.ShowRule {

        // показываем, если не тот фрагмент
        // или внутреннее письмо находится посередине
        @Override
        public boolean shouldShow() {
            // The toolbar is shown when this fragment is not the current one, or when the scroll
            // lies strictly between the top and bottom zones.
            return !isCurrentFragment() || (!isAtTop() && !isAtBottom());
        }

        public boolean isAtTop() {
            final int postScroll = mMessageContainer.getScrollContainerY();
            final Context context = mMessageContainer.getContext();
            final int offset = getMinToolbarHeight(context);
            // Both zones are one toolbar_min_height wide. With 56 px and a maximum scroll of 1000,
            // the top zone is scroll < 56 and the bottom zone is scroll > 944.
            return postScroll < offset;
        }

        private int getMinToolbarHeight(Context context) {
            return context.getResources().getDimensionPixelSize(com.my.mail.R.dimen.toolbar_min_height);
        }

        public boolean isAtBottom() {
            final int maxPostScroll = mMessageContainer.getMaxScrollContainerY();
            final Context context = mMessageContainer.getContext();
            final int offset = getMinToolbarHeight(context);
            final int postScroll = mMessageContainer.getScrollContainerY();
            return maxPostScroll - offset < postScroll;
        }
    }

    public static class MailMessageContainerOnScrollListener implements ScrollRegistry.OnScrollListener {

        private final ToolBarAnimator.InnerScrollListener innerListener;

        public MailMessageContainerOnScrollListener(Context context,
                                                    ToolBarAnimator.InnerScrollListenerDelegate delegate) {
            innerListener = new ToolBarAnimator.InnerScrollListener(context, delegate);
        }

        @Override
        public ScrollRegistry.ListenerState onScrolled(MailMessageContainer messageContainer, int scrollX,
                                                       int scrollY) {
            innerListener.onScrollChanged(scrollY);
            // Always returns LISTENING, so the listener is never dropped from the registry.
            return ScrollRegistry.ListenerState.LISTENING;
        }
    }

    private class BubbleLongClickListener implements View.OnLongClickListener {

        private final AddressViewModel addressModel;

        private BubbleLongClickListener(AddressViewModel addressModel) {
            this.addressModel = addressModel;
        }

        @Override
        public boolean onLongClick(View view) {
            trackContactLongTap();
            showBubblePopup(view, addressModel);
            // Returning true consumes the long press, so the click listener does not also fire.
            return true;
        }
    }

    private class BubbleClickListener implements View.OnClickListener {

        private final AddressViewModel addressModel;

        private BubbleClickListener(AddressViewModel addressModel) {
            this.addressModel = addressModel;
        }

        @Override
        public void onClick(View v) {
            trackContactTap();
            openContactInfo(addressModel);
        }
    }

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

			@Override
			public void onViewCreated(MailViewFragment mailViewFragment) {
				super.onViewCreated(mailViewFragment);
				// The message is requested only when nothing is loaded and no state is waiting.
				// Otherwise the waiting state or the existing content drives the view.
				if (mailViewFragment.pendingState == null && mailViewFragment.mMailMessageContent == null) {
					mailViewFragment.requestMessage(false);
					mailViewFragment.setCheckButtonsEnabled(mailViewFragment.mHeaderInfo.isComparableWithMailMessage());
				}
			}
		},
		INITIALIZATION_ERROR {
			@Override
			void apply(MailViewFragment mailViewFragment) {
				// do nothing
			}

			// The error state replaces every lifecycle hook with a log line. In this state no
			// header is loaded, no observer is added, the web view is neither paused nor resumed,
			// and pending states are dropped rather than stored.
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
				mailViewFragment.showLoadingPlaceholder();

                // if a content returned not of the mail that requested
                if (mailViewFragment.mMailMessageContent != null &&
                        !mailViewFragment.mMailMessageContent.getId().equals(
                                mailViewFragment.mHeaderInfo.getMailMessageId())) {
                    MailAppDependencies.analytics(mailViewFragment.getContext()).onMailViewSettingContentNull();
                    mailViewFragment.mMailMessageContent = null;
                }

				// The steps run in a fixed order: show the content layout, add the DKIM warning,
				// render the message, then apply the footer. Mutations run last, once the content
				// has been rendered.
				mailViewFragment.mContentLayout.setVisibility(View.VISIBLE);

                mailViewFragment.addDkimWarning();

				mailViewFragment.hideProtectedFolderView();

				mailViewFragment.renderLoadedMessage();

				mailViewFragment.applyFooterConfiguration();

                final CheckEmailInSystemContactsEvent contactsEvent = new CheckEmailInSystemContactsEvent(mailViewFragment);
				mailViewFragment.getAccessProcessor().process(contactsEvent);

				mailViewFragment.mMailViewListener.onMessageLoaded(mailViewFragment.mHeaderInfo.getMailMessageId());

				// The toggle stays disabled until content has loaded.
				mailViewFragment.mToggleButton.setEnabled(true);
				mailViewFragment.requestCategoryLoad();

                MutationKt.applyMutations(mailViewFragment.createViewMutations());

                // The flow always ends in RENDERED, whose apply does nothing. Re-applying the
                // current state after rendering therefore repeats none of the steps above.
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

		public void onViewCreated(MailViewFragment mailViewFragment) {
			mailViewFragment.loadHeaderInfo();

			// The content observer must also be a ResourceObserver, or this cast throws.
			mailViewFragment.dataManager.addObserver((ResourceObserver) mailViewFragment.mContentObserver);
			if (mailViewFragment.mMailMessageContent != null) {
				// Content already held, for example after the view is recreated, is rendered
				// directly without a new request.
				mailViewFragment.changeState(LOADED_CONTENT_OK);
			}
			mailViewFragment.clearNotificationIfNeeded();
		}

		public void onPause(MailViewFragment mailViewFragment) {
			// The web view is paused in every state except the error state. It is resumed only
			// when content exists.
			mailViewFragment.webView.onPause();
		}

		public void onResume(MailViewFragment mailViewFragment) {
            mailViewFragment.requestFolderPasswordCheck();
            mailViewFragment.setupScrollListeners();
			if (mailViewFragment.mMailMessageContent != null) {
				mailViewFragment.webView.onResume();
			}
			mailViewFragment.mMailViewListener.onMailViewClosed();
		}

		/**
		 * The state is applied at once only while resumed. Otherwise it is stored in pendingState,
		 * and a later call replaces an earlier one, so only the latest state waits.
		 */
		public void applyPendingState(MailViewFragment mailViewFragment, State newState) {
			if (mailViewFragment.isResumed()) {
				mailViewFragment.applyState(newState);
			} else {
				mailViewFragment.pendingState = newState;
			}
		}
	}

	private static final class FragmentsFactory {
		private static MailViewFragment create(HeaderInfo seed) {
			return create(seed, false);
		}

		private static MailViewFragment create(HeaderInfo seed, boolean isPrimaryMailViewFragment) {
			Bundle extras = new Bundle();
			// The header and the primary flag travel as fragment arguments, which Android keeps
			// when the fragment is recreated.
			extras.putParcelable("extra_mail_header_info", seed);
			extras.putBoolean("extra_is_primary_fragment", isPrimaryMailViewFragment);
			MailViewFragment mailViewFragment = createForHeader(seed);
			mailViewFragment.setArguments(extras);
			return mailViewFragment;
		}

		private static MailViewFragment createForHeader(HeaderInfo seed) {
			// Only a non-null seed with folder id 500000 gets MailViewSentFragment. A null seed
			// gets the base fragment.
			if (seed != null && seed.getFolderId() == 500000L) {
				return new MailViewSentFragment();
			} else {
				return new MailViewFragment();
			}
		}
	}

	private static class PdfPrintWebViewClient extends WebViewClient {
		/**
		 * The reference is weak so the client does not keep the fragment alive. release() clears
		 * it early.
		 */
		private final WeakReference<MailViewFragment> mFragmentRef;

		private PdfPrintWebViewClient(MailViewFragment fragment) {
			mFragmentRef = new WeakReference<>(fragment);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			MailViewFragment.log.d("PdfPrintWebViewClient onPageFinished");
			MailViewFragment fragment = mFragmentRef.get();
			// Once the fragment is gone, page completion prints nothing.
			if (fragment == null) {
				return;
			}
			fragment.printDocument(view.createPrintDocumentAdapter());
		}

		@Override
		public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
			// the print logo is served from the app assets
			if (url.endsWith("print_logo.png")) {
				// The response stays null when the asset cannot be opened. Returning null lets the
				// WebView fetch the URL itself.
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
			return fragment.getSafeContext();
		}

		public void release() {
			mFragmentRef.clear();
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning false lets the WebView handle every navigation itself.
			return false;
		}
	}

	public static class MarkMessageEvent extends FragmentAccessEvent<AbstractAccessFragment, DataManager.OnCompleteListener> {

		private static final long serialVersionUID = -4703733704540668149L;

		private final MarkOperation mMarkMethod;
		private final EditorFactory mFactory;

		public MarkMessageEvent(AbstractAccessFragment owner, MarkOperation operation, EditorFactory factory) {
			super(owner);
			mMarkMethod = operation;
			mFactory = factory;
		}

		@Override
		public void access(AccessCallBackHolder holder) throws AccessibilityException {
			((Editor) mFactory.edit(getDataManagerOrThrow()).withAccessEvent(this).withAccessCallBack(holder)).mark(mMarkMethod);
		}

		@Override
		protected DataManager.OnCompleteListener getCallHandler(AbstractAccessFragment owner) {
			// The result of marking is ignored.
			return new EmptyCompleteListener();
		}

		@Override
		public boolean onCancelled() {
			// Unlike GetMessageEvent, this event returns false on cancellation.
			return false;
		}
	}

	private static class LoadAttachLinksEvent extends FragmentAccessEvent<MailViewFragment, DataManager.RefreshAttachLinksListener> {
		protected LoadAttachLinksEvent(MailViewFragment owner) {
			super(owner);
		}

		@Override
		public void access(AccessCallBackHolder holder) throws AccessibilityException {
			getDataManagerOrThrow().refreshAttachLinks(holder, getOwnerOrThrow().getMessageContent(), this);
		}

		@Override
		protected DataManager.RefreshAttachLinksListener getCallHandler(final MailViewFragment fragment) {
			return new DataManager.RefreshAttachLinksListener() {
				@Override
				public void onAttachLinksLoaded(List<AttachLink> attachs) {
					// Loaded links replace the attachment links before the list is refreshed.
					fragment.setLinkAttaches((Collection) attachs);
					fragment.updateAttachmentsList();
				}

				@Override
				public void onAttachLinksRefreshed() {
					// do nothing
				}
			};
		}
	}
}
