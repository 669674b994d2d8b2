/*
 * Builds one contact list from the app's local database and, when READ_CONTACTS is granted, from
 * the system address book, on the IPC executor. getContacts loads both sources and passes them to
 * mergeContacts. That method removes duplicates through a HashSet, using Contact's equals and
 * hashCode, sorts with ContactsComparator and reports the system contact count to analytics.
 * limitContacts then trims the sorted list. Params set the limit (zero or less means none),
 * priority or name ordering, and the includeSystem flag passed to the system loader.
 */
package ru.pelraro.data.cmd.account_manager;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.analytics.TimerEvaluator;
import ru.pelraro.data.contact.Contact;
import ru.pelraro.data.contact.ContactMapper;
import ru.pelraro.data.contact.ContactsProvider;
import ru.pelraro.logic.content.Permission;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.systemaddressbook.SystemAddressBookManager;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "GetContactsCmd")
public class GetContactsCmd extends Command<GetContactsCmd.Params, List<Contact>> {

    private static final Log log = Log.getLog(GetContactsCmd.class);

    private final Context context;

    public GetContactsCmd(Context context, Params params) {
        super(params);
        this.context = context;
    }

    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
        return selector.getExecutor("IPC");
    }

    @Override
    protected List<Contact> onExecute(ExecutorSelector selector) {
        return getContacts(selector);
    }

    protected List<Contact> getContacts(ExecutorSelector selector) {
        return limitContacts(mergeContacts(loadLocalContacts(), loadSystemContacts()));
    }

    private List<Contact> loadLocalContacts() {
        Dao<Contact, ?> contactsDao = ContactsProvider.getDao(context, Contact.class);
        List<Contact> localResult = new ArrayList<>();
        // With no DAO, local contacts are simply an empty list.
        if (contactsDao != null) {
            try {
                QueryBuilder<Contact, ?> builder = contactsDao.queryBuilder();
                long limit = getParams().getLimit();
                // The limit is applied in SQL here and again after merging, because system
                // contacts can push the total past it.
                if (limit > 0) {
                    builder.limit(limit);
                }
                if (getParams().isSortByPriority()) {
                    // A false ascending flag sorts by priority from highest to lowest.
                    builder.orderBy("priority", false);
                } else {
                    // Builds "`lastname` COLLATE NOCASE, `email` COLLATE NOCASE", which orders
                    // case-insensitively by last name and then by email.
                    builder.orderByRaw(String.format("`%1$s` COLLATE NOCASE, `%2$s` COLLATE NOCASE",
                            "lastname", "email"));
                }
                localResult = builder.query();
            } catch (SQLException e) {
                log.e("error retrieving contacts", e);
            }
        }
        return localResult;
    }

    private List<Contact> loadSystemContacts() {
        List<Contact> systemResult = new ArrayList<>();
        // Without the permission, the system address book is not read and only local contacts
        // remain.
        if (Permission.READ_CONTACTS.isGranted(context)) {
            // System contacts get no SQL limit, so all of them enter the merge.
            systemResult.addAll(ContactMapper.mapSystemToLocal(SystemAddressBookManager.loadContacts(context, true, getParams().isIncludeSystem())));
        }
        return systemResult;
    }

    private List<Contact> mergeContacts(List<Contact> localContacts, List<Contact> systemContacts) {
        Set<Contact> set = new HashSet<>();
        // Local contacts go in first. HashSet.add does not replace an equal element, so where a
        // local and a system contact are equal, the local instance is kept.
        set.addAll(localContacts);
        set.addAll(systemContacts);
        List<Contact> result = new ArrayList<>(set);
        // HashSet order is arbitrary, so the merged list must be sorted before limitContacts takes
        // its head.
        Collections.sort(result, new ContactsComparator(getParams().isSortByPriority()));
        set.clear();
        TimerEvaluator timerEvaluator = new TimerEvaluator("50");
        // Sent on every call, with the count of system contacts (zero when none were read), passed
        // through TimerEvaluator.
        MailAppDependencies.analytics(context).sendAddressBookSystemStateAnalytics(timerEvaluator.evaluate(Long.valueOf(systemContacts.size())));
        return result;
    }

    private List<Contact> limitContacts(List<Contact> result) {
        int limit = getParams().getLimit();
        // For example, a limit of 10 with 25 merged contacts keeps the first 10, and a limit of 0
        // keeps all. subList returns a view backed by the merged list.
        if (limit > 0 && result.size() > 0) {
            result = result.subList(0, Math.min(limit, result.size()));
        }
        return result;
    }

    private static class ContactsComparator implements Serializable, Comparator<Contact> {

        private static final long serialVersionUID = 1752426154794947812L;
        private final boolean mSortByPriority;

        public ContactsComparator(boolean sortByPriority) {
            mSortByPriority = sortByPriority;
        }

        @Override
        public int compare(Contact lhs, Contact rhs) {
            // With priority ordering, the higher priority sorts first: a left priority of 5
            // against 2 gives 2 - 5 = -3, so the left contact comes first.
            if (mSortByPriority && lhs.getPriority() != rhs.getPriority()) {
                return rhs.getPriority() - lhs.getPriority();
            }

            // The display name stands in for a missing last name. Each contact needs one of the
            // two to be non-null, because the chosen name is dereferenced below.
            String lhsName = lhs.getLastName() != null ? lhs.getLastName() : lhs.getDisplayName();
            String rhsName = rhs.getLastName() != null ? rhs.getLastName() : rhs.getDisplayName();

            int compareNamesResult = lhsName.compareToIgnoreCase(rhsName);
            if (compareNamesResult != 0) {
                return compareNamesResult;
            }

            // Email breaks a name tie only when both contacts have one. Otherwise they compare as
            // equal.
            if (lhs.getEmail() != null && rhs.getEmail() != null) {
                return lhs.getEmail().compareToIgnoreCase(rhs.getEmail());
            }

            return 0;
        }
    }

    public static class Params {
        private final int limit;
        private final boolean sortByPriority;
        private final boolean includeSystem;

        /**
         * Defaults: no limit, name ordering, and includeSystem set to false.
         */
        public Params() {
            this(0, false);
        }

        public Params(int limit, boolean sortByPriority) {
            this(limit, sortByPriority, false);
        }

        public Params(int limit, boolean sortByPriority, boolean includeSystem) {
            this.limit = limit;
            this.sortByPriority = sortByPriority;
            this.includeSystem = includeSystem;
        }

        public int getLimit() {
            return limit;
        }

        public boolean isIncludeSystem() {
            return includeSystem;
        }

        public boolean isSortByPriority() {
            return sortByPriority;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            Params params = (Params) o;

            // Compares all three fields, the same ones that hashCode combines.
            if (limit != params.limit) return false;
            if (sortByPriority != params.sortByPriority) return false;
            return includeSystem == params.includeSystem;

        }

        @Override
        public int hashCode() {
            int result = limit;
            result = 31 * result + (sortByPriority ? 1 : 0);
            result = 31 * result + (includeSystem ? 1 : 0);
            return result;
        }
    }
}
