/*
 * Declares no members; PortalAppIdProviderImpl implements it and adds its own.
 */
package ru.pelraro.portal

interface PortalAppIdProvider
