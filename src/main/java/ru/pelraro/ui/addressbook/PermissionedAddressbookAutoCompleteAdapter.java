/*
 * Builds recipient suggestions on the filter's worker thread and publishes them to the list on the
 * UI thread. findSuggestions merges three sources in order: the sender's own address, app address
 * book rows found by a database LIKE query, and device contacts matched in memory. Results are
 * keyed by lowercased address, so the first source holding an address keeps it. Excluded addresses
 * are kept lowercased in a synchronized set, because filter passes read them on the worker thread.
 * Device contacts are loaded once and then reused by later passes.
 */
package ru.pelraro.ui.addressbook;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.data.contact.Contact;
import ru.pelraro.data.contact.ContactMapper;
import ru.pelraro.data.contact.ContactsProvider;
import ru.pelraro.logic.addressbook.ExcludableEmailAdapter;
import ru.pelraro.logic.content.Permission;
import ru.pelraro.systemaddressbook.SystemAddressBookManager;
import ru.pelraro.ui.fragments.ShowCounter;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.rfc822.Rfc822Token;

/**
 * Address suggestions of a recipient field: the contacts of the app's address book whose address or
 * name holds the typed text, together with the device's contacts once the contacts permission is
 * granted, and the sender's own address when the configuration offers it on the compose screen.
 * Addresses already chosen are left out.
 */
@LogConfig(logLevel = Level.D, logTag = "PermissionedAddressbookAutoCompleteAdapter")
public class PermissionedAddressbookAutoCompleteAdapter extends BaseAdapter implements ExcludableEmailAdapter {

	private static final Log log = Log.getLog(PermissionedAddressbookAutoCompleteAdapter.class);

	private final Context context;
	private final String login;
	private final boolean ownAddressOffered;
	private final Set<String> excludedEmails = Collections.synchronizedSet(new LinkedHashSet<String>());
	private List<Contact> suggestions = new ArrayList<>();
	private List<Contact> systemContacts;
	private final Filter filter = new SuggestionsFilter();

	PermissionedAddressbookAutoCompleteAdapter(Context context, String login, boolean ownAddressOffered) {
		// The application context is kept, so the adapter holds no reference to the activity.
		this.context = context.getApplicationContext();
		this.login = login;
		this.ownAddressOffered = ownAddressOffered;
	}

	/**
	 * The adapter of a recipient field; prefix is the text the field holds now, login the sender's
	 * address.
	 */
	public static ExcludableEmailAdapter create(Activity activity, ShowCounter showCounter, String prefix, String login) {
		Configuration.EmailToMyselfSuggestionsConfig config = ConfigurationRepository.from(activity).getConfiguration()
				.getEmailToMyselfSuggestionsConfig();
		// The own address is offered only when the config exists and both of its flags are on.
		boolean ownAddressOffered = config != null && config.isEnabled() && config.isShowOnCompose();
		PermissionedAddressbookAutoCompleteAdapter adapter =
				new PermissionedAddressbookAutoCompleteAdapter(activity, login, ownAddressOffered);
		// A field that already holds text gets suggestions at once instead of waiting for the next
		// keystroke.
		if (!TextUtils.isEmpty(prefix)) {
			adapter.getFilter().filter(prefix);
		}
		return adapter;
	}

	@Override
	public void exclude(String email) {
		if (email != null) {
			excludedEmails.add(email.toLowerCase(Locale.ROOT));
		}
	}

	@Override
	public Set<String> getExcludedEmails() {
		// Iterating a synchronized set needs its lock. The copy lets callers iterate without
		// holding it.
		synchronized (excludedEmails) {
			return new LinkedHashSet<>(excludedEmails);
		}
	}

	@Override
	public int getCount() {
		return suggestions.size();
	}

	@Override
	public Contact getItem(int position) {
		return suggestions.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Positions serve as ids, so an id names a different contact after each filter pass.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView != null ? convertView
				: LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_2, parent, false);
		Contact contact = getItem(position);
		((TextView) view.findViewById(android.R.id.text1)).setText(contact.getDisplayName());
		((TextView) view.findViewById(android.R.id.text2)).setText(contact.getEmail());
		return view;
	}

	@Override
	public Filter getFilter() {
		return filter;
	}

	private boolean isExcluded(String email) {
		// A null address counts as excluded, so contacts without one are never suggested.
		return email == null || excludedEmails.contains(email.toLowerCase(Locale.ROOT));
	}

	private static boolean matches(Contact contact, String query) {
		return contains(contact.getEmail(), query) || contains(contact.getDisplayName(), query);
	}

	private static boolean contains(String text, String query) {
		// Only the text is lowercased here, so the query must already be lowercase, as
		// performFiltering makes it.
		return text != null && text.toLowerCase(Locale.ROOT).contains(query);
	}

	private List<Contact> loadLocalContacts(String query) {
		Dao<Contact, ?> dao = ContactsProvider.getDao(context, Contact.class);
		if (dao == null) {
			return Collections.emptyList();
		}
		try {
			// The typed text is wrapped in % wildcards, so "ann" matches any value containing it.
			return queryContacts(dao, "%" + query + "%");
		} catch (SQLException e) {
			log.e("error retrieving contacts", e);
			return Collections.emptyList();
		}
	}

	/**
	 * The contacts whose address or name words match the pattern, highest priority first.
	 */
	private static <ID> List<Contact> queryContacts(Dao<Contact, ID> dao, String pattern) throws SQLException {
		QueryBuilder<Contact, ID> builder = dao.queryBuilder();
		Where<Contact, ID> where = builder.where();
		where.or(where.like(Contact.COL_NAME_EMAIL, new SelectArg(pattern)),
				where.like(Contact.COL_NAME_NAME_WORDS, new SelectArg(pattern)),
				where.like(Contact.COL_NAME_EMAIL_WORDS, new SelectArg(pattern)));
		// false means descending, so the highest priority comes first.
		builder.orderBy(Contact.COL_NAME_PRIORITY, false);
		return builder.query();
	}

	private List<Contact> getSystemContacts() {
		// The permission is checked on every pass, so device contacts join the suggestions once it
		// is granted.
		if (!Permission.READ_CONTACTS.isGranted(context)) {
			return Collections.emptyList();
		}
		if (systemContacts == null) {
			// Loaded at most once per adapter while the result is kept, on the filter's worker
			// thread.
			systemContacts = ContactMapper.mapSystemToLocal(SystemAddressBookManager.loadContacts(context, false, false));
		}
		return systemContacts;
	}

	private List<Contact> findSuggestions(String query) {
		// Keyed by address, so a contact held by both address books is suggested once.
		Map<String, Contact> found = new LinkedHashMap<>();
		if (ownAddressOffered && contains(login, query) && !isExcluded(login)) {
			Contact own = new Contact();
			own.setEmail(login);
			found.put(login.toLowerCase(Locale.ROOT), own);
		}
		// App contacts are added before device ones, so for a shared address the app book's
		// contact is kept.
		for (Contact contact : loadLocalContacts(query)) {
			addSuggestion(found, contact);
		}
		for (Contact contact : getSystemContacts()) {
			// The device list is not narrowed by the database query, so each contact is matched
			// here on address or display name.
			if (matches(contact, query)) {
				addSuggestion(found, contact);
			}
		}
		// Values keep insertion order: the own address, then app contacts by priority, then device
		// contacts.
		return new ArrayList<>(found.values());
	}

	private void addSuggestion(Map<String, Contact> found, Contact contact) {
		String email = contact.getEmail();
		// The exclusion check runs first, so a null address never reaches toLowerCase.
		if (!isExcluded(email) && !found.containsKey(email.toLowerCase(Locale.ROOT))) {
			found.put(email.toLowerCase(Locale.ROOT), contact);
		}
	}

	private class SuggestionsFilter extends Filter {

		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			FilterResults results = new FilterResults();
			// Empty text yields no suggestions. Otherwise the text is trimmed and lowercased, so "
			// Ann " becomes "ann".
			List<Contact> list = TextUtils.isEmpty(constraint) ? Collections.<Contact>emptyList()
					: findSuggestions(constraint.toString().trim().toLowerCase(Locale.ROOT));
			results.values = list;
			results.count = list.size();
			return results;
		}

		@Override
		@SuppressWarnings("unchecked")
		protected void publishResults(CharSequence constraint, FilterResults results) {
			// Runs on the UI thread and replaces the list that getCount and getView read.
			suggestions = results.values != null ? (List<Contact>) results.values : new ArrayList<Contact>();
			if (results.count > 0) {
				notifyDataSetChanged();
			} else {
				// An empty result invalidates the data, so the dropdown treats it as gone rather
				// than merely changed.
				notifyDataSetInvalidated();
			}
		}

		@Override
		public CharSequence convertResultToString(Object resultValue) {
			Contact contact = (Contact) resultValue;
			// The chosen contact goes into the field as an RFC 822 token built from its display
			// name and address.
			return new Rfc822Token(contact.getDisplayName(), contact.getEmail(), null).toString();
		}
	}
}
