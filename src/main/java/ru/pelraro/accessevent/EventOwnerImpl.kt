/*
 * Holds the accessor component and error delegate as late-initialized properties, so both must be
 * assigned before first read or Kotlin throws UninitializedPropertyAccessException.
 */
package ru.pelraro.accessevent

import ru.pelraro.logic.content.AccessibilityErrorDelegate
import ru.pelraro.logic.content.AccessibilityErrorDelegateProvider

class EventOwnerImpl<T> : EventOwner<T>, AccessibilityErrorDelegateProvider {

    override lateinit var accessorComponent: ExtendedAccessorComponent

    override lateinit var errorDelegate: AccessibilityErrorDelegate

    /**
     * Exposes the same errorDelegate property through the provider interface's getter.
     */
    override fun getAccessibilityErrorDelegate(): AccessibilityErrorDelegate = errorDelegate
}
