/*
 * A subclass supplies the view through createView and may override getViewType. The adapter
 * reports one item, wraps each new view in an anonymous holder, and binds nothing because the view
 * carries no data.
 */
package ru.pelraro.ui.fragments.utils;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A list section of one fixed view (a header), made once per holder by the subclass.
 */
public abstract class StaticViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Returns 0 unless overridden. Inside SectionedRecyclerViewAdapter, types are numbered per
     * section, so two headers that both use 0 stay apart.
     */
    public int getViewType(int position) {
        return 0;
    }

    protected abstract View createView(ViewGroup parent);

    @Override
    public int getItemViewType(int position) {
        return getViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(createView(parent)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        return 1;
    }
}
