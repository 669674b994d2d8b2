/*
 * Runs server commands through NetworkServiceFactory.Holder, so every request reaches a
 * FakeService that records the URL, method, body and headers and plays back one code and body.
 * Each params class marks fields with @Param to say where a value goes: query, URL path
 * placeholder, header or POST form. Commands run inline on the immediate selector. Each test then
 * checks both what was sent and the CommandStatus the reply became. The installed factory returns
 * the service field as it is when called, so answer must run before a command that should see its
 * reply.
 */
package ru.pelraro.network

import android.content.Context
import android.net.Uri
import org.apache.http.NameValuePair
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ExecutorSelectors
import ru.pelraro.network.requestbody.BaseRequestBody
import ru.pelraro.network.requestbody.ParamsRequestBody
import ru.pelraro.network.requestbody.RequestBody
import ru.pelraro.network.service.NetworkService
import ru.pelraro.network.service.NetworkServiceFactory
import ru.pelraro.serverapi.GetServerRequest
import ru.pelraro.serverapi.PostServerRequest
import ru.pelraro.serverapi.ServerCommandBaseParams
import java.io.ByteArrayInputStream
import java.io.InputStream

/**
 * A network command's request (path, method, parameters, headers) and its reading of replies,
 * error replies among them.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class NetworkCommandTest {

    /** Records the request and answers with a canned reply. */
    class FakeService(private val code: Int, private val body: String) : NetworkService {
        /**
         * These fields capture what the command set. sentUrl stays null and executed stays false
         * if the command never reaches the service.
         */
        var sentUrl: String? = null
        var sentMethod: NetworkService.RequestMethod? = null
        var requestBody: BaseRequestBody? = null
        /**
         * One map holds the headers the command adds and also answers getResponseHeader, so any
         * header written is read back as a response header.
         */
        val headers = mutableMapOf<String, String>()
        var executed = false

        override fun connect() = Unit
        override fun setUrl(url: String) { sentUrl = url }
        override fun setTimeout(timeoutInMillis: Int) = Unit
        override fun setBody(body: BaseRequestBody) { requestBody = body }
        override fun setContentLength(len: Long) = Unit
        override fun addHeader(field: String, newValue: String) { headers[field] = newValue }
        override fun setFollowRedirects(followRedirect: Boolean) = Unit
        override fun setMethod(method: NetworkService.RequestMethod) { sentMethod = method }
        /**
         * Throws if read before setUrl has been called.
         */
        override fun getUrl(): String = sentUrl!!
        override fun getResponseHeader(field: String): String? = headers[field]
        override fun setHeader(field: String, value: String) { headers[field] = value }
        override fun disconnect() = Unit
        /**
         * The stream and getResponseText give the same canned body, so a command reading either
         * sees the same content.
         */
        override fun getInputStream(): InputStream = ByteArrayInputStream(body.toByteArray())
        override fun getResponseText(): String = body
        override fun getResponseCode(): Int = code
        /**
         * Every reply claims a JSON content type, even the plain-text reply used by the 500 test.
         */
        override fun getResponseHeaders(): Map<String, List<String>> = mapOf("Content-Type" to listOf("application/json"))
        override fun getRequestHeaders(): Map<String, List<String>> = headers.mapValues { listOf(it.value) }
        override fun execute() { executed = true }
        override fun getBodyLength(body: RequestBody): Long = -1
        override fun setRetryCount(retryCount: Int) = Unit
        override fun resolveContentType(body: RequestBody): NetworkService.ContentType? = null
    }

    /**
     * Fixes the scheme to https and adds platform=android to each query. sign does nothing, so no
     * signature parameters are expected.
     */
    class TestHost : HostProvider {
        override fun getUrlBuilder(): Uri.Builder = Uri.Builder().scheme("https").authority("mail.example")
        override fun getUserAgent(): String = "MailApp/1.0"
        override fun getPlatformSpecificParams(builder: Uri.Builder) {
            builder.appendQueryParameter("platform", "android")
        }
        override fun sign(builder: Uri.Builder, signCreator: HostProvider.SignCreator) = Unit
    }

    /**
     * Each field targets a different HttpMethod. absent checks that a null value is left out of
     * the query instead of being sent empty.
     */
    class FoldersParams(login: String) : ServerCommandBaseParams(login, null) {
        @Param(method = HttpMethod.GET, name = "limit")
        private val limit = 20

        /**
         * Fills the {folder_id} segment of LoadFolderCommand's path, giving the path
         * /api/v1/folders/inbox.
         */
        @Param(method = HttpMethod.URL, name = "folder_id")
        private val folderId = "inbox"

        @Param(method = HttpMethod.HEADER_ADD, name = "X-Mobile-App")
        private val app = "mail"

        @Param(method = HttpMethod.GET, name = "skipped")
        private val absent: String? = null
    }

    /**
     * Path segments in braces are placeholders, filled from URL-method params of the same name.
     */
    @UrlPath(pathSegments = ["api", "v1", "folders", "{folder_id}"])
    class LoadFolderCommand(context: Context, params: FoldersParams) :
        GetServerRequest<FoldersParams, List<String>>(context, params, TestHost()) {
        /**
         * Reads body.names from the reply. A missing key throws JSONException, which is wrapped in
         * PostExecuteException so the command ends as ERROR carrying it.
         */
        override fun onPostExecuteRequest(response: NetworkCommand.Response): List<String> {
            try {
                val names = JSONObject(response.respString).getJSONObject("body").getJSONArray("names")
                return (0 until names.length()).map { names.getString(it) }
            } catch (e: org.json.JSONException) {
                throw NetworkCommand.PostExecuteException("json", e)
            }
        }
    }

    class SendParams(login: String) : ServerCommandBaseParams(login, null) {
        @Param(method = HttpMethod.POST, name = "subject")
        val subject = "Hello"

        /**
         * useGetter with getterName makes the sent value come from readToken(), so the form holds
         * from-getter, not the field's raw.
         */
        @Param(method = HttpMethod.POST, name = "token", useGetter = true, getterName = "readToken")
        private val token = "raw"

        fun readToken() = "from-getter"
    }

    @UrlPath(pathSegments = ["api", "v1", "messages", "send"])
    class SendCommand(context: Context, params: SendParams) :
        PostServerRequest<SendParams, Unit>(context, params, TestHost()) {
        override fun onPostExecuteRequest(response: NetworkCommand.Response) = Unit
    }

    class PaymentParams(login: String) : ServerCommandBaseParams(login, null) {
        /**
         * With COMPLEX_OBJECT and no name, the field's own pairs are sent in place of one named
         * value, so the form is exactly uid=42.
         */
        @Param(method = HttpMethod.POST, type = Param.Type.COMPLEX_OBJECT)
        private val main = object : ServerParamsFactory {
            override fun createParams(): List<NameValuePair> = listOf(ParamNameValuePair("uid", "42"))
        }
    }

    @UrlPath(pathSegments = ["api", "v1", "payment", "init"])
    class PaymentCommand(context: Context, params: PaymentParams) :
        PostServerRequest<PaymentParams, Unit>(context, params, TestHost()) {
        override fun onPostExecuteRequest(response: NetworkCommand.Response) = Unit
    }

    private lateinit var service: FakeService
    private val context: Context get() = RuntimeEnvironment.getApplication()

    /**
     * Replaces the service and installs a factory returning it. Later commands record into the new
     * instance, and the old one keeps its earlier values.
     */
    private fun answer(code: Int, body: String) {
        service = FakeService(code, body)
        NetworkServiceFactory.Holder.set(object : NetworkServiceFactory {
            override fun createNetworkService(): NetworkService = service
        })
    }

    /**
     * The default reply is HTTP 200 with JSON status 200 and two folder names, the happy path for
     * LoadFolderCommand.
     */
    @Before
    fun setUp() = answer(200, """{"status":200,"body":{"names":["Inbox","Sent"]}}""")

    @After
    fun tearDown() = NetworkServiceFactory.Holder.set(null)

    /**
     * On the immediate selector the command completes on the test thread, so getOrThrow returns
     * without waiting.
     */
    private fun run(command: NetworkCommand<*, *>): CommandStatus<*> =
        command.execute(ExecutorSelectors.immediateSelector()).getOrThrow()

    @Test
    fun aGetCommandBuildsItsPathQueryAndHeadersFromItsParams() {
        val status = run(LoadFolderCommand(context, FoldersParams("user@mail.example")))

        val uri = Uri.parse(service.sentUrl)
        assertEquals("https", uri.scheme)
        assertEquals("mail.example", uri.authority)
        assertEquals("/api/v1/folders/inbox", uri.path)
        assertEquals("20", uri.getQueryParameter("limit"))
        assertEquals("android", uri.getQueryParameter("platform"))
        // Absent because the field's value is null.
        assertNull(uri.getQueryParameter("skipped"))
        assertEquals(NetworkService.RequestMethod.GET, service.sentMethod)
        // A GET sends no body. All its params go into the URL or the headers.
        assertNull(service.requestBody)
        assertEquals("mail", service.headers["X-Mobile-App"])
        // Comes from TestHost.getUserAgent, not from a @Param field.
        assertEquals("MailApp/1.0", service.headers["User-Agent"])
        assertTrue(service.executed)

        assertTrue(status is CommandStatus.OK)
        assertEquals(listOf("Inbox", "Sent"), status.data)
    }

    @Test
    fun aPostCommandSendsItsPostParamsAsAForm() {
        run(SendCommand(context, SendParams("user@mail.example")))

        assertEquals(NetworkService.RequestMethod.POST, service.sentMethod)
        assertEquals("/api/v1/messages/send", Uri.parse(service.sentUrl).path)
        // Turns the sent form into a name-to-value map, so the check ignores parameter order.
        val form = (service.requestBody as ParamsRequestBody).params.associate { it.name to it.value }
        assertEquals(mapOf("subject" to "Hello", "token" to "from-getter"), form)
    }

    @Test
    fun aComplexParamThatMakesItsOwnPairsIsSentAsThosePairs() {
        run(PaymentCommand(context, PaymentParams("user@mail.example")))

        val form = (service.requestBody as ParamsRequestBody).params.associate { it.name to it.value }
        assertEquals(mapOf("uid" to "42"), form)
    }

    @Test
    fun aTornadoErrorStatusInAGoodReplyBecomesItsCommandStatus() {
        // HTTP 200 each time; the JSON status field decides the outcome. 403 becomes
        // FOLDER_ACCESS_DENIED, 401 becomes NO_AUTH carrying the params' login, and 404 becomes
        // NOT_EXIST.
        answer(200, """{"status":403,"body":"access denied"}""")
        assertTrue(run(LoadFolderCommand(context, FoldersParams("a@mail.example"))) is NetworkCommandStatus.FOLDER_ACCESS_DENIED<*>)

        answer(200, """{"status":401}""")
        val noAuth = run(LoadFolderCommand(context, FoldersParams("a@mail.example")))
        assertTrue(noAuth is NetworkCommandStatus.NO_AUTH<*>)
        assertEquals("a@mail.example", (noAuth as NetworkCommandStatus.NO_AUTH<*>).noAuthInfo.login)

        answer(200, """{"status":404}""")
        assertTrue(run(LoadFolderCommand(context, FoldersParams("a@mail.example"))) is NetworkCommandStatus.NOT_EXIST)
    }

    @Test
    fun anHttpErrorReplyBecomesAnErrorCarryingTheReply() {
        // A 500 code is reported as ERROR, with the whole Response as its data. This keeps the
        // code and raw body available even though the body is not JSON.
        answer(500, "internal error")
        val status = run(LoadFolderCommand(context, FoldersParams("a@mail.example")))

        assertTrue(status is CommandStatus.ERROR)
        val reply = status.data as NetworkCommand.Response
        assertEquals(500, reply.responseCode)
        assertEquals("internal error", reply.respString)
    }

    @Test
    fun aGoodReplyThatCannotBeParsedBecomesAnError() {
        // Status 200 with an empty body object: names is missing, so parsing fails after a
        // successful request.
        answer(200, """{"status":200,"body":{}}""")
        val status = run(LoadFolderCommand(context, FoldersParams("a@mail.example")))

        assertTrue(status is CommandStatus.ERROR)
        assertTrue(status.data is NetworkCommand.PostExecuteException)
    }
}
