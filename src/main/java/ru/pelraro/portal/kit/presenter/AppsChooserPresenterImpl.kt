/*
 * Keeps an in-memory list of choosable apps from the repository, changes it as the user toggles
 * and reorders, and writes it back only on saveApps. loadApps must run first, since the other
 * methods read the lateinit list.
 */
package ru.pelraro.portal.kit.presenter

import java.util.Collections
import ru.pelraro.portal.kit.model.ChoosableApp
import ru.pelraro.portal.kit.repository.ChoosableAppsRepository
import ru.pelraro.portal.kit.utils.PortalTrackerImpl

internal class AppsChooserPresenterImpl(
    private val view: AppsChooserPresenter.View,
    private val appsRepository: ChoosableAppsRepository,
    private val portalTracker: PortalTrackerImpl
) : AppsChooserPresenter {

    private lateinit var apps: MutableList<ChoosableApp>

    override fun loadApps() {
        apps = appsRepository.getChoosableApps().toMutableList()
        view.showApps(apps)
    }

    override fun saveApps() {
        appsRepository.setChoosableApps(apps)
    }

    override fun toggleApp(appId: String) {
        // Unknown ids and permanent apps are ignored without any view callback.
        val app = apps.firstOrNull { it.appId == appId } ?: return
        if (app.isPermanent) {
            return
        }

        app.isChosen = !app.isChosen
        portalTracker.trackAppEnableStateSwitched(app.appId, app.isChosen)
        if (app.isChosen) {
            view.onAppChosen(appId)
        } else {
            view.onAppUnchosen(appId)
        }
        view.updateApp(app)
    }

    /**
     * Moves one item using adjacent swaps so the others keep their order. For example, [a, b, c,
     * d] with from 0 and to 2 gives [b, c, a, d].
     */
    override fun moveApp(from: Int, to: Int) {
        if (from < to) {
            for (i in from until to) {
                Collections.swap(apps, i, i + 1)
            }
        } else {
            for (i in from downTo to + 1) {
                Collections.swap(apps, i, i - 1)
            }
        }
    }
}
