/*
 * Runs LoadPreviewCommandWithoutCookie on a RequestArbiter against the server that StubServerTest
 * provides. The first call uses an avatar address built by AvatarUrlCreatorImpl on the preference
 * host. The second call uses the same address with its path changed. The command writes the
 * fetched bytes into the output stream it is handed and returns a CommandStatus whose data carries
 * a Result with the max age.
 */
package ru.pelraro.imageloader.cmd

import com.my.mail.R
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.pelraro.arbiter.RequestArbiter
import ru.pelraro.data.cmd.server.StubServerTest
import ru.pelraro.imageloader.AvatarUrlCreatorImpl
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.network.PreferenceHostProvider
import java.io.ByteArrayOutputStream
import java.util.concurrent.Executors

/**
 * An avatar loaded by LoadPreviewCommand, on the arbiter, from the mail server stand-in.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class LoadPreviewCommandTest : StubServerTest() {

    /**
     * The arbiter takes its executors from this factory, each with a single thread.
     */
    private val arbiter = RequestArbiter { Executors.newSingleThreadExecutor() }

    /**
     * Blocks in getOrThrow until the command has ended, then casts its result so the caller can
     * tell OK from any other status.
     */
    private fun load(url: String, output: ByteArrayOutputStream): CommandStatus<*> =
        LoadPreviewCommandWithoutCookie(output, context, LoadPreviewCommand.Params(url, "alice@pelraro.ru", null), 0)
            .execute(arbiter).getOrThrow() as CommandStatus<*>

    @Test
    fun avatarIsStreamedToTheOutputAndAnErrorPageIsNot() {
        val host = PreferenceHostProvider(context, "new_mail_api", R.string.new_mail_api_defualt_scheme, R.string.new_mail_api_default_host)
        val url = AvatarUrlCreatorImpl.Builder(host).build().createUrl("alice@pelraro.ru", null, 90)
        val output = ByteArrayOutputStream()
        val status = load(url, output)

        assertTrue(status.toString(), status is CommandStatus.OK)
        val result = status.data as LoadPreviewCommand.Result
        // No Cache-Control from the server: two days.
        assertEquals(172800L, result.maxAge)
        val png = output.toByteArray()
        // The first four bytes written must be those of the PNG signature, so the image body
        // itself reached the stream.
        assertArrayEquals(byteArrayOf(0x89.toByte(), 'P'.code.toByte(), 'N'.code.toByte(), 'G'.code.toByte()), png.copyOf(4))

        val missing = ByteArrayOutputStream()
        // Changing /pic to /no-such-pic gets an error answer; the command must not end OK and none
        // of that answer's body may reach the output, so missing stays empty.
        val notFound = load(url.replace("/pic", "/no-such-pic"), missing)
        assertFalse(notFound is CommandStatus.OK)
        assertEquals(0, missing.size())
    }
}
