/*
 * Fills the security settings list with one row per mailbox profile, showing the login, the full
 * name from AccountManager, the avatar and a change-phone button. Row views are recycled through a
 * ViewHolder kept in the view tag. The button is enabled only when the injected
 * VisibilityController allows the login, and its click passes the row's profile to the callback.
 * setProfiles swaps the backing list.
 */
package ru.pelraro.ui.fragments.settings;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.my.mail.R;

import java.util.List;

import ru.pelraro.auth.AccountManagerWrapper;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.imageloader.ImageLoaderRepository;
import ru.pelraro.ui.settings.VisibilityController;
import ru.pelraro.utils.Locator;

public class AccountsSecurityAdapter extends BaseAdapter {
    public interface AvatarClickedCallback {
        void onAvatarClick(MailboxProfile profile);
    }

    private final Context context;
    /**
     * Held as the caller's list; setProfiles replaces the reference.
     */
    private List<MailboxProfile> profiles;
    private final LayoutInflater inflater;
    private AvatarClickedCallback callback;
    private VisibilityController visibilityController;
    private final ImageLoaderRepository imageLoader;
    private final AccountManager accountManager;

    public AccountsSecurityAdapter(Context context, List<MailboxProfile> accounts, AvatarClickedCallback callback,
                                   VisibilityController visibilityController) {
        this.context = context;
        this.profiles = accounts;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.callback = callback;
        this.visibilityController = visibilityController;
        imageLoader = Locator.from(context).locate(ImageLoaderRepository.class);
        accountManager = AccountManager.get(this.context.getApplicationContext());
    }

    @Override
    public int getCount() {
        return profiles.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the same MailboxProfile as getProfile.
        return getProfile(position);
    }

    public MailboxProfile getProfile(int position) {
        return profiles.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids do not tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parents) {

        View convertView;
        ViewHolder holder;
        // The holder is built only for a new view and stored in its tag; the read below serves
        // both new and recycled views.
        if (view == null) {
            convertView = inflater.inflate(R.layout.account_security_item, null);
            holder = new ViewHolder();
            holder.emailView = (TextView) convertView.findViewById(R.id.account_email);
            holder.nameView = (TextView) convertView.findViewById(R.id.account_name);
            holder.avatarView = (ImageView) convertView.findViewById(R.id.avatar);
            holder.changePhoneButton = convertView.findViewById(R.id.change_phone_button);
            convertView.setTag(holder);

        } else {
            convertView = view;
        }

        holder = (ViewHolder) convertView.getTag();

        MailboxProfile profile = profiles.get(position);
        bindHolder(holder, profile);

        return convertView;
    }

    /**
     * First and last name are joined with a space and trimmed: "Ann" with null gives "Ann", and
     * two nulls give "", which hides the name view.
     */
    private String getFullName(String login) {
        Account account = new Account(login, "com.my.mail");
        String firstName = accountManager.getUserData(account, "account_key_first_name");
        String lastName = accountManager.getUserData(account, "account_key_last_name");
        StringBuilder fullName = new StringBuilder();
        fullName.append(firstName == null ? "" : firstName);
        fullName.append(" ");
        fullName.append(lastName == null ? "" : lastName);
        return fullName.toString().trim();
    }

    private void bindHolder(ViewHolder holder, MailboxProfile profile) {
        String login = profile.getLogin();
        holder.emailView.setText(login);

        String fullName = getFullName(login);
        // Visibility is set in both branches because a recycled row may still hold the previous
        // state.
        if (TextUtils.isEmpty(fullName)) {
            holder.nameView.setVisibility(View.GONE);
        } else {
            holder.nameView.setText(fullName);
            holder.nameView.setVisibility(View.VISIBLE);
        }

        // The tag is refreshed on every bind, so the click listener reports the profile currently
        // shown in the row.
        holder.changePhoneButton.setTag(profile);

        // The avatar load is keyed by the login and targets the holder's image view.
        imageLoader.getSafeAvatarLoader(login).loadAvatar(holder.avatarView, login, context, null);

        AccountManagerWrapper accountManager = Authenticator.getAccountManagerWrapper(context.getApplicationContext());
        boolean accountEnabled = visibilityController.isEnabled(accountManager, login);
        // Disabling is what stops clicks for hidden accounts; a listener set during an earlier
        // bind stays on the recycled button.
        if (accountEnabled) {
            holder.changePhoneButton.setEnabled(true);
            holder.changePhoneButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    callback.onAvatarClick((MailboxProfile) view.getTag());
                }
            });
        } else {
            holder.changePhoneButton.setEnabled(false);
        }
    }

    
    /**
     * Only swaps the list; the caller must call notifyDataSetChanged for the rows to redraw.
     */
    public void setProfiles(List<MailboxProfile> profiles) {
        this.profiles = profiles;
    }

    /**
     * Caches a row's view lookups so a recycled view is not searched again.
     */
    private static class ViewHolder {
        private TextView emailView;
        private TextView nameView;
        private ImageView avatarView;
        private View changePhoneButton;

    }
}
