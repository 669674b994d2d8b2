/*
 * Register resume parameters for an email and name. When the register screen is opened, the auth
 * token is added to the intent next to the serialized object.
 */
package ru.pelraro.logic.navigation.restoreauth

import android.content.Intent

import com.my.mail.R

internal class MyComRegisterParams(val email: String, val firstName: String, val lastName: String,
                                   val authToken: String, hasActiveAccounts: Boolean)
    : RegisterReturnParams("MyComRegister", R.string.register_interrupted_title,
        R.string.register_interrupted_text, hasActiveAccounts) {

    override fun appendRegisterParams(intent: Intent) {
        super.appendRegisterParams(intent)
        // The token gets its own extra, so the register screen does not need to deserialize the
        // object to read it.
        intent.putExtra("phone_token", authToken)
    }
}
