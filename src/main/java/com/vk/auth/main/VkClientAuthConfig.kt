/*
 * Wires the client sign-up screen flow. A router is built from the activity, fragment manager,
 * request code and the intent's phone-screen flag, unless one is passed in. The router and the
 * library-wide auth model go to DefaultSignUpConfig, and a strategy is built on top of them.
 */
package com.vk.auth.main

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.FragmentManager
import com.vk.auth.DefaultSignUpConfig
import com.vk.auth.internal.AuthLibBridge

internal open class VkClientAuthConfig(
    activity: VkClientAuthActivity,
    fragmentManager: FragmentManager,
    requestCode: Int,
    savedState: Bundle?,
    intent: Intent? = null,
    router: VkClientAuthRouter = VkClientAuthRouter(
            activity,
            fragmentManager,
            requestCode,
            VkClientAuthActivity.isEnterPhoneScreenDisabled(intent)
    )
) : DefaultSignUpConfig<VkClientAuthModel, VkClientAuthRouter>(
        savedState,
        VkClientAuthLib.authModel,
        router
) {

    /**
     * This initializer runs after the superclass constructor, so dataHolder, model and statSender
     * are already set. The screen order is the one chosen in the library config.
     */
    override val strategy: SignUpStrategy = VkClientAuthStrategy(
            activity,
            dataHolder,
            router,
            model,
            statSender,
            AuthLibBridge.usersStore,
            AuthLibBridge.trustedHashProvider,
            signUpDataScreenOrder = VkClientAuthLib.signUpScreensOrder
    )

}
