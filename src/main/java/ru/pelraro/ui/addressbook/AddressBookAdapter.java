/*
 * Binds a list of ContactViewState items into address-book rows, each showing an avatar, a name,
 * an email, an optional call button and a last-seen line that fades in. onCreateViewHolder builds
 * the rows and bindHolder fills them. Clicks go to AddressBookFragmentListener along with the
 * Activity found by unwrapping the row's context. updateContacts diffs the current list against a
 * new one by last-seen state and dispatches only the changes, and a changed row receives a payload
 * carrying its new last-seen state. The adapter also answers header queries (drawable and letter)
 * from each contact's display-name initial.
 */
package ru.pelraro.ui.addressbook;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.my.mail.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import ru.pelraro.data.contact.Contact;
import ru.pelraro.imageloader.BaseBitmapDownloadedCallback;
import ru.pelraro.imageloader.ImageLoaderRepository;
import ru.pelraro.logic.calls.CallsAvailabilityChecker;
import ru.pelraro.ui.addressbook.base.LastSeenManager;
import ru.pelraro.ui.addressbook.base.LastSeenViewHelper;
import ru.pelraro.ui.addressbook.header.AddressBookHeaderDecoratorAdapter;
import ru.pelraro.ui.addressbook.header.LetterDrawableFactory;
import ru.pelraro.ui.addressbook.header.LetterDrawableFactoryImpl;
import ru.pelraro.ui.addressbook.model.ContactViewState;
import ru.pelraro.ui.addressbook.model.LastSeenClient;
import ru.pelraro.ui.addressbook.model.LastSeenViewState;
import ru.pelraro.ui.fragments.adapter.RelativePositionViewHolder;
import ru.pelraro.uikit.view.RecyclingImageView;

public class AddressBookAdapter extends RecyclerView.Adapter<AddressBookAdapter.Holder>
        implements AddressBookHeaderDecoratorAdapter<ContactViewState> {

    private final ImageLoaderRepository imageLoader;
    private final AddressBookFragmentListener listener;
    /**
     * Current rows. setContacts replaces this reference wholesale, so the list the caller passes
     * is the one later read by getItemCount and bindHolder.
     */
    private List<ContactViewState> contacts = new ArrayList<>();
    /**
     * Status icons shared by every Holder this adapter creates. They stay null unless the
     * LastSeenManager was active at construction.
     */
    private Drawable webIcon;
    private Drawable mobileIcon;
    private final Context context;
    private final boolean showCallButton;
    /**
     * Checked together with callBlockedEmails by CallsAvailabilityChecker against each contact's
     * email, but only when call buttons are enabled.
     */
    private final Set<String> callAllowedEmails;
    private final Set<String> callBlockedEmails;
    private final LetterDrawableFactory letterDrawableFactory;

    /**
     * Convenience constructor with call buttons off and no blocked emails, so isCallAvailable is
     * false for every contact.
     */
    public AddressBookAdapter(
            Activity activity,
            ImageLoaderRepository imageLoader,
            LastSeenManager lastSeenManager,
            Set<String> callAllowedEmails,
            AddressBookFragmentListener listener) {

        this(activity,
                imageLoader,
                lastSeenManager,
                listener,
                false,
                callAllowedEmails,
                Collections.emptySet(),
                new LetterDrawableFactoryImpl(activity));
    }

    /**
     * Same as the full constructor, with a LetterDrawableFactoryImpl built from the activity.
     */
    public AddressBookAdapter(
            Activity activity,
            ImageLoaderRepository imageLoader,
            LastSeenManager lastSeenManager,
            AddressBookFragmentListener listener,
            boolean showCallButtons,
            Set<String> callAllowedEmails,
            Set<String> callBlockedEmails) {

        this(activity,
                imageLoader,
                lastSeenManager,
                listener,
                showCallButtons,
                callAllowedEmails,
                callBlockedEmails,
                new LetterDrawableFactoryImpl(activity));
    }

    public AddressBookAdapter(
            Activity activity,
            ImageLoaderRepository imageLoader,
            LastSeenManager lastSeenManager,
            AddressBookFragmentListener listener,
            boolean showCallButtons,
            Set<String> callAllowedEmails,
            Set<String> callBlockedEmails,
            LetterDrawableFactory letterDrawableFactory) {

        this.imageLoader = imageLoader;
        this.listener = listener;
        // Keeps the application context rather than the activity. It is used here only to load the
        // status icons.
        context = activity.getApplicationContext();
        this.showCallButton = showCallButtons;
        this.callAllowedEmails = callAllowedEmails;
        this.callBlockedEmails = callBlockedEmails;
        this.letterDrawableFactory = letterDrawableFactory;
        // Icons are loaded once, here. If the manager is inactive they stay null, so holders
        // created later receive null icons.
        if (lastSeenManager.isActive()) {
            loadStatusIcons(context);
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.address_book_list_item, parent, false);
        // Each holder gets the icons loaded at construction. It starts with the call button
        // visible when call buttons are enabled, and bindHolder then sets visibility per contact.
        Holder holder = new Holder(view, webIcon, mobileIcon, showCallButton);
        holder.avatarView.prepare();
        return holder;
    }

    @Override
    public void onViewRecycled(Holder holder) {
        super.onViewRecycled(holder);
    }

    /**
     * Full bind for one row. It reads the state at position, starts the avatar load, sets the
     * texts, wires click handlers that capture that state, then applies the last-seen state.
     */
    void bindHolder(final Holder holder, int position) {
        final ContactViewState state = contacts.get(position);
        Contact contact = state.getContact();

        loadAvatar(holder, contact);

        holder.nameView.setText(contact.getDisplayName());
        holder.emailView.setText(getContactEmail(contact));

        // The lambda captures this row's state, so a click reports the contact the row was most
        // recently bound to.
        holder.itemView.setOnClickListener((view) -> {
            notifyContactSelected(state, view);
        });

        if (isCallAvailable(contact)) {
            holder.callButton.setVisibility(View.VISIBLE);
            holder.callButton.setOnClickListener((view) -> {
                notifyCallClicked(state, view);
            });
        } else {
            // INVISIBLE rather than GONE keeps the button's space in the row, so the layout stays
            // the same whether or not calls are possible.
            holder.callButton.setVisibility(View.INVISIBLE);
        }

        holder.bindLastSeen(state.getLastSeenViewState());
    }

    /**
     * Passes the Activity behind the clicked view, or null when none is found in its wrapper
     * chain.
     */
    private void notifyContactSelected(ContactViewState state, View view) {
        Activity activity = unwrapActivity(view.getContext());
        listener.onContactSelected(state, activity);
    }

    private void notifyCallClicked(ContactViewState state, View view) {
        Activity activity = unwrapActivity(view.getContext());
        listener.onCallContact(state, activity);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position, List<Object> payloads) {
        // The default implementation first does the full bind through onBindViewHolder(holder,
        // position). Only the last payload, the newest, is read. It is the ContactViewState built by
        // getChangePayload, carrying the new last-seen state.
        super.onBindViewHolder(holder, position, payloads);
        if (payloads.size() > 0) {
            holder.bindLastSeen(((ContactViewState)payloads.get(payloads.size() - 1)).getLastSeenViewState());
        }
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        bindHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        return contacts.size();
    }

    @Override
    public int getHeaderCount() {
        return 0;
    }

    /**
     * Returns a subList view of contacts for a valid half-open range [start, end). With 5
     * contacts, (1, 3) gives items 1 and 2, while (3, 3), (-1, 2) or (2, 6) give an empty list.
     */
    public List<ContactViewState> getContactRange(int start, int end) {
        if (start >= 0 && start < end && end <= contacts.size()) {
            return contacts.subList(start, end);
        } else {
            return Collections.emptyList();
        }
    }

    @Override
    public Drawable getHeaderDrawable(int groupPosition) {
        // An empty or null display name yields an empty initial, which is passed to the factory as
        // is.
        String initial = getContactInitial(contacts.get(groupPosition).getContact());
        return letterDrawableFactory.createDrawable(initial);
    }

    @Override
    public int getHeaderLetter(int groupPosition) {
        ContactViewState state = contacts.get(groupPosition);
        String initial = getContactInitial(state.getContact());
        // Returns the char code of the uppercase initial, so "anna" gives 'A' = 65. It returns 0
        // for an empty or null name.
        return initial.length() > 0 ? initial.charAt(0) : 0;
    }

    public void setContacts(List<ContactViewState> contacts) {
        this.contacts = contacts;
    }

    public List<ContactViewState> getContacts() {
        return contacts;
    }

    /**
     * The diff is computed against the old list before it is replaced. setContacts installs the
     * new list before dispatch, so the observers notified by dispatchUpdatesTo read the new items.
     * Move detection is off (false), so a reordering is reported as removals and insertions.
     */
    public void updateContacts(List<ContactViewState> newContacts) {
        DiffUtil.Callback diffCallback = new LastSeenItemDiffCallback(this.contacts, newContacts);
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(diffCallback, false);
        setContacts(newContacts);
        diffResult.dispatchUpdatesTo(this);
    }

    protected String getContactEmail(Contact contact) {
        return contact.getEmail();
    }

    private void loadStatusIcons(Context context) {
        LastSeenViewHelper lastSeenViewHelper = new LastSeenViewHelper();
        // Both icons get the same tint color. A drawable that fails to load is left null and
        // untinted.
        webIcon = ContextCompat.getDrawable(context, lastSeenViewHelper.getStatusDrawable(LastSeenClient.WEB));
        if (webIcon != null) {
            webIcon.setTint(ContextCompat.getColor(context, R.color.last_seen_status_in_address_book));
        }
        mobileIcon = ContextCompat.getDrawable(context, lastSeenViewHelper.getStatusDrawable(LastSeenClient.MOBILE));
        if (mobileIcon != null) {
            mobileIcon.setTint(ContextCompat.getColor(context, R.color.last_seen_status_in_address_book));
        }
    }

    private boolean isCallAvailable(Contact contact) {
        // Both checks must pass: the adapter-wide flag and the per-email allow/block check.
        return showCallButton
                && CallsAvailabilityChecker.isCallableAccount(contact.getEmail(), callAllowedEmails, callBlockedEmails);
    }

    /**
     * Walks ContextWrapper base contexts until an Activity is found. A context that is neither an
     * Activity nor a wrapper ends the walk with null.
     */
    private static Activity unwrapActivity(Context context) {
        if (context instanceof Activity) {
            return (Activity) context;
        } else if (context instanceof ContextWrapper) {
            return unwrapActivity(((ContextWrapper) context).getBaseContext());
        } else {
            return null;
        }
    }

    private void loadAvatar(Holder holder, Contact contact) {
        // Requests the avatar for the contact's email, with the result delivered to this holder's
        // avatar view through BaseBitmapDownloadedCallback.
        imageLoader.getSafeAvatarLoader(contact.getEmail())
                .load(new BaseBitmapDownloadedCallback(holder.avatarView), contact.getDisplayName(), null, false, null);
    }

    private String getContactInitial(Contact contact) {
        // Takes the first character, uppercased in the default locale. It returns an empty string
        // when the name is null or empty.
        return TextUtils.isEmpty(contact.getDisplayName()) ? "" : contact.getDisplayName().substring(0, 1).toUpperCase();
    }

    /**
     * Linear from 0 to 1 over 250 ms. AlphaAnimListener copies each value straight onto the
     * last-seen container's alpha.
     */
    private static ValueAnimator createFadeAnimator() {
        ValueAnimator fadeAnim = ValueAnimator.ofFloat(0f, 1f);
        fadeAnim.setInterpolator(new LinearInterpolator());
        fadeAnim.setDuration(250L);

        return fadeAnim;
    }

    /**
     * Caches a row's child views plus a per-row fade animator and alpha listener for the last-seen
     * line.
     */
    static class Holder extends RecyclerView.ViewHolder implements RelativePositionViewHolder {

        private TextView nameView;
        private TextView emailView;
        private ImageView callButton;
        private RecyclingImageView avatarView;
        private LinearLayout lastSeenContainer;
        private ImageView lastSeenIcon;
        private TextView lastSeenStatus;
        private ValueAnimator fadeAnimator;
        private ValueAnimator.AnimatorUpdateListener alphaListener;
        private Drawable webIcon;
        private Drawable mobileIcon;
        private int position;

        /**
         * isCallAvailable here is the adapter-wide flag, not a per-contact check.
         */
        public Holder(View itemView, Drawable webIcon, Drawable mobileIcon, boolean isCallAvailable) {
            super(itemView);

            this.webIcon = webIcon;
            this.mobileIcon = mobileIcon;

            avatarView = (RecyclingImageView) itemView.findViewById(R.id.contact_avatar);
            nameView = (TextView) itemView.findViewById(R.id.contact_name);
            emailView = (TextView) itemView.findViewById(R.id.contact_email);
            callButton = (ImageView) itemView.findViewById(R.id.call_contact);
            lastSeenContainer = (LinearLayout) itemView.findViewById(R.id.last_seen_container);
            lastSeenIcon = (ImageView) itemView.findViewById(R.id.last_seen_icon);
            lastSeenStatus = (TextView) itemView.findViewById(R.id.last_seen_status);
            fadeAnimator = createFadeAnimator();
            // The listener holds the container through a weak reference.
            alphaListener = new AlphaAnimListener(lastSeenContainer);

            if (isCallAvailable) {
                callButton.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onRelativePosition(int distanceFromCurrent) {
        }

        @Override
        public void setPosition(int position) {
            this.position = position;
        }

        /**
         * A valid state fades the container in from alpha 0, unless it is already fully opaque;
         * then only the content is updated. A null or invalid state hides the container with GONE
         * and leaves its alpha as it was.
         */
        public void bindLastSeen(LastSeenViewState state) {
            if (state != null && state.isValid()) {
                if (!isLastSeenVisible()) {
                    lastSeenContainer.setAlpha(0f);
                    showLastSeen(state);
                    // The same animator is restarted on every fade, so removing the listener
                    // before adding it keeps exactly one copy attached.
                    fadeAnimator.removeUpdateListener(alphaListener);
                    fadeAnimator.addUpdateListener(alphaListener);
                    fadeAnimator.start();
                } else {
                    showLastSeen(state);
                }
            } else {
                lastSeenContainer.setVisibility(View.GONE);
            }
        }

        private boolean isLastSeenVisible() {
            // Exact comparison, so a container mid-fade (alpha below 1) counts as not visible and
            // a rebind restarts the fade from 0.
            return lastSeenContainer.getAlpha() == 1f;
        }

        private void showLastSeen(LastSeenViewState state) {
            lastSeenContainer.setVisibility(View.VISIBLE);
            lastSeenStatus.setText(state.getStatus());
            lastSeenIcon.setVisibility(View.VISIBLE);
            // Any client other than WEB or MOBILE hides the icon but keeps the status text.
            if (state.getClient() == LastSeenClient.WEB) {
                lastSeenIcon.setImageDrawable(webIcon);
            } else if (state.getClient() == LastSeenClient.MOBILE) {
                lastSeenIcon.setImageDrawable(mobileIcon);
            } else {
                lastSeenIcon.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Copies each animated value onto the view's alpha. Once the view has been garbage-collected,
     * updates do nothing.
     */
    static class AlphaAnimListener implements ValueAnimator.AnimatorUpdateListener {
        private WeakReference<View> viewRef;

        AlphaAnimListener(View view) {
            this.viewRef = new WeakReference<>(view);
        }

        @Override
        public void onAnimationUpdate(ValueAnimator valueAnimator) {
            float animatedValue = (float) valueAnimator.getAnimatedValue();
            View view = viewRef.get();
            if (view != null) {
                view.setAlpha(animatedValue);
            }
        }
    }

    /**
     * Compares the old and new lists only by their last-seen states. Identity is the last-seen
     * email, and content is LastSeenViewState equality.
     */
    private static class LastSeenItemDiffCallback extends DiffUtil.Callback {

        private List<ContactViewState> oldList;
        private List<ContactViewState> newList;

        LastSeenItemDiffCallback(List<ContactViewState> oldList, List<ContactViewState> newList) {
            this.oldList = oldList;
            this.newList = newList;
        }

        @Override
        public int getOldListSize() {
            return oldList.size();
        }

        @Override
        public int getNewListSize() {
            return newList.size();
        }

        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            LastSeenViewState old = getLastSeenState(oldList, oldItemPosition);
            LastSeenViewState aNew = getLastSeenState(newList, newItemPosition);
            // TextUtils.equals treats two null emails as the same item.
            return TextUtils.equals(old.getEmail(), aNew.getEmail());
        }

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            LastSeenViewState old = getLastSeenState(oldList, oldItemPosition);
            LastSeenViewState aNew = getLastSeenState(newList, newItemPosition);
            // When this returns false, DiffUtil asks getChangePayload for the same pair.
            return old.equals(aNew);
        }

        @Override
        public Object getChangePayload(int oldItemPosition, int newItemPosition) {
            Object payload = null;
            // The payload keeps the contact from the old item and pairs it with the new last-seen
            // state. onBindViewHolder with payloads reads only that state.
            ContactViewState contactViewState = oldList.get(oldItemPosition);
            LastSeenViewState oldState = getLastSeenState(oldList, oldItemPosition);
            LastSeenViewState newState = getLastSeenState(newList, newItemPosition);
            // Equal states give a null payload.
            if (!oldState.equals(newState)) {
                payload = new ContactViewState(contactViewState.getContact(), newState);
            }
            return payload;
        }

        private LastSeenViewState getLastSeenState(List<ContactViewState> contactViewStates, int pos) {
            return contactViewStates.get(pos).getLastSeenViewState();
        }
    }

}
