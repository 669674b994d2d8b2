/*
 * Single-method callback that receives each destination navigated to, usable as a lambda.
 */
package ru.pelraro.portal.kit.navigation.core

fun interface NavigationListener<T> {

    fun onNavigate(value: T)
}
