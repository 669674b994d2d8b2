/*
 * Checks access before a load by building a fresh PendingAccessChecker on each call and running
 * its check. The checker resolves folder ids through the data manager, using the caller's holder
 * and profile. The id-based path first passes the checker and id to prepareChecker, so subclasses
 * can add checks before check runs. Any refusal surfaces as AccessibilityException thrown from
 * check.
 */
package ru.pelraro.logic.repository.strategy.access

import android.content.Context

import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.data.entities.MailboxProfile
import ru.pelraro.logic.content.AccessCallBackHolder
import ru.pelraro.logic.content.AccessibilityException
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.impl.PendingAccessChecker

open class BaseLoadAccessChecker<ID> @JvmOverloads constructor(
        private val context : Context,
        val dataManager: DataManager) : LoadAccessChecker<ID> {

    /**
     * The folder resolver captures this call's holder and profile, so a checker must not be reused
     * across calls with other profiles.
     */
    private fun createChecker(accessHolder: AccessCallBackHolder,
                              profile: MailboxProfile?): PendingAccessChecker {
        return PendingAccessChecker(context, dataManager.mailboxContext, dataManager, object :
                PendingAccessChecker.FolderResolver {
            override fun resolveFolder(folderId: Long): MailBoxFolder? {
                return dataManager.getFolder(accessHolder, folderId, profile)
            }
        })
    }

    @Throws(AccessibilityException::class)
    override fun checkAccess(accessHolder: AccessCallBackHolder,
                             profile: MailboxProfile?) {
        val checker = createChecker(accessHolder, profile)
        checker.check()
    }

    @Throws(AccessibilityException::class)
    override fun checkAccessWithId(accessHolder: AccessCallBackHolder,
                                   profile: MailboxProfile?, containerId: ID) {
        val checker = createChecker(accessHolder, profile)
        // Must come before check, because whatever prepareChecker adds is only evaluated by the
        // following check call.
        prepareChecker(checker, containerId)
        checker.check()
    }

    /**
     * Does nothing here, so the id-based check behaves like checkAccess unless a subclass
     * overrides this.
     */
    open fun prepareChecker(accessChecker: PendingAccessChecker,
                            id: ID) {

    }
}
