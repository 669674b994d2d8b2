// Stand-in for the VK phone-verification (libverify) helper (outside SDK, not served): the
// stand-in keeps no verification data, so there is nothing to clear.
package com.vk.auth.verification.libverify

import android.content.Context
import com.vk.auth.main.LibverifyControllerProvider

object VkLibverifyHelper {

    fun clearLibverifyData(appContext: Context, controllerProvider: LibverifyControllerProvider?) {
    }
}
