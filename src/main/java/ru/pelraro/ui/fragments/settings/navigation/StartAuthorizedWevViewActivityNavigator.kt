/*
 * Opens AuthorizedWebViewActivity for a given URL, passing the URL and the active account login as
 * extras, then runs the caller's callback after the start request.
 */
package ru.pelraro.ui.fragments.settings.navigation

import android.app.Activity
import android.content.Intent
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.march.internal.navigation.Navigation
import ru.pelraro.ui.webview.AuthorizedWebViewActivity

class StartAuthorizedWevViewActivityNavigator(
    private val activity: Activity,
    private val url: String,
    private val action: () -> Unit
) : Navigation {
    override fun navigate() {
        val intent = Intent(activity, AuthorizedWebViewActivity::class.java)
        intent.putExtra("extra_url", url)
        // Throws before the activity starts when no login is active.
        intent.putExtra("account_login", CommonDataManager.from(activity).activeLogin!!)
        activity.startActivity(intent)
        action.invoke()
    }
}
