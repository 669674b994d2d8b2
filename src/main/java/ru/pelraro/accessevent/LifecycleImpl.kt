/*
 * Fans each lifecycle callback out to every observer in its set, passing the bundle through
 * unchanged.
 */
package ru.pelraro.accessevent

import android.os.Bundle

import java.util.HashSet

class LifecycleImpl : Lifecycle, Lifecycle.Observer {

    /**
     * HashSet iteration order is unspecified, so observers must not rely on being called in any
     * sequence.
     */
    private val observers: MutableSet<Lifecycle.Observer> = HashSet<Lifecycle.Observer>()

    override fun onCreate(bundle: Bundle?) {
        observers.forEach {
            it.onCreate(bundle)
        }
    }

    override fun onSaveInstanceState(bundle: Bundle) {
        observers.forEach {
            it.onSaveInstanceState(bundle)
        }
    }

    override fun onDestroy() {
        observers.forEach {
            it.onDestroy()
        }
    }
}
