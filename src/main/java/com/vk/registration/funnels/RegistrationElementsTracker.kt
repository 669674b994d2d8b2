/*
 * Keeps one process-wide map from tracking element to its first and last interaction time, stamped
 * with the analytics time provider. Screens call trackInteraction as the user touches fields,
 * collectInfo later reads the times as strings, and RegistrationFunnel clears the map with reset
 * when a new flow starts.
 */
package com.vk.registration.funnels

import com.vk.stat.Stat
import com.vk.stat.time.TimeProvider
import java.io.Serializable

internal object RegistrationElementsTracker : ElementsTracker {
    private val timeProvider: TimeProvider = Stat.timeProvider()
    /**
     * Shared by every caller; entries live until reset, and an element is added on its first
     * tracked interaction.
     */
    private var interactionTimes = HashMap<TrackingElement, InteractionTime>()

    /**
     * The zero defaults are what an untracked element reports.
     */
    data class InteractionTime(
        val firstTime: Long = 0,
        val lastTime: Long = 0
    ) : Serializable

    /**
     * Returns a fresh zeroed value for unknown elements without storing it, so reads never add
     * entries.
     */
    private fun findInteractionTime(element: TrackingElement): InteractionTime =
        interactionTimes[element] ?: InteractionTime()

    fun getFirstInteraction(element: TrackingElement): String =
        findInteractionTime(element).firstTime.toString()

    fun getLastInteraction(element: TrackingElement): String =
        findInteractionTime(element).lastTime.toString()

    fun reset() {
        interactionTimes.clear()
    }

    /**
     * The first call sets both times to now; later calls keep firstTime and move only lastTime,
     * e.g. calls at 1000 then 2500 ms leave (1000, 2500).
     */
    override fun trackInteraction(trackingElement: TrackingElement) {
        val currentTime = timeProvider.currentTimeMs()
        interactionTimes[trackingElement] = interactionTimes[trackingElement]?.copy(
            lastTime = currentTime
        ) ?: InteractionTime(
            firstTime = currentTime,
            lastTime = currentTime
        )
    }
}
