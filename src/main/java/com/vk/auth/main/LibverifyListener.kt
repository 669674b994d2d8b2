/*
 * Callbacks that report progress, phone and code errors, network failures, and the final status,
 * error and token.
 */
package com.vk.auth.main

interface LibverifyListener {
    fun onUnsupportedPhone()
    fun onNetworkError()
    fun onIncorrectPhone()
    fun onIncorrectSmsCode()
    fun onNotification(token: String)
    fun onCompleted(status: String, error: String, token: String)
    fun onCommonError(token: String)
    fun onProgress(isInProgress: Boolean)
}
