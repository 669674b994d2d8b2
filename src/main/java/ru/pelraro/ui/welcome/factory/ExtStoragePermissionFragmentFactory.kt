/*
 * Factory for the external storage permission tutorial step, which is shown only when write access
 * is not granted and the API level is 23 (M) or higher.
 */
package ru.pelraro.ui.welcome.factory

import android.content.Context
import android.os.Build
import androidx.fragment.app.Fragment
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.logic.content.Permission
import ru.pelraro.ui.fragments.ExternalStoragePermissionFragment

class ExtStoragePermissionFragmentFactory(private val mContext: Context) : BasePermissionFragmentFactory() {
    companion object {
        private const val factoryId = -9024537525740366550L
    }

    override fun createFragment(): Fragment = ExternalStoragePermissionFragment()

    override fun isBackStackEnabled(): Boolean {
        val shouldShow = !Permission.WRITE_EXTERNAL_STORAGE.isGranted(mContext) &&
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
        // This check has a side effect: each call that skips the step reports it to analytics, and
        // TutorialConfigurator.advance makes that call once for every factory it polls.
        if (!shouldShow) {
            MailAppDependencies.analytics(mContext).storageAccessNotShown()
        }
        return shouldShow
    }
}
