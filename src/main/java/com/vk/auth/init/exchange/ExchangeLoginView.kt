/*
 * View contract: shows the account list with a selected index and replaces a single entry; filling
 * login and password does nothing.
 */
package com.vk.auth.init.exchange

import com.vk.auth.base.LoginView

internal interface ExchangeLoginView : LoginView {
    override fun fillLoginAndPassword(login: String, password: String?) {
    }

    fun showUsers(users: List<UserItem>, position: Int)
    fun updateUser(user: UserItem)
}
