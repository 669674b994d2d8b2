/*
 * Contract for one kind of plate in the mails list. isApplicableTo decides whether the plate suits
 * an item, and createPlateInfo builds the plate under the parent view and may return null.
 * bindView fills a view, plateId identifies the plate, and Tag pairs a key with a value.
 */
package ru.pelraro.ui.fragments.mailbox.plates.mailslist

import android.view.View
import android.view.ViewGroup
import ru.pelraro.logic.content.MailThreadItem

interface MailsListPlate {

    interface Tag {
        val tagKey: String
        val tagValue: String
    }

    fun <T : MailThreadItem<*>> isApplicableTo(item: T): Boolean

    fun <T : MailThreadItem<*>> createPlateInfo(item: T, parent: ViewGroup,
                                                iconDelegate: MailsListPlatesDelegate.TransactionIconDelegate): MailsListPlatesDelegate.PlateInfo?

    fun bindView(view: View)

    val plateId: String
}
