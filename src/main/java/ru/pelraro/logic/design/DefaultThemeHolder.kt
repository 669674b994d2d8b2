/*
 * Singleton theme holder whose name is fixed to "default".
 */
package ru.pelraro.logic.design

object DefaultThemeHolder : ThemeHolder("default")
