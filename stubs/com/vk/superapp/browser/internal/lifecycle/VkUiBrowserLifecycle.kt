// Stand-in for part of VK's super-app browser SDK (not served): what the screen of a mini app or VK
// page hands on to the part that runs its WebView, step by step of the fragment's lifecycle.
package com.vk.superapp.browser.internal.lifecycle

import android.content.Intent
import android.view.ViewGroup
import com.vk.superapp.browser.internal.utils.WebClients

internal interface VkUiBrowserLifecycle {

    var webViewHolder: WebClients.Holder?

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)

    /**
     * True when the back press was used up (the WebView went back in its history).
     */
    fun onBackPressed(): Boolean

    fun onCreate()

    fun onCreateContentView(container: ViewGroup)

    fun onViewCreated()

    fun onResume()

    fun onPause()

    fun onDestroyView()

    /**
     * Lets go of the WebView without destroying it (another screen takes it over).
     */
    fun release()

    fun reset()
}
