/*
 * Single-method hook that prefetches one app by its id.
 */
package ru.pelraro.portal.kit.prefetch

fun interface AppPrefetchResolver {

    fun prefetchApp(appId: String)
}
