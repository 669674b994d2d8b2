/*
 * Component with app providers and optional init and postInit hooks.
 */
package ru.pelraro.march.pechkin

import android.app.Application

interface Component {
    fun init(app: Application) {}
    val appProviders: MutableList<AppProvider<out Any>>
    fun postInit(app: Application) {}
}
