/*
 * Config for the common mail list. Its event loads the list for the container id, and its receiver
 * is the ordinary headers receiver. Reloading only resubscribes the controller. Header info is
 * built for both single messages and thread representations.
 */
package ru.pelraro.logic.folders

import android.content.Context

import ru.pelraro.data.entities.MailMessage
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

class CommonListConfig(context: Context, containerId: Long, eventFactory: EventFactory)
    : BaseControllerConfig<Long>(context, containerId, eventFactory) {
    override fun createEvent(owner: HeadersAccessorFragment<*>): MailItemsEvent<MailListItem<*>, Long, *> =
            eventFactory.launchCommonMailListEvent(owner, container, true)

    override fun createEventReceiver(controller: BaseMessagesController<MailListItem<*>, MutableList<MailListItem<*>>, Long>)
            : MailItemsEventReceiver<MutableList<MailListItem<*>>> =
            OrdinaryHeadersEventReceiver(controller)

    override fun reload(controller: BaseMessagesController<MailListItem<*>, MutableList<MailListItem<*>>, Long>) {
        controller.resubscribe()
    }

    override fun getHeaderInfo(item: MailListItem<*>): HeaderInfo? {
        // Each branch calls the createHeaderInfo overload picked by the smart cast; any other item
        // type gets null and so no header info.
        if (item is MailMessage) {
            return HeaderInfoBuilder.createHeaderInfo(item)
        } else if (item is MailThreadRepresentation) {
            return HeaderInfoBuilder.createHeaderInfo(item)
        }
        return null
    }

    override fun createDecoration() = MailsDecoration.initMailsDecoration()
    /**
     * Fixed name reported for clicks on items of this list.
     */
    override fun getClickEventName() = "CommonMailClick"
}
