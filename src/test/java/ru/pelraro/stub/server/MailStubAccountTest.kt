package ru.pelraro.stub.server

import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.pelraro.data.cmd.imap.CheckForceLogoutCmdGroup
import ru.pelraro.data.cmd.server.ChangePhoneCommand
import ru.pelraro.data.cmd.server.ChangePhoneConfirmCommand
import ru.pelraro.data.cmd.server.CheckPhoneCommand
import ru.pelraro.data.cmd.server.CheckPhoneConfirmCommand
import ru.pelraro.data.cmd.server.DeleteAccountCommand
import ru.pelraro.data.cmd.server.DeleteAccountConfirmCommand
import ru.pelraro.data.cmd.server.GetCloudInfoCommand
import ru.pelraro.data.cmd.server.GetUserVerifiedPhone
import ru.pelraro.data.cmd.server.QrAuthWebCommand
import ru.pelraro.data.cmd.server.QrGetInfoCommand
import ru.pelraro.data.cmd.server.RequestBetaStateCommand
import ru.pelraro.data.cmd.server.RequestAliasesCommand
import ru.pelraro.data.cmd.server.SignedStubServerTest
import ru.pelraro.data.cmd.server.TerminateSessionsCommand
import ru.pelraro.data.cmd.server.TokenResult
import ru.pelraro.data.entities.Alias
import ru.pelraro.data.entities.MailboxProfile
import ru.pelraro.logic.content.impl.BaseMailboxContext
import ru.pelraro.logic.betastate.BetaState
import ru.pelraro.logic.auth.GetAuthCodeByAccessTokenCommand
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.serverapi.MailCommandStatus
import ru.pelraro.serverapi.ServerCommandEmailParams
import ru.pelraro.stub.server.MailStubHost.run

/**
 * The account of the mail server stand-in as its requests read it: aliases (RequestAliasesCommand),
 * verified phone (GetUserVerifiedPhone), cloud space (GetCloudInfoCommand), the beta
 * (RequestBetaStateCommand), a code for another client (GetAuthCodeByAccessTokenCommand),
 * the end of the other sessions (TerminateSessionsCommand), which CheckForceLogoutCommand then tells,
 * the phone's check and change by codes (CheckPhoneCommand, ChangePhoneCommand and their confirms),
 * and a web page's sign-in by QR code (QrGetInfoCommand, QrAuthWebCommand).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class MailStubAccountTest : SignedStubServerTest() {

    private val login = "alice@pelraro.ru"
    /**
     * Email params for the signed-in login, with null as the second argument.
     */
    private val params = ServerCommandEmailParams(login, null)
    /**
     * Reads the base class's client at each use, so that the test can switch back to alice's
     * session after using another.
     */
    private val alice: OkHttpClient get() = client

    /**
     * A status other than OK makes the cast throw, so calling this also asserts that the command
     * succeeded.
     */
    private fun data(command: Command<*, *>): Any? = (run(command) as CommandStatus.OK<*>).data

    @Test
    fun theAccountDataAndAClientCodeAreTheSignedInAccounts() {
        // The list's element type is erased at run time, so the cast to List<Alias> is unchecked.
        @Suppress("UNCHECKED_CAST")
        assertEquals(listOf("alice.smirnova@pelraro.ru"), (data(RequestAliasesCommand(context, params)) as List<Alias>).map { it.alias })
        assertEquals("+79990001122", data(GetUserVerifiedPhone(context, params)))
        // 8589934592 bytes is 8 × 1024³, which is 8 GiB of cloud space.
        assertEquals(8589934592L, (data(GetCloudInfoCommand(context, params)) as GetCloudInfoCommand.Result).totalBytes)
        assertEquals(14210, (data(RequestBetaStateCommand(context)) as BetaState).buildNumber)
        // The Params pass a client name, the login and a flag; the expected result is the
        // ClientResult variant, which carries the code.
        val code = data(GetAuthCodeByAccessTokenCommand(context, GetAuthCodeByAccessTokenCommand.Params("portal", login, true)))
        assertTrue((code as GetAuthCodeByAccessTokenCommand.Result.ClientResult).code.isNotEmpty())
    }

    @Test
    fun theOtherSessionsEndAndAreToldToSignOut() {
        // A lambda, so that each check below runs a newly built command.
        val check = { CheckForceLogoutCmdGroup.CheckForceLogoutCommand(context, params) }
        // Before any session is ended, this session is not asked to sign out.
        assertEquals(false, data(check()))

        // A second signed client for the same login acts as a separate session, and it sends the
        // terminate request.
        MailStubHost.useClient(MailStubHost.signedClient(server, login, "Sunny-Lake-51"))
        assertTrue(run(TerminateSessionsCommand(context, TerminateSessionsCommand.Params(login, null))) is CommandStatus.OK<*>)
        // The session that ended the others is not told to sign out itself.
        assertEquals(false, data(check()))
        MailStubHost.useClient(alice)
        // Back on alice's earlier session, which the terminate ended, the check now answers true.
        assertEquals(true, data(check()))
    }

    @Test
    fun thePhoneIsCheckedAndChangedByCodes() {
        val mailbox = BaseMailboxContext(MailboxProfile(login))
        // The same DeleteAccountConfirmCommand.Params type carries the phone and code for both the
        // check-phone and change-phone confirms.
        val confirm = { phone: String, code: String -> DeleteAccountConfirmCommand.Params(mailbox, phone, code) }
        // The check starts by returning a token result whose access token is 1.
        assertEquals(1, (data(CheckPhoneCommand(context, DeleteAccountCommand.Params(mailbox))) as TokenResult).accessToken)
        // A wrong code is refused with a status other than OK.
        assertTrue(run(CheckPhoneConfirmCommand(context, confirm("+79990001122", "0000"))) !is CommandStatus.OK<*>)
        // In this data, the code that passes is the phone number's last four digits, as it also is
        // at the change confirm below; the token it returns authorises the change.
        val checked = (data(CheckPhoneConfirmCommand(context, confirm("+79990001122", "1122"))) as CheckPhoneConfirmCommand.Result).token

        // The result is not used, but data() still requires OK; the change is made with the token
        // from the passed check.
        data(ChangePhoneCommand(context, ChangePhoneCommand.Params(mailbox, "+79995556677", checked)))
        data(ChangePhoneConfirmCommand(context, confirm("+79995556677", "6677")))
        // The verified phone becomes the new number only after the change is confirmed.
        assertEquals("+79995556677", data(GetUserVerifiedPhone(context, params)))
    }

    @Test
    fun aWebPageIsSignedInByQrCode() {
        // A lambda, so that the same QR token can be queried once before the sign-in and once
        // after it.
        val info = { QrGetInfoCommand(context, QrGetInfoCommand.Params("qr-web-8a2e")) }
        // Before use, the token resolves to itself and the account it would sign in.
        assertEquals(QrGetInfoCommand.Result("qr-web-8a2e", login), data(info()))
        assertEquals(login, data(QrAuthWebCommand(context, QrAuthWebCommand.Params("qr-web-8a2e", login))))
        // Once the page is signed in, the token is gone and the query returns QR_TOKEN_NOT_FOUND.
        assertTrue(run(info()) is MailCommandStatus.QR_TOKEN_NOT_FOUND<*>)
    }
}
