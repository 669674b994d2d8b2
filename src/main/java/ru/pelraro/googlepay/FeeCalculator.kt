/*
 * Works out a percentage fee with a minimum floor from decimal strings and returns both the fee
 * and the total as strings with two decimal places. BigDecimal keeps the arithmetic exact until
 * the final rounding.
 */
package ru.pelraro.googlepay

import java.math.BigDecimal

object FeeCalculator {
    @JvmStatic
    @Throws(NumberFormatException::class)
    fun calculate(amount: String, feePercentage: String, minFeeAmount: String): Result {
        val amountDecimal = amount.toBigDecimal()
        // Example: amount "10", fee "2.5", minimum "0.3" gives 25.0/100 = 0.25, then max(0.3) =
        // 0.3, so the result is fee "0.30" and total "10.30".
        val feeAmount = (amountDecimal * feePercentage.toBigDecimal()).divide("100".toBigDecimal())
            .max(minFeeAmount.toBigDecimal())
        // The total is summed from the unrounded fee and is rounded on its own afterwards.
        val totalPrice = amountDecimal + feeAmount

        return Result(
            round2(feeAmount).toPlainString(),
            round2(totalPrice).toPlainString()
        )
    }

    private fun round2(decimal: BigDecimal): BigDecimal {
        // ROUND_UP rounds away from zero, so 0.251 becomes 0.26.
        return decimal.setScale(2, BigDecimal.ROUND_UP)
    }

    class Result(val feeAmount: String, val totalPrice: String)
}
