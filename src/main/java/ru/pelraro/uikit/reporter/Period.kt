/*
 * A period with a raw integer value and one resolved through a Context.
 */
package ru.pelraro.uikit.reporter

import android.content.Context

interface Period {
    fun getValue(): Int
    fun resolveValue(context: Context): Int
}
