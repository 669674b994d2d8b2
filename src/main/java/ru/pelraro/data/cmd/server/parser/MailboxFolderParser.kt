package ru.pelraro.data.cmd.server.parser

import org.json.JSONArray
import org.json.JSONException
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.util.FolderMatcher

/**
 * Reads the folders of the account from the folders reply: one object per folder with its "id",
 * "name", "parent" (the parent's id, none for a top folder), "messages_total", "messages_unread"
 * and "server_last_modified". A folder is system when the matcher includes it without showing
 * all folders; the folders keep the reply's order as their index.
 */
class MailboxFolderParser(private val folderMatcher: FolderMatcher, private val login: String?) {

    @Throws(JSONException::class)
    fun parse(body: JSONArray): List<MailBoxFolder> =
            (0 until body.length()).map { index ->
                val json = body.getJSONObject(index)
                val id = json.getLong("id")
                MailBoxFolder(json.optString("name"), id).apply {
                    accountName = login
                    setIndex(index)
                    val parentId = json.optLong("parent", -1L)
                    setParentId(parentId)
                    setSubFolder(parentId >= 0)
                    setMessagesCount(json.optInt("messages_total"))
                    setUnreadCount(json.optInt("messages_unread"))
                    setServerLastModified(json.optLong("server_last_modified"))
                    setIsSystem(folderMatcher.isFolderIncluded(id, false) && !folderMatcher.isConfiguredFolder(id))
                }
            }
}
