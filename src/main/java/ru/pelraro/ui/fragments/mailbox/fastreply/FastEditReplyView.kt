/*
 * Manages the inline field where a quick reply is typed, edited and sent. initView must run first:
 * it finds the views, wires the send, open-edit and clean buttons, and attaches a focus listener
 * and a text watcher to the field. smartReplyActionDelegate must be set before any button is
 * clicked. Text enters from appendReply or from typing, and it leaves through the delegate when
 * the reply is sent or the full editor is opened. replyPrefilled and initialReply record whether
 * the text came from a bubble; that flag is passed to analytics and to the delegate.
 */
package ru.pelraro.ui.fragments.mailbox.fastreply

import android.content.Context
import android.text.Editable
import android.transition.TransitionManager
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import com.my.mail.R
import ru.pelraro.config.FastReplyConfig
import ru.pelraro.logic.header.HeaderInfo
import ru.pelraro.ui.fragments.adapter.SmartReplyActionDelegate
import ru.pelraro.utils.rfc822.Rfc822Tokenizer
import ru.pelraro.widget.EmptyTextWatcher

internal class FastEditReplyView(private val fastReplyView: FastReplyView,
                                 private val analytic: FastReplyAnalytic,
                                 private val fastReplyConfig: FastReplyConfig,
                                 private val onFinishedInteraction: () -> Unit) {

    private var replyPrefilled: Boolean = false
    private var inputMethodManager: InputMethodManager? = null
    private var initialReply: String? = null

    lateinit var smartReplyActionDelegate: SmartReplyActionDelegate<*>
    lateinit var editView: ViewGroup
    lateinit var editReplyField: EditText

    /**
     * Changes the send button only when the field crosses between empty and non-empty. Typing a
     * second character leaves it as it is, while deleting the last character hides it.
     */
    private val sendBtnToggler = object : EmptyTextWatcher() {
        private var wasNotEmpty: Boolean = false

        // Records emptiness before the edit, because afterTextChanged only sees the new text.
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            wasNotEmpty = editReplyField.length() != 0
        }

        override fun afterTextChanged(editable: Editable) {
            val isNowNotEmpty = editable.isNotEmpty()
            if (isNowNotEmpty != wasNotEmpty) {
                if (isNowNotEmpty) {
                    showSendButton()
                } else {
                    hideSendButton()
                }
            }
        }
    }

    fun initView(container: View): ViewGroup {
        inputMethodManager = container.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager

        editView = container.findViewById(R.id.fast_reply_edit_container)

        // Bottom gesture padding is dropped while the field has focus. The focus listener
        // re-dispatches it on every focus change so that the padding follows the focus state.
        val handler = GestureNavigationPaddingHandler(container) {
            editView.setPadding(0, 0, 0,
                if (isEditFieldFocused) 0
                else it)
        }
        setupSendButton(editView)
        setupOpenEditButton(editView)
        setupCleanButton(editView)

        setupEditField(editView, handler)

        return editView
    }

    private fun setupEditField(editView: ViewGroup, handler: GestureNavigationPaddingHandler) {
        editReplyField = editView.findViewById(R.id.fast_reply_input)
        // Gaining focus hides the host view. Losing focus with an empty field ends the
        // interaction; otherwise it calls the host view's showKeyboard.
        editReplyField.onFocusChangeListener =
            View.OnFocusChangeListener { v, hasFocus ->
                handler.dispatchBottomPadding()
                if (hasFocus) fastReplyView.hide()
                else {
                    if (editReplyField.length() == 0) onFinishedInteraction()
                    else fastReplyView.showKeyboard()
                }
            }
        editReplyField.maxLines = fastReplyConfig.maxLines
        editReplyField.addTextChangedListener(sendBtnToggler)
    }

    private fun setupSendButton(editView: ViewGroup) {
        // Sends the field's current text after showing the host view again.
        editView.findViewById<View>(R.id.fast_reply_send).setOnClickListener {
            // True from appendReply until the field is cleared.
            analytic.onSendClicked(replyPrefilled)
            val content = editReplyField.text.toString()
            fastReplyView.show()
            smartReplyActionDelegate.sendSmartReply(content)
        }
    }

    private fun setupOpenEditButton(editView: ViewGroup) {
        editView.findViewById<View>(R.id.fast_reply_open_edit).setOnClickListener {
            analytic.onOpenEditBtnClicked()
            val content = editReplyField.text.toString()
            // Counts as prefilled only when the text exactly equals the last appended bubble. For
            // example, after appending "a" and then "b", the field holds "a b" but initialReply is
            // "b", so this is false.
            val wasPrefilled = initialReply == content
            smartReplyActionDelegate.onSmartReplyClick(content, wasPrefilled)
        }
    }

    private fun setupCleanButton(editView: ViewGroup) {
        with(editView.findViewById<View>(R.id.fast_reply_clean_input)) {
            visibility = if (fastReplyConfig.cleanBtnEnabled) View.VISIBLE else View.GONE
            setOnClickListener {
                analytic.onCleanClicked()
                // If the field is unfocused, no later focus loss will end the interaction, so it
                // is ended here. A focused field ends it through the focus listener instead.
                replyPrefilled = false
                editReplyField.setText("")
                if (!isEditFieldFocused) {
                    onFinishedInteraction()
                }
            }
        }
    }

    val isEditFieldFocused: Boolean
        get() = editReplyField.hasFocus()

    /**
     * Adds a separating space when the field already holds text, so "Thanks" followed by "See you"
     * gives "Thanks See you". initialReply keeps only the latest bubble.
     */
    fun appendReply(reply: String) {
        initialReply = reply
        replyPrefilled = true
        if (editReplyField.length() != 0) {
            editReplyField.append(" $reply")
        }
        else {
            editReplyField.append(reply)
        }
    }

    private fun showSendButton() {
        // Animates the send button's appearance within the edit container.
        TransitionManager.beginDelayedTransition(editView)
        val sendBtn = editView.findViewById<View>(R.id.fast_reply_send)
        sendBtn?.visibility = View.VISIBLE
    }

    private fun hideSendButton() {
        TransitionManager.beginDelayedTransition(editView)
        val sendBtn = editView.findViewById<View>(R.id.fast_reply_send)
        sendBtn?.visibility = View.GONE
    }

    /**
     * Uses the reply-all hint when the To header tokenizes into more than one address, otherwise
     * the reply-to-sender hint.
     */
    fun updateHint(headerInfo: HeaderInfo) {
        editReplyField.setHint(
            if (Rfc822Tokenizer.tokenize(headerInfo.getTo()).size > 1) R.string.mailbox_reply_all_to_all
            else R.string.mailbox_reply_all_to_sender
        )
    }

    /**
     * Empties the field, removes its focus and hides the keyboard. If the field had focus, the
     * focus listener then sees an empty field and ends the interaction.
     */
    fun clearReply() {
        replyPrefilled = false
        editReplyField.setText("")
        editReplyField.clearFocus()
        inputMethodManager?.hideSoftInputFromWindow(editView.windowToken, 0)
    }

    fun focusReplyField() {
        editReplyField.requestFocus()
        // Requests focus first so that the soft keyboard has a focused target.
        inputMethodManager?.showSoftInput(editReplyField, 0)
    }
}
