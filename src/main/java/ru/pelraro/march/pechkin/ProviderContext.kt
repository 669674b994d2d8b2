/*
 * ProviderContext carries the application and whether the caller awaits the result. Equality and
 * hashing use both fields, so two separately built contexts with the same app and flag compare
 * equal and hash alike, while (app, true) and (app, false) differ.
 */
package ru.pelraro.march.pechkin

import android.app.Application

class ProviderContext(val app: Application, val isAwaiting: Boolean) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ProviderContext) return false

        if (app != other.app) return false
        if (isAwaiting != other.isAwaiting) return false

        return true
    }

    override fun hashCode(): Int {
        var result = app.hashCode()
        result = 31 * result + (if (isAwaiting) 1 else 0)
        return result
    }

    override fun toString(): String {
        return "ProviderContext(app=$app, isAwaiting=$isAwaiting)"
    }
}
