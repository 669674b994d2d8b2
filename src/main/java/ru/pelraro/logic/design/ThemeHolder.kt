/*
 * Sealed base of named themes: default, custom URI and custom color.
 */
package ru.pelraro.logic.design

sealed class ThemeHolder(val name: String)
