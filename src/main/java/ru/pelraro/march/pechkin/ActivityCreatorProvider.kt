/*
 * Builds values per activity through the creator lambda; creator must be assigned before create
 * runs.
 */
package ru.pelraro.march.pechkin

import androidx.fragment.app.FragmentActivity

class ActivityCreatorProvider: ActivityProvider<Any>() {
    lateinit var creator: (FragmentActivity) -> Any

    override fun create(context: FragmentActivity): Any {
        return creator.invoke(context)
    }
}
