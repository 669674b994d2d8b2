// Stand-in for the VK Connect SDK's fast sign-in view (outside SDK, not served): it lists the VK
// users signed in on this device (the sign-in library's silent sign-in provider), and a tap signs
// that user in as the SDK does: the user's token is kept as the SDK's and the sign-in callbacks hear
// onAuth. The user given to it is kept, and "continue without data" is passed on to the callback.
package com.vk.auth.ui.fastlogin

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import com.vk.api.sdk.VK
import com.vk.auth.api.models.AuthResult
import com.vk.auth.main.AuthLib
import com.vk.auth.main.VkClientAuthLib

class VkFastLoginView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        orientation = VERTICAL
        for (user in VkClientAuthLib.vkSilentAuthInfoProvider.getSilentAuthInfos(0)) {
            addView(TextView(context).apply {
                text = "${user.firstName} ${user.lastName}"
                setOnClickListener {
                    VK.saveAccessToken(context, user.userId, user.token, null)
                    AuthLib.combinedAuthCallback.onAuth(AuthResult(user.token, null, user.userId))
                    onSignedIn?.invoke()
                }
            })
        }
    }

    var callback: FastLoginViewCallback? = null

    /** Told when a user has signed in (the sheet closes). */
    var onSignedIn: (() -> Unit)? = null

    var phone: String? = null
        private set

    var name: String? = null
        private set

    var noNeedData: Boolean = false
        private set

    fun provideUser(phone: String, name: String?) {
        this.phone = phone
        this.name = name
    }

    fun setNoNeedData() {
        noNeedData = true
        setOnClickListener { callback?.onContinueWithNoDataClick() }
    }

    interface FastLoginViewCallback {
        fun onContinueWithNoDataClick()
    }
}
