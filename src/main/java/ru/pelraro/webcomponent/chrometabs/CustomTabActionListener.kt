package ru.pelraro.webcomponent.chrometabs

/**
 * Told when the user picks an action of a Custom Tab's menu.
 */
interface CustomTabActionListener {
    fun copyLink()

    fun openInBrowser()

    fun share()
}
