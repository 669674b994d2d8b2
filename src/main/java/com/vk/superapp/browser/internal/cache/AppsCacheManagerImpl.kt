/*
 * Keeps web app entries in a two-slot LRU cache, counts open instances per app, and stores per-app
 * policy confirmations in preferences. When an entry leaves the cache while its app still has open
 * instances, its WebView teardown is queued and runs only once onWebAppClose brings the count to
 * zero. Closing the last instance also turns off the WebView's JavaScript and clients, and
 * schedules removal of the entry after fifteen minutes on the main looper. Reopening the app
 * cancels that timer, so onWebAppOpen and onWebAppClose must be called in pairs for the counts to
 * reach zero.
 */
package com.vk.superapp.browser.internal.cache

import android.os.Handler
import android.os.Looper
import android.os.Message

import com.vk.core.preference.Preference

import java.util.concurrent.TimeUnit

class AppsCacheManagerImpl(private val appsPolicyPrefName: String) : AppsCacheManager {

    private val timeoutMillis = TimeUnit.MINUTES.toMillis(15)
    private val appInstancesCounts = HashMap<Long, Int>(2)
    private val pendingActions = HashMap<Long, MutableCollection<() -> Unit>>()
    private val timeoutTokens = HashMap<Long, Any>()

    /**
     * The same boxed Long is reused for each app because Handler.removeMessages matches obj by
     * reference, so a freshly boxed id could fail to cancel the timer.
     */
    private fun timeoutToken(appId: Long): Any = timeoutTokens.getOrPut(appId) { appId }

    private fun hasActiveInstances(appId: Long) = (appInstancesCounts[appId] ?: 0) > 0

    /**
     * With the default size of one per entry, a third app's put evicts the least recently used
     * entry and triggers onRemove.
     */
    private val lruCache = AppsLruCache(
        maxSize = 2,
        cacheChangeListener = object : AppsRemoveWebViewListener() {
            // Runs on both explicit removal and eviction, so each path defers teardown while
            // instances are open and cancels that app's removal timer.
            override fun onRemove(appId: Long, removedEntry: AppsCache.Entry) {
                val action = {
                    super.onRemove(appId, removedEntry)
                    timeoutHandler.removeMessages(0, timeoutToken(appId))
                }
                when {
                    !hasActiveInstances(appId) -> action()
                    else -> {
                        pendingActions.getOrPut(
                            appId,
                            defaultValue = { LinkedHashSet() }
                        ).add(action)
                    }
                }
            }
        }
    )

    /**
     * A message with what 0 carries the app's token and removes that entry when it fires, which
     * tears down its WebView through onRemove.
     */
    private val timeoutHandler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message?) {
            if (msg != null && msg.what == 0) {
                (msg.obj as? Long)?.let { remove(it) }
            }
        }
    }

    /**
     * A created entry is not inserted here, so the caller must put it; the Boolean is true only
     * when entryCreator ran.
     */
    override fun get(appId: Long, entryCreator: () -> AppsCache.Entry): Pair<AppsCache.Entry, Boolean> {
        val foundEntry = get(appId)
        return if (foundEntry != null) {
            foundEntry to false
        } else {
            entryCreator() to true
        }
    }

    override fun put(appId: Long, entry: AppsCache.Entry) = lruCache.put(appId, entry)

    override fun get(appId: Long): AppsCache.Entry? = lruCache.get(appId)

    override fun remove(appId: Long): AppsCache.Entry? = lruCache.remove(appId)

    override fun has(appId: Long): Boolean = lruCache.has(appId)

    /**
     * Evicting calls onRemove for each entry, then all what-0 timers are dropped whatever their
     * token.
     */
    override fun evictAll() {
        lruCache.evictAll()
        timeoutHandler.removeMessages(0)
    }

    /**
     * Rewrites the stored id array only when the state changes; for example, stored (5, 7) with
     * setConfirmed(7, false) becomes (5).
     */
    override fun setConfirmed(appId: Long, confirmed: Boolean) {
        val currentAppsWithConfirmedPolicy = Preference.getNumberArray(
            appsPolicyPrefName, PREF_KEY_CONFIRMED_APPS
        )
        if (confirmed && currentAppsWithConfirmedPolicy.contains(appId).not()) {
            Preference.set(
                appsPolicyPrefName,
                PREF_KEY_CONFIRMED_APPS,
                currentAppsWithConfirmedPolicy + appId
            )
        } else if (!confirmed && currentAppsWithConfirmedPolicy.contains(appId)) {
            Preference.set(
                appsPolicyPrefName,
                PREF_KEY_CONFIRMED_APPS,
                (currentAppsWithConfirmedPolicy.toSet() - appId).toTypedArray()
            )
        }
    }

    override fun isConfirmed(appId: Long): Boolean {
        return Preference.getNumberArray(appsPolicyPrefName, PREF_KEY_CONFIRMED_APPS).contains(appId)
    }

    override fun clearAllConfirmations() {
        Preference.remove(appsPolicyPrefName, PREF_KEY_CONFIRMED_APPS)
    }

    override fun onWebAppOpen(appId: Long) {
        appInstancesCounts[appId] = (appInstancesCounts[appId] ?: 0) + 1
        timeoutHandler.removeMessages(0, timeoutToken(appId))
    }

    override fun onWebAppClose(appId: Long) {
        // The count is floored at zero, so an extra close on a count of 0 leaves it at 0 and still
        // schedules the timer.
        appInstancesCounts[appId] = ((appInstancesCounts[appId] ?: 0) - 1).coerceAtLeast(0)
        if (!hasActiveInstances(appId)) {
            get(appId)?.let { entry ->
                entry.bridge.release()

                val webView = entry.webView
                webView.settings?.javaScriptEnabled = false
                webView.webViewClient = null
                webView.webChromeClient = null
            }

            // Runs every teardown deferred by onRemove while the app was open, then forgets them.
            pendingActions[appId]?.forEach(Function0<Unit>::invoke)
            pendingActions.remove(appId)

            // After fifteen minutes the handler removes the entry unless onWebAppOpen cancels this
            // message first.
            timeoutHandler.sendMessageDelayed(
                Message.obtain(timeoutHandler, 0, timeoutToken(appId)),
                timeoutMillis
            )
        }
    }

    companion object {
        const val PREF_KEY_CONFIRMED_APPS = "appsWithConfirmedPolicy"
    }
}
