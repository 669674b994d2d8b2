/*
 * Packs an AuthResult or an openLoginPass flag into a new Intent and reads each back by the same
 * extra key.
 */
package com.vk.auth

import android.content.Intent
import android.os.Bundle
import com.vk.auth.api.models.AuthResult

object AuthIntentHelper {

    fun putAuthResult(authResult: AuthResult) = Intent().putExtra("authResult", authResult)

    fun putOpenLoginPass(openLoginPass: Boolean) = Intent().putExtra("openLoginPass", openLoginPass)

    fun extractAuthResult(data: Intent?) = data?.getParcelableExtra<AuthResult>("authResult")

    /**
     * Takes the extras Bundle, not the Intent, and a missing bundle or key yields false.
     */
    fun extractOpenLoginPass(data: Bundle?) = data?.getBoolean("openLoginPass", false) ?: false

}
