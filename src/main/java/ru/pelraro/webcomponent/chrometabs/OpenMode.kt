package ru.pelraro.webcomponent.chrometabs

/**
 * Where a link opens: in a Custom Tab over the app, or in the browser.
 */
enum class OpenMode {
    CUSTOM_TAB, BROWSER
}
