/*
 * Switches the current mailbox and folder from the activity's launch intent. For a push intent it
 * first clears its notifications, then takes the account from error-push extras or from the
 * attached message header. For an open-messages-folder intent it takes the account and folder from
 * the intent extras. Every path ends in switchMailboxByProfileAndFolderId, which throws
 * AccessibilityException when the login has no profile.
 */
package ru.pelraro.ui.portal

import android.app.Activity
import android.content.Intent

import com.my.mail.R

import ru.pelraro.logic.content.AccessibilityException
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.header.HeaderInfo
import ru.pelraro.ui.BaseMailActivity
import ru.pelraro.util.push.ClearNotificationParams
import ru.pelraro.util.push.NotificationHandler

class ChangeMailboxContextDelegate(private val activity: Activity,
                                                             private val dataManager: DataManager) {

    @Throws(AccessibilityException::class)
    fun handleIntent() {
        val intent = activity.getIntent()
        if (BaseMailActivity.isPushIntent(activity, intent)) {
            clearNotifications()
            if (isErrorPush()) {
                val profileId = intent.getStringExtra("profile_id")
                // A missing folder_id falls back to 0, and a missing profile_id skips the switch
                // without error.
                val folderId = intent.getLongExtra("folder_id", 0)
                if (profileId != null) {
                    switchMailboxByProfileAndFolderId(profileId, folderId)
                }
            } else {
                val headerInfo = getHeaderInfo()
                if (headerInfo != null) {
                    switchMailboxByProfileAndFolderId(headerInfo.accountName, headerInfo.folderId)
                }
            }
        } else if (isOpenMessagesFolderIntent(intent)) {
            val extras = intent.extras
            val accountName = extras?.getString("account")
            // The switch happens only when an account name is present; getLong yields 0 when
            // folder_id is absent.
            if (extras != null && extras.containsKey("account") && accountName != null) {
                switchMailboxByProfileAndFolderId(accountName, extras.getLong("folder_id"))
            }
        }
    }

    private fun isOpenMessagesFolderIntent(intent: Intent?): Boolean {
        // Matches the action against a string resource rather than a code constant.
        return intent != null && intent.getAction() != null && intent.getAction() == activity.getString(R.string.action_open_messages_folder)
    }

    private fun clearNotifications() {
        val intent = activity.getIntent()
        if (isErrorPush()) {
            val profileId = intent.getStringExtra("profile_id")
            // An error push must carry profile_id here; without it the non-null assertion throws
            // before any switch.
            NotificationHandler.from(activity).clearErrorNotification(profileId!!)
        } else {
            val headerInfo = getHeaderInfo()
            if (headerInfo != null) {
                NotificationHandler
                    .from(activity)
                    .clearNotification(ClearNotificationParams.Builder(headerInfo.accountName).build())
            }
        }
    }

    private fun getHeaderInfo(): HeaderInfo? {
        return activity.getIntent().getParcelableExtra<HeaderInfo>("extra_mail_header_info")
    }

    private fun isErrorPush(): Boolean {
        return activity.getIntent().getBooleanExtra("error_push", false)
    }

    @Throws(AccessibilityException::class)
    private fun switchMailboxByProfileAndFolderId(profile: String, folderId: Long) {
        // An unknown login throws before either setter runs, so the current profile and folder
        // stay as they were; otherwise the profile is set before the folder id.
        val mailboxProfile = dataManager.findProfileByLogin(profile) ?: throw AccessibilityException()
        dataManager.setProfile(mailboxProfile)
        dataManager.setCurrentFolderId(folderId)
    }
}
