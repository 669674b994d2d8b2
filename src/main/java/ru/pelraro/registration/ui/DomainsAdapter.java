package ru.pelraro.registration.ui;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;

import ru.pelraro.Authenticator.R;

public class DomainsAdapter extends ArrayAdapter<String> {

    private int selectedItemPosition;

    /**
     * @param context           The current context.
     * @param resource          The resource ID for a layout file containing a TextView to use when
     *                          instantiating views.
     * @param textViewResourceId The id of the TextView within the layout resource to be populated
     * @param objects           The objects to represent in the ListView.
     */
    public DomainsAdapter(Context context, int resource, int textViewResourceId, String[] objects) {
        super(context, resource, textViewResourceId, objects);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        final LayoutInflater inflater = LayoutInflater.from(getContext());
        final String domain = getItem(position);
        // A new row is inflated on every call instead of reusing convertView. The highlight below
        // has no reset branch, so a reused row could carry it onto another domain.
        final View view = inflater.inflate(R.layout.j, parent, false);
        CheckedTextView text = (CheckedTextView) view.findViewById(R.id.bf);
        AppCompatImageView recommend = (AppCompatImageView) view.findViewById(R.id.ai);
        LinearLayout parentBackground = (LinearLayout) view.findViewById(R.id.am);
        text.setText(domain);
        // Until a position is set, it defaults to 0 and the first item is checked.
        text.setChecked(position == selectedItemPosition);

        final Resources res = getContext().getResources();
        // Items carry a leading "@", so the resource string is prefixed before the exact match.
        if (domain.equals("@" + res.getString(R.string.v))) {
            recommend.setVisibility(View.VISIBLE);
            parentBackground.setBackgroundColor(res.getColor(R.color.b));
        }

        return view;
    }

    /**
     * Nothing is refreshed here; the new check shows when drop-down rows are next built.
     */
    public void setSelectedItemPosition(int position) {
        selectedItemPosition = position;
    }
}
