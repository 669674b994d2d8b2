package ru.pelraro.march.pechkin

import android.app.Application

abstract class SingletonProvider<T : Any> : AppProvider<T>() {
    /**
     * A null from create is not cached, so create runs again next call and !! throws.
     */
    private var instance: T? = null

    // Creates the instance on first use and returns the same one afterwards.
    override fun provide(context: Application): T {
        if (instance == null) {
            instance = create(context)
        }
        return instance!!
    }
}
