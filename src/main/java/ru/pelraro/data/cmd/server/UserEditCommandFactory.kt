/*
 * Builds UserEditCommand objects for one context and one mailbox context. Each command carries the
 * fields of a single kind of edit: both names together, or one of the privacy agreement, personal
 * data processing and newsletters flags. The commands are only created here and are not run.
 */
package ru.pelraro.data.cmd.server

import android.content.Context
import ru.pelraro.logic.content.MailboxContext

/**
 * Builds the user data changes of an account.
 */
class UserEditCommandFactory(private val context: Context, private val mailboxContext: MailboxContext) {

    fun create(firstName: String?, lastName: String?) =
            UserEditCommand(context, UserEditCommand.Params(mailboxContext, firstName = firstName, lastName = lastName))

    fun createPrivacyAgreementCommand(accept: Boolean) =
            UserEditCommand(context, UserEditCommand.Params(mailboxContext, privacyAgreement = accept))

    fun createPersonalDataProcessingCommand(agree: Boolean) =
            UserEditCommand(context, UserEditCommand.Params(mailboxContext, personalDataProcessing = agree))

    fun createAgreeNewslettersCommand(agree: Boolean) =
            UserEditCommand(context, UserEditCommand.Params(mailboxContext, newsletters = agree))
}
