/*
 * Base configuration for search-driven mail lists whose container is a MailboxSearch rather than a
 * folder id. The event runs the search against that container, SearchHeadersEventReceiver hands
 * the results to the controller, and reload only sends a new request when there is search text.
 * Items render through a search-specific view type factory creator, and header info for messages
 * carries the search. SearchConfig subclasses it to change header info and decoration.
 */
package ru.pelraro.logic.folders

import android.content.Context
import android.text.TextUtils

import ru.pelraro.data.entities.MailMessage
import ru.pelraro.data.entities.MailboxSearch
import ru.pelraro.logic.content.MailListItem
import ru.pelraro.logic.event.EventFactory
import ru.pelraro.logic.event.MailItemsEvent
import ru.pelraro.logic.event.MailItemsEventReceiver
import ru.pelraro.logic.header.HeaderInfo
import ru.pelraro.logic.header.HeaderInfoBuilder
import ru.pelraro.ui.fragments.SearchViewTypeFactoryCreator
import ru.pelraro.ui.fragments.ViewTypeFactoryCreator
import ru.pelraro.ui.fragments.mailbox.HeadersAccessorFragment
import ru.pelraro.ui.fragments.mailbox.MailsDecoration
import ru.pelraro.ui.fragments.mailbox.SearchHeadersEventReceiver
import ru.pelraro.ui.fragments.mailbox.plates.PaymentPlatesPresenterFactory

open class VirtualConfig(context: Context, container: MailboxSearch, eventFactory: EventFactory)
    : BaseControllerConfig<MailboxSearch>(context, container, eventFactory) {

    override fun createEvent(fragment: HeadersAccessorFragment<*>): MailItemsEvent<MailListItem<*>, MailboxSearch, *> =
        eventFactory.launchSearchMessagesEvent(fragment, getContainer(), true) as MailItemsEvent<MailListItem<*>, MailboxSearch, *>

    override fun createEventReceiver(controller: BaseMessagesController<MailListItem<*>, MutableList<MailListItem<*>>, MailboxSearch>): MailItemsEventReceiver<MutableList<MailListItem<*>>> =
        SearchHeadersEventReceiver(controller)

    /**
     * TextUtils.isEmpty is true for both null and "", so with no query the progress indicator is
     * hidden and no resubscribe happens. With text such as "invoice", the refresh indicator is
     * shown first and then the search is run again.
     */
    override fun reload(controller: BaseMessagesController<MailListItem<*>, MutableList<MailListItem<*>>, MailboxSearch>) {
        if (!TextUtils.isEmpty(getContainer().searchText)) {
            controller.showRefreshing()
            controller.resubscribe()
        } else {
            controller.adapter.setProgressVisible(false)
        }
    }

    override fun getHeaderInfo(mailListItem: MailListItem<*>): HeaderInfo? = when (mailListItem) {
        is MailMessage -> HeaderInfoBuilder.withSearch(HeaderInfoBuilder.fromMessage(mailListItem), getContainer(), false)
        else -> null
    }

    override val decoration: MailsDecoration
        get() = MailsDecoration.initVirtualMailsDecoration()

    /**
     * Builds the creator from the fragment's accessibility error delegate and presenter factory,
     * plus the given payment plates factory.
     */
    override fun createViewTypeFactoryCreator(context: Context,
                                              fragment: HeadersAccessorFragment<*>,
                                              paymentPlatesPresenterFactory: PaymentPlatesPresenterFactory): ViewTypeFactoryCreator {
        return SearchViewTypeFactoryCreator(fragment.accessibilityErrorDelegate,
                context,
                fragment.presenterFactory,
                paymentPlatesPresenterFactory)
    }

    override fun getClickEventName(): String {
        return "MailClick"
    }
}
