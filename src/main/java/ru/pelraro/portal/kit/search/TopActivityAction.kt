/*
 * Adapts a FragmentActivity callback to ActivityLifecycleHandler's action interface. perform
 * receives a weak reference to an activity, and the wrapped callback runs only if that reference
 * still holds a FragmentActivity.
 */
package ru.pelraro.portal.kit.search

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import java.lang.ref.WeakReference
import ru.pelraro.utils.lifecycle.ActivityLifecycleHandler

internal class TopActivityAction(
    private val action: Function1<FragmentActivity, Unit>
) : ActivityLifecycleHandler.ActivityAction<Unit> {

    override fun perform(weakRef: WeakReference<Activity>?) {
        handleTopActivity(weakRef)
    }

    private fun handleTopActivity(weakRef: WeakReference<Activity>?) {
        val activity = weakRef?.get()
        // A null reference, a collected activity or a plain Activity only logs an error, so the
        // action is skipped without any other signal.
        when (activity) {
            null -> {
                CallsDelegateImpl.log.e("Top activity ref is empty")
            }
            !is FragmentActivity -> {
                CallsDelegateImpl.log.e("Top activity is not FragmentActivity")
            }
            else -> action(activity)
        }
    }
}
