package ru.pelraro.portal.kit.repository

import ru.pelraro.portal.app.adapter.AppAdapter
import ru.pelraro.portal.app.adapter.TabAppAdapter

/**
 * The apps of the configuration, in its order; all its tab apps are enabled and never change.
 */
class AppsRepositoryImpl(adapters: List<AppAdapter>) : AppsRepository {

    private val allApps: Map<String, AppAdapter> = adapters.associateBy { it.appId }

    private val tabApps: Map<String, TabAppAdapter> = adapters.filterIsInstance<TabAppAdapter>().associateBy { it.appId }

    override fun getAllApps(): Map<String, AppAdapter> = allApps

    override fun getApps(): Map<String, TabAppAdapter> = tabApps

    override fun getEnabledTabApps(): Map<String, TabAppAdapter> = tabApps

    override fun addAppsListener(listener: AppsRepository.AppsListener) = Unit

    override fun removeAppsListener(listener: AppsRepository.AppsListener) = Unit
}
