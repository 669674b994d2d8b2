package ru.pelraro.logic.content;

import ru.pelraro.data.entities.Filter;

/**
 * Loads one stored mail filter of an account by its id and hands it to the owner. The event
 * completes once the load has answered.
 */
public class GetFilterEvent extends FragmentAccessEvent<GetFilterEvent.OnCompleteListener, DataManager.GetFilterListener> {

	private static final long serialVersionUID = 5309297546117005863L;

	private final String filterId;
	private final String accountName;

	public GetFilterEvent(OnCompleteListener owner, String filterId, String accountName) {
		super(owner);
		this.filterId = filterId;
		this.accountName = accountName;
	}

	@Override
	public void access(AccessCallBackHolder accessCallBackHolder) throws AccessibilityException {
		getDataManagerOrThrow().getFilter(accountName, filterId, this);
	}

	@Override
	protected DataManager.GetFilterListener getCallHandler(final OnCompleteListener owner) {
		return new DataManager.GetFilterListener() {
			@Override
			public void onError() {
				onEventComplete();
			}

			@Override
			public void onSuccess(Filter filter) {
				owner.onFilterLoaded(filter);
				onEventComplete();
			}
		};
	}

	public interface OnCompleteListener {

		void onFilterLoaded(Filter filter);
	}
}
