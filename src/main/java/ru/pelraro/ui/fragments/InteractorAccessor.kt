/*
 * Runs actions through a SimpleInteractorAccessor while one is attached and queues them while none
 * is. attach builds a new accessor from the stored DataManager and the given error listener,
 * replays the queued actions through it, clears the queue and only then stores it. detach drops
 * the accessor, so later access calls queue their actions again until the next attach.
 */
package ru.pelraro.ui.fragments

import ru.pelraro.logic.content.AccessCallBack
import ru.pelraro.logic.content.AccessCallBackHolder
import ru.pelraro.logic.content.AccessibilityAction
import ru.pelraro.logic.content.AccessibilityErrorDelegate
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.InteractorAccessInvoker

class InteractorAccessor(private val dataManager: DataManager) : InteractorAccessInvoker {
    private var simpleAccessor: SimpleInteractorAccessor? = null

    // Actions requested while no accessor is attached; replayed on attach
    private val pendingActions: ArrayList<(AccessCallBackHolder) -> Unit> = ArrayList()

    fun attach(errorListener: AccessibilityErrorDelegate) {
        val accessor = SimpleInteractorAccessor(errorListener, dataManager)
        // Replayed actions run without an AccessCallBack, so their cancel and denied handlers are
        // not applied here.
        pendingActions.forEach {
            accessor.execute(AccessibilityAction(it))
        }
        pendingActions.clear()
        simpleAccessor = accessor

    }

    fun detach() {
        simpleAccessor = null
    }

    override fun access(
        onCancelled: (() -> Boolean)?,
        onAccessDenied: (() -> Unit)?,
        action: (AccessCallBackHolder) -> Unit
    ) {
        if (simpleAccessor != null)
            simpleAccessor?.execute(AccessibilityAction(action), object : AccessCallBack {
                override fun onCancelled(): Boolean {
                    return if (onCancelled != null) onCancelled()
                    else false
                }

                override fun onAccessDenied() {
                    if (onAccessDenied != null) onAccessDenied()
                }

                // Runs the same action again with this callback through the accessor attached at
                // that moment; if none is attached, the elvis branch queues the action for the
                // next attach.
                override fun onAccessed() {
                    simpleAccessor?.execute(AccessibilityAction(action), this)
                        ?: pendingActions.add(action)
                }
            })
        else pendingActions.add(action)
    }
}
