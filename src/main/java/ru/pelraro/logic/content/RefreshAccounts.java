/*
 * Runs on the database executor to bring stored mailbox profiles, the profiles passed in and the
 * system account list into line. request first reloads every stored profile, then inserts or
 * reloads each passed profile by login, then re-reads the table and adds an account for any
 * profile whose login matches no account of this app's type. While listing accounts it also writes
 * default user data to accounts that lack a type. The outcome of adding accounts is kept in
 * accountsSynced and read back through isAccountsInitialized.
 */
package ru.pelraro.logic.content;

import android.accounts.Account;
import android.content.ContentResolver;
import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import ru.pelraro.auth.AccountManagerWrapper;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.data.cmd.account_manager.AddAccountToAccountManager;
import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.data.contact.ContactsProvider;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logTag = "RefreshAccounts", logLevel = Level.D)
public class RefreshAccounts extends DatabaseCommandBase<Collection<MailboxProfile>, MailboxProfile, String> implements
		CommonDataManager.DataManagerInitializationCommand {

	private static final Log log = Log.getLog(RefreshAccounts.class);
	/**
	 * True until request runs; afterwards false when at least one missing account could not be
	 * added.
	 */
	private boolean accountsSynced = true;

	public RefreshAccounts(Context context, Collection<MailboxProfile> providers) {
		super(context, MailboxProfile.class, providers);
	}

	@Override
	protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
		return selector.getExecutor("DATABASE");
	}

	@Override
	public AsyncDbHandler.CommonResponse<MailboxProfile, String> request(Dao<MailboxProfile, String> dao) {
		log.d("Profiles refresh started");

		try {
			// If queryForAll throws, the stored profiles are not reloaded, but the passed profiles
			// and the account sync still run.
			refreshProfiles(dao, dao.queryForAll());
		} catch (SQLException e) {
			e.printStackTrace();
		}
		refreshPassedAccounts(dao);
		// Runs after the passed profiles are written, so its own queryForAll also sees profiles
		// created a moment earlier.
		accountsSynced =  addMissingProfiles(dao);

		return new AsyncDbHandler.CommonResponse<MailboxProfile, String>(0);
	}

	private void refreshPassedAccounts(Dao<MailboxProfile, String> dao) {
		log.d("Refreshing accounts passed as parameters: " + getParams());
		for (MailboxProfile profile : getParams()) {
			try {
				// Matches the _id column against the login. Zero rows means the profile is new and
				// is inserted as passed; otherwise its fields are reloaded from the stored row.
				int count = dao.queryForEq("_id", profile.getLogin()).size();
				if (count == 0) {
					log.d("Adding profile " + profile + " to DB");
					dao.create(profile);
				} else {
					refreshProfile(dao, profile);
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}

	private void refreshProfiles(Dao<MailboxProfile, String> dao, Collection<MailboxProfile> already) {
		log.d("Refreshing accounts from DB...");
		for (MailboxProfile profile : already) {
			refreshProfile(dao, profile);
		}
	}

	private void refreshProfile(Dao<MailboxProfile, String> dao, MailboxProfile profile) {
		try {
			log.d("Refreshing profile " + profile + " from DB");
			// dao.refresh reloads the object's fields from the row with the same id, so values
			// held in memory are replaced by the stored ones. setRefreshed is reached only when
			// this succeeds.
			dao.refresh(profile);
			log.d(profile + " refreshed from DB");
			profile.setRefreshed();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	private boolean addMissingProfiles(Dao<MailboxProfile, String> dao) {
		List<MailboxProfile> missingProfiles = new ArrayList<MailboxProfile>();
		List<String> logins = getAccountManagerLogins();
		try {
			for (MailboxProfile profile : dao.queryForAll()) {
				// A profile counts as missing when its login equals no account name. For example,
				// stored logins a and b with one account named a give [b].
				if (!logins.contains(profile.getLogin())) {
					missingProfiles.add(profile);
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return addProfilesToAccountManager(missingProfiles);
	}

	private boolean addProfilesToAccountManager(List<MailboxProfile> missingProfiles) {
		boolean add = true;
		for (MailboxProfile profile : missingProfiles) {
			// The call comes before && so each profile is still tried after an earlier failure.
			// The result is true only if every add succeeded, and true for an empty list.
			add = addProfileToAccountManager(profile) && add;
		}
		return add;
	}

	private List<String> getAccountManagerLogins() {
		List<String> logins = new ArrayList<String>();
		AccountManagerWrapper accountManager = getAccountManagerWrapper();
		accountManager.refresh();
		Account[] accounts = accountManager.getAccountsByType("com.my.mail");
		for (Account account : accounts) {
			logins.add(account.name);
			// Side effect of listing: an account without type user data gets the default type and
			// an unauthorized marker.
			if(!hasAccountType(account)){
				initAccountType(account);
			}
		}
		return logins;
	}

	private boolean addProfileToAccountManager(MailboxProfile profile) {
		log.d(profile + " was not found in account manager and will be added explicitly");
		final AccountManagerWrapper accountManager = getAccountManagerWrapper();
		Account account = new Account(profile.getLogin(), "com.my.mail");
		AddAccountToAccountManager command = new AddAccountToAccountManager(accountManager, account, profile.getPassword());
		command.putUserData("order_number", String.valueOf(profile.getOrderNumber()))
				.putUserData("type", profile.getType().toString())
				.putUserData("transport_type", profile.getTransportType().toString());

		// On failure the profile's password is cleared and false is returned without touching any
		// sync settings.
		if (!command.addAccount()) {
			profile.clearPassword();
			return false;
		}

		// Only for a newly added account: marks it syncable and auto-syncing for the contacts
		// authority and for the mailbox content authority.
		ContentResolver.setIsSyncable(account, ContactsProvider.CONTACTS_AUTHORITY, 1);
		ContentResolver.setSyncAutomatically(account, ContactsProvider.CONTACTS_AUTHORITY, true);

		ContentResolver.setIsSyncable(account, "com.my.mailbox.content", 1);
		ContentResolver.setSyncAutomatically(account, "com.my.mailbox.content", true);
		return true;
	}

	@Override
	public boolean isAccountsInitialized() {
		return accountsSynced;
	}

	private boolean hasAccountType(final Account account) {
		// A null type value is what marks an account as needing initAccountType.
		return getAccountManagerWrapper().getUserData(account, "type") != null;
	}

	private void initAccountType(final Account account) {
		final AccountManagerWrapper accountManagerWrapper = getAccountManagerWrapper();
		accountManagerWrapper.setUserData(account, "type", Authenticator.Type.getDefaultType().name());
		accountManagerWrapper.setUserData(account, "key_unauthorized", "value_unauthorized");
	}

	private AccountManagerWrapper getAccountManagerWrapper() {
		return Authenticator.getAccountManagerWrapper(getContext().getApplicationContext());
	}
}
