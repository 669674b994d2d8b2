/*
 * Reply menu whose reply-all option depends on the attached activity, kept as a
 * CurrentMailViewFragmentInterface from onAttach until onDetach; canReplyAll asks that activity's
 * current mail view fragment whether the message has several recipients.
 */
package ru.pelraro.ui.fragments.mailbox

import android.app.Activity
import ru.pelraro.ui.CurrentMailViewFragmentInterface
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.LogConfig
import ru.pelraro.utils.CastUtils

@LogConfig(logTag = "ReplyMessageMenuFragment", logLevel = Level.D)
class ReplyMessageMenuFragment : ReplyMenuFragment() {

    private var mailViewFragment: CurrentMailViewFragmentInterface? = null
    private var cache: HashMap<*, *>? = null

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        mailViewFragment = CastUtils.safeCast(activity, CurrentMailViewFragmentInterface::class.java)
    }

    override fun onDetach() {
        super.onDetach()
        mailViewFragment = null
    }

    override fun canReplyAll(): Boolean {
        // Gives false while detached, when the activity is not that interface, or when no mail
        // view fragment is current.
        return mailViewFragment?.currentMailViewFragment?.hasMultipleRecipients() ?: false
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    override fun clearViewCache() {
        cache?.clear()
    }
}
