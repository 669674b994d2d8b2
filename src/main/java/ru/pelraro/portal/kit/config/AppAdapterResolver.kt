/*
 * Supplies one AppAdapter for the kit to use.
 */
package ru.pelraro.portal.kit.config

import ru.pelraro.portal.app.adapter.AppAdapter

interface AppAdapterResolver {
    fun resolveAdapter(): AppAdapter
}
