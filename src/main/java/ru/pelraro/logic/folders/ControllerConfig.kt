/*
 * Contract a message list controller relies on for one kind of container identified by ID: its
 * event, event receiver, reload behaviour, header info, click event name and decoration.
 */
package ru.pelraro.logic.folders

import android.content.Context

import java.io.Serializable

import ru.pelraro.logic.content.MailListItem
import ru.pelraro.logic.event.MailItemsEvent
import ru.pelraro.logic.event.MailItemsEventReceiver
import ru.pelraro.logic.header.HeaderInfo
import ru.pelraro.ui.fragments.ViewTypeFactoryCreator
import ru.pelraro.ui.fragments.mailbox.HeadersAccessorFragment
import ru.pelraro.ui.fragments.mailbox.MailsDecoration
import ru.pelraro.ui.fragments.mailbox.plates.PaymentPlatesPresenterFactory

interface ControllerConfig<ID : Serializable> {
    fun createViewTypeFactoryCreator(
            context: Context,
            fragment: HeadersAccessorFragment<*>,
            paymentPreseneterFactory: PaymentPlatesPresenterFactory
    ): ViewTypeFactoryCreator
    fun reload(controller: BaseMessagesController<MailListItem<*>, MutableList<MailListItem<*>>, ID>)
    fun createEvent(owner: HeadersAccessorFragment<*>): MailItemsEvent<MailListItem<*>, ID, *>
    fun createEventReceiver(controller: BaseMessagesController<MailListItem<*>, MutableList<MailListItem<*>>, ID>)
        : MailItemsEventReceiver<MutableList<MailListItem<*>>>
    fun getHeaderInfo(item: MailListItem<*>): HeaderInfo?
    fun getClickEventName(): String
    /**
     * An implementer must override at least one of these two; otherwise a call bounces between
     * them until the stack overflows.
     */
    fun createDecoration(): MailsDecoration = decoration
    /**
     * Configs give their decoration either here or through createDecoration; each reads the other.
     */
    val decoration: MailsDecoration
        get() = createDecoration()
}
