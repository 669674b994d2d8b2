/*
 * Factory for the contacts permission tutorial step, which is shown only when contacts access is
 * not granted and the API level is 23 (M) or higher.
 */
package ru.pelraro.ui.welcome.factory

import android.content.Context
import android.os.Build
import androidx.fragment.app.Fragment
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.logic.content.Permission
import ru.pelraro.ui.fragments.ContactsPermissionFragment

class ContactsPermissionFragmentFactory(private val context: Context) : BasePermissionFragmentFactory() {

    override fun createFragment(): Fragment = ContactsPermissionFragment()

    override fun isBackStackEnabled(): Boolean {
        val shouldShow = !Permission.READ_CONTACTS.isGranted(context) &&
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
        // Every call that decides not to show the step logs an analytics event.
        if (!shouldShow) {
            MailAppDependencies.analytics(context).contactAccessViewNotShown()
        }
        return shouldShow
    }

}
