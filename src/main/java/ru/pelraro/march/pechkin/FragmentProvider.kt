/*
 * Fragment-scoped provider whose provide delegates to create on every call.
 */
package ru.pelraro.march.pechkin

import androidx.fragment.app.Fragment

abstract class FragmentProvider<T: Any>: Provider<T, Fragment>() {
    override fun provide(context: Fragment) =
            create(context)
}
