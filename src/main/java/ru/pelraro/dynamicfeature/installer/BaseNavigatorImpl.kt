/*
 * Starts Play Core's confirmation dialog for a split-install session without an Activity. The
 * class passes itself as the IntentSenderForResultStarter, so the dialog's IntentSender is sent
 * straight from the stored context with the request code. It also acts as the OnFinished callback,
 * which does nothing.
 */
package ru.pelraro.dynamicfeature.installer

import android.content.Context
import android.content.Intent
import android.content.IntentSender
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import com.google.android.play.core.common.IntentSenderForResultStarter
import com.google.android.play.core.splitinstall.SplitInstallManager
import com.google.android.play.core.splitinstall.SplitInstallSessionState
import ru.pelraro.ui.RequestCode

open class BaseNavigatorImpl(private val context: Context, private val splitInstallManager: SplitInstallManager) : IntentSender.OnFinished, IntentSenderForResultStarter, BaseNavigator {
    override fun startConfirmation(sessionState: SplitInstallSessionState) {
        splitInstallManager.startConfirmationDialogForResult(sessionState, this, RequestCode.DYNAMIC_FEATURE_DOWNLOADING_REQUEST_USER_CONFIRMATION.id())
    }

    @Throws(IntentSender.SendIntentException::class)
    override fun startIntentSenderForResult(intentSender: IntentSender?, requestCode: Int, flagsValues: Intent?, flagsMask: Int, flagsValues2: Int, extraFlags: Int, options: Bundle?) {
        // Only the request code and fill-in intent are used, and the flags and options are
        // ignored; a null sender is skipped, and completion is reported on the main looper.
        intentSender?.sendIntent(context, requestCode, flagsValues, this, Handler(Looper.getMainLooper()))
    }

    override fun onSendFinished(sender: IntentSender?, intent: Intent?, resultCode: Int, resultData: String?, resultExtras: Bundle?) = Unit
}
