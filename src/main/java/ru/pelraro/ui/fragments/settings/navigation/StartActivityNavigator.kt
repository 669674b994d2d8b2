/*
 * Adds the active account's login to a caller-supplied intent, starts it, then runs the optional
 * callback, which defaults to doing nothing.
 */
package ru.pelraro.ui.fragments.settings.navigation

import android.app.Activity
import android.content.Intent
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.march.internal.navigation.Navigation

class StartActivityNavigator(
    private val activity: Activity,
    private val intent: Intent,
    private val action: () -> Unit = { }
) : Navigation {
    override fun navigate() {
        // Throws if no login is active.
        intent.putExtra("account_login", CommonDataManager.from(activity).activeLogin!!)
        activity.startActivity(intent)
        action.invoke()
    }
}
