/*
 * Merges an incoming thread representation into the stored one. The generated id, snippet,
 * local-changes payload and pending local edits are captured before mapFrom and restored where
 * needed. applyLocalChanges then re-applies the unread, flagged and folder values only for the
 * edits marked in the saved bitmask.
 */
package ru.pelraro.data.cmd.database

import android.text.TextUtils
import ru.pelraro.data.entities.MailThreadRepresentation
import ru.pelraro.logic.content.ChangesBitmask

class MailThreadRepresentationMapper {

    fun mergeRepresentation(from: MailThreadRepresentation, to: MailThreadRepresentation) {
        val generatedId = to.generatedId
        val snippet = to.snippet
        val localChangesPayload = to.localChangesPayload
        val localChangesInfo = LocalChangesInfo(to.localChangesBitmask, to.folderId, to.isFlagged, to.isUnread)
        to.mapFrom(from, to, true)
        to.generatedId = generatedId
        // An empty mapped snippet would otherwise erase the stored one, so the saved snippet is
        // restored.
        if (TextUtils.isEmpty(to.snippet)) {
            to.snippet = snippet
        }
        // The saved payload is put back only when the mapped payload yields no folders, so a
        // non-empty incoming folder list replaces it.
        if (to.payloadAsFoldersList.isEmpty()) {
            to.localChangesPayload = localChangesPayload
        }
        // When the saved bitmask is zero, the mapped unread, flagged and folder values are kept as
        // they are.
        if (localChangesInfo.localChangesBitmask != 0) {
            applyLocalChanges(to, localChangesInfo)
        }
    }

    private fun applyLocalChanges(to: MailThreadRepresentation, localChangesInfo: LocalChangesInfo) {
        to.localChangesBitmask = localChangesInfo.localChangesBitmask
        val builder = ChangesBitmask.Builder(localChangesInfo.localChangesBitmask).build()
        if (builder.check(0)) {
            to.isUnread = localChangesInfo.isUnread
        }
        if (builder.check(1)) {
            to.isFlagged = localChangesInfo.isFlagged
        }
        // spam/nospam, move or unsubscribe changes keep the local folder
        if (builder.check(2)
            || builder.check(4)
            || builder.check(8)) {
            to.folderId = localChangesInfo.folderId
        }
    }
}
