/*
 * Turns a user-security record into an integer variable holding its valid email count;
 * BaseSecurityParser gets the context, PATH and account manager and calls toVariable.
 */
package ru.pelraro.logic.markdown.parser

import android.content.Context
import ru.pelraro.auth.AccountManagerWrapper
import ru.pelraro.data.cmd.server.UserSecurityCommand
import ru.pelraro.logic.markdown.variable.IntegerVariable
import ru.pelraro.logic.markdown.variable.Variable

class ValidEmailsParser(context: Context, accountManager: AccountManagerWrapper) : BaseSecurityParser(context, PATH, accountManager) {
    override fun toVariable(security: UserSecurityCommand.UserSecurity): Variable {
        return IntegerVariable(security.validEmailsCount)
    }

    companion object {
        const val PATH = "/security/extra_emails"
    }
}
