/*
 * Fills a list with one row per mailbox profile, showing the login, first and last name read from
 * AccountManager, and an avatar. A row is drawn enabled only when the account passes
 * VisibilityController.ALL and the cloudStockOnlyFeature check for its login. The avatar and the
 * two name edit icons carry the row's profile as their view tag. Their clicks pass that profile,
 * plus the name shown at bind time for the icons, to AvatarClickedCallback.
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

import androidx.core.content.ContextCompat;

import com.my.mail.R;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.auth.AccountManagerWrapper;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.imageloader.BaseBitmapDownloadedCallback;
import ru.pelraro.imageloader.ImageLoaderRepository;
import ru.pelraro.logic.content.MailFeature;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.ui.settings.VisibilityController;
import ru.pelraro.utils.Locator;

class AccountsAndNamesAdapter extends BaseAdapter {

    final private Context context;
    /**
     * The constructor stores the caller's list itself; getCount and getView read it directly.
     */
    private List<MailboxProfile> profiles;
    private final LayoutInflater inflater;
    private final ImageLoaderRepository imageLoader;
    private AccountManager accountManager;
    /**
     * The avatar click checks it for null, but the name icon clicks call it directly, so it must
     * be set before those icons can be tapped.
     */
    AvatarClickedCallback avatarClickedCallback = null;

    public void setAvatarClickedCallback(AvatarClickedCallback avatarClickedCallback) {
        this.avatarClickedCallback = avatarClickedCallback;
    }

    public AccountsAndNamesAdapter(Context context, List<MailboxProfile> accounts) {
        this.context = context;
        profiles = accounts;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageLoader = Locator.from(context).locate(ImageLoaderRepository.class);
        accountManager = AccountManager.get(context.getApplicationContext());
    }

    @Override
    public int getCount() {
        return profiles.size();
    }

    @Override
    public Object getItem(int position) {
        return profiles.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids do not tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parents) {

        View resultView = null;
        // A recycled row is reused without a holder, so each bind repeats the findViewById
        // lookups.
        if (view == null) {
            resultView = inflater.inflate(R.layout.avatar_name_item, null);
        } else {
            resultView = view;
        }
        MailboxProfile account = profiles.get(position);
        bindView(resultView, account);
        return resultView;
    }

    private void bindView(View resultView, MailboxProfile profile) {
        String login = profile.getLogin();

        View accountDetailsView = resultView.findViewById(R.id.account_details);
        // Disabled accounts get the secondary background; both branches set a colour because
        // recycled rows keep the previous one.
        if (isAccountEnabled(profile)) {
            accountDetailsView.setBackgroundColor(ContextCompat.getColor(context, R.color.bg));
        }else{
            accountDetailsView.setBackgroundColor(ContextCompat.getColor(context, R.color.bg_secondary));
        }
        TextView emailView = (TextView) resultView.findViewById(R.id.account_email);
        emailView.setText(login);

        String fullName = bindNames(resultView, profile);

        ImageView avatarImageView = (ImageView) resultView.findViewById(R.id.account_avatar);
        // The avatar view is optional in the layout; without it no avatar is loaded and no click
        // is wired.
        if (avatarImageView != null) {
            avatarImageView.setEnabled(isAccountEnabled(profile));
            // The joined full name is passed along with the login for this account's avatar
            // request.
            imageLoader.getSafeAvatarLoader(login).loadAvatar(new BaseBitmapDownloadedCallback(avatarImageView), fullName, null, false, null);
            // The tag is reset on every bind, so a recycled row reports its current profile when
            // clicked.
            avatarImageView.setTag(profile);
            avatarImageView.setOnClickListener(v -> onAvatarClicked(v));
        }
    }

    private void onAvatarClicked(View v) {
        if (avatarClickedCallback != null) {
            avatarClickedCallback.onAvatarClick((MailboxProfile) v.getTag());
        }
    }

    private String bindNames(View rootView, MailboxProfile profile) {
        // Names are read from AccountManager user data for the "com.my.mail" account with this
        // login, so either may be null.
        final Account account = new Account(profile.getLogin(), "com.my.mail");
        String firstName = accountManager.getUserData(account, "account_key_first_name");
        String lastName = accountManager.getUserData(account, "account_key_last_name");

        TextView firstNameView = (TextView) rootView.findViewById(R.id.account_first_name);
        firstNameView.setText(firstName);
        firstNameView.setEnabled(isAccountEnabled(profile));
        // Horizontal scrolling keeps each name on one line instead of wrapping.
        firstNameView.setHorizontallyScrolling(true);

        TextView lastNameView = (TextView) rootView.findViewById(R.id.account_last_name);
        lastNameView.setText(lastName);
        lastNameView.setEnabled(isAccountEnabled(profile));
        lastNameView.setHorizontallyScrolling(true);

        ImageView firstNameIcon = (ImageView) rootView.findViewById(R.id.account_first_name_icon);
        firstNameIcon.setTag(profile);
        // Edit icons appear only for enabled accounts, so names of disabled accounts cannot be
        // changed from this list.
        firstNameIcon.setVisibility(isAccountEnabled(profile) ? View.VISIBLE : View.GONE);
        // The lambda captures firstName as read during this bind; the callback receives that
        // value, not a fresh read.
        firstNameIcon.setOnClickListener(v -> onFirstNameIconClicked(firstName, v));

        ImageView lastNameIcon = (ImageView) rootView.findViewById(R.id.account_last_name_icon);
        lastNameIcon.setTag(profile);
        lastNameIcon.setVisibility(isAccountEnabled(profile) ? View.VISIBLE : View.GONE);
        lastNameIcon.setOnClickListener(v -> onLastNameIconClicked(lastName, v));

        return joinNames(firstName, lastName);
    }

    private void onFirstNameIconClicked(String firstName, View v) {
        avatarClickedCallback.onFirstNameChanged((MailboxProfile) v.getTag(), firstName);
    }

    private void onLastNameIconClicked(String lastName, View v) {
        avatarClickedCallback.onLastNameChanged((MailboxProfile) v.getTag(), lastName);
    }

    /**
     * Skips empty parts before joining: "Ann" and null give "Ann", "Ann" and "Lee" give "Ann Lee",
     * and two empty names give "".
     */
    private String joinNames(String firstName, String lastName) {
        List<String> fullNameParts = new ArrayList<String>();
        if (!TextUtils.isEmpty(firstName)) {
            fullNameParts.add(firstName);
        }
        if (!TextUtils.isEmpty(lastName)) {
            fullNameParts.add(lastName);
        }
        String fullName = TextUtils.join(" ", fullNameParts);
        return fullName;
    }

    private boolean isAccountEnabled(MailboxProfile mailboxProfile) {
        AccountManagerWrapper accountManager = Authenticator.getAccountManagerWrapper(context.getApplicationContext());
        // Both checks must pass; the &= with the feature check turns any false into a disabled
        // row.
        boolean accountEnabled = VisibilityController.ALL.isEnabled(accountManager, mailboxProfile.getLogin());
        accountEnabled &= CommonDataManager.from(context).isFeatureEnabledForLogin(mailboxProfile.getLogin(), MailFeature.cloudStockOnlyFeature, new Void[0]);
        return accountEnabled;
    }

    public interface AvatarClickedCallback {
        void onAvatarClick(MailboxProfile profile);

        void onFirstNameChanged(MailboxProfile profile, String firstName);

        void onLastNameChanged(MailboxProfile profile, String lastName);
    }
}
