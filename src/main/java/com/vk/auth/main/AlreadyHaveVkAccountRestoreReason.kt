/*
 * A restore reason that carries one nullable sid, with value-based equality as a data class.
 */
package com.vk.auth.main

data class AlreadyHaveVkAccountRestoreReason(val sid: String?) : RestoreReason()
