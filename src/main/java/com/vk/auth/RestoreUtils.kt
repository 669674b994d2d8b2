/*
 * Builds the web address for account restore from a `RestoreReason`, and decides whether a login
 * should accompany it. Every address starts from the same base builder, and each reason appends
 * its own query parameters.
 */
package com.vk.auth

import android.net.Uri
import com.vk.auth.main.AlreadyHaveVkAccountRestoreReason
import com.vk.auth.main.CancelByOwnerRestoreReason
import com.vk.auth.main.ForgetPasswordRestoreReason
import com.vk.auth.main.RestoreReason
import com.vk.auth.main.UnknownRestoreReason

/**
 * Объект для получения адреса на восстановление аккаунта
 */
object RestoreUtils {

    /**
     * Возвращает адрес на восстановление аккаунта в вебе
     */
    fun getUrlFrom(restoreReason: RestoreReason): String? {
        return when (restoreReason) {
            is UnknownRestoreReason -> null
            is CancelByOwnerRestoreReason -> {
                baseUriBuilder()
                    .appendQueryParameter("act", "cancel_by_owner")
                    .appendQueryParameter("id", restoreReason.restoreRequestId.toString())
                    .appendQueryParameter("hash", restoreReason.restoreHash)
            }
            is AlreadyHaveVkAccountRestoreReason -> {
                // The sid parameter is added only when it is non-null; otherwise the address
                // carries just `act=return_page`.
                baseUriBuilder()
                    .appendQueryParameter("act", "return_page")
                    .also { builder ->
                        restoreReason.sid?.let { sid -> builder.appendQueryParameter("sid", sid) }
                    }
            }
            is ForgetPasswordRestoreReason -> {
                baseUriBuilder()
                    .also { builder ->
                        restoreReason.sid?.let { sid -> builder.appendQueryParameter("sid", sid) }
                    }
            }
        }?.build()?.toString()
    }

    /**
     * A new builder is created on every call, so parameters from one reason never leak into
     * another.
     */
    private fun baseUriBuilder(): Uri.Builder {
        return Uri.Builder()
            .scheme("https")
            .authority("static.vk.com")
            .appendPath("restore")
    }

    /**
     * Drops the login only for cancel-by-owner restores. Every other reason returns the login
     * unchanged, including a null one.
     */
    fun getLoginQueryParameter(login: String?, restoreReason: RestoreReason): String? {
        return when (restoreReason) {
            is CancelByOwnerRestoreReason -> null
            else -> login
        }
    }

}
