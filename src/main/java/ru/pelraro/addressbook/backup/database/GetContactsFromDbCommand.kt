/*
 * A database command that takes no parameters and loads every stored SystemContactDbDto row.
 * request does not use the dao argument; it gets its own DAO from ContactsProvider and wraps the
 * full query result in a CommonResponse.
 */
package ru.pelraro.addressbook.backup.database

import android.content.Context
import com.j256.ormlite.dao.Dao
import ru.pelraro.data.cmd.database.AsyncDbHandler
import ru.pelraro.data.cmd.database.DatabaseCommandBase
import ru.pelraro.data.contact.ContactsProvider
import ru.pelraro.data.entities.SystemContactDbDto

class GetContactsFromDbCommand(context: Context) :
        DatabaseCommandBase<Void, SystemContactDbDto, Long>(context, SystemContactDbDto::class.java, null) {
    override fun request(dao: Dao<SystemContactDbDto, Long>): AsyncDbHandler.CommonResponse<SystemContactDbDto, Long> {
        val contactDao = ContactsProvider.getDao<SystemContactDbDto, Long>(getContext(), SystemContactDbDto::class.java)
        return AsyncDbHandler.CommonResponse(contactDao.queryForAll())
    }
}
