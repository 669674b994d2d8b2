/*
 * A Validator whose check always passes, so swipes are never blocked.
 */
package ru.pelraro.ui.swipe

object StubValidator : Validator {
    override fun isValid() = true
}
