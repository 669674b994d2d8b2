package ru.pelraro.ui.fragments.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import ru.pelraro.auth.AccountManagerWrapper;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.ui.settings.VisibilityController;

/**
 * The accounts to choose from, one row with the login each. Subclasses pick which profiles are
 * listed; the visibility controller decides which rows can be chosen, and the active login's row
 * is shown selected.
 */
public class AccountChooserAdapter extends BaseAdapter {

    private final Context context;
    private final VisibilityController visibilityController;
    private final String activeLogin;
    private final Comparator<MailboxProfile> order;
    private List<MailboxProfile> profiles = new ArrayList<>();

    /**
     * @param activeLogin the account shown selected, none when null
     * @param order       the order of the rows, the given one when null
     */
    public AccountChooserAdapter(Context context, VisibilityController visibilityController, String activeLogin,
                                 Comparator<MailboxProfile> order) {
        this.context = context;
        this.visibilityController = visibilityController;
        this.activeLogin = activeLogin;
        this.order = order;
    }

    public void setProfiles(List<MailboxProfile> profiles) {
        List<MailboxProfile> shown = new ArrayList<>(filterProfiles(profiles == null ? new ArrayList<MailboxProfile>() : profiles));
        if (order != null) {
            Collections.sort(shown, order);
        }
        this.profiles = shown;
        notifyDataSetChanged();
    }

    /**
     * The profiles listed; all of them here.
     */
    protected List<MailboxProfile> filterProfiles(List<MailboxProfile> profiles) {
        return profiles;
    }

    @Override
    public int getCount() {
        return profiles.size();
    }

    @Override
    public MailboxProfile getItem(int position) {
        return profiles.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        AccountManagerWrapper accountManager = Authenticator.getAccountManagerWrapper(context.getApplicationContext());
        return visibilityController.isEnabled(accountManager, getItem(position).getLogin());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_single_choice, parent, false);
        }
        String login = getItem(position).getLogin();
        TextView text = (TextView) convertView.findViewById(android.R.id.text1);
        text.setText(login);
        text.setEnabled(isEnabled(position));
        if (text instanceof android.widget.Checkable) {
            ((android.widget.Checkable) text).setChecked(login != null && login.equals(activeLogin));
        }
        return convertView;
    }
}
