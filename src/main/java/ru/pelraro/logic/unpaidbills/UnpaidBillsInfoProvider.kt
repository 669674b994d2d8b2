/*
 * Reads stored counts for a login from UnpaidBillsStorage and wraps them in UnpaidBillsInfo,
 * capping each at a limit from the payment center settings. No stored bills means no info at all,
 * even if fines exist. No stored fines gives a null fines entry.
 */
package ru.pelraro.logic.unpaidbills

import ru.pelraro.config.Configuration

class UnpaidBillsInfoProvider(
    private val storage: UnpaidBillsStorage,
    private val configuration: Configuration
) {

    fun getUnpaidInfo(login: String): UnpaidBillsInfo? {
        val fines = storage.getFinesCount(login)
        val bills = storage.getBillsCount(login)
        // -1 means nothing has been stored for this account
        if (bills != -1) {
            return UnpaidBillsInfo(
                fines = if (fines != -1) capFinesEntity(fines) else null,
                bills = capBillsEntity(bills)
            )
        } else {
            return null
        }
    }

    private fun capFinesEntity(count: Int): UnpaidBillsInfo.PaidEntity {
        val finesThreshold = configuration.paymentCenterSettings.maxFinesCount
        // Only counts above the limit are capped. For example, 120 with a limit of 99 gives count
        // 99 and text "99+", while exactly 99 stays "99".
        return if (count > finesThreshold) {
            cappedEntity(finesThreshold)
        } else {
            exactEntity(count)
        }
    }

    private fun capBillsEntity(count: Int): UnpaidBillsInfo.PaidEntity {
        val billsThreshold = configuration.paymentCenterSettings.maxBillsCount
        return if (count > billsThreshold) {
            cappedEntity(billsThreshold)
        } else {
            exactEntity(count)
        }
    }

    private fun cappedEntity(count: Int) = UnpaidBillsInfo.PaidEntity(count, "$count+")

    private fun exactEntity(count: Int) = UnpaidBillsInfo.PaidEntity(count, count.toString())
}
