/*
 * Hosts a mail list and, when the layout provides a side container, opens the selected mail in a
 * MailViewFragment beside the list instead of in its own screen. The selection lives in
 * selectedHeaderInfo: it comes from the launch intent or saved state and flows through
 * handleSelectedMail, presentHeaderInfo or onGetMessageEvent into the inner presenters. Those
 * presenters either swap the fragment in the side container or fall back to opening the mail in
 * its own screen. The fragment's read-duration tracking is paused and resumed with the activity
 * lifecycle and around every swap or removal. Selection, edit-mode, quick-action and content
 * changes all end in updateReplyMenu, which pushes state to a lazily built reply-menu presenter.
 * isTwoPanelMode stays false until onPostCreate captures the content container.
 */
package ru.pelraro.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.my.mail.R;

import kotlin.Pair;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.logic.appupdates.BaseAppUpdateManager;
import ru.pelraro.logic.content.EditorFactory;
import ru.pelraro.logic.content.MailFeature;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.header.HeaderInfo;
import ru.pelraro.ui.dialogs.EntityAction;
import ru.pelraro.ui.fragments.adapter.AdapterEventsService;
import ru.pelraro.ui.fragments.mailbox.BaseReplyMenuFragment;
import ru.pelraro.ui.fragments.mailbox.MailViewFragment;
import ru.pelraro.ui.fragments.mailbox.MailsAbstractFragment;
import ru.pelraro.ui.fragments.mailbox.PromoteMenuHelper;
import ru.pelraro.ui.fragments.mailbox.SmartReplyInterface;
import ru.pelraro.ui.fragments.mailbox.fastreply.FastReplyMode;
import ru.pelraro.ui.fragments.mailbox.fastreply.FastReplyViewProxy;
import ru.pelraro.ui.fragments.settings.BaseSettingsActivity;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.ui.fragments.mailbox.promodialog.PromoteViewDialog;
import ru.pelraro.ui.fragments.view.RelativeLayoutPosition;
import ru.pelraro.ui.fragments.view.quickactions.QuickActionsAdapter;
import ru.pelraro.ui.fragments.view.toolbar.base.FastReplyResolver;
import ru.pelraro.ui.readmail.MailViewListener;
import ru.pelraro.ui.readmail.ReadAnalyticsActivity;
import ru.pelraro.uikit.animation.ToolBarAnimator;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.Locator;

@LogConfig(logLevel = Level.D, logTag = "TwoPanelActivity")
public abstract class TwoPanelActivity extends ReadAnalyticsActivity implements CurrentMailViewFragmentInterface, EditModeListener,
		MailsFragmentListener, ToolbarAnimatorFactory, AdapterEventsService.QuickActionsListener,
		PromoteMenuHelper.ToolbarActivity, SmartReplyInterface, PromoteViewDialog.PromoActivity, FastReplyResolver,
		MailViewListener {

	/**
	 * The mail chosen for display. It is saved under "selected_mail" across recreation and set to
	 * null when the selection is dropped or the side panel refuses it.
	 */
	private HeaderInfo selectedHeaderInfo;
	private BaseAppUpdateManager appUpdateManager;
	/**
	 * The fragment shown in the side panel, or null when none is open. After recreation it is
	 * found again by the tag "MAILVIEWFRAGMENT" in onPostCreate.
	 */
	private MailViewFragment mailViewFragment;
	/**
	 * Captured once in onPostCreate. isTwoPanelMode reports only whether this is non-null, so code
	 * that runs before onPostCreate sees single-panel mode.
	 */
	private ViewGroup contentContainer;
	private RelativeLayoutPosition layoutPosition;
	/**
	 * True only while onNewIntent runs. This lets canShowMailView accept a mail delivered by a new
	 * intent; the finally block resets it even if handling throws.
	 */
	private boolean handlingNewIntent;
	/**
	 * Built on first use by getReplyMenuPresenter and then reused for the activity's lifetime.
	 */
	private ReplyMenuPresenter replyMenuPresenter;
	/**
	 * Set in onDestroy so a late onHeaderInfoCleared does nothing after destruction.
	 */
	private boolean destroyed;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		appUpdateManager = Locator.from(getApplicationContext()).locate(BaseAppUpdateManager.class);
		// A fresh start reads the selection from the launch intent. A recreated activity reads it
		// from saved state, so a selection cleared before the restart is not brought back from the
		// old intent.
		if (savedInstanceState == null) {
			selectedHeaderInfo = getIntent().getParcelableExtra("selected_mail");
		} else {
			selectedHeaderInfo = savedInstanceState.getParcelable("selected_mail");
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		resumeMailView();
	}

	@Override
	protected void onPause() {
		super.onPause();
		pauseMailView();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		handlingNewIntent = true;
		super.onNewIntent(intent);
		try {
			if (intent.hasExtra("selected_mail")) {
				selectedHeaderInfo = intent.getParcelableExtra("selected_mail");
				// handleSelectedMail presents the mail because handlingNewIntent is true. The list
				// receives the header only when the mail was shown beside it, or when there was
				// nothing to show.
				if (handleSelectedMail()) {
					applyHeaderInfo();
				}
			}
			// An undo extra on the new intent is forwarded to the list regardless of whether a
			// mail was selected.
			if (intent.hasExtra("extra_undo")) {
				MailsAbstractFragment mailsFragment = getMailsFragment();
				if (mailsFragment != null) {
					mailsFragment.handleUndoIntent(intent);
				}
			}
		} finally {
			handlingNewIntent = false;
		}
	}

	private void applyHeaderInfo() {
		MailsAbstractFragment mailsFragment = getMailsFragment();
		if (mailsFragment != null) {
			mailsFragment.applyHeaderInfo(selectedHeaderInfo);
		}
	}

	@Override
	public void onMailViewClosed() {
		MailsAbstractFragment mailsFragment = getMailsFragment();
		if (mailsFragment != null) {
			onEditModeChanged(mailsFragment.isEditMode());
		}
	}

	@Override
	public int getSlideStackWidth() {
		// With a side container the stack takes a fixed landscape width from resources. Otherwise
		// it returns MATCH_PARENT (-1) to fill the screen.
		if (hasTwoPanelContainer()) {
			return getResources().getDimensionPixelSize(R.dimen.slide_stack_landscape_width);
		} else {
			return ViewGroup.LayoutParams.MATCH_PARENT;
		}
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		contentContainer = getContentContainer();
		// Recovers the mail view fragment that the FragmentManager restored after recreation; it
		// is null on a first start.
		mailViewFragment = (MailViewFragment) getSupportFragmentManager().findFragmentByTag(
				"MAILVIEWFRAGMENT");
		resumeMailView();
		layoutPosition = getLayoutPosition();
		if (layoutPosition != null) {
			layoutPosition.setMailViewShown(mailViewFragment != null);
		}
		// When the current layout has no side container (for example, a restored two-panel state
		// opened in a one-panel layout), a restored mail view is removed.
		if (!isTwoPanelMode()) {
			removeMailViewFragment();
		}
		updateReplyMenu();
		// The screen's fragments were added as it was created.
		onFragmentsReady();
	}

	@Override
	protected void onDestroy() {
		destroyed = true;
		super.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable("selected_mail", selectedHeaderInfo);
	}

	@Override
	protected void onRequestResult(RequestCode requestCode, int resultCode, Intent data) {
		// The separate reader returns the header it ended on and its reading state. The state is
		// stored before presenting so that present() can match it against the header by message
		// id.
		if (requestCode == RequestCode.READ_MAIL) {
			if (resultCode == RESULT_OK) {
				HeaderInfo newHeader = data.getParcelableExtra("current_header");
				setHeaderInfoState(data.getParcelableExtra("current_header_state"));
				newHeader = adjustHeaderInfo(newHeader);
				presentHeaderInfo(newHeader);
				onHeaderInfoSelected(newHeader);
			} else if (resultCode == RESULT_CANCELED) {
				// The reader was cancelled, so the selection is dropped and will not be
				// re-presented.
				selectedHeaderInfo = null;
			}
		} else if (requestCode == RequestCode.APP_UPDATE_TRIGGERED) {
			if (resultCode == RESULT_OK) {
				appUpdateManager.onUpdateButtonClicked();
				appUpdateManager.saveStartUpdateFlow();
			} else {
				appUpdateManager.onUpdateDismissed();
			}
		} else if (!isTwoPanelMode() && selectedHeaderInfo != null) {
			presentHeaderInfo(selectedHeaderInfo);
		}
		// Every result, handled above or not, goes to the superclass and then to the list as a
		// possible undo intent.
		super.onRequestResult(requestCode, resultCode, data);
		dispatchIntentToFragment(data);
	}

	private void dispatchIntentToFragment(Intent data) {
		MailsAbstractFragment fragment = getMailsFragment();
		if (fragment != null) {
			fragment.handleUndoIntent(data);
		}
	}

	@Override
	public void onEditorResult(RequestCode requestCode, int resultCode, Intent data) {
		// Only in two-panel mode with a mail open: when the editor says the open mail's header was
		// edited, the list decides what the side panel shows next.
		boolean editResult = shouldHandleEditorResult(requestCode, resultCode, data);
		if (editResult) {
			if (isTwoPanelMode()) {
				if (getCurrentMailViewFragment() != null) {
					HeaderInfo currentInfo = getCurrentMailViewFragment().getArguments().getParcelable("extra_mail_header_info");
					EditorFactory factory = (EditorFactory) data.getSerializableExtra("editor_factory");
					if (factory == null) {
						// A missing editor factory ends the call with an exception whose message
						// carries the intent, its extras and the request code, so the faulty
						// caller can be traced.
						throw new NullPointerException("factory == null, Intent=" + data + " Intent.getExtra=" + data.getExtras() + " requestCode=" + requestCode + " EntityAction.from(requestCode)=" + EntityAction.from(requestCode) + " ");
					}
					if (currentInfo != null && factory.isHeaderEdited(currentInfo)) {
						resolveHeaderInfo(currentInfo, factory);
					}
				}
			}
		}
		dispatchIntentToFragment(data);
		super.onEditorResult(requestCode, resultCode, data);
	}

	public void resolveHeaderInfo(final HeaderInfo currentInfo, final EditorFactory factory) {
		MailsAbstractFragment mailsFragment = getMailsFragment();
		// The list computes the replacement header. When the list is absent, or the replacement
		// can't be shown in tablet landscape, it counts as no replacement and the side panel is
		// cleared.
		HeaderInfo newInfo = mailsFragment == null ? null : mailsFragment.resolveHeaderInfo(currentInfo, factory);
		if (newInfo != null &&
				!newInfo.supportMailViewTabletLandscape()) {
			newInfo = null;
		}
		if (mailsFragment != null) {
			mailsFragment.setSelectedHeaderInfo(newInfo);
		}
		if (newInfo == null) {
			onHeaderInfoCleared();
		} else {
			// A replacement is opened through the same event path as a list tap, with false passed
			// as the event's third argument.
			MailViewFragment.GetMessageEvent event = new MailViewFragment.GetMessageEvent(mailsFragment, newInfo, false);
			onGetMessageEvent(event);
		}
	}

	@Override
	public void onHeaderInfoCleared() {
		if (!destroyed) {
			pauseMailView();
			selectedHeaderInfo = null;
			removeMailViewFragment();
			ToolBarAnimator toolBarAnimator = getToolBarAnimator();
			// The toolbar keeps its current visibility; only the animation choice for a possible
			// hide is reapplied.
			toolBarAnimator.setToolbarVisibility(toolBarAnimator.isToolbarVisible(), shouldAnimateHide());
			updateReplyMenu();
		}
	}

	@Override
	public void onDetailsHidden() {
		handleSelectedMail();
	}

	@Override
	public void onOverlayHidden() {
		super.onOverlayHidden();
		handleSelectedMail();
	}

	protected boolean handleSelectedMail() {
		boolean handled;
		// Returns true when there is nothing to present, or when the screen may not show it now.
		// Otherwise it returns whether present() showed the mail beside the list, and calls
		// onHeaderInfoSelected in both cases.
		if (selectedHeaderInfo != null && canShowMailView(selectedHeaderInfo)) {
			handled = presentHeaderInfo(selectedHeaderInfo);
			onHeaderInfoSelected(selectedHeaderInfo);
		} else {
			handled = true;
		}
		return handled;
	}

	protected boolean canShowMailView(HeaderInfo headerInfo) {
		// Ignores the header. Showing is allowed only when the selection came from the launch
		// intent, or while a new intent is being handled.
		return isSelectionFromIntent(this) || handlingNewIntent;
	}

	@Override
	public void openMessage(MailViewFragment.GetMessageEvent event) {
		onGetMessageEvent(event);
	}

	/**
	 * No mail is waiting to be opened once one has been presented or refused.
	 */
	protected void clearPendingMessage() {
	}

	/**
	 * True when the saved reading state is that of this header's mail.
	 */
	protected boolean matchesHeaderState(HeaderInfo headerInfo, HeaderInfoState headerInfoState) {
		// Headers are matched to a saved state by message id alone, so two headers of the same
		// mail match the same state.
		return headerInfo != null && headerInfoState != null
				&& TextUtils.equals(headerInfo.getMailMessageId(), headerInfoState.getMailId());
	}

	protected boolean matchesEventState(MailViewFragment.GetMessageEvent event, HeaderInfoState headerInfoState) {
		return event != null && matchesHeaderState(event.getHeaderInfo(), headerInfoState);
	}

	@Override
	public void onGetMessageEvent(MailViewFragment.GetMessageEvent event) {
		// Nothing happens without a list. If the mail is shown, the toolbar is forced visible with
		// animation and the list highlights the mail. Otherwise the list's selection and the side
		// panel are both cleared.
		MailsAbstractFragment mailsFragment = getMailsFragment();
		if (mailsFragment != null) {
			if (presentWith(new EventPresenter(event))) {
				clearPendingMessage();
				getToolBarAnimator().setToolbarVisibility(true, true);
				mailsFragment.setSelectedHeaderInfo(event.getHeaderInfo());
			} else {
				clearPendingMessage();
				mailsFragment.setSelectedHeaderInfo((HeaderInfo) null);
				onHeaderInfoCleared();
			}
		}
	}

	public boolean presentHeaderInfo(HeaderInfo headerInfo) {
		return presentWith(new HeaderInfoPresenter(headerInfo));
	}

	private boolean presentWith(MailHeaderPresenter<?> presenter) {
		return presenter.present();
	}

	private void pauseMailView() {
		if (mailViewFragment != null) {
			mailViewFragment.stopReadDurability();
		}
	}

	private void resumeMailView() {
		if (mailViewFragment != null) {
			mailViewFragment.resumeReadDurability();
		}
	}

	private boolean isDifferentMessage(HeaderInfo headerInfo) {
		// With no fragment or no header there is nothing to compare, so the mail counts as
		// different. Comparing by message id keeps the fragment in place when only the header
		// object changed.
		if (mailViewFragment == null || mailViewFragment.getHeaderInfo() == null) {
			return true;
		}
		return !TextUtils.equals(mailViewFragment.getHeaderInfo().getMailMessageId(), headerInfo.getMailMessageId());
	}

	protected void removeMailViewFragment() {
		if (mailViewFragment != null) {
			mailViewFragment.dismissDialogs();
			// commitAllowingStateLoss lets removal happen after state is saved.
			// executePendingTransactions applies it now, so a following replace or tag lookup no
			// longer finds the fragment.
			getSupportFragmentManager().beginTransaction().remove(mailViewFragment).commitAllowingStateLoss();
			getSupportFragmentManager().executePendingTransactions();
			// Read tracking is stopped while the field still points at the removed fragment; after
			// the next line pauseMailView would do nothing.
			pauseMailView();
			mailViewFragment = null;
			if (layoutPosition != null) {
				layoutPosition.setMailViewShown(false);
			}
		}
	}

	protected ReplyMenuPresenter getReplyMenuPresenter() {
		if (replyMenuPresenter == null) {
			FragmentManager fragmentManager = getSupportFragmentManager();
			BaseReplyMenuFragment menuFragment = (BaseReplyMenuFragment) fragmentManager.findFragmentByTag("reply_menu_fragment_tag");
			// A fragment already under the tag is reused only if its mode matches
			// getReplyMenuMode(). Otherwise a new one replaces the container's content, as long as
			// the subclass supplies a container.
			if (menuFragment == null || menuFragment.getMode() != getReplyMenuMode()) {
				final ViewGroup replyMenuContainer = getReplyMenuContainer();
				if (replyMenuContainer != null) {
					menuFragment = createReplyMenuFragment();
					fragmentManager.beginTransaction().replace(replyMenuContainer.getId(), menuFragment, "reply_menu_fragment_tag").commitAllowingStateLoss();
				}
			}
			// The presenter wraps whichever fragment the lookup produced and is cached, so later
			// mode changes do not rebuild it.
			replyMenuPresenter = new ReplyMenuPresenterImpl(menuFragment);
		}
		return replyMenuPresenter;
	}

	protected abstract BaseReplyMenuFragment.Mode getReplyMenuMode();

	protected abstract BaseReplyMenuFragment createReplyMenuFragment();

	// The screens give their containers under their own names (getFloatingMenuContainer,
	// getMailViewContainer or getMessageFragmentContainer, getContainerLayout or
	// getRootLayoutPosition); the names asked here answer with them.
	protected ViewGroup getReplyMenuContainer() {
		return getFloatingMenuContainer();
	}

	protected ViewGroup getContentContainer() {
		return getMailViewContainer();
	}

	protected RelativeLayoutPosition getLayoutPosition() {
		return getContainerLayout();
	}

	protected ViewGroup getFloatingMenuContainer() {
		return null;
	}

	protected ViewGroup getMailViewContainer() {
		return getMessageFragmentContainer();
	}

	/**
	 * Null by default: without an override there is no side container, so hasTwoPanelContainer
	 * and, after onPostCreate, isTwoPanelMode are both false.
	 */
	protected ViewGroup getMessageFragmentContainer() {
		return null;
	}

	protected RelativeLayoutPosition getContainerLayout() {
		return getRootLayoutPosition();
	}

	protected RelativeLayoutPosition getRootLayoutPosition() {
		return null;
	}

	/**
	 * The view that holds the toolbar and the panels.
	 */
	protected View getRootContainer() {
		return findViewById(android.R.id.content);
	}

	/**
	 * Answers whether a feature is on; the data manager keeps the features.
	 */
	protected DataManager getFeatureProvider() {
		return getDataManager();
	}

	/**
	 * The letter opens beside the list: the layout has the letter's panel.
	 */
	protected boolean isTwoPanelLayout() {
		return isTwoPanelMode();
	}

	/**
	 * The reply menu is the bottom line under the letter's panel, as the two-panel layout has it.
	 */
	protected boolean isBottomLineMode() {
		return isTwoPanelLayout();
	}

	protected FastReplyMode getBottomLineFastReplyMode() {
		return getCarouselFastReplyMode();
	}

	/**
	 * The toolbar's menu is built anew for the current state.
	 */
	protected void updateToolbar() {
		invalidateOptionsMenu();
	}

	/**
	 * Whether the panels take the user's touches (not while a panel is expanded over them).
	 */
	protected void setPanelsInteractive(boolean interactive) {
		// Both containers are optional. A screen lacking either changes only the one it has.
		ViewGroup content = getContentContainer();
		if (content != null) {
			content.setEnabled(interactive);
		}
		ViewGroup menu = getReplyMenuContainer();
		if (menu != null) {
			menu.setEnabled(interactive);
		}
	}

	/**
	 * Whether the screen has letters to show; a letter shown counts.
	 */
	protected boolean hasMessages() {
		return getCurrentMailViewFragment() != null;
	}

	/**
	 * The toolbar's back action: the screen is left.
	 */
	public void onBackAction() {
		onBackPressed();
	}

	public boolean isSecondPanelOpen() {
		return hasActiveMailView();
	}

	/**
	 * The header the screen keeps of a letter it is given; the letter's own by default.
	 */
	protected HeaderInfo buildHeaderInfo(HeaderInfo headerInfo) {
		return headerInfo;
	}

	/**
	 * After the launch intent's account and folder are selected, the screen's own account check
	 * runs; none by default.
	 */
	@Override
	protected void handleIntent() throws AccessibilityException {
		super.handleIntent();
		checkAccountAccess();
	}

	protected void checkAccountAccess() throws AccessibilityException {
	}

	protected abstract MailsAbstractFragment getMailsFragment();

	@Override
	public FastReplyViewProxy getFastReplyViewProxy() {
		return new FastReplyProxy();
	}

	/**
	 * The reply-menu fragment is looked up by tag on every call, not held, so a replaced fragment
	 * is always the one addressed. Each call does nothing when the tag finds no
	 * FastReplyViewProxy, and isShown then returns false.
	 */
	class FastReplyProxy implements FastReplyViewProxy {
		private FastReplyViewProxy findReplyFragment() {
			Fragment fragment = getSupportFragmentManager().findFragmentByTag("reply_menu_fragment_tag");
			return (fragment instanceof FastReplyViewProxy) ? (FastReplyViewProxy) fragment : null;
		}

		@Override
		public void showReply(String text) {
			FastReplyViewProxy fragment = findReplyFragment();
			if (fragment != null) {
				fragment.showReply(text);
			}
		}

		@Override
		public void hide() {
			FastReplyViewProxy fragment = findReplyFragment();
			if (fragment != null) {
				fragment.hide();
			}
		}

		@Override
		public void show2() {
			FastReplyViewProxy fragment = findReplyFragment();
			if (fragment != null) {
				fragment.show2();
			}
		}

		@Override
		public boolean isShown() {
			FastReplyViewProxy fragment = findReplyFragment();
			return fragment != null ? fragment.isShown() : false;
		}
	}

	@Override
	public FastReplyMode getFastReplyMode() {
		// Without a side container there is no fast reply. With one, carousel mode depends on the
		// fast-reply feature flag.
		return hasTwoPanelContainer() ? getCarouselFastReplyMode() : FastReplyMode.NONE;
	}

	protected FastReplyMode getCarouselFastReplyMode() {
		return getFeatureProvider().isFeatureEnabled(MailFeature.mailFastReplyFeature, new Context[]{getApplicationContext()}) ? FastReplyMode.CAROUSEL_ONLY : FastReplyMode.NONE;
	}

	protected boolean hasTwoPanelContainer() {
		// Asks the container getter each time. isTwoPanelMode instead uses the value captured in
		// onPostCreate, so the two can differ before onPostCreate runs.
		return getContentContainer() != null;
	}

	@Override
	public HeaderInfo getHeaderInfo2() {
		return getCurrentHeaderInfo();
	}

	public boolean isTwoPanelMode() {
		return contentContainer != null;
	}

	@Override
	protected HeaderInfo getCurrentHeaderInfo() {
		return mailViewFragment != null ? mailViewFragment.getHeaderInfo() : null;
	}

	public void setOptionsMenuVisible(boolean visible) {
		if (layoutPosition != null) {
			layoutPosition.setMenuVisible(visible);
		}
		if (mailViewFragment != null) {
			mailViewFragment.setHasOptionsMenu(visible);
		}
	}

	@Override
	public MailViewFragment getCurrentMailViewFragment() {
		return mailViewFragment;
	}

	@Override
	public boolean isLinkTrusted(String mailId) {
		MailViewFragment mailViewFragment = getCurrentMailViewFragment();
		if (mailViewFragment != null) {
			HeaderInfo headerInfo = mailViewFragment.getHeaderInfo();
			// True only when the given id equals the message id of the mail shown beside the list.
			// The id is dereferenced, so it must not be null when a mail view exists.
			return headerInfo != null && mailId.equals(headerInfo.getMailMessageId());
		}
		return false;
	}

	/**
	 * The mail opened beside the list has its content: the reply menu now offers its actions.
	 */
	@Override
	public void onContentLoaded() {
		updateReplyMenu();
	}

	@Override
	public boolean isInterfaceHidden() {
		return false;
	}

	@Override
	public boolean isSmartReplyShown() {
		return false;
	}

	@Override
	public boolean isFastReplyEnabled() {
		return false;
	}

	@Override
	public int getVisibilityForState(boolean isQuickReplyShown) {
		// Returns the same header top margin whichever state is passed in.
		return getResources().getDimensionPixelSize(R.dimen.mailview_header_top_margin);
	}

	@Override
	public void onLinkClicked(String mailId) {
		invalidateOptionsMenu();
		// The read bookkeeping runs only when the shown fragment has content. The reading state is
		// replaced when it is missing or belongs to another mail, so "shown" is reported once per
		// mail, and not while finishing.
		if (mailViewFragment != null && mailViewFragment.getMessageContent() != null) {
			if (getHeaderInfoState() == null || !getHeaderInfoState().getMailId().equals(mailId)) {
				setHeaderInfoState(new HeaderInfoState(mailId));
			}
			if (!getHeaderInfoState().isShownReported() && !isFinishing()) {
				reportMessageShown();
				getHeaderInfoState().setShownReported(true);
			}
			mailViewFragment.markAsRead();
		}
		updateReplyMenu();
	}

	@Override
	public void onUrlOpened(String url) {
		updateReplyMenu();
	}

	@Override
	public void onAttachmentOpened(String attachId) {
		updateReplyMenu();
	}

	@Override
	public void onEditModeChanged(boolean isEditMode) {
		updateReplyMenu();
	}

	@Override
	public void onQuickActionsOpened(QuickActionsAdapter.QaHolder qaHolder) {
		ReplyMenuPresenter replyMenuPresenter = getReplyMenuPresenter();
		if (replyMenuPresenter != null) {
			replyMenuPresenter.onCancel();
		}
		updateReplyMenu();
	}

	@Override
	public void onQuickActionsClosed(QuickActionsAdapter.QaHolder qaHolder) {
		updateReplyMenu();
	}

	private void updateReplyMenu() {
		MailViewFragment mailViewFragment = getCurrentMailViewFragment();

		MailsAbstractFragment mailsFragment = getMailsFragment();
		// The menu counts as being in edit mode when there is no list, when the list is in edit
		// mode, or when it has selected items.
		boolean isEditMode = mailsFragment == null || mailsFragment.isEditMode() || mailsFragment.hasSelectedItems();

		// Content counts as present in two states: loaded successfully, or rendered. Any other
		// state, such as loading or failed, keeps content-dependent actions off.
		boolean hasContent = (mailViewFragment != null)
				&& ((mailViewFragment.getState() == MailViewFragment.State.LOADED_CONTENT_OK) || (mailViewFragment.getState() == MailViewFragment.State.RENDERED));

		ReplyMenuPresenter replyMenuPresenter = getReplyMenuPresenter();
		if (replyMenuPresenter != null) {
			HeaderInfo currentHeaderInfo = getCurrentHeaderInfo();
			// The arguments are: a mail view exists, content is present, edit mode is on, and the
			// shown mail belongs to the outbox folder.
			replyMenuPresenter.updateState(mailViewFragment != null, hasContent, isEditMode,
					currentHeaderInfo != null && MailBoxFolder.isOutbox(currentHeaderInfo.getFolderId()));
		}
	}

	protected HeaderInfo adjustHeaderInfo(HeaderInfo newHeader) {
		return newHeader;
	}

	protected void onHeaderInfoSelected(HeaderInfo info) {
	}

	@Override
	public void onFolderSelected(MailBoxFolder folder) {
		super.onFolderSelected(folder);
		MailsAbstractFragment mailsFragment = getMailsFragment();
		if (mailsFragment != null) {
			mailsFragment.notifyAdapterChanged();
		}
	}

	@Override
	public PromoteMenuHelper.ToolbarWrapper getToolbarWrapper() {
		CustomToolbar toolbar = (CustomToolbar) getRootContainer().findViewById(R.id.toolbar);
		return new TwoPanelToolbarWrapper(toolbar);
	}

	@Override
	public void prepareViewForPromo(int viewId) {
		MailViewFragment mailView = getCurrentMailViewFragment();
		if (mailView == null) {
			return;
		}
		View mailViewFragmentView = mailView.getView();
		if (mailViewFragmentView == null) {
			return;
		}
		View view = mailViewFragmentView.findViewById(viewId);
		if (view == null) {
			return;
		}
		mailView.showViewForPromo(view);
	}

	@Override
	public Pair<View, int[]> findViewForPromo(int viewId) {
		MailViewFragment mailView = getCurrentMailViewFragment();
		if (mailView == null) {
			return null;
		}
		View mailViewFragmentView = mailView.getView();
		if (mailViewFragmentView == null) {
			return null;
		}
		View view = mailViewFragmentView.findViewById(viewId);
		if (view == null) {
			return null;
		}
		int[] coordinates = new int[2];
		// The position is taken relative to the window. For example, a view 40 px from the left
		// and 300 px from the top gives coordinates {40, 300}.
		view.getLocationInWindow(coordinates);
		return new Pair<>(view, coordinates);
	}

	protected boolean shouldClearSelectionOnMiss() {
		return true;
	}

	/**
	 * Hiding is animated while a mail view is open beside the list.
	 */
	protected boolean shouldAnimateHide() {
		return hasActiveMailView();
	}

	protected boolean hasActiveMailView() {
		return false;
	}

	protected boolean shouldHandleEditorResult(RequestCode requestCode, int resultCode, Intent data) {
		return isEntityActionResult(requestCode, resultCode, data);
	}

	/**
	 * A header may be shown when there is one.
	 */
	protected boolean isHeaderValid(HeaderInfo headerInfo) {
		return headerInfo != null;
	}

	/**
	 * True while the mails list is on screen.
	 */
	protected boolean hasActiveMailList() {
		return getMailsFragment() != null;
	}

	/**
	 * The same question under the name the thread screen asks it.
	 */
	protected boolean isMailListEnabled() {
		return hasActiveMailList();
	}

	/**
	 * A newer header of the selected mail: handled as a header change.
	 */
	protected void updateHeaderInfo(HeaderInfo info) {
		onHeaderChanged(info);
	}

	/**
	 * The side panel was expanded or collapsed; screens that must react override this.
	 */
	public void onPanelModeChanged(boolean expanded) {
	}

	/**
	 * The screen's fragments are in place: the selected mail, if any, is shown.
	 */
	public void onFragmentsReady() {
		handleSelectedMail();
	}

	/**
	 * Shows the fragments again for the current folder: the selection of the old folder no longer
	 * applies.
	 */
	protected void refreshFragments() {
		if (selectedHeaderInfo != null) {
			onHeaderInfoCleared();
		}
	}

	/**
	 * The toolbar's height, with the status bar's above it when asked.
	 */
	public int getToolbarHeight(boolean includeStatusBar) {
		// The status bar height is looked up by name among the platform's dimensions; an id of 0
		// means it is unknown, and then only the toolbar counts. For example, a 168 px toolbar
		// plus a 72 px status bar returns 240.
		int height = BaseSettingsActivity.getToolbarHeight(this);
		if (includeStatusBar) {
			int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
			if (id > 0) {
				height += getResources().getDimensionPixelSize(id);
			}
		}
		return height;
	}

	/**
	 * The shown content's title changed: the screen takes it as its title.
	 */
	public void onTitleChanged(String text) {
		setTitle(text);
	}

	/**
	 * The selected mail's header changed (read state, flags...): the new one is kept as the
	 * selection.
	 */
	protected void onHeaderChanged(HeaderInfo newHeader) {
		// Only an existing selection is replaced, so a header change arriving with nothing
		// selected is ignored.
		if (selectedHeaderInfo != null) {
			selectedHeaderInfo = newHeader;
		}
	}

	/**
	 * Shared present() flow. Subclasses supply the header, the check of the saved reading state,
	 * and the fallback when the side panel can't take the mail.
	 */
	private abstract class MailHeaderPresenter<T> {
		private final T value;

		protected MailHeaderPresenter(T value) {
			this.value = value;
		}

		// Shows the mail in the side panel when possible; returns whether it was shown there.
		public boolean present() {
			// The header becomes the selection before the decision, so it stays selected unless
			// the refusal branch below clears it.
			selectedHeaderInfo = getHeaderInfo();
			boolean handled = false;
			// The side panel is used only when a container exists, the folder id is not 500001,
			// and the header supports the tablet-landscape mail view.
			if (contentContainer == null
					|| getHeaderInfo().getFolderId() == 500001L
					|| !getHeaderInfo().supportMailViewTabletLandscape()) {
				if (shouldClearSelectionOnMiss()) {
					// On refusal the selection survives only in two-panel mode with a saved state
					// matching this mail. When shouldClearSelectionOnMiss is false, neither
					// clearing nor the fallback screen happens.
					if (!checkHeaderInfoState(getHeaderInfoState()) || !isTwoPanelMode()) {
						selectedHeaderInfo = null;
					}
					onMailViewNotShown();
				}
			} else {
				// The same message already shown keeps its fragment; layoutPosition is still told
				// that a mail view is shown.
				if (isDifferentMessage(getHeaderInfo())) {
					showMailFragment();
				}
				if (layoutPosition != null) {
					layoutPosition.setMailViewShown(true);
				}
				handled = true;
			}
			// The reply menu is told about the header change in both outcomes.
			ReplyMenuPresenter replyMenuPresenter = getReplyMenuPresenter();
			if (replyMenuPresenter != null) {
				replyMenuPresenter.onHeaderChanged();
			}
			return handled;
		}

		private void showMailFragment() {
			// The old fragment's read tracking stops before it is replaced, and tracking starts on
			// the new one once the replace is committed.
			pauseMailView();
			mailViewFragment = MailViewFragment.newInstance(getHeaderInfo(), true);
			getSupportFragmentManager().beginTransaction().replace(contentContainer.getId(), mailViewFragment, "MAILVIEWFRAGMENT").commitAllowingStateLoss();
			resumeMailView();
		}

		T getValue() {
			return value;
		}

		abstract HeaderInfo getHeaderInfo();

		abstract boolean checkHeaderInfoState(HeaderInfoState headerInfoState);

		/**
		 * The mail could not be shown in the side panel: it opens in its own screen.
		 */
		abstract void onMailViewNotShown();
	}

	class HeaderInfoPresenter extends MailHeaderPresenter<HeaderInfo> {

		protected HeaderInfoPresenter(HeaderInfo value) {
			super(value);
		}

		@Override
		boolean checkHeaderInfoState(HeaderInfoState headerInfoState) {
			// A header presenter compares its own header with the state. An event presenter goes
			// through matchesEventState, which also rejects a null event.
			return matchesHeaderState(getValue(), headerInfoState);
		}

		@Override
		void onMailViewNotShown() {
			openHeaderInfo(getValue(), getHeaderInfoState());
		}

		@Override
		HeaderInfo getHeaderInfo() {
			return getValue();
		}
	}

	class EventPresenter extends MailHeaderPresenter<MailViewFragment.GetMessageEvent> {

		protected EventPresenter(MailViewFragment.GetMessageEvent value) {
			super(value);
		}

		@Override
		HeaderInfo getHeaderInfo() {
			return getValue().getHeaderInfo();
		}

		@Override
		boolean checkHeaderInfoState(HeaderInfoState headerInfoState) {
			return matchesEventState(getValue(), headerInfoState);
		}

		@Override
		void onMailViewNotShown() {
			openMessageEvent(getValue(), getHeaderInfoState());
		}
	}

}
