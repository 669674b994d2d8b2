package ru.pelraro.portal.kit

object TodoNavigator {

    @JvmStatic
    fun doNothing() {
    }
}
