/*
 * Activity-scoped provider whose provide delegates to create on each call.
 */
package ru.pelraro.march.pechkin

import androidx.fragment.app.FragmentActivity

abstract class ActivityProvider<T: Any>: Provider<T, FragmentActivity>() {
    override fun provide(context: FragmentActivity) = create(context)
}
