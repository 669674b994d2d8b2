/*
 * Process-wide singleton holding one Locator per app id, created on first request and reused
 * afterwards.
 */
package ru.pelraro.portal.app.adapter.di

class LocatorRepositoryImpl : LocatorRepository {

    companion object {

        /**
         * The lazy delegate defers touching HOLDER until getRepository is first called.
         */
        private val instance = lazy { HOLDER.instance }

        fun getRepository(): LocatorRepository = instance.value
    }

    private object HOLDER {
        internal val instance = LocatorRepositoryImpl()
    }

    private val locators = mutableMapOf<String, Locator>()

    override fun getLocator(appId: String): Locator =
        locators[appId] ?: createLocator(appId)

    private fun createLocator(appId: String): Locator =
        Locator().apply { locators[appId] = this }
}
