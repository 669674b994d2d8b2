/*
 * An email is callable only when it is not among current accounts and its domain is listed.
 */
package ru.pelraro.logic.calls

import ru.pelraro.auth.util.DomainUtils

object CallsAvailabilityChecker {

    @JvmStatic
    fun isCallableAccount(email: String, currentAccounts: Collection<String>, callableDomains: Collection<String>): Boolean {
        return !currentAccounts.contains(email) && callableDomains.contains(DomainUtils.getDomain(email))
    }
}
