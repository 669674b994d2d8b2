package ru.pelraro.stub.server

import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import okhttp3.OkHttpClient
import ru.pelraro.data.cmd.server.CreateFolder
import ru.pelraro.data.cmd.server.DeleteFolder
import ru.pelraro.data.cmd.server.MailItemsListRequest
import ru.pelraro.data.cmd.server.SignedStubServerTest
import ru.pelraro.data.cmd.server.UpdateFolder
import ru.pelraro.data.entities.MailboxProfile
import ru.pelraro.logic.cmd.FolderLoginCmd
import ru.pelraro.logic.content.FolderLogin
import ru.pelraro.logic.content.impl.BaseMailboxContext
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.network.NetworkCommandStatus
import ru.pelraro.stub.server.MailStubHost.run

/**
 * The folder changes of the mail server stand-in (api/v1/folders/create, /update, /delete), sent by
 * CreateFolder, UpdateFolder and DeleteFolder, seen in the folder list; a locked folder opened by
 * FolderLoginCmd's request (api/v1/folders/login).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class MailStubFoldersTest : SignedStubServerTest() {

    private val login = "alice@pelraro.ru"
    private val alice: OkHttpClient get() = client

    private fun folders(): Map<String, JSONObject> {
        val list = MailStubHost.get(server, alice, "api/v1/folders").getJSONArray("body")
        return (0 until list.length()).map { list.getJSONObject(it) }.associateBy { it.getString("name") }
    }

    @Test
    fun aFolderIsCreatedRenamedAndDeletedWithTheFoldersUnderIt() {
        assertTrue(run(CreateFolder(context, CreateFolder.Params("Trips", login, null))) is CommandStatus.OK<*>)
        assertFalse(run(CreateFolder(context, CreateFolder.Params("trips", login, null))) is CommandStatus.OK<*>)
        val trips = folders().getValue("Trips").getLong("id")

        assertTrue(run(UpdateFolder(context, UpdateFolder.Params(trips, "Holidays", login, null))) is CommandStatus.OK<*>)
        assertFalse(run(UpdateFolder(context, UpdateFolder.Params(0, "Mail", login, null))) is CommandStatus.OK<*>)
        assertEquals(trips, folders().getValue("Holidays").getLong("id"))

        assertTrue(run(DeleteFolder(context, DeleteFolder.Params(1, login, null))) is CommandStatus.OK<*>)
        val left = folders()
        assertFalse(left.containsKey("Work") || left.containsKey("Reports"))
        assertEquals(5, left.getValue("Trash").getInt("messages_total"))
    }

    @Test
    fun aLockedFolderOpensWithItsPassword() {
        val mailbox = BaseMailboxContext(MailboxProfile(login))
        val list = { MailItemsListRequest(context, MailItemsListRequest.Params(login, null, "3", null, null, null, "0", "20")) }
        val open = { password: String -> run(FolderLoginCmd.Request(context, FolderLoginCmd.Params(mailbox, FolderLogin(3, password)))) }
        assertFalse(run(list()) is CommandStatus.OK<*>)

        assertTrue(open("guess") is NetworkCommandStatus.FOLDER_ACCESS_DENIED<*>)
        assertTrue(open("Quiet-Pine-7") is CommandStatus.OK<*>)
        assertEquals(1, ((run(list()) as CommandStatus.OK<*>).data as List<*>).size)
    }
}
