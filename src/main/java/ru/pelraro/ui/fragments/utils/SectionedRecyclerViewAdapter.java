/*
 * A position is resolved by walking the sections in order and subtracting each section's count.
 * Each section adapter creates and binds its own holders. Any change a section reports is
 * forwarded as a full data-set change. View types are assigned lazily in getItemViewType, which
 * RecyclerView calls before onCreateViewHolder, so the table built there is what
 * onCreateViewHolder reads.
 */
package ru.pelraro.ui.fragments.utils;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows several adapters one after another in one list. Each section keeps its own view types;
 * they are numbered here in the order they are first met.
 */
public class SectionedRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final List<RecyclerView.Adapter<RecyclerView.ViewHolder>> sections = new ArrayList<>();
    /** A view type of this adapter is an index here: its section and that section's own type. */
    private final List<int[]> viewTypes = new ArrayList<>();

    /**
     * One observer is shared by all sections. A section's positions differ from positions here, so
     * every range event becomes notifyDataSetChanged instead of a shifted range.
     */
    private final RecyclerView.AdapterDataObserver sectionObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            notifyDataSetChanged();
        }
    };

    @SuppressWarnings("unchecked")
    public void addSection(RecyclerView.Adapter<? extends RecyclerView.ViewHolder> section) {
        // The cast lets this adapter bind a plain ViewHolder. Every holder bound here was created
        // by the same section through the view-type table.
        sections.add((RecyclerView.Adapter<RecyclerView.ViewHolder>) section);
        section.registerAdapterDataObserver(sectionObserver);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (RecyclerView.Adapter<RecyclerView.ViewHolder> section : sections) {
            count += section.getItemCount();
        }
        return count;
    }

    /**
     * The section of the position and the position within it.
     */
    private int[] locate(int position) {
        for (int i = 0; i < sections.size(); i++) {
            int count = sections.get(i).getItemCount();
            // With sections of 2 and 3 items, position 3 passes the first section (3 - 2 = 1) and
            // becomes {1, 1}.
            if (position < count) {
                return new int[]{i, position};
            }
            position -= count;
        }
        // Reached for a position at or past the total count, or for any position when there are no
        // sections.
        throw new IndexOutOfBoundsException();
    }

    @Override
    public int getItemViewType(int position) {
        int[] location = locate(position);
        int sectionType = sections.get(location[0]).getItemViewType(location[1]);
        // The table only grows, so a number once given keeps meaning the same section and type.
        for (int i = 0; i < viewTypes.size(); i++) {
            int[] type = viewTypes.get(i);
            if (type[0] == location[0] && type[1] == sectionType) {
                return i;
            }
        }
        viewTypes.add(new int[]{location[0], sectionType});
        return viewTypes.size() - 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int[] type = viewTypes.get(viewType);
        return sections.get(type[0]).onCreateViewHolder(parent, type[1]);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int[] location = locate(position);
        sections.get(location[0]).onBindViewHolder(holder, location[1]);
    }
}
