/*
 * Attachment decoration for the mails list, with the base class's spacing set to zero.
 */
package ru.pelraro.ui.fragments.mailbox.plates.mailslist.attaches

import android.content.Context
import ru.pelraro.ui.fragments.adapter.BaseAttachmentsDecorator

internal class AttachmentsOnMailsListDecorator(context: Context) : BaseAttachmentsDecorator(context) {

    override val spacing: Int
        get() = 0
}
