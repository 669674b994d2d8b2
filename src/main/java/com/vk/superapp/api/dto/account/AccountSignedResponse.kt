/*
 * Holds a signature string together with the data string it accompanies.
 */
package com.vk.superapp.api.dto.account

data class AccountSignedResponse(
    /**
     * Подпись
     */
    val sign: String,

    /**
     * Подписанные данные
     */
    val data: String
)
