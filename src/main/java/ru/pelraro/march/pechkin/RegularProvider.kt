/*
 * Provider whose provide calls create every time, so nothing is cached.
 */
package ru.pelraro.march.pechkin

import android.app.Application

abstract class RegularProvider<T : Any> : AppProvider<T>() {
    override fun provide(context: Application): T {
        return create(context)
    }
}
