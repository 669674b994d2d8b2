/*
 * Lets a serializable action ride in an activity's intent extras and be run against that activity;
 * onCreated and register both simply delegate to performCallback.
 */
package ru.pelraro.ui

import androidx.fragment.app.FragmentActivity
import java.io.Serializable

interface ActivityCallback : Serializable {

    fun perform(activity: FragmentActivity)

    companion object {
        const val EXTRA_CALLBACK = "extra_callback"

        /**
         * The form the activities call once created; it runs the intent's callback.
         */
        fun onCreated(activity: FragmentActivity) = performCallback(activity)

        fun register(activity: FragmentActivity) = performCallback(activity)

        fun performCallback(activity: FragmentActivity) {
            activity.intent?.apply {
                (getSerializableExtra(EXTRA_CALLBACK) as? ActivityCallback)?.also {
                    // The extra is removed before perform runs, so a later call on the same intent
                    // finds nothing and the callback does not run twice.
                    removeExtra(EXTRA_CALLBACK)
                    it.perform(activity)
                }
            }
        }
    }
}
