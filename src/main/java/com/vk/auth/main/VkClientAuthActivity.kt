/*
 * An auth activity that reads phone, sid and a libverify flag from its launch Intent and uses them
 * to choose the first screen. With no sid it starts registration; otherwise it confirms the number
 * by libverify or by SMS. Any auth result simply closes the activity. Companion builders put those
 * same extras, plus a flag that disables the phone-entry screen, on an Intent.
 */
package com.vk.auth.main

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.vk.auth.DefaultAuthActivity
import com.vk.auth.api.models.AuthResult
import com.vk.superapp.bridges.getSuperappInternalUi
import com.vk.superapp.bridges.getSuperappUi

internal open class VkClientAuthActivity : DefaultAuthActivity<VkClientAuthConfig>() {

    protected var phone: String? = null
    protected var sid: String? = null
    protected var libverify = false

    protected final override val authCallback = object : AuthCallback {
        override fun onAuth(authResult: AuthResult) {
            finish()
        }
    }

    override fun getThemeResId(): Int = getSuperappInternalUi().getSakTheme(getSuperappUi())

    /**
     * Missing extras leave phone and sid null and libverify false.
     */
    override fun onPreCreate() {
        super.onPreCreate()
        phone = intent?.getStringExtra("phone")
        sid = intent?.getStringExtra("sid")
        libverify = intent?.getBooleanExtra("libverify", false) ?: false
    }

    override fun openFirstScreen() {
        val router = authConfig.router
        when {
            sid == null -> authConfig.strategy.startRegistration()

            // Reached only when sid is non-null. The phone must also be in the Intent, as the
            // extras-setting createDefaultIntent puts both.
            libverify -> router.openLibverifyConfirmNumber(phone!!, sid!!)

            else -> router.openSmsConfirmNumber(phone!!, sid!!)
        }
    }

    override fun createAuthConfig(extras: Bundle?, theme: Int) = VkClientAuthConfig(
        activity = this,
        fragmentManager = supportFragmentManager,
        requestCode = theme,
        savedState = extras,
        intent = intent
    )

    companion object {

        fun <T : VkClientAuthActivity> createDefaultIntent(context: Context, clazz: Class<T>) = Intent(context, clazz)

        // False when the intent is null or lacks the extra; the extras-setting builder defaults it
        // to true.
        fun isEnterPhoneScreenDisabled(intent: Intent?) = intent?.getBooleanExtra("disableEnterPhone", false) ?: false

        fun <T : VkClientAuthActivity> createDefaultIntent(
            context: Context,
            clazz: Class<T>,
            phoneWithCode: String,
            sid: String,
            libverify: Boolean,
            disableEnterPhoneScreen: Boolean = true
        ) = Intent(context, clazz)
                .putExtra("phone", phoneWithCode)
                .putExtra("sid", sid)
                .putExtra("libverify", libverify)
                .putExtra("disableEnterPhone", disableEnterPhoneScreen)

    }


}
