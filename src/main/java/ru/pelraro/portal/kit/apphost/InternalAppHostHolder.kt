package ru.pelraro.portal.kit.apphost

import ru.pelraro.portal.app.adapter.AppHostHolder

/**
 * The screen that hosts the portal's apps: the holder its apps' fragments find their host through.
 */
interface InternalAppHostHolder : AppHostHolder
