package ru.pelraro.portal.kit.apphost

import ru.pelraro.portal.app.adapter.AppHost

/**
 * The screen that hosts the portal's apps.
 */
interface InternalAppHostHolder {
    val appHost: AppHost
}
