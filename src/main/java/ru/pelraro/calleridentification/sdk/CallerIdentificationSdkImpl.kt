/*
 * Implements CallerIdentificationSdk, keeping a Context and adding no members of its own.
 */
package ru.pelraro.calleridentification.sdk

import android.content.Context
import ru.pelraro.calleridentification.CallerIdentificationSdk

class CallerIdentificationSdkImpl(private val context: Context) : CallerIdentificationSdk {

}
