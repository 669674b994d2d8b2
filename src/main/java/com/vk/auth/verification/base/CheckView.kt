/*
 * Screen contract for code checks; SignUp marks sign-up screens without adding methods.
 */
package com.vk.auth.verification.base

import com.vk.auth.base.AuthView

interface CheckView : AuthView {

    interface SignUp : CheckView

    fun showByCodeState(state: CodeState)
    fun setCode(code: String)
    fun showCodeKeyboard()
    fun unlockContinueButton()
}
