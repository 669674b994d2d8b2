/*
 * Callbacks a listener receives when content fades in or out.
 */
package ru.pelraro.ui

interface FadeListener {
    fun onFadeIn()

    fun onFadeOut()
}
