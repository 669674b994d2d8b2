/*
 * Decides when an endless list should load more data. As an ItemDecoration, its onDraw runs on
 * each drawn frame and checks the last visible position. It requests onLoadMore when that position
 * is within 10 rows of the end and the item count changed since the last request, or a reload was
 * forced. An empty inner list fires onEmptyList once each time the list becomes empty. Taps on the
 * pending row, regained network and re-enabled appending arm forceLoad so that the same count can
 * load again.
 */
package ru.pelraro.ui.fragments.adapter;

import android.graphics.Canvas;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ru.pelraro.util.network_state.NetworkStateListener;
import ru.pelraro.util.network_state.NetworkStateReceiver;
import ru.pelraro.utils.NetworkUtils;

/**
 * Common implementation of {@link ru.pelraro.ui.fragments.adapter.EndlessAdapterLoader}.
 * The code listen for {@link ru.pelraro.ui.fragments.adapter.EndlessAdapter} changes,
 * environment changes such as {@link ru.pelraro.util.network_state.NetworkStateListener}
 * proper events.
 */
public class EndlessAdapterLoaderImpl extends RecyclerView.ItemDecoration
		implements EndlessAdapter.KeepOnAppendingListener, View.OnClickListener,
			EndlessAdapterLoader, NetworkStateListener {
	private final EndlessAdapter<?> adapter;
	private final RecyclerView.Adapter<?> innerAdapter;
	private final AdapterListener adapterListener;
	private int lastLoadedCount = 0;
	private boolean hasNetwork;
	private boolean emptyState = false;
	private boolean forceLoad = false;

	public EndlessAdapterLoaderImpl(EndlessAdapter<?> adapter, RecyclerView.Adapter<?> innerAdapter, AdapterListener listener) {
		this.adapter = adapter;
		this.innerAdapter = innerAdapter;
		this.adapter.setKeepOnAppendingListener(this);
		this.adapter.setPendingClickListener(this);
		this.adapterListener = listener;
		hasNetwork = NetworkUtils.hasNetworkAccess(this.adapter.getContext());
	}

	@Override
	public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
		// Skipped on frames where the item structure changed. The cast requires the RecyclerView
		// to use a LinearLayoutManager.
		if (!state.didStructureChange()) {
			checkLastVisiblePosition(((LinearLayoutManager) parent.getLayoutManager()).findLastVisibleItemPosition());
		}
	}

	@Override
	public void onKeepOnAppendingChanged(boolean keepOnAppending) {
		// Mirrors the new flag, so turning appending back on allows the next near-end check to
		// load even at an unchanged count.
		this.forceLoad = keepOnAppending;
	}


	@Override
	public void checkLastVisiblePosition(int position) {
		if (!adapter.isKeepOnAppending()) {
			return;
		}
		// A position past the wrapped count plus the pending row is rejected with
		// IndexOutOfBoundsException.
		if (position >= adapter.getItemCount()) {
			throw new IndexOutOfBoundsException("lastVisiblePosition was: " + position + ", but itemCount: " + adapter.getItemCount());
		}
		if (checkEmptyState()) {
			return;
		}
		if (isNearEnd(position)) {
			// only when the item count changed since the last request or a reload was forced
			if (lastLoadedCount != adapter.getItemCount() || forceLoad) {
				markLoadStarted();
				adapterListener.onLoadMore();
			}
		}
	}

	@Override
	public void reset() {
		lastLoadedCount = 0;
		emptyState = false;
	}

	private boolean checkEmptyState() {
		final boolean emptyState = innerAdapter.getItemCount() == 0;
		if (emptyState && !this.emptyState) {
			this.emptyState = true;
			markLoadStarted();
			adapterListener.onEmptyList();
			return true;
		} else if (!emptyState) {
			this.emptyState = false;
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		if (hasNetwork) {
			forceLoad = true;
			// The inner item count equals the pending row's position, which is in range while
			// appending is on.
			checkLastVisiblePosition(innerAdapter.getItemCount());
		}
	}

	private boolean isNearEnd(int lastVisibleItem) {
		// For example, with 50 items a last visible position of 40 qualifies, since 40 + 10 >= 50.
		return lastVisibleItem + 10 >= adapter.getItemCount();
	}

	private void markLoadStarted() {
		lastLoadedCount = adapter.getItemCount();
		forceLoad = false;
	}

	@Override
	public void onNetworkStateChanged(NetworkStateReceiver.NetworkState state) {
		if (state != NetworkStateReceiver.NetworkState.NONE) {
			if (!hasNetwork) {
				hasNetwork = true;
				// Regaining network only arms forceLoad; the load itself happens on the next
				// near-end check.
				forceLoad = true;
			}
		} else {
			hasNetwork = false;
		}
	}
}
