package ru.pelraro.portal.app.adapter.bottombar

/**
 * The portal's bottom bar as the apps see it: it collapses and expands under them.
 */
interface BottomBarController
