/*
 * Presents a list of mail items in a RecyclerView with a choice of row layouts, tracks which items
 * are selected, and marks one item as the opened one. The row layout comes from two preference
 * flags, avatars and snippets, which are read into viewModeFlags. getItemViewType asks the
 * subclass for a type index and caches an ItemViewType under it, and holder creation, inflation
 * and binding all look up that cached type. Selection lives in a serializable StateList keyed by
 * item id string, and each change is reported to the OnMailItemSelectedListener. The header
 * matcher picks the opened item, which is bound with bindItemTail and forces a full refresh when
 * the selection count reaches or leaves zero.
 */
package ru.pelraro.ui.fragments.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.my.mail.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import ru.pelraro.analytics.LogEvaluator;
import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.imageloader.ImageLoaderRepository;
import ru.pelraro.logic.content.MailListItem;
import ru.pelraro.logic.content.MailListItemCountVisitor;
import ru.pelraro.logic.content.OnMailItemSelectedListener;
import ru.pelraro.logic.folders.ItemsSelection;
import ru.pelraro.logic.header.HeaderInfo;
import ru.pelraro.ui.fragments.adapter.mailholders.ItemViewHolder;
import ru.pelraro.ui.fragments.adapter.mailholders.MailHeaderViewHolder;
import ru.pelraro.ui.fragments.adapter.mailholders.viewholders.MailItemViewHolderViews;
import ru.pelraro.ui.fragments.adapter.mailholders.viewtype.ItemViewType;
import ru.pelraro.ui.fragments.mailbox.MailsActionsFactory;
import ru.pelraro.ui.fragments.settings.BaseSettingsActivity;
import ru.pelraro.ui.fragments.view.quickactions.ActionsAdapter;
import ru.pelraro.ui.fragments.view.quickactions.QuickActionView;
import ru.pelraro.ui.fragments.view.quickactions.QuickActionsAdapter;
import ru.pelraro.util.asserter.Assertions;
import ru.pelraro.util.asserter.Descriptions;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.Locator;

@LogConfig(logTag = "BaseMailMessagesAdapter", logLevel = Level.V)
public abstract class BaseMailMessagesAdapter<V extends MailListItem<?>, T extends MailItemViewHolderViews>
		extends QuickActionsAdapter<RecyclerView.ViewHolder> implements ItemsSelection, AdapterEventsService.OnEditModeStateChangedListener {

	private static final Log log = Log.getLog(BaseMailMessagesAdapter.class);

	private final Context context;
	/**
	 * Cache from view type index to the row type built for it; an index is filled once and then
	 * reused for later rows with that index.
	 */
	private final SparseArray<ItemViewType> viewTypes = new SparseArray<>();
	/**
	 * Selection state keyed by item id string; applySelectionState may replace it wholesale with a
	 * saved instance.
	 */
	private StateList stateList;

	public StateList getStateList() {
		return stateList;
	}

	private final OnMailItemSelectedListener selectionListener;

	private boolean selectMode;
	private boolean selectAll;
	/**
	 * Edit-mode flag set by onEditModeStateChanged and applySelectionState; it is separate from
	 * selectMode, which tracks select-all style selection.
	 */
	private boolean selectionActive;

	private MailsActionsFactory actionsFactory;
	private List<V> items = new ArrayList<>();

	/**
	 * Starts as NothingMatcher, so no item counts as opened until setHeaderInfo gets a non-null
	 * HeaderInfo.
	 */
	private Matcher<V> headerMatcher;

	private final LayoutInflater inflater;
	private ImageLoaderRepository imageLoaderRepository;
	/**
	 * Bit 0 is set when avatars are enabled and bit 1 when snippets are, so the value is always 0
	 * to 3.
	 */
	private int viewModeFlags;

	public BaseMailMessagesAdapter(Context context, OnMailItemSelectedListener selectionListener) {
		super(context);
		this.headerMatcher = new NothingMatcher<>();
		this.context = context;
		this.selectionListener = selectionListener;
		this.inflater = LayoutInflater.from(this.context);
		// Stable ids come from getItemId, so an item's generated id must not change while it is in
		// the list.
		setHasStableIds(true);
		stateList = new StateList();
		imageLoaderRepository = Locator.from(getContext()).locate(ImageLoaderRepository.class);
	}

	@Override
	public void registerAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
		super.registerAdapterDataObserver(observer);
		// The preference listener is tied to observer registration, so row layout follows the
		// settings only while a RecyclerView observes the adapter. Android's SharedPreferences
		// keeps listeners weakly, and the prefsListener field is what keeps this one alive.
		PreferenceManager.getDefaultSharedPreferences(context).registerOnSharedPreferenceChangeListener(prefsListener);
		updateViewMode();
	}

	void updateViewMode() {
		// Example: avatars on and snippets off gives 0 + 1 + 0 = 1, which selects
		// getAvatarViewType in ensureViewType.
		viewModeFlags = 0;
		viewModeFlags += BaseSettingsActivity.isAvatarsEnabled(context) ? 1 << 0 : 0;
		viewModeFlags += BaseSettingsActivity.isSnippetsEnabled(context) ? 1 << 1 : 0;
		MailAppDependencies.analytics(getContext()).messageListState(isAvatarMode(), isSnippetMode());
	}

	private boolean isAvatarMode() {
		return getViewMode() == 1 || getViewMode() == 3;
	}

	private boolean isSnippetMode() {
		return getViewMode() == 2 || getViewMode() == 3;
	}

	@Override
	public void unregisterAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
		super.unregisterAdapterDataObserver(observer);
		PreferenceManager.getDefaultSharedPreferences(getContext()).unregisterOnSharedPreferenceChangeListener(prefsListener);
	}

	private void ensureViewType(int position, int viewTypeIndex) {
		// Only a missing index builds a type; an index cached under an earlier view mode keeps its
		// old type.
		if (getViewType(viewTypeIndex) == null) {
			ItemViewType viewType;
			switch (getViewMode()) {
				case 0:
					viewType = getDefaultViewType(position);
					break;
				case 1:
					viewType = getAvatarViewType(position);
					break;
				case 2:
					viewType = getSnippetViewType(position);
					break;
				case 3:
					viewType = getAvatarAndSnippetViewType(position);
					break;
				default:
					// Unreachable while viewModeFlags is built by updateViewMode, because the two
					// bits cannot exceed 3.
					throw new IllegalArgumentException("wrong view type - " + getViewMode());
			}
			viewTypes.put(viewTypeIndex, viewType);
		}
	}

	public ItemViewType getViewType(int index) {
		return viewTypes.get(index);
	}

	int getViewMode() {
		return viewModeFlags;
	}

	public ItemViewHolder createItemHolder(QuickActionView parent, final int viewType) {
		// The cast assumes the QuickActionView passed in is a ViewGroup.
		ItemViewHolder holder = createHolder((ViewGroup) parent, viewType);
		// The holder keeps its index so that bindHolder and recycleHolder can find the same cached
		// ItemViewType later.
		holder.setViewTypeIndex(viewType);
		return holder;
	}

	@Override
	public View createView(ViewGroup parent, int viewType) {
		return inflateView(viewType);
	}

	public void bindHolder(ItemViewHolder holder, int position) {
		log.d("bindView " + position);
		final ItemViewType viewType;
		super.onBindViewHolder(holder, position);
		// An out-of-range position is reported with the position, the item count and context
		// details instead of being thrown, and the row is then left unbound.
		try {
			V item = getItem(position);

			View view = holder.itemView;

			viewType = getViewType(holder.getViewTypeIndex());
			bindView(view, holder, item, position, viewType);
		} catch (IndexOutOfBoundsException e) {
			Context appContext = getContext().getApplicationContext();
			Assertions.getInstance(appContext, "BaseMailMessagesAdapterIndexOutOfBounds")
					.reportError("IndexOutOfBoundsException while getting item id", Descriptions
							.combine(Descriptions.text("position: " + position),
									Descriptions.text("Item count: " + getItemCount()),
									Descriptions.fromContext(appContext)));
		}

	}

	public void recycleHolder(ItemViewHolder holder) {
		super.onViewRecycled(holder);
		final ItemViewType viewType = getViewType(holder.getViewTypeIndex());
		releaseHolder(holder, viewType);
	}

	/**
	 * Whether the item is the one the list shows as opened (the header's item).
	 */
	protected boolean isSelectedItem(V item) {
		return getSelectionChecker().isSelected(item);
	}

	/**
	 * Tells the opened item by the header matcher.
	 */
	protected SelectionChecker<V> getSelectionChecker() {
		// A new checker is made on every call and reads the header matcher when it runs, so it
		// follows later setHeaderInfo calls.
		return new SelectionChecker<V>() {
			@Override
			public boolean isSelected(V item) {
				return getHeaderMatcher().matches(item);
			}
		};
	}

	public interface SelectionChecker<T> {
		boolean isSelected(T item);
	}

	protected void bindView(View view, ItemViewHolder holder, V item, int position, ItemViewType viewType) {
		// The tag marks every bound row view with TRUE under the tutorial key.
		view.setTag(R.id.tutorial_tag_key, Boolean.TRUE);

		// The opened item gets the tail binding and every other item gets the normal one.
		if (isSelectedItem(item)) {
			viewType.bindItemTail(view, holder, item, position);
		} else {
			viewType.bindItem(view, holder, item, position);
		}
	}

	protected void releaseHolder(ItemViewHolder holder, ItemViewType viewType) {
		viewType.unbindHolder(holder);
	}

	private ItemViewHolder createHolder(ViewGroup parent, int viewTypeIndex) {
		final ItemViewType viewType = getViewType(viewTypeIndex);
		// Depends on getItemViewType having cached a type for this index first; RecyclerView asks
		// for the view type before it creates a holder.
		final ItemViewHolder holder = (ItemViewHolder) viewType.createHolder(parent, newViewHolder(parent, viewTypeIndex));
		viewType.bindHolderView(holder, parent);
		return holder;
	}

	//region Inflate new views

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(QuickActionView view, int viewType) {
		return createItemHolder(view, viewType);
	}

	protected abstract T newViewHolder(ViewGroup parent, int viewType);

	public boolean isHeaderHolder(QuickActionsAdapter.QaHolder holder) {
		return holder instanceof MailHeaderViewHolder;
	}

	//endregion

	public V getItem(int position) {
		return items.get(position);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		bindHolder((ItemViewHolder) holder, position);
	}

	@Override
	public void onViewRecycled(RecyclerView.ViewHolder holder) {
		recycleHolder((ItemViewHolder) holder);
	}

	@Override
	public Object getItemStableId(int position) {
		return getItemId(position);
	}

	@Override
	public int getItemViewType(int position) {
		final int viewTypeIndex = getViewTypeIndex(position);
		// Caching here guarantees the type exists before onCreateViewHolder and createView look it
		// up by index.
		ensureViewType(position, viewTypeIndex);
		return viewTypeIndex;
	}

	protected abstract ItemViewType getAvatarViewType(int position);

	private View inflateView(int viewType) {
		ItemViewType itemViewType = getViewType(viewType);
		return itemViewType.createView(inflater);
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	@Override
	public long getItemId(int position) {
		return getItem(position).getGeneratedId().intValue();
	}

	/**
	 * The result keeps the adapter's item order, not the order of ids, and contains only ids that
	 * are both present and of the given class.
	 */
	public <R> List<String> collectIds(Class<R> itemsClass, List<String> ids) {
		List<String> res = new ArrayList<>();
		for (V item : this.items) {
			if (itemsClass.isAssignableFrom(item.getClass()) && ids.contains(item.getId().toString())) {
				res.add(item.getId().toString());
			}
		}
		return res;
	}

	public <R> List<R> filterItems(Class<R> itemsClass, List<String> ids) {
		List<R> res = new ArrayList<>();
		for (V item : this.items) {
			if (itemsClass.isAssignableFrom(item.getClass()) && ids.contains(item.getId().toString())) {
				// Unchecked cast, but it is guarded by the isAssignableFrom test above.
				res.add((R) item);
			}
		}
		return res;
	}

	public <R> R findItem(Class<R> itemsClass, String id) {
		List<R> list = filterItems(itemsClass, Collections.singletonList(id));
		// Returns the first match in adapter order, or null when none matches.
		return !list.isEmpty() ? list.get(0) : null;
	}

	public <R> List<R> getItemsOf(Class<R> itemsClass) {
		List<R> result = new ArrayList<R>(this.items.size());
		for (V item : this.items) {
			if (itemsClass.isAssignableFrom(item.getClass())) {
				result.add((R) item);
			}
		}
		return result;
	}

	public int countSelectedItems() {
		// Sums what the visitor returns for each selected item, so the total can differ from the
		// number of selected items.
		MailListItemCountVisitor v = new MailListItemCountVisitor();
		int count = 0;
		for (V item : getSelectedItems()) {
			count += item.acceptVisitor(v);
		}
		return count;
	}

	public void clearItems() {
		log.d("clear");
		items = null;
		items = new ArrayList<>();
		notifyDataSetChanged();
	}

	public void resetItems() {
		clearItems();
	}

	/**
	 * The number of mails the list holds, each item counted by the same visitor as
	 * countSelectedItems.
	 */
	public int getMailsCount() {
		MailListItemCountVisitor v = new MailListItemCountVisitor();
		int count = 0;
		for (V item : items) {
			count += item.acceptVisitor(v);
		}
		return count;
	}

	public <R> List<R> findItems(Class<R> itemsClass, List<String> ids) {
		return filterItems(itemsClass, ids);
	}

	@Override
	public void onEditModeStateChanged(boolean isInEditMode, boolean withAnimation) {
		// Java's ^ binds tighter than &&, so this redraws only when edit mode actually flips and
		// animation is requested. Example: inactive, then true with animation, gives a refresh;
		// true again gives none.
		if (selectionActive ^ isInEditMode && withAnimation) {
			notifyDataSetChanged();
		}
		selectionActive = isInEditMode;
	}

	protected boolean isInEditMode() {
		return selectionActive;
	}

	public boolean isSelectMode() {
		return selectMode;
	}

	public boolean isSelectAll() {
		return selectAll;
	}

	private void setSelectMode(boolean selectMode) {
		this.selectMode = selectMode;
	}

	public void setSelectAll(boolean selectAll) {
		// The listener is told of a mode change with false on every call, whatever value is set.
		this.selectAll = selectAll;
		selectionListener.onSelectionModeChanged(false);
	}

	public boolean restoreSelection(StateList savedState) {
		setSelectMode(true);
		return applySelectionState(savedState);
	}

	public boolean restoreSelectAll(StateList savedState) {
		return restoreSelection(savedState);
	}

	public void setRealSelectAll(boolean selectAll) {
		setSelectAll(selectAll);
	}

	public void updateSelectAll(boolean selectAll) {
		setSelectAll(selectAll);
	}

	public List<String> getSelectedIds() {
		return stateList.collect(true);
	}

	public Serializable getSavedState() {
		return stateList;
	}

	//region selection
	public boolean applySelectionState(StateList savedState) {
		// With no items the saved state is not applied and the current StateList stays in place.
		if (items == null || items.isEmpty()) {
			return false;
		}
		// The saved StateList object itself becomes the live state, and the listener reports its
		// count as a change from 0.
		stateList = savedState;
		selectionActive = true;
		selectionListener.onItemSelectionChanged(0, stateList.mSelected, OnMailItemSelectedListener.SelectionChangedReason.UNKNOWN, true);
		return true;
	}

	//endregion

	@SuppressWarnings("unchecked")
	public void setItems(List<? extends MailListItem<?>> messageList) {
		log.d("setMailMessages size = " + messageList.size() + ", current mMailItems size = " + items.size());
		// Null-id items are removed from the caller's list in place, and that same list becomes
		// the adapter's item list, so it must support Iterator.remove.
		items = filterNullIds((List<V>) messageList);
		syncSelectionWithItems();
		notifyDataSetChanged();
	}

	private List<V> filterNullIds(List<V> messageList) {
		Iterator<V> iterator = messageList.iterator();
		while (iterator.hasNext()) {
			MailListItem item = iterator.next();
			if (item.getId() == null) {
				reportNullId((V)item);
				iterator.remove();
			}
		}
		return messageList;
	}

	private void reportNullId(V item) {
		Assertions.getInstance(context, "LoadEntitiesNullId")
				.reportException("Null id for mail item entity", new IllegalStateException("Null id for mail item entity"),
						Descriptions.combine(
								Descriptions.text("Item id: " + String.valueOf(item.getId())),
								Descriptions.text("Item generated id: " + String.valueOf(item.getGeneratedId())),
								Descriptions.text("Item type: " + String.valueOf(item.getClass()))
						));
	}

	private void syncSelectionWithItems() {
		final HashSet<String> ids = new HashSet<>();
		for (V item : items) {
			ids.add(item.getId().toString());
		}
		// Selected ids that are not in the new items are dropped, and the listener hears of it
		// only when the count actually changes.
		int oldSelected = stateList.mSelected;
		for (Comparable<?> id : stateList.collect(true)) {
			// Ids in StateList are the same toString form used when selecting, so string lookups
			// in the set match.
			if (!ids.contains(id)) {
				stateList.remove(id.toString());
			}
		}
		if (oldSelected != stateList.mSelected) {
			selectionListener.onItemSelectionChanged(oldSelected, stateList.mSelected, OnMailItemSelectedListener.SelectionChangedReason.UNKNOWN, true);
		}
	}

	public void toggleSelection() {
		// In select mode this clears the selection; otherwise it selects every selectable item.
		if (isSelectMode()) {
			unselectAll();
		} else {
			selectAll();
		}
	}

	public void toggleSelectAll() {
		// Clears only when both select mode and select-all are on; otherwise it selects all and
		// marks select-all.
		if (isSelectMode() && isSelectAll()) {
			unselectAll();
		} else {
			selectAll();
			setSelectAll(true);
		}
	}

	public void selectAll() {
		changeAllSelection(true);
	}

	public StateList getSelection() {
		return getStateList();
	}

	public void clearSelection() {
		unselectAll();
	}

	public boolean isRealSelectAll() {
		return isSelectAll();
	}

	public void unselectAll() {
		changeAllSelection(false);
		setSelectAll(false);
	}

	private void changeAllSelection(boolean selected) {
		int old = stateList.mSelected;
		// The listener gets one SELECT_UNSELECT_ALL event with the count before and after, rather
		// than one event per item.
		applySelectAll(selected);
		notifyDataSetChanged();
		selectionListener.onItemSelectionChanged(old, stateList.mSelected, OnMailItemSelectedListener.SelectionChangedReason.SELECT_UNSELECT_ALL, true);
	}

	public void applySelectAll(boolean selected) {
		// Select mode follows the requested value. Selecting goes through selectItem with
		// changeSelectMode false, so no per-item listener calls are made, although each item still
		// runs the header check. Unselecting empties the whole StateList.
		setSelectMode(selected);
		if (selected) {
			for (V item : items) {
				if (isSelectable(item)) {
					selectItem(item, selected, false, OnMailItemSelectedListener.SelectionChangedReason.SELECT_UNSELECT_ALL);
				}
			}
		} else {
			stateList.clear();
		}
	}

	protected boolean isSelectable(V item) {
		return isItemSelectable(item);
	}

	protected boolean isItemSelectable(MailListItem<?> item) {
		// By default every item is selectable, because isAccessible always returns true here.
		return isAccessible(item);
	}

	protected boolean isAccessible(MailListItem item) {
		return true;
	}

	protected boolean isMailItem(MailListItem<?> item) {
		return false;
	}

	/**
	 * The row's quick actions; subclasses name them createQuickActionsAdapter, and a row of an
	 * adapter that makes none has no actions.
	 */
	@Override
	public ActionsAdapter createActionsAdapter(int position, QuickActionsAdapter.QuickActionsRecycler recycler) {
		return createQuickActionsAdapter(position, recycler);
	}

	public ActionsAdapter createQuickActionsAdapter(int position, QuickActionsAdapter.QuickActionsRecycler recycler) {
		return new QuickActionsAdapter.ActionsAdapterImpl(Collections.<QuickActionsAdapter.ActionHolder>emptyList(), recycler);
	}

	public void selectItem(V item, boolean selected, boolean changeSelectMode, OnMailItemSelectedListener.SelectionChangedReason reason) {
		changeItemSelection(item, selected, changeSelectMode, true, reason);
	}

	public void changeItemSelection(V item, boolean selected, boolean changeSelectMode, boolean withAnimation, OnMailItemSelectedListener.SelectionChangedReason reason) {
		// Items not in the current list are ignored, with no state change and no callbacks.
		if (items.contains(item)) {
			int oldSelected = stateList.mSelected;
			stateList.select(item.getId().toString(), selected);
			final int selectedCount = stateList.mSelected;
			// Select mode ends when the last selected item is deselected; starting from zero never
			// changes it here.
			if (oldSelected != 0) {
				if (selectedCount == 0 && isSelectMode()) {
					setSelectMode(false);
				}
			}
			// The listener is called only when changeSelectMode is set, and withAnimation decides
			// whether the list is also refreshed first.
			if (changeSelectMode) {
				if (withAnimation) {
					notifyDataSetChanged();
					selectionListener.onItemSelectionChanged(oldSelected, selectedCount, reason, true);
				} else {
					selectionListener.onItemSelectionChanged(oldSelected, selectedCount, reason, false);
				}
			}
			// Example: the count goes from 1 to 0 while an opened item is in the list, so the
			// whole list is refreshed.
			notifyIfHeaderAffected(oldSelected, selectedCount);
		}
	}

	protected OnMailItemSelectedListener getSelectionListener() {
		return selectionListener;
	}

	@Override
	public int getSelectedCount() {
		return getSelectedCount2();
	}

	public int getSelectedCount2() {
		return stateList.mSelected;
	}

	public List<V> getCheckedItems() {
		return getSelectedItems();
	}

	public boolean hasSelection() {
		return getSelectedCount() > 0;
	}

	public List<V> getSelectedItems() {
		List<V> res = new ArrayList<>();
		for (V item : items) {
			// The result follows the adapter's item order, and selected ids no longer in the list
			// are skipped.
			if (stateList.isSelected(item.getId().toString())) {
				res.add(item);
			}
		}
		return res;
	}

	public void setActionsFactory(MailsActionsFactory actionsFactory) {
		this.actionsFactory = actionsFactory;
	}

	public MailsActionsFactory getActionsFactory() {
		return actionsFactory;
	}

	@Override
	public Context getContext() {
		return context;
	}

	public List<V> getItems() {
		return items;
	}

	public void notifyIfHeaderAffected(int oldSelected, int selected) {
		// A header position exists only when some item matches the matcher, and the refresh is
		// needed only when the count crosses zero in either direction.
		if (findHeaderPosition() > -1) {
			if (oldSelected == 0 || selected == 0) {
				notifyDataSetChanged();
			}
		}
	}

	private int findHeaderPosition() {
		for (int i = 0; i < items.size(); i++) {
			V item = items.get(i);
			// Scans in list order and returns the first match, so only one item can act as the
			// opened one.
			if (headerMatcher.matches(item)) {
				return i;
			}
		}

		return -1;
	}

	protected abstract int getViewTypeIndex(int position);

	public final void setHeaderInfo(HeaderInfo headerInfo) {
		// A null HeaderInfo means no opened item, and either way every row is rebound.
		if (headerInfo == null){
			headerMatcher = new NothingMatcher<>();
		} else {
			headerMatcher = createHeaderMatcher(headerInfo);
		}
		notifyDataSetChanged();
	}

	public void setActiveHeader(HeaderInfo headerInfo) {
		setHeaderInfo(headerInfo);
	}

	protected Matcher<V> getHeaderMatcher() {
		return headerMatcher;
	}

	protected abstract Matcher<V> createHeaderMatcher(HeaderInfo headerInfo);

	protected abstract ItemViewType getDefaultViewType(int position);

	protected abstract ItemViewType getAvatarAndSnippetViewType(int position);

	protected abstract ItemViewType getSnippetViewType(int position);

	public interface HeaderUnselectedListener {}

	public interface Matcher<T> {
		boolean matches(T object);
	}

	protected static  class NothingMatcher<T> implements Matcher<T>{

		@Override
		public boolean matches(T object) {
			return false;
		}
	}

	public static class StateList implements Serializable {

		private static final long serialVersionUID = 4266066081849642002L;
		/**
		 * TreeMap keeps ids in natural String order, so collect returns ids sorted by key, not in
		 * list order.
		 */
		private final TreeMap<String, MailViewState> mStateMap = new TreeMap<>();
		/**
		 * Counts entries whose flag is true; select, remove and clear keep it in step with the
		 * map.
		 */
		private int mSelected;

		public List<String> collect(final boolean selected) {
			return collectWith(new Collector<String>() {
				@Override
				public String collectEntry(Map.Entry<String, MailViewState> entry) {
					MailViewState viewState = entry.getValue();
					if (viewState.selected == selected) {
						return entry.getKey();
					}
					// A null return skips the entry in collectWith.
					return null;
				}
			});
		}

		public int getSelectedCount() {
			return mSelected;
		}

		private <T> List<T> collectWith(Collector<T> collector) {
			List<T> result = new ArrayList<>();
			for (Map.Entry<String, MailViewState> entry : mStateMap.entrySet()) {
				T item = collector.collectEntry(entry);
				if (item != null) {
					result.add(item);
				}
			}
			return result;
		}

		public void select(String key, boolean selected) {
			MailViewState viewState = mStateMap.get(key);
			if (viewState == null) {
				viewState = new MailViewState();
			}
			// The count moves only on a real change. Example: selecting "a" twice leaves the count
			// at 1, and then deselecting it gives 0.
			if (viewState.selected != selected) {
				mSelected += selected ? 1 : -1;
			}
			viewState.selected = selected;
			// Deselected items stay in the map with a false flag, so collect(false) returns them.
			mStateMap.put(key, viewState);
		}

		public MailViewState get(String key) {
			return mStateMap.get(key);
		}

		public void clear() {
			mStateMap.clear();
			mSelected = 0;
		}

		public MailViewState remove(String key) {
			MailViewState viewState = mStateMap.remove(key);
			if (viewState != null) {
				// Removing a deselected entry leaves the count unchanged.
				mSelected += viewState.selected ? -1 : 0;
			}
			return viewState;
		}

		public boolean isSelected(String key) {
			MailViewState viewState = mStateMap.get(key);
			if (viewState == null) {
				return false;
			}
			return viewState.selected;
		}

		private interface Collector<T> {
			T collectEntry(Map.Entry<String, MailViewState> entry);
		}

	}

	/**
	 * Per-item view state held in StateList; it is serializable because StateList is saved as
	 * state.
	 */
	static class MailViewState implements Serializable {

		private static final long serialVersionUID = -5445174656769432568L;
		boolean selected;

	}

	private final SharedPreferences.OnSharedPreferenceChangeListener prefsListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
		@Override
		public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
			// Only the avatar and snippet keys change viewModeFlags; any other preference change
			// is ignored.
			if ("prefs_key_appearance_avatar".equals(key) || "prefs_key_appearance_snippets".equals(key)) {
				updateViewMode();
				BaseMailMessagesAdapter.this.notifyDataSetChanged();
			}
		}
	};

	/**
	 * A log evaluator that records whether the last list it was given was empty; abort then
	 * returns true for an empty list.
	 */
	static class SetMailsEvaluator implements LogEvaluator {

		private boolean empty;

		@Override
		public String evaluate(Object object) {
			return evaluateList((List<?>) object);
		}

		public String evaluateList(List<?> list) {
			empty = list.isEmpty();
			return "";
		}

		@Override
		public boolean abort() {
			return empty;
		}
	}

}
