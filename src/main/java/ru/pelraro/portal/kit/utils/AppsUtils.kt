/*
 * Decides whether an app is offered for an account. There is none without account info, any app
 * for non-IMAP accounts, and only configured apps for IMAP.
 */
package ru.pelraro.portal.kit.utils

import ru.pelraro.portal.app.adapter.auth.account.info.HostAccountInfo
import ru.pelraro.portal.kit.PortalKit

object AppsUtils {
    fun isAppAvailable(hostAccountInfo: HostAccountInfo?, appId: String): Boolean {
        hostAccountInfo ?: return false
        return (!hostAccountInfo.isImap()) || PortalKit.configuration.appsAvailableForImap.contains(appId)
    }
}
