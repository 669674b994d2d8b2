/*
 * Persists unpaid fine and bill counts per account in default shared preferences, under keys made
 * by prefixing the account string. The getters return -1 when nothing is stored, which
 * UnpaidBillsInfoProvider reads as unknown.
 */
package ru.pelraro.logic.unpaidbills

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager

class UnpaidBillsStorage(context: Context) {

    private val preferences = PreferenceManager.getDefaultSharedPreferences(context)

    fun setUnpaidCounts(account: String, fines: Int?, bills: Int) {
        // Both changes go through one editor and are committed together by apply, which writes to
        // disk asynchronously.
        preferences.edit().run {
            if (fines != null) {
                putInt(finesKey(account), fines)
            } else {
                // Removing the key, rather than storing a value, makes getFinesCount return -1
                // again, so the fines become unknown.
                remove(finesKey(account))
            }
            putInt(billsKey(account), bills)
        }.apply()
    }

    fun getFinesCount(account: String) = preferences.getInt(finesKey(account), -1)

    fun getBillsCount(account: String) = preferences.getInt(billsKey(account), -1)

    private fun finesKey(account: String) = FINES_KEY_PREFIX + account

    private fun billsKey(account: String) = BILLS_KEY_PREFIX + account

    companion object {

        private const val FINES_KEY_PREFIX = "unpaid_fines_count_"

        private const val BILLS_KEY_PREFIX = "unpaid_bills_count_"
    }
}
