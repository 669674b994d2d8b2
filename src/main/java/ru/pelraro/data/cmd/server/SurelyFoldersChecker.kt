package ru.pelraro.data.cmd.server

import ru.pelraro.data.entities.MailBoxFolder

/**
 * Checks that a folder list holds the folders every account surely has: inbox, spam, sent,
 * drafts and trash.
 */
class SurelyFoldersChecker(private val folders: Collection<MailBoxFolder>) {

    private val surelyFolders = listOf(
            MailBoxFolder.FOLDER_ID_INBOX,
            MailBoxFolder.FOLDER_ID_SPAM,
            MailBoxFolder.FOLDER_ID_SENT,
            MailBoxFolder.FOLDER_ID_DRAFTS,
            MailBoxFolder.FOLDER_ID_TRASH)

    private val missing: List<Long> by lazy {
        val ids = folders.mapNotNull { it.id }.toSet()
        surelyFolders.filter { it !in ids }
    }

    fun isValid(): Boolean = missing.isEmpty()

    fun getErrorMessage(): String = "Folders list lacks the folders $missing"
}
