/*
 * Declares an empty singleton object with no state or behavior.
 */
package ru.pelraro.portal.app.adapter

object AppId
