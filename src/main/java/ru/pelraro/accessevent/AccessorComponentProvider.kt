/*
 * Lets an object expose the ExtendedAccessorComponent that event handling works with.
 */
package ru.pelraro.accessevent

interface AccessorComponentProvider {
    val accessorComponent: ExtendedAccessorComponent
}
