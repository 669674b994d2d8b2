// Stand-in for the VK Connect SDK's ask-password screen (outside SDK, not served): no screen is
// offered, so starting it answers "cancelled" on the bus at once.
package com.vk.auth.ui.askpassword

import android.content.Context

class VkAskPasswordActivity {

    companion object {
        @JvmStatic
        fun start(context: Context, extensionHash: String) {
            askPasswordBus.post(ValidationCancelled)
        }
    }
}
