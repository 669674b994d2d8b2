/*
 * Static helpers that move auth values between AccountManager user data, Bundles and Intents.
 * putEmailServiceType reads the account's stored "type" and writes a matching EMAIL_SERVICE_TYPE
 * extra. The copy helpers each move one key, and only when the source bundle is non-null and holds
 * that key, so a missing key never overwrites what the destination already has. hasAuthenticators
 * reports whether any account of a given type is registered.
 */
package ru.pelraro.auth;

import android.accounts.Account;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.V, logTag = "AuthUtil")
public class AuthUtil {

	private static final Log log = Log.getLog(AuthUtil.class);

	/**
	 * Кладет в интент строковый параметр "EMAIL_SERVICE_TYPE"
	 * в соответствии с типом аккаунта {@link Authenticator} учетной записи.
	 * Для остальных типов значение берется из AccountManager по ключу "email_service_type",
	 * а при его отсутствии используется LOGIN_TO_OTHER_DOMAIN.
	 */
	public static void putEmailServiceType(Context context, Intent intent, Account account) {
		final AccountManagerWrapper accountManager = Authenticator.getAccountManager(context.getApplicationContext());
		final String temp = accountManager.getUserData(account, "type");
		// The account must have "type" user data that is exactly a Type constant name;
		// Enum.valueOf throws NullPointerException on null and IllegalArgumentException on any
		// other string.
		final Authenticator.Type type = Authenticator.Type.valueOf(temp);
		switch (type) {
			case OAUTH:
				intent.putExtra("EMAIL_SERVICE_TYPE", "LOGIN_TO_GOOGLE_DOMAIN");
				break;
			case OUTLOOK_OAUTH:
				intent.putExtra("EMAIL_SERVICE_TYPE", "LOGIN_TO_OUTLOOK_DOMAIN");
				break;
			case YAHOO_OAUTH:
				intent.putExtra("EMAIL_SERVICE_TYPE", "LOGIN_TO_YAHOO_DOMAIN");
				break;
			case YANDEX_OAUTH:
				intent.putExtra("EMAIL_SERVICE_TYPE", "LOGIN_TO_YANDEX_DOMAIN");
				break;
			case VK_CONNECT:
				intent.putExtra("EMAIL_SERVICE_TYPE", "LOGIN_TO_VKCONNECT");
				break;
			default:
				// Any other type reads a service type stored on the account itself, so the extra
				// is always set, falling back to the generic domain when nothing is stored.
				String serviceType = accountManager.getUserData(account, "email_service_type");
				if (serviceType != null) {
					intent.putExtra("EMAIL_SERVICE_TYPE", serviceType);
				} else {
					intent.putExtra("EMAIL_SERVICE_TYPE", "LOGIN_TO_OTHER_DOMAIN");
				}
				break;
		}
	}

	public static void copyStringExtra(Intent intent, Bundle bundle, String key) {
		// containsKey is true even for a key mapped to null; in that case getString returns null
		// and a null extra is put under the key.
		if (bundle != null && bundle.containsKey(key)) {
			intent.putExtra(key, bundle.getString(key));
		}
	}

	public static void copyString(Bundle dst, Bundle bundle, String key) {
		if (bundle != null && bundle.containsKey(key)) {
			dst.putString(key, bundle.getString(key));
		}
	}

	public static void copyLong(Bundle dst, Bundle bundle, String key) {
		if (bundle != null && bundle.containsKey(key)) {
			dst.putLong(key, bundle.getLong(key));
		}
	}

	public static void copyBooleanExtra(Intent intent, Bundle bundle, String key) {
		if (bundle != null && bundle.containsKey(key)) {
			// The false default only applies when the key holds a non-boolean value, since
			// containsKey has already confirmed the key is present.
			intent.putExtra(key, bundle.getBoolean(key, false));
		}
	}

	public static void copyBoolean(Bundle dst, Bundle bundle, String key) {
		if (bundle != null && bundle.containsKey(key)) {
			dst.putBoolean(key, bundle.getBoolean(key, false));
		}
	}

	public static void copyByteArrayExtra(Intent intent, Bundle bundle, String key) {
		if (bundle != null && bundle.containsKey(key)) {
			intent.putExtra(key, bundle.getByteArray(key));
		}
	}

	public static void copyByteArray(Bundle dst, Bundle bundle, String key) {
		if (bundle != null && bundle.containsKey(key)) {
			dst.putByteArray(key, bundle.getByteArray(key));
		}
	}

	public static void copyParcelableExtra(Intent intent, Bundle bundle, String key) {
		if (bundle != null && bundle.containsKey(key)) {
			// The cast selects the putExtra(String, Parcelable) overload for the generically typed
			// getParcelable result.
			intent.putExtra(key, (Parcelable) bundle.getParcelable(key));
		}
	}

	public static boolean hasAuthenticators(Context context, String accountType) {
		// True when at least one account of accountType exists. This call uses the given context
		// as is, not the application context.
		return Authenticator.getAccountManager(context).getAccountsByType(accountType).length > 0;
	}
}
