// Stand-in for the VK Connect SDK's sign-up phone check through libverify (outside SDK, not
// served): VK sign-up is not offered here, so the screen keeps its arguments and shows nothing.
package com.vk.auth.verification.libverify.signup

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment

open class LibVerifySignUpCheckFragment : Fragment() {

    companion object {
        fun createArgs(context: Context, phone: String, validationSid: String): Bundle =
            Bundle(2).apply {
                putString("phone", phone)
                putString("validationSid", validationSid)
            }
    }
}
