package ru.pelraro.ui.fragments.mailbox

import android.view.View
import ru.pelraro.ui.ReplyMenuPresenter
import ru.pelraro.utils.CastUtils

abstract class BaseReplyMenuFragment : AbstractAccessFragmentCore(), ReplyMenuPresenter.View {

	/**
	 * No progress indicator by default; subclasses override if they show one.
	 */
	override fun showProgress() {}

	enum class Mode {
		FLOATING_ACTION_BUTTON,
		BOTTOM_LINE
	}

	abstract fun getMode(): Mode

	/**
	 * Not expanded unless a subclass has a menu that expands.
	 */
	open fun isMenuExpanded(): Boolean = false

	/**
	 * Looked up from the host activity on every access, so the activity must implement
	 * ReplyMenuInterface.
	 */
	protected val replyMenu: ReplyMenuInterface
		get() = CastUtils.checkedCastTo(activity, ReplyMenuInterface::class.java)

	protected abstract fun canReplyAll(): Boolean

	interface ReplyMenuInterface {
		fun onReplyClicked()
		fun onReplyAllClicked() = onPanelExpand()
		fun onForwardClicked() = onPanelReset()
		val contentView: View
			get() = getActiveView()!!

		// The names some hosts implement the menu under: reply all, forward, the content view, and
		// the request to open the menu.
		fun onPanelExpand() {}
		fun onPanelReset() {}
		fun getActiveView(): View? = null
		fun onReplyMenuRequested() {}
	}
}
