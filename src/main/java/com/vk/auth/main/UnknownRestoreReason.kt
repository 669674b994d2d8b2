package com.vk.auth.main

/**
 * A restore asked for with no known cause; it has no web restore address.
 */
object UnknownRestoreReason : RestoreReason()
