/*
 * Hands an AuthResult Observable over to run, either for a login state or for a phone sign-up.
 */
package com.vk.auth.main

import com.vk.auth.api.models.AuthResult

import io.reactivex.Observable

interface VkAuthActionsDelegate {

    fun runAuth(state: VkAuthState, obs: Observable<AuthResult>)

    fun runSignUp(phone: String, signUpData: SignUpData, obs: Observable<AuthResult>)

}
