/*
 * Tracks which tab app is shown with a small back stack and routes system back presses through it.
 * setCurrent records the selected root app and seeds an empty stack with it. navigateTo and back
 * presses then reshape the stack, and each destination is shown and announced to listeners. Back
 * presses reach the stack only after bindToOwner.
 */
package ru.pelraro.portal.kit.navigation.portal

import androidx.activity.OnBackPressedCallback
import androidx.activity.OnBackPressedDispatcherOwner
import ru.pelraro.portal.app.adapter.AppAdapter
import ru.pelraro.portal.app.adapter.TabAppAdapter
import ru.pelraro.portal.kit.PortalKitFragmentsManager
import ru.pelraro.portal.kit.activity.PortalKitActivity
import ru.pelraro.portal.kit.navigation.core.CompositeNavigationListener
import ru.pelraro.portal.kit.navigation.core.NavigationListener
import ru.pelraro.portal.kit.navigation.core.Stack

internal class PortalNavControllerImpl(
    private val fragmentsManager: PortalKitFragmentsManager,
    private val activity: PortalKitActivity
) : PortalNavController {

    private var selectedApp: TabAppAdapter? = null

    private val listeners = CompositeNavigationListener<TabAppAdapter>()
    /**
     * Capacity only sets the list's initial size and does not limit it.
     */
    private val backStack = Stack<TabAppAdapter>(capacity = 2)

    private val onBackPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            navigateBack()
        }
    }

    override val current: TabAppAdapter?
        get() = selectedApp

    override val top: TabAppAdapter?
        get() = backStack.peek()

    override fun setCurrent(value: TabAppAdapter) {
        selectedApp = value
        if (backStack.isEmpty()) {
            backStack.push(value)
        }
    }

    override fun goBack() {
        activity.openAppsChooser()
    }

    // An app already in the stack is returned to by popping; otherwise a non-root top entry is replaced.
    override fun navigateTo(destination: TabAppAdapter) {
        when {
            // Pops down to the existing entry and drops everything above it, so stack [A, B, C]
            // with navigateTo(A) becomes [A]; if the destination is already on top, nothing is
            // popped.
            containsApp(destination) -> while (backStack.peek() != destination) {
                backStack.pop()
            }
            !isAtRoot() && !backStack.isEmpty() -> {
                backStack.pop()
                backStack.push(destination)
            }
            else -> backStack.push(destination)
        }

        notifyNavigated(destination)
    }

    override fun addListener(listener: NavigationListener<TabAppAdapter>) {
        listeners.addListener(listener)
    }

    fun bindToOwner(owner: OnBackPressedDispatcherOwner) {
        // Removing the callback first lets it move to a new owner without being registered twice.
        onBackPressedCallback.remove()
        owner.onBackPressedDispatcher.addCallback(onBackPressedCallback)
    }

    private fun containsApp(adapter: AppAdapter): Boolean = backStack.any { it == adapter }

    private fun navigateBack() {
        // At root, where the top is the selected app, back closes the activity; otherwise [A, B]
        // pops to [A] and A is shown again.
        if (isAtRoot()) {
            activity.finish()
        } else {
            backStack.pop()
            backStack.peek()?.let { notifyNavigated(it) }
        }
    }

    /**
     * This stays false until setCurrent is called, even if the stack has entries.
     */
    private fun isAtRoot(): Boolean = selectedApp != null && backStack.peek() == selectedApp

    private fun notifyNavigated(adapter: TabAppAdapter) {
        // The app is shown before listeners hear of it.
        fragmentsManager.showApp(adapter)
        listeners.onNavigate(adapter)
    }

    companion object
}
