/*
 * Deletes rows of one fixed sync class by id through a CompositeCleaner and returns its count;
 * SQLException propagates.
 */
package ru.pelraro.logic.content.sync

import java.sql.SQLException
import ru.pelraro.data.cmd.database.sync.base.CompositeCleaner

class DeleteActionsFactory(private val syncInfoClass: Class<*>) {
    @Throws(SQLException::class)
    fun deleteByIds(compositeDeleter: CompositeCleaner, ids: MutableList<Int>): Int {
        return compositeDeleter.deleteByIds(ids, syncInfoClass)
    }
}
