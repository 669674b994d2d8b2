/*
 * Turns an attachment request into a launch of the attachment gallery. A request by id is resolved
 * against the message's attachments and then goes down the same path as a request with attachment
 * information in hand. A failed lookup is logged and reported to the user as an unknown error
 * instead of navigating.
 */
package ru.pelraro.ui.webview

import android.app.Activity
import android.content.Intent
import com.my.mail.R
import java.io.Serializable
import ru.pelraro.data.entities.Attach
import ru.pelraro.data.entities.MailMessageContent
import ru.pelraro.logic.content.AttachInformation
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.ui.attachmentsgallery.AttachPagerAdapter
import ru.pelraro.ui.attachmentsgallery.AttachmentGalleryActivity
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig
import ru.pelraro.util.reporter.AppReporter

@LogConfig(logLevel = Level.D, logTag = "AttachNavigatorImpl")
class AttachNavigatorImpl(private val activity: Activity) : AttachNavigator {

    /**
     * Only attachments with the ATTACHMENT disposition are searched, matched by partId. If none
     * matches, the method logs the total count, shows the error and returns without starting the
     * gallery.
     */
    override fun openAttachById(content: MailMessageContent, targetAttachId: String, position: Int) {
        val attachments = content.getAttachList(Attach.Disposition.ATTACHMENT)
        val attachInfo = attachments.find { it.partId == targetAttachId }?: run {
            log.e("Attach with ID = $targetAttachId not found! Total attaches count: ${attachments.size}")
            showUnknownError()
            return
        }
        openAttach(content, attachInfo, position)
    }

    override fun openAttach(content: MailMessageContent, targetAttach: AttachInformation, position: Int) {
        // The login comes from the shared data manager, not from the message content.
        val dataManager = CommonDataManager.from(activity)
        val login = dataManager.currentLogin
        val target = Intent(activity, AttachmentGalleryActivity::class.java)
        // Only the requested attachment is packed as the visible item, while attachments_count
        // still reports the message's full count. The cast selects the Serializable overload of
        // putExtra.
        target.putExtra("visible_attachments",
                AttachPagerAdapter.AttachHolder(targetAttach, null, true) as Serializable)
        // The same position fills both current_visible_attach_position and start_position.
        target.putExtra("current_visible_attach_position", position)
        target.putExtra("mail_id", content.id)
        target.putExtra("mail_account", login)
        target.putExtra("folder_id", content.folderId)
        target.putExtra("from", content.from)
        target.putExtra("start_position", position)
        target.putExtra("attachments_count", content.attachCount)
        // CLEAR_TOP brings back a gallery already in the task and closes screens above it, rather
        // than stacking another; NO_ANIMATION suppresses the transition.
        target.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NO_ANIMATION
        activity.startActivity(target)
    }

    override fun showUnknownError() {
        AppReporter.getInstance(activity)
                .createBuilder()
                .withMessage(R.string.unknown_error)
                .show()
    }

    companion object {
        private val log = Log.getLog(AttachNavigatorImpl::class.java)
    }

}
