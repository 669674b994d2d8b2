/*
 * Shows a list of email addresses passed in the fragment arguments under "emails" and, when one is
 * tapped, asks the message handler to authenticate it. onCreateView inflates the shared account
 * picker layout, swaps its image for the MYCOM logo and wires up the list. The list's click
 * listener builds an AUTHENTICATE message from three things: the chosen address, the password
 * stored in the arguments, and the whole argument bundle.
 */
package ru.pelraro.ui.auth;

import android.accounts.AccountManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.annotation.Nullable;

import com.my.mail.R;

import java.util.ArrayList;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.auth.BaseAuthFragment;
import ru.pelraro.auth.EmailServiceResources;
import ru.pelraro.auth.Message;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.V, logTag = "MycomAccountPicker")
public class MycomAccountPicker extends BaseAuthFragment {


    /**
     * Each tap sends a sign-in request of SMS account type for the MYCOM service. The original
     * arguments travel along under "extra_bundle", so the handler can read anything else they
     * carry.
     */
    private AdapterView.OnItemClickListener accountClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The adapter holds plain strings, so the item at the tapped position is the address
            // itself.
            String login = (String) parent.getItemAtPosition(position);
            Bundle params = new Bundle();
            params.putString(AccountManager.KEY_ACCOUNT_NAME, login);
            params.putString(AccountManager.KEY_PASSWORD, getArguments().getString("BUNDLE_PARAM_PASSWORD"));
            params.putString("mailru_accountType", Authenticator.Type.SMS.toString());
            params.putString("EMAIL_SERVICE_TYPE", EmailServiceResources.MailServiceResources.MYCOM.getService());
            params.putBundle("extra_bundle", getArguments());
            getMessageHandler().onMessageHandle(new Message(Message.Id.AUTHENTICATE, params));
        }
    };

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.google_account_picker_activity, container, false);
        // The layout is the one used for picking Google accounts; only its image is replaced with
        // the MYCOM logo.
        final ImageView image = v.findViewById(R.id.button_login_google);
        image.setImageResource(R.drawable.logo_mycom);
        setupAccountList(v);
        return v;
    }

    private void setupAccountList(final View v) {
        final ArrayList<String> profiles = getArguments().getStringArrayList("emails");
        // Each row inflates google_accounts_list_item, and the address text goes into its
        // google_account_name view.
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), R.layout.google_accounts_list_item, R.id.google_account_name, profiles);

        final ListView list = v.findViewById(R.id.google_accounts_list);
        list.setAdapter(adapter);
        list.setOnItemClickListener(accountClickListener);
    }

    @Override
    public void onInvalidCodeError() {
        showError(getString(R.string.sms_auth_invalid_code));
        MailAppDependencies.analytics(getContext()).loginMyComErrorInvalidCode();
    }
}
