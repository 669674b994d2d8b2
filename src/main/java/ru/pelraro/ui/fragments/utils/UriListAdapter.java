/*
 * createNamedUris builds the list from string-array resources. The adapter inflates one layout per
 * row and finds its text view once. Binding sets the name and a click listener that starts an
 * ACTION_VIEW intent for the row's link.
 */
package ru.pelraro.ui.fragments.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.ArrayRes;
import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of named links: each row shows the name, and a tap opens the link.
 */
public class UriListAdapter extends RecyclerView.Adapter<UriListAdapter.UriHolder> {

    /**
     * Held as passed in; getItemCount and binding read it directly.
     */
    private final List<NamedUri> uris;
    private final int itemLayout;
    private final int textViewId;

    /**
     * @param textViewId the row's text view, or 0 when the row is the text view itself
     */
    public UriListAdapter(List<NamedUri> uris, @LayoutRes int itemLayout, @IdRes int textViewId) {
        this.uris = uris;
        this.itemLayout = itemLayout;
        this.textViewId = textViewId;
    }

    /**
     * Names and links from two string arrays, paired by index.
     */
    public static List<NamedUri> createNamedUris(Context context, @ArrayRes int namesRes, @ArrayRes int urisRes) {
        String[] names = context.getResources().getStringArray(namesRes);
        String[] links = context.getResources().getStringArray(urisRes);
        List<NamedUri> result = new ArrayList<>();
        // Pairing stops at the shorter array: 3 names and 2 links give 2 entries, and the third
        // name is dropped.
        for (int i = 0; i < Math.min(names.length, links.length); i++) {
            result.add(new NamedUri(names[i], Uri.parse(links[i])));
        }
        return result;
    }

    @Override
    public UriHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(itemLayout, parent, false);
        // With textViewId 0 the inflated root itself is cast to TextView. Otherwise the row is
        // searched by id, and the cast throws ClassCastException if the view found is not a
        // TextView.
        TextView text = (TextView) (textViewId == 0 ? view : view.findViewById(textViewId));
        return new UriHolder(view, text);
    }

    @Override
    public void onBindViewHolder(UriHolder holder, int position) {
        final NamedUri namedUri = uris.get(position);
        holder.text.setText(namedUri.getName());
        // A new listener is set on every bind, so a recycled row opens the link of its current
        // position, captured in namedUri.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    v.getContext().startActivity(new Intent(Intent.ACTION_VIEW, namedUri.getUri()));
                } catch (ActivityNotFoundException ignored) {
                    // No app on the device opens the link.
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return uris.size();
    }

    /**
     * The name and link of one row, both fixed at construction.
     */
    public static class NamedUri {
        private final String name;
        private final Uri uri;

        public NamedUri(String name, Uri uri) {
            this.name = name;
            this.uri = uri;
        }

        public String getName() {
            return name;
        }

        public Uri getUri() {
            return uri;
        }
    }

    /**
     * Keeps the text view found in onCreateViewHolder so that binding does not search the row
     * again.
     */
    static class UriHolder extends RecyclerView.ViewHolder {
        final TextView text;

        UriHolder(View itemView, TextView text) {
            super(itemView);
            this.text = text;
        }
    }
}
