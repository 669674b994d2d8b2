/*
 * Delegates creation to the creator lambda, which must be set before create runs.
 */
package ru.pelraro.march.pechkin

import android.app.Application

class ApplicationCreatorProvider : RegularProvider<Any>() {
    lateinit var creator: (Application) -> Any
    override fun create(context: Application): Any {
        return creator.invoke(context)
    }
}
