package ru.pelraro.portal.app.adapter.ui

/**
 * Tells the portal whether an app's scrolled content is away from its edges (the bottom bar follows
 * the scroll only then).
 */
interface Rule {
    val isBetweenEdges: Boolean
}
