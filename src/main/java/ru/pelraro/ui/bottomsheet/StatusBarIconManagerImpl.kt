/*
 * Keeps a light-icons flag per tag and applies it to the activity window through StatusBarUtils.
 * setLightIcons records and applies, and saveLightIcons only records. restoreLightIcons reapplies
 * a recorded flag and does nothing for an unknown tag. Each write and apply happens only on API 23
 * and above.
 */
package ru.pelraro.ui.bottomsheet

import android.app.Activity
import android.os.Build
import ru.pelraro.ui.utils.StatusBarUtils

class StatusBarIconManagerImpl(private val activity: Activity) : StatusBarIconManager {

    private val iconStates = mutableMapOf<String, Boolean>()

    override fun setLightIcons(tag: String, value: Boolean) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            iconStates[tag] = value
            StatusBarUtils.applyStatusBarIconsStyle(activity.window, value)
        }
    }

    override fun saveLightIcons(tag: String, value: Boolean) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            iconStates[tag] = value
        }
    }

    override fun restoreLightIcons(tag: String) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            iconStates[tag]?.let {
                StatusBarUtils.applyStatusBarIconsStyle(activity.window, it)
            }
        }
    }

    override fun isLightIcons(tag: String): Boolean {
        // Unknown tags report true, as does every tag below API 23, where nothing is stored.
        return iconStates[tag] ?: true
    }
}
