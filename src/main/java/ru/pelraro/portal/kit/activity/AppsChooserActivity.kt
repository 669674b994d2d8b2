/*
 * Hosts the apps chooser fragment in an activity made transparent, with status bar icons styled
 * for the current dark-mode setting.
 */
package ru.pelraro.portal.kit.activity

import android.os.Build
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import ru.pelraro.portal.kit.R
import ru.pelraro.portal.kit.utils.transparentActivity
import ru.pelraro.portal.kit.view.chooser.AppsChooserFragment
import ru.pelraro.util.DarkThemeUtils
import ru.pelraro.ui.utils.StatusBarUtils

class AppsChooserActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.d)
        transparentActivity()
        applyStatusBarTheme()

        // The fragment is only added on first creation. After recreation the fragment manager
        // restores it, and replacing it again would rebuild it.
        if (savedInstanceState == null) {
            // commitAllowingStateLoss lets the commit go through even after state has been saved,
            // at the cost of the transaction possibly being lost.
            supportFragmentManager.beginTransaction()
                .replace(R.id.n, AppsChooserFragment())
                .commitAllowingStateLoss()
        }
    }

    private fun applyStatusBarTheme() {
        // Styling status bar icons is only done from API 23 upward. Older versions keep the
        // default icons.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBarUtils.applyStatusBarIconsStyle(window, DarkThemeUtils.isDarkMode(this))
        }
    }
}
