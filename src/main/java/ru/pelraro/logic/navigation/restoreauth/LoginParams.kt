/*
 * Plain login resume parameters. All the behaviour comes from the shared login base class,
 * including the "Login" name.
 */
package ru.pelraro.logic.navigation.restoreauth

import ru.pelraro.auth.Authenticator
import ru.pelraro.auth.EmailServiceResources

internal class LoginParams(login: String, emailResources: EmailServiceResources.MailServiceResources,
                           accountType: Authenticator.Type, hasActiveAccounts: Boolean)
    : BaseLoginReturnParams(login, emailResources, accountType, hasActiveAccounts)
