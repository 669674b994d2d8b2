/*
 * Lets the user pick one of the account names passed in the launching intent's "accounts" extra,
 * then hands back a login intent for that name with result code 14 and finishes. onCreate reads
 * the array: with exactly one name it selects it at once, otherwise it shows a list backed by
 * AccountsAdapter and sends the names' domains to analytics. A tap on a row goes through
 * onItemClick to selectAccount, which reads the same extra again by position. The chosen name
 * lives in selectedAccount and is carried across recreation through the saved instance state.
 */
package ru.pelraro.auth;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONArray;

import ru.pelraro.Authenticator.R;
import ru.pelraro.auth.util.DomainUtils;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "AccountManagerPickerActivity")
public class AccountManagerPickerActivity extends BaseToolbarActivity implements AdapterView.OnItemClickListener {

    /**
     * Name chosen by selectAccount; written to and read back from the saved state under
     * "selected_account".
     */
    private String selectedAccount = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final String[] accounts = getAccounts();
        // With a single name no layout is ever set: selectAccount calls finish straight away. A
        // null array goes to showAccounts, whose adapter then reports zero rows.
        if (accounts != null && accounts.length == 1) {
            selectAccount(0);
        } else {
            showAccounts(accounts);
        }
        // The restore runs after the branch above, so a saved value replaces whatever
        // selectAccount has just set.
        if (savedInstanceState != null) {
            selectedAccount = savedInstanceState.getString("selected_account");
        }
    }

    private void showAccounts(final String[] accounts) {
        setContentView(R.layout.b);
        ((ImageView) findViewById(ru.pelraro.Authenticator.R.id.k)).setImageResource((ru.pelraro.Authenticator.R.drawable.f));
        initActionBar();
        final ListView accountsList = (ListView) findViewById(R.id.W);
        accountsList.setAdapter(new AccountsAdapter(this, accounts));
        accountsList.setOnItemClickListener(this);

        // Analytics gets one domain per name from DomainUtils.getDomain, not the full names,
        // serialized as a JSON array string.
        AuthenticatorDependencies.getAnalytics(getApplicationContext()).accountManagerDialogOpened(buildDomainsJson(accounts));
    }

    private String buildDomainsJson(String[] accounts) {
        final JSONArray domainsJsonArray = new JSONArray();
        // A missing extra still produces a valid empty array, "[]".
        if (accounts == null) {
            return domainsJsonArray.toString();
        }
        for (final String account : accounts) {
            domainsJsonArray.put(DomainUtils.getDomain(account));
        }
        return domainsJsonArray.toString();
    }

    private String[] getAccounts() {
        // Returns null when the launching intent carries no "accounts" extra.
        return getIntent().getStringArrayExtra("accounts");
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        selectAccount(position);
    }

    private void selectAccount(int position) {
        final String[] accounts = getAccounts();
        // Position is the tapped row, or 0 in the single-name case. Rows map one to one to this
        // array because the adapter is built over the same extra.
        selectedAccount = accounts[position];
        // The service is derived from the account name. It is used both to build the login intent
        // and as the EMAIL_SERVICE_TYPE extra.
        final String service = EmailServiceResources.MailServiceResources.fromAccount(selectedAccount).getService();
        final Intent intent = LoginActivity.createLoginIntent(service, getPackageName());
        intent.putExtra("EMAIL_SERVICE_TYPE", service);
        // The same name goes under both "add_account_login" and "selected_account". The flags mark
        // the login as not an existing account and ask to skip the service chooser.
        intent.putExtra("add_account_login", selectedAccount);
        intent.putExtra("is_login_existing_account", false);
        intent.putExtra("skip_service_chooser", true);
        intent.putExtra("selected_account", selectedAccount);
        // The caller receives result code 14 together with this intent. finish follows at once so
        // the picker closes after one choice.
        setResult(14, intent);
        finish();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("selected_account", selectedAccount);
    }

    /**
     * List adapter over the raw name array. getItemId always returns 0, so rows are told apart
     * only by position.
     */
    private static class AccountsAdapter extends BaseAdapter {

        private final String[] accounts;
        private final LayoutInflater inflater;

        public AccountsAdapter(Context context, String[] accounts) {
            this.accounts = accounts;
            this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            // A null array shows as an empty list instead of throwing.
            return accounts == null ? 0 : accounts.length;
        }

        @Override
        public Object getItem(int position) {
            return accounts[position];
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final String account = accounts[position];
            if (convertView == null) {
                // Inflates a row only when there is no recycled view to reuse.
                convertView = inflater.inflate(R.layout.i, parent, false);
            }
            final TextView textView = (TextView) convertView.findViewById(R.id.V);
            // Lower-casing affects only the display; selectAccount returns the name as given.
            textView.setText(account.toLowerCase());
            // Only the last row gets drawable a, the rest get b. With 3 names, position 2 is last
            // (3 - 1).
            final boolean isLast = position == getCount() - 1;
            textView.setBackgroundResource(isLast ? R.drawable.a : R.drawable.b);

            return convertView;
        }
    }
}
