package com.vk.auth.verification.sms

/**
 * A presenter of an SMS code screen: any SMS code screen attaches to it (the sign-up presenter
 * takes its own view form).
 */
interface SmsCheckPresenter {
    fun attachView(view: SmsCheckView)
}
