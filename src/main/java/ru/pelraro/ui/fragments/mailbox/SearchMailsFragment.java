/*
 * Drives the mail search screen: a toolbar search field with a suggestion drop-down, tabs that
 * choose which part of a message the text is matched against (text, sender, recipient or subject),
 * and a collapsible panel of extra filters (unread, flagged, with attachments, folder, date range,
 * transaction category). Changes to the text, the tab or a filter funnel into applySearch. It
 * builds a MailboxSearch from the field and the filter fields, recreates the messages controller
 * with it, and stores the query as a recent search. The fragment also dims the result list while
 * the query is being edited, slides the toolbar in and out on a first open and close, saves and
 * restores the query and filters across recreation, and reports search actions to analytics. View
 * setup in onCreateView runs in a fixed order, because later steps read views and managers bound
 * by earlier ones.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.text.style.CharacterStyle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import com.my.mail.R;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.Predicate;
import org.apache.commons.collections4.Transformer;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailboxSearch;
import ru.pelraro.data.entities.RecentMailboxSearch;
import ru.pelraro.logic.cmd.MarkOperation;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.EmptyCallHandler;
import ru.pelraro.logic.content.EmptyCompleteListener;
import ru.pelraro.logic.content.FragmentAccessEvent;
import ru.pelraro.logic.content.MailFeature;
import ru.pelraro.logic.content.MailItem;
import ru.pelraro.logic.content.MailItemListState;
import ru.pelraro.logic.content.MailItemTransactionCategory;
import ru.pelraro.logic.content.MailListItem;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.content.impl.MailsOperationCountEvaluator;
import ru.pelraro.logic.content.impl.SearchAnalyticBase;
import ru.pelraro.logic.event.EventFactory;
import ru.pelraro.logic.folders.BaseMessagesController;
import ru.pelraro.logic.folders.CommonFolderController;
import ru.pelraro.logic.folders.SearchConfig;
import ru.pelraro.march.interactor.InteractorObtainers;
import ru.pelraro.portal.PortalManager;
import ru.pelraro.ui.BaseMailActivity;
import ru.pelraro.ui.CustomSearchToolbar;
import ru.pelraro.ui.EditModeListener;
import ru.pelraro.ui.MassOperationsToolBar;
import ru.pelraro.ui.PositionableAndHiddenView;
import ru.pelraro.ui.PositionableView;
import ru.pelraro.ui.RequestCode;
import ru.pelraro.ui.ToolbarAnimatorFactory;
import ru.pelraro.ui.dialogs.FolderSelectDialog;
import ru.pelraro.ui.fragments.adapter.BaseMailMessagesAdapter;
import ru.pelraro.ui.fragments.adapter.CommonMailListAdapter;
import ru.pelraro.ui.fragments.adapter.MailItemsAdapter;
import ru.pelraro.ui.fragments.adapter.PeopleSearchSuggestionsAdapter;
import ru.pelraro.ui.fragments.adapter.RecentSearchesAdapter;
import ru.pelraro.ui.fragments.adapter.SectionedListAdapter;
import ru.pelraro.ui.fragments.adapter.SectionedSearchSuggestionsAdapter;
import ru.pelraro.ui.fragments.adapter.SimpleSearchSuggestionsAdapter;
import ru.pelraro.ui.fragments.adapter.mailholders.MailHeaderViewHolder;
import ru.pelraro.ui.fragments.adapter.mailholders.viewholders.ThreadMailItemViewHolderViews;
import ru.pelraro.ui.fragments.mailbox.filter.search.SearchMailsContract;
import ru.pelraro.ui.fragments.mailbox.filter.search.SearchMailsPresenter;
import ru.pelraro.ui.fragments.mailbox.filter.search.SearchSuggestionResult;
import ru.pelraro.ui.fragments.view.DarkenLayerTypeProperty;
import ru.pelraro.ui.fragments.view.ExpandableViewGroup;
import ru.pelraro.ui.fragments.view.SlidingTabLayout;
import ru.pelraro.ui.fragments.view.quickactions.QuickActionsAdapter;
import ru.pelraro.ui.fragments.view.statusbar.StatusBarConfigurator;
import ru.pelraro.ui.fragments.view.toolbar.base.ThemeConfigToolbarConfigurationCreator;
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarManager;
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarManagerFactory;
import ru.pelraro.ui.fragments.view.toolbar.bottom.HiddenViewsIdProvider;
import ru.pelraro.ui.fragments.view.toolbar.hidden.HiddenViewProvider;
import ru.pelraro.ui.fragments.view.toolbar.massoperations.MassOperationsToolBarConfigurator;
import ru.pelraro.ui.fragments.view.toolbar.massoperations.ToolbarConfiguration;
import ru.pelraro.ui.fragments.view.toolbar.massoperations.ToolbarConfigurationSearch;
import ru.pelraro.ui.fragments.view.toolbar.theme.ThemeToolbarConfiguration;
import ru.pelraro.ui.snackbar.MailSnackbarUpdaterImpl;
import ru.pelraro.uikit.animation.ToolBarAnimator;
import ru.pelraro.uikit.dialog.DatePeriodPickerDialog;
import ru.pelraro.uikit.snackbar.SnackbarParams;
import ru.pelraro.uikit.snackbar.SnackbarUpdater;
import ru.pelraro.uikit.snackbar.SnackbarUpdaterImpl;
import ru.pelraro.uikit.view.CheckableLinearLayout;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.Locator;

/**
 * A fragment to search messages.
 */
@LogConfig(logLevel = Level.D, logTag = "SearchMailsFragment")
public class SearchMailsFragment extends MailsAbstractFragment implements BaseMessagesController.OnRefreshControllerCallback,
		SearchMailsContract.View, ExpandableViewGroup.ExpandableViewListener, SlidingTabLayout.OnTabClickListener,
		HiddenViewProvider, DatePeriodPickerDialog.DatePickerResultHandler, SnackbarUpdater {

	private static final Log log = Log.getLog(SearchMailsFragment.class);

	/**
	 * Tab adapter whose selected position indexes SearchType.values(); that position decides which
	 * SearchFactory builds the query and which name is saved in the instance state.
	 */
	private SearchTypeAdapter mSearchTypeAdapter;
	private SearchMailsContract.Presenter mPresenter;
	private CustomSearchToolbar mToolbar;
	/**
	 * True while the result list is dimmed; setMetaThreadEdit compares against it, so repeated
	 * calls with the same value do nothing.
	 */
	private boolean mDarkened;
	/**
	 * Created lazily by getDarkenAnimator and shared by both directions of the dimming animation.
	 */
	private ObjectAnimator mDarkenAnimator;
	private SlidingTabLayout mTabs;
	private View mTabsLayout;
	/**
	 * The query last applied. It starts as an empty text search, can become null when restoreState
	 * reads a bundle without a query, and is replaced on every applySearch.
	 */
	private MailboxSearch mSearchQuery = MailboxSearch.createSearchForText("");
	/**
	 * Set once the toolbar's first global layout has been handled; until then updateEditMode
	 * leaves the toolbar's search mode and navigation icon alone.
	 */
	private boolean mGlobalLayoutHandled;
	private ExpandableViewGroup mAdvancedSearchView;
	private ImageButton mAdvancedSearchButton;
	private DarkScreenTouchItemInterceptor mDarkScreenInterceptor;
	private final AdvancedSearchCheckboxListener mCheckboxListener = new AdvancedSearchCheckboxListener();
	/**
	 * True only when the fragment was created without saved state; it selects the slide-in on open
	 * and the slide-out on close, and onBackPressed can clear it.
	 */
	private boolean mFirstCreate;
	/**
	 * Guards handleBack so that only one slide-out animation starts, however often back is
	 * pressed.
	 */
	private boolean mHideAnimationShown;
	private PositionableView mPositionableView;
	private View mToolbarLayout;
	private CheckBox mUnreadCheckBox;
	private CheckBox mFlaggedCheckBox;
	private CheckBox mWithAttachmentsCheckBox;
	private TextView mFolderText;
	private MailBoxFolder mFolder;
	private CheckableLinearLayout mFolderLayout;
	private TextView mDateText;
	/**
	 * Date filter bounds, meant to be both set or both null: updateDateField throws when only one
	 * is set, and hasAdvancedFilters counts the range only when both are present.
	 */
	private Date mBeginDate;
	private Date mEndDate;
	private View mFolderCancel;
	private View mDateCancel;
	private ToolbarManager mToolbarManager;
	private SnackbarUpdaterImpl mSnackbarUpdater;
	private CheckableLinearLayout mDateLayout;
	private View mRootView;
	private CheckableLinearLayout mTransactionCategoryLayout;
	private TextView mTransactionCategoryText;
	private View mTransactionCategoryCancel;
	private MailItemTransactionCategory mTransactionCategory;

	/**
	 * Remembers the last query reported as a started search, so the same query is not reported
	 * twice.
	 */
	private final StartSearchAnalytic mStartSearchAnalytic = new StartSearchAnalytic();
	private View.OnClickListener mBackClickListener;
	/**
	 * Filled by showSuggestions from the presenter; both lists stay null until the first result
	 * arrives, which showRecentDropDown checks for.
	 */
	private List<PeopleSearchSuggestion> mPeopleSuggestions;
	private List<RecentMailboxSearch> mRecentSearches;

	/**
	 * The cancel listener is built once, so the same instance is handed to the toolbar in
	 * onResume.
	 */
	public SearchMailsFragment() {
		mBackClickListener = v -> onBackClick(v);
	}

	/**
	 * Toolbar cancel action: in edit mode it only clears the selection; otherwise it closes the
	 * search, possibly through the slide-out animation, and hides the keyboard.
	 */
	private void onBackClick(View v) {
		if (isEditMode()) {
			getMessagesAdapter().unselectAll();
		} else {
			handleBack();
			hideKeyboard();
		}
	}

	/**
	 * Attached to the list while it is dimmed. The first touch on the list undims it, collapses
	 * the filter panel and hides the keyboard instead of reaching a list item. Returning true
	 * consumes the gesture, and the interceptor removes itself so later touches reach the items.
	 */
	private class DarkScreenTouchItemInterceptor extends RecyclerView.SimpleOnItemTouchListener {

		@Override
		public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
			setMetaThreadEdit(false);
			enterEditModeWithAnalytics(false);
			hideKeyboard();
			getRecyclerView().removeOnItemTouchListener(this);
			return true;
		}

	}

	/**
	 * Runs when a suggestion from the drop-down is picked. A people suggestion switches to the
	 * FROM tab and a recent search switches to the tab it was made on. The search is then applied
	 * and tracked as started, and the mass-operations toolbar is updated with whether results
	 * exist and whether any of them is unread.
	 */
	private class SuggestClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			if (parent.getItemAtPosition(position) instanceof PeopleSearchSuggestion) {
				// Arrays.binarySearch works on SearchType.values() because that array is in
				// declaration order and enums compare by ordinal, so the result is the constant's
				// index, for example 1 for FROM.
				int positionOfFrom = Arrays.binarySearch(SearchType.values(), SearchType.FROM);
				mSearchTypeAdapter.setSelectedPosition(positionOfFrom);
			} else if (parent.getItemAtPosition(position) instanceof RecentMailboxSearch) {
				RecentMailboxSearch item = (RecentMailboxSearch) parent.getItemAtPosition(position);
				int searchTypePosition = Arrays.binarySearch(SearchType.values(), item.getSearchType());
				mSearchTypeAdapter.setSelectedPosition(searchTypePosition);
				MailAppDependencies.analytics(getContext()).searchRecentAction();
			}
			applySearch();
			mStartSearchAnalytic.trackStartSearch(getContext(), mSearchQuery);
			// releaseController() reports whether any loaded item is unread; here it supplies the
			// hasUnread argument.
			updateToolbar(getMessagesAdapter().getItemCount() > 0, releaseController());
			hideKeyboard();
			MailAppDependencies.analytics(getContext()).searchEvent("Suggest_tap", getCurrentType());
		}
	}

	/**
	 * Presenter callback; items is assumed to be a list of MailListItem and is cast without a
	 * check.
	 */
	@Override
	public void onItemsLoaded(Object items) {
		onMailsLoaded((List<MailListItem<?>>) items);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setHasOptionsMenu(true);
		mPresenter = new SearchMailsPresenter(this, InteractorObtainers.forFragment(this), getInteractorAccessor(getActivity()), getCommonDataManager());
		// True only on a fresh start; after recreation the toolbar appears without the slide
		// animation.
		mFirstCreate = savedInstanceState == null;
		if (mFirstCreate) {
			// Turns off the activity's transition, so the toolbar slide started in onResume is the
			// only visible entrance.
			requireActivity().overridePendingTransition(0, 0);
		}
	}

	/**
	 * The order of steps matters. createScrollListener sets mToolbarManager, which isRealSelectAll
	 * reads for the advanced icon. isRealSelectAll binds the filter views that initFeatures and
	 * restoreState use, and initTabs creates mSearchTypeAdapter before restoreState selects a tab.
	 * createCounterDrawable and setupSearchField attach listeners only after restoreState, so
	 * restoring checkboxes and text neither runs a search nor dims the list.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
		mRootView = super.onCreateView(inflater, container, savedInstanceState);
		createScrollListener();
		onFolderLoaded(mFolder);
		shouldShowHeaders();
		isRealSelectAll();
		initFeatures();
		initTabs();
		mToolbarManager.setUp();

		mSnackbarUpdater = new MailSnackbarUpdaterImpl((ViewGroup) mRootView.findViewById(R.id.coordinator_layout), inflater, getContext(), R.id.search_mass_operations_toolbar);

		// A fresh fragment restores from its arguments and a recreated one from its saved state;
		// onViewCreated restores the saved state once more afterwards.
		Bundle extra = savedInstanceState == null ? getArguments() : savedInstanceState;
		if (extra != null) {
			restoreState(extra);
		}
		createCounterDrawable();
		setupSearchField();
		requestSuggestions();
		updateCounter();
		if (mRootView != null) {
			// findHiddenView yields null when the provided id is View.NO_ID or the view is not a
			// PositionableAndHiddenView; in that case updateToolbar does nothing.
			int hiddenViewId = new HiddenViewsIdProvider().getHiddenViewId(this, null, null);
			mPositionableView = findHiddenView(mRootView, hiddenViewId);
			if (mPositionableView != null) {
				mPositionableView.setExtraDataSupplier((MassOperationsToolBarConfigurator.ExtraDataSupplier) null);
				mPositionableView.setActionsCallback(new MassOperationsToolbarListener());
			}
		}
		return mRootView;
	}

	/**
	 * Binds the toolbar, makes it the activity's action bar and builds mToolbarManager from the
	 * theme configuration; the activity must be an AppCompatActivity. This runs first in
	 * onCreateView because later steps read mToolbarManager.
	 */
	private void createScrollListener() {
		mToolbarLayout = mRootView.findViewById(R.id.toolbar_layout);
		mToolbar = (CustomSearchToolbar) mRootView.findViewById(R.id.toolbar);
		((AppCompatActivity) getActivity()).setSupportActionBar(mToolbar);
		ThemeToolbarConfiguration configuration = new ThemeConfigToolbarConfigurationCreator(getContext())
				.create();
		mToolbarManager = new ToolbarManagerFactory().createLeelooToolbarManager(getActivity(), configuration, mToolbar);
		onDismiss().inflateMenu(configuration.getMailsSearchMenu());
		mToolbarManager.setStartMargin(mRootView.findViewById(R.id.toolbar_divider));
		mToolbarManager.setupDivider(mRootView);
	}

	private void shouldShowHeaders() {
		StatusBarConfigurator.applyDefault(requireActivity());
	}

	private void initTransactionCategoryViews() {
		mTransactionCategoryText = (TextView) mRootView.findViewById(R.id.transaction_category_field);
		mTransactionCategoryLayout = (CheckableLinearLayout) mRootView.findViewById(R.id.transaction_category_layout);
		mTransactionCategoryCancel = mRootView.findViewById(R.id.transaction_category_cancel);
	}

	/**
	 * Binds the advanced-search button, whose icon comes from the toolbar configuration, and every
	 * view of the filter panel.
	 */
	private void isRealSelectAll() {
		mAdvancedSearchButton = (ImageButton) mRootView.findViewById(R.id.advanced_search);
		int advancedIcon = mToolbarManager.getConfiguration().getAdvancedSearchIconRes();
		mAdvancedSearchButton.setImageResource(advancedIcon);
		mAdvancedSearchView = (ExpandableViewGroup) mRootView.findViewById(R.id.advanced_search_view);
		mUnreadCheckBox = (CheckBox) mRootView.findViewById(R.id.unread);
		mFlaggedCheckBox = (CheckBox) mRootView.findViewById(R.id.flagged);
		mWithAttachmentsCheckBox = (CheckBox) mRootView.findViewById(R.id.with_attachments);
		mFolderText = (TextView) mRootView.findViewById(R.id.folder);
		mFolderLayout = (CheckableLinearLayout) mRootView.findViewById(R.id.folder_layout);
		mFolderCancel = mRootView.findViewById(R.id.folder_cancel);
		mDateLayout = (CheckableLinearLayout) mRootView.findViewById(R.id.date_layout);
		mDateText = (TextView) mRootView.findViewById(R.id.date);
		mDateCancel = mRootView.findViewById(R.id.date_cancel);
		initTransactionCategoryViews();
	}

	/**
	 * Attaches the click and check listeners of the filter panel; the three checkboxes share one
	 * listener that reapplies the search.
	 */
	private void createCounterDrawable() {

		mAdvancedSearchButton.setOnClickListener(new ToggleAdvancedSearchListener());
		mAdvancedSearchView.setExpandableViewListener(this);
		mUnreadCheckBox.setOnCheckedChangeListener(mCheckboxListener);
		mFlaggedCheckBox.setOnCheckedChangeListener(mCheckboxListener);
		mWithAttachmentsCheckBox.setOnCheckedChangeListener(mCheckboxListener);
		mFolderLayout.setOnClickListener(new FolderFieldClickListener());
		mFolderCancel.setOnClickListener(new FolderCancelClickListener());
		mDateLayout.setOnClickListener(new DateFieldClickListener());
		mDateCancel.setOnClickListener(new DateCancelClickListener());
		exitEditMode();
	}

	/**
	 * Attaches the listeners of the transaction category field and of its cancel button.
	 */
	private void exitEditMode() {

		mTransactionCategoryLayout.setOnClickListener(new TransactionCategoryClickListener());
		mTransactionCategoryCancel.setOnClickListener(new TransactionCategoryCancelClickListener());
	}

	/**
	 * Hides the attachments filter row when the mailbox context reports that feature as
	 * unsupported. The transaction category row is made visible only when its feature is
	 * supported, and otherwise keeps the visibility the layout gives it.
	 */
	private void initFeatures() {
		mAdvancedSearchView.setClickable(true);

		boolean supports = Locator.from(getActivity()).locate(CommonDataManager.class).getMailboxContext()
				.isFeatureSupported(MailFeature.attachmentsFilterFeature, new Void[0]);
		getTransactionCategoryVisibility();

		if (!supports) {
			View withAttachments = mRootView.findViewById(R.id.with_attachments_parent);
			withAttachments.setVisibility(View.GONE);
		}

	}

	private void getTransactionCategoryVisibility() {
		boolean supportsCategory = Locator.from(getActivity())
				.locate(CommonDataManager.class)
				.getMailboxContext()
				.isFeatureSupported(MailFeature.transactionCategoryFeature, new Context[] { getContext() });
		if (supportsCategory) {
			View transactionCategory = mRootView.findViewById(R.id.transaction_category_container);
			transactionCategory.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Shows the mass-operations toolbar with a search configuration flagged by the current edit
	 * mode, passing hasItems for both item arguments. Nothing happens when no hidden toolbar view
	 * was found.
	 */
	private void updateToolbar(boolean hasItems, boolean hasUnread) {
		if (mPositionableView != null) {
			ToolbarConfiguration configuration = new ToolbarConfigurationSearch().setFlagged(isEditMode()).applyContent(getConfiguration(), hasUnread);
			mPositionableView.show(getToolbarAnimator(), isMetaThreadEnabled(), hasItems, hasItems, configuration);
		}
	}

	private boolean isMetaThreadEnabled() {
		return getConfiguration().isMetaThreadToolbarEnabled();
	}

	private Configuration getConfiguration() {
		return ConfigurationRepository.from(getContext())
				.getConfiguration();
	}

	/**
	 * Returns null when detached; otherwise the activity must implement ToolbarAnimatorFactory.
	 */
	private ToolBarAnimator getToolbarAnimator() {
		return getActivity() != null ? ((ToolbarAnimatorFactory) getActivity()).getToolBarAnimator() : null;
	}

	/**
	 * Only expands the filter panel when enter is true and collapses it otherwise; no analytics
	 * event is sent here.
	 */
	private void enterEditModeWithAnalytics(boolean enter) {
		if (enter) {
			mAdvancedSearchView.expand();
		} else {
			mAdvancedSearchView.collapse();
		}
	}

	/**
	 * Returns the search toolbar; the rest of the class reaches mToolbar through this accessor.
	 */
	CustomSearchToolbar onDismiss() {
		return mToolbar;
	}

	/**
	 * Reads folder, dates and category from the bundle, selects the saved tab (TEXT when absent)
	 * and expands the filter panel if it was open. When the bundle holds a query, its values
	 * override those read from the bundle. The field text comes from the saved raw text or,
	 * failing that, from the query through the tab's factory. Null Boolean flags count as
	 * unchecked, and the filter fields are redrawn.
	 */
	private void restoreState(Bundle mailbox) {
		mTransactionCategory = (MailItemTransactionCategory) mailbox.getSerializable("extra_selected_category");
		mFolder = (MailBoxFolder) mailbox.getSerializable("extra_selected_folder");
		mBeginDate = (Date) mailbox.getSerializable("extra_begin_date");
		mEndDate = (Date) mailbox.getSerializable("extra_end_date");

		String searchType = mailbox.getString("extra_search_type", SearchType.TEXT.toString());
		// SearchType.valueOf throws IllegalArgumentException for a name that is not one of the
		// constants.
		int positionOfSearchType = Arrays.binarySearch(SearchType.values(), SearchType.valueOf(searchType));
		mSearchTypeAdapter.setSelectedPosition(positionOfSearchType);

		mSearchQuery = (MailboxSearch) mailbox.getSerializable("extra_search_query");
		boolean advancedVisible = mailbox.getBoolean("extra_advanced_search_visible");
		if (advancedVisible) {
			mAdvancedSearchView.expandInstantly();
		}
		// Seeds the analytic with the restored query, so applying that same query again is not
		// reported as a new started search.
		mStartSearchAnalytic.setSearchQuery(mSearchQuery);
		if (mSearchQuery != null) {
			String searchString = mailbox.getString("extra_action_bar_text");
			if (searchString == null) {
				searchString = getSearchFactory().extractSearchString(mSearchQuery);
			}
			getSearchField().setText(searchString);
			mUnreadCheckBox.setChecked(mSearchQuery.getUnread() == null ? false : mSearchQuery.getUnread());
			mFlaggedCheckBox.setChecked(mSearchQuery.getFlagged() == null ? false : mSearchQuery.getFlagged());
			mWithAttachmentsCheckBox.setChecked(mSearchQuery.getWithAttachments() == null ? false : mSearchQuery.getWithAttachments());
			mFolder = mSearchQuery.getMailBoxFolder();
			mBeginDate = mSearchQuery.getBeginDate() == null ? null : mSearchQuery.getBeginDate().getDate();
			mEndDate = mSearchQuery.getEndDate() == null ? null : mSearchQuery.getEndDate().getDate();
			mTransactionCategory = mSearchQuery.getTransactionCategory();

			updateFolderField();
			updateDateField();
			updateAdvancedButtonState();
			updateTransactionCategoryField();
		}
	}

	/**
	 * Three cases. With no range the field shows the empty label and is unchecked. With a full
	 * range it shows one date when begin equals end, otherwise "begin - end", and is checked. A
	 * half-set range throws. If either bound lies in another year, both use the absolute format.
	 */
	private void updateDateField() {
		if (mBeginDate == null && mEndDate == null) {
			mDateText.setText(R.string.advanced_search_empty_field);
			mDateCancel.setVisibility(View.INVISIBLE);
			mDateLayout.setChecked(false);
		} else if (mBeginDate != null && mEndDate != null) {
			Date current = new Date();
			//noinspection deprecation
			boolean absoluteDate = mBeginDate.getYear() != current.getYear()
					// noinspection deprecation
					|| mEndDate.getYear() != current.getYear();
			if (mBeginDate.equals(mEndDate)) {
				mDateText.setText(formatDate(mBeginDate, absoluteDate));
			} else {
				mDateText.setText(formatDate(mBeginDate, absoluteDate) + " - " + formatDate(mEndDate, absoluteDate));
			}
			mDateLayout.setChecked(true);
			mDateCancel.setVisibility(View.VISIBLE);
		} else {
			throw new IllegalStateException("please use only interval");
		}
	}

	private void updateAdvancedButtonState() {
		mAdvancedSearchButton.setSelected(hasAdvancedFilters());
	}

	/**
	 * With absoluteDate the locale's SHORT date format is used; otherwise
	 * DateUtils.formatDateRange gets the same start and end, so it renders a single date.
	 */
	private String formatDate(Date date, boolean absoluteDate) {
		if (absoluteDate) {
			return SimpleDateFormat.getDateInstance(SimpleDateFormat.SHORT).format(date);
		} else {
			return DateUtils.formatDateRange(getActivity(), date.getTime(), date.getTime(), DateUtils.FORMAT_SHOW_DATE);
		}
	}

	/**
	 * Shows the folder name or the empty label. Without a folder the cancel button becomes
	 * INVISIBLE, keeping its space, and the layout is unchecked.
	 */
	private void updateFolderField() {
		if (mFolder == null) {
			mFolderText.setText(R.string.advanced_search_empty_field);
		} else {
			mFolderText.setText(mFolder.getName(getActivity()));
		}
		mFolderCancel.setVisibility(mFolder == null ? View.INVISIBLE : View.VISIBLE);
		mFolderLayout.setChecked(mFolder != null);
	}

	/**
	 * When the category has no TransactionInfo, the text keeps its previous value, while the
	 * cancel button and the checked state still follow mTransactionCategory.
	 */
	private void updateTransactionCategoryField() {
		if (mTransactionCategory == null) {
			mTransactionCategoryText.setText(R.string.advanced_search_empty_field);
		} else {
			MailItemTransactionCategory.TransactionInfo transactionCategoryInfo = mTransactionCategory.getTransactionInfo();
			if (transactionCategoryInfo != null) {
				mTransactionCategoryText.setText(transactionCategoryInfo.getTitle());
			}
		}
		mTransactionCategoryCancel.setVisibility(mTransactionCategory == null ? View.INVISIBLE : View.VISIBLE);
		mTransactionCategoryLayout.setChecked(mTransactionCategory != null);
	}

	/**
	 * The tabs are populated from SearchTypeAdapter with transparent indicator and divider
	 * colours; tab clicks come back to onTabClick.
	 */
	private void initTabs() {
		mTabs = (SlidingTabLayout) mRootView.findViewById(R.id.tabs);
		mTabsLayout = mRootView.findViewById(R.id.tabs_layout);
		mSearchTypeAdapter = new SearchTypeAdapter();
		mTabs.setCustomTabView(R.layout.tab_item, R.id.text);
		mTabs.setTabColorizer(new SimpleColorizer());
		mTabs.setPageAdapter(mSearchTypeAdapter);
		mTabs.setOnTabClickListener(this);
	}

	/**
	 * Disables swipe-to-refresh and runs applySearch to build the first controller. After
	 * recreation the saved dim state is restored; on a fresh start the list is dimmed when the
	 * query is null or has empty text.
	 */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		if (savedInstanceState != null) {
			restoreState(savedInstanceState);
		}
		SwipeRefreshLayout refreshLayout = getSwipeRefresh();
		refreshLayout.setEnabled(false);

		applySearch();

		if (savedInstanceState != null) {
			setMetaThreadEdit(savedInstanceState.getBoolean("extra_screen_darken"));
		} else {
			setMetaThreadEdit(mSearchQuery == null || TextUtils.isEmpty(mSearchQuery.getSearchText()));
		}
	}

	@Override
	public void onItemClick(MailHeaderViewHolder<ThreadMailItemViewHolderViews, ? extends MailItem<?>> holder) {
		super.onItemClick(holder);
		if (mSearchQuery != null) {
			new SearchResultListClickAnalytic(mSearchQuery).trackResultClick(getContext());
		}
	}

	/**
	 * Pushes the list content below the tab row, on top of the offset from the base class.
	 */
	@Override
	protected int getTopOffset() {
		return super.getTopOffset() + mTabsLayout.getHeight();
	}

	/**
	 * Name of the selected SearchType, for example "FROM" when position 1 is selected; used as an
	 * analytics label.
	 */
	String getCurrentType() {
		return String.valueOf(SearchType.values()[mSearchTypeAdapter.getSelectedPosition()]);
	}

	void requestSuggestions() {
		mPresenter.requestSearchSuggestions();
	}

	/**
	 * The search menu is inflated here only while the search field is not attached; otherwise the
	 * base class builds the menu.
	 */
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		if (!onDismiss().isFieldAttached()) {
			inflater.inflate(mToolbarManager.getConfiguration().getMailsSearchMenu(), menu);
		} else {
			super.onCreateOptionsMenu(menu, inflater);
		}
	}

	/**
	 * The selection title shows only the selected count; allItemsSize is not used.
	 */
	@Override
	public String buildTitle(int allItemsSize, int selectedItems) {
		return getString(R.string.selected, selectedItems);
	}

	/**
	 * Ignores the provided folder and always sets the search title.
	 */
	@Override
	protected void onFolderLoaded(MailBoxFolder providedFolder) {
		setupCustomTitle(getString(R.string.mapp_search_letters));
	}

	@Override
	protected ToolbarManager getToolbarManager() {
		return mToolbarManager;
	}

	@Override
	public boolean isDataReady() {
		return getCommonDataManager().isSyncEnabled();
	}

	/**
	 * In edit mode the base class handles home first, and the navigation icon goes back to close
	 * once the adapter has left select mode. Outside edit mode, home reapplies the search.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		switch (item.getItemId()) {
		case android.R.id.home:
			if (isEditMode()) {
				super.onOptionsItemSelected(item);
				if (!getMessagesAdapter().isSelectMode()) {
					int closeIcon = mToolbarManager.getConfiguration().getCloseIconRes();
					onDismiss().setNavigationIcon(closeIcon);
				}
			} else {
				applySearch();
			}
			break;
		default:
			result = super.onOptionsItemSelected(item);
			break;
		}
		return result;
	}

	/**
	 * Wires focus, suggestion clicks, taps, the text watcher and the editor action; a tap, a focus
	 * gain or a text change each dims the list.
	 */
	private void setupSearchField() {
		getSearchField().setSelectAllOnFocus(false);
		getSearchField().setOnFocusChangeListener(new SearchFocusChangedLister());
		getSearchField().setOnItemClickListener(new SuggestClickListener());
		getSearchField().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setMetaThreadEdit(true);
			}
		});
		addSearchTextWatcher();
		getSearchField().setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
				// Fires on the IME search action or on any key-down event, for example a hardware
				// Enter; the event may be null for IME actions, hence the null check. The started
				// search is tracked here only with the panel collapsed; with the panel open,
				// closing the panel reports it.
				if (actionId == EditorInfo.IME_ACTION_SEARCH || event != null && event.getAction() == KeyEvent.ACTION_DOWN) {
					applySearch();
					updateToolbar(getMessagesAdapter().getItemCount() > 0, releaseController());
					if (!isAdvancedVisible()) {
						mStartSearchAnalytic.trackStartSearch(getContext(), mSearchQuery);
					}
					getSearchField().dismissDropDown();
					hideKeyboard();
					return true;
				}
				return false;
			}
		});
	}

	/**
	 * Needs an attached activity; hides the keyboard shown for the search field's window.
	 */
	private void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getSearchField().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}

	private void addSearchTextWatcher() {
		getSearchField().addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			// Each edit dims the list and strips character styling, so text pasted or completed
			// with formatting is shown plain.
			@Override
			public void afterTextChanged(Editable s) {
				setMetaThreadEdit(true);
				clearSpans(s);
			}
		});
	}

	/**
	 * Collects every CharacterStyle span over the whole text first, then removes them one by one.
	 */
	private void clearSpans(Spannable spannable) {
		CharacterStyle[] spans = spannable.getSpans(0, spannable.length(), CharacterStyle.class);
		for (CharacterStyle span : spans) {
			spannable.removeSpan(span);
		}
	}

	/**
	 * Dims (darken true) or undims the result list by running the shared animator forwards or in
	 * reverse. A call with the current state returns at once, so listeners are added only on real
	 * changes, and each listener removes itself when its animation ends or is cancelled.
	 */
	public void setMetaThreadEdit(boolean darken) {
		if (mDarkened == darken) {
			return;
		}
		mDarkened = darken;
		ObjectAnimator animator = getDarkenAnimator();
		if (darken) {
			log.d("Darken enabled");
			animator.addListener(new FromLightToDarkAnimationListener());
			animator.start();
		} else {
			log.d("Darken disabled");
			animator.addListener(new FromDarkToLightAnimationListener());
			animator.reverse();
		}
	}

	/**
	 * At the start of dimming it gives the list an opaque background, installs the touch
	 * interceptor, tags the list as dimmed and disables swipe-to-refresh. Without a context it
	 * stops after the base call.
	 */
	private class FromLightToDarkAnimationListener extends DarkenAnimationListener {

		@Override
		public void onAnimationStart(Animator animation) {
			super.onAnimationStart(animation);
			Context context = getContext();
			if (context == null) {
				return;
			}
			getRecyclerView().setBackgroundColor(ContextCompat.getColor(context, R.color.bg));
			getRecyclerView().addOnItemTouchListener(getTouchInterceptor());
			getRecyclerView().setTag(R.id.tag_darken_screen_enabled, true);
			getSwipeRefresh().setEnabled(false);
		}

	}

	/**
	 * The dimmed tag is cleared as soon as undimming starts, but the transparent background,
	 * interceptor removal and swipe-to-refresh wait until the reverse animation finishes.
	 */
	private class FromDarkToLightAnimationListener extends DarkenAnimationListener {

		@Override
		public void onAnimationStart(Animator animation) {
			super.onAnimationStart(animation);
			getRecyclerView().setTag(R.id.tag_darken_screen_enabled, false);
		}

		@Override
		public void onAnimationEnd(Animator animation) {
			super.onAnimationEnd(animation);
			getRecyclerView().setBackgroundColor(Color.TRANSPARENT);
			getRecyclerView().removeOnItemTouchListener(getTouchInterceptor());
			getSwipeRefresh().setEnabled(true);
		}

	}

	/**
	 * Removes itself after one run, so the shared animator does not pile up listeners across
	 * toggles.
	 */
	private static class DarkenAnimationListener extends AnimatorListenerAdapter {

		@Override
		public void onAnimationEnd(Animator animation) {
			animation.removeListener(this);
		}

		@Override
		public void onAnimationCancel(Animator animation) {
			animation.removeListener(this);
		}

	}

	/**
	 * Created once and reused: start() moves the list's dimming property from 1 to 0.4 and
	 * reverse() moves it back, over the platform's short animation duration.
	 */
	private ObjectAnimator getDarkenAnimator() {
		if (mDarkenAnimator == null) {
			mDarkenAnimator = ObjectAnimator.ofFloat(getRecyclerView(), new DarkenLayerTypeProperty(), 1f, 0.4f);
			int animationTime = getResources().getInteger(android.R.integer.config_shortAnimTime);
			mDarkenAnimator.setDuration(animationTime);
		}
		return mDarkenAnimator;
	}

	/**
	 * A single lazily created instance, so adding and removing the interceptor refer to the same
	 * listener.
	 */
	private RecyclerView.OnItemTouchListener getTouchInterceptor() {
		if (mDarkScreenInterceptor == null) {
			mDarkScreenInterceptor = new DarkScreenTouchItemInterceptor();
		}
		return mDarkScreenInterceptor;
	}

	/**
	 * Reports the meta-thread toolbar view when that toolbar is enabled. The toolbar setup waits
	 * for a global layout, because the toolbar's height is known only after layout. The flag
	 * together with removing the listener makes the setup run once per fragment instance.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (isMetaThreadEnabled()) {
			MailAppDependencies.analytics(getContext()).metaThreadToolbarView(releaseController(), getScreen());
		}

		final CustomSearchToolbar searchToolbar = onDismiss();
		searchToolbar.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				if (!mGlobalLayoutHandled) {
					mGlobalLayoutHandled = true;
					searchToolbar.setTitle("");
					searchToolbar.setCancelListener(mBackClickListener);
					searchToolbar.showSearchField();
					searchToolbar.setSearchMode(isEditMode());
					if (mFirstCreate) {
						// Places the toolbar one height above its spot so that sliding by +height
						// lands it at 0; a 56 px toolbar, for example, starts at -56 and ends at
						// 0.
						mToolbarLayout.setTranslationY(-mToolbarLayout.getHeight());
						animateShowSearchBar();
					} else {
						onSearchBarShown();
					}
					searchToolbar.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				}
			}
		});

	}

	private void animateShowSearchBar() {
		Runnable action = () -> {
			onSearchBarShown();

		};
		animateSearchBar(Boolean.valueOf(true), action);
	}

	/**
	 * Slides the toolbar up and, when the slide ends, asks the fragment listener to close the
	 * search.
	 */
	private void animateHideSearchBar() {
		Runnable action = () -> {
			finishIfNeeded();

		};
		animateSearchBar(Boolean.valueOf(false), action);
	}

	/**
	 * Closing goes through the fragment listener; without one, nothing happens.
	 */
	private void finishIfNeeded() {
		if (getFragmentListener() != null) {
			getFragmentListener().onCloseSearch();
		}
	}

	/**
	 * Runs after the toolbar animation, so it checks isAdded again. The keyboard opens only when
	 * the field is empty, and the recent searches drop-down may then be shown.
	 */
	private void onSearchBarShown() {
		if (isAdded()) {
			if (getSearchField().getText().length() == 0) {
				onDismiss().showSearchFieldKeyboard();
			}
			showRecentDropDown();
		}
	}

	/**
	 * Moves the toolbar by its height, down when showing and up when hiding, over 400 ms, then
	 * runs action. The move is relative, so showing depends on the starting offset set in
	 * onResume.
	 */
	private void animateSearchBar(Boolean show, final Runnable action) {
		int height = mToolbarLayout.getHeight();

		float translate = show ? height : -height;
		mToolbarLayout.animate().translationYBy(translate).setDuration(400).setInterpolator(new FastOutSlowInInterpolator()).setListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				action.run();
			}
		}).start();
	}

	/**
	 * Back first collapses an open filter panel, then leaves edit mode, and only then closes the
	 * search; the press is always reported as handled. If the activity's getAccessorId value
	 * differs from a nonzero "extra_prev_orientation" intent extra, mFirstCreate is cleared so
	 * closing skips the slide-out.
	 */
	@Override
	public boolean onBackPressed() {
		if (isAdvancedVisible()) {
			enterEditModeWithAnalytics(false);
			return true;
		}
		int currentOrientation = ((BaseMailActivity) getActivity()).getAccessorId();
		int previousOrientation = getActivity().getIntent().getIntExtra("extra_prev_orientation", 0);
		if(currentOrientation != previousOrientation && previousOrientation != 0) {
			mFirstCreate = false;
		}
		CustomSearchToolbar searchToolbar = onDismiss();
		if (isEditMode()) {
			searchToolbar.setSearchMode(false);
			cancelMetaThreadEdit();
			return true;
		}
		handleBack();
		return true;
	}

	/**
	 * Without a first create, the search closes at once through the fragment listener. On a first
	 * create the toolbar slides out once and the search closes when the slide ends; further
	 * presses during the slide do nothing.
	 */
	private void handleBack() {
		if (!mFirstCreate) {
			getFragmentListener().onCloseSearch();
		} else if (!mHideAnimationShown) {
			mHideAnimationShown = true;
			animateHideSearchBar();
		}
	}

	private AutoCompleteTextView getSearchField() {
		return onDismiss().getSearchField();
	}

	/**
	 * True when the trimmed text is non-empty or any filter is set; for example, "  " with Unread
	 * checked still counts as input.
	 */
	private boolean hasSearchInput() {
		String searchInput = getSearchField().getText().toString().trim();
		return !(TextUtils.isEmpty(searchInput)) || hasAdvancedFilters();
	}

	/**
	 * The date range counts as a filter only when both bounds are set.
	 */
	private boolean hasAdvancedFilters() {
		return mUnreadCheckBox.isChecked() || mFlaggedCheckBox.isChecked() || mWithAttachmentsCheckBox.isChecked() || mFolder != null
				|| (mBeginDate != null && mEndDate != null) || mTransactionCategory != null;
	}

	@Override
	public void onStart() {
		super.onStart();
		MailAppDependencies.analytics(getContext()).searchView();
	}

	@Override
	public void onPause() {
		super.onPause();

	}

	/**
	 * Leaves edit mode first. Then it either runs a full search or, with no input, installs an
	 * empty text query and recreates the controller without saving a recent search. The refresh
	 * listener is set up again in both cases.
	 */
	private void applySearch() {
		if (isEditMode()) {
			updateEditMode(false, true);
			cancelMetaThreadEdit();
		}
		if (hasSearchInput()) {
			doSearch();

			// The loading and rendering trackers start only when a real search ran, after the
			// controller has been recreated.
			PerformanceMonitor performanceMonitor = PerformanceMonitor.from(getContext().getApplicationContext());
			performanceMonitor.getSearchLoadingTracker().start();
			performanceMonitor.getSearchRenderingTracker().start();
		} else {
			// With no input the query gets an empty search text, not the "*" wildcard that
			// TextSearchFactory would produce.
			mSearchQuery = new MailboxSearch.Builder().setSearchText("").build();
			recreateController();
		}
		setupRefreshListener();
	}

	/**
	 * With the filter panel collapsed, the field loses focus, the cursor moves to the end, the
	 * keyboard hides and the list undims; with the panel open these are left alone so the filters
	 * can still be adjusted. The query is then built, checked against the portal's phrases,
	 * applied by recreating the controller and saved as a recent search.
	 */
	private void doSearch() {
		if (!mAdvancedSearchView.isExpanded()) {
			getSearchField().clearFocus();
			getSearchField().setSelection(getSearchField().getText().length());
			hideKeyboard();
			setMetaThreadEdit(false);
		}
		mSearchQuery = buildSearchQuery();
		checkSecretPhrase(mSearchQuery.getSearchText());
		recreateController();
		getAccessProcessor().process(new SaveSearchResult(this, mSearchQuery));
		MailAppDependencies.analytics(getContext()).searchEvent("Results", getCurrentType());
	}

	/**
	 * Asks PortalManager whether the search text is one of its special phrases and notifies it
	 * when it is.
	 */
	private void checkSecretPhrase(String searchQuery) {
		log.i("Checking for secret phrases match...");
		PortalManager portalManager = Locator.from(getContext()).locate(PortalManager.class);
		if (portalManager.isSecretPhrase(searchQuery)) {
			log.i("Secret phrase match!");
			portalManager.onSecretPhraseEntered();
		}
	}

	/**
	 * Factory of the selected tab, for example FromSearchFactory when position 1 is selected.
	 */
	private SearchFactory getSearchFactory() {
		return SearchType.values()[mSearchTypeAdapter.getSelectedPosition()].mSearchFactory;
	}

	/**
	 * The tab's factory starts the builder from the field text, and each filter is added after it.
	 * Unread, flagged and attachments are set only when checked, so an unchecked box leaves the
	 * value unset rather than false. Folder, dates and category are always passed and may be null.
	 */
	private MailboxSearch buildSearchQuery() {
		String field = getSearchField().getText().toString();
		field = field.replace("\u00AD", ""); // remove soft hyphens
		final MailboxSearch.Builder searchBuilder = getSearchFactory().createSearchBuilder(field);
		applyUnread(searchBuilder);
		applyFlagged(searchBuilder);
		applyWithAttachments(searchBuilder);
		applyDates(searchBuilder);
		applyFolder(searchBuilder);
		applyTransactionCategory(searchBuilder);
		return searchBuilder.build();
	}

	private void applyTransactionCategory(MailboxSearch.Builder searchBuilder) {
		searchBuilder.setTransactionCategory(mTransactionCategory);
	}

	private void applyFolder(MailboxSearch.Builder searchBuilder) {
		searchBuilder.setFolder(mFolder);
	}

	private void applyDates(MailboxSearch.Builder searchBuilder) {
		searchBuilder.setBeginDate(mBeginDate);
		searchBuilder.setEndDate(mEndDate);
	}

	private void applyWithAttachments(MailboxSearch.Builder searchBuilder) {
		if (mWithAttachmentsCheckBox.isChecked()) {
			searchBuilder.setWithAttachments();
		}
	}

	private void applyFlagged(MailboxSearch.Builder searchBuilder) {
		if (mFlaggedCheckBox.isChecked()) {
			searchBuilder.setFlagged(true);
		}
	}

	private void applyUnread(MailboxSearch.Builder searchBuilder) {
		if (mUnreadCheckBox.isChecked()) {
			searchBuilder.setUnread(true);
		}
	}

	/**
	 * The keys match those read in restoreState. The raw field text is saved separately, so
	 * restoring it does not depend on extracting it back from the query.
	 */
	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		savedInstanceState.putSerializable("extra_search_query", mSearchQuery);
		savedInstanceState.putString("extra_search_type", SearchType.values()[mSearchTypeAdapter.getSelectedPosition()].toString());
		savedInstanceState.putSerializable("extra_selected_folder", mFolder);
		savedInstanceState.putString("extra_action_bar_text", getSearchField().getText().toString());
		savedInstanceState.putSerializable("extra_begin_date", mBeginDate);
		savedInstanceState.putSerializable("extra_end_date", mEndDate);
		savedInstanceState.putBoolean("extra_advanced_search_visible", isAdvancedVisible());
		savedInstanceState.putBoolean("extra_screen_darken", mDarkened);
		savedInstanceState.putSerializable("extra_selected_category", mTransactionCategory);
		super.onSaveInstanceState(savedInstanceState);
	}

	private boolean isAdvancedVisible() {
		return mAdvancedSearchView.isExpanded();
	}

	/**
	 * Builds a folder controller from the current mFolder and mSearchQuery, so both must be
	 * updated before the controller is recreated. The adapter gets this fragment as its item
	 * listener and is expected to be a MailItemsAdapter or a CommonMailListAdapter.
	 */
	@Override
	protected BaseMessagesController<?, ?, ?> createMessagesController() {
		EditModeMailsSearchController editModeMailsController = new EditModeMailsSearchController(this);
		BaseMessagesController controller;
		controller = new CommonFolderController<>(getActivity(), getSwipeRefresh(), this, this, this, editModeMailsController, mFolder, mSearchQuery, this, getPaymentPresenterFactory(),
		        new SearchConfig(getActivity(), mSearchQuery, Locator.from(getContext()).locate(EventFactory.class)));

		if (controller.getMessagesAdapter() instanceof MailItemsAdapter) {
			((MailItemsAdapter) controller.getMessagesAdapter()).setItemListener(this);
		} else {
			((CommonMailListAdapter) controller.getMessagesAdapter()).setItemListener(this);
		}
		controller.getMessagesAdapter().setActionsFactory(getActionsFactory());
		return controller;
	}

	/**
	 * Logs the reason when one is given, then switches edit mode on; disableEditMode mirrors this
	 * to switch it off.
	 */
	@Override
	protected void enableEditMode(EnablingEditModeReason reason, boolean restore) {
		if (reason != null) {
			logEnableEditMode(reason);
		}
		updateEditMode(true, restore);
	}

	@Override
	protected void disableEditMode(DisablingEditModeReason reason, boolean restore) {
		if (reason != null) {
			logDisableEditMode(reason);
		}
		updateEditMode(false, restore);
	}

	/**
	 * Applies the mode to the edit controller and refreshes the mass-operations toolbar. The
	 * toolbar's search mode and its done or close icon change only after the first global layout
	 * and while the field is attached. Entering edit mode refreshes the adapter, and an activity
	 * implementing EditModeListener is told of the change.
	 */
	private void updateEditMode(boolean editMode, boolean restore) {
		CustomSearchToolbar searchToolbar = onDismiss();
		getEditModeController().setEditMode(editMode, restore);
		updateToolbar(getMessagesAdapter().getItemCount() > 0, releaseController());
		if (mGlobalLayoutHandled && onDismiss().isFieldAttached()) {
			searchToolbar.setSearchMode(isEditMode());
			if (isEditMode()) {
				int doneIcon = getToolbarManager().getConfiguration().getDoneIconRes();
				onDismiss().setNavigationIcon(doneIcon);
				onDismiss().getNavigationButton().setVisibility(View.VISIBLE);
				updateActionBarTitle();
			} else {
				int closeIcon = mToolbarManager.getConfiguration().getCloseIconRes();
				onDismiss().setNavigationIcon(closeIcon);
			}
		}

		if (isEditMode()) {
			refreshAdapter();
		}
		if (getActivity() instanceof EditModeListener) {
			((EditModeListener) getActivity()).onEditModeChanged(editMode);
		}
	}

	/**
	 * Rebuilds the field's suggestion adapter with three sections: recent searches without a
	 * title, then titled people and in-letters sections. The people section adapter starts empty,
	 * while the people suggestions go to the sectioned adapter itself. Edit mode is reapplied
	 * afterwards.
	 */
	private void updateSearchTypeAdapterSuggestions() {
		FragmentActivity activity = getActivity();

		SectionedSearchSuggestionsAdapter simpleSearchSuggestionsAdapter = new SectionedSearchSuggestionsAdapter(activity,
				mPeopleSuggestions, getCommonDataManager().getMailboxContext());
		simpleSearchSuggestionsAdapter.addSection(new SectionedListAdapter.Section(new RecentSearchesAdapter(activity, mRecentSearches)));
		simpleSearchSuggestionsAdapter.addSection(new SectionedListAdapter.Section(getResources().getString(R.string.search_suggestions_people), new PeopleSearchSuggestionsAdapter(activity, new
		                                                                                                                                                      ArrayList<PeopleSearchSuggestion>())));
		simpleSearchSuggestionsAdapter.addSection(new SectionedListAdapter.Section(getResources().getString(R.string.search_suggestions_in_letters), new SimpleSearchSuggestionsAdapter(activity)));

		getSearchField().setAdapter(simpleSearchSuggestionsAdapter);
		updateEditMode(isEditMode(), true);
	}

	/**
	 * Shows recent searches only when all of these hold: the field is attached, the query is null,
	 * "*" or empty, the fragment is added, the drop-down anchor exists in the activity, and at
	 * least one recent search is known.
	 */
	private void showRecentDropDown() {
		if (!onDismiss().isFieldAttached()) {
			return;
		}
		if (mSearchQuery == null || mSearchQuery.getSearchText().equals("*") || mSearchQuery.getSearchText().length() == 0) {
			FragmentActivity activity = getActivity();
			if (!(!isAdded() || activity == null || (activity.findViewById(getSearchField().getDropDownAnchor())) == null)) {
				if (mRecentSearches != null && !mRecentSearches.isEmpty()) {
					getSearchField().showDropDown();
					MailAppDependencies.analytics(getContext()).searchRecentView();
				}
			}
		}
	}

	/**
	 * Replaces the adapter's items first, so the edit selection is restored against the new list.
	 */
	public void onMailsLoaded(List<MailListItem<?>> mails) {
		getMailListAdapter().setItems(mails);
		restoreEditState();
	}

	/**
	 * Any change of list state refreshes the mass-operations toolbar.
	 */
	@Override
	public void onStateChanged(MailItemListState state) {
		updateToolbar(getMessagesAdapter().getItemCount() > 0, releaseController());
	}

	private BaseMailMessagesAdapter<MailListItem<?>, ?> getMailListAdapter() {
		return (BaseMailMessagesAdapter<MailListItem<?>, ?>) getMessagesController().getMessagesAdapter();
	}

	/**
	 * Toggles the filter panel. Opening dims the list; closing undims it and reports the current
	 * query as a started search if it differs from the last one reported.
	 */
	private class ToggleAdvancedSearchListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			boolean enable = !isAdvancedVisible();
			enterEditModeWithAnalytics(enable);
			if (enable) {
				MailAppDependencies.analytics(getContext()).searchActionToggleAdvancedSearch();
				setMetaThreadEdit(true);
			} else {
				setMetaThreadEdit(false);
				mStartSearchAnalytic.trackStartSearch(getContext(), mSearchQuery);
			}
		}
	}

	interface SearchStringExtractor {
		String extractSearchString(MailboxSearch search);
	}

	/**
	 * Each search type pairs a builder factory with the reverse extraction that refills the field
	 * from a saved query.
	 */
	interface SearchFactory extends Serializable, SearchStringExtractor {
		MailboxSearch.Builder createSearchBuilder(String searchString);
	}

	/**
	 * Declaration order defines the tab positions, TEXT at 0 through SUBJECT at 3.
	 * SuggestClickListener and restoreState rely on this order for binarySearch, and the saved
	 * state stores the constant's name.
	 */
	public enum SearchType {
		TEXT(new TextSearchFactory(), R.string.tab_all), FROM(new FromSearchFactory(), R.string.tab_from), TO(new ToSearchFactory(), R.string.tab_to), SUBJECT(
		        new SubjectSearchFactory(), R.string.tab_subject);

		private final SearchFactory mSearchFactory;
		private final int mTitleResource;

		private SearchType(SearchFactory searchFactory, int titleResource) {
			mSearchFactory = searchFactory;
			mTitleResource = titleResource;
		}
	}

	/**
	 * Tab adapter over SearchType.values(); selecting a tab while in edit mode also switches off
	 * the toolbar's search mode.
	 */
	private class SearchTypeAdapter extends SlidingTabLayout.PageAdapter {

		@Override
		public int getCount() {
			return SearchType.values().length;
		}

		@Override
		public Object getItem(int position) {
			return SearchType.values()[position];
		}

		@Override
		public void populateTabView(TextView textView, int position) {
			textView.setText(getActivity().getString(SearchType.values()[position].mTitleResource));
		}

		@Override
		public void setSelectedPosition(int position) {
			super.setSelectedPosition(position);
			if (isEditMode()) {
				onDismiss().setSearchMode(false);
			}
		}
	}

	/**
	 * Both colours are 0, which is fully transparent, so the tabs draw no indicator or divider.
	 */
	private static class SimpleColorizer implements SlidingTabLayout.TabColorizer {

		@Override
		public int getIndicatorColor(int position) {
			return 0x0;
		}

		@Override
		public int getDividerColor(int position) {
			return 0x0;
		}

	}

	/**
	 * Event run by the access processor. It marks each unread id of the owner fragment with
	 * UNREAD_UNSET through the controller's editor and then clears the selection; access may throw
	 * AccessibilityException.
	 */
	public static class MarkAllReadMailsEvent extends FragmentAccessEvent<SearchMailsFragment, DataManager.OnCompleteListener> {

		private static final long serialVersionUID = 3621853976601562399L;

		protected MarkAllReadMailsEvent(SearchMailsFragment fragment) {
			super(fragment);
		}

		@Override
		public void access(AccessCallBackHolder dataManager) throws AccessibilityException {
			SearchMailsFragment mailsListFragment = getOwnerOrThrow();
			List ids = mailsListFragment.getUnreadIds();
			// The unread ids are copied into a String array, which is the form the editor takes.
			mailsListFragment.getMessagesController().getEditorFactory().forMails((String[]) ids.toArray(new String[ids.size()])).edit(getDataManagerOrThrow()).mark(MarkOperation.UNREAD_UNSET);
			mailsListFragment.getMessagesAdapter().unselectAll();
		}

		@Override
		protected DataManager.OnCompleteListener getCallHandler(SearchMailsFragment fragment) {
			return new EmptyCompleteListener();
		}

	}

	/**
	 * This and the following overrides run the base action and then log a quick-action event with
	 * its name and isSettingEnabled().
	 */
	@Override
	protected void markSelected(MarkOperation operation, String originCardType) {
		super.markSelected(operation, originCardType);
		MailAppDependencies.analytics(getContext()).searchResultsListQuickAction(operation.getNameForLogger(), isSettingEnabled());
	}

	@Override
	protected void moveSelected(String cardType) {
		super.moveSelected(cardType);
		MailAppDependencies.analytics(getContext()).searchResultsListQuickAction("Move ", isSettingEnabled());
	}

	@Override
	protected void trashSelected(String cardType) {
		super.trashSelected(cardType);
		MailAppDependencies.analytics(getContext()).searchResultsListQuickAction("MoveToBin", isSettingEnabled());
	}

	@Override
	protected void deletePermanently(String cardType) {
		super.deletePermanently(cardType);
		MailAppDependencies.analytics(getContext()).searchResultsListQuickAction("Delete", isSettingEnabled());
	}

	@Override
	protected void markNotSpam(String cardType) {
		super.markNotSpam(cardType);
		MailAppDependencies.analytics(getContext()).searchResultsListQuickAction("MarkNoSpam", isSettingEnabled());
	}

	@Override
	protected void markSpam(String cardType) {
		super.markSpam(cardType);
		MailAppDependencies.analytics(getContext()).searchResultsListQuickAction("MarkSpam", isSettingEnabled());
	}

	@Override
	public void onQuickActionsOpened(QuickActionsAdapter.QaHolder holder) {
		super.onQuickActionsOpened(holder);
		MailAppDependencies.analytics(getContext()).searchResultsListQuickAction("Show", isSettingEnabled());
	}

	@Override
	protected boolean isEditAllowed() {
		return false;
	}

	@Override
	public void onItemExpanded(long expandedId) {

	}

	@Override
	protected int getLayoutResId() {
		return R.layout.search_fragment;
	}

	/**
	 * Folder and category results are handled here and other codes go to the base class; whatever
	 * the code, the data is then passed to handleUndoIntent.
	 */
	@Override
	public void onActivityResult(RequestCode requestCode, int resultCode, Intent data) {
		if (requestCode.equals(RequestCode.ADVANCED_SEARCH_FOLDER)) {
			onFolderResult(data);
		} else if (requestCode.equals(RequestCode.ADVANSED_SEARCH_TRANSACTION_CATEGORY)){
			onTransactionCategoryResult(data);
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
		handleUndoIntent(data);
	}

	/**
	 * Reads folder_id, -1 when absent, and looks the folder up; a null result leaves the current
	 * filter unchanged. The search is applied before the field and the button are redrawn.
	 */
	private void onFolderResult(Intent data) {
		long folderId = data.getLongExtra("folder_id", -1);
		MailBoxFolder folder = getCommonDataManager().getFolder(new AccessCallBackHolder(getAccessibilityErrorDelegate(), null), folderId);
		if (folder != null) {
			mFolder = folder;
			applySearch();
			updateFolderField();
			updateAdvancedButtonState();
		}
	}

	/**
	 * A null category in the result leaves the current filter unchanged.
	 */
	private void onTransactionCategoryResult(Intent data) {
		MailItemTransactionCategory transactionCategory =
				(MailItemTransactionCategory) data.getSerializableExtra("selected_category");
		if (transactionCategory != null) {
			mTransactionCategory = transactionCategory;
			applySearch();
			updateTransactionCategoryField();
			updateAdvancedButtonState();
		}
	}

	/**
	 * Unboxes the ids in iteration order; a null element would throw NullPointerException.
	 */
	private static long[] toLongArray(Collection<Long> folderIds) {
		long[] rv = new long[folderIds.size()];
		int i = 0;
		for (Long id : folderIds) {
			rv[i++] = id;
		}
		return rv;
	}

	/**
	 * Called as the filter panel expands or collapses. The button's drawable is centred, with
	 * offsets from integer division (a 48 px button and a 24 px drawable give 12), and rotated by
	 * 180 × fraction about the button centre, so it stands at 90° halfway. The panel content fades
	 * in with fraction, while the shadow is fully opaque from fraction 0.1 on (0.05 gives alpha
	 * 0.5).
	 */
	@Override
	public void onExpandProgress(float fraction) {
		Matrix imageMatrix = new Matrix();
		Drawable d = mAdvancedSearchButton.getDrawable();
		int intrinsicWidth = d.getMinimumWidth();
		int intrinsicHeight = d.getMinimumHeight();
		float rotation = 180.0f * fraction;
		imageMatrix.setTranslate((mAdvancedSearchButton.getWidth() - intrinsicWidth) / 2, (mAdvancedSearchButton.getHeight() - intrinsicHeight) / 2);
		imageMatrix.postRotate(rotation, Math.round(mAdvancedSearchButton.getWidth() / 2f), Math.round(mAdvancedSearchButton.getHeight() / 2f));
		mAdvancedSearchButton.setImageMatrix(imageMatrix);
		mRootView.findViewById(R.id.advanced_search_view_content).setAlpha(fraction);
		mRootView.findViewById(R.id.advanced_search_shadow).setAlpha(Math.min(1.0f, fraction * 10));
	}

	/**
	 * Builds a query on the To value and reads that value back for the search field.
	 */
	private static class ToSearchFactory implements SearchFactory {

		private static final long serialVersionUID = 6970898983716567991L;

		@Override
		public String extractSearchString(MailboxSearch search) {
			return search.getTo();
		}

		@Override
		public MailboxSearch.Builder createSearchBuilder(String searchString) {
			return new MailboxSearch.Builder().setTo(searchString);
		}

	}

	/**
	 * Builds a query on the From value and reads that value back for the search field.
	 */
	private static class FromSearchFactory implements SearchFactory {

		private static final long serialVersionUID = -7432622272591322983L;

		@Override
		public String extractSearchString(MailboxSearch search) {
			return search.getFrom();
		}

		@Override
		public MailboxSearch.Builder createSearchBuilder(String searchString) {
			return new MailboxSearch.Builder().setFrom(searchString);
		}

	}

	/**
	 * Builds a query on the subject and reads it back for the search field.
	 */
	private static class SubjectSearchFactory implements SearchFactory {

		private static final long serialVersionUID = -5638936975453179197L;

		@Override
		public String extractSearchString(MailboxSearch search) {
			return search.getSubject();
		}

		@Override
		public MailboxSearch.Builder createSearchBuilder(String searchString) {
			return new MailboxSearch.Builder().setSubject(searchString);
		}

	}

	/**
	 * An empty field becomes the wildcard "*", which showRecentDropDown treats like an empty
	 * query.
	 */
	private static class TextSearchFactory implements SearchFactory {

		private static final long serialVersionUID = 7011358025784305024L;

		@Override
		public String extractSearchString(MailboxSearch search) {
			return search.getSearchText();
		}

		@Override
		public MailboxSearch.Builder createSearchBuilder(String searchString) {
			if (TextUtils.isEmpty(searchString)) {
				return new MailboxSearch.Builder().setSearchText("*");
			} else {
				return new MailboxSearch.Builder().setSearchText(searchString);
			}
		}
	}

	/**
	 * Linear scan for the constant's index, which equals its ordinal; a null argument matches
	 * nothing and throws.
	 */
	private int indexOfSearchType(SearchType searchType) {
		SearchType[] searchTypes = SearchType.values();
		for (int i = 0; i < searchTypes.length; i++) {
			SearchType type = searchTypes[i];
			if (searchType == type) {
				return i;
			}
		}
		throw new IllegalArgumentException("No such search type");
	}

	/**
	 * Selects the clicked tab and reapplies the search; the started-search event is sent only with
	 * the filter panel collapsed.
	 */
	@Override
	public void onTabClick(Object object) {

		SearchType searchType = (SearchType) object;
		int positionOfSearchType = indexOfSearchType(searchType);
		mSearchTypeAdapter.setSelectedPosition(positionOfSearchType);
		applySearch();
		if (!isAdvancedVisible()) {
			mStartSearchAnalytic.trackStartSearch(getContext(), mSearchQuery);
		}
	}

	/**
	 * Returns the view only when the id is valid and the view found is a
	 * PositionableAndHiddenView; otherwise null.
	 */
	public PositionableView findHiddenView(View root, int hiddenViewId) {
		View hiddenView = hiddenViewId != View.NO_ID ? root.findViewById(hiddenViewId) : null;
		return hiddenView instanceof PositionableAndHiddenView ? (PositionableAndHiddenView) hiddenView : null;
	}

	/**
	 * Keeps only folders whose isAccessRestricted() is true, because CollectionUtils.filter
	 * removes the elements the predicate rejects, and passes their ids to the folder dialog. The
	 * choice returns through onActivityResult with ADVANCED_SEARCH_FOLDER, and
	 * commitAllowingStateLoss lets the transaction go ahead even after the state was saved.
	 */
	@Override
	public void showFolders(List<? extends MailBoxFolder> folders) {
		List<MailBoxFolder> restrictedFolders = new ArrayList<>(folders);
		CollectionUtils.filter(restrictedFolders, new RestrictedFoldersPredicate());
		long[] ids = toLongArray(CollectionUtils.collect(restrictedFolders.iterator(), new FolderIdTransformer()));
		final FolderSelectDialog dialog = FoldersDialog.newInstance(getCommonDataManager().getMailboxContext().getProfile().getLogin(),
				R.string.advanced_search_folder, ids);
		dialog.setTarget(this, RequestCode.ADVANCED_SEARCH_FOLDER);
		getFragmentManager().beginTransaction().add(dialog, "select_folder_dialog").commitAllowingStateLoss();
	}

	/**
	 * Stores both lists even when detached, but rebuilds the suggestion adapter only while
	 * attached to an activity.
	 */
	@Override
	public void showSuggestions(SearchSuggestionResult result) {
		mPeopleSuggestions = result.getPeopleSuggestions();
		mRecentSearches = result.getRecentSuggestions();
		if (getActivity() != null) {
			updateSearchTypeAdapterSuggestions();
		}
	}

	/**
	 * Uses the done icon while the fragment listener reports edit mode, otherwise the base class's
	 * icon.
	 */
	@Override
	public Drawable getNavigationIcon() {
		if (getFragmentListener().isEditModeEnabled()) {
			int doneIcon = getToolbarManager().getConfiguration().getDoneIconRes();
			return getResources().getDrawable(doneIcon);
		}
		return super.getNavigationIcon();
	}

	/**
	 * Asks the presenter for folders; the answer arrives in showFolders.
	 */
	private class FolderFieldClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			mPresenter.requestFolders();
		}

	}

	/**
	 * Opens the category dialog with the current choice, under the same tag as the folder dialog;
	 * the result comes back under ADVANSED_SEARCH_TRANSACTION_CATEGORY.
	 */
	private class TransactionCategoryClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			final TransactionCategoryDialog dialog =
					TransactionCategoryDialog.newInstance(mTransactionCategory);
			dialog.setTarget(
					SearchMailsFragment.this,
					RequestCode.ADVANSED_SEARCH_TRANSACTION_CATEGORY);
			getFragmentManager().beginTransaction()
					.add(dialog, "select_folder_dialog")
					.commitAllowingStateLoss();
		}
	}

	/**
	 * Opens the period picker preset to the current range, with today as the latest selectable day
	 * and the locale's first day of the week; the result arrives in onDatePeriodSelected.
	 */
	private class DateFieldClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			DatePeriodPickerDialog dialogFragment = new DatePeriodPickerDialog();
			dialogFragment.setMaxDate(new Date());
			dialogFragment.setSelectedPeriod(mBeginDate, mEndDate);
			Bundle bundle = new Bundle();
			bundle.putInt("startDayOfWeek", Calendar.getInstance().getFirstDayOfWeek());
			bundle.putInt("themeResource", R.style.CaldroidMailApp);
			bundle.putBoolean("squareTextViewCell", false);
			dialogFragment.setArguments(bundle);
			dialogFragment.show(getFragmentManager(), "date_picker_dialog");
		}

	}

	/**
	 * Clearing a filter reapplies the search before the field and the advanced button are redrawn;
	 * the two listeners below follow the same order.
	 */
	private class DateCancelClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			mBeginDate = null;
			mEndDate = null;
			applySearch();
			updateDateField();
			updateAdvancedButtonState();
		}

	}

	private class TransactionCategoryCancelClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			mTransactionCategory = null;
			applySearch();
			updateTransactionCategoryField();
			updateAdvancedButtonState();
		}
	}

	private class FolderCancelClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			mFolder = null;
			applySearch();
			updateFolderField();
			updateAdvancedButtonState();
		}

	}

	/**
	 * Both bounds are set together, keeping the both-or-neither rule that updateDateField
	 * requires.
	 */
	@Override
	public void onDatePeriodSelected(Date beginDate, Date endDate) {
		mBeginDate = MailboxSearch.copyDate(beginDate);
		mEndDate = MailboxSearch.copyDate(endDate);
		applySearch();
		updateDateField();
		updateAdvancedButtonState();
	}

	/**
	 * A change to any of the three checkboxes reapplies the search immediately.
	 */
	private class AdvancedSearchCheckboxListener implements CompoundButton.OnCheckedChangeListener {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			applySearch();
			updateAdvancedButtonState();
		}
	}

	private class SearchFocusChangedLister implements View.OnFocusChangeListener {

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if (hasFocus) {
				setMetaThreadEdit(true);
			}
		}
	}

	/**
	 * Reports a started search only when the query differs, by equals, from the last one reported;
	 * trackStartSearch needs a non-null search.
	 */
	private static class StartSearchAnalytic extends SearchAnalyticBase {

		private MailboxSearch mSearch;

		@Override
		protected MailboxSearch getSearch() {
			return mSearch;
		}

		public void setSearchQuery(MailboxSearch searchQuery) {
			mSearch = searchQuery;
		}

		public void trackStartSearch(Context context, MailboxSearch search) {
			if (!search.equals(mSearch)) {
				mSearch = search;
				MailAppDependencies.analytics(context).searchUserStartSearchAction(getTab(), getUnread(), getAttach(), getDate(), getFolder(), getCategory());
			}
		}

	}

	/**
	 * Reports a tap on a search result with the tab and filters of the query that produced it.
	 */
	private static class SearchResultListClickAnalytic extends SearchAnalyticBase {

		private final MailboxSearch mSearch;

		public SearchResultListClickAnalytic(MailboxSearch search) {
			mSearch = search;
		}

		public void trackResultClick(Context context) {
			MailAppDependencies.analytics(context).searchResultListClickAction(getTab(), getUnread(), getAttach(), getDate(), getFolder(), getCategory());
		}

		@Override
		protected MailboxSearch getSearch() {
			return mSearch;
		}

	}

	/**
	 * Returns true as soon as one MailItem in the adapter is unread; other list items are skipped,
	 * and an empty list gives false.
	 */
	public boolean releaseController() {
		for (MailListItem<?> item : getMessagesAdapter().getItems()) {
			if (item instanceof MailItem) {
				if (((MailItem<?>) item).isUnread()) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Handles actions from the mass-operations toolbar; the flag, move and delete-all actions do
	 * nothing here.
	 */
	private class MassOperationsToolbarListener implements MassOperationsToolBar.ActionsCallback {

		@Override
		public void markAllRead() {
			getAccessProcessor().process(new MarkAllReadMailsEvent(SearchMailsFragment.this));
			// Counts are bucketed by MailsOperationCountEvaluator before they are logged.
			String zeroBucketValue = new MailsOperationCountEvaluator().evaluate(getUnreadMessagesCount());
			MailAppDependencies.analytics(getContext()).metaThreadToolbarActionWithCountBucket("markread", releaseController(), getScreen(), zeroBucketValue);
		}

		@Override
		public void enterEditMode() {
			SearchMailsFragment.this.startMetaThreadEdit();
		}

		@Override
		public void exitEditMode() {
			SearchMailsFragment.this.cancelMetaThreadEdit();
		}

		/**
		 * Toggles the selection: it unselects everything while the adapter is in select mode and
		 * selects everything otherwise.
		 */
		@Override
		public void selectAll() {
			if (getMessagesAdapter().isSelectMode()) {
				getMessagesAdapter().unselectAll();
			} else {
				getMessagesAdapter().selectAll();
			}
			String zeroBucketValue = new MailsOperationCountEvaluator().evaluate(getAvailableMessagesCount());
			MailAppDependencies.analytics(getContext()).metaThreadToolbarActionWithCountBucket("selectall", releaseController(), getScreen(), zeroBucketValue);
		}

		@Override
		public void onFlagClick() {
		}

		@Override
		public void onMoveClick() {
		}

		@Override
		public void deleteAll() {
		}

		@Override
		public void onAdditionClick() {
			MailAppDependencies.analytics(getContext()).metaThreadToolbarAction("addition", releaseController(), getScreen());
		}

		private Integer getUnreadMessagesCount() {
			return getUnreadIds().size();
		}

		/**
		 * Returns 0 when there is no adapter.
		 */
		private Integer getAvailableMessagesCount() {
			BaseMailMessagesAdapter adapter = getMessagesAdapter();
			return adapter != null ? adapter.getItemCount() : 0;
		}

	}

	/**
	 * Accepts folders whose access is restricted; used with CollectionUtils.filter in showFolders.
	 */
	private static class RestrictedFoldersPredicate implements Predicate {

		@Override
		public boolean evaluate(Object object) {
			return isRestricted((MailBoxFolder) object);
		}

		public boolean isRestricted(MailBoxFolder folder) {
			return folder.isAccessRestricted();
		}
	}

	/**
	 * Maps a folder to its boxed id, feeding toLongArray.
	 */
	private static class FolderIdTransformer implements Transformer {

		@Override
		public Object transform(Object input) {
			return getFolderId((MailBoxFolder) input);
		}

		public Long getFolderId(MailBoxFolder folder) {
			return folder.getId();
		}
	}

	/**
	 * Shows the params through the snackbar updater at once and always answers true.
	 */
	@Override
	public boolean isDuplicate(SnackbarParams snackbarParams) {
		mSnackbarUpdater.show(snackbarParams);
		return true;
	}

	@Override
	public void enqueue(SnackbarParams snackbarParams) {
		mSnackbarUpdater.enqueue(snackbarParams);
	}

	@Override
	public void update(SnackbarParams before, SnackbarParams after) {
		mSnackbarUpdater.update(before, after);
	}

	/**
	 * Saves the query as a recent search only when its text is non-empty after trimming, and
	 * signals completion even when nothing is saved.
	 */
	private static class SaveSearchResult extends FragmentAccessEvent<SearchMailsFragment, EmptyCallHandler> {

		private static final long serialVersionUID = 8567114048103905039L;

		private MailboxSearch mSearchQuery;

		protected SaveSearchResult(SearchMailsFragment fragment, MailboxSearch searchQuery) {
			super(fragment);
			mSearchQuery = searchQuery;
		}

		@Override
		public void access(AccessCallBackHolder dataManager) throws AccessibilityException {
			if (mSearchQuery != null && mSearchQuery.getSearchText().trim().length() > 0) {
				getDataManagerOrThrow().addRecentSearch(new RecentMailboxSearch(mSearchQuery));
			}
			onEventComplete();
		}

		@Override
		protected EmptyCallHandler getCallHandler(SearchMailsFragment fragment) {
			return new EmptyCallHandler();
		}

	}

	/**
	 * Screen label passed to the analytics events.
	 */
	public String getScreen() {
		return "Search";
	}


	/**
	 * Undo intents and activity results that the search activity forwards.
	 */
	public void handleIntent(Intent intent) {
		handleUndoIntent(intent);
	}

	/**
	 * Delegates to onBackPressed, so it always returns true.
	 */
	public boolean handleBackPressed() {
		return onBackPressed();
	}
}
