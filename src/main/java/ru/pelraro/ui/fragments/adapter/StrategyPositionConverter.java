package ru.pelraro.ui.fragments.adapter;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lays the rows of admixed adapters among the rows of a main adapter (index 0), each admixture at
 * the positions its strategy gives. A position given by a strategy is the index of the main row
 * that the admixed row stands before (the main row count puts it after the last one); rows whose
 * position lies past the main rows are not shown. Where several rows stand before the same main
 * row, the admixture with the higher index comes first.
 * A floating admixture strategy keeps each row before the main item it first stood before (by the
 * items' keys), as long as that item is in the list; a fixed one recomputes the positions each time.
 */
public class StrategyPositionConverter implements ListPositionsConverter, MailsListPositionsConverter {

	public static final int MAIN_ADAPTER_INDEX = 0;
	public static final int BANNERS_ADAPTER_INDEX = 1;

	/**
	 * Gives the key of each item of an adapter, by which its place in the list is remembered.
	 */
	public abstract static class AdapterCustomIdDecorator {

		private final RecyclerView.Adapter<?> adapter;

		public AdapterCustomIdDecorator(RecyclerView.Adapter<?> adapter) {
			this.adapter = adapter;
		}

		public RecyclerView.Adapter<?> getAdapter() {
			return adapter;
		}

		public int getItemCount() {
			return adapter.getItemCount();
		}

		public abstract Comparable getItemKey(int position);
	}

	private static final class Admixture {
		final int adapterIndex;
		final AdapterCustomIdDecorator decorator;
		final AdmixtureStrategy admixtureStrategy;
		final Strategy strategy;
		/**
		 * Row key to the key of the main item the row stands before (floating strategies only).
		 */
		final Map<Object, Object> anchors = new HashMap<>();

		Admixture(int adapterIndex, AdapterCustomIdDecorator decorator, AdmixtureStrategy admixtureStrategy, Strategy strategy) {
			this.adapterIndex = adapterIndex;
			this.decorator = decorator;
			this.admixtureStrategy = admixtureStrategy;
			this.strategy = strategy;
		}

		boolean isFloating() {
			return admixtureStrategy != null && !admixtureStrategy.isFixed();
		}

		/**
		 * The main row index the row stands before, or -1 when the strategy gives it no place.
		 */
		@SuppressWarnings({"unchecked", "rawtypes"})
		int anchorOf(int row, List<Integer> strategyPositions) {
			if (admixtureStrategy != null) {
				return admixtureStrategy.getPadding() + row * admixtureStrategy.getPeriodicityBottom();
			}
			if (!strategy.isEnabled() || row >= strategyPositions.size()) {
				return -1;
			}
			int position = strategyPositions.get(row);
			return strategy.isValidPosition(0, position) ? position : -1;
		}
	}

	private final AdapterCustomIdDecorator mainDecorator;
	private final PositionInfoFactory positionInfoFactory;
	private final List<Admixture> admixtures = new ArrayList<>();
	private final List<RecyclerView.AdapterDataObserver> observers = new ArrayList<>();
	private final Map<RecyclerView.Adapter<?>, RecyclerView.AdapterDataObserver> childObservers = new HashMap<>();
	private List<AdapterConvertPositionInfo<?>> positions;

	public StrategyPositionConverter(AdapterCustomIdDecorator mainDecorator, PositionInfoFactory positionInfoFactory) {
		this.mainDecorator = mainDecorator;
		this.positionInfoFactory = positionInfoFactory;
	}

	public void addAdmixture(int adapterIndex, AdapterCustomIdDecorator decorator, AdmixtureStrategy strategy) {
		putAdmixture(new Admixture(adapterIndex, decorator, strategy, null));
	}

	public void addAdmixture(int adapterIndex, AdapterCustomIdDecorator decorator, Strategy strategy) {
		putAdmixture(new Admixture(adapterIndex, decorator, null, strategy));
	}

	private void putAdmixture(Admixture admixture) {
		for (int i = 0; i < admixtures.size(); i++) {
			if (admixtures.get(i).adapterIndex == admixture.adapterIndex) {
				stopObserving(admixtures.remove(i).decorator.getAdapter());
				break;
			}
		}
		int index = 0;
		while (index < admixtures.size() && admixtures.get(index).adapterIndex > admixture.adapterIndex) {
			index++;
		}
		admixtures.add(index, admixture);
		if (!observers.isEmpty()) {
			startObserving(admixture.decorator.getAdapter());
		}
		invalidate();
	}

	/**
	 * Forgets the laid out positions; the next call lays them out again.
	 */
	public void invalidate() {
		positions = null;
	}

	public int getCount() {
		return getPositions().size();
	}

	@Override
	public AdapterConvertPositionInfo<?> convertPosition(int position) throws IndexOutOfBoundsException {
		List<AdapterConvertPositionInfo<?>> list = getPositions();
		if (position < 0 || position >= list.size()) {
			throw new IndexOutOfBoundsException("position " + position + ", count " + list.size());
		}
		return list.get(position);
	}

	/**
	 * The list position of a row of the given child adapter, or -1 when the row is not shown.
	 */
	public int toGlobalPosition(int adapterIndex, int relativePosition) {
		List<AdapterConvertPositionInfo<?>> list = getPositions();
		for (int i = 0; i < list.size(); i++) {
			AdapterConvertPositionInfo<?> info = list.get(i);
			if (info.getAdapterIndex() == adapterIndex && info.getRelativePosition() == relativePosition) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * The number of banner rows at or before the list position.
	 */
	@Override
	public int toBannerPosition(int listPosition) {
		List<AdapterConvertPositionInfo<?>> list = getPositions();
		int count = 0;
		for (int i = 0; i <= listPosition && i < list.size(); i++) {
			if (list.get(i).getAdapterIndex() == BANNERS_ADAPTER_INDEX) {
				count++;
			}
		}
		return count;
	}

	/**
	 * The banners adapter positions of the banner rows that stand between the two list positions
	 * (both included).
	 */
	@Override
	public List<Integer> getBannerPositions(int first, int last) {
		List<AdapterConvertPositionInfo<?>> list = getPositions();
		List<Integer> result = new ArrayList<>();
		for (int i = Math.max(first, 0); i <= last && i < list.size(); i++) {
			AdapterConvertPositionInfo<?> info = list.get(i);
			if (info.getAdapterIndex() == BANNERS_ADAPTER_INDEX) {
				result.add(info.getRelativePosition());
			}
		}
		return result;
	}

	private List<AdapterConvertPositionInfo<?>> getPositions() {
		if (positions == null) {
			positions = layOut();
		}
		return positions;
	}

	@SuppressWarnings({"unchecked", "rawtypes"})
	private List<AdapterConvertPositionInfo<?>> layOut() {
		int mainCount = mainDecorator.getItemCount();
		List<List<AdapterConvertPositionInfo<?>>> before = new ArrayList<>(mainCount + 1);
		for (int i = 0; i <= mainCount; i++) {
			before.add(null);
		}
		Comparable[] mainKeys = null;
		Map<Object, Integer> mainIndexes = null;
		for (Admixture admixture : admixtures) {
			if (admixture.isFloating() && mainKeys == null) {
				mainKeys = new Comparable[mainCount];
				mainIndexes = new HashMap<>();
				for (int i = 0; i < mainCount; i++) {
					mainKeys[i] = mainDecorator.getItemKey(i);
					mainIndexes.put(mainKeys[i], i);
				}
			}
		}
		for (Admixture admixture : admixtures) {
			RecyclerView.Adapter adapter = admixture.decorator.getAdapter();
			List<Integer> strategyPositions = admixture.strategy != null
					? admixture.strategy.getPositions(adapter) : null;
			Map<Object, Object> anchors = new HashMap<>();
			int count = admixture.decorator.getItemCount();
			for (int row = 0; row < count; row++) {
				Comparable key = admixture.decorator.getItemKey(row);
				int anchor = -1;
				if (admixture.isFloating()) {
					Object mainKey = admixture.anchors.get(key);
					Integer remembered = mainKey != null ? mainIndexes.get(mainKey) : null;
					if (remembered != null) {
						anchor = remembered;
					}
				}
				if (anchor < 0) {
					anchor = admixture.anchorOf(row, strategyPositions);
				}
				if (anchor < 0 || anchor > mainCount) {
					continue;
				}
				if (admixture.isFloating() && anchor < mainCount) {
					anchors.put(key, mainKeys[anchor]);
				}
				List<AdapterConvertPositionInfo<?>> bucket = before.get(anchor);
				if (bucket == null) {
					bucket = new ArrayList<>();
					before.set(anchor, bucket);
				}
				bucket.add(positionInfoFactory.create(adapter, row, admixture.adapterIndex, key));
			}
			if (admixture.isFloating()) {
				admixture.anchors.clear();
				admixture.anchors.putAll(anchors);
			}
		}
		List<AdapterConvertPositionInfo<?>> result = new ArrayList<>();
		for (int i = 0; i <= mainCount; i++) {
			List<AdapterConvertPositionInfo<?>> bucket = before.get(i);
			if (bucket != null) {
				result.addAll(bucket);
			}
			if (i < mainCount) {
				Comparable key = mainKeys != null ? mainKeys[i] : mainDecorator.getItemKey(i);
				result.add(positionInfoFactory.create(mainDecorator.getAdapter(), i, MAIN_ADAPTER_INDEX, key));
			}
		}
		return result;
	}

	/**
	 * A change in any child adapter lays the list out again and reaches the observers as a change
	 * of the whole list. The children are observed only while the list has observers.
	 */
	@Override
	public void registerObserver(RecyclerView.AdapterDataObserver observer) {
		if (observers.isEmpty()) {
			startObserving(mainDecorator.getAdapter());
			for (Admixture admixture : admixtures) {
				startObserving(admixture.decorator.getAdapter());
			}
		}
		observers.add(observer);
	}

	@Override
	public void unregisterObserver(RecyclerView.AdapterDataObserver observer) {
		observers.remove(observer);
		if (observers.isEmpty()) {
			stopObservingAll();
		}
	}

	@Override
	public void release() {
		observers.clear();
		stopObservingAll();
		invalidate();
	}

	private void startObserving(RecyclerView.Adapter<?> adapter) {
		if (childObservers.containsKey(adapter)) {
			return;
		}
		RecyclerView.AdapterDataObserver childObserver = new RecyclerView.AdapterDataObserver() {
			@Override
			public void onChanged() {
				dispatchChanged();
			}

			@Override
			public void onItemRangeChanged(int positionStart, int itemCount) {
				dispatchChanged();
			}

			@Override
			public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
				dispatchChanged();
			}

			@Override
			public void onItemRangeInserted(int positionStart, int itemCount) {
				dispatchChanged();
			}

			@Override
			public void onItemRangeRemoved(int positionStart, int itemCount) {
				dispatchChanged();
			}

			@Override
			public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
				dispatchChanged();
			}
		};
		childObservers.put(adapter, childObserver);
		adapter.registerAdapterDataObserver(childObserver);
	}

	private void stopObserving(RecyclerView.Adapter<?> adapter) {
		RecyclerView.AdapterDataObserver childObserver = childObservers.remove(adapter);
		if (childObserver != null) {
			adapter.unregisterAdapterDataObserver(childObserver);
		}
	}

	private void stopObservingAll() {
		for (RecyclerView.Adapter<?> adapter : new ArrayList<>(childObservers.keySet())) {
			stopObserving(adapter);
		}
	}

	private void dispatchChanged() {
		invalidate();
		for (RecyclerView.AdapterDataObserver observer : new ArrayList<>(observers)) {
			observer.onChanged();
		}
	}
}
