/*
 * Keeps the user's order and choice of tab apps on top of another repository's tab apps. The list
 * is built once by restore at construction, read back as copies, and replaced whole by
 * setChoosableApps, which saves it and then tells each listener. The enabled tab apps are worked
 * out again on each call by matching the chosen entries against the wrapped repository, so an app
 * missing there just drops out. All apps and the full tab apps map come straight from the wrapped
 * repository.
 */
package ru.pelraro.portal.kit.repository

import java.util.concurrent.CopyOnWriteArraySet
import ru.pelraro.portal.app.adapter.AppAdapter
import ru.pelraro.portal.app.adapter.TabAppAdapter
import ru.pelraro.portal.app.adapter.logger.Logger
import ru.pelraro.portal.kit.model.ChoosableApp

/**
 * The tab apps the user chose, in his order, as saved in the storage. Before he chooses, the primary
 * apps are on the bar. The default app cannot be taken off it.
 */
class ChoosableAppsRepositoryImpl(
    private val appsRepository: AppsRepository,
    private val primaryAppIds: List<String>,
    private val defaultAppId: String,
    private val storage: ChoosableAppsStorageImpl,
    private val logger: Logger
) : ChoosableAppsRepository {

    /**
     * A copy-on-write set, so a listener that adds or removes listeners inside onAppsChanged
     * doesn't disturb the loop in setChoosableApps; adding the same listener twice keeps one
     * entry.
     */
    private val listeners = CopyOnWriteArraySet<AppsRepository.AppsListener>()

    /**
     * Built during construction, so the storage and the wrapped repository must already answer
     * when this object is made.
     */
    private var choosableApps: List<ChoosableApp> = restore()

    override fun getAllApps(): Map<String, AppAdapter> = appsRepository.allApps

    override fun getApps(): Map<String, TabAppAdapter> = appsRepository.apps

    override fun getEnabledTabApps(): Map<String, TabAppAdapter> {
        val apps = appsRepository.apps
        // The result keeps the user's order because associateBy builds an insertion-ordered map:
        // for the list [b chosen, a not, c chosen] it gives b then c, and an id the wrapped
        // repository no longer has is skipped.
        return choosableApps.filter { it.isChosen }.mapNotNull { apps[it.appId] }.associateBy { it.appId }
    }

    override fun getChoosableApps(): List<ChoosableApp> = choosableApps.map { it.copy() }

    override fun setChoosableApps(apps: List<ChoosableApp>) {
        // The permanent app is forced back to chosen whatever the caller passed, both in memory
        // and in what is saved.
        choosableApps = apps.map { it.copy(isChosen = it.isChosen || it.isPermanent) }
        // Only the id and the chosen flag are stored; tab index, weight and permanence are rebuilt
        // from the adapters by restore.
        storage.save(choosableApps.map { it.appId to it.isChosen })
        logger.info("Chosen apps: ${choosableApps.filter { it.isChosen }.map { it.appId }}")
        listeners.forEach { it.onAppsChanged() }
    }

    override fun addAppsListener(listener: AppsRepository.AppsListener) {
        listeners.add(listener)
    }

    override fun removeAppsListener(listener: AppsRepository.AppsListener) {
        listeners.remove(listener)
    }

    /**
     * The saved apps that still exist, then the apps that came since, chosen when primary.
     */
    private fun restore(): List<ChoosableApp> {
        val apps = appsRepository.apps
        // Saved ids that are no longer among the tab apps are dropped here, which keeps getValue
        // below from failing.
        val saved = storage.load().orEmpty().filter { apps.containsKey(it.first) }
        val savedIds = saved.map { it.first }.toSet()
        // New ids follow the saved ones in the wrapped map's order, chosen only when primary. With
        // nothing saved, every app is new, so the first bar is exactly the primary apps.
        val added = apps.keys.filter { it !in savedIds }.map { it to (it in primaryAppIds) }
        return (saved + added).map { (appId, chosen) ->
            val adapter = apps.getValue(appId)
            val permanent = appId == defaultAppId
            ChoosableApp(appId, adapter.tabIndex, adapter.tabWeight, permanent, chosen || permanent)
        }
    }
}
