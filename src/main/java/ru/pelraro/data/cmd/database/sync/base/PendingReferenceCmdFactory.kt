/*
 * Builds the insert and delete sync-reference commands, exposed to Java callers as static methods
 * through @JvmStatic.
 */
package ru.pelraro.data.cmd.database.sync.base

import android.content.Context
import kotlin.jvm.JvmStatic
import ru.pelraro.data.cache.Copyable
import ru.pelraro.data.cmd.database.DatabaseCommandBase
import ru.pelraro.data.entities.sync.PendingSyncAction

class PendingReferenceCmdFactory {

    companion object {

        /**
         * The entity class is taken from the instance's runtime class, so a subclass instance
         * yields a command for that subclass.
         */
        @JvmStatic
        fun <D: Copyable<D>> createInsertCommand(context: Context, copyable: D): DatabaseCommandBase<D, D, Int> =
                InsertSyncReferenceInfoCommand(context, copyable, copyable.javaClass)

        @JvmStatic
        fun <D> createDeleteCommand(context: Context, pendingSyncActions: Set<PendingSyncAction>, clazz: Class<D>, columnId: String)
                : DatabaseCommandBase<Set<PendingSyncAction>, D, Int> =
                DeleteSyncReferenceInfoCommand(context, pendingSyncActions, clazz, columnId)
    }
}
