/*
 * Shows a horizontal strip of attachment previews under a mail row in the mails list, using a
 * presenter from the factory. createPlateInfo either reuses the RecyclerView already inside the
 * container, giving its adapter new data, a new click listener and a new scroll listener, or takes
 * a pooled view or inflates the layout, wires a fresh adapter, decoration and horizontal layout
 * manager, and puts that view into the container. Every scroll reports the horizontal offset to
 * the presenter, which hands it back in the view model, so each message keeps its position when
 * rebound. Clicks go to the presenter with the message id and folder.
 */
package ru.pelraro.ui.fragments.mailbox.plates.mailslist.attaches

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.my.mail.R
import ru.pelraro.logic.content.AttachInformation
import ru.pelraro.logic.content.MailItem
import ru.pelraro.logic.content.MailThreadItem
import ru.pelraro.presenter.PresenterFactory
import ru.pelraro.ui.fragments.mailbox.plates.mailslist.AbstractMailsListPlate
import ru.pelraro.ui.fragments.mailbox.plates.mailslist.MailsListPlatesDelegate
import ru.pelraro.util.log.Log

class AttachesPreviewListPlate(context: Context, presenterFactory: PresenterFactory)
    : AbstractMailsListPlate(context), AttachesPreviewListPlatePresenter.View {

    companion object {
        private val log = Log.getLog(AttachesPreviewListPlate::class.java)
    }

    private val presenter: AttachesPreviewListPlatePresenter = presenterFactory.createAttachesPreviewListPlatePresenter()

    /**
     * Every message passed here is cast to MailItem, as in the other methods, so a message of
     * another type makes the cast throw.
     */
    override fun <T : MailThreadItem<*>> isApplicableTo(message: T): Boolean {
        return presenter.canShowPreview(message as MailItem<*>)
    }

    override fun <T : MailThreadItem<*>> createPlateInfo(message: T, container: ViewGroup, delegate: MailsListPlatesDelegate.TransactionIconDelegate): MailsListPlatesDelegate.PlateInfo {
        // A recycler already inside the container means this plate is shown there, so only its
        // contents need refreshing.
        val recyclerView: RecyclerView? = container.findViewById(R.id.attaches_preview_recycler)
        val plateView: View = recyclerView
            ?: obtainPooledView(plateId)
            ?: inflatePlateView(container)
        // A fresh plate view is set up from scratch, an already attached one only gets new data
        val viewModel = if (recyclerView == null) {
            createViewModel(plateView, message).also {
                container.removeAllViews()
                container.addView(plateView)
            }
        } else {
            // This adapter was set by createViewModel when the view was first bound, so it is
            // expected to be an AttachPreviewsAdapter.
            val adapter = recyclerView.adapter as AttachPreviewsAdapter
            presenter.createViewModel(message as MailItem<*>).also {
                // setupScroll replaces the old scroll listener, so offsets are saved under the
                // newly bound message, not the one shown before.
                setupScroll(recyclerView, it, message)
                adapter.updateItems(it.attaches)
                adapter.onClickListener = createClickListener(message)
            }
        }
        // The count includes placeholders: a message with no loaded attachments and attachesCount
        // 3 gives 3, and attachesCount 0 gives 1.
        return AttachesPreviewPlateInfo(viewModel.attaches.size, message.mailMessageId, message.folderId)
    }

    override val plateId: String
        get() = "attaches_preview_plate"

    /**
     * The plateId tag marks the inflated view as this plate's view.
     */
    private fun inflatePlateView(container: ViewGroup): View {
        return LayoutInflater.from(context)
                .inflate(R.layout.mails_list_attaches_plate, container, false)
                .apply { tag = plateId }
    }

    /**
     * Binds a newly obtained plate view: builds the model, attaches adapter, spacing decoration
     * and a horizontal layout manager, then restores scroll; with no attachments the list is
     * hidden instead.
     */
    private fun <T : MailThreadItem<*>> createViewModel(
        view: View,
        item: T
    ): AttachesPreviewViewModel =
        presenter
            .createViewModel(item as MailItem<*>)
            .apply {
                view.findViewById<RecyclerView>(R.id.attaches_preview_recycler).run {
                    if (attaches.isNotEmpty()) {
                        val attachAdapter: AttachPreviewsAdapter = AttachPreviewsAdapter(
                            this@AttachesPreviewListPlate.context, presenter.getActiveLogin(), createClickListener(item), attaches)
                        visibility = View.VISIBLE
                        addItemDecoration(AttachmentsOnMailsListDecorator(context))
                        adapter = attachAdapter
                        layoutManager = LinearLayoutManager(context).apply {
                            orientation = RecyclerView.HORIZONTAL
                        }
                        setupScroll(this, this@apply, item)
                    } else {
                        visibility = View.GONE
                    }
                }
            }

    private fun <T : MailThreadItem<*>> createClickListener(
        message: T
    ): AttachPreviewsAdapter.OnAttachClickListener =
        object : AttachPreviewsAdapter.OnAttachClickListener {

            override fun onAttachClick(
                conversationAttachment: AttachInformation,
                position: Int,
                listPosition: Int
            ) {
                presenter.onAttachClicked(
                    message.mailMessageId,
                    message.folderId,
                    conversationAttachment,
                    position,
                    listPosition
                )
            }

            override fun onAttachLongClick(
                conversationAttachment: AttachInformation,
                position: Int,
                listPosition: Int
            ) {
                presenter.onAttachLongClicked(
                    message.mailMessageId,
                    message.folderId,
                    conversationAttachment,
                    position,
                    listPosition
                )
            }
        }

    private fun <T : MailThreadItem<*>> setupScroll(
        recyclerView: RecyclerView,
        model: AttachesPreviewViewModel,
        message: T
    ) {
        // Clearing first keeps a reused view from reporting offsets for the message it showed
        // before.
        recyclerView.clearOnScrollListeners()
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val offset = recyclerView.computeHorizontalScrollOffset()
                presenter.setScrollOffset(message as MailItem<*>, offset)
            }
        })
        // Restore the saved offset only if the list has not been scrolled yet
        if (model.scrollOffset > 0 && recyclerView.computeHorizontalScrollOffset() == 0) {
            // Posted so the scroll runs later on the UI thread, after the list has been laid out
            // with its items.
            recyclerView.post { recyclerView.scrollBy(model.scrollOffset, 0) }
        }
    }

    /**
     * Gives the plates delegate the number of preview slots, together with the message id and
     * folder id.
     */
    data class AttachesPreviewPlateInfo(val count: Int, override val messageId: String, override val folderId: Long) : MailsListPlatesDelegate.PlateInfo
}
