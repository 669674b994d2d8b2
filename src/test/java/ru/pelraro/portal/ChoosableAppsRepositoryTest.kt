/*
 * Checks that ChoosableAppsRepositoryImpl starts with the primary apps on the bar. It then
 * replaces them with the user's choice in the given order, notifies listeners once for the change,
 * and keeps that choice in ChoosableAppsStorageImpl for a newly built repository. Three apps are
 * known but only Mail and Calendar are primary. Mail is also the default app, so it stays on the
 * bar even when marked not chosen.
 */
package ru.pelraro.portal

import android.app.Application
import android.content.Context
import androidx.fragment.app.Fragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import ru.pelraro.portal.app.adapter.TabAppAdapter
import ru.pelraro.portal.app.adapter.logger.EmptyLogger
import ru.pelraro.portal.kit.repository.AppsRepository
import ru.pelraro.portal.kit.repository.AppsRepositoryImpl
import ru.pelraro.portal.kit.repository.ChoosableAppsRepositoryImpl
import ru.pelraro.portal.kit.repository.ChoosableAppsStorageImpl

/**
 * The apps on the portal's bar: the primary ones at first, then the user's choice in his order,
 * kept over a restart; the default app (mail) stays on.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ChoosableAppsRepositoryTest {

    /**
     * Only appId matters to these tests. The weight and index are zero, and each read of fragment
     * makes a new Fragment.
     */
    private class App(override val appId: String) : TabAppAdapter {
        override val fragment: Fragment get() = Fragment()
        override val tabWeight = 0
        override val tabIndex = 0
        override fun attachContext(context: Context) = Unit
        override fun onTabSelected() = Unit
        override fun onTabUnselected() = Unit
    }

    private val context = RuntimeEnvironment.getApplication()
    /**
     * The full set of known apps, of which the primary list picks two.
     */
    private val apps = AppsRepositoryImpl(listOf(App("Mail"), App("Calendar"), App("Cloud")))

    /**
     * Each call builds a new repository over the same context's storage, so a second call models a
     * restart.
     */
    private fun repository() =
        ChoosableAppsRepositoryImpl(apps, listOf("Mail", "Calendar"), "Mail", ChoosableAppsStorageImpl(context), EmptyLogger())

    @Test
    fun chosenAppsMakeTheBarAndSurviveRestart() {
        val repository = repository()
        assertEquals(listOf("Mail", "Calendar"), repository.enabledTabApps.keys.toList())

        var changes = 0
        repository.addAppsListener(object : AppsRepository.AppsListener {
            override fun onAppsChanged() {
                changes++
            }
        })
        // Relies on choosableApps listing Mail, Calendar, Cloud in that order.
        val (mail, calendar, cloud) = repository.choosableApps
        // Cloud is listed first and chosen, while Mail and Calendar are not chosen. Expected
        // result: Cloud first, Mail kept after it as the default app, Calendar dropped.
        repository.setChoosableApps(listOf(cloud.copy(isChosen = true), mail.copy(isChosen = false), calendar.copy(isChosen = false)))

        // The whole list is set in one call, so listeners hear one change.
        assertEquals(1, changes)
        assertEquals(listOf("Cloud", "Mail"), repository.enabledTabApps.keys.toList())
        // A new repository reads the stored choice back, giving the same bar.
        assertEquals(listOf("Cloud", "Mail"), repository().enabledTabApps.keys.toList())
    }
}
