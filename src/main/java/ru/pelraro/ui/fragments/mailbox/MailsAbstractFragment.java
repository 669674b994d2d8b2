/*
 * Base screen for a mailbox message list: a RecyclerView inside a SwipeRefreshLayout whose
 * adapters, event receiver and edit-mode controller come from a BaseMessagesController that each
 * subclass creates. The controller is built in onCreateView, rebuilt by recreateController and
 * destroyed in onDestroyView, and attachController and detachController hook it to the view tree
 * and the adapter events service. Edit mode has no flag of its own. It is derived from the
 * meta-thread edit flag, from the selection in the mail and meta-thread adapters, or from a saved
 * bundle still waiting to be applied. Each switch tells the activity, redraws the toolbar and
 * refreshes the title through access events that read the data manager. Row quick actions and
 * toolbar actions go to the edit-mode controller, scrolling drives toolbar hiding and a delayed
 * snippet prefetch, and payment plate callbacks go to a delegate.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.util.Predicate;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.my.mail.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import ru.pelraro.MailApplication;
import ru.pelraro.analytics.LogEvaluator;
import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepositoryImpl;
import ru.pelraro.data.entities.AdLocation;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.data.entities.MetaThread;
import ru.pelraro.googlepay.ui.bottomsheet.paymentmethod.PaymentMethod;
import ru.pelraro.logic.cmd.MarkOperation;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.ActionBuilder;
import ru.pelraro.logic.content.EditorFactory;
import ru.pelraro.logic.content.EmptyCallHandler;
import ru.pelraro.logic.content.FragmentAccessEvent;
import ru.pelraro.logic.content.MailItem;
import ru.pelraro.logic.content.MailListItem;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.OnMailItemSelectedListener;
import ru.pelraro.logic.content.impl.ActionBuilderImpl;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.event.MailItemsEventReceiver;
import ru.pelraro.logic.folders.BaseMessagesController;
import ru.pelraro.logic.folders.ThreadMessagesController;
import ru.pelraro.logic.header.HeaderInfo;
import ru.pelraro.march.interactor.InteractorObtainers;
import ru.pelraro.ui.EditModeListener;
import ru.pelraro.ui.MailsFragmentListener;
import ru.pelraro.ui.NavigationIconSetter;
import ru.pelraro.ui.OnBackPressedCallback;
import ru.pelraro.ui.RequestCode;
import ru.pelraro.ui.SetTagInterface;
import ru.pelraro.ui.ToolbarAnimatorFactory;
import ru.pelraro.ui.dialogs.EntityAction;
import ru.pelraro.ui.dialogs.ResultReceiverDialog;
import ru.pelraro.ui.fragments.InteractorAccessor;
import ru.pelraro.ui.fragments.MailList;
import ru.pelraro.ui.fragments.adapter.AbstractCompositeAdapter;
import ru.pelraro.ui.fragments.adapter.AdapterEventsService;
import ru.pelraro.ui.fragments.adapter.BaseMailMessagesAdapter;
import ru.pelraro.ui.fragments.adapter.CommonMailListAdapter;
import ru.pelraro.ui.fragments.adapter.ItemClickListener;
import ru.pelraro.ui.fragments.adapter.mailholders.MailHeaderViewHolder;
import ru.pelraro.ui.fragments.adapter.mailholders.viewholders.ThreadMailItemViewHolderViews;
import ru.pelraro.ui.fragments.mailbox.plates.FragmentPaymentPlatesDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.PaymentPlatesPresenterFactory;
import ru.pelraro.ui.fragments.settings.SettingsActivity;
import ru.pelraro.ui.fragments.tutorial.TutorialManager;
import ru.pelraro.ui.fragments.view.CounterDrawable;
import ru.pelraro.ui.fragments.view.quickactions.QuickActionsAdapter;
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarManager;
import ru.pelraro.ui.fragments.view.toolbar.theme.ThemeToolbarConfiguration;
import ru.pelraro.uikit.animation.ToolBarAnimator;
import ru.pelraro.uikit.animation.ToolBarAnimatorImpl;
import ru.pelraro.uikit.snackbar.SnackbarUpdater;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.util.push.ClearNotificationParams;
import ru.pelraro.util.push.NotificationHandler;
import ru.pelraro.util.reporter.AppReporter;
import ru.pelraro.utils.CastUtils;

/**
 * Subclasses supply the layout, the messages controller, the toolbar manager and the title text.
 * The list view, edit mode, toolbar counter and quick actions are all handled here on top of that
 * controller.
 */
@LogConfig(logTag = "MailsAbstractFragment", logLevel = Level.V)
public abstract class MailsAbstractFragment extends HeadersAccessorFragment<MailItemsEventReceiver<?>>
		implements OnMailItemSelectedListener, OnBackPressedCallback, AdapterEventsService.QuickActionsListener,
		CommonMailListAdapter.OnMailListItemSelectionListener,
		ItemClickListener<MailHeaderViewHolder<ThreadMailItemViewHolderViews, ? extends MailItem<?>>>,
		NavigationDrawableResolver, FragmentPaymentPlatesDelegate.Listener {

	private static final Log LOG = Log.getLog(MailsAbstractFragment.class);
	/**
	 * The parent the view was created in, kept from onCreateView so that onDestroyView can unhook
	 * the pre-draw listener from the same view tree; it is then set to null.
	 */
	ViewGroup container;

	/**
	 * Taken from the application in onAttach. The current folder id, unread counters, sync state
	 * and the mailbox context are all read through it.
	 */
	private CommonDataManager dataManager;
	private MsgIdsGetter msgIdsGetter;
	private SwipeRefreshLayout swipeRefreshLayout;
	private RecyclerView recyclerView;
	private LinearLayoutManager layoutManager;
	private MailsFragmentListener fragmentListener;
	private PullToRefreshListener pullToRefreshListener;
	private ToolBarAnimator.ShowRule showRule;
	private CounterDrawable counterDrawable;
	private View rootView;
	/**
	 * Owns the adapters and the event receiver of the list. It is null before onCreateView and
	 * after onDestroyView. getMessagesController builds one on demand, while some paths read this
	 * field directly so that no controller is built.
	 */
	private BaseMessagesController<?, ?, ?> messagesController;
	/**
	 * Keeps edit mode on while a meta-thread edit runs, even with no rows selected. It is saved
	 * with the instance state and cleared whenever edit mode is left.
	 */
	private boolean metaThreadEditTutorial;
	/**
	 * The bundle from onViewCreated, held until restoreEditState manages to apply a selection.
	 * While it is held, isEditMode also reports its saved edit flag, and each newly attached
	 * controller restores the events service state from it.
	 */
	private Bundle savedState;
	/**
	 * Header info that arrived while no controller existed. attachController applies it to the
	 * next controller, and applyHeaderInfo clears it once a controller is there.
	 */
	private HeaderInfo pendingHeaderInfo;
	private RecyclerViewOnScrollListener scrollListener;
	private Configuration.PrefetcherDelayConfig prefetcherDelayConfig;
	private MailsListAnalytics listAnalytics;
	/**
	 * Built lazily around the current controller, so releaseController drops it together with that
	 * controller.
	 */
	private NextTabletLandscapeItemSelector nextItemSelector;
	/**
	 * The one-shot listener set by attachProgressOffsetListener; onDestroyView removes it in case
	 * it never fired.
	 */
	private ViewTreeObserver.OnPreDrawListener preDrawListener;
	private ToolbarConfigurationResolver toolbarConfigResolver;

	/**
	 * Created in onAttach. Payment dialog callbacks and Google Pay activity results are forwarded
	 * to it.
	 */
	protected FragmentPaymentPlatesDelegate<MailsAbstractFragment> paymentPlatesDelegate;

	/**
	 * Tracks the quick-actions row that is currently open, so that closing it can be reported when
	 * nothing was done with it.
	 */
	QuickActionsObserver quickActionsObserver = new QuickActionsObserver();
	/**
	 * Follows the rows of the list: while items are selected, the edit-mode title counts them, so
	 * it is refreshed when the rows change.
	 */
	protected final RecyclerView.AdapterDataObserver adapterDataObserver = new RecyclerView.AdapterDataObserver() {
		@Override
		public void onChanged() {
			if (isAdded() && isEditMode()) {
				updateActionBarTitle();
			}
		}

		// Inserts and removes are routed to onChanged so that the count in the edit-mode title
		// follows them. Range changes and moves keep the default handling, which does nothing.
		@Override
		public void onItemRangeInserted(int positionStart, int itemCount) {
			onChanged();
		}

		@Override
		public void onItemRangeRemoved(int positionStart, int itemCount) {
			onChanged();
		}
	};
	/**
	 * The MailList view asks this before it offers quick actions on a row; they are off while edit
	 * mode is on.
	 */
	private final MailList.QaEnableInfo qaEnableInfo = new MailList.QaEnableInfo() {
		@Override
		public boolean isEnabled() {
			return !isEditMode();
		}
	};

	/**
	 * Only the row at position 0 gets a top inset, equal to the toolbar offset, so the first row
	 * is pushed down by that offset; every other row gets no inset. invalidateDecorations makes
	 * the list compute it again.
	 */
	private RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
		@Override
		public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
			super.getItemOffsets(outRect, view, parent, state);
			int itemPosition = parent.getChildViewHolder(view).getPosition();
			if (itemPosition == 0) {
				outRect.top = getTopOffset();
				outRect.bottom = 0;
			} else {
				outRect.top = 0;
				outRect.bottom = 0;
			}
		}
	};
	/**
	 * Runs before each frame while it is registered on the recycler view's tree and passes the
	 * current toolbar offset to the controller; returning true lets the frame draw.
	 * attachController registers it and detachController removes it.
	 */
	private ViewTreeObserver.OnPreDrawListener controllerPreDrawListener = new ViewTreeObserver.OnPreDrawListener() {
		@Override
		public boolean onPreDraw() {
			BaseMessagesController controller = messagesController;
			if (controller != null) {
				controller.getTopOffsetListener().onTopOffsetChanged(getTopOffset());
			}
			return true;
		}
	};

	@Override
	public Drawable getNavigationDrawable() {
		return getCounterDrawable();
	}

	MailsActionsFactory getActionsFactory() {
		return actionsFactory;
	}

	/**
	 * Marks the row of the mail opened in the other panel; null marks none.
	 */
	public void setSelectedHeaderInfo(HeaderInfo headerInfo) {
		// Goes through getMessagesAdapter, which builds a controller if none exists, whereas
		// applyHeaderInfo defers the value instead.
		BaseMailMessagesAdapter<? extends MailListItem<?>, ?> adapter = getMessagesAdapter();
		if (adapter != null) {
			adapter.setHeaderInfo(headerInfo);
		}
	}

	/**
	 * Reaching the adapter through getMessagesController creates a controller if none exists. That
	 * needs the recycler view from onCreateView, because attaching a new controller registers on
	 * its view tree observer.
	 */
	public BaseMailMessagesAdapter<? extends MailListItem<?>, ?> getMessagesAdapter() {
		return getMessagesController().getMailsAdapter();
	}

	@Override
	public void onAttach(Activity activity) {
		toolbarConfigResolver = CastUtils.cast(activity, ToolbarConfigurationResolver.class);
		super.onAttach(activity);
		// The application context is cast to MailApplication, and the activity is cast to the
		// listener and resolver types it must provide.
		dataManager = ((MailApplication) activity.getApplicationContext()).getDataManager();
		msgIdsGetter = new MsgIdsGetter();
		fragmentListener = CastUtils.cast(activity, MailsFragmentListener.class);
		listAnalytics = new MailsListAnalytics(activity);
		// The prefetch delay configuration is read once per attach; each scheduled snippet
		// prefetch uses its delay for the current folder.
		prefetcherDelayConfig = ConfigurationRepositoryImpl.from(activity).getConfiguration().getPrefetcherDelayConfig();
		paymentPlatesDelegate = new FragmentPaymentPlatesDelegate<>(this,
				requireActivity(), InteractorObtainers.from(this), createPaymentPresenterFactory(activity));
	}

	/**
	 * Clearing the listener makes getTopOffset unusable until the next attach. The one-shot
	 * progress offset listener checks for this before it uses the offset.
	 */
	@Override
	public void onDetach() {
		super.onDetach();
		fragmentListener = null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
		// The subclass layout must contain a SwipeRefreshLayout with id swipe and a MailList
		// recycler view with id recycler_view, and both are cast without checks.
		rootView = inflater.inflate(getLayoutResId(), container, false);
		swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe);
		Context context = container.getContext();
		swipeRefreshLayout.setColorSchemeColors(
				ContextCompat.getColor(context, R.color.swipe1),
				ContextCompat.getColor(context, R.color.swipe2),
				ContextCompat.getColor(context, R.color.swipe3),
				ContextCompat.getColor(context, R.color.swipe4)
				);
		swipeRefreshLayout.setProgressBackgroundColorSchemeColor(ContextCompat.getColor(context, R.color.bg_popup));
		recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
		LOG.d("onCreateView , mRecyclerView = " + recyclerView);

		// Row changes are shown without change animations and without predictive item animations,
		// and over-scroll effects are switched off.
		recyclerView.setHasFixedSize(true);
		SimpleAnimation animator = new SimpleAnimation();
		animator.setSupportsChangeAnimations(false);
		recyclerView.setItemAnimator(animator);

		recyclerView.addItemDecoration(itemDecoration);

		layoutManager = new LinearLayoutManager(getActivity()) {
			@Override
			public boolean supportsPredictiveItemAnimations() {
				return false;
			}
		};
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);

		((MailList) recyclerView).setQaEnableInfo(qaEnableInfo);

		// The controller is built here rather than in onAttach, because attachController registers
		// on the recycler view's view tree observer, which exists only from this point on.
		onDismiss();

		this.container = container;

		return rootView;
	}

	/**
	 * Places the refresh spinner below the toolbar once, on the next pre-draw, at the toolbar
	 * offset plus the shadow height plus the boundary padding; for example 56 + 4 + 8 gives 68
	 * pixels. The listener removes itself first, so a later change of the offset needs another
	 * call, and it does nothing if the fragment was detached in between.
	 */
	void attachProgressOffsetListener(final ViewGroup container) {
		preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
			@Override
			public boolean onPreDraw() {
				container.getViewTreeObserver().removeOnPreDrawListener(this);
				if (fragmentListener == null) {
					return true;
				}
				swipeRefreshLayout.setProgressViewOffset(false, 0,
						getTopOffset() + getContext().getResources()
								.getDimensionPixelSize(R.dimen.shadow_height) + getContext().getResources()
								.getDimensionPixelSize(R.dimen.list_boundary_padding));
				return true;
			}
		};
		container.getViewTreeObserver().addOnPreDrawListener(preDrawListener);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		if (savedInstanceState != null) {
			// savedState must be set before restoreEditState runs, because that method reads it.
			savedState = savedInstanceState;
			metaThreadEditTutorial = savedInstanceState.getBoolean("extra_meta_thread_edit_tutorial");
			restoreEditState();
			listAnalytics.restoreState(savedInstanceState);
			BaseMessagesController<?, ?, ?> messagesController = getMessagesController();
			// Thread lists also keep their own list state in the bundle, which onSaveInstanceState
			// writes.
			if (messagesController instanceof ThreadMessagesController) {
				((ThreadMessagesController) messagesController).createRecyclerView().restoreState(savedInstanceState);
			}
		}

		// Edit mode is switched on or off from the restored state with a null reason, so no
		// enabling or disabling analytics are logged on restore.
		boolean editModeShouldBeEnabled = metaThreadEditTutorial
				|| getMessagesController().getMailsAdapter().getSelectedCount() > 0
				|| getMessagesController().getMetaThreadsAdapter().getSelectedCount() > 0;

		if (editModeShouldBeEnabled) {
			enableEditMode(null, true);
		} else {
			disableEditMode(null, true);
		}
	}

	@Override
	public void onDestroyView() {
		// releaseController destroys the controller here, and the next getMessagesController call
		// builds a new one.
		super.onDestroyView();
		container.getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
		container = null;
		releaseController();
	}

	protected View getCoordinatorLayout() {
		return getActivity().findViewById(R.id.coordinator_layout);
	}

	/**
	 * Select-all takes precedence over a plain selection when both flags were saved. The bundle is
	 * dropped only when the adapter reports that the selection was applied; otherwise it is kept
	 * so the restore can be retried, and isEditMode keeps honouring the saved edit flag meanwhile.
	 */
	protected void restoreEditState() {
		if (savedState != null) {
			boolean editMode = savedState.getBoolean("edit_state_select_all");
			boolean realEditMode = savedState.getBoolean("real_edit_state_select_all");
			boolean isEditMode = savedState.getBoolean("edit_state");
			BaseMailMessagesAdapter.StateList stateList = (BaseMailMessagesAdapter.StateList) savedState.getSerializable(
					"extra_selected_state");
			BaseMailMessagesAdapter adapter = getMessagesAdapter();
			boolean hasStateApplied = false;
			if (editMode) {
				hasStateApplied = adapter.restoreSelectAll(stateList);
			} else if (isEditMode) {
				hasStateApplied = adapter.restoreSelection(stateList);
			}
			// The meta-thread adapter and the real select-all flag are restored whatever the
			// outcome of the mail selection.
			getMessagesController().getMetaThreadsAdapter().restoreState(savedState);
			adapter.setRealSelectAll(realEditMode);

			if (hasStateApplied) {
				getMessagesAdapter().notifyDataSetChanged();
				savedState = null;
			}
		}
	}

	@Override
	public MailItemsEventReceiver<?> getReceiver() {
		return getMessagesController().getEventReceiver();
	}

	/**
	 * Lazily builds a controller through recreateController, so the result is non-null as long as
	 * createMessagesController returns one.
	 */
	protected BaseMessagesController<?, ?, ?> getMessagesController() {
		if (messagesController == null) {
			recreateController();
		}
		return messagesController;
	}

	protected void startMetaThreadEdit() {
		// The flag is set before enableEditMode, so isEditMode is already true when
		// refreshEditState runs with nothing selected.
		setMetaThreadEdit(true);
		enableEditMode(EnablingEditModeReason.META_THREAD_EDIT, true);
	}

	protected void cancelMetaThreadEdit() {
		// Clearing the selection and the flag first makes isEditMode false, so the refresh inside
		// disableEditMode takes the non-edit path.
		getMessagesAdapter().clearSelection();
		setMetaThreadEdit(false);
		disableEditMode(DisablingEditModeReason.META_THREAD_CANCEL_EDIT, true);
	}

	private void setMetaThreadEdit(boolean value) {
		metaThreadEditTutorial = value;
	}

	/**
	 * The payment plates reach the data through the activity's interactor accessor.
	 */
	private InteractorAccessor createPaymentPresenterFactory(Activity activity) {
		return CastUtils.checkedCastTo(activity, AccessorHolder.class).getInteractorAccessor();
	}

	protected EditModeController getEditModeController() {
		return getMessagesController().getEditModeController();
	}

	/**
	 * The old controller gets onRecreate before onDismiss destroys it and builds the replacement.
	 */
	final void recreateController() {
		if (messagesController != null) {
			messagesController.onRecreate();
		}
		onDismiss();
	}

	private void onDismiss() {
		releaseController();
		// The new controller is stored in the field before attachController runs, so
		// applyHeaderInfo inside it sees a controller and passes any pending header info to the
		// new adapter instead of holding it again. init runs last, after the listeners are
		// attached.
		messagesController = createMessagesController();
		attachController(messagesController);
		messagesController.init();
	}

	/**
	 * Cached for the current controller; releaseController resets it so that a new selector wraps
	 * the new controller.
	 */
	private NextTabletLandscapeItemSelector getNextItemSelector() {
		if (nextItemSelector == null) {
			nextItemSelector = new NextTabletLandscapeItemSelector(getMessagesController());
		}
		return nextItemSelector;
	}

	protected abstract BaseMessagesController<?, ?, ?> createMessagesController();

	/**
	 * Detaches before destroy so that no listener is left on the destroyed controller's list; it
	 * does nothing when there is no controller.
	 */
	private void releaseController() {
		if (messagesController != null) {
			detachController(messagesController);
			messagesController.destroy();
			messagesController = null;
			nextItemSelector = null;
		}
	}

	/**
	 * Hooks up any pending header info, the per-frame offset listener and this fragment as an
	 * adapter-events listener. Quick-action state still held in savedState is handed back to the
	 * new events service.
	 */
	protected void attachController(BaseMessagesController<?, ?, ?> messagesController) {
		applyHeaderInfo(pendingHeaderInfo);
		recyclerView.getViewTreeObserver().addOnPreDrawListener(controllerPreDrawListener);
		getAdapterEventsService().addListener(this);
		if (savedState != null) {
			getAdapterEventsService().restoreState(savedState);
		}
	}

	protected void detachController(BaseMessagesController messagesController) {
		recyclerView.getViewTreeObserver().removeOnPreDrawListener(controllerPreDrawListener);
		getAdapterEventsService().removeListener(this);
	}

	public HeaderInfo resolveHeaderInfo(HeaderInfo mailMessageId, EditorFactory editorFactory) {
		// Asks the selector, built around the current controller, which header follows the given
		// one.
		return getNextItemSelector().selectNext(mailMessageId, editorFactory);
	}

	private <T extends MailListItem<?>> HeaderInfo getHeaderInfoFor(BaseMessagesController<T, ?, ?> messagesController,
	                                                                MailItem<?> item) {
		// The item is cast unchecked to the controller's item type.
		return messagesController.createHeaderInfo((T) item);
	}

	@Override
	public void onQuickActionsOpened(QuickActionsAdapter.QaHolder holder) {
		// The activity hears about it first when it listens for quick actions; then the observer
		// records the row and whether it has quick actions.
		final Activity activity = getActivity();
		if (activity instanceof AdapterEventsService.QuickActionsListener) {
			((AdapterEventsService.QuickActionsListener)activity).onQuickActionsOpened(holder);
		}
		quickActionsObserver.bindHolder(holder);
	}

	@Override
	public void onQuickActionsClosed(QuickActionsAdapter.QaHolder holder) {
		// After the activity is told, the observer clears its open flag and logs an analytics
		// event when the row had quick actions and none was taken.
		final Activity activity = getActivity();
		if (activity instanceof AdapterEventsService.QuickActionsListener) {
			((AdapterEventsService.QuickActionsListener)activity).onQuickActionsClosed(holder);
		}
		quickActionsObserver.reportIfClosed();
	}

	protected abstract boolean isEditAllowed();

	/**
	 * Built once and reused, so onShowRuleApplied and onShowRuleRemoved receive the same object.
	 * shouldShow is true only outside edit mode and when the list is scrolled away from both ends.
	 */
	ToolBarAnimator.ShowRule getToolbarShowRule() {
		if (showRule == null) {
			showRule = new ToolBarAnimator.ShowRule() {
				@Override
				public boolean shouldShow() {
					return !isEditMode() && !isAtTop(recyclerView)
							&& !isAtBottom(recyclerView);
				}

				// An empty adapter, or a list with no laid-out children, counts as being at the
				// top, as does a first child at position 0.
				public boolean isAtTop(RecyclerView recyclerView) {
					View child = recyclerView.getChildAt(0);
					return recyclerView.getAdapter().getItemCount() == 0 || child == null
							|| recyclerView.getChildViewHolder(child).getPosition() == 0;
				}

				public boolean isAtBottom(RecyclerView recyclerView) {
					View child = recyclerView.getChildAt(recyclerView.getChildCount() - 1);
					boolean lastVisibleElement = child != null
							&& recyclerView.getChildViewHolder(child).getPosition() == recyclerView.getAdapter().getItemCount() - 1;
					int viewTypeOfLastElement = recyclerView.getAdapter().getItemViewType(recyclerView.getAdapter().getItemCount() - 1);
					return lastVisibleElement && viewTypeOfLastElement != 0;
				}
			};
		}
		return showRule;
	}

	/**
	 * Defers a full adapter refresh to just before the next frame, and the listener removes itself
	 * so it runs once. It checks the field rather than the lazy getter, so a controller released
	 * in between is not rebuilt.
	 */
	protected void notifyAdapterOnPreDraw() {
		rootView.getViewTreeObserver().addOnPreDrawListener(
				new ViewTreeObserver.OnPreDrawListener() {
					@Override
					public boolean onPreDraw() {
						rootView.getViewTreeObserver().removeOnPreDrawListener(this);
						if (messagesController != null) {
							getMessagesAdapter().notifyDataSetChanged();
						}
						return true;
					}
				}
		);
	}

	protected abstract void onFolderLoaded(MailBoxFolder mailBoxFolder);

	/**
	 * The ad location of this list; none unless a subclass shows ads.
	 */
	protected AdLocation getAdLocation() {
		return null;
	}

	/**
	 * A subclass that sets its own navigation icon calls this after; the toolbar is redrawn with
	 * it.
	 */
	protected void updateNavigationIcon() {
		invalidateMenu();
	}

	/**
	 * Called when the list's content is ready; subclasses start what waits for it.
	 */
	protected void onContentReady() {
	}

	/**
	 * Needs fragmentListener, which is set in onAttach and cleared in onDetach.
	 */
	protected int getTopOffset() {
		return fragmentListener.getToolbarOffset();
	}

	@Override
	public void onResume() {
		super.onResume();
		// A new scroll listener is made on each resume and registered with the activity's toolbar
		// animator; onPause removes it again.
		scrollListener = createScrollListener();
		recyclerView.addOnScrollListener(scrollListener);
		notifyAdapterOnPreDraw();
		setMenuVisibility(true);
		// Reads the controller field directly; onCreateView has filled it by this point. Both the
		// folder-open trace and the list-render trace are stopped here.
		PerformanceMonitor performanceMonitor = PerformanceMonitor.from(messagesController.getContext());
		performanceMonitor.getFolderOpenTrace().stop();
		performanceMonitor.getListRenderTrace().stop();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Writes the keys that restoreEditState and onViewCreated read back: the edit flag, the
		// meta-thread edit flag, the select-all and real select-all flags and the selection list.
		// The meta-thread adapter, the thread list, the events service and the analytics add their
		// own state.
		super.onSaveInstanceState(outState);
		outState.putBoolean("edit_state", isEditMode());
		outState.putBoolean("extra_meta_thread_edit_tutorial", metaThreadEditTutorial);
		outState.putBoolean("edit_state_select_all", getMessagesAdapter().isSelectAll());
		outState.putBoolean("real_edit_state_select_all", getMessagesAdapter().isRealSelectAll());
		outState.putSerializable("extra_selected_state", getMessagesController().getMailsAdapter().getSelection());
		BaseMessagesController<?, ?, ?> messagesController = getMessagesController();
		messagesController.getMetaThreadsAdapter().saveState(outState);
		if (messagesController instanceof ThreadMessagesController) {
			((ThreadMessagesController) messagesController).createRecyclerView().saveState(outState);
		}
		getAdapterEventsService().saveState(outState);
		listAnalytics.saveState(outState);
	}

	@Override
	public void onPause() {
		((ToolbarAnimatorFactory) getActivity()).getInnerScrollListenerDelegate().onShowRuleRemoved(getToolbarShowRule());
		if (scrollListener != null) {
			scrollListener.cancelPrefetch();
			recyclerView.removeOnScrollListener(scrollListener);
		}
		super.onPause();
	}

	@Override
	public boolean onBackPressed() {
		// Back leaves edit mode first and consumes the press. Outside edit mode it returns false
		// so the activity handles the press.
		if (isEditMode()) {
			logDisableEditMode(DisablingEditModeReason.SYSTEM_BACK_BUTTON);
			exitEditMode();
			return true;
		}
		return false;
	}

	/**
	 * The activity's back press, handed to the list first: true when the list used it.
	 */
	public boolean handleBackPressed() {
		return onBackPressed();
	}

	/**
	 * Registering the shared show rule with the activity's delegate is a side effect, so each call
	 * must be paired with onShowRuleRemoved in onPause.
	 */
	private RecyclerViewOnScrollListener createScrollListener() {
		ToolBarAnimator.InnerScrollListenerDelegate innerScrollListenerDelegate = ((ToolbarAnimatorFactory) getActivity())
				.getInnerScrollListenerDelegate();
		innerScrollListenerDelegate.onShowRuleApplied(getToolbarShowRule());
		return new RecyclerViewOnScrollListener(getContext(), innerScrollListenerDelegate);
	}

	public CommonDataManager getCommonDataManager() {
		return dataManager;
	}

	public abstract String buildTitle(int unreadCounter, int messagesCount);

	protected abstract ToolbarManager getToolbarManager();

	public boolean isDataReady() {
		return dataManager.isSyncEnabled();
	}

	public void setTag2(String title) {
		// The activity is cast to SetTagInterface.
		SetTagInterface tagInterface = (SetTagInterface) getActivity();
		tagInterface.setTag(title);
	}

	public void invalidateDecorations() {
		if (recyclerView != null) {
			recyclerView.invalidateItemDecorations();
		}
	}

	/**
	 * Without a controller the value waits in pendingHeaderInfo for attachController. With one,
	 * the adapter gets it only when the activity enables header selection; otherwise passing null
	 * clears the highlight.
	 */
	public void applyHeaderInfo(HeaderInfo mailId) {
		if (messagesController == null) {
			pendingHeaderInfo = mailId;
		} else {
			pendingHeaderInfo = null;
			messagesController.getMailsAdapter().setHeaderInfo(shouldShowHeaders() ? mailId : null);
		}
	}

	private boolean shouldShowHeaders() {
		return ((MailsFragmentListener) getActivity()).isHeaderSelectionEnabled();
	}

	public void notifyAdapterChanged() {
		getMessagesAdapter().notifyDataSetChanged();
	}

	@Override
	public void onItemSelectionChanged(int selectedItemsCount,
			int previousItemsCount,
			OnMailItemSelectedListener.SelectionChangedReason changedReason, boolean isLongClick) {
		// When the selection grows while real select-all is on, select-all is turned off in the
		// adapter; for example going from 3 to 4 selected rows does this.
		if (selectedItemsCount - previousItemsCount > 0 && isRealSelectAll()) {
			getMessagesAdapter().setSelectAll(false);
		}
		if (selectedItemsCount == 0 && previousItemsCount != 0) {
			enterEditModeWithAnalytics(isLongClick);
			// While a meta-thread edit runs, neither the enabling reason is logged nor the
			// tutorial told that edit mode was used.
			if (!metaThreadEditTutorial) {
				switch (changedReason) {
					case AVATAR_CLICK:
						logEnableEditMode(EnablingEditModeReason.AVATAR_TAP);
						TutorialManager.from(getContext()).onEditModeUsed();
						break;
					case LONG_ITEM_CLICK:
						logEnableEditMode(EnablingEditModeReason.LONG_ITEM_CLICK);
						TutorialManager.from(getContext()).onEditModeUsed();
						break;
					default:
						break;
				}
			}
		} else if (selectedItemsCount != 0 && previousItemsCount == 0) {
			setMetaThreadEdit(false);
			disableEditMode(null, isLongClick);
			switch (changedReason) {
				case AVATAR_CLICK:
				case LONG_ITEM_CLICK:
				case ITEM_CLICK:
					logDisableEditMode(DisablingEditModeReason.LAST_ITEM_CLICK);
					break;
				default:
					break;
			}
		} else {
			// Reached when both counts are non-zero or both are zero; only the title is refreshed.
			updateActionBarTitle();
		}
	}

	@Override
	public void onSelectionModeChanged(boolean isCount) {
		// The title is refreshed only while the edit controller is in selection mode.
		if (getEditModeController().isSelectionMode()) {
			updateActionBarTitle();
		}
	}

	private void enterEditModeWithAnalytics(boolean isLongClick) {
		// Logs the generic edit-mode analytics with the meta-folder answer, apart from any reason
		// logged by logEnableEditMode.
		enableEditMode(null, isLongClick);
		MailAppDependencies.analytics(getContext()).enableEditModeWithMessageListAnalytic(getFolderAnalyticsName());
	}

	protected final void logEnableEditMode(EnablingEditModeReason reason) {
		MailAppDependencies.analytics(getContext()).logEnablingEditMode(reason.toString(), getAnalyticsFolderName());
	}

	protected final void logDisableEditMode(DisablingEditModeReason reason) {
		MailAppDependencies.analytics(getContext()).logDisablingEditMode(reason.toString(), getAnalyticsFolderName());
	}

	protected String getAnalyticsFolderName() {
		MailBoxFolder mailBoxFolder = getCurrentFolder();
		// A system folder reports its numeric id, a user folder the word user, and a missing
		// folder the word null; for example, a system folder with id 5 gives 5.
		return mailBoxFolder != null ? mailBoxFolder.isSystem() ? String.valueOf(mailBoxFolder.getId()) : "user" : "null";
	}

	public void updateActionBarTitle() {
		// The title is not set here. An event is handed to the access processor, and its access
		// method reads the current folder and then chooses between the edit-mode count title and
		// onFolderLoaded.
		getAccessProcessor().process(new UpdateActionBarTitleEvent(this));
	}

	int countUnread() {
		// Tri-state from countMatching: 1 when every checked mail is unread, 0 when none is, and
		// -1 when mixed or when no mail is checked.
		return countMatching(new Predicate<MailItem<?>>() {
			@Override
			public boolean test(MailItem<?> item) {
				return item.isUnread();
			}
		});
	}

	int countUnflagged() {
		return countMatching(new Predicate<MailItem<?>>() {
			@Override
			public boolean test(MailItem<?> item) {
				return !item.isFlagged();
			}
		});
	}

	int countNotSent() {
		return countMatching(new Predicate<MailItem<?>>() {
			@Override
			public boolean test(MailItem<?> item) {
				// A mail counts as not sent when its send date is 0 and it is not in the outbox
				// folder.
				return item.getSendDate() == 0 && !MailBoxFolder.isOutbox(item.getFolderId());
			}
		});
	}

	/**
	 * Returns 1 if all mail items match, 0 if none match, -1 if mixed or there are no mail items.
	 */
	private int countMatching(Predicate<MailItem<?>> predicate) {
		// Starts undecided at -1. The first mail item fixes the value, and the first one that
		// disagrees sets -1 and stops the loop; entries that are not mail items are skipped. Trace
		// for unread, unread, read: 1, 1, then -1.
		int result = -1;
		for (MailListItem<?> item : getMessagesAdapter().getCheckedItems()) {
			if (item instanceof MailItem) {
				int i = predicate.test((MailItem<?>) item) ? 1 : 0;
				if (result < 0) {
					result = i;
					continue;
				}
				if (result == 0 && i != 0 || result == 1 && i == 0) {
					result = -1;
					break;
				}
			}
		}
		return result;
	}

	List<String> getUnreadIds() {
		// Works on getSelectedItems, not on the checked items that countMatching uses, and keeps
		// only the unread mail items, converting their ids with toString.
		List<? extends MailListItem<?>> items = getMessagesAdapter().getSelectedItems();
		List<String> ids = new ArrayList<String>(items.size());
		for (MailListItem item : items) {
			if (item instanceof MailItem && ((MailItem) item).isUnread()) {
				ids.add(item.getId().toString());
			}
		}
		return ids;
	}

	List<String> getAllIds() {
		// Same as getUnreadIds without the unread test, so any selected entry that is not a mail
		// item is left out.
		List<? extends MailListItem<?>> items = getMessagesAdapter().getSelectedItems();
		List<String> ids = new ArrayList<String>(items.size());
		for (MailListItem item : items) {
			if (item instanceof MailItem) {
				ids.add(item.getId().toString());
			}
		}
		return ids;
	}

	public String[] getSelectedIds() {
		return getMessagesAdapter().getSelectedIds().toArray(new String[getMessagesAdapter().getSelectedCount()]);
	}

	public List<MetaThread> getMetaThreads() {
		return getMessagesController().getMetaThreadsAdapter().getSelectedMetaThreads();
	}

	public boolean isEditMode() {
		// Holds while a meta-thread edit runs, while either adapter has a selection, or while an
		// unapplied saved bundle says edit mode was on. The controller field is checked before the
		// adapters are read, so this never builds a controller.
		return metaThreadEditTutorial
				|| messagesController != null && (getMessagesAdapter().getSelectedCount() > 0
						|| getMessagesController().getMetaThreadsAdapter().getSelectedCount() > 0)
				|| savedState != null && savedState.getBoolean("edit_state");
	}

	private boolean isRealSelectAll() {
		// Select-all counts as real only inside edit mode.
		return isEditMode() && getMessagesAdapter().isRealSelectAll();
	}

	public boolean hasSelectedItems() {
		// Unlike isEditMode, this ignores the meta-thread flag and the saved state.
		return messagesController != null && (getMessagesAdapter().hasSelection()
				|| getMessagesController().getMetaThreadsAdapter().hasSelection());
	}

	protected MailBoxFolder getCurrentFolder() {
		// Looks up the folder by the data manager's current folder id, and any accessibility error
		// goes to the fragment's error delegate. Callers here check the result for null.
		return dataManager.getFolder(new AccessCallBackHolder(getAccessibilityErrorDelegate(), null), getFolderId3());
	}

	protected List<MailBoxFolder> getSelectedFolders() {
		// A real select-all stands for the whole current folder, so the folder itself is reported
		// as selected.
		return getMessagesAdapter().isRealSelectAll()
				? Collections.singletonList(getCurrentFolder())
				: Collections.<MailBoxFolder> emptyList();
	}

	protected String getFolderName() {
		MailBoxFolder mailBoxFolder = getCurrentFolder();
		return mailBoxFolder != null ? mailBoxFolder.getName(getActivity()) : null;
	}

	public boolean hasMoreMessages() {
		MailBoxFolder currentFolder = getCurrentFolder();
		// Compares the folder total with the mails loaded in the adapter; for example, 500 in the
		// folder and 200 loaded gives true. Without a current folder it gives false.
		return currentFolder != null && currentFolder.getMessagesCount() > getMessagesAdapter().getMailsCount();
	}

	protected void enableEditMode(EnablingEditModeReason reason, boolean isLongClick) {
		// The reason is logged only when one is given. The activity is then told, and
		// refreshEditState redraws from isEditMode rather than from which of the two methods was
		// called.
		if (reason != null) {
			logEnableEditMode(reason);
		}
		Activity owner = getActivity();
		if (owner instanceof EditModeListener) {
			((EditModeListener)owner).onEditModeChanged(true);
		}
		refreshEditState();
	}

	protected void disableEditMode(DisablingEditModeReason reason, boolean isLongClick) {
		// The activity is told false, but refreshEditState still goes by isEditMode. The selection
		// must therefore be cleared first for the toolbar to leave edit mode, as exitEditMode and
		// cancelMetaThreadEdit do.
		if (reason != null) {
			logDisableEditMode(reason);
		}
		Activity owner = getActivity();
		if (owner instanceof EditModeListener) {
			((EditModeListener)owner).onEditModeChanged(false);
		}
		refreshEditState();
	}

	private void updateToolbar() {
		Activity activity = getActivity();
		if (activity != null) {
			// Activities that set navigation icons get the theme's edit-mode icon, tinted with the
			// theme tint. The support action bar is then told to rebuild its menu, so the activity
			// must be an AppCompatActivity.
			if (activity instanceof NavigationIconSetter) {
				ThemeToolbarConfiguration configuration = getToolbarManager().getThemeConfiguration();
				final Drawable drawable = AppCompatResources.getDrawable(activity, configuration.getEditModeNavigationIconRes());
				if (drawable != null) {
					drawable.setTint(configuration.getIconTint(false));
				}
				((NavigationIconSetter)activity).setNavigationIcon(drawable);
			}
			((AppCompatActivity)activity).getSupportActionBar().invalidateOptionsMenu();
		}
	}

	public void refreshEditState() {
		// In edit mode the adapter events service is reset and the edit toolbar is set; outside it
		// only the menu is rebuilt. The counter is refreshed in both cases.
		if (isEditMode()) {
			refreshAdapter();
			updateToolbar();
		} else {
			invalidateMenu();
		}
		updateCounter();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Outside edit mode the edit controller resets its menu state instead of adding its items.
		if (isEditMode()) {
			getEditModeController().onCreateOptionsMenu(menu, inflater);
		} else {
			getEditModeController().resetMenu();
		}
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		if (isEditMode()) {
			getEditModeController().onPrepareOptionsMenu(menu);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The edit controller gets the item first. If handling it ended edit mode, the reason is
		// logged: unselect-all for the select-all item and action performed for any other. Home
		// leaves edit mode or, outside it, goes to the listener.
		if (isEditMode() && getEditModeController().onOptionsItemSelected(item)) {
			if (!isEditMode()) {
				if (item.getItemId() == R.id.toolbar_action_select_all) {
					logDisableEditMode(DisablingEditModeReason.TOOLBAR_UNSELECT_ALL);
				} else {
					logDisableEditMode(DisablingEditModeReason.ACTION_PERFORMED);
				}
			}
			return true;
		} else if (item.getItemId() == android.R.id.home) {
			if (isEditMode()) {
				logDisableEditMode(DisablingEditModeReason.SOFT_BACK_BUTTON);
				exitEditMode();
			} else {
				fragmentListener.onHomePressed();
			}
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	protected void invalidateMenu() {
		AppCompatActivity activity = (AppCompatActivity) getActivity();
		if (activity != null) {
			activity.invalidateOptionsMenu();
		}
	}

	private CounterDrawable createCounterDrawable() {
		return new CounterDrawable(getActivity());
	}

	public Drawable getNavigationIcon() {
		return getToolbarManager().getThemeConfiguration()
				.getNavigationIcon(this);
	}

	protected abstract int getLayoutResId();

	public CounterDrawable getCounterDrawable() {
		// Created on first use and attached to the toolbar as a tag, so code holding the toolbar
		// can reach the same drawable. If the toolbar is missing at that moment, the tag is not
		// set later.
		if (counterDrawable == null) {
			counterDrawable = createCounterDrawable();
			Activity activity = getActivity();
			Toolbar toolbar = activity == null ? null : (Toolbar) activity.findViewById(R.id.toolbar);
			if (toolbar != null) {
				toolbar.setTag(R.id.toolbar_counter_drawable_tag, counterDrawable);
			}
		}
		return counterDrawable;
	}

	@Override
	public void handleActivityResult(RequestCode requestCode, int resultCode, Intent resultData) {
		// Without a view nothing is handled, not even by the superclass. Google Pay results go
		// only to the payment delegate. A successful result first clears both selections. For
		// request codes that map to an entity action, the result then goes to the activity, which
		// must be a dialog result receiver. The superclass runs last.
		if (rootView == null) {
			return;
		}
		if (requestCode == RequestCode.GOOGLE_PAY) {
			paymentPlatesDelegate.onActivityResult(resultCode, resultData);
			return;
		}

		if (resultCode == Activity.RESULT_OK) {
			if (isEditMode()) {
				getMessagesAdapter().clearSelection();
				getMessagesController().getMetaThreadsAdapter().clearSelection();
			}

			EntityAction action = EntityAction.from(requestCode);
			if (action != null) {
				ResultReceiverDialog.DialogResultReceiver callback = (ResultReceiverDialog.DialogResultReceiver) getActivity();
				// A detached fragment has no activity; the exception carries the metadata list
				// from the result intent.
				if (callback == null) {
					throw new NonAttachableFragmentException(
							resultData.getStringArrayListExtra("state_meta_data_key"));
				}
				callback.onDialogResult(requestCode, resultCode, resultData);
				if (action == EntityAction.ARCHIVE) {
					AppReporter.getInstance(getContext()).getSnackbarBuilder()
							.withUpdater(getActivity() instanceof SnackbarUpdater ? (SnackbarUpdater) getActivity() : null)
							.withMessage(R.string.message_archived).show();
				}
				if (action == EntityAction.MOVE || action == EntityAction.SPAM) {
					logDisableEditMode(DisablingEditModeReason.ACTION_PERFORMED);
				}
			}

		}
		super.handleActivityResult(requestCode, resultCode, resultData);
	}

	protected int getFolderCounter(long folderId) {
		// The count is read from the event right after process returns. It is whatever access
		// stored by then, or the int default of 0 if access has not run.
		GetOrangeFolderCounterEvent event = new GetOrangeFolderCounterEvent(this, folderId);
		getAccessProcessor().process(event);
		return event.getCounter();
	}

	protected void setupRefreshListener() {
		// Uses the single cached listener from getPullToRefreshListener.
		swipeRefreshLayout.setOnRefreshListener(getPullToRefreshListener());
	}

	protected PullToRefreshListener getPullToRefreshListener() {
		if (pullToRefreshListener == null) {
			pullToRefreshListener = new PullToRefreshListener();
		}
		return pullToRefreshListener;
	}

	/**
	 * Hook called by pull-to-refresh; by default it asks the controller to refresh.
	 */
	protected void onDismissInternal() {
		reloadMessages();
	}

	protected void reloadMessages() {
		getMessagesController().refresh();
	}

	protected void updateCounter() {
		// Reads the unread count of the current folder through an access event and hands it to
		// updateCounterDisplay; nothing happens while detached.
		Activity activity = getActivity();
		if (activity != null) {
			updateCounterDisplay(getFolderCounter(getFolderId3()));
		}
	}

	protected void updateCounterDisplay(int unreadCount) {
		Activity activity = getActivity();
		if (activity != null) {
			// In edit mode the counter keeps its value, because the title then shows the selection
			// counts; the title is refreshed either way.
			if (!isEditMode()) {
				setCounter(unreadCount);
			}
			updateActionBarTitle();
		}
	}

	protected void setCounter(long counter) {
		// Sets the count on the navigation drawable and also stores it on the toolbar as the
		// counter tag.
		getCounterDrawable().setCount(counter);
		Activity activity = getActivity();
		Toolbar toolbar = activity == null ? null : (Toolbar) activity.findViewById(R.id.toolbar);
		if (toolbar != null) {
			toolbar.setTag(R.id.counter, counter);
		}
	}

	private void exitEditMode() {
		// The flag and both selections are cleared before disableEditMode, so its refresh sees
		// isEditMode as false.
		setMetaThreadEdit(false);
		getMessagesAdapter().clearSelection();
		getMessagesController().getMetaThreadsAdapter().clearSelection();
		disableEditMode(null, true);
	}

	public MailsFragmentListener getFragmentListener() {
		return fragmentListener;
	}

	public long getFolderId3() {
		return dataManager.getCurrentFolderId();
	}

	public SwipeRefreshLayout getSwipeRefresh() {
		return swipeRefreshLayout;
	}

	protected AdapterEventsService getAdapterEventsService() {
		// The controller's list adapter must be an AbstractCompositeAdapter whose events service
		// is an AdapterEventsService; any other type fails in these casts at run time.
		return (AdapterEventsService) ((AbstractCompositeAdapter) getMessagesController().getListAdapterHolder()
				.getAdapter()).getEventsService();
	}

	protected AdapterEventsService getEventsService() {
		return getAdapterEventsService();
	}

	public void refreshAdapter() {
		// Resets the events service only once the recycler view has an adapter. It is called when
		// scrolling starts, on pull-to-refresh and on refreshing edit mode.
		if (recyclerView.getAdapter() != null) {
			getAdapterEventsService().reset();
		}
	}

	public RecyclerView getRecyclerView() {
		return recyclerView;
	}

	public LinearLayoutManager getLayoutManager() {
		return layoutManager;
	}

	/**
	 * Row clicks, mail selections and thread selections all end in openMailItem, while a
	 * meta-thread selection does nothing here.
	 */
	@Override
	public void onItemClick(MailHeaderViewHolder<ThreadMailItemViewHolderViews, ? extends MailItem<?>> mailHeaderViewHolder) {
		openMailItem(mailHeaderViewHolder.getMailItem());
	}

	@Override
	public void onMetaThreadSelected(MetaThread thread) {
	}

	@Override
	public void onMailMessageSelected(MailMessage mailMessage) {
		openMailItem(mailMessage);
	}

	@Override
	public void onThreadRepresentationSelected(MailThreadRepresentation threadRepresentation) {
		openMailItem(threadRepresentation);
	}

	/**
	 * This and the payment callbacks below only forward to the delegate created in onAttach.
	 */
	@Override
	public void onPaymentMethodChosen(PaymentMethod paymentMethod, Bundle args) {
		paymentPlatesDelegate.onPaymentMethodChosen(paymentMethod, args);
	}

	@Override
	public void onPayWithCard() {
		paymentPlatesDelegate.onPayWithCard();
	}

	@Override
	public void onPayWithGooglePay(Bundle args) {
		paymentPlatesDelegate.onPayWithGooglePay(args);
	}

	@Override
	public void onChooserCancelled(Bundle args) {
		paymentPlatesDelegate.onChooserCancelled(args);
	}

	@Override
	public void onTotalPriceDialogCancelled() {
		paymentPlatesDelegate.onTotalPriceDialogCancelled();
	}

	public PaymentPlatesPresenterFactory getPaymentPresenterFactory() {
		return paymentPlatesDelegate.getPresenterFactory();
	}

	private void openMailItem(MailItem<?> item) {
		// Uses the controller field directly, so a controller must exist. The header info it
		// builds goes into a message event that the activity's listener opens.
		HeaderInfo headerInfo = getHeaderInfoFor(messagesController, item);
		MailViewFragment.GetMessageEvent event = new MailViewFragment.GetMessageEvent(this, headerInfo, false);
		fragmentListener.openMessage(event);
	}

	protected void clearNotification2(MailboxContext context) {
		// Clears notifications for the mailbox's login, limited to its folder.
		ClearNotificationParams params = new ClearNotificationParams.Builder(context.getProfile().getLogin())
				.setFolderId(context.getFolderId())
				.build();
		NotificationHandler.from(getActivity()).clearNotification(params);
	}

	protected boolean isSettingEnabled() {
		return SettingsActivity.isSettingEnabled(getContext());
	}

	protected String getFolderAnalyticsName() {
		// Answers yes or no for whether the current folder id is a meta folder, not a folder name.
		return MailBoxFolder.isMetaFolder(getFolderId3()) ? "yes" : "no";
	}

	protected void updateActionBarCounts(int selected, int messagesCount) {
		// buildTitle from the subclass turns the two counts into the title text, and the
		// activity's menu is rebuilt to match.
		setupCustomTitle(buildTitle(selected, messagesCount));
		getActivity().invalidateOptionsMenu();
	}

	protected void setupCustomTitle(String string) {
		ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		actionBar.setTitle(string);
		// An empty View replaces any custom toolbar view, and the display options are set to
		// home-as-up plus title only, so an earlier custom view stops showing.
		actionBar.setCustomView(new View(getActivity()));
		actionBar.setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_TITLE);
		actionBar.getCustomView().invalidate();
		actionBar.invalidateOptionsMenu();
	}

	protected void markSelected(MarkOperation operation, String itemId) {
		// Each single-mail action below goes to the edit-mode controller with one id and records
		// the action on the quick-actions observer. Closing the row afterwards is then not
		// reported as closed without action.
		getEditModeController().markMails(operation, new String[]{itemId});
		quickActionsObserver.markActionTaken();
	}

	protected void moveSelected(String targetFolderId) {
		getEditModeController().moveMails(targetFolderId);
		quickActionsObserver.markActionTaken();
	}

	protected void trashSelected(String itemId) {
		getEditModeController().deleteMails(Collections.emptyList(), itemId);
		quickActionsObserver.markActionTaken();
	}

	protected void deletePermanently(String itemId) {
		getEditModeController().deleteMailsPermanently(itemId);
		quickActionsObserver.markActionTaken();
	}

	protected void markNotSpam(String itemId) {
		getEditModeController().markNoSpam(itemId);
		quickActionsObserver.markActionTaken();
	}

	protected void markSpam(String itemId) {
		getEditModeController().markSpam(itemId);
		quickActionsObserver.markActionTaken();
	}

	protected ThemeToolbarConfiguration getToolbarConfiguration() {
		return toolbarConfigResolver.getToolbarConfiguration();
	}

	/**
	 * Builds the quick-action click listeners, one per mail id. Each wraps the id in a
	 * MailItemAction, whose constructor rejects null; both mark methods produce the same
	 * MarkMailAction.
	 */
	private final MailsActionsFactory actionsFactory = new MailsActionsFactory() {
		@Override
		public View.OnClickListener createMarkAction(MarkOperation operation, String mailId) {
			return buildMarkOperationAction(operation, mailId);
		}

		@Override
		public View.OnClickListener createMarkOperationAction(MarkOperation operation, String mailId) {
			return buildMarkAction(operation, mailId);
		}

		@Override
		public View.OnClickListener createNoSpamAction(String mailId) {
			return buildNoSpamAction(mailId);
		}

		@Override
		public View.OnClickListener createSpamAction(String mailId) {
			return buildSpamAction(mailId);
		}

		@Override
		public View.OnClickListener createArchiveAction(String mailId) {
			return buildArchiveAction(mailId);
		}

		@Override
		public View.OnClickListener createTrashAction(String mailId) {
			return buildTrashAction(mailId);
		}

		@Override
		public View.OnClickListener createMoveAction(String mailId) {
			return buildMoveAction(mailId);
		}

		public MailItemAction buildMarkAction(MarkOperation operation, String mailId) {
			return new MarkMailAction(operation, mailId);
		}

		public MailItemAction buildMarkOperationAction(MarkOperation operation, String mailId) {
			return new MarkMailAction(operation, mailId);
		}

		public MailItemAction buildTrashAction(String mailId) {
			return new TrashAction(mailId);
		}

		public MailItemAction buildSpamAction(String mailId) {
			return new SpamAction(mailId);
		}

		public MailItemAction buildNoSpamAction(String mailId) {
			return new NoSpamAction(mailId);
		}

		public MailItemAction buildMoveAction(String mailId) {
			return new MoveAction(mailId);
		}

		public MailItemAction buildArchiveAction(String mailId) {
			return new ArchiveAction(mailId);
		}
	};

	/**
	 * Access event that reads the unread count of one folder into counter, which getFolderCounter
	 * reads back.
	 */
	protected static class GetOrangeFolderCounterEvent
			extends FragmentAccessEvent<MailsAbstractFragment, EmptyCallHandler> {

		private static final long serialVersionUID = 6482791130592544109L;
		private final long mFolderId;
		private int counter;

		protected GetOrangeFolderCounterEvent(MailsAbstractFragment fragment, long folderId) {
			super(fragment);
			mFolderId = folderId;
		}

		@Override
		protected EmptyCallHandler getCallHandler(MailsAbstractFragment fragment) {
			return new EmptyCallHandler();
		}

		@Override
		public void access(AccessCallBackHolder accessParams) throws AccessibilityException {
			// Needs the data manager; onEventComplete is called after the count is stored.
			CommonDataManager dataManager = getDataManagerOrThrow();
			counter = dataManager.getUnreadCount(accessParams, mFolderId);
			onEventComplete();
		}

		@Override
		public void onAccessDenied() {
			// When access is refused, the adapter's items are reset if the fragment is still
			// around.
			MailsAbstractFragment fragment = getOwner();
			if (fragment != null) {
				fragment.getMessagesAdapter().resetItems();
			}
		}

		protected int getCounter() {
			return counter;
		}
	}

	/**
	 * Log evaluator that never aborts and renders a mail header holder as its adapter position;
	 * the logged object must be a MailHeaderViewHolder.
	 */
	public static class HolderEvaluator implements LogEvaluator {
		@Override
		public boolean abort() {
			return false;
		}

		@Override
		public String evaluate(Object o) {
			return evaluateHolder((MailHeaderViewHolder) o);
		}

		public String evaluateHolder(MailHeaderViewHolder<ThreadMailItemViewHolderViews, ? extends MailItem<?>> mailHeaderViewHolder) {
			return String.valueOf(mailHeaderViewHolder.getAdapterPosition());
		}
	}

	/**
	 * Access event behind updateActionBarTitle; each path through access ends with
	 * onEventComplete.
	 */
	private static class UpdateActionBarTitleEvent
			extends FragmentAccessEvent<MailsAbstractFragment, EmptyCallHandler> {

		private static final long serialVersionUID = -1734998905594454374L;

		protected UpdateActionBarTitleEvent(MailsAbstractFragment fragment) {
			super(fragment);
		}

		@Override
		public void access(AccessCallBackHolder accessParams) throws AccessibilityException {
			CommonDataManager dataManager = getDataManagerOrThrow();
			dataManager.checkMailboxContext();
			MailBoxFolder currentFolder = dataManager.getFolder(accessParams, dataManager.getCurrentFolderId());
			// A missing current folder completes the event without touching the toolbar.
			if (currentFolder == null) {
				onEventComplete();
				return;
			}
			MailsAbstractFragment mailsFragment = getOwnerOrThrow();
			Activity activity = mailsFragment.getActivity();

			if (activity != null) {
				if (mailsFragment.isEditMode()) {
					int newUnreadCount, newMessagesCount;
					// In real select-all the second count is the folder's message count plus the
					// selected meta threads; for example, 120 messages and 2 meta threads give
					// 122. Otherwise it is the number of selected rows.
					if (mailsFragment.isRealSelectAll()) {
						newUnreadCount = currentFolder.getMessagesCount();
						int metaThreadCount = mailsFragment.getMessagesAdapter()
								.findItems(MetaThread.class, Arrays.asList(mailsFragment.getSelectedIds())).size();
						newMessagesCount = currentFolder.getMessagesCount() + metaThreadCount;
					} else {
						newUnreadCount = currentFolder.getMessagesCount();
						newMessagesCount = mailsFragment.getMessagesAdapter().getSelectedCount();
					}
					mailsFragment.updateActionBarCounts(newUnreadCount, newMessagesCount);
				} else {
					// Outside edit mode the subclass redraws its normal title from the loaded
					// folder.
					mailsFragment.onFolderLoaded(currentFolder);
				}
				// Runs in both modes and tags the activity with the folder name.
				mailsFragment.setTag2(mailsFragment.getFolderName());
			}
			LOG.d("remove access event " + this);
			onEventComplete();
		}

		@Override
		protected EmptyCallHandler getCallHandler(MailsAbstractFragment fragment) {
			return new EmptyCallHandler();
		}
	}

	public final class MoveAction extends MailItemAction {

		public MoveAction(String itemId) {
			super(itemId);
		}

		@Override
		public void performAction(String itemId) {
			moveSelected(itemId);
		}
	}

	public class SpamAction extends MailItemAction {

		public SpamAction(String itemId) {
			super(itemId);
		}

		@Override
		public void performAction(String itemId) {
			markSpam(itemId);
		}
	}

	public class NoSpamAction extends MailItemAction {
		private NoSpamAction(String itemId) {
			super(itemId);
		}

		@Override
		public void performAction(String itemId) {
			markNotSpam(itemId);
		}
	}

	public class MarkMailAction extends MailItemAction {

		/**
		 * The operation to apply to the id when the action is clicked.
		 */
		private final MarkOperation operation;

		public MarkMailAction(MarkOperation operation, String itemId) {
			super(itemId);
			this.operation = operation;
		}

		@Override
		public void performAction(String itemId) {
			markSelected(operation, itemId);
		}
	}

	public class ArchiveAction extends MailItemAction {

		public ArchiveAction(String itemId) {
			super(itemId);
		}

		@Override
		public void performAction(String itemId) {
			getEditModeController().archiveMails(itemId);
		}
	}

	public final class TrashAction extends MailItemAction {

		public TrashAction(String itemId) {
			super(itemId);
		}

		@Override
		public void performAction(String itemId) {
			// inside the trash folder the mail is deleted permanently
			if (getFolderId3() == 500002L) {
				deletePermanently(itemId);
			} else {
				trashSelected(itemId);
			}
		}
	}

	/**
	 * Base of the quick-action click listeners, with the id fixed at construction. A click acts
	 * only if the mails adapter still has a mail item with that id, so clicks on rows already
	 * removed are ignored.
	 */
	public abstract class MailItemAction implements View.OnClickListener {
		private String itemId;

		public MailItemAction(String itemId) {
			if (itemId == null) {
				throw new IllegalArgumentException("mailId is empty");
			}
			this.itemId = itemId;
		}

		@Override
		public void onClick(View view) {
			if (isItemAvailable()) {
				performAction(itemId);
			}
		}

		private boolean isItemAvailable() {
			return getMessagesController().getMailsAdapter().findItem(MailItem.class, itemId) != null;
		}

		public abstract void performAction(String itemId);
	}

	/**
	 * Collects the mail message ids of the rows currently laid out, in child order, and skips
	 * holders of any other type.
	 */
	public static class MsgIdsGetter {
		public List<String> getVisibleMessageIds(RecyclerView mRecyclerView) {
			List<String> idsList = new ArrayList<String>();
			for (int i = 0; i < mRecyclerView.getChildCount(); i++) {
				View child = mRecyclerView.getChildAt(i);
				RecyclerView.ViewHolder holder = mRecyclerView.getChildViewHolder(child);
				if (holder instanceof MailHeaderViewHolder) {
					MailHeaderViewHolder headerViewHolder = (MailHeaderViewHolder) holder;
					idsList.add(headerViewHolder.getMailItem().getMailMessageId());
				}
			}
			return idsList;
		}
	}

	/**
	 * State for one open quick-actions row at a time. bindHolder, on open, resets actionTaken and
	 * notes whether the row has quick actions. The single-mail actions set actionTaken.
	 * reportIfClosed, on close, logs analytics only for a row with quick actions where no action
	 * was taken.
	 */
	class QuickActionsObserver {
		private boolean actionTaken;
		private boolean hasQuickActions;
		private boolean opened;

		boolean isActionTaken() {
			return actionTaken;
		}

		void bindHolder(QuickActionsAdapter.QaHolder holder) {
			opened = true;
			actionTaken = false;
			hasQuickActions = getMessagesController().getMailsAdapter().hasQuickActions(holder);
		}

		/**
		 * Whether quick actions were opened and have not been closed since.
		 */
		boolean hasOpenedQuickActions() {
			return opened;
		}

		void markActionTaken() {
			actionTaken = true;
		}

		void reportIfClosed() {
			opened = false;
			if (!actionTaken && hasQuickActions) {
				MailAppDependencies.analytics(getContext()).onClosedWithoutAction(
						MailsAbstractFragment.this.getFolderAnalyticsName()
				);
			}
		}
	}

	/**
	 * Adds snippet prefetch and visible-item analytics to the toolbar animator's scroll listener.
	 */
	private class RecyclerViewOnScrollListener extends ToolBarAnimatorImpl.RecyclerViewOnScrollListener {

		private DelayedSnippetsPrefetch snippetsPrefetch;

		RecyclerViewOnScrollListener(Context context, ToolBarAnimator.InnerScrollListenerDelegate out) {
			super(context, out);
		}

		@Override
		public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
			super.onScrollStateChanged(recyclerView, newState);
			// Coming to rest schedules a prefetch for the visible rows, while any other state
			// cancels a pending prefetch and resets the events service. Visible items are tracked
			// for analytics on each state change.
			if (recyclerView.getAdapter() != null) {
				if (newState == RecyclerView.SCROLL_STATE_IDLE) {
					scheduleSnippetsPrefetch(recyclerView);
				} else {
					cancelPrefetch();
					refreshAdapter();
				}
				listAnalytics.trackVisibleItems(recyclerView, getMessagesAdapter());
			}
		}

		private void scheduleSnippetsPrefetch(RecyclerView recyclerView) {
			// The earlier prefetch is cancelled first, so only the latest scroll stop prefetches;
			// the delay is configured for the current folder.
			cancelPrefetch();
			snippetsPrefetch = new DelayedSnippetsPrefetch();
			final long delay = prefetcherDelayConfig.getDelay(getFolderId3());
			recyclerView.postDelayed(snippetsPrefetch, delay);
		}

		void cancelPrefetch() {
			if (getRecyclerView() != null && snippetsPrefetch != null) {
				getRecyclerView().removeCallbacks(snippetsPrefetch);
			}
		}
	}

	private class DelayedSnippetsPrefetch implements Runnable {
		@Override
		public void run() {
			// Runs after the delay, possibly once the fragment is gone, hence the isAdded check.
			// The ids of the rows visible at that moment go to the data manager.
			if (MailsAbstractFragment.this.isAdded()) {
				List<String> messagesIds = msgIdsGetter.getVisibleMessageIds(getRecyclerView());
				dataManager.notifyLoginsChanged(messagesIds);
			}
		}
	}

	protected class PullToRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
		@Override
		public void onRefresh() {
			// Resets the events service and starts the refresh trace. With animations off, the
			// spinner is stopped at once. It then reloads through onDismissInternal and clears
			// notifications for the current mailbox context.
			refreshAdapter();
			PerformanceMonitor.from(getContext().getApplicationContext()).getRefreshTrace().start();
			if (!Animations.areAnimationsEnabled(getContext())) {
				swipeRefreshLayout.setRefreshing(false);
			}
			onDismissInternal();
			clearNotification2(dataManager.getMailboxContext());
		}
	}

	/**
	 * Access event that hands itself to an ActionBuilderImpl as the action and then completes. run
	 * builds clear-notification params from the mailbox login, lets the subclass add its own, and
	 * clears them; it does nothing once the fragment or the data manager is gone.
	 */
	protected static abstract class BaseResetPushNotificationsEvent<T extends MailsAbstractFragment>
			extends FragmentAccessEvent<T, EmptyCallHandler>
			implements ActionBuilder.AccessAction {
		private static final long serialVersionUID = 7996808861722644763L;

		protected BaseResetPushNotificationsEvent(T fragment) {
			super(fragment);
		}

		@Override
		public void access(AccessCallBackHolder accessHolder) throws AccessibilityException {
			Activity activity = getOwnerOrThrow().getActivity();
			CommonDataManager manager = getDataManagerOrThrow();
			new ActionBuilderImpl<>(activity, manager)
					.doAction(this);
			onEventComplete();
		}

		@Override
		public void run() {
			T fragment = getOwner();
			CommonDataManager dataManager = getDataManager();
			if (fragment != null && dataManager != null) {
				String login = dataManager.getMailboxContext().getProfile().getLogin();
				ClearNotificationParams.Builder builder = new ClearNotificationParams.Builder(login);
				appendClearPushParams(builder, dataManager, fragment);
				NotificationHandler.from(fragment.getActivity()).clearNotification(builder.build());
			}
		}

		@Override
		protected EmptyCallHandler getCallHandler(T fragment) {
			return new EmptyCallHandler();
		}

		protected abstract void appendClearPushParams(ClearNotificationParams.Builder builder,
		                                              CommonDataManager dataManager, T fragment);
	}

	/**
	 * Thrown when a result for an entity action arrives while the fragment has no activity; it
	 * puts the metadata strings from the result intent into its text.
	 */
	private static class NonAttachableFragmentException extends IllegalStateException {
		private static final long serialVersionUID = -1787818555918605528L;
		private final List<String> mMetaData;

		private NonAttachableFragmentException(List<String> metaData) {
			mMetaData = metaData;
		}

		@Override
		public String toString() {
			return super.toString() + " MetaData : " + Arrays.toString(mMetaData.toArray());
		}

		@Override
		public String getMessage() {
			return toString();
		}
	}

}
