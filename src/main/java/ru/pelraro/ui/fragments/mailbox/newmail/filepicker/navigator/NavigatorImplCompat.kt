/*
 * Forwards each attach-screen navigation call to a navigator chosen once by Android version. For
 * five of the seven calls it then logs an analytics event naming the attach source; the cloud
 * picker and intent calls are only forwarded.
 */
package ru.pelraro.ui.fragments.mailbox.newmail.filepicker.navigator

import android.content.Context
import android.content.Intent
import java.io.Serializable
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.ui.fragments.mailbox.AbstractAccessFragment
import ru.pelraro.ui.fragments.mailbox.newmail.filepicker.FinishableView
import ru.pelraro.utils.SdkUtils

class NavigatorImplCompat(fragment: AbstractAccessFragment, finishableView: FinishableView) : Navigator {
    /**
     * Chosen at construction. On Android Q the file browser request also becomes the system picker
     * result.
     */
    private val navigator: Navigator = if (SdkUtils.isAndroidQ()) {
        AndroidQNavigator(fragment, finishableView)
    } else {
        NavigatorImpl(fragment, finishableView)
    }
    /**
     * Read once when this wrapper is built, so it is the fragment's context at that moment, and it
     * may be null.
     */
    private val context: Context? = fragment.context

    /**
     * The navigation call runs first and the event is logged after it.
     */
    override fun openGallery(serializable: Serializable?) {
        navigator.openGallery(serializable)
        context.run {
            MailAppDependencies.analytics(this).editMessageAttachAction("Gallery")
        }
    }

    override fun openCamera() {
        navigator.openCamera()
        context.run {
            MailAppDependencies.analytics(this).editMessageAttachAction("Camera")
        }
    }

    override fun openFileBrowser() {
        navigator.openFileBrowser()
        context.run {
            MailAppDependencies.analytics(this).editMessageAttachAction("File")
        }
    }

    override fun openSystemFilePicker() {
        navigator.openSystemFilePicker()
        context.run {
            MailAppDependencies.analytics(this).editMessageAttachAction("OpenExternal")
        }
    }

    override fun openMoneySendWindow(amount: String?, url: String?) {
        navigator.openMoneySendWindow(amount, url)

        context.run {
            MailAppDependencies.analytics(this).moneyTransferWebFormOpen(url)
        }
    }

    override fun openCloudPicker() {
        navigator.openCloudPicker()
    }

    override fun openWithIntent(intent: Intent?) {
        navigator.openWithIntent(intent)
    }
}
