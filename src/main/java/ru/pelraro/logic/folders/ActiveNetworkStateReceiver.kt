/*
 * Keeps the last known network state, seeded from the active network at creation, and passes each
 * change to the registered listeners in the order they were added.
 */
package ru.pelraro.logic.folders

import android.content.Context
import android.net.NetworkInfo

import ru.pelraro.util.network_state.NetworkStateListener
import ru.pelraro.util.network_state.NetworkStateReceiver

class ActiveNetworkStateReceiver(context: Context) : NetworkStateReceiver(context) {

    companion object {
        @JvmStatic
        fun getActiveNetworkInfo(context: Context): NetworkInfo? = getActiveNetworkInfo2(context)
    }

    private val listeners = mutableListOf<NetworkStateListener>()
    /**
     * Set at construction, so a listener added with notifyCurrent receives a state even before any
     * change arrives.
     */
    private var currentState = resolveNetworkState(context, getActiveNetworkInfo(context))

    override fun onNetworkStateChanged(networkState: NetworkState) {
        currentState = networkState
        listeners.forEach { it.onNetworkStateChanged(networkState) }
    }

    fun addListener(listener: NetworkStateListener, notifyCurrent: Boolean) {
        // Listeners are only ever added; a listener added twice gets each change twice.
        listeners.add(listener)
        if (notifyCurrent) {
            listener.onNetworkStateChanged(currentState)
        }
    }
}
