/*
 * Declares one no-argument navigate action for implementers to carry out.
 */
package ru.pelraro.march.internal.navigation

interface Navigation {

    fun navigate()

}
