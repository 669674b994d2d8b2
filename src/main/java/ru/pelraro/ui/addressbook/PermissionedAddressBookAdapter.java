/*
 * Places three leading child adapters (more tab, contacts-permission prompt, email-to-myself
 * suggestion) above the address-book contact rows inside one composite RecyclerView adapter.
 * AddressBookPositionConverter maps each global position to a child adapter and a position within
 * it. The leading rows count as header rows, and getHeaderCount sums them. Header queries and
 * contact operations are shifted past those rows and forwarded to AddressBookAdapter. The
 * permission row's count is cached and recomputed only by refreshPermission, and its first bind at
 * position 0 is recorded through ShowCounter.
 */
package ru.pelraro.ui.addressbook;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.my.mail.R;

import java.util.List;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.imageloader.RoundedImageView;
import ru.pelraro.logic.content.Permission;
import ru.pelraro.ui.addressbook.header.AddressBookHeaderDecoratorAdapter;
import ru.pelraro.ui.addressbook.model.ContactViewState;
import ru.pelraro.ui.fragments.PermissionRequestListener;
import ru.pelraro.ui.fragments.ShowCounter;
import ru.pelraro.ui.fragments.adapter.AbstractCompositeAdapter;
import ru.pelraro.ui.fragments.adapter.AdapterConvertPositionInfo;
import ru.pelraro.ui.fragments.adapter.ListPositionsConverter;
import ru.pelraro.ui.fragments.adapter.PermissionValidator;
import ru.pelraro.ui.moretab.MoreTabAdapter;

public class PermissionedAddressBookAdapter extends AbstractCompositeAdapter<Void>
        implements AddressBookHeaderDecoratorAdapter<ContactViewState> {

    private final AddressBookAdapter addressBookAdapter;
    private final ContactPermissionAdapter contactPermissionAdapter;
    private final EmailToMyselfAdapter emailToMyselfAdapter;
    private final MoreTabAdapter moreTabAdapter;
    /**
     * Not final because only the package-private constructor assigns it, after the chained call.
     * onBindViewHolder reads it.
     */
    private ShowCounter showCounter;

    public PermissionedAddressBookAdapter(Activity activity,
                                          AddressBookAdapter addressBookAdapter,
                                          PermissionRequestListener permissionRequestListener,
                                          ShowCounter showCounter,
                                          EmailToMyselfAdapter emailToMyselfAdapter,
                                          MoreTabAdapter moreTabAdapter) {

        this(activity,
                addressBookAdapter,
                permissionRequestListener,
                showCounter,
                emailToMyselfAdapter,
                moreTabAdapter,
                new PermissionValidator(activity, Permission.READ_CONTACTS));
    }

    /**
     * Builds the ContactPermissionAdapter from the validator given here, so a different
     * PermissionValidator can be supplied.
     */
    PermissionedAddressBookAdapter(Activity activity,
                                   AddressBookAdapter addressBookAdapter,
                                   PermissionRequestListener permissionRequestListener,
                                   ShowCounter showCounter,
                                   EmailToMyselfAdapter emailToMyselfAdapter,
                                   MoreTabAdapter moreTabAdapter,
                                   PermissionValidator permissionValidator) {

        this(new ContactPermissionAdapter(activity,
                permissionRequestListener,
                showCounter,
                permissionValidator),
                addressBookAdapter,
                emailToMyselfAdapter,
                moreTabAdapter);
        this.showCounter = showCounter;
    }

    private PermissionedAddressBookAdapter(ContactPermissionAdapter contactPermissionAdapter,
                                           AddressBookAdapter addressBookAdapter,
                                           EmailToMyselfAdapter emailToMyselfAdapter,
                                           MoreTabAdapter moreTabAdapter) {
        // The converter indexes children in this array order: more tab, permission,
        // email-to-myself, address book. The converter and the composite receive the same order.
        super(new AddressBookPositionConverter(moreTabAdapter, contactPermissionAdapter, emailToMyselfAdapter, addressBookAdapter),
                new RecyclerView.Adapter[]{moreTabAdapter, contactPermissionAdapter, emailToMyselfAdapter, addressBookAdapter});
        this.addressBookAdapter = addressBookAdapter;
        this.contactPermissionAdapter = contactPermissionAdapter;
        this.emailToMyselfAdapter = emailToMyselfAdapter;
        this.moreTabAdapter = moreTabAdapter;
    }

    public void setContacts(List<ContactViewState> contacts) {
        // Skips all work when the new list equals the current one under List.equals. Otherwise it
        // swaps the list and triggers a full refresh of both the child and the composite.
        if (!contacts.equals(addressBookAdapter.getContacts())) {
            addressBookAdapter.setContacts(contacts);
            addressBookAdapter.notifyDataSetChanged();
            notifyDataSetChanged();
        }
    }

    public void updateContacts(List<ContactViewState> contacts) {
        // Goes only through the child's diff path; the composite itself gets no
        // notifyDataSetChanged here.
        addressBookAdapter.updateContacts(contacts);
    }

    @Override
    public Drawable getHeaderDrawable(int groupPosition) {
        // With the permission and email rows shown, before is 2, so groups 0 and 1 return null and
        // group 5 maps to contact 3.
        int before = getHeaderCount();
        if (groupPosition < before) {
            return null;
        }
        return addressBookAdapter.getHeaderDrawable(groupPosition - before);
    }

    @Override
    public int getHeaderLetter(int groupPosition) {
        int before = getHeaderCount();
        if (groupPosition < before) {
            // -1 marks a leading row, while the inner adapter returns 0 for a contact with an
            // empty name.
            return -1;
        }
        return addressBookAdapter.getHeaderLetter(groupPosition - before);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Counts the permission prompt once: on a bind of position 0 while the prompt has a row
        // and ShowCounter has not yet recorded a show.
        if(position == 0 && !showCounter.isShowCounted() && contactPermissionAdapter.getItemCount() > 0) {
            showCounter.countShow();
        }
        super.onBindViewHolder(holder, position);
    }

    public boolean isContactPermissionVisible() {
        // Each of these visibility checks tests for exactly one row in its child.
        return contactPermissionAdapter.getItemCount() == 1;
    }

    public boolean isEmailToMyselfVisible() {
        return emailToMyselfAdapter.getItemCount() == 1;
    }

    public boolean isMoreTabVisible() {
        return moreTabAdapter.getItemCount() == 1;
    }

    @Override
    public int getHeaderCount() {
        // Number of leading rows, used to offset header positions. The address-book rows follow
        // them.
        return contactPermissionAdapter.getItemCount() + emailToMyselfAdapter.getItemCount() + moreTabAdapter.getItemCount();
    }

    public List<ContactViewState> getContactRange(int start, int end) {
        // start and end are contact indices, not global positions, and are passed on unshifted.
        return addressBookAdapter.getContactRange(start, end);
    }

    public void refreshPermission() {
        // Recomputes the cached permission row count and notifies the permission child.
        contactPermissionAdapter.refresh();
    }

    private static class AddressBookPositionConverter implements ListPositionsConverter {
        private final RecyclerView.Adapter[] adapters;

        AddressBookPositionConverter(RecyclerView.Adapter... adapters) {
            this.adapters = adapters;
        }

        @Override
        public AdapterConvertPositionInfo<Integer>
        convertPosition(int position) throws IndexOutOfBoundsException {
            // Indices follow the array order passed by the private constructor.
            RecyclerView.Adapter moreTabAdapter = adapters[0];
            RecyclerView.Adapter contactPermissionAdapter = adapters[1];
            RecyclerView.Adapter emailToMyselfAdapter = adapters[2];
            int itemsCount = contactPermissionAdapter.getItemCount()
                    + moreTabAdapter.getItemCount()
                    + emailToMyselfAdapter.getItemCount();

            // Items of the leading single-item adapters get their position shifted by 65535
            if (position < itemsCount) {
                // One leading row: the first child with items owns position 0.
                if (itemsCount == 1) {
                    for (int i = 0; i < 3; i++) {
                        if (adapters[i].getItemCount() > 0) {
                            return new AdapterConvertPositionInfo<>(0, i, position + 65535);
                        }
                    }
                } else if (itemsCount > 2) {
                    // Three or more leading rows: the global position is used as the child index,
                    // matching array order (0 more tab, 1 permission, 2 email).
                    return new AdapterConvertPositionInfo<>(0, position, 65535 + position);
                } else if (moreTabAdapter.getItemCount() > 0 && position == 0) {
                    return new AdapterConvertPositionInfo<>(0, 0, position + 65535);
                } else if (emailToMyselfAdapter.getItemCount() > 0 && position == 1) {
                    return new AdapterConvertPositionInfo<>(0, 2, position + 65535);
                } else if (contactPermissionAdapter.getItemCount() > 0) {
                    return new AdapterConvertPositionInfo<>(0, 1, position + 65535);
                }
            }
            // Positions at or past the leading rows are shifted down by itemsCount into child 3.
            // With 2 leading rows, position 5 becomes contact 3.
            return new AdapterConvertPositionInfo<>(position - itemsCount, 3, position - itemsCount);
        }

        @Override
        public void registerObserver(RecyclerView.AdapterDataObserver observer) {
            // Attaches the observer to all four children, so a change in any of them is reported
            // to it.
            for (RecyclerView.Adapter adapter : adapters) {
                adapter.registerAdapterDataObserver(observer);
            }
        }

        @Override
        public void unregisterObserver(RecyclerView.AdapterDataObserver observer) {
            for (RecyclerView.Adapter adapter : adapters) {
                adapter.unregisterAdapterDataObserver(observer);
            }
        }

        @Override
        public void release() {
        }
    }

    /**
     * Factory for the package-private EmailToMyselfAdapter.
     */
    public static EmailToMyselfAdapter createEmailToMyselfAdapter(Context context,
                                                                  boolean showEmailToMyselfSuggestion,
                                                                  String accountLogin,
                                                                  AddressBookFragmentListener listener) {
        return new EmailToMyselfAdapter(context, showEmailToMyselfSuggestion, accountLogin, listener);
    }

    /**
     * Shows a single row suggesting mail to oneself, or no row when the suggestion is off. A click
     * on the row calls onMailToMyselfClicked.
     */
    static class EmailToMyselfAdapter extends RecyclerView.Adapter implements View.OnClickListener {
        private final Context context;
        private final boolean showSuggestion;
        private final String email;
        private final AddressBookFragmentListener listener;

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((Holder)holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        private static class Holder extends StaticViewHolder {
            final TextView nameView;
            final TextView emailView;
            final RoundedImageView avatarView;

            Holder(View root) {
                super(root);
                nameView = root.findViewById(R.id.contact_name);
                emailView = root.findViewById(R.id.contact_email);
                avatarView = root.findViewById(R.id.contact_avatar);
            }
        }

        EmailToMyselfAdapter(Context context, boolean showSuggestion, String email, AddressBookFragmentListener listener) {
            this.context = context;
            this.showSuggestion = showSuggestion;
            this.email = email;
            this.listener = listener;
        }

        public Holder createHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.address_book_list_item, parent, false);
            // The adapter itself is the click handler, so every row it creates reports the same
            // action.
            view.setOnClickListener(this);
            // The analytics event fires per created holder, not per bind. hasEmail records whether
            // a non-empty account login was supplied.
            if (showSuggestion) {
                boolean hasEmail = !TextUtils.isEmpty(email);
                MailAppDependencies.analytics(context).sendEmailToMyselfSuggestionShownInAddressBookAnalytics(hasEmail);
            }
            Holder holder = new Holder(view);
            holder.avatarView.prepare();
            return holder;
        }

        public void bindHolder(PermissionedAddressBookAdapter.EmailToMyselfAdapter.Holder holder, int position) {
            holder.nameView.setText(R.string.address_book_email_to_myself);
            holder.avatarView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_email_to_myself_circle));
            // Without an email, the second text line is removed with GONE.
            if (!TextUtils.isEmpty(email)) {
                holder.emailView.setVisibility(View.VISIBLE);
                holder.emailView.setText(email);
            } else {
                holder.emailView.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            return showSuggestion ? 1 : 0;
        }

        @Override
        public void onClick(View v) {
            listener.onMailToMyselfClicked();
        }
    }

    /**
     * Shows the contacts-permission prompt as at most one row, whose count is cached in
     * visibleCount.
     */
    static class ContactPermissionAdapter extends RecyclerView.Adapter implements View.OnClickListener {

        private final PermissionRequestListener requestListener;
        private final Activity activity;
        private final PermissionValidator validator;
        /**
         * Either 0 or 1. It is set only at construction and by refresh, so getItemCount does not
         * reflect permission changes until refresh is called.
         */
        private int visibleCount;
        private final ShowCounter showCounter;

        /**
         * The prompt layout has no per-position data to bind.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        }

        public ContactPermissionAdapter(Activity activity,
                                        PermissionRequestListener requestListener,
                                        ShowCounter showCounter,
                                        PermissionValidator validator) {
            this.showCounter = showCounter;
            this.requestListener = requestListener;
            this.activity = activity;
            this.validator = validator;
            visibleCount = computeItemCount();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.contacts_permission_bigger_list_item, parent, false);
            view.setOnClickListener(this);
            return new StaticViewHolder(view);
        }

        @Override
        public int getItemCount() {
            return visibleCount;
        }

        public int computeItemCount() {
            // One row only while ShowCounter allows showing and the validator says the permission
            // still needs a request.
            return showCounter.canShow() && validator.needsRequest(activity) ? 1 : 0;
        }

        @Override
        public void onClick(View v) {
            // Each click asks for READ_CONTACTS through the listener.
            requestListener.requestPermission(Permission.READ_CONTACTS);
        }

        public void refresh() {
            visibleCount = computeItemCount();
            notifyDataSetChanged();
        }
    }

}
