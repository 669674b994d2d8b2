package ru.pelraro.calls.ui

import android.content.Context
import androidx.fragment.app.FragmentActivity

class CallsActivity {
    companion object {
        @JvmStatic
        fun start(
                activity: FragmentActivity,
                calleeEmail: String,
                calleeName: String,
                screen: String = "unknown",
                extraFirst: String? = null,
                extraSecond: String? = null,
                extraFlag: Boolean = false
        ) {
        }

        /**
         * Opens the calls list itself, with no callee; like the form above, nothing in this build
         * shows calls.
         */
        @JvmStatic
        fun start(context: Context) {
        }

        fun prepare(context: Context) {
        }
    }
}
