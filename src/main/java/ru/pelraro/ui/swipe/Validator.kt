/*
 * The gate that SwipeCallbacks checks before running any swipe callback.
 */
package ru.pelraro.ui.swipe

interface Validator {
    fun isValid() : Boolean
}
