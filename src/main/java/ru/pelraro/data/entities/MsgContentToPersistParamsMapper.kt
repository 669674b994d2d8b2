/*
 * Copies the HTML and plain bodies, recipients, date, both sender forms and the subject of a
 * MessageContentEntity onto the linked fields of the given SendMessagePersistParamsImpl. The
 * params are changed in place and nothing is returned.
 */
package ru.pelraro.data.entities

import ru.pelraro.ui.fragments.mailbox.newmail.MessageContentEntity

object MsgContentToPersistParamsMapper {
    fun fillLinkedMessageInfo(entity: MessageContentEntity, params: SendMessagePersistParamsImpl) {
        params.run {
            linkedHtmlBody = entity.bodyHTML
            linkedHtmlBodyPlain = entity.bodyPlain
            linkedCc = entity.cc
            linkedBcc = entity.bcc
            linkedDate = entity.fullDate
            linkedFromFull = entity.fromFull
            linkedFrom = entity.from
            linkedSubject = entity.subject
            linkedTo = entity.to
            //TODO implemet attach metadata
            linkedAttachMetadata = ""
        }
    }

}
