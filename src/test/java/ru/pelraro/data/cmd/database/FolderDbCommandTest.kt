/*
 * Fills the folder table through a TablesProvider under the mail authority before every test, with
 * two folders for account A and one for account B. It then runs the folder commands on the
 * immediate selector. The tests check that each command reads or changes only the rows of the
 * account it is given. storeFolders writes rows directly through the provider's ORMLite DAO.
 */
package ru.pelraro.data.cmd.database

import android.content.Context
import com.j256.ormlite.dao.Dao
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import ru.pelraro.data.cmd.database.folders.UpdateFolderSyncStatusDbCmd
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.data.dao.TablesProvider
import ru.pelraro.mailbox.cmd.ExecutorSelectors

/**
 * The folder commands on a real SQLite database under the mail authority: each account sees its
 * own folders only.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class FolderDbCommandTest {

    /** A provider under the mail authority whose database holds the folder table. */
    class FolderProvider : TablesProvider(MailBoxFolder::class.java)

    private val context: Context = RuntimeEnvironment.getApplication()

    @Before
    fun storeFolders() {
        val provider = Robolectric.setupContentProvider(FolderProvider::class.java, DatabaseCommandBase.AUTHORITY)
        /**
         * The DAO comes from the provider's own database helper, so it writes into the same
         * database the commands read.
         */
        val dao: Dao<MailBoxFolder, Int> = provider.dataBaseHelper.getDao(MailBoxFolder::class.java)
        /**
         * Folder id 0 exists for both A and B, so any lookup by id must also filter by account.
         */
        dao.create(folder(A, 0L, 1, "Inbox", 0))
        dao.create(folder(A, 7L, 0, "Private", 1))
        dao.create(folder(B, 0L, 0, "Inbox", 0))
    }

    /**
     * Index sets the listing order and accessType marks the folder with a password.
     */
    private fun folder(account: String, id: Long, index: Int, name: String, accessType: Int) = MailBoxFolder(name, id).apply {
        accountName = account
        this.index = index
        this.accessType = accessType
        // A non-null serverLastModified leaves each folder synced at the start, which the later
        // tests rely on.
        serverLastModified = 100
    }

    private fun run(command: DatabaseCommandBase<*, *, *>) =
            command.execute(ExecutorSelectors.immediateSelector()).getOrThrow()

    @Test
    fun foldersAreSelectedForTheirOwnAccountOnly() {
        // LoadFolders is expected to return 7 before 0, following the folders' index values 0 and
        // 1 rather than their ids.
        val folders = run(LoadFolders(context, A)).list.map { it as MailBoxFolder }
        // Only folder 7 has accessType 1, so it is the only one returned by
        // AllFoldersWithPasswordCommand.
        val restricted = run(AllFoldersWithPasswordCommand(context, A)).list.map { it as MailBoxFolder }
        // Id 0 matches both inboxes, and the account in AccountAndIdParams picks B's row.
        val inboxOfB = run(LoadFolder(context, AccountAndIdParams(0L, B))).item as MailBoxFolder

        assertEquals(listOf(7L, 0L), folders.map { it.id })
        assertTrue(folders.all { it.accountName == A })
        assertEquals(listOf(7L), restricted.map { it.id })
        assertEquals(B, inboxOfB.accountName)
    }

    @Test
    fun nullifyingLastModifiedMakesEveryFolderUnsynced() {
        assertTrue((run(LoadFolders(context, A)).list[0] as MailBoxFolder).isSynced)

        // NullifyFolderLastModifiedCommand changes all three rows regardless of account and
        // reports their count.
        assertEquals(3, run(NullifyFolderLastModifiedCommand(context)).count)

        // The rows of both accounts are checked, since the command is not limited to one of them.
        assertFalse((run(LoadFolders(context, A)).list + run(LoadFolders(context, B)).list).any { (it as MailBoxFolder).isSynced })
    }

    @Test
    fun syncStatusIsResetForTheNamedFoldersOfTheAccountOnly() {
        // The Params are the account, the folder ids and a flag. With the flag true, only A's
        // inbox is changed.
        val reset = run(UpdateFolderSyncStatusDbCmd(context, UpdateFolderSyncStatusDbCmd.Params(A, listOf(0L), true)))
        val foldersOfA = run(LoadFolders(context, A)).list.map { it as MailBoxFolder }.associateBy { it.id }

        // The count is 1: B's inbox, which has the same id, is left alone.
        assertEquals(1, reset.count)
        assertFalse(foldersOfA.getValue(0L).isSynced)
        assertTrue(foldersOfA.getValue(7L).isSynced)
        assertTrue((run(LoadFolders(context, B)).list[0] as MailBoxFolder).isSynced)
        // The same command for folder 7 with the flag false changes no row.
        assertEquals(0, run(UpdateFolderSyncStatusDbCmd(context, UpdateFolderSyncStatusDbCmd.Params(A, listOf(7L), false))).count)
    }

    private companion object {
        const val A = "a@example.org"
        const val B = "b@example.org"
    }
}
