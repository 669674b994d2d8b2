/*
 * Sets a photo as an owner's profile picture in three steps: photos.getOwnerPhotoUploadServer
 * gives an upload URL, the file is POSTed there, and the returned server, photo and hash go to
 * photos.saveOwnerPhoto. The first and last steps retry on any failure, up to maxRetries extra
 * attempts, and rethrow the last error. The HTTP upload gets maxRetries as its own retry count and
 * timeoutMs as its timeout.
 */
package com.vk.auth.api.commands

import android.net.Uri
import com.vk.api.sdk.VKApiManager
import com.vk.api.sdk.VKApiProgressListener
import com.vk.api.sdk.VKHttpPostCall
import com.vk.api.sdk.internal.ApiCommand
import com.vk.api.sdk.requests.VKRequest
import java.util.concurrent.TimeUnit
import org.json.JSONObject

class UploadAvatarCommand(
    private val ownerId: Int,
    private val fileUri: String,
    private val timeoutMs: Long = TimeUnit.SECONDS.toMillis(30),
    private val maxRetries: Int = 2
) : ApiCommand<Unit>() {

    private val photoServerRequest: VKRequest<String> = GetPhotoUploadServer(ownerId)

    /**
     * attempt counts from 0: with maxRetries 2 the request runs at attempts 0, 1 and 2, three
     * tries in all, and the third failure is rethrown. Retries are immediate and recursive, with
     * no delay.
     */
    private fun fetchUploadUrl(manager: VKApiManager, attempt: Int): String {
        return runCatching {
            photoServerRequest.execute(manager)
        }.getOrElse { throwable ->
            val nextAttempt = attempt + 1
            if (nextAttempt <= maxRetries) {
                fetchUploadUrl(manager, nextAttempt)
            } else {
                throw throwable
            }
        }
    }

    override fun onExecute(manager: VKApiManager) {
        val uploadServerUrl = fetchUploadUrl(manager, 0)
        val config = manager.config
        // The file goes in field photo under the name image.jpg whatever the URI's real type, and
        // lang comes from the manager's config.
        val uploadCall: VKHttpPostCall = VKHttpPostCall.Builder()
            .url(uploadServerUrl)
            .args("lang", config.lang)
            .args("photo", Uri.parse(fileUri), "image.jpg")
            .timeout(timeoutMs)
            .retryCount(maxRetries)
            .build()

        // The parser wraps any bad upload JSON in VKApiIllegalResponseException.
        val uploadResult = manager.execute(
            call = uploadCall,
            listener = VKApiProgressListener.EMPTY,
            responseParser = UploadFileResponseParser.PARSER
        )

        val savePhotoRequest = SavePhoto(ownerId, uploadResult.server, uploadResult.photo, uploadResult.hash)
        // This is the first save attempt; on failure savePhotoWithRetry continues at attempt 1, so
        // with maxRetries 2 the save also runs at most three times, and with maxRetries 0 the
        // first error is rethrown.
        runCatching {
            savePhotoRequest.execute(manager)
        }.getOrElse { throwable ->
            if (1 <= maxRetries) {
                savePhotoWithRetry(manager, savePhotoRequest, 1)
            } else {
                throw throwable
            }
        }
    }

    /**
     * Same recursion as fetchUploadUrl, reusing one SavePhoto request object for every attempt.
     */
    private fun savePhotoWithRetry(manager: VKApiManager, request: SavePhoto, attempt: Int) {
        runCatching {
            request.execute(manager)
        }.getOrElse { throwable ->
            val nextAttempt = attempt + 1
            if (nextAttempt <= maxRetries) {
                savePhotoWithRetry(manager, request, nextAttempt)
            } else {
                throw throwable
            }
        }
    }

    /**
     * Carries the three string fields of the upload server's reply into SavePhoto; internal so
     * UploadFileResponseParser can build it.
     */
    internal class UploadResult(val server: String, val photo: String, val hash: String)

    private class GetPhotoUploadServer(ownerId: Int) :
        VKRequest<String>("photos.getOwnerPhotoUploadServer") {

        init {
            addParam("owner_id", ownerId)
        }

        override fun parse(r: JSONObject): String {
            // A missing upload_url throws JSONException, which fetchUploadUrl counts as a failed
            // attempt.
            return r.getJSONObject("response").getString("upload_url")
        }
    }

    private class SavePhoto(ownerId: Int, server: String, photo: String, hash: String) :
        VKRequest<Unit>("photos.saveOwnerPhoto") {

        init {
            addParam("owner_id", ownerId)
            addParam("server", server)
            addParam("photo", photo)
            addParam("hash", hash)
        }
    }
}
