/*
 * Configures a mail list controller for a single folder, whose Long id the base config holds as
 * its container. The event built here loads that folder's message list,
 * OrdinaryHeadersEventReceiver passes the results back into the controller, and reload only
 * resubscribes. Only MailMessage items get header info, and clicks are reported as MailClick.
 */
package ru.pelraro.logic.folders

import android.content.Context

import ru.pelraro.data.entities.MailMessage
import ru.pelraro.logic.content.MailListItem
import ru.pelraro.logic.event.EventFactory
import ru.pelraro.logic.event.MailItemsEvent
import ru.pelraro.logic.event.MailItemsEventReceiver
import ru.pelraro.logic.header.HeaderInfo
import ru.pelraro.logic.header.HeaderInfoBuilder
import ru.pelraro.ui.fragments.mailbox.HeadersAccessorFragment
import ru.pelraro.ui.fragments.mailbox.MailsDecoration
import ru.pelraro.ui.fragments.mailbox.OrdinaryHeadersEventReceiver

class MessageConfig(context: Context, folderId: Long, eventFactory: EventFactory)
    : BaseControllerConfig<Long>(context, folderId, eventFactory) {

    override fun createEvent(fragment: HeadersAccessorFragment<*>): MailItemsEvent<MailListItem<*>, Long, *> =
        eventFactory.launchMessageListEvent(fragment, getContainer(), true) as MailItemsEvent<MailListItem<*>, Long, *>

    override fun createEventReceiver(controller: BaseMessagesController<MailListItem<*>, MutableList<MailListItem<*>>, Long>): MailItemsEventReceiver<MutableList<MailListItem<*>>> =
        OrdinaryHeadersEventReceiver(controller)

    override fun reload(controller: BaseMessagesController<MailListItem<*>, MutableList<MailListItem<*>>, Long>) = controller.resubscribe()

    /**
     * Any other MailListItem kind yields null, so no header is built for it.
     */
    override fun getHeaderInfo(mailListItem: MailListItem<*>): HeaderInfo? = when (mailListItem) {
        is MailMessage -> HeaderInfoBuilder.fromMessage(mailListItem)
        else -> null
    }

    /**
     * A getter rather than a stored value, so initMailsDecoration runs on every read of the
     * property.
     */
    override val decoration: MailsDecoration
        get() = MailsDecoration.initMailsDecoration()

    override fun getClickEventName(): String {
        return "MailClick"
    }
}
