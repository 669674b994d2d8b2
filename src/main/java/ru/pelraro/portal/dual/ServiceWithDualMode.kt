/*
 * Declares the single property that every dual-mode service exposes, its portalServiceId string.
 */
package ru.pelraro.portal.dual

interface ServiceWithDualMode {
    
    val portalServiceId: String
    
}
