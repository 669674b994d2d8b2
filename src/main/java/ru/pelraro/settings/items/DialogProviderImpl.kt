/*
 * Shows dialogs that target one host fragment and sends each result to the listener stored under
 * the same Key. DialogProvider.dispatchResult rebuilds that Key from the target request code and
 * tag, which show sets from code and uniqueId.
 */
package ru.pelraro.settings.items

import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment

class DialogProviderImpl(private val fragment: Fragment) : DialogProvider, DialogProvider.Listener {

    private val listeners = LinkedHashMap<DialogProvider.Key, DialogProvider.Listener>()

    override fun show(
        dialogFragment: DialogFragment,
        requestKey: DialogProvider.Key,
        listener: DialogProvider.Listener
    ) {
        dialogFragment.setTargetFragment(fragment, requestKey.code)
        dialogFragment.show(fragment.fragmentManager ?: throw NullPointerException(), requestKey.uniqueId)
        // A later show with an equal Key replaces this listener, and no entry is ever removed.
        listeners[requestKey] = listener
    }

    override fun onResult(requestKey: DialogProvider.Key, data: Bundle) {
        listeners[requestKey]?.onResult(requestKey, data)
    }
}
