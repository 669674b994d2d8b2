/*
 * View contract for the login/password screen: a stored-credential confirmation dialog and the
 * keyboard.
 */
package com.vk.auth.init.loginpass

import com.vk.auth.base.LoginView

interface LoginPassView : LoginView {
    fun showUserConfirmCredentialDialog(onConfirm: () -> Unit)
    fun showLoginKeyboard()
}
