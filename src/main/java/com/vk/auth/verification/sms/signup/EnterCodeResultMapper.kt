/*
 * A reactive mapping step that pairs a phone confirmation response with an SMS verification result
 * holding the entered code, so later steps receive both.
 */
package com.vk.auth.verification.sms.signup

import com.vk.auth.api.models.ConfirmPhoneResponse
import com.vk.auth.main.SignUpModel

import io.reactivex.functions.Function

internal class EnterCodeResultMapper(private val code: String) : Function<ConfirmPhoneResponse, Pair<ConfirmPhoneResponse, SignUpModel.SmsVerificationResult>> {

    override fun apply(response: ConfirmPhoneResponse): Pair<ConfirmPhoneResponse, SignUpModel.SmsVerificationResult> {
        return Pair(response, SignUpModel.SmsVerificationResult(code))
    }
}
