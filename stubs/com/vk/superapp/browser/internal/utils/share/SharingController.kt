// Stand-in for part of VK's super-app browser SDK (not served): the sharing of a mini app's link or
// story through VK's own screens, which this build does not have; results that come back are
// dropped.
package com.vk.superapp.browser.internal.utils.share

import android.content.Intent

open class SharingController {

    open fun handleShareResult(resultCode: Int, data: Intent?, requestId: String?) = Unit

    open fun onDestroy() = Unit
}
