package com.vk.superapp.bridges

import com.vk.superapp.api.contract.SuperappApi

/**
 * The API calls the superapp's screens make, grouped as in SuperappApi, and the endpoint they go to.
 */
interface SuperappApiBridge {
    val endpoint: String

    fun setEndpoint(endpoint: String)

    val app: SuperappApi.App
    val group: SuperappApi.Group
    val account: SuperappApi.Account
    val permission: SuperappApi.Permission
    val stat: SuperappApi.Stat
}
