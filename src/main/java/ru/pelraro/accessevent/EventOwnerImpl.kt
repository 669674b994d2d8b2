package ru.pelraro.accessevent

import ru.pelraro.logic.content.AccessibilityErrorDelegate

class EventOwnerImpl<T> : EventOwner<T> {

    /**
     * Both properties must be set before being read, or lateinit throws.
     */
    override lateinit var accessorComponent: ExtendedAccessorComponent

    override lateinit var errorDelegate: AccessibilityErrorDelegate
}
