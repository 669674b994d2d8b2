package ru.pelraro.pin

import ru.pelraro.utils.Locator

/**
 * The pin screens locate a service by its type argument.
 */
inline fun <reified T> Locator.locate(): T = locate(T::class.java)
