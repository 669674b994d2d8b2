package ru.pelraro.accessevent

import ru.pelraro.logic.content.AccessibilityErrorDelegate

/**
 * What an access event is created for: the component that runs it and the delegate that shows its
 * errors.
 */
interface EventOwner<T> {
    val accessorComponent: ExtendedAccessorComponent
    val errorDelegate: AccessibilityErrorDelegate
}
