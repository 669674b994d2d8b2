/*
 * Feeds the search field's drop-down with sections of suggestions. A Filter narrows the people to
 * those matching the typed text, turns the text itself into a plain suggestion, and hands both
 * lists to the section adapters. performFiltering builds a two-item list with people first and
 * texts second, and publishResults reads them back by that order while walking every section, so
 * the two must stay in step. getHeaderView builds the section captions.
 */
package ru.pelraro.ui.fragments.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import ru.pelraro.data.entities.RecentMailboxSearch;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.ui.fragments.mailbox.PeopleSearchSuggestion;

/**
 * The drop-down of the search field, in sections (recent searches, people, in letters). Typing
 * narrows the people to those whose name or address holds the text (the account's own address
 * left out) and offers the text itself to look for in the letters.
 */
public class SectionedSearchSuggestionsAdapter extends SectionedListAdapter implements Filterable {

    /**
     * Kept as given, or an empty list when null, so filtering never meets a null list.
     */
    private final List<PeopleSearchSuggestion> peopleSuggestions;
    private final MailboxContext mailboxContext;
    private final LayoutInflater inflater;
    private final Filter filter = new SuggestionsFilter();

    public SectionedSearchSuggestionsAdapter(Context context, List<PeopleSearchSuggestion> peopleSuggestions,
                                             MailboxContext mailboxContext) {
        super(context);
        this.peopleSuggestions = peopleSuggestions != null ? peopleSuggestions : new ArrayList<PeopleSearchSuggestion>();
        this.mailboxContext = mailboxContext;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    protected View getHeaderView(String caption, int index, View convertView, ViewGroup parent) {
        // A fresh caption view on each call, since convertView is not reused; it is shown
        // disabled.
        TextView view = (TextView) inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
        view.setText(caption);
        view.setEnabled(false);
        return view;
    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    private String getOwnLogin() {
        // Null when there is no mailbox context or no profile, and then no person is skipped as
        // the account's own address.
        return mailboxContext == null || mailboxContext.getProfile() == null ? null : mailboxContext.getProfile().getLogin();
    }

    private class SuggestionsFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // Example: "  Anna " gives text "Anna", which is offered as is, and query "anna",
            // which is used only to match people. Null or blank input gives two empty lists and a
            // count of 0.
            String text = constraint == null ? "" : constraint.toString().trim();
            String query = text.toLowerCase(Locale.getDefault());
            String own = getOwnLogin();
            List<PeopleSearchSuggestion> people = new ArrayList<>();
            // With an empty query no person matches, so the people section goes empty rather than
            // listing everyone.
            if (!query.isEmpty()) {
                for (PeopleSearchSuggestion person : peopleSuggestions) {
                    // The account's own address is left out, compared ignoring case.
                    if (own != null && own.equalsIgnoreCase(person.getEmail())) {
                        continue;
                    }
                    // A person matches when the query is a substring of the lower-cased name or
                    // address; a null name or address never matches.
                    if (contains(person.getName(), query) || contains(person.getEmail(), query)) {
                        people.add(person);
                    }
                }
            }
            List<String> texts = new ArrayList<>();
            if (!text.isEmpty()) {
                texts.add(text);
            }
            // Index 0 holds the people and index 1 the texts, the order publishResults reads them
            // in.
            List<Object> values = new ArrayList<>();
            values.add(people);
            values.add(texts);
            FilterResults results = new FilterResults();
            results.values = values;
            // For example, two matching people plus the typed text give 3.
            results.count = people.size() + texts.size();
            return results;
        }

        private boolean contains(String value, String query) {
            return value != null && value.toLowerCase(Locale.getDefault()).contains(query);
        }

        @Override
        @SuppressWarnings("unchecked")
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Results without a list of values leave every section as it was.
            if (results == null || !(results.values instanceof List)) {
                return;
            }
            List<Object> values = (List<Object>) results.values;
            // Each section adapter takes the list meant for its type, and every BaseAdapter
            // section is then notified.
            for (int i = 0; i < sections.size(); i++) {
                Adapter adapter = getAdapter(i);
                if (adapter instanceof PeopleSearchSuggestionsAdapter) {
                    ((PeopleSearchSuggestionsAdapter) adapter).setSuggestions((List<PeopleSearchSuggestion>) values.get(0));
                } else if (adapter instanceof SimpleSearchSuggestionsAdapter) {
                    ((SimpleSearchSuggestionsAdapter) adapter).setSuggestions((List<String>) values.get(1));
                }
                if (adapter instanceof BaseAdapter) {
                    ((BaseAdapter) adapter).notifyDataSetChanged();
                }
            }
            notifyDataSetChanged();
        }

        @Override
        public CharSequence convertResultToString(Object resultValue) {
            // A picked person turns into its address and a recent search into its text. Anything
            // else turns into its toString, and null into an empty string.
            if (resultValue instanceof PeopleSearchSuggestion) {
                return ((PeopleSearchSuggestion) resultValue).getEmail();
            }
            if (resultValue instanceof RecentMailboxSearch) {
                return ((RecentMailboxSearch) resultValue).getSearchText();
            }
            return resultValue == null ? "" : resultValue.toString();
        }
    }
}
