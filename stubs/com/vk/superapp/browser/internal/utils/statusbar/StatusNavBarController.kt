// Stand-in for part of VK's super-app browser SDK (not served): keeps the status and navigation bar
// look that a mini app asked for and tells the listener when it changes.
package com.vk.superapp.browser.internal.utils.statusbar

import androidx.fragment.app.Fragment
import com.vk.superapp.browser.internal.data.StatusNavBarConfig

open class StatusNavBarController(protected val fragment: Fragment) {

    private var listener: OnChangeListener? = null

    var config: StatusNavBarConfig? = null
        private set

    fun setListener(listener: OnChangeListener?) {
        this.listener = listener
    }

    open fun changeConfig(config: StatusNavBarConfig) {
        this.config = config
        listener?.onConfigChanged(config)
    }

    interface OnChangeListener {
        fun onConfigChanged(config: StatusNavBarConfig)
    }
}
