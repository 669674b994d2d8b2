/*
 * A list entry has a display label and an enabled check that depends on the context.
 */
package ru.pelraro.data.entities

import android.content.Context

interface ArrayAdapterEntity {
    val label: String
    fun isEnabled(context: Context): Boolean
}
