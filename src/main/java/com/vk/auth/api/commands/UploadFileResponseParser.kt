/*
 * Parses the raw body returned by the upload server into UploadResult, requiring server, photo and
 * hash fields.
 */
package com.vk.auth.api.commands

import com.vk.api.sdk.VKApiResponseParser
import com.vk.api.sdk.exceptions.VKApiIllegalResponseException
import org.json.JSONObject

internal class UploadFileResponseParser : VKApiResponseParser<UploadAvatarCommand.UploadResult> {

    override fun parse(s: String): UploadAvatarCommand.UploadResult {
        return try {
            val jo = JSONObject(s)
            val server = jo.getString("server")
            val photo = jo.getString("photo")
            val hash = jo.getString("hash")
            UploadAvatarCommand.UploadResult(server, photo, hash)
        } catch (ex: Exception) {
            throw VKApiIllegalResponseException(ex)
        }
    }

    companion object {
        /**
         * One shared instance that UploadAvatarCommand passes to manager.execute; the parser keeps
         * no state between calls.
         */
        val PARSER = UploadFileResponseParser()
    }
}
