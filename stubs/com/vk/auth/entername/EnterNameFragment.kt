// Stand-in for the VK Connect SDK's sign-up name screen (outside SDK, not served): VK sign-up is
// not offered here, so the screen keeps its arguments and shows nothing.
package com.vk.auth.entername

import android.os.Bundle
import androidx.fragment.app.Fragment

open class EnterNameFragment : Fragment() {

    companion object {
        fun createArgs(isPickName: Boolean, noPasswordOnSignup: Boolean, passwordRequired: Boolean): Bundle =
            Bundle(3).apply {
                putBoolean("isPickName", isPickName)
                putBoolean("noPasswordOnSignup", noPasswordOnSignup)
                putBoolean("passwordRequired", passwordRequired)
            }
    }
}
