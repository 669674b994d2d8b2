package ru.pelraro.config

/**
 * What a tap on a fast reply bubble does, as the configuration names it.
 */
enum class BubbleAction(val configStr: String) {
    APPEND("append"),
    OPEN_EDIT("open_edit")
}
