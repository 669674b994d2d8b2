/*
 * Holds a resumable auth step as a Serializable object: an analytics name, the notification title
 * and text resource ids, and whether active accounts existed. It always travels as serialized
 * bytes under the key "proxy_auth_restore_params", whether in a bundle or an intent. The companion
 * reads it back and turns it into analytics strings.
 */
package ru.pelraro.logic.navigation.restoreauth

import android.content.Context
import android.content.Intent
import android.os.Bundle

import java.io.Serializable

import ru.pelraro.mailapp.SplashScreenActivity
import ru.pelraro.utils.serialization.SerializationUtils

sealed class ReturnParams protected constructor(val name: String,
                                                val notificationTitleId: Int,
                                                val notificationTextId: Int,
                                                val hasActiveAccounts: Boolean) : Serializable {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle?): ReturnParams? {
            // A null bundle is handled by the safe call, so null reaches deserialize instead of a
            // byte array.
            return SerializationUtils.deserialize<ReturnParams>(bundle?.getByteArray("proxy_auth_restore_params"))
        }

        @JvmStatic
        fun fromIntent(intent: Intent?): ReturnParams? {
            return SerializationUtils.deserialize<ReturnParams>(intent?.getByteArrayExtra("proxy_auth_restore_params"))
        }

        /**
         * These three give analytics labels. Null params become "NotRestore" for the name and
         * account flag, and "false" for the restore flag.
         */
        @JvmStatic
        fun resolveName(params: ReturnParams?) = params?.name ?: "NotRestore"

        @JvmStatic
        fun resolveHasAccounts(params: ReturnParams?) = params?.hasActiveAccounts?.toString() ?: "NotRestore"

        @JvmStatic
        fun resolveIsRestore(params: ReturnParams?) = if (params != null) "true" else "false"
    }

    fun createIntentFromNotification(context: Context): Intent {
        return Intent(context, SplashScreenActivity::class.java).apply {
            // Inside apply, a bare this would be the Intent, so the qualified this@ReturnParams is
            // needed to serialize the params object.
            putExtra("proxy_auth_restore_params", SerializationUtils.serialize(this@ReturnParams))
        }
    }

    open fun appendParamsToStartLoginActivity(bundle: Bundle) {
        bundle.putByteArray("proxy_auth_restore_params", SerializationUtils.serialize(this@ReturnParams))
    }
}
