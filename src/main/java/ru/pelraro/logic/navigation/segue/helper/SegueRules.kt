/*
 * Lets a feature either veto a deep link or adjust its intent.
 */
package ru.pelraro.logic.navigation.segue.helper

import android.content.Intent

interface SegueRules {
    val isEnabled: Boolean
    fun applyToIntent(intent: Intent, url: String)

    enum class Name { CALLS }
}
