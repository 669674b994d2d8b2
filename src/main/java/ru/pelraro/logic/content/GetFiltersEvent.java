package ru.pelraro.logic.content;

import java.util.List;

import ru.pelraro.data.entities.Filter;

/**
 * Loads the stored mail filters of one account; the subclass shows them in its screen. The event
 * completes once the load has answered.
 */
public abstract class GetFiltersEvent<T> extends FragmentAccessEvent<T, DataManager.GetFiltersListener> {

	private static final long serialVersionUID = -3705591364371519232L;

	private final String accountName;

	protected GetFiltersEvent(T owner, String accountName) {
		super(owner);
		this.accountName = accountName;
	}

	protected abstract void onFiltersLoadingCompleted(T owner, List<Filter> filters);

	@Override
	public void access(AccessCallBackHolder accessCallBackHolder) throws AccessibilityException {
		getDataManagerOrThrow().getFilters(accountName, this);
	}

	@Override
	protected DataManager.GetFiltersListener getCallHandler(final T owner) {
		return new DataManager.GetFiltersListener() {
			@Override
			public void onError() {
				onEventComplete();
			}

			@Override
			public void onSuccess(List<Filter> filters) {
				onFiltersLoadingCompleted(owner, filters);
				onEventComplete();
			}
		};
	}
}
