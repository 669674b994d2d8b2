/*
 * Declares the callbacks for creation with an optional saved bundle, for state saving and for
 * destruction.
 */
package ru.pelraro.accessevent

import android.os.Bundle

interface Lifecycle {

    interface Observer {
        fun onCreate(bundle: Bundle?)
        fun onSaveInstanceState(bundle: Bundle)
        fun onDestroy()
    }
}
