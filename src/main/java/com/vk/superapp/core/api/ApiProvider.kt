package com.vk.superapp.core.api

/**
 * Where the superapp gets its API manager from.
 */
sealed class ApiProvider {

    abstract fun provide(): SuperappApiManager

    /**
     * The manager is asked for on every call, so a replaced manager is picked up.
     */
    class Manager(private val manager: () -> SuperappApiManager) : ApiProvider() {
        override fun provide(): SuperappApiManager = manager()
    }
}
