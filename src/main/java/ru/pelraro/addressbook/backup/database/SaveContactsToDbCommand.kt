/*
 * Replaces the stored contact backup with the list given to the constructor. request gets a DAO
 * from ContactsProvider, empties the SystemContactDbDto table, inserts each row in list order and
 * returns the same list wrapped in a CommonResponse.
 */
package ru.pelraro.addressbook.backup.database

import android.content.Context
import com.j256.ormlite.dao.Dao
import com.j256.ormlite.table.TableUtils
import ru.pelraro.data.cmd.database.AsyncDbHandler
import ru.pelraro.data.cmd.database.DatabaseCommandBase
import ru.pelraro.data.contact.ContactsProvider
import ru.pelraro.data.entities.SystemContactDbDto

class SaveContactsToDbCommand(context: Context, contacts: List<SystemContactDbDto>) :
        DatabaseCommandBase<List<SystemContactDbDto>, SystemContactDbDto, Long>(context, SystemContactDbDto::class.java, contacts) {
    override fun request(dao: Dao<SystemContactDbDto, Long>): AsyncDbHandler.CommonResponse<SystemContactDbDto, Long> {
        val contactDao = ContactsProvider.getDao<SystemContactDbDto, Long>(getContext(), SystemContactDbDto::class.java)

        // The table is cleared first so that it holds only the rows passed to this command; an
        // empty list leaves the table empty.
        TableUtils.clearTable(contactDao.connectionSource, SystemContactDbDto::class.java)
        for (contact in getParams()) {
            contactDao.create(contact)
        }
        return AsyncDbHandler.CommonResponse(getParams())
    }
}
