/*
 * Bottom-line reply menu for a single message that shows reply all only when the host's current
 * mail view reports several recipients. The host is held only between attach and detach.
 */
package ru.pelraro.ui.fragments.mailbox

import android.app.Activity
import ru.pelraro.ui.CurrentMailViewFragmentInterface
import ru.pelraro.utils.CastUtils

class BottomLineReplyMessageMenuFragment : BottomLineReplyMenuFragment() {

    private var mailViewFragment: CurrentMailViewFragmentInterface? = null

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        mailViewFragment = CastUtils.checkedCastTo(activity, CurrentMailViewFragmentInterface::class.java)
    }

    override fun onDetach() {
        super.onDetach()
        mailViewFragment = null
    }

    override fun canReplyAll(): Boolean {
        // Gives false when detached or when no mail view is current.
        return activeFastReplyView?.hasMultipleRecipients() ?: false
    }

    private val activeFastReplyView: MailViewFragment?
        get() = mailViewFragment?.currentMailViewFragment
}
