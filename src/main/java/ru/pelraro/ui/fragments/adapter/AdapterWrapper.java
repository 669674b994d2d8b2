/*
 * Passes every count, type, creation, binding and view lifecycle call of a RecyclerView on to one
 * wrapped adapter, so a subclass can override only what it needs. A ForwardingObserver registered
 * in the constructor repeats each change notification of the wrapped adapter on the wrapper, so
 * the wrapper's RecyclerView sees the same updates.
 */
package ru.pelraro.ui.fragments.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Shows another adapter's items as its own: each call is handed on to the wrapped adapter, and the
 * wrapped adapter's changes reach this adapter's observers.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class AdapterWrapper<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

	// Held as a raw type so holders typed as VH can be passed back to the wrapped adapter's
	// methods.
	private final RecyclerView.Adapter wrappedAdapter;

	public AdapterWrapper(RecyclerView.Adapter<? extends RecyclerView.ViewHolder> adapter) {
		wrappedAdapter = adapter;
		// Registered here, so notifications the wrapped adapter makes from now on reach the
		// wrapper's observers.
		wrappedAdapter.registerAdapterDataObserver(new ForwardingObserver());
	}

	public RecyclerView.Adapter getWrappedAdapter() {
		return wrappedAdapter;
	}

	@Override
	public int getItemCount() {
		return wrappedAdapter.getItemCount();
	}

	@Override
	public long getItemId(int position) {
		return wrappedAdapter.getItemId(position);
	}

	@Override
	public int getItemViewType(int position) {
		return wrappedAdapter.getItemViewType(position);
	}

	@NonNull
	@Override
	public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		// Unchecked cast: the holder the wrapped adapter creates is returned as VH.
		return (VH) wrappedAdapter.onCreateViewHolder(parent, viewType);
	}

	@Override
	public void onBindViewHolder(@NonNull VH holder, int position) {
		wrappedAdapter.onBindViewHolder(holder, position);
	}

	@Override
	public void onViewAttachedToWindow(@NonNull VH holder) {
		// The lifecycle calls are passed on so the wrapped adapter can start or release work for
		// its holders.
		wrappedAdapter.onViewAttachedToWindow(holder);
	}

	@Override
	public void onViewDetachedFromWindow(@NonNull VH holder) {
		wrappedAdapter.onViewDetachedFromWindow(holder);
	}

	@Override
	public void onViewRecycled(@NonNull VH holder) {
		wrappedAdapter.onViewRecycled(holder);
	}

	private class ForwardingObserver extends RecyclerView.AdapterDataObserver {
		@Override
		public void onChanged() {
			// A full change on the wrapped adapter becomes a full rebind here.
			notifyDataSetChanged();
		}

		@Override
		public void onItemRangeChanged(int positionStart, int itemCount) {
			notifyItemRangeChanged(positionStart, itemCount);
		}

		@Override
		public void onItemRangeChanged(int positionStart, int itemCount, @Nullable Object payload) {
			notifyItemRangeChanged(positionStart, itemCount, payload);
		}

		@Override
		public void onItemRangeInserted(int positionStart, int itemCount) {
			notifyItemRangeInserted(positionStart, itemCount);
		}

		@Override
		public void onItemRangeRemoved(int positionStart, int itemCount) {
			notifyItemRangeRemoved(positionStart, itemCount);
		}

		/**
		 * notifyItemMoved takes no count, so only the from and to positions are passed on.
		 */
		@Override
		public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
			// RecyclerView moves one item at a time.
			notifyItemMoved(fromPosition, toPosition);
		}
	}
}
