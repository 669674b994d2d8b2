/*
 * Exposes an AppHost; the getAppHost() extension just reads the appHost property.
 */
package ru.pelraro.portal.app.adapter

interface AppHostHolder {
    val appHost: AppHost
}

fun AppHostHolder.getAppHost(): AppHost = appHost
