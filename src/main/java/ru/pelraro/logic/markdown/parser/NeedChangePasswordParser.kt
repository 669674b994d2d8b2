/*
 * Maps /security/need_pass_change to a boolean from the needChangePassword field of the parsed
 * security info, while BaseSecurityParser handles the account lookup and parsing.
 */
package ru.pelraro.logic.markdown.parser

import android.content.Context

import ru.pelraro.auth.AccountManagerWrapper
import ru.pelraro.data.cmd.server.UserSecurityCommand
import ru.pelraro.logic.markdown.variable.BooleanVariable
import ru.pelraro.logic.markdown.variable.Variable

internal class NeedChangePasswordParser(context: Context, accountManager: AccountManagerWrapper) : BaseSecurityParser(context, NEED_CHANGE_PASSWORD, accountManager) {

    override fun toVariable(security: UserSecurityCommand.UserSecurity): Variable {
        // This is reached only when security info was stored and parsed; otherwise the base class
        // returns "undefined".
        return BooleanVariable(security.needChangePassword)
    }

    companion object {

        private const val NEED_CHANGE_PASSWORD = "/security/need_pass_change"
    }
}
