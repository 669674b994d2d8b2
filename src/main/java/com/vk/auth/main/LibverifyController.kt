/*
 * Declares the phone verification controls: start with a phone, submit or check an SMS code, ask
 * for a call or a resend, confirm, and register a listener.
 */
package com.vk.auth.main

interface LibverifyController {
    fun onStart(phoneWithCode: String)

    fun onEnterSmsCode(code: String)
    fun onRequestIvrCall()
    fun onResendSms()
    fun onConfirmed()
    fun isValidSmsCode(code: String): Boolean
    /**
     * Results of the other calls reach the caller only through this listener; DUMMY ignores it, so
     * it never reports anything.
     */
    fun setListener(listener: LibverifyListener)

    companion object {
        /** No-op controller that rejects every SMS code. */
        val DUMMY: LibverifyController = object : LibverifyController {
            override fun onStart(phoneWithCode: String) = Unit
            override fun onEnterSmsCode(code: String) = Unit
            override fun onRequestIvrCall() = Unit
            override fun onResendSms() = Unit
            override fun onConfirmed() = Unit
            override fun isValidSmsCode(code: String): Boolean = false
            override fun setListener(listener: LibverifyListener) = Unit
        }
    }
}
