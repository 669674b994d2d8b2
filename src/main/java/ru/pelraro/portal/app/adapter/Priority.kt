package ru.pelraro.portal.app.adapter

/**
 * How much an app keeps its place among the open apps when some must be closed.
 */
enum class Priority {
    NORMAL, HIGH
}
