package ru.pelraro.data.cmd.server.calls

import android.content.Context
import android.net.Uri
import android.os.Build
import ru.pelraro.calls.CallsAuthProvider
import ru.pelraro.data.cmd.server.AdvertisingInfo
import ru.pelraro.network.HostProvider
import ru.pelraro.network.NetworkCommand
import ru.pelraro.network.ResponseProcessor
import ru.pelraro.network.ServerApi
import ru.pelraro.network.service.NetworkService
import ru.pelraro.serverapi.GetServerRequest
import ru.pelraro.serverapi.MailAuthorizationApiType
import ru.pelraro.serverapi.ServerCommandBaseParams

/**
 * Base for calls API GET requests, the counterpart of [CallsBasePostRequest]: the TORNADO auth
 * type, the calls host, the calls response processor and the common headers (with the auth
 * headers of the provider, when there is one).
 */
abstract class CallsBaseGetRequest<P : ServerCommandBaseParams, R>(
    context: Context?,
    params: P?,
    private val authProvider: CallsAuthProvider?
) : GetServerRequest<P, R>(context, params) {

    override fun getAuthorizationApiType(): MailAuthorizationApiType {
        return MailAuthorizationApiType.TORNADO
    }

    override fun getHostProvider(): HostProvider {
        return CallsHostProvider(super.getHostProvider(), context.applicationContext)
    }

    override fun addUrlParams(builder: Uri.Builder) {}

    override fun needPlatformParams(): Boolean {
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
        val applicationId = context.packageName + context.resources.getString(com.my.mail.R.string.app_version)
        // A device without an advertising id (no Play services) sends the request without it.
        gaid?.let { networkService.addHeader("X-Mob-GAID", it) }
        networkService.addHeader("X-Mob-Platform", "android")
        networkService.addHeader("X-Mob-OS-Version", Build.VERSION.RELEASE)
        networkService.addHeader("X-Mob-App-Version", applicationId)
        networkService.addHeader("Referer", "https://calls.pelraro.ru")
        authProvider?.getAuthHeaders(getLogin())?.forEach { (headerName, headerValue) ->
            networkService.addHeader(headerName, headerValue)
        }
    }
}
