package ru.pelraro.data.cmd.database

/**
 * An entity's id together with the account it belongs to.
 */
data class AccountAndIdParams<ID>(val id: ID, val account: String)
