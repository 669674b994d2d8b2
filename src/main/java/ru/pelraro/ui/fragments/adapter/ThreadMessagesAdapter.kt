/*
 * Adapter for a thread's messages. It installs a thread-specific view-type factory, built in its
 * constructor from the thread model, smart-reply delegate and fast-reply resolver, and matches
 * headers by mail message id.
 */
package ru.pelraro.ui.fragments.adapter

import android.content.Context
import ru.pelraro.data.entities.MailMessage
import ru.pelraro.data.entities.ThreadModel
import ru.pelraro.logic.content.AccessCallBackHolder
import ru.pelraro.logic.content.OnMailItemSelectedListener
import ru.pelraro.logic.folders.MailMessageIdMatcher
import ru.pelraro.logic.header.HeaderInfo
import ru.pelraro.presenter.PresenterFactory
import ru.pelraro.ui.fragments.adapter.mailholders.viewholders.ThreadMailItemViewHolderViews
import ru.pelraro.ui.fragments.adapter.mailholders.viewtype.factory.ThreadMessagesViewTypeFactory
import ru.pelraro.ui.fragments.adapter.mailholders.viewtype.factory.ViewTypeFactory
import ru.pelraro.ui.fragments.mailbox.plates.PaymentPlatesPresenterFactory
import ru.pelraro.ui.fragments.view.toolbar.base.FastReplyResolver

open class ThreadMessagesAdapter(
    context: Context,
    listener: OnMailItemSelectedListener,
    accessHolder: AccessCallBackHolder,
    private val smartReplyDelegate: SmartReplyActionDelegate<*>,
    private val threadModel: ThreadModel,
    private val fastReplyResolver: FastReplyResolver,
    presenterFactory: PresenterFactory,
    paymentPlatesPresenterFactory: PaymentPlatesPresenterFactory,
) : BaseThreadsAdapter<MailMessage, ThreadMailItemViewHolderViews>(
    context,
    listener,
    presenterFactory,
    paymentPlatesPresenterFactory,
) {
    /**
     * Primary-constructor properties are assigned before this block runs, so the factory already
     * sees smartReplyDelegate, threadModel and fastReplyResolver; accessHolder is used only here
     * and is not stored.
     */
    init {
        viewTypeFactory = createViewTypeFactory(accessHolder)
    }

    /**
     * The header matcher is keyed on the header's mailMessageId.
     */
    override fun createHeaderMatcher(headerInfo: HeaderInfo) =
        MailMessageIdMatcher(headerInfo.mailMessageId)

    /**
     * Passes this adapter along with the context, click listeners and presenterFactory that come
     * from BaseThreadsAdapter.
     */
    override fun createViewTypeFactory(holder: AccessCallBackHolder?): ViewTypeFactory =
        ThreadMessagesViewTypeFactory(
            context,
            this,
            holder,
            avatarClickListener,
            viewLongClickListener,
            clickListener,
            longClickListener,
            smartReplyDelegate,
            threadModel,
            fastReplyResolver,
            presenterFactory,
        )
}
