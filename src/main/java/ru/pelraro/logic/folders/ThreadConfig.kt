/*
 * Configures the controller for a list of thread representations identified by a Long id, which
 * the base config holds as its container. Its event asks the factory for a representation list,
 * the results go back through an ordinary headers receiver, and reload resubscribes without extra
 * UI work. Header info exists only for MailThreadRepresentation items, and clicks are reported as
 * ThreadClick.
 */
package ru.pelraro.logic.folders

import android.content.Context

import ru.pelraro.data.entities.MailThreadRepresentation
import ru.pelraro.logic.content.MailListItem
import ru.pelraro.logic.event.EventFactory
import ru.pelraro.logic.event.MailItemsEvent
import ru.pelraro.logic.event.MailItemsEventReceiver
import ru.pelraro.logic.header.HeaderInfo
import ru.pelraro.logic.header.HeaderInfoBuilder
import ru.pelraro.ui.fragments.mailbox.HeadersAccessorFragment
import ru.pelraro.ui.fragments.mailbox.MailsDecoration
import ru.pelraro.ui.fragments.mailbox.OrdinaryHeadersEventReceiver

class ThreadConfig(context: Context, id: Long, eventFactory: EventFactory)
    : BaseControllerConfig<Long>(context, id, eventFactory) {

    /**
     * Unlike the folder variant, launchRepresentationListEvent takes no boolean flag.
     */
    override fun createEvent(fragment: HeadersAccessorFragment<*>): MailItemsEvent<MailListItem<*>, Long, *> =
        eventFactory.launchRepresentationListEvent(fragment, getContainer()) as MailItemsEvent<MailListItem<*>, Long, *>

    override fun createEventReceiver(controller: BaseMessagesController<MailListItem<*>, MutableList<MailListItem<*>>, Long>): MailItemsEventReceiver<MutableList<MailListItem<*>>> =
        OrdinaryHeadersEventReceiver(controller)

    override fun reload(controller: BaseMessagesController<MailListItem<*>, MutableList<MailListItem<*>>, Long>) = controller.resubscribe()

    /**
     * Plain MailMessage items return null here.
     */
    override fun getHeaderInfo(mailListItem: MailListItem<*>): HeaderInfo? = when (mailListItem) {
        is MailThreadRepresentation -> HeaderInfoBuilder.fromThread(mailListItem)
        else -> null
    }

    override val decoration: MailsDecoration
        get() = MailsDecoration.initThreadsDecoration()

    override fun getClickEventName(): String {
        return "ThreadClick"
    }
}
