package ru.pelraro.logic.prefetch

import ru.pelraro.logic.content.impl.CommonDataManager

/**
 * Holds the prefetcher's current state. Entering a state runs that state's prefetch through the
 * data manager.
 */
class StateContainer(private val dataManager: CommonDataManager) {

    var state: PrefetcherState? = null
        private set

    fun changeState(state: PrefetcherState) {
        this.state = state
        state.createPrefetch()?.let { dataManager.executeCommand(it) }
    }

    /**
     * The mode of the mail list that an event comes from; no caller names one yet.
     */
    enum class Mode
}
