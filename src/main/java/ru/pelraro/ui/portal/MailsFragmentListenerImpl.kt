/*
 * Handles requests from the mail list to open a message in a single-pane layout. Drafts open in
 * WriteActivity, and any other message launches its view activity for a result with a fade
 * transition. A short-lived OpenMailDelegate does the work for each request and then cancels
 * folder access. The remaining callbacks report a non-tablet, nothing-opened state and do nothing.
 * Because open returns false on both paths, onMailNotOpened runs after every attempt.
 */
package ru.pelraro.ui.portal

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.my.mail.R
import java.io.Serializable
import ru.pelraro.logic.content.SimpleAccessor
import ru.pelraro.logic.share.NewMailParameters
import ru.pelraro.ui.MailsFragmentListener
import ru.pelraro.ui.RequestCode
import ru.pelraro.ui.base.AccessPresenter
import ru.pelraro.ui.fragments.mailbox.MailViewFragment
import ru.pelraro.ui.writemail.WriteActivity
import ru.pelraro.util.DetachableRegistryImpl

class MailsFragmentListenerImpl(private val activity: Activity,
                                private val accessProcessorDelegate: AccessPresenter) : MailsFragmentListener {
    override fun openMessage(event: MailViewFragment.GetMessageEvent) {
        // A new delegate is built for each event, so no state carries over between opens.
        if (!tryOpenMail(OpenMailDelegate(event, accessProcessorDelegate, activity))) {
            onMailNotOpened()
        }
    }

    private class OpenMailDelegate(private val event: MailViewFragment.GetMessageEvent,
                                   private val accessProcessorDelegate: AccessPresenter,
                                   private val activity: Activity) {

        private val accessor: SimpleAccessor
            get() = accessProcessorDelegate.accessor

        fun open(): Boolean {
            val info = event.headerInfo
            // Mails from the drafts folder are opened in the editor
            if (info.folderId == 500001L) {
                // The header info reaches the editor inside NewMailParameters under
                // "extra_new_mail_params", and the editor is started without waiting for a result.
                val draftIntent = WriteActivity.createIntent(activity, R.string.action_draft)
                        .addCategory(Intent.CATEGORY_DEFAULT)
                val mailParams = NewMailParameters.Builder().withHeaderInfo(info).build()
                val intent = draftIntent
                        .putExtra("extra_new_mail_params", mailParams as Serializable)
                activity.startActivity(intent)
            } else {
                val intent = info.getViewActivityIntent(activity)
                intent.putExtras(buildTransitionExtras(event))
                launchForResult(intent)
            }
            // Folder access is cancelled on both paths, after the intent has been handed to the
            // activity.
            release()
            return false
        }

        private fun launchForResult(intent: Intent) {
            activity.startActivityForResult(intent, RequestCode.READ_MAIL.id())
            // Fades the incoming screen in and uses a stub animation for the outgoing one.
            activity.overridePendingTransition(R.anim.fade_in, R.anim.stub_anim)
        }

        /**
         * The event is run through the accessor and detached, then stored in the activity's
         * registry. Only the key's string goes into the extras, so the viewer must resolve it from
         * that same registry.
         */
        private fun buildTransitionExtras(event: MailViewFragment.GetMessageEvent): Bundle {
            accessor.execute(event, event)
            event.onDetach()
            val extras = Bundle()
            extras.putString("extra_mail_view_transition",
                    DetachableRegistryImpl.getRegistry(activity).store(event).toString())
            return extras
        }

        private fun release() {
            accessProcessorDelegate.cancelFolderAccess()
        }
    }

    override fun isTabletMode(): Boolean {
        return false
    }

    override fun isMailOpened(): Boolean {
        return false
    }

    override fun onMailListShown() {
    }

    override fun getMailViewContainerId(): Int {
        return 0
    }

    override fun getSelectedPosition(): Int {
        // -1 means no list position is selected.
        return -1
    }

    override fun onMailNotOpened() {
    }

    override fun closeOpenedMail() {
    }

    private fun tryOpenMail(delegate: OpenMailDelegate): Boolean {
        return delegate.open()
    }

}
