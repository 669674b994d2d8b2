/*
 * Contract for a pulsar animation: size, visibility, update callback, drawing and stopping.
 */
package ru.pelraro.ui.fragments.tutorial.pulsarView

import android.graphics.Canvas

interface PulsarStrategy {
  val size: Float
  fun setVisible(show: Boolean)
  fun setUpdateListener(listener: UpdateListener?)
  fun draw(canvas: Canvas)
  fun stop()
}
