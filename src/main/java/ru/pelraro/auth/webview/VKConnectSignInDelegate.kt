/*
 * Bridges the VK auth library to the app's message callback. attach stores the activity and
 * AuthMessageCallback and registers an inner listener. That listener wraps each full or silent VK
 * login in a VKConnectAuthResult and sends it as an AUTHENTICATE_VKCONNECT message. release
 * unregisters the listener. Parcelling keeps no state, so a rebuilt delegate needs attach again.
 */
package ru.pelraro.auth.webview

import android.content.Intent
import android.os.Parcel
import android.os.Parcelable
import androidx.fragment.app.FragmentActivity
import com.vk.auth.api.models.AuthResult
import com.vk.auth.main.VkClientAuthCallback
import com.vk.auth.main.VkClientAuthLib
import com.vk.auth.ui.fastlogin.VkFastLoginBottomSheetFragment
import com.vk.silentauth.SilentAuthInfo
import ru.pelraro.auth.AuthMessageCallback
import ru.pelraro.auth.Message

class VKConnectSignInDelegate() : LifecycleDelegate {

    /**
     * activity and mailCallback are set only by attach; calling showFastLogin or receiving a VK
     * result before that throws UninitializedPropertyAccessException.
     */
    private lateinit var activity: FragmentActivity
    /**
     * Each delegate uses one listener instance, so release removes the same object that attach and
     * init added.
     */
    private val loginCallback = VKConnectLoginCallback()
    private lateinit var mailCallback: AuthMessageCallback

    override fun attach(context: FragmentActivity, callback: AuthMessageCallback) {
        this.activity = context
        this.mailCallback = callback
        VkClientAuthLib.addAuthCallback(loginCallback)
    }

    /**
     * Registers the login callback with the VK auth library again.
     */
    override fun init() {
        VkClientAuthLib.addAuthCallback(loginCallback)
    }

    override fun onNewIntent(intent: Intent?) {}

    override fun release() {
        VkClientAuthLib.removeAuthCallback(loginCallback)
    }

    fun showFastLogin() {
        VkFastLoginBottomSheetFragment
            .Builder()
            .setDismissOnComplete(true)
            .show(activity.supportFragmentManager, "vkc")
    }

    /**
     * The parcel is ignored, which matches writeToParcel writing nothing.
     */
    constructor(parcel: Parcel) : this()

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel?, flags: Int) {
    }

    companion object CREATOR : Parcelable.Creator<VKConnectSignInDelegate> {
        override fun createFromParcel(parcel: Parcel): VKConnectSignInDelegate {
            return VKConnectSignInDelegate(parcel)
        }

        override fun newArray(size: Int): Array<VKConnectSignInDelegate?> {
            return arrayOfNulls(size)
        }
    }

    inner class VKConnectLoginCallback : VkClientAuthCallback {
        override fun onAuth(authResult: AuthResult) {
            // A full login fills only accessToken; uuid and silentToken stay null and userId stays
            // 0.
            val loginResult = VKConnectAuthResult(accessToken = authResult.accessToken)
            mailCallback.onMessageHandle(Message(Message.Id.AUTHENTICATE_VKCONNECT, null, loginResult))
        }

        override fun onSilentAuth(user: SilentAuthInfo) {
            // A silent login leaves accessToken null, so both login kinds share one message id and
            // differ only in which fields are set.
            val loginResult = VKConnectAuthResult(uuid = user.uuid, silentToken = user.token, userId = user.userId)
            mailCallback.onMessageHandle(Message(Message.Id.AUTHENTICATE_VKCONNECT, null, loginResult))
        }
    }
}
