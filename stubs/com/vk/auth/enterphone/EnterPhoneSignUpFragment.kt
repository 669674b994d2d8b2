// Stand-in for the VK Connect SDK's sign-up phone screen (outside SDK, not served): VK sign-up is
// not offered here, so the screen keeps its arguments and shows nothing.
package com.vk.auth.enterphone

import android.os.Bundle
import androidx.fragment.app.Fragment

open class EnterPhoneSignUpFragment : Fragment() {

    companion object {
        fun createArgs(errorText: String?): Bundle = Bundle(1).apply { putString("errorText", errorText) }
    }
}
