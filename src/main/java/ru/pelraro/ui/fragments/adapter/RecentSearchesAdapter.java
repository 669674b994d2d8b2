/*
 * A ListView adapter for recent mailbox searches: each row shows the search text, a label for the
 * search type and an icon. The constructor copies the given list, while setSearches stores the
 * list it gets and records whether it is empty, which picks the icon drawn on every row. Row views
 * are reused through a ViewHolder kept in the view's tag.
 */
package ru.pelraro.ui.fragments.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.my.mail.R;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.data.entities.RecentMailboxSearch;
import ru.pelraro.ui.fragments.mailbox.SearchMailsFragment;

public class RecentSearchesAdapter extends BaseAdapter {

    private List<RecentMailboxSearch> searches = new ArrayList<>();
    /**
     * Starts true, so rows built before any setSearches call show the recent-search icon.
     */
    private boolean emptyState = true;

    private final Context context;

    @Override
    public Object getItem(int position) {
        return getSearch(position);
    }

    public RecentSearchesAdapter(final Context context, List<RecentMailboxSearch> searches) {
        this.context = context;
        this.searches = new ArrayList<>(searches);
    }

    @Override
    public int getCount() {
        return searches != null ? searches.size() : 0;
    }

    public RecentMailboxSearch getSearch(final int position) {
        return searches != null ? searches.get(position) : null;
    }

    @Override
    public long getItemId(final int i) {
        // Ids come from the search object's hashCode, so equal searches share an id.
        return searches.get(i).hashCode();
    }

    @Override
    public View getView(final int i, View view, final ViewGroup viewGroup) {
        // Views are inflated only when no recycled view is given; the ViewHolder in the tag saves
        // the findViewById calls on reuse.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.search_suggest_recent, viewGroup, false);
            final TextView textView = (TextView) view.findViewById(R.id.text);
            final TextView typeView = (TextView) view.findViewById(R.id.type);
            final ImageView imageView = (ImageView) view.findViewById(R.id.search_icon);
            view.setTag(new ViewHolder(textView, typeView, imageView));
        }
        final ViewHolder viewHolder = (ViewHolder) view.getTag();
        final RecentMailboxSearch recentMailboxSearch = getSearch(i);
        viewHolder.titleView.setText(recentMailboxSearch.getSearchText());
        viewHolder.typeView.setText(getTypeLabel(recentMailboxSearch.getSearchType()));
        // emptyState stays true until setSearches gets a non-empty list, so the constructor's list
        // is drawn with ic_suggest_recent and rows after a non-empty setSearches with
        // ic_suggest_search.
        viewHolder.iconView.setImageResource(emptyState ? R.drawable.ic_suggest_recent : R.drawable.ic_suggest_search);
        return view;
    }

    private String getTypeLabel(SearchMailsFragment.SearchType searchType) {
        switch (searchType) {
            case TEXT:
                return context.getString(R.string.tab_all);
            case FROM:
                return context.getString(R.string.tab_from);
            case TO:
                return context.getString(R.string.tab_to);
            case SUBJECT:
                return context.getString(R.string.tab_subject);
            default:
                // TEXT and any unlisted type share the tab_all label.
                return context.getString(R.string.tab_all);
        }
    }

    public void setSearches(final List<RecentMailboxSearch> searches) {
        // The list is stored without a copy and must be non-null, as its size is read.
        this.emptyState = searches.size() == 0;
        this.searches = searches;
    }

    private static final class ViewHolder {
        final TextView titleView;
        final TextView typeView;
        final ImageView iconView;


        private ViewHolder(TextView textView, TextView typeView, ImageView iconView) {
            this.titleView = textView;
            this.typeView = typeView;
            this.iconView = iconView;
        }
    }
}
