/*
 * Looks up authenticator dependencies, such as Analytics, in the AuthenticatorScope that
 * ScopedLocator finds for a context, which may be null.
 */
package ru.pelraro.auth

import android.content.Context
import ru.pelraro.utils.dependency.ScopedLocator

object AuthenticatorDependencies {
    @JvmStatic
    fun getAnalytics(context: Context?): Analytics {
        return locate(context, Analytics::class.java)
    }

    private fun <T: Any> locate(context: Context?, clazz: Class<T>): T {
        return ScopedLocator.from(context).getDependencies(AuthenticatorScope::class.java).get(clazz)
    }
}
