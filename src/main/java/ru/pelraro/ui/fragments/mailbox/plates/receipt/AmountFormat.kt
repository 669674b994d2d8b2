package ru.pelraro.ui.fragments.mailbox.plates.receipt

/**
 * The amount as the receipt details show it: a zero fraction is dropped ("150.00" gives "150"), any
 * other value stays as it is.
 */
fun formatAmount(amount: String): String {
    val dotIndex = amount.indexOf('.')
    if (dotIndex >= 0 && amount.substring(dotIndex + 1).toIntOrNull() == 0) {
        return amount.substring(0, dotIndex)
    }
    return amount
}
