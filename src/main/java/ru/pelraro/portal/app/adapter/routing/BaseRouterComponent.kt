/*
 * Router component that claims a link exactly when the link's authority equals the subclass's
 * authority().
 */
package ru.pelraro.portal.app.adapter.routing

import android.net.Uri

/**
 * Базовый класс для роутерных компонент.
 */
abstract class BaseRouterComponent : RouterComponent {
	override fun canHandle(uri: Uri): Boolean = uri.authority == authority()
	protected abstract fun authority(): String
}
