/*
 * Looks up or creates one instance per class in a ViewModelStore. A DependecyViewModel stored
 * under the key "locator" holds the Dependencies map, so every call on the same store shares that
 * map.
 */
package ru.pelraro.march.internal.storage

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore

internal object DependencyStorageObtainer : DependencyObtainer {

    /**
     * The form Java callers reach the object by: DependencyStorageObtainer.instance.
     */
    @JvmField
    val instance: DependencyStorageObtainer = this

    /**
     * Resolves against the activity's own ViewModelStore, so instances are shared within that
     * activity.
     */
    fun <T : Any> obtain(activity: FragmentActivity, clazz: Class<T>, creator: DependencyObtainer.Creator<T>): T {
        return obtainFromStore(
            viewModelStore = activity.viewModelStore,
            clazz = clazz,
            creator = creator::create
        )
    }

    fun <T : Any> obtainFromStore(viewModelStore: ViewModelStore, clazz: Class<T>, creator: () -> T): T {
        val dependencies = ViewModelProvider(
            viewModelStore,
            DependecyViewModelFactory()
        ).get("locator", DependecyViewModel::class.java).dependencies
        // The creator runs only on a miss, and its result is stored so the next call with the same
        // class returns it.
        return dependencies.get(clazz) ?: creator().also {
            dependencies.put(clazz, it)
        }
    }

}
