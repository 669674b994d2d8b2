package ru.pelraro.logic.navigation

/**
 * Kinds of trusted url that a screen is opened for; type is the value passed as "extra_url_type".
 */
enum class UrlType(val type: String) {
    TODO("todo")
}
