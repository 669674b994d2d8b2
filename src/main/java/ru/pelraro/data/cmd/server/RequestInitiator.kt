package ru.pelraro.data.cmd.server

/**
 * Who asked for a request: the user on a screen (STANDARD), the user pulling to refresh (MANUAL)
 * or a background job (BACKGROUND). The sync commands take their priority from it.
 */
enum class RequestInitiator {
    STANDARD, MANUAL, BACKGROUND
}
