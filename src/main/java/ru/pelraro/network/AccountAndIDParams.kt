package ru.pelraro.network

/**
 * Params of a command about one item (by id) of an account.
 */
data class AccountAndIDParams<ID>(val id: ID, val account: String)
