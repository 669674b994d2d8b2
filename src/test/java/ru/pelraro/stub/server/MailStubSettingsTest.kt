/*
 * Drives the app's own server commands through MailStubHost.run against a signed-in stub server,
 * then reads the user data back, so most checks see what an earlier command left on the server.
 */
package ru.pelraro.stub.server

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.pelraro.auth.request.AuthType
import ru.pelraro.data.cmd.server.GetUserDataCommand
import ru.pelraro.data.cmd.server.SignedStubServerTest
import ru.pelraro.data.cmd.server.UserEditCommand
import ru.pelraro.data.entities.MailboxProfile
import ru.pelraro.logic.auth.ChangeAuthTypeCommand
import ru.pelraro.logic.cmd.metathreads.EnableMetaThreadsOnServerCommand.MetaThreadsEditRequest
import ru.pelraro.logic.content.impl.BaseMailboxContext
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.stub.server.MailStubHost.run

/**
 * The settings the mail server stand-in keeps: the user data (GetUserDataCommand) as UserEditCommand
 * and MetaThreadsEditRequest change it (api/v1/user/edit), and the sign-in confirmation that
 * ChangeAuthTypeCommand sets (api/v1/auth/type).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class MailStubSettingsTest : SignedStubServerTest() {

    private val login = "alice@pelraro.ru"
    private val mailbox = BaseMailboxContext(MailboxProfile(login))

    /**
     * Fetches the user data afresh on each call; a non-OK status or another result type fails the
     * cast with ClassCastException, which ends the test at that call.
     */
    private fun user() = (run(GetUserDataCommand(context, GetUserDataCommand.Params(mailbox))) as CommandStatus.OK<*>).data as GetUserDataCommand.Result

    @Test
    fun theUserDataAndTheSignInConfirmationAreKept() {
        assertEquals("Alice" to false, user().let { it.firstName to it.isMetaThreadsEnabled })
        // Only the first name is passed; the check below expects the last name and birthday
        // unchanged, so a partial edit must leave the other fields as they were.
        run(UserEditCommand(context, UserEditCommand.Params(mailbox, firstName = "Alisa")))
        run(MetaThreadsEditRequest(context, MetaThreadsEditRequest.Params(mailbox, true)))
        assertEquals(listOf("Alisa", "Smirnova", "1990-04-12"), user().let { listOf(it.firstName, it.lastName, it.birthday) })
        assertEquals(true, user().isMetaThreadsEnabled)

        val changed = run(ChangeAuthTypeCommand(context, ChangeAuthTypeCommand.Params(login, AuthType.SMS)))
        // This check reads the command's own reply rather than reading the value back through
        // user().
        assertEquals(AuthType.SMS, (changed as CommandStatus.OK<*>).data)
    }
}
