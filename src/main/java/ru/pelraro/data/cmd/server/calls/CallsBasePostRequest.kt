package ru.pelraro.data.cmd.server.calls

import android.content.Context
import android.net.Uri
import android.os.Build
import com.my.mail.R
import ru.pelraro.calls.CallsAuthProvider
import ru.pelraro.data.cmd.server.AdvertisingInfo
import ru.pelraro.network.HostProvider
import ru.pelraro.network.NetworkCommand
import ru.pelraro.network.ResponseProcessor
import ru.pelraro.network.ServerApi
import ru.pelraro.network.service.NetworkService
import ru.pelraro.serverapi.MailAuthorizationApiType
import ru.pelraro.serverapi.PostServerRequest
import ru.pelraro.serverapi.ServerCommandBaseParams

/**
 * Base for calls API POST requests. It fixes the TORNADO auth type, the host, the response
 * processor and the common headers for every subclass.
 */
abstract class CallsBasePostRequest<P : ServerCommandBaseParams, R>(
    context: Context?,
    params: P?,
    private val authProvider: CallsAuthProvider?
) : PostServerRequest<P, R>(context, params) {

    override fun getAuthorizationApiType(): MailAuthorizationApiType {
        return MailAuthorizationApiType.TORNADO
    }

    override fun getHostProvider(): HostProvider {
        // Wraps the default host provider rather than replacing it, and passes the application
        // context.
        return CallsHostProvider(super.getHostProvider(), context.applicationContext)
    }

    /**
     * Left empty so that no common query parameters are added to the URL.
     */
    override fun addUrlParams(builder: Uri.Builder) {}

    protected override fun needPlatformParams(): Boolean {
        return false
    }

    override fun getResponseProcessor(
        resp: NetworkCommand.Response,
        serverApi: ServerApi<out NetworkCommand<*, *>>?,
        customDelegate: NetworkCommand<P, R>.NetworkCommandBaseDelegate
    ): ResponseProcessor {
        return CallsResponseProcessor(resp, customDelegate)
    }

    override fun addCommonHeaders(networkService: NetworkService) {
        val gaid = AdvertisingInfo.getAdvertisingId(context)
        // Package name and app version string are joined with no separator between them.
        val context_applicationID = context.packageName + context.resources.getString(com.my.mail.R.string.app_version)
        // A device without an advertising id (no Play services) sends the request without it.
        gaid?.let { networkService.addHeader("X-Mob-GAID", it) }
        networkService.addHeader("X-Mob-Platform", "android")
        networkService.addHeader("X-Mob-OS-Version", Build.VERSION.RELEASE)
        networkService.addHeader("X-Mob-App-Version", context_applicationID)
        networkService.addHeader("Referer", "https://calls.pelraro.ru")
        // Auth headers for this command's login are added after the fixed headers.
        authProvider?.getAuthHeaders(getLogin())?.forEach { (headerName, headerValue) ->
            networkService.addHeader(headerName, headerValue)
        }
    }
}
