/*
 * Declares how the mail list gets its ViewTypeFactory instances, with one method for ordinary
 * items, one for meta-thread items and one for headers. Callers supply the state provider and the
 * listeners, and each method returns a separate factory built from them.
 */
package ru.pelraro.ui.fragments

import android.view.View
import ru.pelraro.logic.content.MailItem
import ru.pelraro.logic.content.MailListItem
import ru.pelraro.ui.fragments.adapter.ItemClickListener
import ru.pelraro.ui.fragments.adapter.mailholders.MailHeaderViewHolder
import ru.pelraro.ui.fragments.adapter.mailholders.MailListStateProvider
import ru.pelraro.ui.fragments.adapter.mailholders.viewholders.MailItemViewHolderViews
import ru.pelraro.ui.fragments.adapter.mailholders.viewtype.factory.ViewTypeFactory
import ru.pelraro.ui.fragments.adapter.metathreads.MetaThreadActionListener
import ru.pelraro.ui.fragments.adapter.metathreads.StateManager

interface ViewTypeFactoryCreator {
    /**
     * The plain and header variants take the same inputs: a state provider of any item type, plus
     * click, long-click, selection and manage-button listeners. The last two are typed to mail
     * header view holders.
     */
    fun createViewTypeFactory(
        stateProvider: MailListStateProvider<*>,
        clickListener: View.OnClickListener,
        longClickListener: View.OnLongClickListener,
        selectionListener: ItemClickListener<MailHeaderViewHolder<MailItemViewHolderViews, MailItem<*>>>,
        manageButtonListener: ItemClickListener<MailHeaderViewHolder<MailItemViewHolderViews, MailItem<*>>>
    ): ViewTypeFactory

    /**
     * This variant requires a provider fixed to MailListItem. It takes a MetaThreadActionListener
     * and a StateManager in place of the click and selection listeners.
     */
    fun createMetaThreadViewTypeFactory(
        stateProvider: MailListStateProvider<MailListItem<*>>,
        actionListener: MetaThreadActionListener,
        stateManager: StateManager
    ): ViewTypeFactory

    fun createHeaderViewTypeFactory(
        stateProvider: MailListStateProvider<*>,
        clickListener: View.OnClickListener,
        longClickListener: View.OnLongClickListener,
        selectionListener: ItemClickListener<MailHeaderViewHolder<MailItemViewHolderViews, MailItem<*>>>,
        manageButtonListener: ItemClickListener<MailHeaderViewHolder<MailItemViewHolderViews, MailItem<*>>>
    ): ViewTypeFactory
}
