package ru.pelraro.settings.items

import android.os.Bundle
import androidx.fragment.app.DialogFragment

interface DialogProvider {

    fun show(dialog: DialogFragment, key: Key, listener: Listener)

    interface Listener {
        fun onResult(key: Key, data: Bundle)
    }

    companion object {
        // Delivers a dialog's result to its target fragment if that fragment is a Listener.
        fun dispatchResult(dialog: DialogFragment, data: Bundle) {
            val fragment = dialog.targetFragment
            val listener = fragment as? Listener
            // Show sets the request code from Key.code and the tag from Key.uniqueId, so the
            // rebuilt key equals the one registered.
            val key = Key(dialog.targetRequestCode, dialog.tag.orEmpty())
            listener?.onResult(key, data)
        }
    }

    data class Key(val code: Int, val uniqueId: String)
}
