package ru.pelraro.logic.navigation.restoreauth

import android.content.Intent
import android.os.Bundle

import ru.pelraro.utils.serialization.SerializationUtils

/**
 * Base for resumed registrations. It marks the login bundle with a flag so the register step is
 * reopened, and it puts the serialized object into the register intent.
 */
sealed class RegisterReturnParams protected constructor(name: String, titleId: Int, textId: Int, hasActiveAccounts: Boolean)
    : ReturnParams(name, titleId, textId, hasActiveAccounts) {

    override fun appendParamsToStartLoginActivity(bundle: Bundle) {
        super.appendParamsToStartLoginActivity(bundle)
        bundle.putBoolean("move_to_reg_params", true)
    }

    open fun appendRegisterParams(intent: Intent) {
        // Subclasses that override this call super first, so the serialized object is always in
        // the intent.
        intent.putExtra("proxy_auth_restore_params", SerializationUtils.serialize(this))
    }
}
