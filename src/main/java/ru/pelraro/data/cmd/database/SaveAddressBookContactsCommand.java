/*
 * Replaces the stored contacts of one login with a given list inside a single database
 * transaction: rows whose account column equals the login are deleted, then each contact in the
 * list is inserted. The response carries only a count, the size of the given list.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.misc.TransactionManager;
import com.j256.ormlite.stmt.DeleteBuilder;

import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.Callable;

import ru.pelraro.data.contact.Contact;
import ru.pelraro.data.contact.ContactsProvider;

/**
 * Keeps the account's address book as the server gave it (AddressBookContactsRequest) in the
 * contacts base, in place of the account's stored contacts; the response's count is the number of
 * contacts kept.
 */
public class SaveAddressBookContactsCommand extends DatabaseCommandBase<SaveAddressBookContactsCommand.Params, Contact, Long> {

    public SaveAddressBookContactsCommand(Context context, Params params) {
        super(context, Contact.class, params);
    }

    @Override
    protected AsyncDbHandler.CommonResponse<Contact, Long> request(Dao<Contact, Long> ignored) throws SQLException {
        // The work runs against the contacts provider's DAO and its connection source, so both the
        // delete and the inserts happen in that database.
        final Dao<Contact, Long> dao = ContactsProvider.getDao(getContext(), Contact.class);
        final Params params = getParams();
        // Delete and inserts commit together; if any insert throws, the transaction is rolled back
        // and the login's earlier contacts stay in place.
        return TransactionManager.callInTransaction(dao.getConnectionSource(), new Callable<AsyncDbHandler.CommonResponse<Contact, Long>>() {
            @Override
            public AsyncDbHandler.CommonResponse<Contact, Long> call() throws Exception {
                DeleteBuilder<Contact, Long> delete = dao.deleteBuilder();
                delete.where().eq(Contact.COL_NAME_ACCOUNT, params.getLogin());
                delete.delete();
                for (Contact contact : params.getContacts()) {
                    dao.create(contact);
                }
                // An empty list still clears the login's contacts and yields a count of 0.
                return new AsyncDbHandler.CommonResponse<>(params.getContacts().size());
            }
        });
    }

    public static class Params {
        private final String login;
        private final List<Contact> contacts;

        public Params(String login, List<Contact> contacts) {
            this.login = login;
            this.contacts = contacts;
        }

        public String getLogin() {
            return login;
        }

        public List<Contact> getContacts() {
            return contacts;
        }
    }
}
