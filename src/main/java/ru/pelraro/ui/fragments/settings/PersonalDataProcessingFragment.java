/*
 * Lists each mailbox account with three checkboxes: a disabled one that is always checked, a
 * personal-data-processing toggle and a newsletter toggle. A toggle reads its account from the
 * checkbox tag. It then shows a non-cancelable progress dialog under a fixed tag and submits an
 * access event to the accessor. The event's listener calls refreshProfiles, which looks up that
 * dialog by the same tag, dismisses it and reloads the accounts into the adapter; on failure it
 * also shows an error. The dialog therefore has to be shown before the event is performed.
 */
package ru.pelraro.ui.fragments.settings;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.my.mail.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.config.translations.TextSetterCompat;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.FragmentAccessEvent;
import ru.pelraro.logic.content.MailFeature;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.content.impl.UsedDomainsEvaluator;
import ru.pelraro.ui.dialogs.ProgressDialogFragment;
import ru.pelraro.ui.dialogs.SimpleProgressDialog;
import ru.pelraro.ui.fragments.mailbox.AbstractAccessFragment;
import ru.pelraro.util.LicenseAgreementManager;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.util.reporter.AbstractErrorReporter;

@LogConfig(logLevel = Level.D, logTag = "PersonalDataProcessingFragment")
public class PersonalDataProcessingFragment extends AbstractAccessFragment {

    private static final Log log = Log.getLog(PersonalDataProcessingFragment.class);

    /**
     * Created in onCreateView; refreshProfiles replaces its list, so it relies on the view having
     * been created.
     */
    private SettingsAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.personal_data_processing, null);
        ListView listView = (ListView) root.findViewById(R.id.list);
        View explainText = inflater.inflate(R.layout.pref_explain_message, null);
        View buttonContainer = inflater.inflate(R.layout.pref_privacy_settings_btn_container, null);
        // Header and footer are added before setAdapter, which older ListView versions require.
        listView.addHeaderView(explainText);
        listView.addFooterView(buttonContainer);
        // Accounts are read once here; later changes reach the list only through refreshProfiles.
        List<MailboxProfile> profiles = CommonDataManager.getInstance(getContext()).getAccounts();
        adapter = new SettingsAdapter(getContext().getApplicationContext(), profiles, optOutListener, newslettersListener);
        listView.setAdapter(adapter);
        return root;
    }

    private void showProgressDialog() {
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        ProgressDialogFragment progressDialogFragment = new SimpleProgressDialog();
        // The dialog cannot be cancelled, so it stays up until refreshProfiles dismisses it.
        progressDialogFragment.setCancelable(false);
        progressDialogFragment.show(fragmentManager, "tag_loading_progress_dialog");
        // Flushes the pending show, so the dialog is attached at once and findFragmentByTag in
        // refreshProfiles can find it even if the callback arrives quickly.
        getFragmentManager().executePendingTransactions();
    }

    /**
     * Shared by every row. A checked box means processing is allowed, and each change also sends
     * an analytics event with no arguments.
     */
    private final CompoundButton.OnCheckedChangeListener optOutListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // The tag is the MailboxProfile that getView stored on this checkbox, so one listener
            // serves all rows.
            MailboxProfile profile = (MailboxProfile) buttonView.getTag();
            setPersonalDataProcessing(profile, isChecked);
            MailAppDependencies.analytics(getContext()).userOptOutAction();
        }
    };

    private final CompoundButton.OnCheckedChangeListener newslettersListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            MailboxProfile profile = (MailboxProfile) buttonView.getTag();
            setReceiveNewsletters(isChecked, profile);
        }
    };

    /**
     * The event carries the deny flag, the inverse of the box. For example, unticking sends true,
     * which matches getView showing the box as !isDenyPersonalDataProcessing.
     */
    private void setPersonalDataProcessing(MailboxProfile profile, Boolean setChecked) {
        showProgressDialog();
        getAccessor().perform(new PersonalDataAccessEvent(this, profile.getLogin(), !setChecked));
        UsedDomainsEvaluator evaluator = new UsedDomainsEvaluator(getUsedDomains());
        String domain = evaluator.evaluateDomain(profile);
        // The domain-tagged analytics event, with "on" or "off", is sent only when the evaluator
        // does not abort for this profile's domain.
        if (!evaluator.abort()) {
            MailAppDependencies.analytics(getContext()).userOptOutAction(domain, setChecked ? "on" : "off");
        }
    }

    private void setReceiveNewsletters(boolean setChecked, MailboxProfile profile) {
        showProgressDialog();
        // Unlike opt-out, the checkbox value is passed through unchanged.
        getAccessor().perform(new ReceiveNewslettersAccessEvent(this, profile.getLogin(), setChecked));
    }

    /**
     * Called only after the server reports success. It stores the local accept flag that getView
     * reads to check the newsletter box, then logs "on" or "off".
     */
    private void setLicenseAgreement(Boolean setChecked, String login) {
        CommonDataManager dataManager = CommonDataManager.getInstance(getContext());
        dataManager.setAcceptReceiveNewsletter(login, setChecked);
        MailAppDependencies.analytics(getContext()).licenseAgreementSettingsAction(setChecked ? "on" : "off");
    }

    private Set<String> getUsedDomains() {
        CommonDataManager dataManager = CommonDataManager.getInstance(getContext());
        return dataManager.getDomains();
    }

    /**
     * The dialog must exist under this tag, or findFragmentByTag returns null and the next call
     * throws. dismissAllowingStateLoss lets this run even after the activity has saved its state.
     * Reloading rebinds every row from stored data, so the boxes show the stored values rather
     * than the user's taps.
     */
    private void refreshProfiles() {
        DialogFragment progressDialogFragment = (DialogFragment) getFragmentManager().findFragmentByTag("tag_loading_progress_dialog");
        progressDialogFragment.dismissAllowingStateLoss();
        List<MailboxProfile> profiles = CommonDataManager.getInstance(getContext()).getAccounts();
        adapter.setProfiles(profiles);
    }

    private void showErrorMessage() {
        AbstractErrorReporter.getInstance(getContext()).createBuilder().setMessage(R.string.operation_unsuccess).show();
    }

    /**
     * A serializable request holding the login and the deny flag. access forwards both to the data
     * manager and passes this event as the callback. getCallHandler then binds the result to the
     * owning fragment: success refreshes the list, and error refreshes it and shows a message.
     */
    private static final class PersonalDataAccessEvent extends FragmentAccessEvent<PersonalDataProcessingFragment, DataManager.SetPersonalDataProcessingListener> {
        private static final long serialVersionUID = 4584893709799426680L;
        private final String mAccount;
        private final boolean mNewValue;

        protected PersonalDataAccessEvent(PersonalDataProcessingFragment owner, String account, boolean newValue) {
            super(owner);
            this.mAccount = account;
            this.mNewValue = newValue;
        }

        @Override
        public void access(AccessCallBackHolder root) throws AccessibilityException {
            getDataManagerOrThrow().requestPersonalDataProcessing(root, mAccount, mNewValue, this);
        }

        @Override
        protected DataManager.SetPersonalDataProcessingListener getCallHandler(final PersonalDataProcessingFragment fragment) {
            return new DataManager.SetPersonalDataProcessingListener() {
                @Override
                public void onSuccess() {
                    fragment.refreshProfiles();
                }

                @Override
                public void onError() {
                    fragment.refreshProfiles();
                    fragment.showErrorMessage();
                }
            };
        }
    }

    /**
     * The same request flow for newsletters. On success, however, the local accept flag is also
     * recorded, using the same login and value that were sent.
     */
    private static final class ReceiveNewslettersAccessEvent extends FragmentAccessEvent<PersonalDataProcessingFragment, DataManager.AgreeReceiveNewslettersListener> {
        private static final long serialVersionUID = 4214820207139937309L;
        private final String mAccount;
        private final boolean mNewValue;

        protected ReceiveNewslettersAccessEvent(PersonalDataProcessingFragment owner, String account, boolean newValue) {
            super(owner);
            this.mAccount = account;
            this.mNewValue = newValue;
        }

        @Override
        public void access(AccessCallBackHolder root) throws AccessibilityException {
            getDataManagerOrThrow().requestReceiveNewsletters(root, mAccount, mNewValue, this);
        }

        @Override
        protected DataManager.AgreeReceiveNewslettersListener getCallHandler(final PersonalDataProcessingFragment fragment) {
            return new DataManager.AgreeReceiveNewslettersListener() {
                @Override
                public void onSuccess() {
                    fragment.refreshProfiles();
                    fragment.setLicenseAgreement(mNewValue, mAccount);
                }

                @Override
                public void onError() {
                    fragment.refreshProfiles();
                    fragment.showErrorMessage();
                }
            };
        }
    }


    private static final class SettingsAdapter extends BaseAdapter {
        /**
         * The initial empty list is replaced by the constructor argument.
         */
        private List<MailboxProfile> profiles = new ArrayList<MailboxProfile>();
        private final CompoundButton.OnCheckedChangeListener optOutListener;
        private final CompoundButton.OnCheckedChangeListener newslettersListener;
        private final CommonDataManager dataManager;
        private final LicenseAgreementManager licenseManager;

        public SettingsAdapter(Context context, List<MailboxProfile> profiles,
                               CompoundButton.OnCheckedChangeListener optOutListener,
                               CompoundButton.OnCheckedChangeListener newslettersListener) {
            this.profiles = profiles;
            this.optOutListener = optOutListener;
            this.newslettersListener = newslettersListener;
            dataManager = CommonDataManager.getInstance(context);
            licenseManager = LicenseAgreementManager.getInstance(context);
        }

        @Override
        public int getCount() {
            return getProfiles().size();
        }

        @Override
        public Object getItem(int position) {
            return getProfiles().get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id is the profile's hashCode, so profiles with equal hash codes share an id.
            return getProfiles().get(position).hashCode();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            // A new row is inflated and its child views cached in a Holder; recycled rows reuse
            // the Holder from the tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.pref_item_expaned_container, null);
                holder = new Holder();
                convertView.setTag(holder);

                holder.immutableCheckBox = (CheckBox) convertView.findViewById(android.R.id.checkbox);
                holder.loginView = (TextView) ((ViewGroup) convertView.findViewById(R.id.category)).findViewById(android.R.id.title);
                holder.immutableContainer = convertView.findViewById(R.id.immutable_checkbox);
                holder.immutableTitle = (TextView) holder.immutableContainer.findViewById(android.R.id.title);
                holder.immutableCheckBox = (CheckBox) holder.immutableContainer.findViewById(android.R.id.checkbox);
                holder.mutableContainer = convertView.findViewById(R.id.mutable_checkbox);
                holder.mutableTitle = (TextView) holder.mutableContainer.findViewById(android.R.id.title);
                holder.mutableCheckBox = (CheckBox) holder.mutableContainer.findViewById(android.R.id.checkbox);
                holder.newslettersContainer = convertView.findViewById(R.id.receive_newsletters_checkbox);
                holder.newslettersTitle = (TextView) holder.newslettersContainer.findViewById(android.R.id.title);
                holder.newslettersCheckBox = (CheckBox) holder.newslettersContainer.findViewById(android.R.id.checkbox);
            } else {
                holder = (Holder) convertView.getTag();
            }
            // Listeners are removed before any setChecked, so rebinding a recycled row cannot fire
            // the shared listener and send a request for the wrong account.
            holder.mutableCheckBox.setOnCheckedChangeListener(null);
            MailboxProfile profile = profiles.get(position);
            String login = profile.getLogin();
            // The tags tell the shared listeners which account a tapped box belongs to.
            holder.mutableCheckBox.setTag(profile);
            holder.newslettersCheckBox.setTag(profile);
            holder.loginView.setText(login);
            // The first checkbox is fixed: always disabled and checked.
            holder.immutableContainer.setEnabled(false);
            holder.immutableCheckBox.setEnabled(false);
            holder.immutableCheckBox.setChecked(true);
            TextSetterCompat.setTextCompat(holder.immutableTitle, R.string.prefs_personal_data_immutable_checkbox);

            Date agreementDate = licenseManager.getAgreementDate();
            // Opt-out is editable only when the license is accepted and the feature is enabled for
            // this login; otherwise the box still shows the stored value but is disabled.
            boolean enableOptOut = licenseManager.isLicenseAccepted()
                    && dataManager.isFeatureEnabledForLogin(login, MailFeature.PERSONAL_DATA_PROCESSING);
            holder.mutableCheckBox.setOnCheckedChangeListener(null);
            holder.mutableCheckBox.setChecked(!profile.isDenyPersonalDataProcessing());
            holder.mutableContainer.setEnabled(enableOptOut);
            TextSetterCompat.setTextCompat(holder.mutableTitle, R.string.prefs_personal_data_mutable_checkbox);
            if (enableOptOut) {
                final Holder currentHolder = holder;
                // A tap on the title toggles the box, which fires optOutListener once it is
                // attached below.
                holder.mutableTitle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        currentHolder.mutableCheckBox.toggle();
                    }
                });
            } else {
                // Clears any click handler left on the title by the row's previous binding.
                holder.mutableTitle.setOnClickListener(null);
            }
            holder.mutableCheckBox.setEnabled(enableOptOut);
            holder.mutableCheckBox.setOnCheckedChangeListener(optOutListener);

            // The newsletter toggle depends on an agreement date existing, not on
            // isLicenseAccepted, and on the feature being enabled for the login.
            boolean enableReceiveNewsletters = agreementDate != null
                    && dataManager.isFeatureEnabledForLogin(login, MailFeature.RECEIVE_NEWSLETTERS);
            log.d("Agreement date : " + agreementDate + ". Can send personal data : " + enableOptOut + ". " +
                    "Can send receive newsletters : " + enableReceiveNewsletters);
            holder.newslettersCheckBox.setOnCheckedChangeListener(null);
            holder.newslettersCheckBox.setChecked(dataManager.isAcceptReceiveNewsletter(login));
            holder.newslettersContainer.setEnabled(enableReceiveNewsletters);
            String text = parent.getContext().getString(R.string.license_tick_below)
                    + "\n" + parent.getContext().getString(R.string.license_contact_you);
            holder.newslettersTitle.setText(text);
            holder.newslettersCheckBox.setEnabled(enableReceiveNewsletters);
            // The listener is attached only after the checked state is set, for the same reason as
            // the opt-out box.
            holder.newslettersCheckBox.setOnCheckedChangeListener(newslettersListener);
            return convertView;
        }

        public List<MailboxProfile> getProfiles() {
            return profiles;
        }

        /**
         * Swaps the list and calls notifyDataSetChanged so every visible row rebinds; returns this
         * for chaining.
         */
        public SettingsAdapter setProfiles(List<MailboxProfile> profiles) {
            this.profiles = profiles;
            notifyDataSetChanged();
            return this;
        }

        /**
         * Caches one row's views so getView skips the lookups on recycled rows.
         */
        private static final class Holder {
            private TextView loginView;
            private View immutableContainer;
            private TextView immutableTitle;
            private CheckBox immutableCheckBox;
            private View mutableContainer;
            private TextView mutableTitle;
            private CheckBox mutableCheckBox;
            private View newslettersContainer;
            private TextView newslettersTitle;
            private CheckBox newslettersCheckBox;
        }
    }
}
