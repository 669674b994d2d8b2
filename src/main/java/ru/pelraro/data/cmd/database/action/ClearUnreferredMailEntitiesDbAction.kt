/*
 * Deletes one account's rows that nothing refers to any more and returns the total deleted.
 * clearUnreferred runs five steps in a fixed order. It removes thread representations whose thread
 * has no folder reference, then messages that are neither referenced directly nor in a
 * folder-referenced thread, then threads no representation points to. It optionally removes
 * message contents with no message, and finally meta-threads whose folder is not referenced. The
 * order matters: representations go first so that deleteOrphanThreads sees their threads as
 * unreferenced, and contents are checked after messages are deleted. Each step builds ORMLite
 * subqueries and issues one delete.
 */
package ru.pelraro.data.cmd.database.action

import ru.pelraro.data.cmd.database.DatabaseDaoProvider
import ru.pelraro.logic.content.MailEntityContainerType
import ru.pelraro.logic.content.MailEntityType

class ClearUnreferredMailEntitiesDbAction(dao: DatabaseDaoProvider) : DatabaseAction(dao) {
    fun clearUnreferred(account: String, clearMessageContents: Boolean): Int {
        // Kotlin evaluates the operands left to right, so the steps run as written; for example, 2
        // representations, 5 messages, 1 thread and 0 meta-threads with clearMessageContents false
        // return 8.
        return deleteUnreferredThreadRepresentations(account) +
                deleteOrphanMessages(account) +
                deleteOrphanThreads(account) +
                (if (clearMessageContents) deleteOrphanMessageContents(account) else 0) +
                deleteOrphanMetaThreads(account)
    }

    private fun deleteUnreferredThreadRepresentations(account: String): Int {
        // A correlated subquery over thread references held by folders, tied through the raw
        // clause to the thread row that the outer query joins by its table name.
        val ref = getReferencesDao().queryBuilder().apply {
            where()
                .eq("account", account)
                .and()
                .eq("container_type", MailEntityContainerType.FOLDER)
                .and()
                .eq("entity_type", MailEntityType.THREAD)
                .and()
                // correlated with the thread row joined in the outer query
                .raw("entity_id = `mail_thread`._id")
        }
        val threads = getThreadsDao().queryBuilder().apply {
            where()
                .eq("account", account)
        }
        // Joins representations to this account's threads and keeps those for which no folder
        // reference exists.
        val threadRepresentations = getThreadRepresentationsDao().queryBuilder().apply {
            selectColumns("_id")
                .join(threads)
                .where()
                .not().exists(ref)
        }

        return getThreadRepresentationsDao().deleteBuilder()
            .apply { where().`in`("_id", threadRepresentations) }
            .delete()
    }

    private fun deleteOrphanMessages(account: String): Int {
        // Messages referenced from any container type.
        val messages = getReferencesDao().queryBuilder().apply {
            selectColumns("entity_id")
            where()
                .eq("account", account)
                .and()
                .eq("entity_type", MailEntityType.MESSAGE)
        }

        // Threads referenced from folders.
        val threads = getReferencesDao().queryBuilder().apply {
            selectColumns("entity_id")
            where()
                .eq("account", account)
                .and()
                .eq("container_type", MailEntityContainerType.FOLDER)
                .and()
                .eq("entity_type", MailEntityType.THREAD)
        }

        // A message survives when either it or its thread is referenced; under SQL NOT IN rules, a
        // NULL mail_thread_id does not match, so such a message is kept.
        return getMessagesDao().deleteBuilder()
            .apply {
                where()
                    .eq("account", account)
                    .and()
                    .notIn("_id", messages)
                    .and()
                    .notIn("mail_thread_id", threads)
            }
            .delete()
    }

    private fun deleteOrphanThreads(account: String): Int {
        // Not limited to the account, so a representation from any account keeps a thread alive;
        // the thread's id column is compared with the representation's mail_thread.
        val refs = getThreadRepresentationsDao().queryBuilder().selectColumns("mail_thread")
        return getThreadsDao().deleteBuilder()
            .apply {
                where()
                    .eq("account", account)
                    .and()
                    .notIn("id", refs)
            }
            .delete()
    }

    private fun deleteOrphanMessageContents(account: String): Int {
        // Runs after deleteOrphanMessages, so contents of messages deleted there are removed here
        // too.
        val messages = getMessagesDao().queryBuilder().apply {
            selectColumns("_id")
                .where()
                .eq("account", account)
        }
        return getMessageContentsDao().deleteBuilder()
            .apply {
                where()
                    .eq("account", account)
                    .and()
                    .notIn("_id", messages)
            }.delete()
    }

    private fun deleteOrphanMetaThreads(account: String): Int {
        val folders = getReferencesDao().queryBuilder().apply {
            // Casting entity_id makes the comparison with folder_id numeric.
            selectRaw(toBigIntCast("entity_id"))
            where()
                .eq("account", account)
                .and()
                .eq("container_type", MailEntityContainerType.FOLDER)
                .and()
                .eq("entity_type", MailEntityType.META_THREAD)
        }

        return getMetaThreadsDao().deleteBuilder()
            .apply {
                where()
                    .eq("account", account)
                    .and()
                    .not().`in`("folder_id", folders)
            }
            .delete()
    }

    companion object {
        /**
         * Inserts the field name verbatim, so "entity_id" becomes cast(entity_id as BIGINT).
         */
        private fun toBigIntCast(field: String) = "cast($field as BIGINT)"
    }
}
