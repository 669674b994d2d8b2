package ru.pelraro.ui.fragments.adapter;

public interface EndlessAdapterLoader {

	/**
	 * onLoadMore requests the next page; onEmptyList reports that the wrapped list is empty.
	 */
	public interface AdapterListener {
		void onLoadMore();

		void onEmptyList();
	}

	/** Called with the last visible position of the endless adapter;
	 * requests more items ({@link AdapterListener#onLoadMore()}) when it is near the end.
	 *
	 * @param position in range of [0; endlessAdapter.getItemCount)
	 */

	void checkLastVisiblePosition(int position);

	/**
	 * Forgets the last request, so that an emptied list loads again.
	 */
	void reset();
}
