/*
 * Hosts FoldersSettingsFragment as the screen's whole content and forwards snackbar requests to a
 * wrapper over the content view. onCreate adds the fragment only when none is already registered
 * under its tag, so a recreated activity keeps the restored fragment instead of stacking a second
 * one. The settings-folders view is reported to analytics on every onCreate, including recreation.
 * Every snackbar call builds a new SnackbarWrapper from android.R.id.content, so it works only
 * after the content view exists.
 */
package ru.pelraro.ui.settings

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.ui.BaseMailActivity
import ru.pelraro.ui.folder.settings.FoldersSettingsFragment
import ru.pelraro.uikit.snackbar.SnackbarParams
import ru.pelraro.uikit.snackbar.SnackbarUpdater
import ru.pelraro.uikit.snackbar.SnackbarWrapper
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.LogConfig

@LogConfig(logTag = "FoldersSettingsActivity", logLevel = Level.D)
class FoldersSettingsActivity : BaseMailActivity(), SnackbarUpdater {

    private fun createSnackbarUpdater(): SnackbarUpdater {
        return SnackbarWrapper.from(findViewById<View>(android.R.id.content))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (supportFragmentManager.findFragmentByTag(FOLDER_SETTINGS_FRAGMENT_TAG) == null) {
            // The current account's folders when the intent names no account.
            val accountName = intent.getStringExtra("account_login")
                ?: CommonDataManager.from(this).getCurrentLogin()
            val fragment: Fragment = FoldersSettingsFragment.newInstance(accountName)
            supportFragmentManager.beginTransaction().add(android.R.id.content,
                fragment, FOLDER_SETTINGS_FRAGMENT_TAG).commit()
        }
        MailAppDependencies.analytics(applicationContext).settingsFoldersView()
    }

    /**
     * Always returns true. isDuplicate returns this result and enqueue calls it, so both show the
     * snackbar immediately.
     */
    override fun showSnackbar(params: SnackbarParams): Boolean {
        createSnackbarUpdater().showSnackbar(params)
        return true
    }

    override fun hideSnackbar(params: SnackbarParams) {
        createSnackbarUpdater().hideSnackbar(params)
    }

    override fun updateSnackbar(oldState: SnackbarParams, newState: SnackbarParams) {
        createSnackbarUpdater().updateSnackbar(oldState, newState)
    }

    override fun isDuplicate(args: SnackbarParams): Boolean = showSnackbar(args)

    override fun enqueue(args: SnackbarParams) {
        showSnackbar(args)
    }

    override fun update(before: SnackbarParams, current: SnackbarParams) {
        updateSnackbar(before, current)
    }

    companion object {
        private const val FOLDER_SETTINGS_FRAGMENT_TAG = "folders_settings_fragment"
    }
}
