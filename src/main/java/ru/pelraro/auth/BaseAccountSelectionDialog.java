/*
 * Dialog fragment that lets the host pick one of several accounts. The list travels in the
 * fragment arguments under "accounts", so it survives recreation. The host must implement
 * AccountSelectionListener. A click reports the account at the clicked index, and a cancel reports
 * that the selection was cleared.
 */
package ru.pelraro.auth;

import android.accounts.Account;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;

public class BaseAccountSelectionDialog extends DialogFragment implements DialogInterface.OnClickListener {

	protected ArrayList<Account> accounts;

	private AccountSelectionListener listener;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Precondition: setAccounts must be called before the fragment is created, otherwise
		// getArguments is null here.
		accounts = getArguments().getParcelableArrayList("accounts");
	}

	public void setAccounts(ArrayList<Account> accounts) {
		Bundle arguments = new Bundle();
		arguments.putParcelableArrayList("accounts", accounts);
		setArguments(arguments);
	}

	@Override
	public void onAttach(Context context) {
		// The check runs before super.onAttach, so a host without the listener interface fails
		// immediately on attach.
		if(!(context instanceof AccountSelectionListener)) {
			throw new IllegalStateException("Host must implements AccountSelectionListener interface");
		}
		listener = (AccountSelectionListener) context;
		super.onAttach(context);
	}

	@Override
	public void onDetach() {
		// Clearing the listener makes cancels and clicks after detach no-ops, through the null
		// checks below.
		listener = null;
		super.onDetach();
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		if (listener != null){
			listener.onSelectionCleared();
		}
		super.onCancel(dialog);
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (listener != null){
			// which is taken as a position in accounts, so the items the dialog shows must be in
			// the same order as the list.
			listener.onAccountSelected(accounts.get(which));
		}
	}
}
