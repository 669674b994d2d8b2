// Stand-in for the VK Connect SDK's fast sign-in view (outside SDK, not served): it offers no VK
// user to sign in with and says so; the user given to it is kept, and "continue without data" is
// passed on to the callback.
package com.vk.auth.ui.fastlogin

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView

class VkFastLoginView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        addView(TextView(context).apply { text = NO_USER })
    }

    var callback: FastLoginViewCallback? = null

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

    companion object {
        const val NO_USER = "No VK account is signed in on this device"
    }
}
