/*
 * Joins several Adapters into one ListView adapter, each non-empty section shown as an optional
 * header row followed by its adapter's rows. getCount, getItemViewType, getItem and getView map a
 * flat position the same way: walk the sections in order, skip empty ones, return the header when
 * the position is 0 and the section has one, otherwise subtract the section's row count and move
 * on. Item view types are shifted past the header type by per-section offsets, or one shared
 * offset when sharedViewTypes is set. One DataSetObserver is forwarded to every section, including
 * ones added later.
 */
package ru.pelraro.ui.fragments.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class SectionedListAdapter extends BaseAdapter {
    /**
     * Never assigned, so header rows use view type 0 and item types start at 1.
     */
    private static int headerViewType;
    /**
     * When true, all sections are taken to use the same item view types, so one offset is shared
     * and only the first section's type count is added.
     */
    private boolean sharedViewTypes;
    private Context context;

    public static class Section {
        private final String title;
        protected final Adapter adapter;
        private final boolean hasHeader;

        public Section(String title, Adapter adapter, boolean hasHeader) {
            this.title = title;
            this.adapter = adapter;
            this.hasHeader = hasHeader;
        }

        public Section(String title, Adapter adapter) {
            this(title, adapter, true);
        }

        public Section(Adapter adapter) {
            this("", adapter, false);
        }

        public Section(Adapter adapter, boolean hasHeader) {
            this("", adapter, hasHeader);
        }
    }

    protected List<Section> sections = new ArrayList<>();

    /**
     * Kept so sections added after registration get the same observer.
     */
    private DataSetObserver observer;

    public SectionedListAdapter(Context context, boolean sharedViewTypes) {
        this.context = context;
        this.sharedViewTypes = sharedViewTypes;
    }

    public Context getContext() {
        return context;
    }

    public SectionedListAdapter(Context context) {
        this(context, false);
    }

    public void addSection(Section section) {
        sections.add(section);
        if (observer != null) {
            section.adapter.registerDataSetObserver(observer);
        }
    }

    @Override
    public int getViewTypeCount() {
        int total = 1; // Add 1 for section header.
        // Sum up different types + 1 for header view type.
        if(sharedViewTypes) {
            // With shared types only the first section's count is used; with no sections the total
            // is 1.
            if (sections.size() > 0) {
                total += sections.get(0).adapter.getViewTypeCount();
            }
        }
        else {
            // Separate ranges: sections with 1 and 2 types give 1 + 1 + 2 = 4.
            for (Section section : sections) {
                total += section.adapter.getViewTypeCount();
            }
        }
        return total;
    }

    @Override
    public int getItemViewType(final int position) {
        int type = headerViewType + 1; // Start from 1 viewtype.
        int currentPosition = position;
        for (Section section : sections) {
            int count = section.adapter.getCount();
            // Empty sections take no rows, not even a header.
            if (count != 0) {
                if (currentPosition == 0 && section.hasHeader) {
                    return headerViewType; // Header viewType
                }
                final int size = section.hasHeader ? count + 1 : count;
                if (currentPosition < size) {
                    int sectionCurrentPosition = section.hasHeader ? currentPosition - 1 : currentPosition;
                    return type + section.adapter.getItemViewType(sectionCurrentPosition);
                }
                // Otherwise jump into next section.
                currentPosition -= size;
            }
            // The offset grows past empty sections too, so a section's type range stays fixed
            // whether or not earlier sections have items; e.g. after a first section with 1 type,
            // the second section's type t maps to 2 + t.
            if (!sharedViewTypes) {
                type += section.adapter.getViewTypeCount();
            }
        }
        return -1; // Should never reach here.
    }


    @Override
    public boolean isEnabled(final int position) {
        return getItemViewType(position) != headerViewType;
    }

    @Override
    public int getCount() {
        int total = 0;
        for (Section section : sections) {
            int count = section.adapter.getCount();
            // E.g. a headed section with 2 items and an unheaded one with 3 give 3 + 3 = 6 rows.
            if(count != 0 && section.hasHeader) {
                count = count + 1; // Section header.
            }
            total += count;
        }
        return total;
    }

    @Override
    public Object getItem(int position) {
        for (Section section : sections) {
            int count = section.adapter.getCount();
            if(count == 0) {
                continue;
            }
            if (position == 0 && section.hasHeader) {
                // A header position yields the Section object itself, not an item of its adapter.
                return section; // Header item as a section.
            }
            int size = section.hasHeader ? count + 1 : count;
            // With the sections above, position 4 skips the first section's 3 rows and becomes
            // item 1 of the second.
            if (position < size) {
                int sectionPosition = section.hasHeader ? position - 1 : position;
                return section.adapter.getItem(sectionPosition);
            }
            // Otherwise jump into next section.
            position -= size;
        }
        return null;
    }

    @Override
    public long getItemId(final int position) {
        // Ids are the flat positions, so they shift whenever earlier rows are added or removed.
        return position;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        super.registerDataSetObserver(observer);
        // Only the latest observer is kept for sections added later; each current section is
        // registered with it as well.
        this.observer = observer;
        for (Section section : sections) {
            section.adapter.registerDataSetObserver(observer);
        }
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        super.unregisterDataSetObserver(observer);
        // The stored observer is cleared no matter which observer is being removed.
        this.observer = null;
        for (Section section : sections) {
            section.adapter.unregisterDataSetObserver(observer);
        }
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        int currentPosition = position;
        int index = 0;
        for (Section section : sections) {
            int count = section.adapter.getCount();
            if (count != 0) {
                if (currentPosition == 0 && section.hasHeader) {
                    return getHeaderView(section.title, index, convertView, parent);
                }
                int size = section.hasHeader ? count + 1 : count;
                if (currentPosition < size) {
                    int sectionCurrentPosition = section.hasHeader ? currentPosition - 1 : currentPosition;
                    return section.adapter.getView(sectionCurrentPosition, convertView, parent);
                }
                // Otherwise jump into next section.
                currentPosition -= size;
            }
            // Counted for every section, empty ones too, so the header index is the section's
            // place in the sections list.
            index++;
        }
        return null;
    }

    public Adapter getAdapter(int index) {
        return sections.get(index).adapter;
    }

    /**
     * index is the section's position in the sections list; caption is its title, empty for
     * sections built without one.
     */
    protected abstract View getHeaderView(String caption, int index, View convertView, ViewGroup parent);
}
