// Stand-in for the VK Connect SDK's ask-password sheet (outside SDK, not served): no password
// entry is offered, so opening it answers "cancelled" on the bus.
package com.vk.auth.ui.askpassword

import android.os.Bundle
import androidx.fragment.app.Fragment

open class VkAskPasswordBottomSheetFragment : Fragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        askPasswordBus.post(ValidationCancelled)
    }

    companion object {
        fun createArgs(extendHash: String): Bundle = Bundle(1).apply { putString("extendHash", extendHash) }
    }
}
