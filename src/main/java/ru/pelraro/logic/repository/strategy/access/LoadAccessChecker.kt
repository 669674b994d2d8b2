/*
 * Contract for checking access before a load, either in general or for one container id, with
 * failures thrown as AccessibilityException.
 */
package ru.pelraro.logic.repository.strategy.access

import ru.pelraro.data.entities.MailboxProfile
import ru.pelraro.logic.content.AccessCallBackHolder
import ru.pelraro.logic.content.AccessibilityException

/**
 * ID is contravariant, so a checker accepting Any? can stand where a checker for Long is expected.
 */
interface LoadAccessChecker<in ID> {
    @Throws(AccessibilityException::class)
    fun checkAccess(accessHolder : AccessCallBackHolder, profile: MailboxProfile?)

    @Throws(AccessibilityException::class)
    fun checkAccessWithId(accessHolder : AccessCallBackHolder, profile: MailboxProfile?, id: ID)
}
