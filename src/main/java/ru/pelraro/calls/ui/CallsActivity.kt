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
         * Opens the calls screen without a callee (the start of a new call).
         */
        @JvmStatic
        fun start(context: Context) {
        }

        fun prepare(context: Context) {
        }
    }
}
