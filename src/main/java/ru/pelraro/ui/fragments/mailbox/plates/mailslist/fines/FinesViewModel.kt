/*
 * Holds what a fines plate shows: two text lines, the payment status, the amount and whether a map
 * is shown.
 */
package ru.pelraro.ui.fragments.mailbox.plates.mailslist.fines

import ru.pelraro.logic.content.MailPaymentsMeta

data class FinesViewModel(
    val primaryLineText: String,
    val secondaryLine: SecondaryLine,
    val paymentStatus: MailPaymentsMeta.Status,
    val amount: String,
    val isMapPresented: Boolean
) {

    /**
     * `secondPart` is null when the second line has a single part.
     */
    data class SecondaryLine(
        val firstPart: Text,
        val secondPart: Text? = null
    )

    data class Text(
        val text: String = "",
        val isCarNumber: Boolean = false
    )
}
