// Stand-in for the VK Connect SDK's "this phone has a profile" screen (outside SDK, not served):
// VK sign-up is not offered here, so the screen keeps its arguments and shows nothing.
package com.vk.auth.existingprofile

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.vk.auth.api.models.ProfileInfo

open class ExistingProfileFragment : Fragment() {

    companion object {
        fun createArgs(phone: String, profileInfo: ProfileInfo, isNewUser: Boolean): Bundle =
            Bundle(3).apply {
                putString("phone", phone)
                putParcelable("profileInfo", profileInfo)
                putBoolean("isNewUser", isNewUser)
            }
    }
}
