/*
 * getInstance returns whatever the Locator holds for this type, and a null or non-keeper result
 * fails at the cast; subclasses supply the repository factory.
 */
package ru.pelraro.util

import android.content.Context
import ru.pelraro.utils.Locator

abstract class ReferenceTableStateKeeper {

    abstract fun getRepoFactory(): ReferenceRepoFactory

    companion object {
        @JvmStatic
        fun getInstance(context: Context): ReferenceTableStateKeeper {
            return Locator.from(context).locate(ReferenceTableStateKeeper::class.java) as ReferenceTableStateKeeper
        }
    }
}
