/*
 * An editable preference holding the per-account text stored under this preference's key, drawn
 * with a custom layout. getText reads the saved value straight from default shared preferences and
 * falls back to a generated default. For accounts whose AccountManager "type" is SMS, the default
 * is formatted from first name, last name, login, app name and main domain; otherwise a generic
 * default is used. The summary shows the text, or a "not set" string when it is empty, and its
 * colour follows the same empty check.
 */
package ru.pelraro.ui.fragments.settings;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Objects;

import androidx.core.content.ContextCompat;

import com.my.mail.R;

import ru.pelraro.auth.Authenticator;

public class AccountSubscriptPreference extends EditTextPreference {
	
	/**
	 * Account name used to look up AccountManager data when building the default text.
	 */
	private String login;
	private TextView summaryView;

	public AccountSubscriptPreference(Context context, String account) {
		super(context);
		this.login = account;

		setLayoutResource(R.layout.subscript_preference);
	}

	@Override
	protected View onCreateView(ViewGroup parent) {

		View view = super.onCreateView(parent);

		// Cached here because updateSummaryColor uses it during onBindView, which runs after
		// onCreateView.
		summaryView = (TextView) view.findViewById(android.R.id.summary);
		return view;
	}

	@Override
	protected void onBindView(View view) {

		super.onBindView(view);
		updateSummaryColor();
	}

	private void updateSummaryColor() {

		// Empty only when the saved value, or the generated fallback, is an empty string.
		if (TextUtils.isEmpty(getText())) {
			summaryView.setTextColor(ContextCompat.getColor(getContext(), R.color.text_secondary));
		} else {
			summaryView.setTextColor(ContextCompat.getColor(getContext(), R.color.text_primary_inverse));
		}
	}

	@Override
	public CharSequence getSummary() {

		if (TextUtils.isEmpty(getText())) {
			return getContext().getResources().getString(R.string.not_set);
		} else {
			return getText();
		}
	}

	@Override
	public String getText() {

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
		// Reads preferences on every call, so a value saved elsewhere under the same key shows at
		// once.
		return prefs.getString(getKey(), getSubscript(getContext(), login));
	}

	public static String getDefaultSubscript(Context context) {

		Resources res = context.getResources();
		return res.getString(R.string.default_subscript, context.getString(R.string.default_subscript_app_name));
	}

	public static String getSubscript(Context context, String account) {

		AccountManager accountManager = AccountManager.get(context.getApplicationContext());
		// A non-empty type that is not a constant name of Authenticator.Type makes valueOf throw
		// IllegalArgumentException.
		String type = accountManager.getUserData(new Account(account, "com.my.mail"), "type");
		if (!TextUtils.isEmpty(type) && Authenticator.Type.SMS == Authenticator.Type.valueOf(type)) {
			// Format arguments in order are first name, last name, login, app name and main
			// domain; missing names arrive as empty strings.
			return context.getString(R.string.sms_auth_default_subscript, 
			        getFirstName(context, account), 
			        getLastName(context, account), 
			        account, 
			        context.getString(R.string.default_subscript_app_name),
			        context.getString(R.string.main_domain));
		}
		return getDefaultSubscript(context);
	}
	
	private static String getLastName(Context context, String login) {
        Account account = new Account(login, "com.my.mail");
	    AccountManager accountManager = AccountManager.get(context.getApplicationContext());
        // Objects.toString turns a missing user-data value into "" instead of "null" in the
        // formatted text.
        return Objects.toString(accountManager.getUserData(account, "account_key_last_name"), "");
	}
	
	private static String getFirstName(Context context, String login) {
        Account account = new Account(login, "com.my.mail");
        AccountManager accountManager = AccountManager.get(context.getApplicationContext());
        return Objects.toString(accountManager.getUserData(account, "account_key_first_name"), "");
    }

	@Override
	public void setText(String value) {
		super.setText(value);
		// notifyChanged makes the preference rebind, so the summary text and colour update after a
		// save.
		notifyChanged();
	}
	
	/**
	 * For account "a" this returns "subscript-prefix-a".
	 */
	public static String buildSubscriptKey(String accountName) {
		return "subscript-prefix-"+accountName;
	}
}
