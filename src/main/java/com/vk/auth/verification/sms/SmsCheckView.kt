package com.vk.auth.verification.sms

import com.vk.auth.verification.base.CheckView

/**
 * The screen of a code sent by SMS; SignUp is the sign-up form of it.
 */
interface SmsCheckView : CheckView {

    interface SignUp : SmsCheckView, CheckView.SignUp
}
