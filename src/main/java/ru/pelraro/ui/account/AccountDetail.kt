package ru.pelraro.ui.account

/**
 * Pairs an account's login with its display full name.
 */
data class AccountDetail(
    val login: String,
    val fullName: String
)
