/*
 * Builds the view type factory used for mail search results. It keeps the common creator's
 * context, presenter factory and payment plate factory, and only replaces how the ViewTypeFactory
 * is made. Each createViewTypeFactory call wraps the optional error listener in a new
 * AccessCallBackHolder and hands it, with the list state provider and the four click listeners, to
 * a SearchMailMessageViewTypeFactory.
 */
package ru.pelraro.ui.fragments

import android.content.Context
import android.view.View
import ru.pelraro.logic.content.AccessCallBackHolder
import ru.pelraro.logic.content.AccessibilityErrorDelegate
import ru.pelraro.logic.content.MailItem
import ru.pelraro.presenter.PresenterFactory
import ru.pelraro.ui.fragments.adapter.ItemClickListener
import ru.pelraro.ui.fragments.adapter.mailholders.MailHeaderViewHolder
import ru.pelraro.ui.fragments.adapter.mailholders.MailListStateProvider
import ru.pelraro.ui.fragments.adapter.mailholders.viewholders.MailItemViewHolderViews
import ru.pelraro.ui.fragments.adapter.mailholders.viewtype.factory.SearchMailMessageViewTypeFactory
import ru.pelraro.ui.fragments.adapter.mailholders.viewtype.factory.ViewTypeFactory
import ru.pelraro.ui.fragments.mailbox.plates.PaymentPlatesPresenterFactory

class SearchViewTypeFactoryCreator(
    private val errorListener: AccessibilityErrorDelegate?,
    context: Context,
    presenterFactory: PresenterFactory,
    paymentPlatesPresenterFactory: PaymentPlatesPresenterFactory
) : CommonViewTypeFactoryCreator(context, presenterFactory, paymentPlatesPresenterFactory) {

    override fun createViewTypeFactory(
        listStateProvider: MailListStateProvider<*>, checkClickListener: View.OnClickListener,
        checkLongClickListener: View.OnLongClickListener,
        clickListener: ItemClickListener<MailHeaderViewHolder<MailItemViewHolderViews, MailItem<*>>>,
        longClickListener: ItemClickListener<MailHeaderViewHolder<MailItemViewHolderViews, MailItem<*>>>
    ): ViewTypeFactory {
        // errorListener may be null because the constructor accepts it as nullable, and the
        // holder's second argument is always null here; a fresh holder per call means the
        // factories never share one.
        val accessCallBack = AccessCallBackHolder(errorListener, null)
        return SearchMailMessageViewTypeFactory(
            getContext(),
            listStateProvider,
            accessCallBack,
            checkClickListener,
            checkLongClickListener,
            clickListener,
            longClickListener
        )
    }

}
