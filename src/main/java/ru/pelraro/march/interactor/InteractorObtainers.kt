package ru.pelraro.march.interactor

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelStoreOwner

class InteractorObtainers {
    companion object {
        /**
         * Lets Java call InteractorObtainers.forActivity(...) without going through Companion.
         */
        @JvmStatic
        fun forActivity(activity: FragmentActivity): InteractorObtainer =
            createObtainer(activity, activity)

        @JvmStatic
        fun forFragment(fragment: Fragment): InteractorObtainer =
            createObtainer(fragment, fragment)

        /**
         * Interactors are held in the owner's ViewModelStore, so activity and fragment obtainers
         * keep separate instances.
         */
        private fun createObtainer(
            owner: ViewModelStoreOwner,
            lifecycleOwner: LifecycleOwner): InteractorObtainer =
            ViewModelInteractorObtainer(owner.viewModelStore, lifecycleOwner)
    }
}
