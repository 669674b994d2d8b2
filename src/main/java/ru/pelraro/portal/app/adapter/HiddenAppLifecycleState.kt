package ru.pelraro.portal.app.adapter

import androidx.lifecycle.Lifecycle

/**
 * How far a hidden app's fragment may stay alive: created only, or started too.
 */
enum class HiddenAppLifecycleState(val maxFragmentLifecycleState: Lifecycle.State) {
    CREATED(Lifecycle.State.CREATED),
    STARTED(Lifecycle.State.STARTED)
}
