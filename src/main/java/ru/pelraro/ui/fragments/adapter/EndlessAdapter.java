/*
 * Wraps another RecyclerView adapter and appends one pending row after its items while the
 * keep-on-appending flag is true. View type 0 is reserved for that row, and every wrapped type is
 * shifted up by one on the way out and back down on the way in. Pending holders are built by the
 * subclass through createPendingView and are never bound or recycled by the wrapped adapter.
 * Flipping the flag notifies the registered KeepOnAppendingListener and refreshes the whole list.
 */
package ru.pelraro.ui.fragments.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.my.mail.R;

import java.util.concurrent.atomic.AtomicBoolean;

import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.I, logTag = "EndlessAdapter")
public abstract class EndlessAdapter<T extends RecyclerView.Adapter<? extends RecyclerView.ViewHolder>>
		extends AdapterWrapper<RecyclerView.ViewHolder> {
	private final static Log log = Log.getLog(EndlessAdapter.class);

	private final static int VIEW_TYPE_PENDING = 0;

	/**
	 * Starts true, so a new adapter shows the pending row until told otherwise.
	 */
	private AtomicBoolean keepOnAppending = new AtomicBoolean(true);
	private KeepOnAppendingListener keepOnAppendingListener;
	private View.OnClickListener pendingClickListener;

	private final Context context;

	public EndlessAdapter(Context ctx, T adapter) {
		super(adapter);
		context = ctx;
		// Stable ids are copied from the wrapped adapter once, at construction.
		setHasStableIds(adapter.hasStableIds());
	}

	protected abstract View createPendingView(ViewGroup parent);

	public void setKeepOnAppending(boolean keepOnAppending) {
		log.d("setKeepOnAppending " + keepOnAppending + " Thread " + Thread.currentThread().getName());
		// compareAndSet(!value, value) succeeds only when the flag really flips. Repeating the
		// current value therefore neither notifies the listener nor refreshes the list.
		if (this.keepOnAppending.compareAndSet(!keepOnAppending, keepOnAppending)) {
			KeepOnAppendingListener listener = this.keepOnAppendingListener;
			if (listener != null) {
				listener.onKeepOnAppendingChanged(keepOnAppending);
			}
			notifyDataSetChanged();
		}
	}

	protected boolean isKeepOnAppending() {
		return keepOnAppending.get();
	}

	@Override
	public int getItemCount() {
		// For example, 20 wrapped items plus the pending row give 21, with the pending row at
		// position 20.
		return super.getItemCount() + (isKeepOnAppending() ? 1 : 0);
	}

	@Override
	public long getItemId(int position) {
		// The pending position gets Long.MIN_VALUE as its id instead of asking the wrapped adapter
		// for a position it lacks.
		if (position == super.getItemCount()) {
			return Long.MIN_VALUE;
		}
		return super.getItemId(position);
	}

	@Override
	public int getItemViewType(int position) {
		if (position == getWrappedAdapter().getItemCount()) {
			return VIEW_TYPE_PENDING;
		}
		// Wrapped type 0 becomes 1 and type 3 becomes 4, so no wrapped type can collide with
		// VIEW_TYPE_PENDING.
		return super.getItemViewType(position) + VIEW_TYPE_PENDING + 1;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		if (viewType == VIEW_TYPE_PENDING && isKeepOnAppending()) {
			return new PendingHolder(createPendingView(parent));
		}
		// The wrapped adapter gets back the type it gave (getItemViewType shifts it past the
		// pending type).
		return super.onCreateViewHolder(parent, viewType - VIEW_TYPE_PENDING - 1);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// The pending row has no data to bind.
		if (holder.getItemViewType() == VIEW_TYPE_PENDING && isKeepOnAppending()) {
			return;
		}
		super.onBindViewHolder(holder, position);
	}

	@Override
	public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
		if (holder.getItemViewType() == VIEW_TYPE_PENDING && isKeepOnAppending()) {
			return;
		}
		super.onViewDetachedFromWindow(holder);
	}

	@Override
	public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
		if (holder.getItemViewType() == VIEW_TYPE_PENDING && isKeepOnAppending()) {
			return;
		}
		super.onViewAttachedToWindow(holder);
	}

	@Override
	public void onViewRecycled(RecyclerView.ViewHolder holder) {
		// Unlike the other callbacks, this skips pending holders whatever the flag, so they never
		// reach the wrapped adapter's recycle logic.
		if (holder.getItemViewType() == VIEW_TYPE_PENDING) {
			return;
		}
		super.onViewRecycled(holder);
	}

	public void setKeepOnAppendingListener(KeepOnAppendingListener keepOnAppendingListener) {
		this.keepOnAppendingListener = keepOnAppendingListener;
	}

	public KeepOnAppendingListener getKeepOnAppendingListener() {
		return keepOnAppendingListener;
	}

	public void setPendingClickListener(View.OnClickListener pendingClickListener) {
		this.pendingClickListener = pendingClickListener;
	}

	public View.OnClickListener getPendingClickListener() {
		return pendingClickListener;
	}

	@SuppressWarnings("unchecked")
	public T getAdapter() {
		return (T) getWrappedAdapter();
	}

	protected Context getContext() {
		return context;
	}

	public interface KeepOnAppendingListener {
		void onKeepOnAppendingChanged(boolean moreDataAvailable);
	}

	static class PendingHolder extends RecyclerView.ViewHolder {
		private final View rootView;
		private final TextView titleView;
		private final View refreshImageView;
		private final TextView repeatView;
		private final View progressView;

		public PendingHolder(View itemView) {
			super(itemView);
			rootView = itemView.findViewById(R.id.root);
			titleView = (TextView) itemView.findViewById(R.id.center_title);
			refreshImageView = itemView.findViewById(R.id.pull_to_refresh_image);
			repeatView = (TextView) itemView.findViewById(R.id.repeat);
			progressView = itemView.findViewById(R.id.pull_to_refresh_progress);
		}

		public View getRootView() {
			return rootView;
		}

		public TextView getTitleView() {
			return titleView;
		}

		public View getRefreshImageView() {
			return refreshImageView;
		}

		public TextView getRepeatView() {
			return repeatView;
		}

		public View getProgressView() {
			return progressView;
		}
	}
}
