/*
 * Combines PositionableView and HiddenView into one type without adding members.
 */
package ru.pelraro.ui

import ru.pelraro.ui.bottombar.HiddenView

interface PositionableAndHiddenView : PositionableView, HiddenView
