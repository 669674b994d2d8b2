/*
 * Returns the preassigned value from create; value must be set before first use.
 */
package ru.pelraro.march.pechkin

import android.app.Application

class SingletonInstanceProvider : SingletonProvider<Any>() {
    lateinit var value: Any

    override fun create(context: Application): Any {
        return value
    }

}
