/*
 * Feeds an auto-complete list. The shown items start as a copy of all suggestions, and each filter
 * pass rebuilds them from a second, unchanged copy. Without an "@" in the typed text, the first
 * topCount suggestions are shown whatever was typed; with one, the case-insensitive prefix matches
 * are shown in list order.
 */
package ru.pelraro.widget;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;

/**
 * Offers full addresses for the login typed so far. Until a domain is typed, only the first
 * suggestions, the most used domains, are offered; after the "@" every suggestion that starts
 * with the typed text is.
 */
public class DomainSuggestionsAdapter extends ArrayAdapter<String> {

    private final List<String> suggestions;
    private final int topCount;

    public DomainSuggestionsAdapter(Context context, List<String> suggestions, int topCount) {
        super(context, android.R.layout.simple_dropdown_item_1line, new ArrayList<>(suggestions));
        // A separate copy keeps the source intact when publishResults clears the shown items.
        this.suggestions = new ArrayList<>(suggestions);
        this.topCount = topCount;
    }

    public String getSuggestion(int index) {
        return getItem(index);
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                String typed = constraint == null ? "" : constraint.toString().toLowerCase();
                List<String> found = new ArrayList<>();
                if (typed.indexOf('@') < 0) {
                    // topCount must not be negative, or subList throws. With 5 suggestions and
                    // topCount 3, typing "bo" shows the first 3.
                    found.addAll(suggestions.subList(0, Math.min(topCount, suggestions.size())));
                } else {
                    for (String suggestion : suggestions) {
                        if (suggestion.toLowerCase().startsWith(typed)) {
                            found.add(suggestion);
                        }
                    }
                }
                FilterResults results = new FilterResults();
                results.values = found;
                results.count = found.size();
                return results;
            }

            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Notification is held back so that clear and addAll give one change notice, not
                // two.
                setNotifyOnChange(false);
                clear();
                addAll((List<String>) results.values);
                notifyDataSetChanged();
            }
        };
    }
}
