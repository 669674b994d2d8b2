/*
 * Fetches pages of messages and threads from the mail API and turns the JSON replies into
 * MailMessage and MailThread entities. Each request's Params fields tagged with @Param become GET
 * query values. After the reply arrives, onPostExecuteRequest takes the body's array and hands it
 * to MailItemsJson, which builds one entity per element in array order. A JSONException from a
 * missing body or array, or from a required field of any element, becomes a PostExecuteException,
 * so one bad element fails the whole page. Server times in seconds are multiplied by 1000 into
 * milliseconds.
 */
package ru.pelraro.data.cmd.server

import android.content.Context
import java.util.Date
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import ru.pelraro.data.entities.MailMessage
import ru.pelraro.data.entities.MailThread
import ru.pelraro.data.entities.MailThreadRepresentation
import ru.pelraro.logic.content.MailItemTransactionCategory
import ru.pelraro.logic.content.MailPaymentsMetaUtils
import ru.pelraro.network.HttpMethod
import ru.pelraro.network.NetworkCommand
import ru.pelraro.network.Param
import ru.pelraro.network.UrlPath
import ru.pelraro.serverapi.FolderState
import ru.pelraro.serverapi.GetServerRequest
import ru.pelraro.serverapi.ServerCommandEmailParams

/**
 * Loads one page of messages: those of a folder (`folder`), of a thread (`thread`), those found by a
 * search (SearchParams), or only those newer than `since` (seconds). The answer's body is
 * `{"messages": [...]}`, each message in the form MailItemsJson reads.
 */
@UrlPath(pathSegments = ["api", "v1", "messages"])
class MailItemsListRequest(context: Context, params: Params)
    : GetServerRequest<MailItemsListRequest.Params, List<MailMessage>>(context, params) {

    /**
     * Reads body.messages; a reply without "body" or "messages" fails the command, while an empty
     * array gives an empty list. The account stored on each message is params.login, not a value
     * from the reply.
     */
    override fun onPostExecuteRequest(response: NetworkCommand.Response): List<MailMessage> {
        try {
            val items = JSONObject(response.respString).getJSONObject("body").getJSONArray("messages")
            return MailItemsJson.parseMessages(items, params.login)
        } catch (e: JSONException) {
            throw NetworkCommand.PostExecuteException(e)
        }
    }

    /**
     * Open so that SearchParams can extend it and share these query fields; offset and limit are
     * non-null, while the other filters may be null.
     */
    open class Params(login: String,
                 folderState: FolderState?,
                 @field:Param(method = HttpMethod.GET, name = "folder") val folder: String?,
                 @field:Param(method = HttpMethod.GET, name = "thread") val thread: String?,
                 @field:Param(method = HttpMethod.GET, name = "query") val query: String?,
                 @field:Param(method = HttpMethod.GET, name = "since") val since: String?,
                 @field:Param(method = HttpMethod.GET, name = "offset") val offset: String,
                 @field:Param(method = HttpMethod.GET, name = "limit") val limit: String)
        : ServerCommandEmailParams(login, folderState)

    /**
     * A search's page: the letters with the text (`query`) anywhere, or with `from`, `to` or
     * `subject` in those fields, that are unread, flagged or have attachments when `unread`,
     * `flagged` or `attachments` is true, dated from `date_from` and before `date_to` (seconds),
     * in the transaction `category` (its name); a condition left null is not sent.
     */
    class SearchParams(login: String,
                       folderState: FolderState?,
                       folder: String?,
                       query: String?,
                       @field:Param(method = HttpMethod.GET, name = "from") val from: String?,
                       @field:Param(method = HttpMethod.GET, name = "to") val to: String?,
                       @field:Param(method = HttpMethod.GET, name = "subject") val subject: String?,
                       @field:Param(method = HttpMethod.GET, name = "unread") val unread: Boolean?,
                       @field:Param(method = HttpMethod.GET, name = "flagged") val flagged: Boolean?,
                       @field:Param(method = HttpMethod.GET, name = "attachments") val attachments: Boolean?,
                       @field:Param(method = HttpMethod.GET, name = "date_from") val dateFrom: Long?,
                       @field:Param(method = HttpMethod.GET, name = "date_to") val dateTo: Long?,
                       @field:Param(method = HttpMethod.GET, name = "category") val category: String?,
                       offset: String,
                       limit: String)
        : Params(login, folderState, folder, null, query, null, offset, limit)
}

/**
 * Loads one page of the threads of a folder. The answer's body is `{"threads": [...]}`, each thread
 * in the form MailItemsJson reads, with its representation in the folder.
 */
@UrlPath(pathSegments = ["api", "v1", "threads"])
class ThreadsListRequest(context: Context, params: Params)
    : GetServerRequest<ThreadsListRequest.Params, List<MailThread>>(context, params) {

    /**
     * The folder param is used twice: it is sent as the query value, and it is parsed with
     * toLong() as the folder id of every thread's representation. A non-numeric folder throws
     * NumberFormatException only at this point, after the request has run, and is wrapped like a
     * JSON failure.
     */
    override fun onPostExecuteRequest(response: NetworkCommand.Response): List<MailThread> {
        try {
            val items = JSONObject(response.respString).getJSONObject("body").getJSONArray("threads")
            return MailItemsJson.parseThreads(items, params.login, params.folder.toLong())
        } catch (e: JSONException) {
            throw NetworkCommand.PostExecuteException(e)
        } catch (e: NumberFormatException) {
            throw NetworkCommand.PostExecuteException(e)
        }
    }

    /**
     * Unlike the messages request, folder is non-null here, since the reply parsing needs it as a
     * number.
     */
    class Params(login: String,
                 folderState: FolderState?,
                 @field:Param(method = HttpMethod.GET, name = "folder") val folder: String,
                 @field:Param(method = HttpMethod.GET, name = "offset") val offset: String,
                 @field:Param(method = HttpMethod.GET, name = "limit") val limit: String)
        : ServerCommandEmailParams(login, folderState)
}

/**
 * The JSON form of messages and threads in the mail API's answers. Dates are in seconds.
 */
object MailItemsJson {

    /**
     * Maps the indexes from 0 until length, so an empty array gives an empty list; an element that
     * is not an object throws and fails the whole list.
     */
    @Throws(JSONException::class)
    fun parseMessages(items: JSONArray, account: String): List<MailMessage> =
            (0 until items.length()).map { parseMessage(items.getJSONObject(it), account) }

    /**
     * Only "id" is required (getString throws when it is missing); every other field falls back to
     * a default.
     */
    @Throws(JSONException::class)
    fun parseMessage(json: JSONObject, account: String): MailMessage = MailMessage().apply {
        id = json.getString("id")
        accountName = account
        // A missing folder gives -1.
        folderId = json.optLong("folder", -1)
        // Checking isNull first keeps an absent or JSON-null thread_id as Kotlin null instead of
        // reading it as a string.
        mailThreadId = if (json.isNull("thread_id")) null else json.optString("thread_id", null)
        from = json.optString("from", "")
        to = json.optString("to", "")
        subject = json.optString("subject", "")
        snippet = json.optString("snippet", "")
        // Seconds to milliseconds: a date of 90 becomes Date(90000); a missing date gives Date(0).
        date = Date(json.optLong("date") * 1000)
        setUnread(json.optBoolean("unread"))
        setFlagged(json.optBoolean("flagged"))
        setReplied(json.optBoolean("replied"))
        setForwarded(json.optBoolean("forwarded"))
        // Derived from the count: attaches_count 3 gives true, 0 or missing gives false.
        setHasAttach(json.optInt("attaches_count") > 0)
        attachesCount = json.optInt("attaches_count")
        // Stored as milliseconds in a Long; a missing snooze_date stays 0.
        snoozeDate = json.optLong("snooze_date") * 1000
        // Kept only when "meta" is an array, filtered by MailPaymentsMetaUtils and stored as a
        // JSON string; otherwise mailPaymentsMeta is null.
        mailPaymentsMeta = json.optJSONArray("meta")?.let { MailPaymentsMetaUtils.filterKnownTypes(it).toString() }
        // Set only when category is present and not null; otherwise transactionCategory keeps the
        // value a new MailMessage starts with.
        if (!json.isNull("category")) {
            transactionCategory = MailItemTransactionCategory.from(json.getString("category"))
        }
    }

    /**
     * Every thread gets the same folderId, the one the request asked for, not a value from the
     * reply.
     */
    @Throws(JSONException::class)
    fun parseThreads(items: JSONArray, account: String, folderId: Long): List<MailThread> =
            (0 until items.length()).map { parseThread(items.getJSONObject(it), account, folderId) }

    /**
     * Builds a thread with exactly one representation, for the given folder, linked both ways: the
     * representation points at the thread and the thread's list holds the representation.
     */
    @Throws(JSONException::class)
    fun parseThread(json: JSONObject, account: String, folderId: Long): MailThread {
        val thread = MailThread()
        thread.id = json.getString("id")
        thread.accountName = account
        // A missing messages_count counts as 1, here and on the representation.
        thread.setMessagesCount(json.optInt("messages_count", 1))
        thread.snoozeDate = json.optLong("snooze_date") * 1000
        val representation = MailThreadRepresentation()
        representation.setMailThread(thread)
        representation.folderId = folderId
        // An empty string when the thread has no last_message_id.
        representation.lastMessageId = json.optString("last_message_id", "")
        representation.from = json.optString("from", "")
        representation.to = json.optString("to", "")
        representation.subject = json.optString("subject", "")
        representation.snippet = json.optString("snippet", "")
        representation.date = Date(json.optLong("date") * 1000)
        representation.setMessagesCount(json.optInt("messages_count", 1))
        representation.setUnreadCount(json.optInt("unread_count"))
        representation.setFlaggedCount(json.optInt("flagged_count"))
        // The flags come from the counts: unread_count 2 gives unreadCount 2 and unread true; a
        // missing count gives 0 and false.
        representation.setUnread(json.optInt("unread_count") > 0)
        representation.setFlagged(json.optInt("flagged_count") > 0)
        representation.setHasAttach(json.optInt("attaches_count") > 0)
        representation.setAttachesCount(json.optInt("attaches_count"))
        // Copies the value already converted to milliseconds, so it is not multiplied again.
        representation.snoozeDate = thread.snoozeDate
        representation.mailPaymentsMeta = json.optJSONArray("meta")?.let { MailPaymentsMetaUtils.filterKnownTypes(it).toString() }
        // Sets a one-element list as the thread's representations.
        thread.mailThreadRepresentations = listOf(representation)
        return thread
    }
}
