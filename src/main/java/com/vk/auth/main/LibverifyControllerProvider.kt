/*
 * Builds a controller for a given phone and clears stored verification data.
 */
package com.vk.auth.main

import android.content.Context

interface LibverifyControllerProvider {
    fun createLibverifyController(context: Context, phone: String): LibverifyController
    fun clearLibverifyData(context: Context)
}
