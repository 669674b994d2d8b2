package ru.pelraro.portal.app.adapter

import android.content.Context
import androidx.fragment.app.Fragment

/**
 * Contract for an embedded app: its id, its fragment, and context attachment.
 */
interface AppAdapter {
    val fragment: Fragment
    fun attachContext(context: Context)
    val appId: String
}
