/*
 * Creates the view type factories used by mail lists, sharing one context, presenter factory and
 * payment plates presenter factory across them. Plain message lists get a
 * MailMessageViewTypeFactory, header lists a ThreadsViewTypeFactory, and meta-thread lists a
 * MetaThreadsViewTypeFactory. The first two receive the same listener set and both shared
 * factories. The meta-thread factory takes a meta-thread action listener and state manager
 * instead, and gets neither the presenter factory nor the payment plates factory. The class is
 * open, so subclasses can replace any of the three choices.
 */
package ru.pelraro.ui.fragments

import android.content.Context
import android.view.View
import ru.pelraro.logic.content.MailItem
import ru.pelraro.logic.content.MailListItem
import ru.pelraro.presenter.PresenterFactory
import ru.pelraro.ui.fragments.adapter.ItemClickListener
import ru.pelraro.ui.fragments.adapter.mailholders.MailHeaderViewHolder
import ru.pelraro.ui.fragments.adapter.mailholders.MailListStateProvider
import ru.pelraro.ui.fragments.adapter.mailholders.viewholders.MailItemViewHolderViews
import ru.pelraro.ui.fragments.adapter.mailholders.viewtype.factory.MailMessageViewTypeFactory
import ru.pelraro.ui.fragments.adapter.mailholders.viewtype.factory.MetaThreadsViewTypeFactory
import ru.pelraro.ui.fragments.adapter.mailholders.viewtype.factory.ThreadsViewTypeFactory
import ru.pelraro.ui.fragments.adapter.mailholders.viewtype.factory.ViewTypeFactory
import ru.pelraro.ui.fragments.adapter.metathreads.MetaThreadActionListener
import ru.pelraro.ui.fragments.adapter.metathreads.StateManager
import ru.pelraro.ui.fragments.mailbox.plates.PaymentPlatesPresenterFactory

/**
 * Only the context has a public getter; the two factories stay private.
 */
open class CommonViewTypeFactoryCreator(private val context: Context,
                                        private val presenterFactory: PresenterFactory,
                                        private val paymentPlatesPresenterFactory: PaymentPlatesPresenterFactory) :
        ViewTypeFactoryCreator {

    /**
     * Exposes the stored context, the same one handed to every factory.
     */
    fun getContext(): Context {
        return context
    }

    override fun createViewTypeFactory(listStateProvider: MailListStateProvider<*>,
                                       checkClickListener: View.OnClickListener,
                                       checkLongClickListener: View.OnLongClickListener,
                                       clickListener: ItemClickListener<MailHeaderViewHolder<MailItemViewHolderViews, MailItem<*>>>,
                                       longClickListener: ItemClickListener<MailHeaderViewHolder<MailItemViewHolderViews, MailItem<*>>>): ViewTypeFactory {
        // Each listener is passed through unchanged, in the same order, to the created factory.
        return MailMessageViewTypeFactory(context, listStateProvider, checkClickListener, checkLongClickListener,
                clickListener, longClickListener, presenterFactory, paymentPlatesPresenterFactory)
    }

    override fun createHeaderViewTypeFactory(listStateProvider: MailListStateProvider<*>,
                                             checkClickListener: View.OnClickListener,
                                             checkLongClickListener: View.OnLongClickListener,
                                             clickListener: ItemClickListener<MailHeaderViewHolder<MailItemViewHolderViews, MailItem<*>>>,
                                             longClickListener: ItemClickListener<MailHeaderViewHolder<MailItemViewHolderViews, MailItem<*>>>): ViewTypeFactory {
        // Takes exactly the same arguments as the message factory; only the factory class differs.
        return ThreadsViewTypeFactory(context, listStateProvider, checkClickListener, checkLongClickListener,
                clickListener, longClickListener, presenterFactory, paymentPlatesPresenterFactory)
    }

    override fun createMetaThreadViewTypeFactory(listStateProvider: MailListStateProvider<MailListItem<*>>,
                                                 metaThreadActionListener: MetaThreadActionListener,
                                                 stateManager: StateManager): ViewTypeFactory {
        // The provider is typed to MailListItem here, unlike the wildcard providers of the other
        // two methods.
        return MetaThreadsViewTypeFactory(context, listStateProvider, metaThreadActionListener, stateManager)
    }
}
