/*
 * Shows the app's accounts in a RecyclerView from a list of ProfileWrapper, keeping one active
 * login whose item gets its own view type and is drawn activated. updateAccounts and
 * replaceAccounts swap in a copy of the new list together with the new active login, then tell
 * RecyclerView what changed, through ProfileDiffCallback when the size stays the same. Click
 * listeners are set once per holder and look up the profile at tap time from the holder's adapter
 * position. Subclasses can change the item layout, the position-to-wrapper mapping and the avatar
 * sizing through the protected hooks.
 */
package ru.pelraro.ui.fragments.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.my.mail.R;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.imageloader.AvatarUrlCreator;
import ru.pelraro.imageloader.ImageLoaderRepository;
import ru.pelraro.utils.Locator;

/**
 * The accounts of the app as a row of avatars with their unread counters. A tap or a long tap on
 * an account goes to the listener with the account's profile.
 */
public class AccountsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements AdapterDataResolver<ProfileWrapper> {

    /**
     * Two view types split the active account from the rest, so RecyclerView keeps their holders
     * in separate pools; both inflate the same layout, and the type also decides the activated
     * state in onBindViewHolder.
     */
    private static final int VIEW_TYPE_ACCOUNT = 0;
    private static final int VIEW_TYPE_ACTIVE_ACCOUNT = 1;

    private final Context context;
    private final OnItemClickListenerComposite<MailboxProfile> profileItemClickListener;
    /**
     * updateAccounts and replaceAccounts replace this list with a fresh copy rather than changing
     * it in place, while setAccounts stores the caller's list itself.
     */
    private List<ProfileWrapper> accounts = new ArrayList<>();
    /**
     * May be null; then no item is active, since each comparison calls equals on a non-null login
     * and equals(null) is false.
     */
    private String activeLogin;

    public AccountsAdapter(Context context, OnItemClickListenerComposite<MailboxProfile> profileItemClickListener) {
        this.context = context;
        this.profileItemClickListener = profileItemClickListener;
    }

    public List<ProfileWrapper> getAccounts() {
        return accounts;
    }

    protected void setAccounts(List<ProfileWrapper> accounts) {
        this.accounts = accounts;
    }

    public List<ProfileWrapper> getAccountWrappers() {
        return accounts;
    }

    public String getActiveLogin() {
        return activeLogin;
    }

    protected void setActiveLogin(String activeLogin) {
        this.activeLogin = activeLogin;
    }

    @Override
    public int getCount() {
        return accounts.size();
    }

    /**
     * Returns -1 when no login matches, including when activeLogin is null; for logins [a, b] with
     * b active it returns 1.
     */
    public int indexOfActiveProfile() {
        for (int i = 0; i < accounts.size(); i++) {
            String login = accounts.get(i).getLogin();
            if (login != null && login.equals(activeLogin)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Rebinds only the accounts that changed when the count stays the same, and the whole list
     * otherwise.
     */
    public void updateAccounts(List<ProfileWrapper> newAccounts, String activeLogin, int counterMaxValue) {
        // The callback is built before the fields are reassigned, so it keeps the old list and old
        // active login and can see an account that became or stopped being active.
        ProfileDiffCallback diffCallback = new ProfileDiffCallback(accounts, this.activeLogin, newAccounts, activeLogin);
        this.activeLogin = activeLogin;
        // Copied so later changes to the caller's list cannot alter the adapter without a
        // notification.
        accounts = new ArrayList<>(newAccounts);
        // Only lists of equal size are diffed, with move detection off; any change of count falls
        // back to rebinding everything.
        if (diffCallback.hasSameSize()) {
            DiffUtil.calculateDiff(diffCallback, false).dispatchUpdatesTo(this);
        } else {
            notifyDataSetChanged();
        }
    }

    public void replaceAccounts(List<ProfileWrapper> newAccounts, String activeLogin) {
        this.activeLogin = activeLogin;
        accounts = new ArrayList<>(newAccounts);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return accounts.size();
    }

    @Override
    public int getItemViewType(int position) {
        String login = accounts.get(position).getLogin();
        return login != null && login.equals(activeLogin) ? VIEW_TYPE_ACTIVE_ACCOUNT : VIEW_TYPE_ACCOUNT;
    }

    protected int getLayoutRes() {
        return R.layout.account_list_item;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the item view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(getLayoutRes(), parent, false);
        final AccountHolder holder = new AccountHolder(view);
        // The position is read at tap time, so a holder rebound to another account needs no new
        // listener.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MailboxProfile profile = profileAt(holder);
                if (profile != null) {
                    profileItemClickListener.onItemClick(profile, v);
                }
            }
        });
        // Returning false when no profile is found leaves the long press unconsumed.
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                MailboxProfile profile = profileAt(holder);
                if (profile == null) {
                    return false;
                }
                profileItemClickListener.onItemLongClick(profile, v);
                return true;
            }
        });
        return holder;
    }

    private MailboxProfile profileAt(RecyclerView.ViewHolder holder) {
        // NO_POSITION while the holder is being removed or before a pending change is laid out;
        // the tap is then ignored.
        int position = holder.getAdapterPosition();
        return position == RecyclerView.NO_POSITION ? null : getWrapperForHolder(holder, position).getProfile();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        AccountHolder holder = (AccountHolder) viewHolder;
        ProfileWrapper wrapper = getWrapperForHolder(holder, position);
        String login = wrapper.getLogin();
        // The name falls back to the login when there is no full name; it goes into a tag and into
        // the avatar URL.
        String name = wrapper.getFullName() != null ? wrapper.getFullName() : login;
        // The tags let other code read the login and name straight from the item view.
        holder.itemView.setTag(R.id.tag_account_login, login);
        holder.itemView.setTag(R.id.tag_account_name, name);
        holder.itemView.setActivated(getItemViewType(position) == VIEW_TYPE_ACTIVE_ACCOUNT);
        // The counter view may be missing from the layout; it is hidden for zero or fewer unread
        // mails, and its text is still set.
        if (holder.counter != null) {
            long unread = wrapper.getUnreadCounter();
            holder.counter.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
            holder.counter.setText(String.valueOf(unread));
        }
        if (holder.avatar != null) {
            // The sizing hook runs before the avatar loads, so a subclass's sizes are in place
            // first.
            applyLayoutParams(holder.itemView.getLayoutParams(), holder.avatar.getLayoutParams(), holder);
            if (login != null) {
                // The avatar URL asks for an image of account_avatar_size pixels.
                int size = context.getResources().getDimensionPixelSize(R.dimen.account_avatar_size);
                String url = Locator.from(context).locate(AvatarUrlCreator.class).createUrl(login, name, size);
                Locator.from(context).locate(ImageLoaderRepository.class).getSafeAvatarLoader(login)
                        .showAvatar(holder.avatar, url, context, null);
            }
        }
    }

    /**
     * The default maps a position straight to the list index; subclasses can map it otherwise.
     */
    protected ProfileWrapper getWrapperForHolder(RecyclerView.ViewHolder holder, int position) {
        return accounts.get(position);
    }

    /**
     * Fits the avatar into its item. The plain list keeps the sizes its layout gives.
     */
    protected void applyLayoutParams(ViewGroup.LayoutParams params, ViewGroup.LayoutParams otherParams, AccountHolder convertView) {
    }

    /**
     * avatar and counter are null when the layout lacks their ids.
     */
    public static class AccountHolder extends RecyclerView.ViewHolder {
        final ImageView avatar;
        final TextView counter;

        public AccountHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.account_avatar);
            counter = itemView.findViewById(R.id.account_counter);
        }
    }

    /**
     * Compares two account lists by login, and their contents by name, counter, authorization and
     * whether the account is the active one.
     */
    public static class ProfileDiffCallback extends DiffUtil.Callback {
        private final List<ProfileWrapper> oldAccounts;
        private final String oldActiveLogin;
        private final List<ProfileWrapper> newAccounts;
        private final String newActiveLogin;

        public ProfileDiffCallback(List<ProfileWrapper> oldAccounts, String oldActiveLogin,
                                   List<ProfileWrapper> newAccounts, String newActiveLogin) {
            this.oldAccounts = oldAccounts;
            this.oldActiveLogin = oldActiveLogin;
            this.newAccounts = newAccounts;
            this.newActiveLogin = newActiveLogin;
        }

        public boolean hasSameSize() {
            return oldAccounts.size() == newAccounts.size();
        }

        @Override
        public int getOldListSize() {
            return oldAccounts.size();
        }

        @Override
        public int getNewListSize() {
            return newAccounts.size();
        }

        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            // Two null logins count as the same item.
            return equal(oldAccounts.get(oldItemPosition).getLogin(), newAccounts.get(newItemPosition).getLogin());
        }

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            ProfileWrapper oldAccount = oldAccounts.get(oldItemPosition);
            ProfileWrapper newAccount = newAccounts.get(newItemPosition);
            // Equal wrappers still differ when the active state changed: with old active a and new
            // active b, both a and b are reported as changed.
            return oldAccount.equals(newAccount)
                    && equal(oldAccount.getLogin(), oldActiveLogin) == equal(newAccount.getLogin(), newActiveLogin);
        }

        private static boolean equal(String first, String second) {
            return first == null ? second == null : first.equals(second);
        }
    }
}
