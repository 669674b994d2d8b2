/*
 * Supplies people suggestions to a list, showing each person's avatar, name and email in a newly
 * inflated row. The list may be null, in which case the adapter reports no rows. A new list is
 * swapped in through setSuggestions.
 */
package ru.pelraro.ui.fragments.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.my.mail.R;

import java.util.List;

import ru.pelraro.imageloader.ImageLoaderRepository;
import ru.pelraro.ui.fragments.mailbox.PeopleSearchSuggestion;
import ru.pelraro.utils.Locator;

public class PeopleSearchSuggestionsAdapter extends BaseAdapter {

    private List<PeopleSearchSuggestion> suggestions;
    private final Context context;

    public PeopleSearchSuggestionsAdapter(Context context, List<PeopleSearchSuggestion> suggestions) {
        this.context = context;
        this.suggestions = suggestions;
    }

    @Override
    public int getCount() {
        if (suggestions != null) {
            return suggestions.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        if (suggestions != null) {
            return suggestions.get(position);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        // Derived from the suggestion's hashCode, so suggestions with equal hashes share an id.
        return suggestions.get(position).hashCode();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PeopleSearchSuggestion item = suggestions.get(position);
        // A new row is inflated on each call and convertView is not used. With no root, the
        // layout's own root layout attributes are ignored.
        View view = LayoutInflater.from(context).inflate(R.layout.suggest_person, null);
        TextView name = (TextView) view.findViewById(R.id.contact_name);
        TextView email = (TextView) view.findViewById(R.id.contact_email);
        ImageView imageView = (ImageView) view.findViewById(R.id.contact_avatar);

        Locator.from(context)
                .locate(ImageLoaderRepository.class)
                .getSafeAvatarLoader(item.getEmail())
                .loadAvatar(imageView, item.getName(), context, null);

        name.setText(item.getName());
        email.setText(item.getEmail());
        // Without a name, the name line is hidden and the email takes weight 1 with full width to
        // fill the freed space. These params assume a LinearLayout parent.
        if (TextUtils.isEmpty(item.getName())) {
            name.setVisibility(View.GONE);
            LinearLayout.LayoutParams emailLayoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
            email.setLayoutParams(emailLayoutParams);
        }
        return view;
    }

    /**
     * Does not notify observers; callers must call notifyDataSetChanged for the list to redraw.
     */
    public void setSuggestions(List<PeopleSearchSuggestion> suggestions) {
        this.suggestions = suggestions;
    }
}
