/*
 * Holds a user's display name, optional avatar and exchange token, plus one shared placeholder
 * instance.
 */
package com.vk.auth.api.models

data class ExchangeLoginData(
    val name: String,
    val avatar: String?,
    val exchangeToken: String
) {

    companion object {
        val INVALID = ExchangeLoginData("", null, "")
    }

}
