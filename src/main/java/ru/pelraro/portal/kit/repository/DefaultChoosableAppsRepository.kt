/*
 * Answers every read with an empty map or list and ignores writes and listener calls, so the
 * chooser shows no apps and no listener is ever called.
 */
package ru.pelraro.portal.kit.repository

import ru.pelraro.portal.app.adapter.AppAdapter
import ru.pelraro.portal.app.adapter.TabAppAdapter
import ru.pelraro.portal.kit.model.ChoosableApp

/**
 * The repository of a portal that is not set up yet: it has no apps.
 */
class DefaultChoosableAppsRepository : ChoosableAppsRepository {

    override fun getAllApps(): Map<String, AppAdapter> = emptyMap()

    override fun getApps(): Map<String, TabAppAdapter> = emptyMap()

    override fun getEnabledTabApps(): Map<String, TabAppAdapter> = emptyMap()

    override fun getChoosableApps(): List<ChoosableApp> = emptyList()

    /**
     * Choices given here are dropped, so getChoosableApps stays empty afterwards.
     */
    override fun setChoosableApps(apps: List<ChoosableApp>) = Unit

    override fun addAppsListener(listener: AppsRepository.AppsListener) = Unit

    override fun removeAppsListener(listener: AppsRepository.AppsListener) = Unit
}
