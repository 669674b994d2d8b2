/*
 * Chooses the drawable shown beside each folder in a folder list, reusing FoldersAdapter with its
 * own row layout and a false flag and overriding only the icon lookup.
 */
package ru.pelraro.ui.fragments.adapter.folders

import android.content.Context

import com.my.mail.R

import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.logic.content.MailBoxFolderEntry

internal class LeelooFoldersAdapter(
    context: Context,
    cleanListener: FoldersAdapter.FolderCleanButtonPressedListener<MailBoxFolderEntry>
) : FoldersAdapter(context, cleanListener, R.layout.leeloo_folder_list_item, false) {

    /**
     * Checks run top to bottom and the first match wins, so an access-restricted folder shows the
     * lock icon even if it is also the inbox or spam. A folder matching none of the checks gets
     * the plain folder icon.
     */
    override fun getIconResId(folder: MailBoxFolderEntry): Int = when{
        folder.isAccessRestricted -> R.drawable.leeloo_ic_folder_lock
        MailBoxFolder.isIncoming(folder) -> R.drawable.leeloo_ic_folder_inbox
        MailBoxFolder.isSpam(folder) -> R.drawable.leeloo_ic_folder_spam
        MailBoxFolder.isSent(folder) -> R.drawable.leeloo_ic_folder_sent
        MailBoxFolder.isDraft(folder) -> R.drawable.leeloo_ic_folder_drafts
        MailBoxFolder.isTrash(folder) -> R.drawable.leeloo_ic_folder_trash
        MailBoxFolder.isAllMail(folder) -> R.drawable.leeloo_ic_folder_archive
        MailBoxFolder.isVirtualFlagged(folder) -> R.drawable.leeloo_ic_folder_flagged
        MailBoxFolder.isVirtualUnread(folder) -> R.drawable.leeloo_ic_folder_unread
        MailBoxFolder.isVirtualWithAttachments(folder) -> R.drawable.leeloo_ic_folder_attachments
        MailBoxFolder.isDiscounts(folder) -> R.drawable.ic_folder_discounts
        MailBoxFolder.isMailings(folder) -> R.drawable.leeloo_ic_folder_mailings
        MailBoxFolder.isSocials(folder) -> R.drawable.leeloo_ic_folder_users
        MailBoxFolder.isOutbox(folder) -> R.drawable.leeloo_ic_folder_outbox
        MailBoxFolder.isToMyself(folder) -> R.drawable.leeloo_ic_folder_to_myself
        else -> R.drawable.leeloo_ic_folder
    }

}
