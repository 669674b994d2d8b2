/*
 * Single-method contract for opening a URL, implemented by CustomTabDelegateImpl.
 */
package ru.pelraro.webcomponent.chrometabs

interface CustomTabDelegate {
    fun openUrl(url: String)
}
