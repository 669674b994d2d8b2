/*
 * Exposes beta status both as a callback subscription and as a synchronous query.
 */
package ru.pelraro.logic.betastate

import android.content.Context

interface BetaStateKeeper {
    fun observeBetaState(action: (Boolean) -> Unit)
    fun isBetaVersion(context: Context): Boolean
}
