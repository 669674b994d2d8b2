/*
 * An account chooser that starts from all profiles and keeps only those whose login matches one of
 * the given Android accounts, in the order of those accounts.
 */
package ru.pelraro.ui.fragments.adapter;

import android.accounts.Account;
import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.ui.settings.VisibilityController;

public class FilteredAccountChooserAdapter extends AccountChooserAdapter {
    private ArrayList<Account> accounts;

    public FilteredAccountChooserAdapter(Context context, ArrayList<Account> accounts) {
        // The base class gets the ALL visibility and null for its two other arguments. All
        // filtering is left to filterProfiles.
        super(context, VisibilityController.ALL, null, null);
        this.accounts = accounts;
    }

    @Override
    protected List<MailboxProfile> filterProfiles(List<MailboxProfile> profiles) {
        // Profiles are indexed by login. If two profiles share a login, the later one replaces the
        // earlier.
        HashMap<String, MailboxProfile> profileMap = new HashMap<String, MailboxProfile>();
        for (MailboxProfile profile : profiles) {
            profileMap.put(profile.getLogin(), profile);
        }
        final ArrayList<MailboxProfile> result = new ArrayList<MailboxProfile>(accounts.size());
        // The output follows the order of the accounts. Accounts without a matching profile are
        // dropped, and an account listed twice gives its profile twice. For example, accounts [b,
        // a, c] with profiles a and b give [b, a].
        for (Account account : accounts) {
            MailboxProfile profile = profileMap.get(account.name);
            if (profile != null) {
                result.add(profile);
            }
        }
        return result;
    }

}
