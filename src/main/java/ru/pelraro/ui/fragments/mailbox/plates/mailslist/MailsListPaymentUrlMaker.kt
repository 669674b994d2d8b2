/*
 * Builds the URL that the mails list opens for a payment. The Moneta skin is first rewritten by
 * MonetaPaymentUrlMaker with the MAILS_LIST_PLATE source, while other skins use the URL as given.
 * In both cases the query parameter "from" is then passed to UriUtils.replaceQueryParameter with
 * the value "list".
 */
package ru.pelraro.ui.fragments.mailbox.plates.mailslist

import android.net.Uri
import ru.pelraro.logic.content.PayFromLetterPlate
import ru.pelraro.ui.fragments.mailbox.plates.MonetaPaymentUrlMaker
import ru.pelraro.utils.UriUtils

internal object MailsListPaymentUrlMaker {

    private const val PAYMENT_OPEN_FROM_PARAM = "from"
    private const val FROM_MAILS_LIST = "list"

    fun buildPaymentUrl(url: String, skin: String): String {
        val originUri = if (skin == PayFromLetterPlate.MONETA.skin) {
            Uri.parse(MonetaPaymentUrlMaker
                    .buildPaymentUrl(url, MonetaPaymentUrlMaker.Source.MAILS_LIST_PLATE))
        } else {
            Uri.parse(url)
        }
        return UriUtils.replaceQueryParameter(originUri, PAYMENT_OPEN_FROM_PARAM, FROM_MAILS_LIST)
                .toString()
    }
}
