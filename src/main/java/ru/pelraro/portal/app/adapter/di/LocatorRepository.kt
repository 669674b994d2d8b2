/*
 * Returns the Locator associated with an app id.
 */
package ru.pelraro.portal.app.adapter.di

interface LocatorRepository {
    fun getLocator(appId: String): Locator
}
