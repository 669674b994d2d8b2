package ru.pelraro.ui.fragments.tutorial.pulsarView

/**
 * Told each time a pulsar animation moves on, so that its view draws again.
 */
interface UpdateListener {
    fun onUpdate()
}
