/*
 * Declares one check: whether a given dual-mode service is accepted.
 */
package ru.pelraro.portal.dual

interface ServiceModeResolver {
    fun accepts(service: ServiceWithDualMode): Boolean
}
