package ru.pelraro.portal.app.adapter.routing

import android.net.Uri

/**
 * Интерфейс для компонент, открывающих ссылки.
 */
interface RouterComponent {
	/**
	 * Проверить, может ли компонент обработать ссылку.
	 * @param uri ссылка
	 * @return true если ссылка может быть обработана и false в противном случае
	 */
	fun canHandle(uri: Uri): Boolean

	/**
	 * Открыть ссылку.
	 * @param uri ссылка
	 */
	fun open(uri: Uri)
}
