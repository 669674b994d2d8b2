/*
 * Shows plain strings as one-line drop-down rows. The list changes only through setSuggestions,
 * which leaves notifying to the caller.
 */
package ru.pelraro.ui.fragments.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Plain text suggestions (the text to look for in the letters), one line each.
 */
public class SimpleSearchSuggestionsAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    /**
     * Starts empty, so getCount is 0 before the first list is set.
     */
    private List<String> suggestions = new ArrayList<>();

    public SimpleSearchSuggestionsAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return suggestions.size();
    }

    @Override
    public String getItem(int position) {
        return suggestions.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an id does not follow its text when the list is replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused only when it is a TextView; otherwise a new one-line row is
        // inflated.
        TextView view = convertView instanceof TextView ? (TextView) convertView
                : (TextView) inflater.inflate(android.R.layout.simple_dropdown_item_1line, parent, false);
        view.setText(getItem(position));
        return view;
    }

    /**
     * Does not notify observers. Callers must call notifyDataSetChanged.
     */
    public void setSuggestions(List<String> suggestions) {
        // The given list is kept rather than copied, and null becomes an empty list.
        this.suggestions = suggestions != null ? suggestions : new ArrayList<String>();
    }
}
