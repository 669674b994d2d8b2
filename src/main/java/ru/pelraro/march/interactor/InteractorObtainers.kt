/*
 * Static entry points that build a ViewModelInteractorObtainer from an activity or a fragment. The
 * same object serves as both the ViewModelStore owner and the lifecycle owner, so interactors
 * obtained this way live in that owner's ViewModelStore.
 */
package ru.pelraro.march.interactor

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelStoreOwner

class InteractorObtainers {
    companion object {
        @JvmStatic
        fun forActivity(activity: FragmentActivity): InteractorObtainer =
            createObtainer(activity, activity)

        @JvmStatic
        fun forFragment(fragment: Fragment): InteractorObtainer =
            createObtainer(fragment, fragment)

        /**
         * The names some callers use for the two above.
         */
        @JvmStatic
        fun from(activity: FragmentActivity): InteractorObtainer = forActivity(activity)

        @JvmStatic
        fun from(fragment: Fragment): InteractorObtainer = forFragment(fragment)

        @JvmStatic
        fun interactorObtainer(fragment: Fragment): InteractorObtainer = forFragment(fragment)

        /**
         * The store owner decides how long interactors live. lifecycleOwner is only passed on to
         * the LiveData channel factory through setOwner on each get.
         */
        private fun createObtainer(
            owner: ViewModelStoreOwner,
            lifecycleOwner: LifecycleOwner): InteractorObtainer =
            ViewModelInteractorObtainer(owner.viewModelStore, lifecycleOwner)
    }
}
