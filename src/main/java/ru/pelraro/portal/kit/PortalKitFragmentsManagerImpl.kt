/*
 * Shows tab apps as fragments in one container, tagging each fragment with its appId so it can be
 * found again. showApp either adds a new fragment (replaceTab) or shows an existing hidden one
 * again (switchTab). In both cases it hides the previous tab, caps its lifecycle at the adapter's
 * hidden state and then trims old apps. activeAppIds keeps apps in order of use, oldest first.
 * currentAppId is the shown app and is mirrored into PortalKit.currentAppId. Both survive through
 * saveState and restoreState. Every show or hide also notifies appHost and calls the adapter's
 * onTabSelected or onTabUnselected.
 */
package ru.pelraro.portal.kit

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import ru.pelraro.portal.app.adapter.Priority
import ru.pelraro.portal.app.adapter.TabAppAdapter
import ru.pelraro.portal.kit.apphost.InternalAppHost
import ru.pelraro.portal.kit.repository.AppsRepository
import ru.pelraro.portal.kit.utils.PortalTrackerImpl

internal class PortalKitFragmentsManagerImpl(
    private val maxActiveFragments: Int,
    private val idContainer: Int,
    private val fragmentManager: FragmentManager,
    private val repository: AppsRepository,
    private val appHost: InternalAppHost,
    private val tracker: PortalTrackerImpl
) : PortalKitFragmentsManager {

    companion object {
        private const val KEY_ACTIVE_FRAGMENTS = "active_fragments_key"
        private const val KEY_CURRENT_ACTIVE_FRAGMENT = "current_active_fragment_key"
    }

    private var currentAppId: String? = null

    /**
     * Insertion order is order of use: switchTab removes an id and adds it back to move it to the
     * end, so first() in trimActiveFragments is the least recently shown app.
     */
    private val activeAppIds: LinkedHashSet<String> = LinkedHashSet()

    override fun showApp(app: TabAppAdapter) {
        val appId = app.appId
        // A fragment found under this tag means the app was added earlier and is still alive, only
        // hidden.
        val fragmentToShow = findFragment(appId)
        if (fragmentToShow == null) {
            // Adapter of the app being left; null when nothing is shown or that app is no longer
            // in enabledTabApps.
            val currentAdapter = currentAppId?.let { repository.enabledTabApps[it] }
            replaceTab(app, currentAdapter)
        } else {
            val currentFragment = getCurrentFragment()
            // Selecting the tab that is already shown does nothing, not even trimming.
            if (currentFragment == fragmentToShow) {
                return
            }
            val currentAdapter = currentAppId?.let { repository.enabledTabApps[it] }
            appHost.selectTabApp(app, app.appId)
            switchTab(appId, app, currentAdapter, currentFragment, fragmentToShow)
        }
        trimActiveFragments()
    }

    private fun switchTab(appId: String, tabApp: TabAppAdapter, pastAdapter: TabAppAdapter?,
                          pastFragment: Fragment?, fragmentToShow: Fragment) {
        activeAppIds.remove(appId)
        activeAppIds.add(appId)
        currentAppId = appId
        // Without a known adapter, the past fragment is only hidden and capped at CREATED; there
        // is no detach and no onTabUnselected.
        if (pastFragment != null && pastAdapter != null) {
            suspendAdapter(pastAdapter, pastFragment)
        } else if (pastFragment != null) {
            hideFragment(pastFragment, Lifecycle.State.CREATED)
        }
        PortalKit.currentAppId = appId
        showFragment(fragmentToShow)
        tracker.trackScreenView()
        appHost.attachTabFragment(tabApp, fragmentToShow)
        tabApp.onTabSelected()
    }

    private fun replaceTab(targetApp: TabAppAdapter, pastAdapter: TabAppAdapter?) {
        appHost.selectTabApp(targetApp, targetApp.appId)
        val fragmentToAdd = targetApp.fragment
        val appId = targetApp.appId
        // A new id goes to the end of activeAppIds, making it the most recent.
        activeAppIds.add(appId)
        val pastFragment = getCurrentFragment()
        val isPastFragmentExist = pastFragment != null
        pastFragment?.let {
            // Falls back to CREATED when the past adapter is unknown.
            val finalHiddenState = pastAdapter?.hiddenLifecycleState?.maxFragmentLifecycleState ?: Lifecycle.State.CREATED
            hideFragment(pastFragment, finalHiddenState)
            if (pastAdapter != null) {
                appHost.detachTabFragment(pastAdapter, pastFragment)
            }
            pastAdapter?.onTabUnselected()
        }
        currentAppId = appId
        PortalKit.currentAppId = appId
        // Loading is tracked for every newly added app. A screen view is counted only if a tab was
        // showing before, so the very first tab does not count as one.
        tracker.startAppLoading(appId)
        addFragment(fragmentToAdd, appId)
        if (isPastFragmentExist) {
            tracker.trackScreenView()
        }
        appHost.attachTabFragment(targetApp, fragmentToAdd)
        targetApp.onTabSelected()
    }

    override fun saveState(outState: Bundle) {
        outState.putStringArray(KEY_ACTIVE_FRAGMENTS, activeAppIds.toTypedArray())
        outState.putString(KEY_CURRENT_ACTIVE_FRAGMENT, currentAppId)
    }

    override fun restoreState(savedInstanceState: Bundle) {
        // Adds to any ids already held; the fragments themselves are restored by FragmentManager,
        // so only the ids and the appHost link are rebuilt here.
        savedInstanceState.getStringArray(KEY_ACTIVE_FRAGMENTS)
            ?.let { array -> activeAppIds.addAll(array.toList()) }
        currentAppId = savedInstanceState.getString(KEY_CURRENT_ACTIVE_FRAGMENT)
        currentAppId?.let {
            PortalKit.currentAppId = it
            // The link is rebuilt only if the app is still enabled and a fragment with its tag
            // exists.
            findAdapter(it)?.let { adapter ->
                getCurrentFragment()?.let { fragment ->
                    appHost.attachTabFragment(adapter, fragment)
                }
            }
        }
    }

    // Drops the oldest non-high-priority app once more than the allowed number is kept alive.
    private fun trimActiveFragments() {
        // Runs queued commits first so that findFragment sees a fragment that was just added.
        fragmentManager.executePendingTransactions()
        val nonHighPriorityApps = activeAppIds
            .mapNotNull { findAdapter(it) }
            .filter { it.priority != Priority.HIGH }

        // Example: with maxActiveFragments 3 and A, B, C, D all of normal priority, 4 > 3, so A,
        // the oldest, is removed. At most one app is dropped per call. HIGH priority apps and ids
        // no longer in enabledTabApps are never counted. With maxActiveFragments of 1 or less,
        // nothing is trimmed.
        if (nonHighPriorityApps.size > maxActiveFragments && maxActiveFragments > 1) {
            val adapterToRemove = nonHighPriorityApps.first()
            findFragment(adapterToRemove.appId)?.let {
                removeFragment(it)
                appHost.removeTabFragment(adapterToRemove, it)
            }
            activeAppIds.remove(adapterToRemove.appId)
        }
    }

    private fun findAdapter(appId: String): TabAppAdapter? {
        return repository.enabledTabApps[appId]
    }

    private fun findFragment(appId: String): Fragment? {
        return fragmentManager.findFragmentByTag(appId)
    }

    private fun getCurrentFragment(): Fragment? {
        return currentAppId?.let { findFragment(it) }
    }

    private fun addFragment(fragment: Fragment, appId: String) {
        // commitAllowingStateLoss lets the commit go ahead even after state has been saved; such a
        // change can then be lost on restore.
        fragmentManager
            .beginTransaction()
            .add(idContainer, fragment, appId)
            .setTransition(androidx.fragment.app.FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
            .commitAllowingStateLoss()
    }

    private fun removeFragment(fragment: Fragment?) {
        fragmentManager
            .beginTransaction()
            .remove(fragment!!)
            .commitAllowingStateLoss()
    }

    private fun showFragment(fragment: Fragment?) {
        // Raising the cap to RESUMED lets a fragment that was hidden at CREATED or STARTED resume
        // again.
        fragmentManager
            .beginTransaction()
            .setMaxLifecycle(fragment!!, Lifecycle.State.RESUMED)
            .setTransition(androidx.fragment.app.FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
            .show(fragment)
            .commitAllowingStateLoss()
    }

    private fun hideFragment(fragment: Fragment?, state: Lifecycle.State) {
        // Caps the hidden fragment at the given state, such as CREATED or the adapter's own hidden
        // state.
        fragmentManager
            .beginTransaction()
            .hide(fragment!!)
            .setMaxLifecycle(fragment, state)
            .commitAllowingStateLoss()
    }

    /**
     * currentAppId is cleared even when no fragment is found. The next showApp then treats no tab
     * as shown and does not detach anything.
     */
    override fun hideCurrent() {
        getCurrentFragment()?.let { currentFragment ->
            currentAppId?.let { appId ->
                val pastAdapter = repository.enabledTabApps[appId]
                if (pastAdapter != null) {
                    suspendAdapter(pastAdapter, currentFragment)
                } else {
                    hideFragment(currentFragment, Lifecycle.State.CREATED)
                }
            }
        }
        currentAppId = null
        PortalKit.currentAppId = null
    }

    /**
     * Used when the adapter is known. The fragment is hidden at the adapter's own hidden state,
     * detached from appHost, and then onTabUnselected runs.
     */
    private fun suspendAdapter(adapter: TabAppAdapter, fragment: Fragment?) {
        hideFragment(fragment, adapter.hiddenLifecycleState.maxFragmentLifecycleState)
        appHost.detachTabFragment(adapter, fragment!!)
        adapter.onTabUnselected()
    }
}
