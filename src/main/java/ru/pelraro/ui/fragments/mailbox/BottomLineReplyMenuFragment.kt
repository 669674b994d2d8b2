/*
 * Provides a bottom-bar reply menu with forward, reply and reply-all buttons, each wrapped to set
 * its text and icon. Clicks go to the host activity's reply menu interface. Every state setter
 * stores a flag and calls hideMenu, which applies reply-all visibility and the shared enabled
 * state to the views; showMenu and the fast reply listener do nothing. When progress ends, the
 * animation action is registered with the activity's toolbar animator, and it is removed again in
 * onStop.
 */
package ru.pelraro.ui.fragments.mailbox

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.my.mail.R
import ru.pelraro.ui.ReplyMenuPresenter
import ru.pelraro.ui.ToolbarAnimatorFactory
import ru.pelraro.ui.fragments.mailbox.fastreply.FastReplyViewImpl

open class BottomLineReplyMenuFragment : FastReplyMenuFragment(), ReplyMenuPresenter.View {

    /**
     * Inflated without a parent, so it is the root of the bottom-line layout; it is set in
     * onCreateView.
     */
    private lateinit var contentView: View
    private lateinit var forwardButton: Button
    private lateinit var replyButton: Button
    private lateinit var replyAllButton: Button

    /**
     * Created in onCreateView for each inflated contentView. The same instance is added in
     * hideProgress and removed in onStop.
     */
    private lateinit var animationAction: ReplyMenuAnimationAction

    /**
     * Applied to the root view and all three buttons. It stays false until setReplyEnabled is
     * called, so the buttons start disabled once hideMenu runs.
     */
    private var isEnabledState: Boolean = false
    /**
     * Set through setForwardEnabled; together with canReplyAll it decides whether reply all is
     * shown.
     */
    private var hasMultipleRecipients: Boolean = false

    override fun getFastReplyStateListener() = fastReplyListener

    // The bottom line menu does not react to fast reply state changes.
    private val fastReplyListener: FastReplyViewImpl.FastReplyStateListener = object : FastReplyViewImpl.FastReplyStateListener {
        override fun setEditVisible(visibility: Boolean) {}
        override fun setCarouselVisible(visibility: Boolean) {}
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        contentView = inflater.inflate(R.layout.bottom_line_reply_menu_fragment, null)
        contentView.alpha = 0.96f
        animationAction = ReplyMenuAnimationAction(contentView)
        initButtons(contentView)
        return contentView
    }

    override fun onResume() {
        super.onResume()
        // Applies the stored state to the current views and registers the animation action through
        // hideProgress.
        hideMenu()
        hideProgress()
    }

    override fun onStop() {
        super.onStop()
        // The activity must implement ToolbarAnimatorFactory; this cast runs even when there is no
        // view.
        val animatorFactory = activity as ToolbarAnimatorFactory
        if (isAdded && hasView()) {
            animatorFactory.toolBarAnimator?.removeViewAction(animationAction)
        }
    }

    private fun initButtons(view: View) {
        forwardButton = Button(view.findViewById(R.id.forward)).apply {
            setText(R.string.mailbox_mailmessage_action_move_forvard)
            setIconResource(R.drawable.ic_bottom_action_forward)
            setOnClickListener {
                replyMenu?.onForwardClicked()

            }
        }
        replyButton = Button(view.findViewById(R.id.reply)).apply {
            setText(R.string.mailbox_reply_all_to_sender)
            setIconResource(R.drawable.ic_bottom_action_reply)
            setOnClickListener {
                replyMenu?.onReplyClicked()
            }
      }
        replyAllButton = Button(view.findViewById(R.id.reply_all)).apply {
            setText(R.string.mailbox_reply_all_to_all)
            setIconResource(R.drawable.ic_bottom_action_reply_all)
            setOnClickListener {
                replyMenu?.onReplyAllClicked()
            }
        }
    }

    override fun getMode(): Mode = Mode.BOTTOM_LINE

    override fun showMenu() {}

    override fun hideMenu() {
        super.hideMenu()

        if (hasView()) {
            // For example, if canReplyAll is true but there is a single recipient, reply all is
            // set to GONE and frees its space in the bar.
            replyAllButton.setVisibility(if (canReplyAll() && hasMultipleRecipients) View.VISIBLE else View.GONE)

            contentView.isEnabled = isEnabledState
            forwardButton.setEnabled(isEnabledState)
            replyButton.setEnabled(isEnabledState)
            replyAllButton.setEnabled(isEnabledState)
        }
    }

    override fun setAnchorView(view: View) {}

    override fun setReplyEnabled(isEnabled: Boolean) {
        super.setReplyEnabled(isEnabled)

        isEnabledState = isEnabled
        hideMenu()
    }

    override fun setForwardEnabled(isEnabled: Boolean) {
        hasMultipleRecipients = isEnabled
        hideMenu()
    }

    override fun canReplyAll() = true

    override fun setMenuVisibility(menuVisible: Boolean) {
        // Before a view exists the call is ignored entirely, including the super call.
        if (hasView()) {
            super.setMenuVisibility(menuVisible)
            contentView.visibility = if (menuVisible) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }
    }

    override fun hideProgress() {
        super.hideProgress()

        // Needs both attachment and a view, since the action was built around contentView.
        if (isAdded && hasView()) {
            val animatorFactory = activity as ToolbarAnimatorFactory
            animatorFactory.toolBarAnimator?.addViewAction(animationAction)
        }
    }

    private fun hasView(): Boolean {
        return view != null
    }

    /**
     * The wrapped layout must contain children with ids text and icon, which are looked up at
     * construction.
     */
    class Button(private val view: View) {

        private val text: TextView = view.findViewById(R.id.text)
        private val icon: ImageView = view.findViewById(R.id.icon)

        fun setText(id: Int) {
            text.setText(id)
        }

        fun setIconResource(id: Int) {
            icon.setImageResource(id)
        }

        fun setVisibility(visibility: Int) {
            view.visibility = visibility
        }

        fun setOnClickListener(listener: View.OnClickListener) {
            view.setOnClickListener(listener)
        }

        fun setEnabled(isEnabled: Boolean) {
            view.isEnabled = isEnabled
        }

    }
    companion object
}
