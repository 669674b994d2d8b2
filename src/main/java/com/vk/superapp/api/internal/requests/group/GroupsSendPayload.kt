/*
 * Sends a payload from an app to a group through groups.sendPayload. The init block reads the
 * config secret, then passes the app, group, payload and time plus a signature. The signature is
 * SHA-256 over time, secret, app, group and salt joined by pipes, written in hex; the payload
 * itself is not signed.
 */
package com.vk.superapp.api.internal.requests.group

import com.vk.superapp.api.internal.WebBoolApiRequest
import java.security.MessageDigest

internal class GroupsSendPayload(
    val appId: Long,
    val groupId: Long,
    val payload: String,
    val time: Long
) : WebBoolApiRequest("groups.sendPayload") {
    init {
        // Read from the config; the signature is built with this secret
        val configSecret = getConfig().secret.value
        param("app_id", appId)
        param("group_id", groupId)
        param("payload", payload)
        param("time", time)
        param("signature", computeSignature(time, configSecret.orEmpty(), appId, groupId, PAYLOAD_SALT))
    }

    private fun computeSignature(
        time: Long,
        secret: String,
        appId: Long,
        groupId: Long,
        salt: String
    ): String {
        val data = "${time}|${secret}|${appId}|${groupId}|${salt}"
        val digest = MessageDigest.getInstance("SHA-256").digest(data.toByteArray())
        var signature = ""
        for (i in digest.indices) {
            // Each byte gives two lowercase hex digits, so the signature is always 64 characters.
            signature += "%02x".format(digest[i])
        }
        return signature
    }

    companion object {
        const val PAYLOAD_SALT = "YOUR_PAYLOAD_SALT"
        const val SECRET = "YOUR_SECRET"
    }
}
