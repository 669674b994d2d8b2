package ru.pelraro.ui.fragments.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.my.mail.R;

/**
 * The endless mail list: the composite list of mails, banners and plates, and after it the row
 * that shows more mails loading, or a button to try again. T is the type of the mails adapter
 * inside the composite; the composite itself is the adapter this one wraps.
 */
public class EndlessRegularAdapter<T extends RecyclerView.Adapter<?>> extends EndlessAdapter<AbstractCompositeAdapter<?>> {

    private final T messagesAdapter;
    private View pendingView;
    private boolean loading;

    public EndlessRegularAdapter(Context context, AbstractCompositeAdapter<?> parentAdapter, T messagesAdapter) {
        super(context, parentAdapter);
        this.messagesAdapter = messagesAdapter;
    }

    @Override
    public AbstractCompositeAdapter<?> getWrappedAdapter() {
        return (AbstractCompositeAdapter<?>) super.getWrappedAdapter();
    }

    public AbstractCompositeAdapter<?> getParentAdapter() {
        return getWrappedAdapter();
    }

    /**
     * The mails adapter inside the composite.
     */
    public T getMessagesAdapter() {
        return messagesAdapter;
    }

    /**
     * Whether more mails are to load, as the items events hand it to their receivers: the pending
     * row stays at the end while they are and shows their progress.
     */
    public void setLoading(boolean loading) {
        this.loading = loading;
        setKeepOnAppending(loading);
        applyLoading();
    }

    @Override
    protected View createPendingView(ViewGroup parent) {
        pendingView = LayoutInflater.from(getContext()).inflate(R.layout.endless_pending_item, parent, false);
        View repeat = pendingView.findViewById(R.id.repeat);
        repeat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View.OnClickListener listener = getPendingClickListener();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
        applyLoading();
        return pendingView;
    }

    /**
     * Shows or hides the progress of the pending row, for when nothing is being loaded.
     */
    public void setProgressVisible(boolean visible) {
        if (pendingView != null) {
            pendingView.findViewById(R.id.pull_to_refresh_progress).setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    private void applyLoading() {
        if (pendingView != null) {
            pendingView.findViewById(R.id.pull_to_refresh_progress).setVisibility(loading ? View.VISIBLE : View.GONE);
            pendingView.findViewById(R.id.repeat).setVisibility(loading ? View.GONE : View.VISIBLE);
        }
    }
}
