/*
 * The test first loads letter 1004's attachment links, then downloads one file by id through the
 * signed command. After that it fetches a link's address with a plain OkHttpClient, which has no
 * sign-in. The last request shows that the unsigned path works only through the link's own
 * address, not through the signed download endpoint.
 */
package ru.pelraro.stub.server

import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.pelraro.data.cmd.server.AttachLinkLoadCommand
import ru.pelraro.data.cmd.server.DownloadFileInMemoryCmd
import ru.pelraro.data.cmd.server.SignedStubServerTest
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.stub.server.MailStubHost.run
import java.io.InputStream

/**
 * A letter's files from the mail server stand-in: their links (api/v1/attachlinks, read by
 * AttachLinkLoadCommand) and the files (api/v1/file/download, loaded by DownloadFileInMemoryCmd,
 * and unsigned by the link's address, as AttachesDownloadCmd loads it).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class MailStubAttachesTest : SignedStubServerTest() {

    private val login = "alice@pelraro.ru"

    @Test
    fun theLinksOfALetterLoadItsFiles() {
        // Only the letter id "1004" and the login are set; the other parameters are null.
        val status = run(AttachLinkLoadCommand(context, AttachLinkLoadCommand.Params(null, null, "1004", login, null)))
        val links = ((status as CommandStatus.OK<*>).data as AttachLinkLoadCommand.Result).links
        // The links come back in the letter's file order.
        assertEquals(listOf("report.csv", "notes.txt"), links.map { it.fullName })

        // The id pairs the letter id with a part number after the semicolon; this is part 2 of
        // letter 1004.
        val file = run(DownloadFileInMemoryCmd(context, DownloadFileInMemoryCmd.Params(login, null, "1004;2")))
        assertEquals("Figures are in thousands.", ((file as CommandStatus.OK<*>).data as InputStream).reader().readText())

        // A client with no sign-in gets the file from the link's address alone.
        val unsigned = OkHttpClient().newCall(Request.Builder().url(links[0].uri).build()).execute()
        assertEquals("quarter,income\nQ1,120\nQ2,135\n", unsigned.use { it.body()!!.string() })
        // The same letter's part 1, asked for at the download endpoint without a sign-in, gets
        // 404.
        assertTrue(OkHttpClient().newCall(Request.Builder().url("http://${server.host}/api/v1/file/download?id=1004;1").build())
            .execute().use { it.code() == 404 })
    }
}
