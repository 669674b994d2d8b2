/*
 * Application-scoped provider; from an activity or fragment it first resolves the Application, and
 * requireActivity throws if the fragment is detached. invoke calls provide.
 */
package ru.pelraro.march.pechkin

import android.app.Application
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

abstract class AppProvider<out T : Any> : Provider<T, Application>() {

    fun provideFromActivity(host: FragmentActivity) =
            provide(host.application)

    fun provideFromFragment(host: Fragment) =
            provideFromActivity(host.requireActivity())

    operator fun invoke(app: Application): T = provide(app)
}
