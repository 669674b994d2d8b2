/*
 * Account list plus per-account string data, which AccountManagerPinStorage keeps identical across
 * accounts.
 */
package ru.pelraro.pin

import android.accounts.Account

interface PinAccountRepository {

    fun getAccounts(): List<Account>

    fun setAccountData(account: Account, key: String, value: String?)

    fun getAccountData(account: Account, key: String): String?
}
