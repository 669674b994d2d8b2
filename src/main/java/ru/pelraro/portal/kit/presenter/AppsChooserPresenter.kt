package ru.pelraro.portal.kit.presenter

import ru.pelraro.portal.kit.model.ChoosableApp

interface AppsChooserPresenter {

    fun loadApps()

    fun toggleApp(appId: String)

    fun saveApps()

    /**
     * from and to are list positions; the app moves and those between shift by one.
     */
    fun moveApp(from: Int, to: Int)

    interface View {

        fun showApps(apps: List<ChoosableApp>)

        fun onAppChosen(appId: String)

        fun onAppUnchosen(appId: String)

        fun updateApp(app: ChoosableApp)
    }
}
