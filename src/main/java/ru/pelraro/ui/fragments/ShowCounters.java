package ru.pelraro.ui.fragments;

import android.content.Context;
import android.content.SharedPreferences;

import android.preference.PreferenceManager;

/**
 * The show counters of the contacts permission item: one in the recipients of a new mail, one in
 * the address book. An app upgrade starts both anew.
 */
public class ShowCounters {

	private static final String KEY_NEW_MAIL = "show_counter_new_mail_contacts_permission";
	private static final String KEY_ADDRESS_BOOK = "show_counter_address_book_contacts_permission";
	private static final int SHOW_LIMIT = 3;

	private ShowCounters() {
	}

	public static ShowCounter create(Context context) {
		return new ShowCounter(preferences(context), KEY_NEW_MAIL, SHOW_LIMIT);
	}

	public static ShowCounter getAddressBookCounter(Context context) {
		return new ShowCounter(preferences(context), KEY_ADDRESS_BOOK, SHOW_LIMIT);
	}

	public static void reset(Context context) {
		create(context).reset();
		getAddressBookCounter(context).reset();
	}

	private static SharedPreferences preferences(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
	}
}
