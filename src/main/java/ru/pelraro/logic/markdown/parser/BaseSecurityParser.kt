/*
 * Serves as the base for parsers whose value comes from the account's stored security info.
 * createVariable reads the "account_key_security_info" user data of the current account, parses it
 * into UserSecurity, and hands the result to the subclass's toVariable.
 */
package ru.pelraro.logic.markdown.parser

import android.content.Context

import java.util.regex.Matcher

import ru.pelraro.auth.AccountManagerWrapper
import ru.pelraro.data.cmd.server.UserSecurityCommand
import ru.pelraro.logic.markdown.variable.StringVariable
import ru.pelraro.logic.markdown.variable.Variable

abstract class BaseSecurityParser(context: Context, path: String, private val accountManager: AccountManagerWrapper) : RegexParserWithContext(path, context) {

    override fun createVariable(matcher: Matcher): Variable {
        val account = currentAccount
        if (account != null) {
            val securitySetting = accountManager.getUserData(account,
                "account_key_security_info")
            // Null or empty data, or data that parse turns into null, skips toVariable and falls
            // through to the "undefined" string.
            if (securitySetting.isNullOrEmpty().not()) {
                val userSecurity: UserSecurityCommand.UserSecurity? = UserSecurityCommand.UserSecurity.parse(securitySetting)
                if (userSecurity != null) {
                    return toVariable(userSecurity)
                }
            }
        }
        return StringVariable("undefined")
    }

    /**
     * Maps parsed security info to this parser's variable; it is called only with a non-null
     * UserSecurity.
     */
    abstract fun toVariable(security: UserSecurityCommand.UserSecurity): Variable
}
