package ru.pelraro.util.reporter

import android.content.Context
import android.widget.Toast
import com.google.android.material.snackbar.Snackbar
import ru.pelraro.uikit.reporter.Period

/**
 * The long showing period of a report: as a toast (getValue) and as a snackbar (resolveValue).
 * Kotlin callers pass the object itself, Java callers read PERIOD.
 */
object LONG : Period {

    @JvmField
    val PERIOD: Period = this

    override fun getValue(): Int = Toast.LENGTH_LONG

    override fun resolveValue(context: Context): Int = Snackbar.LENGTH_LONG
}
